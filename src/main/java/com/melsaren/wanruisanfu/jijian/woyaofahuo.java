/*
 * Runs the shipment-ordering screen. It fills the sender and receiver from saved preferences or
 * from the server, and collects cargo, extra services and a pickup time from other screens through
 * request-code results. It checks the form and then either hands every value to the payment screen
 * through MyApplication or posts an unpaid order on a worker thread. Sender, receiver and fee
 * state lives in the activity's fields. Worker threads write those fields and UI runnables read
 * them, so each runOnUiThread block sees only what its own request stored. SharedPreferences files
 * "jjsetting", "jjshsetting", "hwxx" and "fkfs" carry state between visits.
 */
package com.melsaren.wanruisanfu.jijian;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.zhifu;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fee fields start as "0" or 0 so the total can be parsed and summed before the cargo or
 * service screens return anything.
 */
public class woyaofahuo extends Activity {
	CheckBox checkBox2;
	LinearLayout fahuodizhi = null, shouhuodizhi = null;
	TextView fhdz1, fhxxdz1, fhdh1, shdz1, shxxdz1, shdh1, leixing, zhongliang, tiji, button1, jianshu
			, baojia1, daishou1, yfzj, text1;
	Button btn1;
	/**
	 * Fields starting with fh hold the sender and fields starting with sh hold the receiver. They
	 * are filled by onActivityResult, the server lookups or the preference restore, and sent
	 * unchanged when the order goes out. fhname and shname begin as null, and initview uses that
	 * to tell whether the server lookup found a default address.
	 */
	String fhdz, fhdw, fhxxdz, fhdh, fhid, fhname = null, fhdqjc, shdqjc, fhdjcs, shdzbm, fhdzbm, shdw, shdh, shxxdz, shdz, shname = null, shid, shdjcs;
	RelativeLayout huowuxinxi, zengzhifuwu;
	/**
	 * year, month and day are set from the submission time to build the order number. month1 and
	 * day1 end the pickup-date range; month1 is zero-based, as Calendar.set expects.
	 */
	int year, month, day, year1, month1 = 0, day1 = 0;
	private SharedPreferences sphwxx;
	/**
	 * Cargo and fee strings come from the cargo screen (request 4) and the service screen (request
	 * 3). fkfs0 is the payment code chosen in the spinner: "01" or "02" for the two listed items.
	 */
	String jianshu1, tiji1, zhongliang1, md0, ysfs0, jhfs0, jsfs0, jjfs0, yunfei0 = "0", tihuofei0 = "0", yfsum, songhuofei0 = "0",
			bjsum0 = "0",
			panduan, dssum0 = "0", qsdtype0 = "0", dtsfh0 = "0", danjia0, dh1, xdsj, resultMessage, resultCode, fkfs0, panduan1 = "1",
			qhsjnyr, fhdjid, shdzid;
	/**
	 * Surcharges from the service screen, kept as doubles and added straight into the fee total.
	 */
	double bjsxf0 = 0,dssxf0 = 0,qianshoudan0 = 0;
	final int DATE_DIALOG = 1;
	private ProgressDialog progressDialog;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static woyaofahuo mainActivity;
	Thread t1, t2;
	EditText zysx;
	Date wlsj;
	private SharedPreferences fkfs;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	TimePickerView pvTime;

