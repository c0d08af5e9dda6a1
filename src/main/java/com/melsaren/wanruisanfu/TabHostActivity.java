/*
 * Builds the app's five-tab bottom navigation, where each tab hosts its own activity and has an
 * indicator made of an icon over a grey label. composeLayout appends each indicator's ImageView to
 * imageList, so the list index matches the order in which tabs are added. On every tab switch
 * while a network is reachable, all icons are reset to their normal drawables and the selected
 * tab's icon is swapped for its alternate drawable. isNetworkAvailable is checked at start-up and
 * on each switch, and shows only a toast when it fails.
 */
package com.melsaren.wanruisanfu;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.fuwudian.fuwudian2Activity;
import com.melsaren.wanruisanfu.jijian.woyaofahuo;
import com.melsaren.wanruisanfu.liping.lipin;
import com.melsaren.wanruisanfu.shouye.true_mainActivity;
import com.melsaren.wanruisanfu.wode.wode;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class TabHostActivity extends TabActivity {
	TabHost mTabHost;
	public List<ImageView> imageList = new ArrayList<ImageView>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(

				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_tab_host);
		// A missing network does not stop the tabs from being built; the user only sees a short
		// warning.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
		}
		// Tab order here fixes the imageList indices 0 to 4 that the listener relies on, so
		// adding, removing or reordering tabs means updating every index below.
		mTabHost = getTabHost();
		mTabHost.addTab(mTabHost
				.newTabSpec("tab_test1")
				.setIndicator(composeLayout("首页", R.drawable.shouye))
				.setContent(
						new Intent(TabHostActivity.this,

						true_mainActivity.class)));

		Intent ks = new Intent(TabHostActivity.this, lipin.class);
		mTabHost.addTab(mTabHost.newTabSpec("tab_test2")
				.setIndicator(composeLayout("礼品", R.drawable.lipin))
				.setContent(ks));

		mTabHost.addTab(mTabHost
				.newTabSpec("tab_test3")
				.setIndicator(composeLayout("0", R.drawable.jijian))
				.setContent(new Intent(TabHostActivity.this, woyaofahuo.class)));

		mTabHost.addTab(mTabHost.newTabSpec("tab_test4")
				.setIndicator(composeLayout("服务点", R.drawable.fuwudian))
				.setContent(new Intent(this, fuwudian2Activity.class)));

		mTabHost.addTab(mTabHost.newTabSpec("tab_test5")
				.setIndicator(composeLayout("我的", R.drawable.wode))
				.setContent(new Intent(TabHostActivity.this, wode.class)));
		// This only works because composeLayout for the first tab has already added imageList
		// entry 0; the initial highlight is set by hand since the listener is attached only
		// afterwards.
		mTabHost.setCurrentTab(0);
		imageList.get(0).setImageDrawable(
				getResources().getDrawable(R.drawable.shouye2));
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			@Override
			public void onTabChanged(String tabId) {
					// When offline the icons are left as they were, so the highlight can stay on
					// the previous tab even though the tab itself has changed.
					if (!isNetworkAvailable(TabHostActivity.this)) {
						Toast.makeText(TabHostActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
					}else{
						// Every icon is reset first so that only the newly selected tab ends up
						// with its alternate drawable.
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
				}
				
	
		  });
	
	
	}

    //底部导航栏选项
	public View composeLayout(String title, int image) {
		LinearLayout Layout = new LinearLayout(this);
		Layout.setOrientation(LinearLayout.VERTICAL); // 垂直
		ImageView imageButton = new ImageView(this);
		imageList.add(imageButton);
		imageButton.setImageResource(image);
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 80); // 高度80
		p1.setMargins(0, 15, 0, 0); // 图片上方留出间距
		Layout.addView(imageButton, p1);

		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER); // 中间对齐
		text.setSingleLine(true);
		text.setText(title);
		text.setTextColor(Color.GRAY);
		// A plain float passed to setTextSize is read as scaled pixels, so this is 14sp.
		text.setTextSize(14);
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); // 宽度填满，高度自适应
		Layout.addView(text, p2);

		return Layout;
	}

	/**
	 * Returns true only when a ConnectivityManager exists, there is an active network, and that
	 * network reports both isConnected and the CONNECTED state; any null along the way gives
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}

		return false;
	}
	
	
}
