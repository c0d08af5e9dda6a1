/*
 * Address management screen. A back button closes it, and initViews pairs a ViewPager backed by
 * the three-page address adapter with a TabLayout whose tabs come from the adapter's page titles.
 */
package com.melsaren.wanruisanfu.wode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.melsaren.wanruisanfu.R;

public class dzglActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private DzglFragmentPagerAdapter dzglFragmentPagerAdapter;
    private TabLayout mTabLayout;
    private TabLayout.Tab one;
    private TabLayout.Tab two;
    private TabLayout.Tab three;
    private TabLayout.Tab four;
    private ImageView back;
    /**
     * Static handle set to the most recently created instance in onCreate, so other code can reach
     * it without being passed a reference.
     */
    public static dzglActivity mainActivity;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dizhiguanli);
        mainActivity = this;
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
        dzglFragmentPagerAdapter = new DzglFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(dzglFragmentPagerAdapter);

        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per adapter page, so getTabAt succeeds only for
        // indexes 0 to 2.
        mTabLayout.setupWithViewPager(mViewPager);
        one = mTabLayout.getTabAt(0);
        two = mTabLayout.getTabAt(1);
        three = mTabLayout.getTabAt(2);


    }

}
