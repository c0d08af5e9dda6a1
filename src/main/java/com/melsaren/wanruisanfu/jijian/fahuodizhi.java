/*
 * Fetches a list of shipping records from a remote service, lets the user narrow it by typing in
 * the search box, and returns the tapped record to the activity that started this one. Each load
 * runs on a new worker thread. getTestSrvInfo fetches the full list and getTestSrvInfo1 fetches
 * search results; each sends the request, parses the "Table" array, and posts a UI task that
 * replaces the parallel field arrays. The same worker thread then posts a second UI task that
 * rebuilds the list through getData, so the UI queue runs any swap before that rebuild. A tap
 * stores the record's code, id and click count in MyApplication, saves display text to the
 * "jjsetting" preferences, and finishes with result code 1 and the record's fields as extras.
 */
package com.melsaren.wanruisanfu.jijian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.dzAdapter;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The field arrays and the shared list are read and replaced only on the UI thread. Worker threads
 * reach them only through tasks posted with runOnUiThread, so no two threads touch them at once.
 */
public class fahuodizhi extends Activity {
    private ListView listView;
    /**
     * One backing list is reused across refreshes. Each refresh clears it, getData appends one map
     * per record, and every adapter set here is handed this same object.
     */
    private List<Map<String, String>> list =new ArrayList<Map<String, String>>();
    TextView tianjia=null;
    SearchView searchView;
    ImageView imageView=null;


