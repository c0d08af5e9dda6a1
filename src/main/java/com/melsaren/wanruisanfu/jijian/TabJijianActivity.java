/*
 * Builds a five-tab screen in which each tab hosts another activity and shows an icon-over-text
 * indicator made by composeLayout. Each indicator's ImageView is stored in imageList in creation
 * order, so a list index equals a tab index, and the tab-change listener relies on those indices
 * to swap icons. Switching tabs while a network is available resets two values held on the
 * MyApplication instance. With no network, a toast is shown instead. The static isNetworkAvailable
 * check runs at creation and on every tab change.
 */
package com.melsaren.wanruisanfu.jijian;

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

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.fuwudian.fuwudian2Activity;
import com.melsaren.wanruisanfu.liping.lipin;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.shouye.true_mainActivity;
import com.melsaren.wanruisanfu.wode.wode;

import java.util.ArrayList;
import java.util.List;

public class TabJijianActivity extends TabActivity {

	TabHost mTabHost;

	/**
	 * Only composeLayout fills this list, one entry per call. Indices 0 to 4 match tab_test1 to
	 * tab_test5 only because the tabs are added in that order.
	 */
	public List<ImageView> imageList = new ArrayList<ImageView>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Pan the window instead of resizing it when the soft keyboard opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.activity_tab_host);

		// This only warns: the tabs are still built when offline.
		if (!isNetworkAvailable(this))
			Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();

		mTabHost = getTabHost();

		// 添加选项卡
		mTabHost.addTab(mTabHost
				.newTabSpec("tab_test1")
				.setIndicator(composeLayout("首页", R.drawable.shouye))
				.setContent(
						new Intent(TabJijianActivity.this,
								true_mainActivity.class)));

		mTabHost.addTab(mTabHost
				.newTabSpec("tab_test2")
				.setIndicator(composeLayout("礼品", R.drawable.lipin))
				.setContent(
						new Intent(TabJijianActivity.this, lipin.class)));

		// The middle tab is labelled "0", and it is the only tab whose intent carries
		// FLAG_ACTIVITY_CLEAR_TOP.
		mTabHost.addTab(mTabHost
				.newTabSpec("tab_test3")
				.setIndicator(composeLayout("0", R.drawable.jijian))
				.setContent(
						new Intent(TabJijianActivity.this, woyaofahuo.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		mTabHost.addTab(mTabHost
				.newTabSpec("tab_test4")
				.setIndicator(composeLayout("服务点", R.drawable.fuwudian))
				.setContent(
						new Intent(TabJijianActivity.this,
								fuwudian2Activity.class)));

		mTabHost.addTab(mTabHost
				.newTabSpec("tab_test5")
				.setIndicator(composeLayout("我的", R.drawable.wode))
				.setContent(
						new Intent(TabJijianActivity.this, wode.class)));



		// Opens on the middle tab, index 2, which is tab_test3.
		mTabHost.setCurrentTab(2);


		// This needs imageList to already hold all five indicator images. Called before the addTab
		// calls, get(2) would throw IndexOutOfBoundsException.
		imageList.get(2).setImageDrawable(
				getResources().getDrawable(R.drawable.jijian));


		// 设置标签切换事件监听器，切换时更新各标签的图标
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

					@Override
					public void onTabChanged(String tabId) {
						// When offline, no icon is updated, so the icons keep their previous look
						// while the content still switches to the new tab.
						if (isNetworkAvailable(TabJijianActivity.this)) {

							// 先把所有标签恢复为未选中时的图标
							imageList.get(0).setImageDrawable(
									getResources().getDrawable(R.drawable.shouye));
							imageList.get(1).setImageDrawable(
									getResources().getDrawable(R.drawable.lipin));
							imageList.get(2).setImageDrawable(
									getResources()
											.getDrawable(R.drawable.jijian));
							imageList.get(3)
									.setImageDrawable(
											getResources().getDrawable(
													R.drawable.fuwudian));
							imageList.get(4).setImageDrawable(
									getResources().getDrawable(R.drawable.wode));


							// 注意这里的tabId
							// 是你加载TabSpec时指定的那个标签id，通过它判断是哪个标签页，从而改变图标样式
							if (tabId.equalsIgnoreCase("tab_test1")) {

								imageList.get(0).setImageDrawable(
										getResources().getDrawable(
												R.drawable.shouye2));   // 当前页面使用选中图标
								// Showing tab 1, 2, 4 or 5 sets both values to the string "0".
								MyApplication appState = (MyApplication) TabJijianActivity.this
										.getApplication();
								appState.setTjfhdztype("0");
								appState.setTjshdztype("0");

							} else if (tabId.equalsIgnoreCase("tab_test2")) {
								imageList.get(1).setImageDrawable(
										getResources().getDrawable(
												R.drawable.lipin2));
								MyApplication appState = (MyApplication) TabJijianActivity.this
										.getApplication();
								appState.setTjfhdztype("0");
								appState.setTjshdztype("0");

							} else if (tabId.equalsIgnoreCase("tab_test3")) {
								imageList.get(2).setImageDrawable(
										getResources().getDrawable(
												R.drawable.jijian));
							} else if (tabId.equalsIgnoreCase("tab_test4")) {
								imageList.get(3).setImageDrawable(
										getResources().getDrawable(
												R.drawable.fuwudian2));
								MyApplication appState = (MyApplication) TabJijianActivity.this
										.getApplication();
								appState.setTjfhdztype("0");
								appState.setTjshdztype("0");

							} else if (tabId.equalsIgnoreCase("tab_test5")) {
								imageList.get(4).setImageDrawable(
										getResources().getDrawable(
												R.drawable.wode2));

								MyApplication appState = (MyApplication) TabJijianActivity.this
										.getApplication();
								appState.setTjfhdztype("0");
								appState.setTjshdztype("0");

							}
						} else {
							Toast.makeText(TabJijianActivity.this,
									"网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	// 生成一个布局器
	public View composeLayout(String title, int ResId) {
		// 线性布局
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		ImageView ivPic = new ImageView(this);
		// Appending here gives imageList its index order. Composing any extra indicator would
		// shift the indices the listener uses.
		imageList.add(ivPic);
		ivPic.setImageResource(ResId);
		// 定义参数
		LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 80);// ImageView 宽度占满，高度固定为 80
		layoutParamsWW.setMargins(0, 15, 0, 0);// 上边距 15
		// 将图片框加到布局器中
		ll.addView(ivPic, layoutParamsWW);

		// 文字
		TextView tvTitle = new TextView(this);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setSingleLine(true);
		tvTitle.setText(title);
		tvTitle.setTextColor(Color.GRAY);
		tvTitle.setTextSize(14);
		// 定义参数
		LinearLayout.LayoutParams layoutParamsFW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);


		ll.addView(tvTitle, layoutParamsFW);

		return ll;
	}
	/**
	 * Returns true only when the connectivity service exists, an active network exists, and that
	 * network reports both isConnected and state CONNECTED. If any of these is missing, the result
	 * is false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// getActiveNetworkInfo returns null when no network is active, which the next check
			// handles.
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {

					return true;
				}
			}
		}
		return false;
	}

}
