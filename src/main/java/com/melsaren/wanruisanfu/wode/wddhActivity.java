/*
 * Hosts a set of tabbed pages. initViews binds a ViewPager to wddhFragmentPagerAdapter and links a
 * TabLayout to it, and a static field exposes the latest instance to other classes.
 */
package com.melsaren.wanruisanfu.wode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.melsaren.wanruisanfu.R;

public class wddhActivity extends AppCompatActivity {
    private ImageView back;
    private ViewPager mViewPager; //存放多个Fragment的容器
    private TabLayout mTabLayout; /*标题栏*/
    private wddhFragmentPagerAdapter wddhFragmentPagerAdapter;
    private TabLayout.Tab one;
    private TabLayout.Tab two;
    /**
     * Points to the most recently created instance; nothing here clears it.
     */
    public static wddhActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodeduihuan);
        mainActivity = this;
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        wddhFragmentPagerAdapter = new wddhFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(wddhFragmentPagerAdapter);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter's pages, so getTabAt must come after
        // it; it returns null for any index without a page.
        mTabLayout.setupWithViewPager(mViewPager);
        one = mTabLayout.getTabAt(0);
        two = mTabLayout.getTabAt(1);
    }

}
