/*
 * Lists the logged-in user's waybills. When a network is available, a worker thread calls
 * getTestSrvInfo, which sends request "69" with the username. That method fills parallel arrays
 * with one index per returned row. Back on the UI thread, getData turns those arrays into row maps
 * in list, and the list view gets a shpjAdapter over them. Tapping a row opens hdpzActivity2 with
 * that row's tydh. A text view at the top right opens a PopWinShare popup sized to half the
 * screen, and the window is dimmed while the popup is shown.
 */
package com.melsaren.wanruisanfu.shouye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.shpjAdapter;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class hdpzActivity extends Activity {
    TextView hdpzgz;
    ListView listView;
    /**
     * Set to this in onCreate so other code can reach the latest instance. This class never resets
     * it.
     */
    public static hdpzActivity mainActivity = null;
    private PopWinShare popWinShare;
    ImageView back = null;
    /**
     * Row maps built by getData. onCreate clears the list before the load.
     */
    private List<Map<String,String>> list = new ArrayList();
    /**
     * Parallel arrays: index i in each one describes the same Table row. getTestSrvInfo allocates
     * them all with one length, and they stay null until a reply parses.
     */
    String[]tydh=null;
    String[]time=null;
    String[]fhr=null;
    String[]fhd=null;
    String[]shd=null;
    String[]nyr=null;
    String[]ztms1=null;
    String[]ztms2=null;
    String[]ztms3=null;
    String[]ztms4=null;
    String[]ztms=null;
    String[]sl=null;
    String[]dqztms=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huidanpaizhao);

        mainActivity = this;

        hdpzgz = (TextView) findViewById(R.id.tianjia);
        hdpzgz.setOnClickListener(new View.OnClickListener() {                            //右上角菜单弹出事件
            @Override
            public void onClick(View view) {
                // The popup is built lazily on the first tap and then reused. Its listeners are
                // attached only when it is created.
                if (popWinShare == null) {
                    //自定义的单击事件
                    OnClickLintener onClickListener = new OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    //获取屏幕宽高
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    // Sized to half the screen in pixels; for example, a 1080 by 1920 screen gives
                    // a 540 by 960 popup.
                    popWinShare = new PopWinShare(hdpzActivity.this, onClickListener
                            , screenWidth / 2, screenHeight / 2);
                    //监听窗口的焦点事件，点击窗口外面则取消显示
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            // The popup is dismissed as soon as its content view loses focus.
                            if (!hasFocus) {
                                popWinShare.dismiss();
                            }
                        }
                    });
                    //设置背景颜色变暗
                    setBackgroundAlpha(0.5f);
                    //设置窗口关闭监听
                    popWinShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setBackgroundAlpha(1f);
                        }
                    });
                }
                // The popup is made focusable before it is shown, so it takes focus and the focus
                // listener can see it lose focus.
                popWinShare.setFocusable(true);
                popWinShare.showAsDropDown(hdpzgz, 0, 0);
                popWinShare.update();
            }
        });

        listView = (ListView) findViewById(R.id.listview);
        list.clear();
        if (!isNetworkAvailable(this)) {                                             //如果不可用，提示网络错误
            // Without a connection, no request is sent, the list stays empty and no adapter is
            // set.
            Toast.makeText(hdpzActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on a worker thread. Views may only be changed on the main thread,
            // so the list is built inside runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        // On a JSONException the arrays keep their earlier values, which are null
                        // on the first load, and getData then adds no rows.
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<Map<String, String>> items = getData();
                            // This shpjAdapter replaces the SimpleAdapter that getData set; both
                            // use the same list of maps.
                            listView.setAdapter(new shpjAdapter(hdpzActivity.this, items));
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ListView clickedList = (ListView) parent;
                                    // The clicked item is the row map itself, and its "tydh" value
                                    // is passed to hdpzActivity2 in the bundle.
                                    Map<String, String> row = (Map<String, String>) clickedList.getItemAtPosition(position);
                                    String rowTydh = row.get("tydh");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tydh", rowTydh);
                                    Intent intent = new Intent(hdpzActivity.this, hdpzActivity2.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }).start();
        }

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //设置屏幕背景透明效果
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // This sets the activity window's alpha: 0.5 dims it for the popup and 1 restores it.
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }

    public List<Map<String, String>> getData() {

        // tydh is null when the reply never parsed. In that case list stays as it was and only the
        // adapter is reset.
        if (tydh != null) {
            for (int i = 0; i < tydh.length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tydh", tydh[i]);
                // The "time" key takes the reformatted date from nyr, not the raw time value. It
                // is null when that date failed to parse.
                map.put("time", nyr[i]);
                map.put("fhr", fhr[i]);
                map.put("fhd", fhd[i]);
                map.put("shd", shd[i]);
                map.put("ztms", ztms[i]);
                map.put("sl", sl[i]);
                // Rows are appended, not replaced, so calling this twice without clearing list
                // would show each row twice.
                list.add(map);
            }
        }
        // The seven keys map in order onto the seven view ids; for example, "sl" fills R.id.sl.
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.activity_shpj, new String[]{"tydh", "time", "fhr", "fhd", "shd", "ztms", "sl"},
                new int[]{R.id.textView53, R.id.textView54, R.id.fhr, R.id.textView56, R.id.textView57, R.id.ztms, R.id.sl});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return list;
    }

    /**
     * This listener is handed to PopWinShare. Its onClick is empty, so taps on the popup do
     * nothing here.
     */
    class OnClickLintener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    private void getTestSrvInfo() throws JSONException {
        List<String> arg = new ArrayList();
        arg.add("69");                                                                                                                                          //0
        // This request is keyed by the username, while the requests in fuli are keyed by the
        // numeric id.
        arg.add(((MyApplication) getApplication()).getUsename());

        String result = ContactService.SendOpenRequest("0", arg, "http://service.example/commOut.ashx");
        JSONArray jarray = null;
        try {
            JSONObject jsonobject;
            jsonobject = new JSONObject(result);
            jarray = jsonobject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<String> tydhList = new ArrayList<String>();
        List<String> tyrqList = new ArrayList<String>();
        List<String> tyrmcList = new ArrayList<String>();
        List<String> ztms1List = new ArrayList<String>();
        List<String> ztms2List = new ArrayList<String>();
        List<String> ztms3List = new ArrayList<String>();
        List<String> ztms4List = new ArrayList<String>();
        List<String> dqztmsList = new ArrayList<String>();
        List<String> gsdmsList = new ArrayList<String>();
        List<String> mddmsList = new ArrayList<String>();
        List<String> slList = new ArrayList<String>();


        // If the reply failed to parse, jarray is null and no array is reassigned.
        if (jarray != null) {
            for (int i = 0; i < jarray.length(); i++) {
                // A missing column makes getString throw JSONException, which leaves this method
                // before the arrays are allocated and so keeps the old ones.
                JSONObject json = jarray.getJSONObject(i);
                tydhList.add(json.getString("TYDH"));                                        //提运单号
                tyrqList.add(json.getString("TYRQ"));                                      //提运日期
                tyrmcList.add(json.getString("TYRMC"));                                     //提运人名称
                dqztmsList.add(json.getString("DQZTMS"));                                      //当前状态描述
                ztms1List.add(json.getString("ZTMS1"));                                      //状态描述1
                ztms2List.add(json.getString("ZTMS2"));                                     //状态描述2
                ztms3List.add(json.getString("ZTMS3"));                                      //状态描述3
                ztms4List.add(json.getString("ZTMS4"));                                     //状态描述4
                gsdmsList.add(json.getString("GSDMS"));                                      //提货地址
                mddmsList.add(json.getString("MDDMS"));                                     //运往地址
                slList.add(json.getString("SL"));
            }

            // Every list gets exactly one entry per row in the loop above, so tydhList's size fits
            // them all.
            int size = tydhList.size();
            // All arrays are allocated after the loop, so they are replaced only once every row
            // has been read.
            tydh = new String[size];
            time = new String[size];
            fhr = new String[size];
            dqztms = new String[size];
            ztms1 = new String[size];
            ztms2 = new String[size];
            ztms3 = new String[size];
            ztms4 = new String[size];
            ztms = new String[size];
            fhd = new String[size];
            shd = new String[size];
            nyr = new String[size];
            sl = new String[size];

            for (int a = 0; a < size; a++) {
                tydh[a] = tydhList.get(a);                                     //放到String型数组
                time[a] = tyrqList.get(a);
                fhr[a] = tyrmcList.get(a);
                dqztms[a] = dqztmsList.get(a);
                ztms1[a] = ztms1List.get(a);
                ztms2[a] = ztms2List.get(a);
                ztms3[a] = ztms3List.get(a);
                ztms4[a] = ztms4List.get(a);
                // The cascade takes the last non-empty value among ZTMS1 to ZTMS4, but stops at
                // the first empty one. For example, values "a", "b", "", "d" give "b".
                if (!ztms1[a].equals("")) {
                    ztms[a] = ztms1[a];
                    if (!ztms2[a].equals("")) {
                        ztms[a] = ztms2[a];
                        if (!ztms3[a].equals("")) {
                            ztms[a] = ztms3[a];
                            if (!ztms4[a].equals("")) {
                                ztms[a] = ztms4[a];
                            }
                        }
                    }
                }
                // ztms[a] then takes the row's DQZTMS value, and that is the value getData shows
                // under "ztms".
                ztms[a] = dqztms[a];
                fhd[a] = gsdmsList.get(a);
                shd[a] = mddmsList.get(a);
                sl[a] = slList.get(a);
                // Parsing a yyyy/MM/dd prefix and formatting it back pads a one-digit month or day
                // with a zero and drops any text after the date. An unparseable value leaves
                // nyr[a] null.
                DateFormat ym = new SimpleDateFormat("yyyy/MM/dd");
                Date dateTime = null;
                try {
                    dateTime = ym.parse(time[a]);
                    nyr[a] = ym.format(dateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
    }




    /**
     * 判断网络连接是否可用
     *
     * @param context 上下文
     * @return 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // 得到连接管理对象
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when the connectivity service exists, an active network is present and
        // connected, and its state is CONNECTED.
        if (conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
