/*
 * Backs a three-tab pager: position 1 builds wdpjFragment2, position 2 builds wdpjFragment3, and
 * any other position builds wdpjFragment1. Each call creates a new instance.
 */
package com.melsaren.wanruisanfu.wode;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class wdpjFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles = new String[]{"发货评价", "收货评价", "已评价"};
    public wdpjFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return new wdpjFragment2();
        } else if (position == 2) {
            return new wdpjFragment3();
        }
        return new wdpjFragment1();
    }
    @Override
    public int getCount() {
        // The page count comes from mTitles, so an extra title with no matching getItem branch
        // would show wdpjFragment1.
        return mTitles.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
