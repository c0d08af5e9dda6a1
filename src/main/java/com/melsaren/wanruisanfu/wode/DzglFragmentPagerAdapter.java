/*
 * Pager adapter for three address pages: titles come from a fixed array, and each position gets a
 * new fragment of its own type.
 */
package com.melsaren.wanruisanfu.wode;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DzglFragmentPagerAdapter extends FragmentPagerAdapter {
    private  String[] mTitles={"发货地址","收货地址","礼品地址"};
    public DzglFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 1 and 2 map to their own fragments; 0 and any other position fall back to
        // dzglFragment1.
        if(position==1) {
            return new dzglFragment2();
        }else if(position==2) {
            return new dzglFragment3();
        }
        return new dzglFragment1();
    }



    @Override
    public int getCount() {
        return mTitles.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return this.mTitles[position];
    }
}