    /**
     * Parallel arrays with one slot per record from the last accepted response. dizhi holds
     * ADDRS_INFO, xxdizhi ADDRS_DTL, dianhua ADDRS_PHONE, dzbm ADDRS_NO, fhdw ADDRS_DW, fhname
     * ADDRS_NAME, fhdqjc ADDRS_DQJC, djcishu ADDRS_CLICK and id ID, and index i in every array
     * belongs to the same record. They stay null until the first swap, and getData treats that as
     * no records.
     */
    String[] dizhi = null;
    String[] dianhua=null;
    String[] xxdizhi=null;
    String[] dzbm=null;
    String[] fhdw=null;
    String[] fhname=null;
    String[] fhdqjc=null;
    /**
     * moren holds the raw ADDRS_DFT flag. mrshuju holds the label derived from it: "默认地址" when the
     * flag is "1", otherwise null. Only mrshuju reaches the list maps, under the key "moren".
     */
    String[] moren=null;
    String[] mrshuju=null;
    String[] djcishu = null;
    String[] id=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fahuodizhi);
        //没网提醒
        if (!isNetworkAvailable(fahuodizhi.this)) {
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }


        //有网执行
        if (isNetworkAvailable(fahuodizhi.this)) {
            // The fetch waits on network I/O, so it runs off the UI thread. If parsing a row
            // throws a JSONException, it is caught here and the rebuild below is still posted.
            // That rebuild then shows whatever arrays were already in place, which is an empty
            // list after a failed first load.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //执行方法
                    try {
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This task is posted after any swap task that getTestSrvInfo posted from this
                    // same thread. The UI queue therefore runs the swap first, and this rebuild
                    // sees the new arrays.
                    runOnUiThread(new Runnable() {
                        @Override //异步更新界面
                        public void run() {



                            // getData only appends, so the shared list must be cleared first.
                            // Without the clear, two refreshes over 3 records would show 6 rows.
                            listView = (ListView) findViewById(R.id.listview);
                            list.clear();
                            listView.setTextFilterEnabled(true);

                            // getData also sets a SimpleAdapter on listView. The next line
                            // replaces it at once with a dzAdapter over the same list.
                            List<Map<String, String>> list = getData();
                            listView.setAdapter(new dzAdapter(fahuodizhi.this, list));


                            // The listener is attached again on every refresh. The cast assumes
                            // that the adapter's item at a position is one of the maps built by
                            // getData.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //取出点击项数据
                                    Map<String, String> item = (Map<String, String>) ((ListView) parent).getItemAtPosition(position);

                                    // These keys match the ones getData puts. The "moren" label is
                                    // the only key not read here.
                                    String dizhi = item.get("dizhi");
                                    String dianhua = item.get("dianhua");
                                    String dizhixiangxi = item.get("xiangxidizhi");
                                    String dzbm = item.get("dzbm");
                                    String fhdw = item.get("fhdw");
                                    String fhname=item.get("fhname");
                                    String fhdqjc=item.get("fhdqjc");
                                    String djcishu=item.get("djcishu");
                                    String id1=item.get("id");



                                    //设置地址编码
                                    MyApplication userApplication = (MyApplication) getApplication();
                                    // The record code, the id and the ADDRS_CLICK value are kept
                                    // on the MyApplication instance, so they remain available
                                    // after this activity finishes.
                                    userApplication.setDzbm(dzbm);
                                    userApplication.setFhid(id1);
                                    userApplication.setFhdjcs(djcishu);

                                    // The "jjsetting" entries hold ready-to-show text. "dizhi"
                                    // receives the record's fhname, and the other two entries get
                                    // labelled strings. For example, dizhi "A区" with detail "5号"
                                    // gives xxdizhi "详细地址：A区 5号". A null field is joined in as the
                                    // text "null".
                                    SharedPreferences sp = getSharedPreferences("jjsetting", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit = sp.edit();
                                    edit.putString("dizhi", fhname);
                                    edit.putString("dianhua", "电话：" + dianhua);
                                    edit.putString("xxdizhi", "详细地址：" + dizhi + " " + dizhixiangxi);
                                    // commit writes the changes synchronously, so they are stored
                                    // before finish runs below.
                                    edit.commit();//执行    保存

                                    //传数据
                                    Bundle bundle = new Bundle();
                                    // The extras carry seven fields. The id and the click count go
                                    // only to MyApplication, not into the result.
                                    bundle.putString("dizhi", dizhi);
                                    bundle.putString("dianhua", dianhua);
                                    bundle.putString("xiangxidizhi", dizhixiangxi);
                                    bundle.putString("dzbm", dzbm);
                                    bundle.putString("fhdw", fhdw);
                                    bundle.putString("fhname", fhname);
                                    bundle.putString("fhdqjc", fhdqjc);

                                    Intent intent = new Intent();
                                    intent.putExtras(bundle);
                                    // The caller receives result code 1 together with these
                                    // extras. Leaving through the back image or the add button
                                    // never calls setResult, so the caller gets RESULT_CANCELED in
                                    // those cases.
                                    setResult(1, intent);
                                    fahuodizhi.this.finish();
                                }
                            });

                        }
                    });
                }
            }).start();
        } else {
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        // This lookup runs after the worker thread has started, but that is not a problem. The
        // worker's UI tasks read searchView on the UI thread, and they can only run after onCreate
        // returns, by which time the field is set.
        searchView = (SearchView) findViewById(R.id.searchView);

        //输入过程中执行，搜索发货地址
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {//输入完回车执行，暂不用
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {//键入时候执行
                // Each keystroke starts its own worker thread, and none of them is cancelled, so
                // several requests can be in flight at once. The guards in getTestSrvInfo and
                // getTestSrvInfo1 drop any swap whose text no longer matches the box.
                if (isNetworkAvailable(fahuodizhi.this)) {

                    // Non-empty text runs the op code 39 search. The empty-text branch below is
                    // the complement, so each keystroke with a network starts exactly one thread.
                    if (!TextUtils.isEmpty(newText)) {
                        //有网执行
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //执行方法
                                try {
                                    // newText is captured by the inner class, and getTestSrvInfo1
                                    // compares it with the box text before swapping. For example,
                                    // if the user types "a" and then "ab", and the "a" response
                                    // lands while "ab" is shown, that swap is skipped. The rebuild
                                    // posted after it still redraws the current arrays.
                                    getTestSrvInfo1(newText);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override //异步更新界面
                                    public void run() {



                                        // This is the same rebuild and tap handling as the initial
                                        // load in onCreate, applied to whatever arrays are current
                                        // when it runs.
                                        listView = (ListView) findViewById(R.id.listview);
                                        list.clear();
                                        listView.setTextFilterEnabled(true);

                                        List<Map<String, String>> list = getData();
                                        listView.setAdapter(new dzAdapter(fahuodizhi.this, list));


                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                //取出点击项数据
                                                Map<String, String> item = (Map<String, String>) ((ListView) parent).getItemAtPosition(position);

                                                String dizhi = item.get("dizhi");
                                                String dianhua = item.get("dianhua");
                                                String dizhixiangxi = item.get("xiangxidizhi");
                                                String dzbm = item.get("dzbm");
                                                String fhdw = item.get("fhdw");
                                                String fhname=item.get("fhname");
                                                String fhdqjc=item.get("fhdqjc");
                                                String djcishu=item.get("djcishu");
                                                String id1=item.get("id");



                                                //设置地址编码
                                                MyApplication userApplication = (MyApplication) getApplication();
                                                userApplication.setDzbm(dzbm);
                                                userApplication.setFhid(id1);
                                                userApplication.setFhdjcs(djcishu);

                                                SharedPreferences sp = getSharedPreferences("jjsetting", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor edit = sp.edit();
                                                edit.putString("dizhi", fhname);
                                                edit.putString("dianhua", "电话：" + dianhua);
                                                edit.putString("xxdizhi", "详细地址：" + dizhi + " " + dizhixiangxi);
                                                edit.commit();//执行    保存

                                                //传数据
                                                Bundle bundle = new Bundle();
                                                bundle.putString("dizhi", dizhi);
                                                bundle.putString("dianhua", dianhua);
                                                bundle.putString("xiangxidizhi", dizhixiangxi);
                                                bundle.putString("dzbm", dzbm);
                                                bundle.putString("fhdw", fhdw);
                                                bundle.putString("fhname", fhname);
                                                bundle.putString("fhdqjc", fhdqjc);

                                                Intent intent = new Intent();
                                                intent.putExtras(bundle);
                                                setResult(1, intent);
                                                fahuodizhi.this.finish();
                                            }
                                        });

                                    }
                                });
                            }
                        }).start();

                    }
                    //空白输入时候
                    if (TextUtils.isEmpty(newText)) {
                        //有网执行
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //执行方法
                                try {
                                    // Clearing the box reloads the full list with op code 4. That
                                    // load's guard accepts the result only while the box is still
                                    // empty.
                                    getTestSrvInfo();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override //异步更新界面
                                    public void run() {



                                        // This is the same rebuild as above. If the guard dropped
                                        // the swap because the user typed again, the previous
                                        // arrays are redrawn.
                                        listView = (ListView) findViewById(R.id.listview);
                                        list.clear();
                                        listView.setTextFilterEnabled(true);

                                        List<Map<String, String>> list = getData();
                                        listView.setAdapter(new dzAdapter(fahuodizhi.this, list));


                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                //取出点击项数据
                                                Map<String, String> item = (Map<String, String>) ((ListView) parent).getItemAtPosition(position);

                                                String dizhi = item.get("dizhi");
                                                String dianhua = item.get("dianhua");
                                                String dizhixiangxi = item.get("xiangxidizhi");
                                                String dzbm = item.get("dzbm");
                                                String fhdw = item.get("fhdw");
                                                String fhname=item.get("fhname");
                                                String fhdqjc=item.get("fhdqjc");
                                                String djcishu=item.get("djcishu");
                                                String id1=item.get("id");



                                                //设置地址编码
                                                MyApplication userApplication = (MyApplication) getApplication();
                                                userApplication.setDzbm(dzbm);
                                                userApplication.setFhid(id1);
                                                userApplication.setFhdjcs(djcishu);

                                                SharedPreferences sp = getSharedPreferences("jjsetting", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor edit = sp.edit();
                                                edit.putString("dizhi", fhname);
                                                edit.putString("dianhua", "电话：" + dianhua);
                                                edit.putString("xxdizhi", "详细地址：" + dizhi + " " + dizhixiangxi);
                                                edit.commit();//执行    保存

                                                //传数据
                                                Bundle bundle = new Bundle();
                                                bundle.putString("dizhi", dizhi);
                                                bundle.putString("dianhua", dianhua);
                                                bundle.putString("xiangxidizhi", dizhixiangxi);
                                                bundle.putString("dzbm", dzbm);
                                                bundle.putString("fhdw", fhdw);
                                                bundle.putString("fhname", fhname);
                                                bundle.putString("fhdqjc", fhdqjc);

                                                Intent intent = new Intent();
                                                intent.putExtras(bundle);
                                                setResult(1, intent);
                                                fahuodizhi.this.finish();
                                            }
                                        });

                                    }
                                });
                            }
                        }).start();
                    }
                } else {
                    Toast.makeText(fahuodizhi.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the SearchView's default handling of text changes in
                // place.
                return false;
            }

        });



        tianjia=(TextView)findViewById(R.id.tianjia);
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button opens tianjiadizhi and finishes this activity without a result.
                // When offline, it only shows the toast and stays on this screen.
                if (isNetworkAvailable(fahuodizhi.this)) {
                    Intent intent=new Intent(fahuodizhi.this, tianjiadizhi.class);
                    startActivity(intent);
                    fahuodizhi.this.finish();
                }else{
                    Toast.makeText(fahuodizhi.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //返回
        imageView = (ImageView) findViewById(R.id.back);
        // The back image finishes without calling setResult, so no record is returned.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fahuodizhi.this.finish();
            }
        });





    }

    //地址列表
    public List<Map<String, String>> getData() {
            // Builds one map per index from the parallel arrays and appends it to the shared list.
            // If no response has been accepted yet (dizhi is null), the list is returned as the
            // caller left it, which is empty after the caller's clear. Every array has dizhi's
            // length, because the swap allocates all of them with the same num.
            if (dizhi != null) {
            for (int i = 0; i < dizhi.length; i++) {
                Map<String, String> map = new HashMap<String, String>();

                map.put("dizhi", dizhi[i]);
                map.put("dianhua", dianhua[i]);
                map.put("xiangxidizhi", xxdizhi[i]);
                map.put("dzbm", dzbm[i]);
                map.put("fhdw", fhdw[i]);
                map.put("fhname", fhname[i]);
                map.put("fhdqjc", fhdqjc[i]);
                map.put("moren", mrshuju[i]);
                map.put("djcishu",djcishu[i]);
                map.put("id",id[i]);

                list.add(map);
            }
        }
        // Binds four map keys to four views in each row of R.layout.activity_dizhiitem. The
        // callers replace this adapter right after getData returns.
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.activity_dizhiitem, new String[]{"dizhi", "dianhua", "dizhi xiangxidizhi", "moren"}, new int[]{R.id.textView31, R.id.textView41, R.id.textView42, R.id.moren});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return list;
    }
    //调用发货地址查询的接口
    private void getTestSrvInfo() throws JSONException {
        // Request parameters are positional: op code "4", then "0", then the user id from
        // MyApplication. getTestSrvInfo1 uses "39" and inserts the query text before the id.
        List<String> params = new ArrayList<String>();//只执行完一次方法再创建一次

        //获取操作码信息 参数设置
        params.add("4");//设置操作码
        params.add("0");
        MyApplication userApplication = (MyApplication)getApplication();

        params.add(String.valueOf(userApplication.getId()));
        String str = "http://api.shipping.example/commOut.ashx";
        // Runs synchronously on the worker thread and returns the response text. That text is
        // parsed as a JSON object whose "Table" array holds one object per record.
        String s = ContactService.SendOpenRequest("0",params,str);///执行方法



        //把字符串转化为json对象
        //传回来json字符串

        JSONArray jsonArray=null;
        // If the body does not parse, or "Table" is missing, jsonArray stays null. Then nothing is
        // posted, and the field arrays keep their previous contents.
        try {
            JSONObject o = new JSONObject(s);
            jsonArray=o.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //转化为json数组对象，先解json数组，再json对象，再具体key

        List<String> dizhi = new ArrayList<String>();
        // These local lists shadow the fields. Each row adds one value to every list, so index i
        // in each list belongs to the same row.
        List<String> xxdizhi = new ArrayList<String>();
        List<String> dianhua = new ArrayList<String>();
        List<String> dzbm = new ArrayList<String>();
        List<String> fhdw = new ArrayList<String>();
        List<String> fhname = new ArrayList<String>();
        List<String> fhdqjc = new ArrayList<String>();
        List<String> moren = new ArrayList<String>();
        List<String> djcishu = new ArrayList<String>();
        List<String> id=new ArrayList<>();
        if (jsonArray != null) {
            // getString throws a JSONException for a missing key. That exception leaves the method
            // before any swap is posted, so one bad row discards the whole response.
            for (int i = 0;i < jsonArray.length(); i++) {//json数组解析
                JSONObject temp = jsonArray.getJSONObject(i); //从json数组中取出json对象，temp是获取到的json数组的值
                //再取出需要json对象，依次添加进list集合
                dizhi.add(temp.getString("ADDRS_INFO"));
                xxdizhi.add(temp.getString("ADDRS_DTL"));
                dianhua.add(temp.getString("ADDRS_PHONE"));
                dzbm.add(temp.getString("ADDRS_NO"));
                fhdw.add(temp.getString("ADDRS_DW"));
                fhname.add(temp.getString("ADDRS_NAME"));
                fhdqjc.add(temp.getString("ADDRS_DQJC"));
                moren.add(temp.getString("ADDRS_DFT"));
                djcishu.add(temp.getString("ADDRS_CLICK"));
                id.add(temp.getString("ID"));
            }
            // num and the local lists are captured by the UI task. This thread does not touch the
            // lists again after posting, so the task reads them without overlap.
            int num = dizhi.size();//获取地址数量
            //在界面线程换数组；搜索框已有文字时结果已过时，不换
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A full-list response that arrives after the user has typed would overwrite
                    // the search results. It is therefore dropped while the box holds any text.
                    if (searchView.getQuery().length() > 0) {
                        return;
                    }
                    // All eleven arrays are replaced together in one UI task. As a result, getData
                    // never sees arrays of different lengths or a half-filled set.
                    fahuodizhi.this.dizhi=new String [num];
                    fahuodizhi.this.xxdizhi=new String [num];
                    fahuodizhi.this.dianhua=new String[num];
                    fahuodizhi.this.dzbm=new String[num];
                    fahuodizhi.this.fhdw=new String[num];
                    fahuodizhi.this.fhname=new String[num];
                    fahuodizhi.this.fhdqjc=new String[num];
                    fahuodizhi.this.moren=new String[num];
                    fahuodizhi.this.mrshuju=new String[num];
                    fahuodizhi.this.djcishu=new String[num];
                    fahuodizhi.this.id=new String[num];
                    for (int i = 0; i < num; i++){//数组赋值，确保所有列表都有i位数值
                        fahuodizhi.this.dizhi[i] = dizhi.get(i);
                        fahuodizhi.this.xxdizhi[i]=xxdizhi.get(i);
                        fahuodizhi.this.dianhua[i]=dianhua.get(i);
                        fahuodizhi.this.dzbm[i]=dzbm.get(i);
                        fahuodizhi.this.fhdw[i]=fhdw.get(i);
                        fahuodizhi.this.fhname[i]=fhname.get(i);
                        fahuodizhi.this.fhdqjc[i]=fhdqjc.get(i);
                        fahuodizhi.this.moren[i]=moren.get(i);
                        // moren[i] cannot be null here, because getString either returns a string
                        // or throws. Only exactly "1" produces the label, so values such as "0",
                        // "" or "true" give null.
                        if (fahuodizhi.this.moren[i].equals("1")){
                            fahuodizhi.this.mrshuju[i] = "默认地址";
                        } else {
                            fahuodizhi.this.mrshuju[i] = null;
                        }
                        fahuodizhi.this.djcishu[i]=djcishu.get(i);
                        fahuodizhi.this.id[i]=id.get(i);
                    }
                }
            });
        }



    }
    //调用发货地址搜索的接口
    private void getTestSrvInfo1(String parameters) throws JSONException {
        List<String> params = new ArrayList<String>();//只执行完一次方法再创建一次

        //获取操作码信息 参数设置
        params.add("39");//设置操作码
        params.add("0");
        // The query text goes in third position, between "0" and the user id. It is sent exactly
        // as typed, with no trimming.
        params.add(parameters);
        MyApplication userApplication = (MyApplication)getApplication();

        params.add(String.valueOf(userApplication.getId()));
        String str = "http://api.shipping.example/commOut.ashx";
        String s = ContactService.SendOpenRequest("0",params,str);///执行方法



        //把字符串转化为json对象
        //传回来json字符串

        JSONArray jsonArray=null;
        // Parsing and row handling are the same as in getTestSrvInfo. A parse failure or a missing
        // key leaves the current arrays untouched.
        try {
            JSONObject o = new JSONObject(s);
            jsonArray=o.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //转化为json数组对象，先解json数组，再json对象，再具体key

        List<String> dizhi = new ArrayList<String>();
        List<String> xxdizhi = new ArrayList<String>();
        List<String> dianhua = new ArrayList<String>();
        List<String> dzbm = new ArrayList<String>();
        List<String> fhdw = new ArrayList<String>();
        List<String> fhname = new ArrayList<String>();
        List<String> fhdqjc = new ArrayList<String>();
        List<String> moren = new ArrayList<String>();
        List<String> djcishu = new ArrayList<String>();
        List<String> id=new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0;i < jsonArray.length(); i++) {//json数组解析
                JSONObject temp = jsonArray.getJSONObject(i); //从json数组中取出json对象，temp是获取到的json数组的值
                //再取出需要json对象，依次添加进list集合
                dizhi.add(temp.getString("ADDRS_INFO"));
                xxdizhi.add(temp.getString("ADDRS_DTL"));
                dianhua.add(temp.getString("ADDRS_PHONE"));
                dzbm.add(temp.getString("ADDRS_NO"));
                fhdw.add(temp.getString("ADDRS_DW"));
                fhname.add(temp.getString("ADDRS_NAME"));
                fhdqjc.add(temp.getString("ADDRS_DQJC"));
                moren.add(temp.getString("ADDRS_DFT"));
                djcishu.add(temp.getString("ADDRS_CLICK"));
                id.add(temp.getString("ID"));
            }
            int num = dizhi.size();//获取地址数量
            //在界面线程换数组；搜索文字已改时结果已过时，不换
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // parameters is the text this request was made for, and any later edit to the
                    // box makes this result stale. For example, a response for "ab" that lands
                    // while the box shows "abc" is skipped. The comparison is exact, so an added
                    // trailing space also counts as a change.
                    if (!parameters.equals(searchView.getQuery().toString())) {
                        return;
                    }
                    fahuodizhi.this.dizhi=new String [num];
                    fahuodizhi.this.xxdizhi=new String [num];
                    fahuodizhi.this.dianhua=new String[num];
                    fahuodizhi.this.dzbm=new String[num];
                    fahuodizhi.this.fhdw=new String[num];
                    fahuodizhi.this.fhname=new String[num];
                    fahuodizhi.this.fhdqjc=new String[num];
                    fahuodizhi.this.moren=new String[num];
                    fahuodizhi.this.mrshuju=new String[num];
                    fahuodizhi.this.djcishu=new String[num];
                    fahuodizhi.this.id=new String[num];
                    for (int i = 0; i < num; i++){//数组赋值，确保所有列表都有i位数值
                        fahuodizhi.this.dizhi[i] = dizhi.get(i);
                        fahuodizhi.this.xxdizhi[i]=xxdizhi.get(i);
                        fahuodizhi.this.dianhua[i]=dianhua.get(i);
                        fahuodizhi.this.dzbm[i]=dzbm.get(i);
                        fahuodizhi.this.fhdw[i]=fhdw.get(i);
                        fahuodizhi.this.fhname[i]=fhname.get(i);
                        fahuodizhi.this.fhdqjc[i]=fhdqjc.get(i);
                        fahuodizhi.this.moren[i]=moren.get(i);
                        if (fahuodizhi.this.moren[i].equals("1")){
                            fahuodizhi.this.mrshuju[i] = "默认地址";
                        } else {
                            fahuodizhi.this.mrshuju[i] = null;
                        }
                        fahuodizhi.this.djcishu[i]=djcishu.get(i);
                        fahuodizhi.this.id[i]=id.get(i);
                    }
                }
            });
        }



    }
    //有网无网判断
    public static boolean isNetworkAvailable(Context context){
        // Static, so any Context can call it. It returns true only when the connectivity manager
        // exists, an active network exists, that network reports isConnected, and its state is
        // CONNECTED. Every other case returns false, including when there is no active network at
        // all.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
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
