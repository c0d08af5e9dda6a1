/*
 * Lists the current user's consignment notes and opens wojide2 for a tapped row. If a network is
 * connected, onCreate starts a worker thread that runs getTestSrvInfo. That method sends the user
 * name and khbm taken from MyApplication, parses every row of the returned 'Table' array into
 * parallel per-column arrays, reformats each date and picks a latest stage description. The thread
 * then posts to the main thread, where getData turns the arrays into one map per row, and the list
 * gets a wojideAdapter and an item click listener. The arrays are filled before getData reads them
 * because both steps run in that order on one thread.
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
import com.melsaren.wanruisanfu.adapter.wojideAdapter;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wojide extends Activity {

    /**
     * getData appends to this field rather than replacing it, so each call to getData adds the
     * parsed rows again.
     */
    private List<Map<String,String>> list = new ArrayList<>();
    ListView listView;
    ImageView back = null;

    RelativeLayout relativeLayout;

    /**
     * Parallel arrays in which index i of every array describes the same row. They stay null when
     * the response has no 'Table' array or when parsing fails.
     */
    String[] tydh = null;
    String[] time = null;
    String[] shr = null;
    String[] fhd = null;
    String[] shd = null;
    String[] nyr = null;
    String[] ztms1 = null;
    String[] ztms2 = null;
    String[] ztms3 = null;
    String[] ztms4 = null;
    String[] ztms = null;
    String[] sl = null;
    String[] dqztms = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wojide);
        relativeLayout = (RelativeLayout) findViewById(R.id.ll_footer);
        listView = (ListView) findViewById(R.id.listview);
        list.clear();

        //网络
        if(isNetworkAvailable(this))
        {
            //开启线程 获取托运单列表
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The exception is only printed and the UI step still runs; getData then
                        // shows no rows, because tydh is still null.
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //子线程调用主线程方法更新UI

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<Map<String,String>> items = getData();
                            // This wojideAdapter replaces the SimpleAdapter that getData set on
                            // the list just before, and both adapters read the same list of maps.
                            listView.setAdapter(new wojideAdapter(wojide.this,items));
                            // Every child of the ll_footer layout is removed once the data step
                            // runs, whether or not any rows were found.
                            relativeLayout.removeAllViews();
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ListView listView = (ListView) parent;
                                    // Each row item is a Map, so the clicked row's 'tydh' entry
                                    // gives the number passed to wojide2 under the 'tydh' extra
                                    // key.
                                    String item = (String) ((Map)listView.getItemAtPosition(position)).get("tydh");
                                    //传递参数给下一个页面 (托运单号)
                                    Bundle bundle=new Bundle();
                                    bundle.putString("tydh",item);
                                    //创建Intent的对象，通过Intent类进入跳转页
                                    Intent intent = new Intent(wojide.this,wojide2.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }).start();

        }
        else
        {
            Toast.makeText(wojide.this,"网络错误，请检查网络！", Toast.LENGTH_SHORT).show();;
        }

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this activity, which returns to the screen beneath it.
                finish();
            }
        });

    }

    /**
     * Builds one map per index of tydh and binds the maps to the activity_wojide row views in key
     * order. For example, 'time' comes from the reformatted nyr date and goes to textView54, and
     * 'ztms' comes from the current-status array dqztms and goes to R.id.ztms. When tydh is null,
     * no rows are added and list is returned as it stands.
     */
    public List<Map<String,String>> getData()
    {
        if(tydh!=null)
        {

            for (int i = 0; i < tydh.length; i++) {
                Map<String,String> map = new HashMap<String,String>();
                map.put("tydh",tydh[i]);
                map.put("time",nyr[i]);
                map.put("shr",shr[i]);
                map.put("fhd",fhd[i]);
                map.put("shd",shd[i]);
                map.put("ztms",dqztms[i]);
                map.put("sl",sl[i]);
                list.add(map);

            }
        }
        SimpleAdapter adapter = new SimpleAdapter(this,list,R.layout.activity_wojide,new String[]{"tydh","time","shr","fhd","shd","ztms","sl"},
        new int[]{R.id.textView53,R.id.textView54,R.id.shr,R.id.textView56,R.id.textView57,R.id.ztms,R.id.sl});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return list;
    }


    //==================JSON的发送请求====================================
    private void getTestSrvInfo() throws JSONException {
        List urlParamsList=new ArrayList();
        // '30' is sent first, then the user name and khbm held in MyApplication, in that order.
        urlParamsList.add("30");
        //======从之前的页面的Application中获取用户的身份信息
        MyApplication application = (MyApplication) getApplication();//获取了你设置的全局变量，
        String userName = application.getUsename();
        String khbm = application.getKhbm();
        urlParamsList.add(userName);
        urlParamsList.add(khbm);
        //urlParamsList为需要传入的参数
        //URL为需要访问的Web服务网址
        String cBackMsg= ContactService.SendOpenRequest("0",urlParamsList,"http://port.logistics.example/commOut.ashx");
        //创建一个JSONArray 的对象
        JSONArray jsonArray= null;
        JSONObject jsonObject;

        try {
            jsonObject=new JSONObject(cBackMsg);
            jsonArray=jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            // The error is only printed here, so jsonArray stays null and the whole parsing block
            // below is skipped, leaving every array field null.
            e.printStackTrace();
        }

        //创建一个集合用于接收所有数据
        List<String> tydhList=new ArrayList<>();
        // Lists collect each column first and the arrays of the final size are built after the
        // loop. A JSONException from a missing key inside the loop therefore leaves every array
        // field null.
        List<String> timeList = new ArrayList<>();
        List<String> ztms1List = new ArrayList<>();
        List<String> shrList = new ArrayList<>();
        List<String> dqztmsList = new ArrayList<>();
        List<String> fhdList = new ArrayList<>();
        List<String> shdList = new ArrayList<>();
        List<String> ztms2List = new ArrayList<>();
        List<String> ztms3List= new ArrayList<>();
        List<String> ztms4List= new ArrayList<>();
        List<String> slList= new ArrayList<>();


        //循环使用getString()取出对应的值并赋给相应数组
        //先判断是否为空，再循环
        if (jsonArray !=null) {

            int count = jsonArray.length();//统计数目

            for (int i = 0; i < count; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);

                tydhList.add(jo.getString("TYDH"));
                timeList.add(jo.getString("TYRQ"));
                shrList.add(jo.getString("SHRMC"));
                dqztmsList.add(jo.getString("DQZTMS"));
                ztms1List.add(jo.getString("ZTMS1"));
                ztms2List.add(jo.getString("ZTMS2"));
                ztms3List.add(jo.getString("ZTMS3"));
                ztms4List.add(jo.getString("ZTMS4"));
                //=================
                fhdList.add(jo.getString("GSDMS"));
                shdList.add(jo.getString("MDDMS"));
                slList.add(jo.getString("SL"));
            }

            //创建对应的数组
            int size = tydhList.size();

            tydh = new String[size];
            time = new String[size];
            shr = new String[size];
            dqztms = new String[size];
            ztms1 = new String[size];
            ztms2 = new String[size];
            ztms3= new String[size];
            ztms4= new String[size];
            // ztms[i] ends up holding the description of the last stage reached by the nested
            // checks below.
            ztms = new String[size];//用于保存最新的状态描述

            fhd = new String[size];
            shd = new String[size];
            nyr = new String[size];
            sl = new String[size];


            for (int i = 0; i < size; i++) {
                tydh[i] = tydhList.get(i);
                time[i] = timeList.get(i);
                dqztms[i] = dqztmsList.get(i);
                ztms1[i] = ztms1List.get(i);
                ztms2[i] = ztms2List.get(i);
                ztms3[i] = ztms3List.get(i);
                ztms4[i] = ztms4List.get(i);
                // The nesting keeps the last non-empty stage only while every earlier stage is
                // also non-empty. ZTMS1='a', ZTMS2='b', ZTMS3='' gives 'b', while an empty ZTMS1
                // leaves ztms[i] null even if later stages are set.
                if (!ztms1[i].equals("")) {
                    ztms[i] = ztms1[i];
                    if (!ztms2[i].equals("")) {
                        ztms[i] = ztms2[i];
                        if (!ztms3[i].equals("")) {
                            ztms[i] = ztms3[i];

                            if (!ztms4[i].equals("")) {
                                ztms[i] = ztms4[i];
                            }
                        }
                    }
                }
                shr[i] = shrList.get(i);
                fhd[i] = fhdList.get(i);
                shd[i] = shdList.get(i);
                sl[i]=slList.get(i);
                // The same pattern both parses and formats, so only the leading slash-separated
                // year, month and day are kept and any trailing text is dropped. Month and day
                // come out zero-padded (a month of 3 becomes 03), and a ParseException leaves
                // nyr[i] null.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    nyr[i] = simpleDateFormat.format(simpleDateFormat.parse(time[i]));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * 检查网络是否可用
     *
     */
    public static boolean isNetworkAvailable(Context context)
    {
        //创建网络管理器
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
        //为空则认为无网络
        if(connectivityManager == null)
        {
            // A null manager counts as offline; true needs an active network that reports
            // isConnected and is in the CONNECTED state.
            return false;
        }
        else
        {
            //获取当前活动的网络信息
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            //网络已连接则返回可用
            if(info != null && info.isConnected() && info.getState()==NetworkInfo.State.CONNECTED)
            {
                return true;
            }
        }
        return false;
    }

}
