/*
 * Loads a list of addresses from a remote service for the id held by MyApplication, lets the user
 * narrow it with a search box, and returns the tapped address to the calling activity. Each load
 * runs on a background thread. getTestSrvInfo fetches the full list and getTestSrvInfo1 fetches
 * the results for a search key. Each parses the JSON "Table" rows and posts a replacement of the
 * parallel field arrays to the UI thread. The same thread then posts a second runnable that clears
 * list, calls getData to build row maps from those arrays, and installs a shdzAdapter with a click
 * handler. A tap saves the row to MyApplication and SharedPreferences, sends it back with result
 * code 2, and finishes.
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
import com.melsaren.wanruisanfu.adapter.shdzAdapter;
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
 * The caller gets result code 2 with the extras dizhi, dianhua, xiangxidizhi, dzbm, shdw, shlxr
 * and shdqjc. The back button and the tianjia link finish without calling setResult, so the caller
 * sees RESULT_CANCELED.
 */
public class shouhuodizhi extends Activity {

    /**
     * Row maps shared by getData and the adapters, read and written only inside UI-thread
     * runnables. getData appends to it, so every refresh clears it first; otherwise each reload
     * would add a second copy of every row.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    TextView tianjia = null;
    ImageView imageView = null;
    /**
     * Index i in each of the eleven arrays from dizhi to id describes the same row. All eleven are
     * replaced together with the same length, on the UI thread only. Until the first response is
     * parsed they stay null, and getData then adds no rows.
     */
    String[] dizhi = null;
    String[] dianhua = null;
    String[] xxdizhi = null;
    String[] dzbm = null;
    String[] fhdw = null;
    String[] shname = null;
    String[] shdqjc = null;
    /**
     * moren holds the raw ADDRS_DFT value. mrshuju holds the label that is shown: "默认地址" when that
     * value is "1", otherwise null.
     */
    String[] moren = null;
    String[] mrshuju = null;
    String[] djcishu = null;
    String[] id = null;
    /**
     * Looked up again before every refresh, because getData calls setAdapter on it and would fail
     * while it is still null.
     */
    private ListView listView;
    SearchView searchView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouhuodizhi);
        // The network is checked only once here. When it is offline the toast is shown and the
        // list stays empty until the search text changes.
        if(isNetworkAvailable(shouhuodizhi.this)){
            // The request runs on a worker thread because Android rejects network calls on the
            // main thread. A JSONException from a malformed row is only printed. The UI runnable
            // below still runs and redraws whatever the arrays held before.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // getTestSrvInfo has already posted its array swap from this same thread, and
                    // runOnUiThread keeps that order. So the new arrays are in place before
                    // getData reads them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView = (ListView) findViewById(R.id.listview);

                            // This must happen before getData, which appends.
                            list.clear();
                            List<Map<String, String>> infos = getData();//获得数据源
                            // getData has just set a SimpleAdapter on listView. This shdzAdapter
                            // replaces it, so this is the adapter the user sees and clicks
                            // through.
                            shdzAdapter adapter=new shdzAdapter(shouhuodizhi.this,infos);
                            listView.setAdapter(adapter);
                            //添加点击事件
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> av, View v, int pos, long rowId) {
                                    // 获取点击位置的数据信息(Map)
                                    Map<String, String> map = (Map<String, String>) av.getItemAtPosition(pos);
                                    String dizhi=map.get("dizhi");
                                    String dianhua=map.get("dianhua");
                                    String xxdizhi=map.get("xiangxidizhi");
                                    String dzbm=map.get("dzbm");
                                    String fhdw=map.get("fhdw");
                                    String shlxr=map.get("shlxr");
                                    String shdqjc=map.get("shdqjc");
                                    String djcishu=map.get("djcishu");
                                    String id=map.get("id");
                                    // Stores dzbm, id and djcishu on the application object so
                                    // they outlive this activity, which finishes below.
                                    MyApplication myApp = (MyApplication)shouhuodizhi.this.getApplication();
                                    myApp.setShdzbm(dzbm);
                                    myApp.setShid(id);
                                    myApp.setShdjcs(djcishu);
                                    // Saved for display elsewhere. For example, dianhua "123",
                                    // dizhi "A" and xxdizhi "B" are stored as "电话：123" and "详细地址：A
                                    // B". Note that the "dizhi" preference holds shlxr, not dizhi.
                                    SharedPreferences shSet = getSharedPreferences("jjshsetting", MODE_PRIVATE);
                                    SharedPreferences.Editor shSeter = shSet.edit();
                                    shSeter.putString("dizhi",shlxr);
                                    shSeter.putString("dianhua","电话："+dianhua);
                                    shSeter.putString("xxdizhi","详细地址："+dizhi+" "+xxdizhi);
                                    // commit writes synchronously, so the values are on disk
                                    // before finish is called.
                                    shSeter.commit();
                                    //将所选地址返回给调用方
                                    Bundle bundle=new Bundle();
                                    bundle.putString("dizhi",dizhi);
                                    bundle.putString("dianhua",dianhua);
                                    bundle.putString("xiangxidizhi",xxdizhi);
                                    bundle.putString("dzbm",dzbm);
                                    bundle.putString("shdw",fhdw);
                                    bundle.putString("shlxr",shlxr);
                                    bundle.putString("shdqjc",shdqjc);
                                    Intent intent=new Intent();
                                    intent.putExtras(bundle);
                                    // The calling activity must check for result code 2 to tell a
                                    // chosen address from a cancel.
                                    setResult(2,intent);
                                    shouhuodizhi.this.finish();
                                }
                            });


                        }
                    });
                }
            }).start();
        }else{
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        //search加载
        searchView = (SearchView) findViewById(R.id.searchView);
        // The list is filtered live on text changes. Submit adds nothing beyond the SearchView's
        // default behaviour.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            //单击搜索
            @Override
            public boolean onQueryTextSubmit(String queryText) {

                // Returning false lets the SearchView run its default submit handling.
                return false;
            }

            //查询文本发生改变
            @Override
            public boolean onQueryTextChange(final String query) {
                // Each change starts a new thread, and earlier threads keep running. The guards
                // inside getTestSrvInfo and getTestSrvInfo1 discard responses that no longer match
                // the box, so a late reply cannot overwrite newer results.
                if(isNetworkAvailable(shouhuodizhi.this)){
                    // Text that is not empty goes to the search request. The empty case below
                    // reloads the full list, and the two checks never both pass.
                    if(!TextUtils.isEmpty(query)){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getTestSrvInfo1(query);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView = (ListView) findViewById(R.id.listview);
                                        list.clear();

                                        // If getTestSrvInfo1 discarded its result because the text
                                        // had moved on, this just redraws the previous arrays. The
                                        // thread for the current text redraws again when it
                                        // finishes.
                                        List<Map<String, String>> infos = getData();//获得数据源
                                        shdzAdapter adapter=new shdzAdapter(shouhuodizhi.this,infos);
                                        listView.setAdapter(adapter);
                                        //添加点击事件
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                        {
                                            // Same handler as in onCreate and in the empty-query
                                            // branch. A change to the saved keys or the result
                                            // extras has to be made in all three.
                                            @Override
                                            public void onItemClick(AdapterView<?> av, View v, int pos, long rowId) {
                                                // 获取点击位置的数据信息(Map)
                                                Map<String, String> map = (Map<String, String>) av.getItemAtPosition(pos);
                                                String dizhi=map.get("dizhi");
                                                String dianhua=map.get("dianhua");
                                                String xxdizhi=map.get("xiangxidizhi");
                                                String dzbm=map.get("dzbm");
                                                String fhdw=map.get("fhdw");
                                                String shlxr=map.get("shlxr");
                                                String shdqjc=map.get("shdqjc");
                                                String djcishu=map.get("djcishu");
                                                String id=map.get("id");
                                                MyApplication myApp = (MyApplication)shouhuodizhi.this.getApplication();
                                                myApp.setShdzbm(dzbm);
                                                myApp.setShid(id);
                                                myApp.setShdjcs(djcishu);
                                                SharedPreferences shSet = getSharedPreferences("jjshsetting", MODE_PRIVATE);
                                                SharedPreferences.Editor shSeter = shSet.edit();
                                                shSeter.putString("dizhi",shlxr);
                                                shSeter.putString("dianhua","电话："+dianhua);
                                                shSeter.putString("xxdizhi","详细地址："+dizhi+" "+xxdizhi);
                                                shSeter.commit();
                                                //将所选地址返回给调用方
                                                Bundle bundle=new Bundle();
                                                bundle.putString("dizhi",dizhi);
                                                bundle.putString("dianhua",dianhua);
                                                bundle.putString("xiangxidizhi",xxdizhi);
                                                bundle.putString("dzbm",dzbm);
                                                bundle.putString("shdw",fhdw);
                                                bundle.putString("shlxr",shlxr);
                                                bundle.putString("shdqjc",shdqjc);
                                                Intent intent=new Intent();
                                                intent.putExtras(bundle);
                                                setResult(2,intent);
                                                shouhuodizhi.this.finish();
                                            }
                                        });
                                    }
                                });
                            }
                        }).start();
                    }
                    // A cleared box reloads the unfiltered list. getTestSrvInfo applies that
                    // result only while the box is still empty.
                    if(TextUtils.isEmpty(query)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getTestSrvInfo();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView = (ListView) findViewById(R.id.listview);
                                        list.clear();
                                        List<Map<String, String>> infos = getData();//获得数据源
                                        shdzAdapter adapter=new shdzAdapter(shouhuodizhi.this,infos);
                                        listView.setAdapter(adapter);
                                        //添加点击事件
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                        {
                                            @Override
                                            public void onItemClick(AdapterView<?> av, View v, int pos, long rowId) {
                                                // 获取点击位置的数据信息(Map)
                                                Map<String, String> map = (Map<String, String>) av.getItemAtPosition(pos);
                                                String dizhi=map.get("dizhi");
                                                String dianhua=map.get("dianhua");
                                                String xxdizhi=map.get("xiangxidizhi");
                                                String dzbm=map.get("dzbm");
                                                String fhdw=map.get("fhdw");
                                                String shlxr=map.get("shlxr");
                                                String shdqjc=map.get("shdqjc");
                                                String djcishu=map.get("djcishu");
                                                String id=map.get("id");
                                                MyApplication myApp = (MyApplication)shouhuodizhi.this.getApplication();
                                                myApp.setShdzbm(dzbm);
                                                myApp.setShid(id);
                                                myApp.setShdjcs(djcishu);
                                                SharedPreferences shSet = getSharedPreferences("jjshsetting", MODE_PRIVATE);
                                                SharedPreferences.Editor shSeter = shSet.edit();
                                                shSeter.putString("dizhi",shlxr);
                                                shSeter.putString("dianhua","电话："+dianhua);
                                                shSeter.putString("xxdizhi","详细地址："+dizhi+" "+xxdizhi);
                                                shSeter.commit();
                                                //将所选地址返回给调用方
                                                Bundle bundle=new Bundle();
                                                bundle.putString("dizhi",dizhi);
                                                bundle.putString("dianhua",dianhua);
                                                bundle.putString("xiangxidizhi",xxdizhi);
                                                bundle.putString("dzbm",dzbm);
                                                bundle.putString("shdw",fhdw);
                                                bundle.putString("shlxr",shlxr);
                                                bundle.putString("shdqjc",shdqjc);
                                                Intent intent=new Intent();
                                                intent.putExtras(bundle);
                                                setResult(2,intent);
                                                shouhuodizhi.this.finish();
                                            }
                                        });
                                    }
                                });

                            }
                        }).start();
                    }
                }else{
                    Toast.makeText(shouhuodizhi.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
                // false means the listener does not claim the change, so the SearchView's own
                // handling still runs.
                return false;
            }
        });
        /* 添加地址、返回按钮方法*/
        tianjia = (TextView) findViewById(R.id.tianjia);
        imageView = (ImageView) findViewById(R.id.back);

        tianjia.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens tianjiadizhi2 only when online, and closes this screen, so
                        // returning here later needs a fresh start and a fresh load.
                        if(isNetworkAvailable(shouhuodizhi.this)){
                            Intent tianjia = new Intent(shouhuodizhi.this, tianjiadizhi2.class);
                            startActivity(tianjia);
                            shouhuodizhi.this.finish();
                        }else{
                            Toast.makeText(shouhuodizhi.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        );

        imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes with no result set, which the caller receives as
                        // RESULT_CANCELED.
                        finish();
                    }
                }
        );


    }

    /**
     * Appends one map per index of the parallel arrays to list and returns that same list
     * instance, not a copy. Callers must clear list first and set listView beforehand. When dizhi
     * is null only the adapter is set, and the list is returned unchanged.
     */
    public List<Map<String, String>> getData()
    {
        if(dizhi!=null) {
            for (int i = 0; i < dizhi.length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("dizhi", dizhi[i]);
                map.put("dianhua", dianhua[i]);
                map.put("xiangxidizhi", xxdizhi[i]);
                map.put("dzbm", dzbm[i]);
                map.put("fhdw", fhdw[i]);
                map.put("shlxr", shname[i]);
                map.put("shdqjc", shdqjc[i]);
                // The "moren" key gets the display label from mrshuju, not the raw flag. So only
                // rows whose ADDRS_DFT was "1" get text under that key.
                map.put("moren", mrshuju[i]);
                map.put("djcishu", djcishu[i]);
                map.put("id", id[i]);
                list.add(map);
            }
        }

        // Binds shlxr, dianhua, "dizhi xiangxidizhi" and moren to the four item views in that
        // order. Every caller replaces this adapter with a shdzAdapter right after getData
        // returns.
        SimpleAdapter adapter = new SimpleAdapter(this, list,R.layout.activity_dizhiitem,
                new String[]{ "shlxr","dianhua", "dizhi xiangxidizhi","moren"}, new int[]{ R.id.textView31, R.id.textView41, R.id.textView42,R.id.moren});
        listView.setAdapter(adapter);
        // 通知adapter数据有更新
        adapter.notifyDataSetChanged();

        return list;
    }


    /**
     * Fetches the full list. Only worker threads call this, because SendOpenRequest blocks until
     * the response string arrives. The request parameters are "4", "1" and the MyApplication id,
     * in that order.
     */
    private void getTestSrvInfo() throws JSONException {
        List<String> params=new ArrayList<String>();
        params.add("4");
        params.add("1");
        MyApplication myApp = (MyApplication)this.getApplication();
        int userid = myApp.getId();
        params.add(String.valueOf(userid));
        String response = ContactService.SendOpenRequest("0", params, "http://port.example/commOut.ashx");
        JSONObject jb= null;
        JSONArray jsonArray = null;
        // A response that is not JSON, or that has no "Table" array, leaves jsonArray null. Then
        // nothing is posted and the arrays keep their previous contents.
        try {
            jb = new JSONObject(response);
            jsonArray = jb.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rows are gathered into lists on the worker thread, and the fields change only inside the
        // UI runnable. getData, which also runs on the UI thread, therefore never sees arrays that
        // are half filled.
        ArrayList<String> ADDRS_INFO =new ArrayList<String>();
        ArrayList<String> ADDRS_DTL =new ArrayList<String>();
        ArrayList<String> ADDRS_PHONE =new ArrayList<String>();
        ArrayList<String> ADDRS_NO =new ArrayList<String>();
        ArrayList<String> ADDRS_DW =new ArrayList<String>();
        ArrayList<String> ADDRS_NAME =new ArrayList<String>();
        ArrayList<String> ADDRS_DQJC =new ArrayList<String>();
        ArrayList<String> ADDRS_DFT =new ArrayList<String>();
        ArrayList<String> ADDRS_CLICK =new ArrayList<String>();
        ArrayList<String> ID =new ArrayList<String>();
        if(jsonArray!=null) {
            // getJSONObject and getString throw when a row or key is missing. The exception leaves
            // this method before runOnUiThread, so one bad row discards the whole response.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject oj = jsonArray.getJSONObject(i);
                ADDRS_INFO.add(oj.getString("ADDRS_INFO"));
                ADDRS_DTL.add(oj.getString("ADDRS_DTL"));
                ADDRS_PHONE.add(oj.getString("ADDRS_PHONE"));
                ADDRS_NO.add(oj.getString("ADDRS_NO"));
                ADDRS_DW.add(oj.getString("ADDRS_DW"));
                ADDRS_NAME.add(oj.getString("ADDRS_NAME"));
                ADDRS_DQJC.add(oj.getString("ADDRS_DQJC"));
                ADDRS_DFT.add(oj.getString("ADDRS_DFT"));
                ADDRS_CLICK.add(oj.getString("ADDRS_CLICK"));
                ID.add(oj.getString("ID"));
            }
            // Captured for the runnable. It sizes all eleven arrays, which keeps every index valid
            // in getData.
            int size=ADDRS_INFO.size();
            //在界面线程换数组；搜索框已有文字时结果已过时，不换
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Text was typed while the full list was loading, so this response is out of
                    // date and the search result should win. The arrays stay untouched.
                    if(searchView.getQuery().length()>0)
                        return;
                    dizhi=new String[size];
                    xxdizhi=new String[size];
                    dianhua=new String[size];
                    dzbm=new String[size];
                    fhdw=new String[size];
                    shname=new String[size];
                    shdqjc=new String[size];
                    moren=new String[size];
                    mrshuju=new String[size];
                    djcishu=new String[size];
                    id=new String[size];
                    for(int i=0;i<size;i++) {
                        dizhi[i]=ADDRS_INFO.get(i);
                        xxdizhi[i]=ADDRS_DTL.get(i);
                        dianhua[i]=ADDRS_PHONE.get(i);
                        dzbm[i]=ADDRS_NO.get(i);
                        fhdw[i]=ADDRS_DW.get(i);
                        shname[i]=ADDRS_NAME.get(i);
                        shdqjc[i]=ADDRS_DQJC.get(i);
                        moren[i]=ADDRS_DFT.get(i);
                        // For example, an ADDRS_DFT of "1" gives mrshuju "默认地址", while "0" or any
                        // other value gives null.
                        if(moren[i].equals("1"))
                            mrshuju[i]="默认地址";
                        else
                            mrshuju[i]=null;
                        djcishu[i]=ADDRS_CLICK.get(i);
                        id[i]=ID.get(i);
                    }
                }
            });
        }
    }

    /**
     * Same flow as getTestSrvInfo, but the parameters are "40", "1", then key, then the
     * MyApplication id. The result is applied only if key still matches the box.
     */
    private void getTestSrvInfo1(String key) throws JSONException {
        List<String> params=new ArrayList<String>();
        params.add("40");
        params.add("1");
        params.add(key);
        MyApplication myApp = (MyApplication)this.getApplication();
        int userid = myApp.getId();
        params.add(String.valueOf(userid));
        String response = ContactService.SendOpenRequest("0", params, "http://port.example/commOut.ashx");
        JSONObject jb= null;
        JSONArray jsonArray = null;
        try {
            jb = new JSONObject(response);
            jsonArray = jb.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<String> ADDRS_INFO =new ArrayList<String>();
        ArrayList<String> ADDRS_DTL =new ArrayList<String>();
        ArrayList<String> ADDRS_PHONE =new ArrayList<String>();
        ArrayList<String> ADDRS_NO =new ArrayList<String>();
        ArrayList<String> ADDRS_DW =new ArrayList<String>();
        ArrayList<String> ADDRS_NAME =new ArrayList<String>();
        ArrayList<String> ADDRS_DQJC =new ArrayList<String>();
        ArrayList<String> ADDRS_DFT =new ArrayList<String>();
        ArrayList<String> ADDRS_CLICK =new ArrayList<String>();
        ArrayList<String> ID =new ArrayList<String>();
        if(jsonArray!=null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject oj = jsonArray.getJSONObject(i);
                ADDRS_INFO.add(oj.getString("ADDRS_INFO"));
                ADDRS_DTL.add(oj.getString("ADDRS_DTL"));
                ADDRS_PHONE.add(oj.getString("ADDRS_PHONE"));
                ADDRS_NO.add(oj.getString("ADDRS_NO"));
                ADDRS_DW.add(oj.getString("ADDRS_DW"));
                ADDRS_NAME.add(oj.getString("ADDRS_NAME"));
                ADDRS_DQJC.add(oj.getString("ADDRS_DQJC"));
                ADDRS_DFT.add(oj.getString("ADDRS_DFT"));
                ADDRS_CLICK.add(oj.getString("ADDRS_CLICK"));
                ID.add(oj.getString("ID"));
            }
            int size=ADDRS_INFO.size();
            //在界面线程换数组；搜索文字已改时结果已过时，不换
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result is applied only if the box still holds exactly key. For example,
                    // typing "a" and then "ab" starts two requests; if the reply for "a" arrives
                    // after the text became "ab", it is dropped.
                    if(!key.equals(searchView.getQuery().toString()))
                        return;
                    dizhi=new String[size];
                    xxdizhi=new String[size];
                    dianhua=new String[size];
                    dzbm=new String[size];
                    fhdw=new String[size];
                    shname=new String[size];
                    shdqjc=new String[size];
                    moren=new String[size];
                    mrshuju=new String[size];
                    djcishu=new String[size];
                    id=new String[size];
                    for(int i=0;i<size;i++) {
                        dizhi[i]=ADDRS_INFO.get(i);
                        xxdizhi[i]=ADDRS_DTL.get(i);
                        dianhua[i]=ADDRS_PHONE.get(i);
                        dzbm[i]=ADDRS_NO.get(i);
                        fhdw[i]=ADDRS_DW.get(i);
                        shname[i]=ADDRS_NAME.get(i);
                        shdqjc[i]=ADDRS_DQJC.get(i);
                        moren[i]=ADDRS_DFT.get(i);
                        if(moren[i].equals("1"))
                            mrshuju[i]="默认地址";
                        else
                            mrshuju[i]=null;
                        djcishu[i]=ADDRS_CLICK.get(i);
                        id[i]=ID.get(i);
                    }
                }
            });
        }
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when the connectivity service exists, there is an active network, that
        // network reports isConnected, and its state is CONNECTED. Every other case returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
            if (netinfo != null && netinfo.isConnected()) {
                // Checked after isConnected, so a network that reports connected but is in any
                // other state still yields false.
                if (netinfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
