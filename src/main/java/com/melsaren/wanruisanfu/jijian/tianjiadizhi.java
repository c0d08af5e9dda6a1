/*
 * Collects a sender's name, unit, 11-digit phone, picked region and detailed address from a form,
 * then saves them through two background requests. The save click copies the inputs into fields,
 * starts one thread that posts them through getTestSrvInfo, and starts a second thread that joins
 * the first and calls getTestSrvInfo2 for an id only when resultCode is "1000". The worker threads
 * write resultCode, message, sendId and confirmCode. runOnUiThread blocks then read those fields
 * to store values in the "jjsetting" preferences, update MyApplication and open TabJijianActivity.
 * isNetworkAvailable guards activity creation, the region picker and the save button.
 */
package com.melsaren.wanruisanfu.jijian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tianjiadizhi extends Activity{
	ImageView back = null;

	TextView baocun;  //保存地址信息
	EditText fahuoren;  //发货人
	EditText danwei;    //客户单位
	EditText lianxidianh;  //联系电话
	EditText xiangxidizhi;  //详细地址
	private TextView mSelector;
	CheckBox panduan;
	/**
	 * Snapshot fields are filled on the UI thread before the worker threads start, so the threads
	 * read these copies rather than touching the views.
	 */
	String diqubianma1,lianxidianhua1,xiangxidizhi1,resultCode,mSelector1,fahuoren1,khdw,sendId,confirmCode;
	/**
	 * dqjc is set only by the region picker, message holds the server's msg text, and checkedFlag
	 * holds "0" or "1" from the checkbox.
	 */
	String dqjc,message, checkedFlag;
	/**
	 * Both threads are reassigned on every save click, and confirmThread reads sendThread from
	 * this field when it joins.
	 */
	Thread sendThread, confirmThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tianjiadizhi);
		//判断网络连接
		if (!isNetworkAvailable(tianjiadizhi.this)) {
			Toast.makeText(tianjiadizhi.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
		}
		fahuoren = (EditText) findViewById(R.id.editText8);
		lianxidianh = (EditText) findViewById(R.id.editText9);
		back = (ImageView) findViewById(R.id.back);
		baocun = (TextView) findViewById(R.id.tianjia);
		panduan = (CheckBox) findViewById(R.id.checkBox3);
		danwei = (EditText) findViewById(R.id.danwei);
		mSelector = (TextView) findViewById(R.id.diqu);
		xiangxidizhi = (EditText) findViewById(R.id.xiangxidizhi);

		mSelector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(tianjiadizhi.this)) {
					ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(tianjiadizhi.this);
					// The popup is given fixed starting province, city, district and code strings
					// each time it opens.
					mChangeAddressPopwindow.setAddress("浙江", "嘉兴","南湖区","010103");
					mChangeAddressPopwindow.showAtLocation(mSelector, Gravity.BOTTOM,
							0, 0);

					mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

						@Override
						public void onClick(String province, String city,
								String dqjc, String diqubianma1) {

							mSelector.setText(province + city + dqjc);
							// mSelector1, diqubianma1 and dqjc stay null until a region is picked
							// here, and the save check relies on the label no longer reading
							// "请选择".
							mSelector1 = province + city + dqjc;
							tianjiadizhi.this.diqubianma1 = diqubianma1;
							tianjiadizhi.this.dqjc = dqjc;
						}
					});
				}else{
					Toast.makeText(tianjiadizhi.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			}

		});

		//保存并添加地址信息
		baocun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(tianjiadizhi.this)) {
					String fahuorenText = fahuoren.getText().toString();
					danwei.getText().toString();
					String lianxidianhua = lianxidianh.getText().toString();
					String quzhen = mSelector.getText().toString();
					String xiangxidizhi2 = xiangxidizhi.getText().toString();
					// The phone length is checked first. For example, "1381234567" (10 chars)
					// shows the phone-number toast even if the other fields are blank.
					if (lianxidianhua.length() == 11) {
						if (!(lianxidianhua.isEmpty()) && !(xiangxidizhi2.isEmpty()) && !(quzhen.equals("请选择"))) {
							// Once phone, address and region pass, an empty sender name is the
							// only remaining reason to stop.
							if (fahuorenText.isEmpty()) {
								Toast.makeText(tianjiadizhi.this, "发货人信息必须填写！", Toast.LENGTH_SHORT).show();
							} else if (!(panduan.isChecked())) {
								// The values are copied into fields here because the worker
								// threads below read these fields, not the views.
								xiangxidizhi1 = xiangxidizhi.getText()
										.toString();
								if (panduan.isChecked()) {
									checkedFlag = "1";
								} else if (!(panduan.isChecked())) {
									checkedFlag = "0";
								}
								fahuoren1 = fahuoren.getText().toString();
								lianxidianhua1 = lianxidianh.getText()
										.toString();
								khdw = danwei.getText().toString();

								sendThread = new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											getTestSrvInfo(fahuoren1,diqubianma1,lianxidianhua1, mSelector1,
													xiangxidizhi1, checkedFlag, khdw,dqjc);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										//UI组件只能在主线程更新，可以将要更新的UI组件放在子线程的runOnUiThread的类中运行
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Result codes other than "1000" and "1002" show
												// nothing. If getTestSrvInfo threw, resultCode keeps
												// whatever it held before.
												if ("1000".equals(resultCode)) {
													SharedPreferences settings = getSharedPreferences("jjsetting", MODE_PRIVATE);
													SharedPreferences.Editor editor = settings.edit();
													editor.putString("dizhi", "详细地址：" + mSelector1);
													editor.putString("dianhua", "电话：" + lianxidianhua1);
													editor.putString("dianhuahaoma",lianxidianhua1);
													editor.putString("xxdizhi",xiangxidizhi1);  //保存详细地址
													editor.putString("dzbm",diqubianma1);
													editor.putString("fhdw",khdw);
													editor.putString("fhname",fahuoren1);
													editor.putString("fhdqjc",dqjc);
													// commit writes the preferences synchronously before
													// the application fields are updated and the toast
													// is shown.
													editor.commit();
													MyApplication myApplication = (MyApplication) getApplication();   //获取全局应用对象
													myApplication.setDzbm(diqubianma1);  //将地区编码添加到全局变量中
													myApplication.setFhdjcs("0");
													myApplication.setTjfhdztype("1");
													// This finishes the activity held in the static
													// field of woyaofahuo, while this page stays open
													// until the id request succeeds.
													woyaofahuo.mainActivity.finish();    //关闭我要发货的页面
													Toast.makeText(tianjiadizhi.this, message, Toast.LENGTH_SHORT).show();
												}
												if ("1002".equals(resultCode)) {
													Toast.makeText(tianjiadizhi.this, message, Toast.LENGTH_SHORT).show();
												}
											}
										});
									}
								});

								confirmThread = new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											// join orders the id request after the address request
											// and makes the resultCode written by sendThread
											// visible here.
											sendThread.join();
											if (!"1000".equals(resultCode)) {
												return;  //地址未保存，不取发货人id
											}
											getTestSrvInfo2();
										} catch (JSONException e) {
											e.printStackTrace();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										// This block is posted even when getTestSrvInfo2 threw, in
										// which case confirmCode still holds its earlier value.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if ("1000".equals(confirmCode)) {
													MyApplication myApplication = (MyApplication) getApplication();
													// The id parsed by getTestSrvInfo2 is stored
													// globally before the next screen starts, so that
													// screen can read it.
													myApplication.setFhid(sendId);
													Intent intent = new Intent(tianjiadizhi.this, TabJijianActivity.class);	
													startActivity(intent);
													// 结束当前Activity
													finish();

												}
											}
										});
									}
								});
								// Both threads start together, and their order comes only from the
								// join inside confirmThread.
								sendThread.start();
								confirmThread.start();

							} else if (panduan.isChecked()) {
								xiangxidizhi1 = xiangxidizhi.getText()
										.toString();
								if (panduan.isChecked()) {
									checkedFlag = "1";
								} else if (!(panduan.isChecked())) {
									checkedFlag = "0";
								}
								fahuoren1 = fahuoren.getText().toString();
								lianxidianhua1 = lianxidianh.getText()
										.toString();
								khdw = danwei.getText().toString();

								sendThread = new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											getTestSrvInfo(fahuoren1, diqubianma1,lianxidianhua1, mSelector1,
													xiangxidizhi1, checkedFlag, khdw,dqjc);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										//UI组件只能在主线程更新，可以将要更新的UI组件放在子线程的runOnUiThread的类中运行
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if ("1000".equals(resultCode)) {
													SharedPreferences settings = getSharedPreferences("jjsetting", MODE_PRIVATE);
													SharedPreferences.Editor editor = settings.edit();
													editor.putString("dizhi", "详细地址：" + mSelector1);
													editor.putString("dianhua", "电话：" + lianxidianhua1);
													editor.putString("dianhuahaoma",lianxidianhua1);
													editor.putString("xxdizhi",xiangxidizhi1);  //保存详细地址
													editor.putString("dzbm",diqubianma1);
													editor.putString("fhdw",khdw);
													editor.putString("fhname",fahuoren1);
													editor.putString("fhdqjc",dqjc);
													editor.commit();
													MyApplication myApplication = (MyApplication) getApplication();   //获取全局应用对象
													myApplication.setDzbm(diqubianma1);  //将地区编码添加到全局变量中
													myApplication.setFhdjcs("0");
													myApplication.setTjfhdztype("1");
													woyaofahuo.mainActivity.finish();    //关闭我要发货的页面
													Toast.makeText(tianjiadizhi.this, message, Toast.LENGTH_SHORT).show();
												}
												if ("1002".equals(resultCode)) {
													Toast.makeText(tianjiadizhi.this, message, Toast.LENGTH_SHORT).show();
												}
											}
										});
									}
								});

								confirmThread = new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											sendThread.join();
											if (!"1000".equals(resultCode)) {
												return;  //地址未保存，不取发货人id
											}
											getTestSrvInfo2();
										} catch (JSONException e) {
											e.printStackTrace();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if ("1000".equals(confirmCode)) {
													MyApplication myApplication = (MyApplication) getApplication();
													myApplication.setFhid(sendId);
													Intent intent = new Intent(tianjiadizhi.this, TabJijianActivity.class);									
													startActivity(intent);
													finish();  //结束当前Activity
												}
											}
										});
									}
								});
								sendThread.start();
								confirmThread.start();
							}
						}
						else {
							Toast.makeText(tianjiadizhi.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(tianjiadizhi.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(tianjiadizhi.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		//返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 返回发货信息配置结果
	private void getTestSrvInfo(String fahuoren, String diqubianma,
								String lianxidiahua, String quzhen, String xiangxidizhi, String checkedflag,
								String khdw,String dqjc) throws JSONException {
		// The list is positional: two fixed leading values, then the form values, then the
		// application id after checkedflag, and finally khdw and dqjc.
		List<String> parameter = new ArrayList<String>();
		parameter.add("3");
		parameter.add("0");
		parameter.add(fahuoren);
		parameter.add(diqubianma);
		parameter.add(lianxidiahua);
		parameter.add(quzhen);
		parameter.add(xiangxidizhi);
		parameter.add(checkedflag);
		MyApplication myApplication = (MyApplication) getApplication();
		parameter.add(String.valueOf(myApplication.getId()));
		parameter.add(khdw);
		parameter.add(dqjc);
		// This is a blocking network call, so it is reached only from sendThread and never from
		// the UI thread.
		String JSONModel = ContactService.SendOpenRequest("0", parameter,
				"http://port.example/commIn.ashx");
		JSONArray table = null;
		try {
			JSONObject obj = new JSONObject(JSONModel);
			table = obj.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
			// The exception is rethrown so the caller's catch handles the failure and message and
			// resultCode are not touched.
			throw e;
		}
		// Only the first row is read. An empty Table makes getJSONObject(0) throw, which leaves
		// message and resultCode unchanged.
		JSONObject jb = table.getJSONObject(0);
		String msg = jb.getString("msg");
		String code = jb.getString("code");
		// Both fields are assigned only after both keys have parsed, so a missing "code" leaves
		// the old message in place too.
		message = msg;
		resultCode = code;
	}

	// 返回发货人id
	private void getTestSrvInfo2() throws JSONException {
		List<String> parameter = new ArrayList<String>();
		// This request carries only a fixed leading value and the application id, with none of the
		// form input.
		parameter.add("37");
		MyApplication myApplication = (MyApplication) getApplication();

		parameter.add(String.valueOf(myApplication.getId()));

		String JSONModel = ContactService.SendOpenRequest("0",
				parameter, "http://port.example/commOut.ashx");
		JSONArray table = null;
		try {
			JSONObject obj = new JSONObject(JSONModel);
			table = obj.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONObject jb = table.getJSONObject(0);
		String code = jb.getString("code");
		// getString("id") throws if the key is missing, so sendId and confirmCode are updated only
		// when both "code" and "id" are present.
		sendId = jb.getString("id");
		confirmCode = code;
	}
	// 检测网络连接
	public static boolean isNetworkAvailable(Context act) {
		ConnectivityManager connectivity = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If the connectivity service cannot be obtained, the method reports no network.
		if (connectivity == null)
			return false;
		else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// The method returns true only when an active network exists, reports isConnected, and
			// its state is exactly CONNECTED. Any other state falls through to false.
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
}
