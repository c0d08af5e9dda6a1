/*
 * Supplies the three notice tabs to a view pager: each position gets a new notice fragment and its
 * title is taken from mTitles.
 */
package com.melsaren.wanruisanfu.shouye;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class tongzhiFragmentPagerAdapter extends FragmentPagerAdapter {


    /**
     * Its length sets the page count, and each index is the title of the page at that position.
     */
    private String[] mTitles = new String[]{"活动", "新闻", "消息"};

    public tongzhiFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        //根据tab位置获取对应的Fragment
        switch (position) {
            // Position 1 and 2 map to their fragments; any other position, including 0, falls to
            // the default.
            case 1:
                return new tongzhiFragment2();
            case 2:
                return new tongzhiFragment3();
            default:
                return new tongzhiFragment1();
        }

    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
