/*
 * Shows a screen with a back button that finishes it and a TabLayout linked to a ViewPager, whose
 * pages come from wdpjFragmentPagerAdapter. onCreate stores the instance in the static
 * mainActivity so other code can reach the running screen.
 */
package com.melsaren.wanruisanfu.wode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.melsaren.wanruisanfu.R;

public class wdpjActivity extends AppCompatActivity {
    Button btn;
    private ImageView back;
    /**
     * This is set in onCreate and never cleared, so it keeps pointing at the most recently created
     * instance.
     */
    public static wdpjActivity mainActivity = null;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private wdpjFragmentPagerAdapter wdpjFragmentPagerAdapter;
    private TabLayout.Tab one;
    private TabLayout.Tab two;
    private TabLayout.Tab three;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodepingjia);
        //为返回按钮添加事件
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mainActivity = this;
        //初始化
        initViews();
    }

    //初始化，对应TabLayout的选项

    private void initViews() {
        // 获得ViewPager
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        // 创建FragmentPagerAdapter
        wdpjFragmentPagerAdapter = new wdpjFragmentPagerAdapter(getSupportFragmentManager());
        // 为ViewPager添加内容
        mViewPager.setAdapter(wdpjFragmentPagerAdapter);
        // 获得TabLayout
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // 将TabLayout和ViewPager进行关联，让两者联动起来
        mTabLayout.setupWithViewPager(mViewPager);
        // 获得每一个tab
        one = mTabLayout.getTabAt(0);
        // getTabAt returns null when the adapter supplies fewer pages than this index.
        two = mTabLayout.getTabAt(1);
        three = mTabLayout.getTabAt(2);
    }

}
