/*
 * Supplies three order-list tabs: getItem builds the fragment for a position and getPageTitle
 * returns that position's entry in mTitles, so titles and fragments share an index.
 */
package com.melsaren.wanruisanfu.wode;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class wodeddFragmentPagerAdapter extends FragmentPagerAdapter {
 //tab名称
 private String[] mTitles = new String[]{"全部订单", "未出车", "已出车"};
 public wodeddFragmentPagerAdapter(FragmentManager fm) {
  super(fm);
 }
 @Override
 public Fragment getItem(int position) {
    // Position 0, or any position other than 1 and 2, gives wodeddFragment1.
    if (position == 1){
     return new wodeddFragment2();
    }else if(position == 2){
     return new wodeddFragment3();
    }else {
     return new wodeddFragment1();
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
