/*
 * Supplies the pager's two pages: position 1 gives wddhFragment2 and every other position gives
 * wddhFragment1, with titles from mTitles.
 */
package com.melsaren.wanruisanfu.wode;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class wddhFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles = new String[]{"已完成", "未完成"};

    public wddhFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount ties the page count to mTitles, so only positions 0 and 1 are requested.
        if (position == 1) {
            return new wddhFragment2();
        } else {
            return new wddhFragment1();
        }
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
