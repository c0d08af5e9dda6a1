/*
 * Hosts a five-tab bottom bar in which each tab launches its own activity, and it opens on the
 * gift tab. composeLayout builds each tab's icon-and-label indicator and appends the icon to
 * imageList, so list indices follow the addTab order. When the tab changes, every icon is reset to
 * its normal drawable and the selected tab's icon is then swapped for its highlighted version.
 */
package com.melsaren.wanruisanfu.liping;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.fuwudian.fuwudian2Activity;
import com.melsaren.wanruisanfu.jijian.woyaofahuo;
import com.melsaren.wanruisanfu.shouye.true_mainActivity;
import com.melsaren.wanruisanfu.wode.wode;

import java.util.ArrayList;
import java.util.List;

public class TabLipinActivity extends TabActivity {
	TabHost mTabHost;
	/**
	 * Filled only by composeLayout, one entry per tab; the listener's fixed indices 0 to 4 assume
	 * exactly five tabs were added in this order.
	 */
	public List<ImageView> imageList = new ArrayList<ImageView>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_tab_host);

		// Only a warning; the tabs are still built offline.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
		}
		
			mTabHost = getTabHost();
			mTabHost.addTab(mTabHost
					.newTabSpec("tab_test1")
					.setIndicator(composeLayout("首页", R.drawable.shouye))
					.setContent(
							new Intent(this,
									true_mainActivity.class)));
			mTabHost.addTab(mTabHost
					.newTabSpec("tab_test2")
					.setIndicator(composeLayout("礼品", R.drawable.lipin))
					.setContent(
							new Intent(this,
									lipin.class)));
			mTabHost.addTab(mTabHost.newTabSpec("tab_test3")
					.setIndicator(composeLayout("0", R.drawable.jijian))
					.setContent(new Intent(this, woyaofahuo.class)));
			mTabHost.addTab(mTabHost
					.newTabSpec("tab_test4")
					.setIndicator(
							composeLayout("服务点",
									R.drawable.fuwudian))
					.setContent(
							new Intent(this,
									fuwudian2Activity.class)));
			mTabHost.addTab(mTabHost.newTabSpec("tab_test5")
					.setIndicator(composeLayout("我的", R.drawable.wode))
					.setContent(new Intent(this, wode.class)));
			// The listener is registered after this call, so it does not fire for the initial
			// selection. That is why the gift icon is highlighted by hand here.
			mTabHost.setCurrentTab(1);
			imageList.get(1).setImageDrawable(
					getResources().getDrawable(R.drawable.lipin2));

			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// When offline the icons are left unchanged, even though the tab itself still
					// switches.
					if (!isNetworkAvailable(TabLipinActivity.this)) {
						Toast.makeText(TabLipinActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
						return;
					}
					// Resets all five icons first so only the newly selected tab ends up
					// highlighted.
					imageList.get(0).setImageDrawable(
							getResources().getDrawable(R.drawable.shouye));
					imageList.get(1).setImageDrawable(
							getResources().getDrawable(R.drawable.lipin));
					imageList.get(2).setImageDrawable(
							getResources().getDrawable(R.drawable.jijian));
					imageList.get(3).setImageDrawable(
							getResources().getDrawable(R.drawable.fuwudian));
					imageList.get(4).setImageDrawable(
							getResources().getDrawable(R.drawable.wode));

					if (tabId.equalsIgnoreCase("tab_test1")) {
						imageList.get(0).setImageDrawable(
								getResources().getDrawable(R.drawable.shouye2));
					} else if (tabId.equalsIgnoreCase("tab_test2")) {
						imageList.get(1).setImageDrawable(
								getResources().getDrawable(R.drawable.lipin2));
					} else if (tabId.equalsIgnoreCase("tab_test3")) {
						// The third tab is given its normal icon again, so it has no highlighted
						// look.
						imageList.get(2).setImageDrawable(
								getResources().getDrawable(R.drawable.jijian));
					} else if (tabId.equalsIgnoreCase("tab_test4")) {
						imageList.get(3).setImageDrawable(
								getResources().getDrawable(R.drawable.fuwudian2));
					} else if (tabId.equalsIgnoreCase("tab_test5")) {
						imageList.get(4).setImageDrawable(
								getResources().getDrawable(R.drawable.wode2));
					}
				}
			});
		
		
	}

	/**
	 * Stacks an icon 80 px tall with a 15 px top margin above a single-line gray label of size 14.
	 * It also adds the icon to imageList, so it must be called exactly once per tab, in tab order.
	 */
	public View composeLayout(String str, int id) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView imageView = new ImageView(this);
		imageList.add(imageView);
		imageView.setImageResource(id);
		LinearLayout.LayoutParams layoutParamsFF = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 80);
		layoutParamsFF.setMargins(0, 15, 0, 0);
		layout.addView(imageView, layoutParamsFF);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setText(str);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(14);
		layout.addView(tv, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return layout;
	}

	/**
	 * 判断网络是否连接。
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Same check as the order screen: true only for an active, connected network in state
		// CONNECTED; otherwise false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
		} else {
			NetworkInfo currentNetwork=cm.getActiveNetworkInfo();
			if(currentNetwork!=null && currentNetwork.isConnected() && currentNetwork.getState()==NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}
}
