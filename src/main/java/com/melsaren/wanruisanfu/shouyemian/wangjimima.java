/*
 * Runs the forgotten-password flow: it texts a code to a phone number, keeps it locally and, once
 * the typed code matches, looks up the user and opens the new-password screen. The get-code button
 * checks the number's length, starts a 60-second countdown and fetches the code on a worker
 * thread. A "1000" reply stores it under "yzm" in the "yzmhc2" preferences. The confirm button
 * compares the typed code with that value, then resolves the user id into MyApplication before
 * moving on. The cached code is wiped when the number is edited, when the countdown ends and after
 * a successful lookup.
 */
package com.melsaren.wanruisanfu.shouyemian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.shezhixinmima;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wangjimima extends Activity {

	Button bt1 = null;
	ImageView back = null;
	/**
	 * sendCode and verifyCode hold only the code request's result; responseText and responseCode
	 * hold only the lookup's result, so the two requests do not overwrite each other.
	 */
	String responseText,responseCode,sendCode,verifyCode;
	String yzmhc;
	private EditText et;
	Button hqyzm;
	EditText yzm;
	private TextView tv;

	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wangjimima);

		//监测网络是否连接
		if (!isNetworkAvailable(wangjimima.this)) {
			Toast.makeText(wangjimima.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT)
					.show();
		}
		time = new TimeCount(60000, 1000); // 构造CountDownTimer对象

		bt1 = (Button) findViewById(R.id.button1);
		yzm = (EditText) findViewById(R.id.editText);
		back = (ImageView) findViewById(R.id.back);
		et = (EditText) findViewById(R.id.etName);
		tv = (TextView) findViewById(R.id.tvInfo);

		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the number drops the cached code, so a code fetched for one number
				// cannot confirm another.
				SharedPreferences.Editor editor = getSharedPreferences("yzmhc2", MODE_PRIVATE).edit();
				editor.clear();
				editor.commit();
			}
		});


		hqyzm = (Button) findViewById(R.id.button);
		hqyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//监测网络是否连接
				if (isNetworkAvailable(wangjimima.this)) {
					final String sjh = et.getText().toString();
					// Only the length is checked; 11 characters of any kind pass.
					if (sjh.length() == 11) {
						new Thread(new Runnable() {
							public void run() {
								try {
									// If parsing throws, sendCode stays null from the reset in
									// getTestSrvInfo, so the UI block below stores nothing.
									getTestSrvInfo(sjh);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								runOnUiThread(new Runnable() {
									public void run() {
										if ("1000".equals(sendCode)) {
											SharedPreferences.Editor editor = getSharedPreferences("yzmhc2", MODE_PRIVATE).edit();
											editor.putString("yzm", verifyCode);
											editor.commit();
										}
									}
								});
							}
						}).start();
						// Starts right after the worker is launched, whether or not the request
						// later succeeds.
						time.start();
					} else {
						Toast.makeText(wangjimima.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(wangjimima.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//监测网络是否连接
				if (isNetworkAvailable(wangjimima.this)) {
					// Unlike the get-code path, the number is not length-checked here; it is sent
					// to the lookup as typed.
					final String yhsjh = et.getText().toString();
					yzmhc = getSharedPreferences("yzmhc2", MODE_PRIVATE).getString("yzm", "");
					// The empty check rejects the case where no code is cached, so an empty typed
					// code can never pass.
					if (!yzmhc.equals("") && yzm.getText().toString().equals(yzmhc)) {
						new Thread(new Runnable() {
							public void run() {
								try {
									getTestSrvInfo1(yhsjh);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								runOnUiThread(new Runnable() {
									public void run() {
										// On a parse failure responseText still holds the preset
										// network-error text, which the else branch shows.
										if ("1000".equals(responseCode)) {
											// The cache is cleared before moving on, so the same
											// code cannot be reused.
											SharedPreferences.Editor editor = getSharedPreferences("yzmhc2", MODE_PRIVATE).edit();
											editor.clear();
											editor.commit();
											Intent intent = new Intent();
											// Only the user id saved in getTestSrvInfo1 is carried
											// forward; nothing is put into the intent.
											intent.setClass(wangjimima.this,shezhixinmima.class);
											startActivity(intent);
											wangjimima.this.finish();
										} else {
											Toast.makeText(wangjimima.this, responseText, Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						}).start();
					} else {
						Toast.makeText(wangjimima.this, "验证码输入错误！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(wangjimima.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes without clearing the cached code; it is still cleared by a later edit
				// to the number or by the countdown ending.
				wangjimima.this.finish();
			}
		});


	}

	// 获取验证码
	private void getTestSrvInfo(String mobileNo) throws JSONException {
		// Reset first so an old "1000" is not taken as this call's result.
		sendCode = null;
		List<String> ParmsList = new ArrayList<String>();
		ParmsList.add("46");
		ParmsList.add(mobileNo);
		JSONArray array = null;
		String serverName = "http://port.appservice.example/Duanxin.ashx";
		String WebMethodName = "0";
		String reply = ContactService.SendOpenRequest(WebMethodName, ParmsList, serverName);

		JSONObject obj;
		try {
			obj = new JSONObject(reply);
			array = obj.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		// Reads only the first row of "Table"; an empty array throws from getJSONObject(0).
		JSONObject temp = array.getJSONObject(0);
		String yzm = temp.getString("yzm");
		sendCode = temp.getString("code");
		verifyCode=yzm;
	}

	// 按手机号查询用户编号并保存到MyApplication
	private void getTestSrvInfo1(String mobileNo) throws JSONException {
		// Fallback text shown if the request or parsing throws before msg is assigned.
		responseText = "网络错误，请检查网络！";
		List<String> ParmsList = new ArrayList<String>();
		ParmsList.add("48");
		ParmsList.add(mobileNo);
		JSONArray array = null;
		String serverName = "http://port.appservice.example/test.ashx";
		String WebMethodName = "0";
		String reply = ContactService.SendOpenRequest(WebMethodName, ParmsList, serverName);
		JSONObject obj;
		try {
			obj = new JSONObject(reply);
			array = obj.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONObject temp = array.getJSONObject(0);
		String msg = temp.getString("msg");
		String code = temp.getString("code");
		if (code.equals("1000")) {
			// Read only on "1000"; a missing "result" throws before responseCode is assigned.
			int infoId = temp.getInt("result");
			MyApplication myapp = (MyApplication) getApplication();
			myapp.setId(infoId);
		}
		responseText = msg;
		responseCode = code;
	}

	//网络连接的状态
	public static boolean isNetworkAvailable(Context context) {
		// Returns true only when the service exists, there is an active network, and it reports
		// both isConnected and state CONNECTED; anything else returns false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			hqyzm.setText("重新获取验证码");
			hqyzm.setClickable(true);
			// Clearing here limits a cached code to the 60-second countdown.
			SharedPreferences.Editor editor = getSharedPreferences("yzmhc2", MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			hqyzm.setClickable(false);
			// Integer division rounds down, e.g. 30999 ms remaining shows "(30)".
			hqyzm.setText("(" + millisUntilFinished / 1000 + ") 秒后重新发送");
		}
	}
}
