/*
 * Lets the user change their password. The button handler checks the network and that both
 * new-password entries match, then a background thread sends the user id, the old password and the
 * new one through getTestSrvInfo. That call stores the reply's msg and code in fields, and the
 * UI-thread callback reads them afterwards. On code "1000" the keys login_password, isjizhumima
 * and iszddenglu are removed, the denglu activity opens, and this screen and wode.wodeActivity are
 * finished. Any other code only shows the message.
 */
package com.melsaren.wanruisanfu.wode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.shouyemian.denglu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class xiugaimima extends Activity {
	ImageView back = null;
	Button denglu = null;
	/**
	 * message and resultCode are written on the background thread and read on the UI thread. If a
	 * call fails before assigning them, they keep their earlier values, or null.
	 */
	String yhymm, newmm, message, resultCode;
	int yhid;
	EditText yuanpwd, newpwd1, newpwd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugaimima);
		yuanpwd = (EditText) findViewById(R.id.editText3);
		newpwd1 = (EditText) findViewById(R.id.editText2);
		newpwd2 = (EditText) findViewById(R.id.editText1);
		denglu = (Button) findViewById(R.id.denglu);
		back = (ImageView) findViewById(R.id.back);

		// The user id is read once when the screen is created and reused for every request.
		yhid = ((MyApplication) xiugaimima.this.getApplication()).getId();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				xiugaimima.this.finish();

			}

		});
		denglu.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(xiugaimima.this)) {
					yhymm = yuanpwd.getText().toString();
					newmm = newpwd1.getText().toString();
					// A mismatch stops here before any request is sent; two empty entries are
					// equal, so two blank fields pass this check.
					if (!newmm.equals(newpwd2.getText().toString())) {
						Toast.makeText(xiugaimima.this, "两次密码输入不相同！",
								Toast.LENGTH_SHORT).show();
						return;
					}
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// A JSON error is only logged; the UI step still runs and acts on
								// whatever resultCode and message hold.
								getTestSrvInfo(yhid, yhymm, newmm);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							xiugaimima.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// The constant comes first, so a null resultCode from a failed
									// reply takes the else branch instead of throwing.
									if ("1000".equals(resultCode)) {
										SharedPreferences sp = getSharedPreferences("saveUserNamePwd",
												Context.MODE_PRIVATE);
										SharedPreferences.Editor et = sp.edit();
										et.remove("login_password");
										et.remove("isjizhumima");
										et.remove("iszddenglu");
										// commit writes the removals synchronously before the next
										// screen is started.
										et.commit();
										Toast.makeText(xiugaimima.this, message,
												Toast.LENGTH_SHORT).show();
										Intent intent = new Intent();
										intent.setClass(xiugaimima.this, denglu.class);
										xiugaimima.this.startActivity(intent);
										xiugaimima.this.finish();
										// Also finishes the activity held in wode's static
										// wodeActivity field.
										wode.wodeActivity.finish();
									} else {
										Toast.makeText(xiugaimima.this, message,
												Toast.LENGTH_SHORT).show();
									}

								}

							});
						}

					}).start();

				} else {
					Toast.makeText(xiugaimima.this, "网络错误，请检查网络！",
							Toast.LENGTH_SHORT).show();
				}
			}

		});

	}

	private void getTestSrvInfo(int id, String yhymm, String newmm)
			throws JSONException {
		String resultData = "";
		List<String> arrayTemp = new ArrayList<String>();
		arrayTemp.add("7"); // 更新密码

		arrayTemp.add(String.valueOf(id)); // 用户ID
		arrayTemp.add(yhymm); // 原密码
		arrayTemp.add(newmm); // 新密码

		resultData = ContactService.SendOpenRequest("0", arrayTemp,
				"http://service.example/test.ashx");

		JSONObject jsonObjectAll = null;
		JSONArray jsonArrayTemp = null;
		try {
			jsonObjectAll = new JSONObject(resultData);
			jsonArrayTemp = jsonObjectAll.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Without a parsed "Table" array the method returns and the fields keep their earlier
		// values.
		if (jsonArrayTemp == null) {
			return;
		}
		// Only the first row is read; an empty array makes getJSONObject(0) throw, and the
		// thread's catch handles it.
		JSONObject jsonObjectTemp = jsonArrayTemp.getJSONObject(0);
		message = jsonObjectTemp.getString("msg");
		resultCode = jsonObjectTemp.getString("code");

	}

	/**
	 * The same test as on the points screen: true only when an active network reports both
	 * isConnected and the CONNECTED state.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.isConnected())
					&& (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
				return true;
			}
		}
		return false;
	}
}
