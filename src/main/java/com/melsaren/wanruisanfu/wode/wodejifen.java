/*
 * Shows the user's available points, taken from the application object, and lists point records
 * fetched from a remote service in a grid. When the network check passes, a background thread
 * calls getTestSrvInfo, which fills the parallel arrays type, name, sum and time from the reply's
 * "Table" array. The thread then posts to the UI thread, which builds row maps through getData and
 * puts them on the grid. The arrays are written off the UI thread and read only after that write,
 * so getData must run after getTestSrvInfo. The back icon closes the screen and the djqd text
 * opens cs_meiriqiandao.
 */
package com.melsaren.wanruisanfu.wode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.GridViewadapterwodejifen;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wodejifen extends Activity {
	ImageView back = null;
	private GridView gv;
	TextView keyongjifen, djqd, qiandao;
	/**
	 * Row maps for the grid; getData appends to this list instead of replacing it.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	/**
	 * Parallel arrays that share an index, one slot per record; they stay null until a reply with
	 * a "Table" array has been parsed.
	 */
	String[] type=null;
	String[] name=null;
	String[] sum=null;
	String[] time=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodejifen);
		keyongjifen = (TextView) findViewById(R.id.kyjifen);
		MyApplication myApp = (MyApplication) wodejifen.this.getApplication();
		keyongjifen.setText(myApp.getJifen());
		gv = (GridView) findViewById(R.id.radioGroup);

		if (isNetworkAvailable(wodejifen.this)) {

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// A JSON error here is only logged, and the arrays are left as they were;
						// the UI step below still runs.
						getTestSrvInfo();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					wodejifen.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Cleared first because getData adds to this same list, so a rebuild
							// would otherwise repeat rows.
							list.clear();

							list = getData();
							GridViewadapterwodejifen gridViewadapterwodejifen = new GridViewadapterwodejifen(
									wodejifen.this, list);

							gv.setAdapter(gridViewadapterwodejifen);
						}

					});
				}

			}).start();
		} else {
			// With no usable network nothing is fetched and the grid stays empty; the back and
			// djqd listeners below are still set.
			Toast.makeText(wodejifen.this, "网络错误，请检查网络！",
					Toast.LENGTH_SHORT).show();
		}

		back = (ImageView) findViewById(R.id.back);

		back = (ImageView) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wodejifen.this.finish();

			}
		});

		djqd = (TextView) findViewById(R.id.djqd);
		djqd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(wodejifen.this,
						cs_meiriqiandao.class);
				wodejifen.this.startActivity(intent);
			}
		});

	}

	/**
	 * Turns the parallel arrays into maps keyed by the item layout's field names; if no reply has
	 * been parsed, the list is returned unchanged. It also puts a SimpleAdapter on the grid, which
	 * the caller in onCreate then replaces with its own adapter.
	 */
	public List<Map<String, String>> getData() {
		if (name != null) {

			// The loop length comes from name, and sum and time are read at the same index; this
			// holds because getTestSrvInfo sizes all four arrays from one count.
			for (int i = 0; i < name.length; i++) {
				Map<String, String> map = new HashMap<String, String>();

				map.put("jifen", sum[i]);
				map.put("time", time[i]);
				map.put("textView1", name[i]);

				list.add(map);
			}
			String[] from = { "jifen", "time", "textView1" };
			int[] to = { R.id.jifen, R.id.time, R.id.textView1 };

			SimpleAdapter adapter = new SimpleAdapter(wodejifen.this, list,
					R.layout.wodejinfenitem, from, to);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		return list;

	}

	private void getTestSrvInfo() throws JSONException {
		String resultData = "";
		List<String> arrayTemp = new ArrayList<String>();
		arrayTemp.add("21");
		MyApplication myApp = (MyApplication) wodejifen.this.getApplication();
		// Request arguments in order: a fixed leading value, then the logged-in user's id from the
		// application object.
		arrayTemp.add(String.valueOf(myApp.getId()));
		resultData = ContactService.SendOpenRequest("0", arrayTemp,
				"http://service.example/commOut.ashx");
		JSONObject jsonObjectAll = null;
		JSONArray jsonArrayTemp = null;
		JSONObject jsonObjectTemp = null;
		try {
			// If the reply is not JSON or has no "Table" array, the error is logged and
			// jsonArrayTemp stays null, so the arrays below are never assigned.
			jsonObjectAll = new JSONObject(resultData);
			jsonArrayTemp = jsonObjectAll.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ArrayList<String> typeList = new ArrayList<String>();
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> sumList = new ArrayList<String>();
		ArrayList<String> timeList = new ArrayList<String>();
		if (jsonArrayTemp != null) {
			for (int i = 0; i < jsonArrayTemp.length(); i++) {
				jsonObjectTemp = jsonArrayTemp.getJSONObject(i);
				// getString throws if a field is missing; that leaves the method before the arrays
				// are assigned, and the thread's catch handles it.
				typeList.add(jsonObjectTemp.getString("INTEGRAL_TYPE"));
				nameList.add(jsonObjectTemp.getString("INTEGRAL_NAME"));
				sumList.add(jsonObjectTemp.getString("INTEGRAL_SUM"));
				timeList.add(jsonObjectTemp.getString("INTEGRAL_TIME"));

			}
			int len = typeList.size();
			type = new String[len];
			name = new String[len];
			sum = new String[len];
			time = new String[len];
			for (int i = 0; i < len; i++) {
				type[i] = typeList.get(i);
				name[i] = nameList.get(i);
				sum[i] = sumList.get(i);
				time[i] = timeList.get(i);
			}
			// Records of type "1" get a leading plus sign, for example a sum of "5" becomes "+5";
			// records of other types show the sum as sent.
			for (int i = 0; i < len; i++) {
				if (type[i].equals("1")) {
					sum[i] = "+"+sum[i];
				}
			}
		}

	}

	// 判断网络是否可用

	public static boolean isNetworkAvailable(Context context) {
		// Returns true only when an active network exists and it reports both isConnected and the
		// CONNECTED state; a missing service or no active network gives false.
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
