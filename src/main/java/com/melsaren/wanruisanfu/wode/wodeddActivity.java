package com.melsaren.wanruisanfu.wode;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.melsaren.wanruisanfu.R;

/**
 * My orders screen: a ViewPager with the three pages of wodeddFragmentPagerAdapter and a tab strip
 * bound to it. Back returns to the tab host on its Mine tab instead of the screen below, since the
 * order detail screen closes itself after reopening this one.
 */
public class wodeddActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private wodeddFragmentPagerAdapter wodeddFragmentPagerAdapter;
    private TabLayout mTabLayout;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodedd);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(wodeddActivity.this, TabDingdanActivity.class);
                startActivity(intent);
                finish();
            }
        });

        initViews();
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        wodeddFragmentPagerAdapter = new wodeddFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(wodeddFragmentPagerAdapter);

        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabLayout.setupWithViewPager(mViewPager);
    }

}
