/*
 * Fetches consignment rows for the current username and customer code from a remote service and
 * shows them in a list whose rows open a detail screen. onCreate checks connectivity, then on a
 * worker thread getTestSrvInfo sends the request and fills parallel per-row arrays; afterwards the
 * UI thread calls getData to turn those arrays into row maps in the shared list and binds them to
 * the ListView. The arrays must be filled before getData reads them, which the thread order
 * guarantees; if they stay null, the list shows no rows. Tapping a row passes its order number to
 * woshoude2.
 */
package com.melsaren.wanruisanfu.shouye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.woshoudeAdapter;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我收到的托运单界面
public class woshoude extends Activity {
    ListView listView;
    /**
     * Footer view that is emptied once the rows are bound.
     */
    RelativeLayout relativeLayout;

    ImageView imageView2=null,back=null;

    /**
     * Row maps shared by getData and the adapters; getData appends to it, so it is cleared in
     * onCreate before each load.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    /**
     * Parallel arrays: index i in each holds the same row of the response, and all are sized
     * together in getTestSrvInfo.
     */
    String[] tydh = null, time = null, fhr = null, dqztms=null,
            ztms1 = null, ztms2 = null, ztms3 = null, ztms4 = null, ztms = null, fhd = null, shd = null, nyr = null,sl=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woshoude);
        relativeLayout= (RelativeLayout) findViewById(R.id.ll_footer);
        listView= (ListView) findViewById(R.id.listview);
        // Start from an empty list so rows from an earlier load are not duplicated when getData
        // appends.
        list.clear();
        if (isNetworkAvailable(this) == true) {

            // The request runs off the main thread, because Android does not allow network calls
            // on the UI thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // A JSONException here means a row lacked a field; the arrays are assigned
                        // only after every row is read, so they stay null and the list ends up
                        // empty.
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // View changes must happen on the UI thread, and this runs only after
                    // getTestSrvInfo has returned.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            List<Map<String, String>> items = getData();
                            woshoudeAdapter adapter=new woshoudeAdapter(woshoude.this,items);
                            listView.setAdapter(adapter);
                            // Emptying the footer once the list is bound removes whatever it
                            // showed during loading.
                            relativeLayout.removeAllViews();
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ListView listView=(ListView)parent;
                                    // The adapter's items are the row maps from getData, so the
                                    // order number is read back under the key "tydh".
                                    Map<String,String> map=(Map<String,String>)listView.getItemAtPosition(position);
                                    String tydh=map.get("tydh");
                                    Bundle bundle=new Bundle();
                                    bundle.putString("tydh",tydh);
                                    Intent intent=new Intent(woshoude.this,woshoude2.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }
                            });

                        }
                    });

                }
            }).start();
        } else {
            // With no connection, nothing is requested and the list stays empty.
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        back= (ImageView) findViewById(R.id. back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds one map per row from the parallel arrays and appends it to list; when tydh is null,
     * no rows are added. The "time" key takes the reformatted date in nyr, not the raw value, and
     * the status shown comes from dqztms.
     */
    public List<Map<String, String>> getData() {
        if (tydh != null) {
            for (int i = 0; i < tydh.length; i++) {

                Map<String, String> map = new HashMap<String, String>();

                map.put("tydh", tydh[i]);
                map.put("time", nyr[i]);
                map.put("fhr", fhr[i]);

                map.put("fhd", fhd[i]);
                map.put("shd", shd[i]);
                map.put("ztms", dqztms[i]);
                map.put("sl", sl[i]);

                list.add(map);

            }
        }
        // The keys are matched by position to the view ids, so "sl" fills R.id.sl in each row
        // layout.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, list, R.layout.activity_woshoude1,
                new String[]{"tydh", "time", "fhr", "fhd", "shd", "ztms","sl"},
                new int[]{R.id.textView53, R.id.textView54, R.id.fhr, R.id.textView56, R.id.textView57, R.id.ztms,R.id.sl});
        listView.setAdapter(simpleAdapter);
        simpleAdapter.notifyDataSetChanged();
        return list;
    }

    private void getTestSrvInfo() throws JSONException {
        JSONArray data = null;
        JSONObject Json;
        String s = null;
        List<String> params = new ArrayList<String>();
        // The request parameters are positional: the value "31", then the username, then the
        // customer code.
        params.add("31");
        MyApplication appState = (MyApplication) this
                .getApplication();

        params.add(appState.getUsename());// 以用户名作为参数
        params.add(appState.getKhbm());// 以客户编码作为参数

        s = ContactService.SendOpenRequest("0", params,
                "http://port.example/commOut.ashx");
        // 解析发送请求的接收值
        try {
            Json = new JSONObject(s);
            // If parsing fails, data stays null and the arrays keep their previous values, which
            // are null on a first load.
            data = Json.getJSONArray("Table");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> tydhList = new ArrayList<String>();
        List<String> tyrqList = new ArrayList<String>();
        List<String> tyrmcList = new ArrayList<String>();

        List<String> dqztmsList = new ArrayList<String>();
        List<String> gsdmsList = new ArrayList<String>();
        List<String> ztms1List = new ArrayList<String>();
        List<String> ztms2List = new ArrayList<String>();
        List<String> ztms3List = new ArrayList<String>();
        List<String> ztms4List = new ArrayList<String>();
        List<String> mddmsList = new ArrayList<String>();
        List<String> slList = new ArrayList<String>();


        // Each response field is first gathered into its own list so that the arrays can be sized
        // exactly to the row count.
        if (data != null) {
            for (int index = 0; index < data.length(); index++) {
                JSONObject jsonObject = data.getJSONObject(index);
                tydhList.add(jsonObject.getString("TYDH"));
                tyrqList.add(jsonObject.getString("TYRQ"));
                tyrmcList.add(jsonObject.getString("TYRMC"));
                dqztmsList.add(jsonObject.getString("DQZTMS"));
                ztms1List.add(jsonObject.getString("ZTMS1"));
                ztms2List.add(jsonObject.getString("ZTMS2"));
                ztms3List.add(jsonObject.getString("ZTMS3"));
                ztms4List.add(jsonObject.getString("ZTMS4"));
                gsdmsList.add(jsonObject.getString("GSDMS"));
                mddmsList.add(jsonObject.getString("MDDMS"));
                slList.add(jsonObject.getString("SL"));

            }
            int size = tydhList.size();
            tydh = new String[size];
            time = new String[size];
            fhr = new String[size];
            dqztms=new String[size];
            ztms1 = new String[size];
            ztms2 = new String[size];
            ztms3 = new String[size];
            ztms4 = new String[size];
            ztms = new String[size];
            fhd = new String[size];
            shd = new String[size];
            nyr = new String[size];
            sl = new String[size];

            for (int x = 0; x < size; x++) {
                tydh[x] = tydhList.get(x);
                time[x] = tyrqList.get(x);
                fhr[x] = tyrmcList.get(x);
                dqztms[x]=dqztmsList.get(x);
                ztms1[x] = ztms1List.get(x);
                ztms2[x] = ztms2List.get(x);
                ztms3[x] = ztms3List.get(x);
                ztms4[x] = ztms4List.get(x);
                // Picks the last filled status in the chain ZTMS1 to ZTMS4, stopping at the first
                // empty one. For example, "a", "b", "", "d" gives "b", because the empty ZTMS3
                // stops the chain before ZTMS4. When ZTMS1 is empty, ztms[x] stays null.
                if (ztms1[x].equals("") != true) {
                    ztms[x] = ztms1[x];

                    if (ztms2[x].equals("") != true) {
                        ztms[x] = ztms2[x];

                        if (ztms3[x].equals("") != true) {
                            ztms[x] = ztms3[x];

                            if (ztms4[x].equals("") != true) {
                                ztms[x] = ztms4[x];
                            }
                        }
                    }
                }
                fhd[x] = gsdmsList.get(x);
                shd[x] = mddmsList.get(x);
                sl[x]=slList.get(x);
                //修改日期格式
                DateFormat format=new SimpleDateFormat("yyyy/MM/dd");
                try {
                    // Parsing and then formatting with the same pattern normalises the date, so a
                    // one-digit month or day gets a leading zero. Text after the date, such as a
                    // time, is dropped because parse reads only from the start of the string. When
                    // parsing fails, nyr[x] stays null.
                    nyr[x]=format.format(format.parse(time[x]));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 判断网络是否是可用的.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Returns true only when an active network exists and reports itself connected; a
            // missing ConnectivityManager or active network gives false.
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }


}