	/**
	 * Builds the form in a fixed order: views, the payment spinner restored from the saved index,
	 * the pickup-time range, the click handlers, then initview. Without a network it only warns
	 * and still builds the form. Submission checks the network again on each click.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jijian);
		boolean netstate = isNetworkAvailable(this);
		if (!netstate) {
			Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
		}
		woyaofahuo.mainActivity = this;
		yfzj = (TextView) findViewById(R.id.textView16);
		zysx = (EditText) findViewById(R.id.textView18);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		fahuodizhi = (LinearLayout) findViewById(R.id.fahuo);
		shouhuodizhi = (LinearLayout) findViewById(R.id.shouhuo);
		huowuxinxi = (RelativeLayout) findViewById(R.id.huowuxinxi1);
		zengzhifuwu = (RelativeLayout) findViewById(R.id.zengzhifu1);
		leixing = (TextView) findViewById(R.id.textView12);
		jianshu = (TextView) findViewById(R.id.textView13);
		tiji = (TextView) findViewById(R.id.textView134);
		zhongliang = (TextView) findViewById(R.id.textView123);
		button1 = (TextView) findViewById(R.id.tijiao);
		btn1 = (Button) findViewById(R.id.btn1);
		fhdz1 = (TextView) findViewById(R.id.textView31);
		fhdh1 = (TextView) findViewById(R.id.textView41);
		fhxxdz1 = (TextView) findViewById(R.id.textView42);
		shdz1 = (TextView) findViewById(R.id.textView32);
		shdh1 = (TextView) findViewById(R.id.textView46);
		shxxdz1 = (TextView) findViewById(R.id.textView43);
		text1 = (TextView) findViewById(R.id.text1);
		baojia1 = (TextView) findViewById(R.id.textView44);
		daishou1 = (TextView) findViewById(R.id.textView45);
		// Only checking the box opens the terms screen. Unchecking does nothing here, and the
		// submit handler reads isChecked itself.
		checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.isChecked()) {
					Intent i = new Intent(woyaofahuo.this, FuwutiaokuanActivity.class);
					startActivity(i);
				}
			}
		});
		spinner = (Spinner) findViewById(R.id.spinner);
		adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_dropdown_item, getDataSource());
		spinner.setAdapter(adapter);
		// The "fkfs" preference stores a spinner index, not a payment code. The default "0"
		// selects the first item, and a successful unpaid order stores "1" so the next visit
		// starts on the second item.
		fkfs = getSharedPreferences("fkfs", MODE_PRIVATE);
		String fkfs1 = fkfs.getString("fkfs", "0");
		spinner.setSelection(Integer.parseInt(fkfs1));
		// Maps the visible item to the payment code sent to the server. The spinner lists only the
		// items from getDataSource, so in practice position 0 gives "01" and position 1 gives
		// "02".
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.getItem(position) == "现付") {
					fkfs0 = "01";
				}
				if (adapter.getItem(position) == "到付") {
					fkfs0 = "03";
				}
				if (adapter.getItem(position) == "未付") {
					fkfs0 = "02";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		selectTime();
		shouhuodizhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(woyaofahuo.this, shouhuodizhi.class);
				startActivityForResult(i, 2);
			}
		});
		fahuodizhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(woyaofahuo.this, fahuodizhi.class);
				startActivityForResult(i, 1);
			}
		});
		huowuxinxi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The placeholder texts mean no address has been chosen yet. Cargo prices depend
				// on both ends, so the cargo screen opens only after both are set.
				if (fhdz1.getText().toString().equals("请选择发货地址") || shdz1.getText().toString().equals("请选择收货地址")) {
					Toast.makeText(woyaofahuo.this, "请先选择收发货地址！", Toast.LENGTH_SHORT).show();
				} else {
					Intent i = new Intent(woyaofahuo.this, huowuxinxi.class);
					startActivityForResult(i, 4);
				}
			}
		});
		// initview must run after the address views are bound, because its restore paths and
		// background callbacks write into them.
		initview();
		zengzhifuwu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(woyaofahuo.this, zengzhifuwu.class);
				startActivityForResult(i, 3);
			}

		});
		// Submit handler. After the network check it clears the saved sender and receiver
		// preferences first, then validates. A failed validation still loses the restored
		// addresses, and the next initview will fetch defaults from the server.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean netstate;
				netstate = isNetworkAvailable(woyaofahuo.this);
				if (netstate) {
					String fhdz01 = fhdz1.getText().toString();
					String fhdh01 = fhdh1.getText().toString();
					String fhxxdz01 = fhxxdz1.getText().toString();
					String shdz01 = shdz1.getText().toString();
					String shdh01 = shdh1.getText().toString();
					String shxxdz01 = shxxdz1.getText().toString();
					final String leixing01 = leixing.getText().toString();
					String zhongliang01 = zhongliang.getText().toString();
					String tiji01 = tiji.getText().toString();
					String jianshu01 = jianshu.getText().toString();
					String qhsj = text1.getText().toString();
					SharedPreferences sp = getSharedPreferences("jjsetting", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.clear();
					editor.commit();
					SharedPreferences sp1 = getSharedPreferences("jjshsetting", MODE_PRIVATE);
					SharedPreferences.Editor editor1 = sp1.edit();
					editor1.clear();
					editor1.commit();
					// Setting both types to "0" means a later initview ignores the now-empty
					// preferences and queries the server instead.
					final MyApplication myApp = ((MyApplication) getApplication());
					myApp.setTjfhdztype("0");
					myApp.setTjshdztype("0");
					if (text1.getText().toString().equals("请选择取货时间")) {
						Toast.makeText(woyaofahuo.this, "请填写取货时间！", Toast.LENGTH_SHORT).show();
					} else if (checkBox2.isChecked() == false) {
						Toast.makeText(woyaofahuo.this, "未同意《服务条款》", Toast.LENGTH_SHORT).show();
					} else {
						// "类型", "重量", "体积" and "件数" are the placeholder labels that the reset in
						// onActivityResult writes. Treating them as empty makes the user pick
						// cargo again after changing the receiver.
						if (fhdz01.isEmpty() || fhdh01.isEmpty() || fhxxdz01.isEmpty()
								|| shdz01.isEmpty() || shdh01.isEmpty() || shxxdz01.isEmpty() ||
								leixing01.isEmpty() || leixing01.equals("类型") || zhongliang01.isEmpty() || zhongliang01.equals("重量")
								|| tiji01.isEmpty() || tiji01.equals("体积") || jianshu01.isEmpty() || jianshu01.equals("件数") || qhsj.isEmpty()) {
							Toast.makeText(woyaofahuo.this, "请将信息填写完整！", Toast.LENGTH_SHORT).show();
						} else {
							// Pay now ("01") sends no request here. It copies every order value
							// into MyApplication and opens the payment screen, which reads them
							// from there.
							if (fkfs0.equals("01")) {
								myApp.setFhdw(fhdw);
								myApp.setFhbm(fhdzbm);
								myApp.setFhdh(fhdh);
								myApp.setShdw(shdw);
								myApp.setShbm(shdzbm);
								myApp.setShdh(shdh);
								myApp.setHwmc(leixing01);
								myApp.setZl(zhongliang1);
								myApp.setTj(tiji1);
								myApp.setMd(md0);
								myApp.setJs(jianshu1);
								myApp.setJfss(jsfs0);
								myApp.setJhfs(jhfs0);
								myApp.setYsfs(ysfs0);
								myApp.setJjfs(jjfs0);
								myApp.setDj(danjia0);
								myApp.setYf(yunfei0);
								myApp.setThf(tihuofei0);
								myApp.setShf(songhuofei0);
								myApp.setBjsm(bjsum0);
								myApp.setBjsxf(String.valueOf(bjsxf0));
								myApp.setDshk(dssum0);
								myApp.setDssxf(String.valueOf(dssxf0));
								myApp.setQsdfh(qsdtype0);
								myApp.setQsdsxf(String.valueOf(qianshoudan0));
								myApp.setDtzfh(dtsfh0);
								myApp.setQhsj(text1.getText().toString());
								myApp.setZysx(zysx.getText().toString());
								myApp.setFkfs(fkfs0);
								myApp.setFhname(fhname);
								myApp.setShname(shname);
								myApp.setFhdqjc(fhdqjc);
								myApp.setShdqjc(shdqjc);
								myApp.setQhsjnyr(qhsjnyr);
								Intent i = new Intent(woyaofahuo.this, zhifu.class);
								startActivity(i);
							} else if (fkfs0.equals("02")) {
								MyApplication mApplication = (MyApplication) getApplication();
								// Customer code "000000" marks a one-time customer, and such a
								// customer is refused the unpaid option.
								String yhbm = "000000";
								String yhbm1 = mApplication.getKhbm();
								if (yhbm1.equals(yhbm)) {
									Toast.makeText(woyaofahuo.this, "一次性客户不能选择未付方式！", Toast.LENGTH_SHORT).show();
								} else {
									// The total is computed on the UI thread before the worker
									// starts. For example, yunfei0 "12.5" with the other fees at
									// zero and a value-insurance fee of 3 gives "15.5".
									yfsum = String.valueOf(Float.parseFloat(yunfei0) + Float.parseFloat(tihuofei0) + Float.parseFloat(songhuofei0) + bjsxf0 + dssxf0 + qianshoudan0);
									// The network request cannot run on the UI thread, so the
									// order is built and posted on a new thread. The result is
									// shown through runOnUiThread once getTestSrvInfo returns or
									// throws.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												wlsj = new Date();
												year = Integer.parseInt(dateToString(wlsj, "yyyy"));
												month = Integer.parseInt(dateToString(wlsj, "MM"));
												day = Integer.parseInt(dateToString(wlsj, "dd"));
												xdsj = dateToString(wlsj, "yyyy-MM-dd HH-mm-ss");
												// The order number is "A", the last two digits of
												// the year, then month and day padded to two digits.
												// For example, month 3 and day 5 give "A" plus the
												// year digits plus "0305". xdsj uses hyphens inside
												// the time part as well.
												int year2 = year - year / 100 * 100;
												if (month >= 10) {
													if (day >= 10) {
														dh1 = "A" + year2 + month + day;
													} else {
														dh1 = "A" + year2 + month + "0" + day;
													}
												} else {
													if (day >= 10) {
														dh1 = "A" + year2 + "0" + month + day;
													} else {
														dh1 = "A" + year2 + "0" + month + "0" + day;
													}
												}
												MyApplication mApplication = (MyApplication) getApplication();
												fhdjcs = mApplication.getFhdjcs();
												fhid = mApplication.getFhid();
												// Each chosen address's click count is read from
												// MyApplication and incremented before sending, so
												// "4" goes out as "5". Both counts must be numeric
												// strings, or parseInt throws.
												fhdjcs = String.valueOf(Integer.parseInt(fhdjcs) + 1);
												shdjcs = mApplication.getShdjcs();
												shid = mApplication.getShid();
												shdjcs = String.valueOf(Integer.parseInt(shdjcs) + 1);
												// A JSONException here, from a reply that is not
												// valid JSON or has no "Table" row, is only printed.
												// The UI step below still runs.
												getTestSrvInfo(dh1, yfsum, xdsj, fhid, fhdjcs, shid, shdjcs);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// Reads resultCode and resultMessage written by
											// getTestSrvInfo on the worker thread. Codes other
											// than 1000 and 1002, and no code when the request
											// failed, show nothing and leave the screen open.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// On success the saved spinner index becomes "1" and
													// the cargo preferences are cleared, so the next
													// form starts on the unpaid option with empty cargo.
													// The screen then hands over to TabJijianActivity
													// and finishes.
													if ("1000".equals(resultCode)) {
														fkfs = getSharedPreferences("fkfs", MODE_PRIVATE);
														SharedPreferences.Editor editor = fkfs.edit();
														editor.putString("fkfs", "1");
														editor.commit();
														sphwxx = getSharedPreferences("hwxx", MODE_PRIVATE);
														SharedPreferences.Editor myEditor = sphwxx.edit();
														myEditor.clear();
														myEditor.commit();
														Toast.makeText(woyaofahuo.this, resultMessage, Toast.LENGTH_SHORT).show();
														Intent i = new Intent(woyaofahuo.this, TabJijianActivity.class);
														startActivity(i);
														woyaofahuo.this.finish();
													} else if ("1002".equals(resultCode)) {
														Toast.makeText(woyaofahuo.this, resultMessage, Toast.LENGTH_SHORT).show();
													}
												}
											});
										}
									}).start();
								}
							} else if (fkfs0.equals("03")) {
								// This branch is taken only when fkfs0 is "03", which the
								// onItemSelected handler above assigns.
								Toast.makeText(woyaofahuo.this, "到付方式功能还未开通！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else {
					Toast.makeText(woyaofahuo.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Fills the sender and receiver blocks independently. When the matching MyApplication type is
	 * "1", values come synchronously from "jjsetting" or "jjshsetting". Otherwise that file is
	 * cleared and a worker thread asks the server for the stored address. getTestSrvInfo3 and
	 * getTestSrvInfo4 write the fh and sh fields that the UI callbacks then read.
	 */
	private void initview() {
		MyApplication myApp = ((MyApplication) getApplication());
		String tjfhtype = myApp.getTjfhdztype();
		if (tjfhtype.equals("1")) {
			SharedPreferences sp = getSharedPreferences("jjsetting", MODE_PRIVATE);
			fhdz1.setText(sp.getString("fhname", "请选择发货地址"));
			fhdh1.setText(sp.getString("dianhua", ""));
			fhxxdz1.setText(sp.getString("dizhi", "") + " " + sp.getString("xxdizhi", ""));
			fhdw = sp.getString("fhdw", "");
			fhdzbm = sp.getString("dzbm", "");
			fhdh = sp.getString("dianhuahaoma", "");
			fhname = sp.getString("fhname", "");
			fhdqjc = sp.getString("fhdqjc", "");
			myApp.setFhdw(fhdw);
			myApp.setFhbm(fhdzbm);
			myApp.setFhdh(fhdh);
			myApp.setFhname(fhname);
			myApp.setFhdqjc(fhdqjc);
		} else {
			// Clearing before the fetch means the fallback in the callback finds no stored values.
			// It shows the "请选择发货地址" placeholder and sets fhname to "" rather than null.
			SharedPreferences sp = getSharedPreferences("jjsetting", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						getTestSrvInfo3();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// fhname is still null only when getTestSrvInfo3 stored nothing, for
							// example when "Table" was missing or empty. Otherwise the fields set
							// by the server row are shown with the same labels used by
							// onActivityResult.
							if (fhname == null) {
								MyApplication myApp = ((MyApplication) getApplication());
								SharedPreferences sp = getSharedPreferences("jjsetting", MODE_PRIVATE);
								fhdz1.setText(sp.getString("fhname", "请选择发货地址"));
								fhdh1.setText(sp.getString("dianhua", ""));
								fhxxdz1.setText(sp.getString("dizhi", "") + " " + sp.getString("xxdizhi", ""));
								fhdw = sp.getString("fhdw", "");
								fhdzbm = sp.getString("dzbm", "");
								fhdh = sp.getString("dianhuahaoma", "");
								fhname = sp.getString("fhname", "");
								fhdqjc = sp.getString("fhdqjc", "");
								myApp.setFhdw(fhdw);
								myApp.setFhbm(fhdzbm);
								myApp.setFhdh(fhdh);
								myApp.setFhname(fhname);
								myApp.setFhdqjc(fhdqjc);
							} else {
								fhdz1.setText(fhname);
								fhdh1.setText("电话：" + fhdh);
								fhxxdz1.setText("详细地址：" + fhdz + " " + fhxxdz);
							}
						}
					});
				}
			}).start();
		}
		// Same pattern for the receiver. In addition, panduan1 is restored from the preference,
		// with "1" as its default.
		String tjshtype = myApp.getTjshdztype();
		if (tjshtype.equals("1")) {
			SharedPreferences sp = getSharedPreferences("jjshsetting", MODE_PRIVATE);
			shdz1.setText(sp.getString("shname", "请选择收货地址"));
			shdh1.setText(sp.getString("dianhua", ""));
			shxxdz1.setText(sp.getString("dizhi", "") + " " + sp.getString("xxdizhi", ""));
			shdw = sp.getString("shdw", "");
			shdzbm = sp.getString("dzbm", "");
			shdh = sp.getString("dianhuahaoma", "");
			shname = sp.getString("shname", "");
			shdqjc = sp.getString("shdqjc", "");
			panduan1 = sp.getString("panduan", "1");
			myApp.setShdw(shdw);
			myApp.setShbm(shdzbm);
			myApp.setShdh(shdh);
			myApp.setShname(shname);
			myApp.setShdqjc(shdqjc);
		} else {
			SharedPreferences sp = getSharedPreferences("jjshsetting", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						getTestSrvInfo4();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (shname == null) {
								MyApplication myApp = ((MyApplication) getApplication());
								SharedPreferences sp = getSharedPreferences("jjshsetting", MODE_PRIVATE);
								shdz1.setText(sp.getString("shname", "请选择收货地址"));
								shdh1.setText(sp.getString("dianhua", ""));
								shxxdz1.setText(sp.getString("dizhi", "") + " " + sp.getString("xxdizhi", ""));
								shdw = sp.getString("shdw", "");
								shdzbm = sp.getString("dzbm", "");
								shdh = sp.getString("dianhuahaoma", "");
								shname = sp.getString("shname", "");
								shdqjc = sp.getString("shdqjc", "");
								panduan1 = sp.getString("panduan", "1");
								myApp.setShdw(shdw);
								myApp.setShbm(shdzbm);
								myApp.setShdh(shdh);
								myApp.setShname(shname);
								myApp.setShdqjc(shdqjc);
							} else {
								shdz1.setText(shname);
								shdh1.setText("电话：" + shdh);
								shxxdz1.setText("详细地址：" + shdz + " " + shxxdz);
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Each child screen is started with its own request code and must answer with the same number
	 * as resultCode. Any other pair is ignored here. 1 is the sender, 2 the receiver, 3 the extra
	 * services and 4 the cargo.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 1) {
			Bundle bundle = new Bundle();
			bundle = data.getExtras();
			fhdz = bundle.getString("dizhi");
			fhdh = bundle.getString("dianhua");
			fhxxdz = bundle.getString("xiangxidizhi");
			fhdw = bundle.getString("fhdw");
			fhdzbm = bundle.getString("dzbm");
			fhname = bundle.getString("fhname");
			fhdqjc = bundle.getString("fhdqjc");
			fhdjcs = bundle.getString("djcishu");
			fhid = bundle.getString("id");
			fhdz1.setText(fhname);
			fhdh1.setText("电话：" + fhdh);
			fhxxdz1.setText("详细地址：" + fhdz + " " + fhxxdz);
		}
		// A new receiver invalidates the cargo choice. The labels go back to their placeholders,
		// the total is blanked and the "hwxx" cargo preferences are cleared before the new address
		// is stored.
		if (requestCode == 2 && resultCode == 2) {
			leixing.setText("类型");
			zhongliang.setText("重量");
			tiji.setText("体积");
			jianshu.setText("件数");
			yfzj.setText("");
			sphwxx = getSharedPreferences("hwxx", MODE_PRIVATE);
			SharedPreferences.Editor editor = sphwxx.edit();
			editor.clear();
			editor.commit();
			Bundle bundle = new Bundle();
			bundle = data.getExtras();
			shdz = bundle.getString("dizhi");
			shdh = bundle.getString("dianhua");
			shxxdz = bundle.getString("xiangxidizhi");
			shdzbm = bundle.getString("dzbm");
			shdw = bundle.getString("shdw");
			shname = bundle.getString("shlxr");
			shdqjc = bundle.getString("shdqjc");
			shdjcs = bundle.getString("djcishu");
			shid = bundle.getString("id");
			shdz1.setText(shname);
			shdh1.setText("电话：" + shdh);
			shxxdz1.setText("详细地址：" + shdz + " " + shxxdz);
		}
		// The fee strings arrive from the service screen and are parsed with Float.valueOf, so
		// each must be a number. The total is then recomputed from the cargo fees already held.
		if (requestCode == 3 && resultCode == 3) {
			Bundle bundle = new Bundle();
			bundle = data.getExtras();
			String baojia = bundle.getString("baojia");
			String daishou = bundle.getString("daishou");
			bjsum0 = bundle.getString("bjsum");
			bjsxf0 = Float.valueOf(bundle.getString("bjsxf"));
			dssum0 = bundle.getString("dssum");
			dssxf0 = Float.valueOf(bundle.getString("dssxf"));
			qsdtype0 = bundle.getString("qsdtype");
			qianshoudan0 = Float.valueOf(bundle.getString("qianshoudan"));
			dtsfh0 = bundle.getString("dtsfh");
			baojia1.setText(baojia);
			daishou1.setText(daishou);
			// A missing text means the service was not chosen, so the label reads "未保价" or "未代收"
			// instead of empty.
			if (baojia == null) {
				baojia1.setText("未保价");
			}
			if (daishou == null) {
				daishou1.setText("未代收");
			}
			// Math.round gives a whole amount for display only; the stored fees keep their
			// decimals. For example, 15.5 shows as "16元".
			double yfzjs = Float.parseFloat(yunfei0) + Float.parseFloat(tihuofei0) + Float.parseFloat(songhuofei0) + bjsxf0 + dssxf0 + qianshoudan0;
			yfzj.setText("运费总计：" + String.valueOf(Math.round(yfzjs)) + "元");
		}
		// Cargo results replace every cargo and base-fee field. The total then adds the held
		// surcharges, so extras chosen earlier stay included.
		if (requestCode == 4 && resultCode == 4) {
			leixing.setText("类型");
			zhongliang.setText("重量");
			tiji.setText("体积");
			jianshu.setText("件数");
			yfzj.setText("");
			sphwxx = getSharedPreferences("hwxx", MODE_PRIVATE);
			SharedPreferences.Editor editor = sphwxx.edit();
			editor.clear();
			editor.commit();
			Bundle bundle = new Bundle();
			bundle = data.getExtras();
			String leixing1 = bundle.getString("leixing");
			jianshu1 = bundle.getString("jianshu");
			tiji1 = bundle.getString("tiji");
			zhongliang1 = bundle.getString("zhongliang");
			md0 = bundle.getString("midu");
			jsfs0 = bundle.getString("jsfs");
			jhfs0 = bundle.getString("jhfs");
			ysfs0 = bundle.getString("ysfs");
			jjfs0 = bundle.getString("jjfs");
			danjia0 = bundle.getString("danjia");
			yunfei0 = bundle.getString("yunfei");
			tihuofei0 = bundle.getString("thfei");
			songhuofei0 = bundle.getString("shfei");
			leixing.setText(leixing1);
			jianshu.setText(jianshu1 + "件");
			tiji.setText(tiji1 + "m\u00B3");
			zhongliang.setText(zhongliang1 + "kg");
			double yfzjs = Float.parseFloat(yunfei0) + Float.parseFloat(tihuofei0) + Float.parseFloat(songhuofei0) + bjsxf0 + dssxf0 + qianshoudan0;
			yfzj.setText("运费总计：" + String.valueOf(Math.round(yfzjs) + "元"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Computes the fixed date range for the picker once, then installs a button listener that
	 * builds a fresh picker limited to that range on each click.
	 */
	private void selectTime() {
		Date date = new Date(System.currentTimeMillis());
		// The patterns carry a trailing space. Double.parseDouble ignores surrounding whitespace,
		// so parsing through double and casting to int reads the numbers correctly.
		String year = new SimpleDateFormat("yyyy ").format(date);
		String month = new SimpleDateFormat("MM ").format(date);
		String day = new SimpleDateFormat("dd ").format(date);
		int year1 = (int) Double.parseDouble(year);
		int currentMonth = (int) Double.parseDouble(month);
		int currentDay = (int) Double.parseDouble(day);
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		startDate.set(year1, currentMonth - 1, currentDay);
		// 可选范围为今天起两天内，跨月时顺延到下个月
		month1 = currentMonth - 1;
		day1 = currentDay + 2;
		// A year divisible by four is treated as a leap year here, so February ends on day 29 in
		// those years and on day 28 otherwise.
		if (year1 % 4 == 0) {
			if (currentMonth == 1 || currentMonth == 3 || currentMonth == 5 || currentMonth == 7 || currentMonth == 8 || currentMonth == 10 || currentMonth == 12) {
				if (day1 == 32) {
					month1 = currentMonth;
					day1 = 1;
				} else if (day1 == 33) {
					month1 = currentMonth;
					day1 = 2;
				}
			} else if (currentMonth == 2) {
				if (day1 == 30) {
					month1 = currentMonth;
					day1 = 1;
				} else if (day1 == 31) {
					month1 = currentMonth;
					day1 = 2;
				}
			} else {
				if (day1 == 31) {
					month1 = currentMonth;
					day1 = 1;
				} else if (day1 == 32) {
					month1 = currentMonth;
					day1 = 2;
				}
			}
		} else {
			if (currentMonth == 1 || currentMonth == 3 || currentMonth == 5 || currentMonth == 7 || currentMonth == 8 || currentMonth == 10 || currentMonth == 12) {
				if (day1 == 32) {
					month1 = currentMonth;
					day1 = 1;
				} else if (day1 == 33) {
					month1 = currentMonth;
					day1 = 2;
				}
			} else if (currentMonth == 2) {
				if (day1 == 29) {
					month1 = currentMonth;
					day1 = 1;
				} else if (day1 == 30) {
					month1 = currentMonth;
					day1 = 2;
				}
			} else {
				if (day1 == 31) {
					month1 = currentMonth;
					day1 = 1;
				} else if (day1 == 32) {
					month1 = currentMonth;
					day1 = 2;
				}
			}
		}
		Calendar endDate = Calendar.getInstance();
		// After December, month1 becomes 12. A default lenient Calendar rolls that into January of
		// the next year.
		endDate.set(year1, month1, day1);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only year, month, day and hour are shown, following the setType flags.
				// selectedDate opens the picker at the current moment.
				pvTime = new TimePickerView.Builder(woyaofahuo.this, new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {//选中事件回调
						String dateText = getTime(date);
						String hourText = getTime1(date);
						// qhsjnyr is the machine-readable pickup start sent with the order, for
						// example "… 09:00:00" for hour 9.
						qhsjnyr = getTime2(date)+":00:00";
						String endHour = "";
						// The displayed window is two hours long and starts at the chosen hour
						// with any leading zero dropped. For example, "09" becomes "9时-11时".
						int startHour = Integer.parseInt(hourText);
						endHour = String.valueOf(Integer.parseInt(hourText) + 2);
						// Hours 22 and 23 would end at 24 or 25, so those ends are shown as hour 0
						// or 1 of the next day.
						if (endHour.equals("24")) {
							endHour = "明日0";
						}
						if (endHour.equals("25")) {
							endHour = "明日1";
						}
						text1.setText(dateText + " " + String.valueOf(startHour) + "时-" + endHour + "时");
					}
				})
						.setType(new boolean[] {true, true, true, true, false, false})
						.setLabel("年", "月", "日", "时", "", "")
						.isCenterLabel(false)
						.setDividerColor(Color.RED)
						.setTextColorCenter(Color.BLUE)//设置选中项的颜色
						.setTextColorOut(Color.BLACK)//设置没有被选中项的颜色
						.setContentSize(20)
						.setDate(selectedDate)
						.setLineSpacingMultiplier(1.2f)
						.setTextXOffset(0, 0, 0, 0, 0, 0)
						.setRangDate(startDate, endDate)//起始终止年月日设定
						.setDecorView(null)
						.isDialog(true)
						.build();
				pvTime.show();
			}

			private String getTime(Date date) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				return format.format(date);
			}

			private String getTime2(Date date) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");
				return format.format(date);
			}

			private String getTime1(Date date) {
				SimpleDateFormat format = new SimpleDateFormat("HH");
				return format.format(date);
			}
		});
	}

	/**
	 * 初始化数据源
	 */
	public List<String> getDataSource() {
		// The list order matters: position 0 is the default index for the "fkfs" preference, and a
		// successful unpaid order stores index 1.
		List<String> data = new ArrayList<String>();
		data.add("现付");
		data.add("未付");
		return data;
	}

	/**
	 * Posts the unpaid order as command "105". It returns nothing and leaves the server's
	 * first-row code and message in resultCode and resultMessage for the UI callback. A reply that
	 * cannot be parsed is rethrown, so those two fields are not updated by that call.
	 */
	private void getTestSrvInfo(String dh, String yfsum0, String xdsj0, String fhid0, String fhdjcs0, String shid0, String shdjcs0) throws JSONException {//提交数据
		// Values are added by position and carry no names. Inserting, removing or reordering an
		// entry shifts every later value into a different slot. Null fields, such as cargo fields
		// never filled, are added as they are.
		List<String> COM = new ArrayList<>();
		COM.add("105");
		COM.add(dh);
		MyApplication myApp = ((MyApplication) getApplication());
		COM.add(String.valueOf(myApp.getId()));
		COM.add(fhdw);
		COM.add(myApp.getFhid());
		COM.add(fhdh);
		COM.add(shdw);
		COM.add(myApp.getShid());
		COM.add(shdh);
		COM.add(leixing.getText().toString());
		COM.add(zhongliang1);
		COM.add(tiji1);
		COM.add(md0);
		COM.add(jianshu1);
		COM.add(jsfs0);
		COM.add(jhfs0);
		COM.add(ysfs0);
		COM.add(jjfs0);
		COM.add(danjia0);
		COM.add(yunfei0);
		COM.add(tihuofei0);
		COM.add(songhuofei0);
		COM.add(bjsum0);
		COM.add(String.valueOf(bjsxf0));
		COM.add(dssum0);
		COM.add(String.valueOf(dssxf0));
		COM.add(qsdtype0);
		COM.add(String.valueOf(qianshoudan0));
		COM.add(dtsfh0);
		COM.add(text1.getText().toString());
		COM.add(zysx.getText().toString());
		COM.add(fkfs0);
		COM.add(yfsum0);
		COM.add(xdsj0);
		COM.add(fhname);
		COM.add(shname);
		COM.add(fhdqjc);
		COM.add(shdqjc);
		COM.add(myApp.getKhbm());
		COM.add(fhdzbm);
		COM.add(shdzbm);
		COM.add(qhsjnyr);
		COM.add(fhid0);
		COM.add(fhdjcs0);
		COM.add(shid0);
		COM.add(shdjcs0);
		String responseMsg = ContactService.SendOpenRequest("0", COM, "http://api.shipping.example/commIn.ashx");
		JSONArray rows = null;
		try {
			JSONObject jsonObj = new JSONObject(responseMsg);
			rows = jsonObj.getJSONArray("Table");

		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		// Only the first row of "Table" is read. An empty array makes getJSONObject(0) throw
		// JSONException, which reaches the caller's catch.
		JSONObject jsonObj = rows.getJSONObject(0);
		String MSG = jsonObj.getString("msg");
		String CODE = jsonObj.getString("code");
		resultCode = CODE;
		resultMessage = MSG;
	}

	private void getTestSrvInfo1(String id1, String dwmc) throws JSONException {
		List<String> COM = new ArrayList<>();
		COM.add("38");
		COM.add(id1);
		COM.add(dwmc);
		String responseMsg = ContactService.SendOpenRequest("0", COM, "http://api.shipping.example/commIn.ashx");
		JSONArray rows = null;
		try {
			JSONObject jsonObj = new JSONObject(responseMsg);
			rows = jsonObj.getJSONArray("Table");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsonObj = rows.getJSONObject(0);
		String MSG = jsonObj.getString("msg");
		String CODE = jsonObj.getString("code");
	}

	/**
	 * Looks up the user's sender address with command "72" and type "0". It copies the first row
	 * into the fh fields and stores the address code, id and click count in MyApplication for
	 * later submission.
	 */
	private void getTestSrvInfo3() throws JSONException {//发货地址
		List<String> COM = new ArrayList<>();
		COM.add("72");
		COM.add("0");
		COM.add(String.valueOf(((MyApplication) getApplication()).getId()));
		String responseMsg = ContactService.SendOpenRequest("0", COM, "http://api.shipping.example/commOut.ashx");
		JSONArray rows = null;
		try {
			JSONObject jsonObj = new JSONObject(responseMsg);
			rows = jsonObj.getJSONArray("Table");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If the reply failed to parse, rows stays null and no field is touched, so fhname remains
		// null for initview's fallback.
		if(rows != null) {
			JSONObject jsonObj = rows.getJSONObject(0);
			fhdz = jsonObj.getString("ADDRS_INFO");
			fhdh = jsonObj.getString("ADDRS_PHONE");
			fhxxdz = jsonObj.getString("ADDRS_DTL");
			fhdw = jsonObj.getString("ADDRS_DW");
			fhdzbm = jsonObj.getString("ADDRS_NO");
			fhname = jsonObj.getString("ADDRS_NAME");
			fhdqjc = jsonObj.getString("ADDRS_DQJC");
			fhdjcs = jsonObj.getString("ADDRS_CLICK");
			fhid = jsonObj.getString("ID");
			MyApplication myApp = ((MyApplication) getApplication());
			myApp.setDzbm(fhdzbm);
			myApp.setFhid(fhid);
			myApp.setFhdjcs(fhdjcs);
		}
	}

	/**
	 * Receiver counterpart of getTestSrvInfo3, using type "1". It stores the receiver code, id and
	 * click count through the receiver setters.
	 */
	private void getTestSrvInfo4() throws JSONException {//收货地址
		List<String> COM = new ArrayList<>();
		COM.add("72");
		COM.add("1");
		COM.add(String.valueOf(((MyApplication) getApplication()).getId()));
		String responseMsg = ContactService.SendOpenRequest("0", COM, "http://api.shipping.example/commOut.ashx");
		JSONArray rows = null;
		try {
			JSONObject jsonObj = new JSONObject(responseMsg);
			rows = jsonObj.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(rows != null) {
			JSONObject jsonObj = rows.getJSONObject(0);
			shdz = jsonObj.getString("ADDRS_INFO");
			shdh = jsonObj.getString("ADDRS_PHONE");
			shxxdz = jsonObj.getString("ADDRS_DTL");
			shdzbm = jsonObj.getString("ADDRS_NO");
			shdw = jsonObj.getString("ADDRS_DW");
			shname = jsonObj.getString("ADDRS_NAME");
			shdqjc = jsonObj.getString("ADDRS_DQJC");
			shdjcs = jsonObj.getString("ADDRS_CLICK");
			shid = jsonObj.getString("ID");
			MyApplication myApp = ((MyApplication) getApplication());
			myApp.setShdzbm(shdzbm);
			myApp.setShid(shid);
			myApp.setShdjcs(shdjcs);
		}
	}

	/**
	 * Formats with a new SimpleDateFormat on each call, in the default locale and time zone. This
	 * lets the worker thread call it without sharing a formatter.
	 */
	public static String dateToString(Date time, String formatType) {
		SimpleDateFormat sf = null;
		sf = new SimpleDateFormat(formatType);
		return sf.format(time);
	}

	private static Date getWebsiteDatetime() {//获取网络时间
		try {
			URL url = new URL("http://www.baidu.com");
			URLConnection uc = url.openConnection();
			uc.connect();
			long ld = uc.getDate();
			Date date = new Date(ld);
			return date;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns true only when a ConnectivityManager exists and reports an active network that is
	 * connected and in the CONNECTED state. In every other case, including a null active network,
	 * it returns false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
}
