/*
 * Lists the user's saved gift delivery addresses and returns the tapped one to the caller. When
 * the network is up, a background thread requests the address rows for the user id held in
 * MyApplication and parses the "Table" array into five parallel string arrays; the UI thread then
 * turns those arrays into row maps via getData and shows them with dzAdapter. Tapping a row puts
 * its region, phone, detail and name into the result intent with code 8 and closes the screen,
 * while the add button opens the add-address screen and closes this one without a result.
 */
package com.melsaren.wanruisanfu.liping;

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

public class lipinshouhuodizhi extends Activity {

    /**
     * Backing rows for the list; each map has the keys dizhi, dianhua, xiangxidizhi, fhname and
     * moren, and the same list object is handed to both adapters.
     */
    private List<Map<String,String>> list=new ArrayList<Map<String,String>>();
    private ListView listView;

    /**
     * Parallel arrays filled by getTestSrvInfo, where index i in each describes the same address;
     * they stay null until a response parses.
     */
    String[] dizhi =null,dianhua=null,xxdizhi=null,username=null,moren=null,mrshuju=null;
    String name1,jifen;byte[] appIcons;
    TextView tianjia;
   ImageView imageView;

    //加载数据，初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpshouhuodizhi);

        tianjia = (TextView) findViewById(R.id.tianjia);
        imageView = (ImageView) findViewById(R.id.back);
        //返回键
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lipinshouhuodizhi.this.finish();
            }
        });

        //添加地址按钮
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(lipinshouhuodizhi.this,lptjdizhiActivity.class);
                startActivity(intent);
                // Finishing without setResult returns RESULT_CANCELED to the caller, so the order
                // screen keeps its current address.
                lipinshouhuodizhi.this.finish();
            }
        });

        if(isNetworkAvailable(lipinshouhuodizhi.this)) {
            // The request runs off the UI thread; the list is built afterwards on the UI thread
            // because views may only be touched there.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        getTestSrvInfo();//獲取服務器數據
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    lipinshouhuodizhi.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    // listView must be set before getData, which calls setAdapter on it.
                    listView = (ListView) findViewById(R.id.listview);
                    list.clear();
                    List<Map<String, String>> list = getData();
                    // This dzAdapter replaces the SimpleAdapter that getData set a moment earlier.
                    listView.setAdapter(new dzAdapter(lipinshouhuodizhi.this, list));

                    //点击list把相关的信息传给上一个Activity界面
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Assumes the adapter's item at this position is one of the row maps
                            // built in getData.
                            Map<String, String> map = (Map<String, String>) ((ListView) parent).getItemAtPosition(position);
                            String dizhi = map.get("dizhi");
                            String dianhua = map.get("dianhua");
                            String xiangxidizhi = map.get("xiangxidizhi");
                            String username = map.get("fhname");
                            Bundle myBundle = new Bundle();
                            myBundle.putString("dizhi", dizhi);
                            myBundle.putString("dianhua", dianhua);
                            myBundle.putString("xiangxidizhi", xiangxidizhi);
                            myBundle.putString("username", username);
                            Intent intent = new Intent();
                            intent.putExtras(myBundle);
                            // Result code 8 is what the order screen's onActivityResult requires
                            // before reading these four keys.
                            lipinshouhuodizhi.this.setResult(8, intent);
                            lipinshouhuodizhi.this.finish();
                        }
                    });
                }
            });
        }
            }).start();
        }else {
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    //设置list要显示的项目
    public List<Map<String, String>> getData() {
        // With no parsed data the loop is skipped and the list stays empty.
        if (dizhi!=null) {
            for (int i = 0; i < dizhi.length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("dizhi", dizhi[i]);
                map.put("dianhua", dianhua[i]);
                map.put("xiangxidizhi", xxdizhi[i]);
                map.put("fhname", username[i]);
                // Stores the label text, not the raw flag: "默认地址" for the default address,
                // otherwise null.
                map.put("moren", mrshuju[i]);
                list.add(map);
            }
        }
        //填充适配器
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.activity_dizhiitem
                ,
                new String[]{"fhname", "dianhua", "dizhi xiangxidizhi", "moren"}, new int[]{
                R.id.textView31, R.id.textView41, R.id.textView42, R.id.moren});
        listView.setAdapter(adapter);//在适配器中加载数据
        adapter.notifyDataSetChanged();
        return list;
    }

    //測試服务器数据
    private void getTestSrvInfo() throws JSONException {
        JSONObject jsonData = null;
        JSONArray Table = null;

        List<String> parameters = new ArrayList<String>();
        // Parameters are sent in order: a fixed first value, then the user id from MyApplication.
        parameters.add("15");
        MyApplication myApplication = (MyApplication) this.getApplication();
        parameters.add(String.valueOf(myApplication.getId()));
        String statusText = ContactService.SendOpenRequest( "0", parameters,
                "http://api.example/commOut.ashx");
        try {
            // A response without a "Table" array leaves Table null, so none of the arrays are
            // replaced.
            JSONObject jsonObject = new JSONObject(statusText);
            //获取数组中的table对象
            Table = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<String> dizhiList = new ArrayList<String>();

        ArrayList<String> xxdizhiList = new ArrayList<String>();
        ArrayList<String> dianhuaList = new ArrayList<String>();
        ArrayList<String> usernameList = new ArrayList<String>();
        ArrayList<String> morenList = new ArrayList<String>();

        if(Table!=null){
            for(int i=0; i<Table.length(); i++){

                // getString throws on a missing field, which leaves this method before the arrays
                // are assigned.
                jsonData=Table.getJSONObject(i);
                dizhiList.add(jsonData.getString("GIFTS_ADDRS_INFO"));//地址
                xxdizhiList.add(jsonData.getString("GIFTS_ADDRS_DTL"));//详细地址
                dianhuaList.add(jsonData.getString("GIFTS_ADDRS_PHONE"));//电话
                usernameList.add(jsonData.getString("GIFTS_ADDRS_NAME"));//名称
                morenList.add(jsonData.getString("GIFTS_ADDRS_DFT"));//是否默认地址
            }

            // All arrays take the size of dizhiList; each loop pass above adds one value to all
            // five lists, so their sizes match.
            dizhi = new String[dizhiList.size()];
            xxdizhi = new String[dizhiList.size()];
            dianhua = new String[dizhiList.size()];
            username = new String[dizhiList.size()];
            moren = new String[dizhiList.size()];
            mrshuju = new String[dizhiList.size()];

            for(int i=0; i<dizhi.length; i++){
                dizhi[i] = dizhiList.get(i);
                xxdizhi[i] = xxdizhiList.get(i);
                dianhua[i] = dianhuaList.get(i);
                username[i] = usernameList.get(i);
                moren[i] = morenList.get(i);
                // A flag of "1" marks the default address, e.g. "1" gives the label "默认地址" and "0"
                // gives null.
                if ("1".equals(moren[i])){
                    mrshuju[i] = "默认地址";
                }else {
                    mrshuju[i] = null;
                }
            }
        }
    }

    //判断网络
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // 获取网络状态信息
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
