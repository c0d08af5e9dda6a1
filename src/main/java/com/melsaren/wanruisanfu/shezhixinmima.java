/*
 * Screen for setting a new password. The user types the password twice; empty or mismatched input
 * is rejected with a toast. Otherwise a background thread sends the password and the user id held
 * by MyApplication to the server, then posts back to the UI thread to show the server's message.
 * The activity closes only when the reply code is "1000". resultCode and resultMessage are shared
 * fields, written by the worker thread and read afterwards on the UI thread.
 */
package com.melsaren.wanruisanfu;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class shezhixinmima extends Activity {

	ImageView back = null;
	Button denglu1 = null;
	EditText xinmima1, xinmima2;
	/**
	 * The worker thread fills resultCode and resultMessage; the UI runnable reads them only after
	 * getTestSrvInfo has returned or thrown.
	 */
	String xinmima1z, xinmima2z, resultCode, resultMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shezhixinmima);
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
		}
		back = (ImageView) findViewById(R.id.back);
		denglu1 = (Button) findViewById(R.id.denglu);
		xinmima1 = (EditText) findViewById(R.id.editText1);
		xinmima2 = (EditText) findViewById(R.id.editText2);
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		denglu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isNetworkAvailable(shezhixinmima.this)) {
					Toast.makeText(shezhixinmima.this, "网络错误，请检查网络！",
							Toast.LENGTH_SHORT).show();
				} else {
					xinmima1z = xinmima1.getText().toString();
					xinmima2z = xinmima2.getText().toString();
					if (xinmima2z.equals("") || xinmima1z.equals("")) {
						Toast.makeText(shezhixinmima.this, "请填写密码！", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (xinmima1z.equals(xinmima2z)) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// A JSONException is only logged here, and the UI step
										// still runs, showing whatever resultMessage holds at that
										// point.
										getTestSrvInfo(xinmima1z);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// A null resultCode, for example when the first
											// request fails, compares safely here and keeps the
											// screen open.
											if ("1000".equals(resultCode)) {
												finish();
												Toast.makeText(
														shezhixinmima.this,
														resultMessage,
														Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(
														shezhixinmima.this,
														resultMessage,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									});
								}
							}).start();
						} else {
							Toast.makeText(shezhixinmima.this, "两次密码输入不相同！",
									Toast.LENGTH_SHORT).show();
						}

					}

				}

			}

		});
	}

	private void getTestSrvInfo(String xinmima) throws JSONException {
		// Preset so that a failed or unparseable reply still shows a network-error message instead
		// of a stale or null one.
		resultMessage = "网络错误，请检查网络！";
		JSONObject resultJSON;
		JSONArray resultArray;
		String svcCont;
		String strValue;
		// The order is positional: "49", then the user id, then the new password.
		List<String> param = new ArrayList<String>();
		param.add("49");
		param.add(String.valueOf(((MyApplication) getApplication()).getId()));
		param.add(xinmima);
		svcCont = "0";
		strValue = ContactService.SendOpenRequest(svcCont, param,
				"http://server.example/test.ashx");
		try {
			resultJSON = new JSONObject(strValue);
			// The reply must be a JSON object whose "Table" array holds at least one object; an
			// empty array makes getJSONObject(0) throw.
			resultArray = resultJSON.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONObject obj = resultArray.getJSONObject(0);
		String resultMessage1 = obj.getString("msg");
		String resultCode1 = obj.getString("code");
		// Both values are read before either field is set, so a reply missing "msg" or "code"
		// changes neither field.
		resultCode = resultCode1;
		resultMessage = resultMessage1;

	}

	/**
	 * Same check as the tab screen: true only when the active network is present, connected and in
	 * the CONNECTED state.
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
