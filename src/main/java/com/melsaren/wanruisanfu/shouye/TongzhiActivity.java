package com.melsaren.wanruisanfu.shouye;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.melsaren.wanruisanfu.R;

/**
 * Notices screen: a ViewPager with the three pages of tongzhiFragmentPagerAdapter and a tab strip
 * bound to it.
 */
public class TongzhiActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private tongzhiFragmentPagerAdapter tongzhiFragmentPagerAdapter;
    private TabLayout mTabLayout;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongzhi);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initViews();
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        tongzhiFragmentPagerAdapter = new tongzhiFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(tongzhiFragmentPagerAdapter);

        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are made from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

}
