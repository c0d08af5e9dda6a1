/*
 * Bottom tab bar that hosts five activities, one per tab, and opens on the last. composeLayout
 * builds each tab's icon-and-label indicator and appends its ImageView to imageList, so a list
 * index equals the tab's order of addition. On each tab change with the network up, the listener
 * resets all five icons and then sets the highlighted drawable for the selected tag. Without a
 * network it only shows an error toast.
 */
package com.melsaren.wanruisanfu.wode;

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
import com.melsaren.wanruisanfu.jijian.woyaofahuo;
import com.melsaren.wanruisanfu.liping.lipin;
import com.melsaren.wanruisanfu.shouye.true_mainActivity;

import java.util.ArrayList;
import java.util.List;

public class TabDingdanActivity extends TabActivity {

	/**
	 * Host obtained from the TabActivity in onCreate; tabs are added in order, giving indexes 0 to
	 * 4.
	 */
	TabHost mTabHost;
	/**
	 * Icon views in tab order, filled by composeLayout; onCreate and the listener index them 0 to
	 * 4, so all tabs must be added before any lookup.
	 */
	public List<ImageView> imageList = new ArrayList<ImageView>();
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan the window instead of resizing it when the soft keyboard opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_tab_host);

		// TabHost will have Tabs
		mTabHost = getTabHost();

		//composeLayout(String name,int resource)为自定义的方法，返回的是包含名字和图片的view，作为标签的视图显示。
		/*通过setContent，当我们点击相应的tab标签，TabHost会自动跳入到指定的Activity中，无需再去定义onClick事件。
		即将startActivity(intentone)这一动作封装在tab中。
		*/
		mTabHost.addTab(mTabHost.newTabSpec("tab_test1")
				.setIndicator(composeLayout("首页", R.drawable.shouye))
				.setContent(new Intent(this, true_mainActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec("tab_test2")
				.setIndicator(composeLayout("礼品", R.drawable.lipin))
				.setContent(new Intent(this, lipin.class)));


		mTabHost.addTab(mTabHost.newTabSpec("tab_test3")
				.setIndicator(composeLayout("0", R.drawable.jijian))
				.setContent(new Intent(this, woyaofahuo.class)));

		mTabHost.addTab(mTabHost.newTabSpec("tab_test4")
				.setIndicator(composeLayout("服务点", R.drawable.fuwudian))
				.setContent(new Intent(this, fuwudian2Activity.class)));

		mTabHost.addTab(mTabHost.newTabSpec("tab_test5")
				.setIndicator(composeLayout("我的", R.drawable.wode))
				.setContent(new Intent(this, wode.class)));

		// Index 4 is the fifth tab added, tab_test5. Its icon is highlighted by hand because the
		// change listener is only set below and does not see this first selection.
		mTabHost.setCurrentTab(4);
		this.imageList.get(4).setImageDrawable(getResources().getDrawable(R.drawable.wode2));

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String s) {
				if (isNetworkAvailable(TabDingdanActivity.this)) {
					imageList.get(0).setImageDrawable(getResources().getDrawable(R.drawable.shouye));
					imageList.get(1).setImageDrawable(getResources().getDrawable(R.drawable.lipin));
					imageList.get(2).setImageDrawable(getResources().getDrawable(R.drawable.jijian));
					imageList.get(3).setImageDrawable(getResources().getDrawable(R.drawable.fuwudian));
					// Reset every icon to its normal drawable so only the newly selected tab ends
					// up highlighted.
					imageList.get(4).setImageDrawable(getResources().getDrawable(R.drawable.wode));

					// The tag given to newTabSpec identifies the tab; e.g. selecting tab_test4
					// resets all five icons and then sets index 3 to fuwudian2.
					if (s.equalsIgnoreCase("tab_test1")) {
						imageList.get(0).setImageDrawable(getResources().getDrawable(R.drawable.shouye2));

					} else if (s.equalsIgnoreCase("tab_test2")) {

						imageList.get(1).setImageDrawable(getResources().getDrawable(R.drawable.lipin2));

					} else if (s.equalsIgnoreCase("tab_test3")) {
						imageList.get(2).setImageDrawable(getResources().getDrawable(R.drawable.jijian));

					} else if (s.equalsIgnoreCase("tab_test4")) {

						imageList.get(3).setImageDrawable(getResources().getDrawable(R.drawable.fuwudian2));

					} else if (s.equalsIgnoreCase("tab_test5")) {

						imageList.get(4).setImageDrawable(getResources().getDrawable(R.drawable.wode2));

					}
				} else {
					Toast.makeText(TabDingdanActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	/*自定义函数composeLayout，将ImageView和TextView接纳进布局（导入一个LinearLayout，再把view放入LinearLayout中)，
	最后布局作为标签的view，在标签中显示*/
	public View composeLayout(String name, int resource) {

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView imageView = new ImageView(this);
		// Added first, so the list position matches the order of composeLayout calls, which is the
		// order the tabs are added.
		imageList.add(imageView);
		imageView.setImageResource(resource);
		// The icon spans the full width at a fixed height of 80 pixels, below a 15-pixel top
		// margin.
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.FILL_PARENT, 80);
		//setMargins用于调整组件/元素之间的间隔。
		params0.setMargins(0, 15, 0, 0);//分别是左、上、右、下
		layout.addView(imageView, params0);

		TextView textview = new TextView(this);
		textview.setGravity(Gravity.CENTER);
		textview.setSingleLine(true);
		textview.setText(name);
		textview.setTextColor(Color.GRAY);
		textview.setTextSize(14);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(textview, params);
		return layout;
	}

	/**
	 * True only when the connectivity service exists and the active network is both connected and
	 * in state CONNECTED; any null along the way yields false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
