/*
 * Shows the activity_dizhiguanli screen: a TabLayout bound to a ViewPager whose pages come from
 * DzglFragmentPagerAdapter, opened on the first page, index 0. The back icon just finishes the
 * activity. onCreate sets the layout, wires back, builds the pager and tabs in initViews, then
 * selects the start page.
 */
package com.melsaren.wanruisanfu.wode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.melsaren.wanruisanfu.R;

public class dzglhd1 extends AppCompatActivity {
    private ImageView back;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private DzglFragmentPagerAdapter dzglFragmentPagerAdapter;
    private TabLayout.Tab one;
    private TabLayout.Tab two;
    private TabLayout.Tab three;
    private TabLayout.Tab four;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dizhiguanli);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initViews must run first because it assigns mViewPager and mTabLayout, which the next
        // two lines dereference.
        initViews();
        mViewPager.setCurrentItem(0);
        mTabLayout.getTabAt(0).select();
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        dzglFragmentPagerAdapter = new DzglFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(dzglFragmentPagerAdapter);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, so getTabAt returns null for any
        // index past the adapter's page count.
        mTabLayout.setupWithViewPager(mViewPager);
        one = mTabLayout.getTabAt(0);
        two = mTabLayout.getTabAt(1);
        three = mTabLayout.getTabAt(2);
    }
}
