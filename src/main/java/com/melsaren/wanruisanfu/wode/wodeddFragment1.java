/*
 * Loads an order list for the id held by MyApplication and shows it in a ListView. When a network
 * is up, a background thread sends a request and parses the returned Table rows into parallel
 * arrays of order date, order number and status text. It then switches to the UI thread, where
 * getData turns those arrays into row maps and an adapter. Tapping a row opens
 * dindanxiangqinActivity with that row's order number. A second thread reads a website's clock,
 * independently of the first. With no network, only a toast is shown.
 */
package com.melsaren.wanruisanfu.wode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.GridViewadapterwodedingdan1;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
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

public class wodeddFragment1 extends Fragment {
    /**
     * Row maps shared by getData and the adapters. getData only appends to this list, so it must
     * be emptied before each new load.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * xdrq, ddh, zt and ztxx are parallel arrays indexed by row and sized together in
     * getTestSrvInfo. They stay null until a response parses, and they are written on a worker
     * thread but read on the UI thread.
     */
    String[] xdrq = null;
    String[] ddh = null;
    String[] zt = null;
    String[] ztxx = null;
    private ListView listView;
    RelativeLayout relativeLayout;
    ImageView back;
    String dq;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dzglfragment1, container, false);
        relativeLayout= (RelativeLayout) view.findViewById(R.id.ll_footer);
        listView= (ListView) view.findViewById(R.id.listview);
        // The fragment object can outlive its view. Without this clear, a recreated view would
        // append a second copy of every row.
        list.clear();
        if(isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getWebsiteDatetime();
                }
            }).start();
            // The request runs off the main thread because Android forbids network calls there.
            // The UI update still runs after a JSONException, showing whatever the arrays hold.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Views may only be touched on the UI thread. A fragment detached meanwhile
                    // (getActivity() null) updates nothing.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            List<Map<String, String>> listitems = getData();
                            // This replaces the SimpleAdapter that getData has just installed, so
                            // the rows are drawn by GridViewadapterwodedingdan1.
                            GridViewadapterwodedingdan1 adapter = new GridViewadapterwodedingdan1(getActivity(), listitems);
                            listView.setAdapter(adapter);
                            relativeLayout.removeAllViews();
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ListView listView1 = (ListView)parent;
                                    // The cast assumes the adapter hands back the row map built by
                                    // getData. The ddh key carries the order number to the detail
                                    // screen.
                                    Map<String,String> map= (Map<String, String>) listView1.getItemAtPosition(position);
                                    String ddh=map.get("ddh");
                                    Bundle bundle =new Bundle();
                                    bundle.putString("ddh",ddh);
                                    //跳转传值
                                    Intent intent=new Intent(getActivity(),dindanxiangqinActivity.class);
                                    //把bundle放到intent里面
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }).start();
        }else{
            Toast.makeText(getActivity(), "网络错误，请检查网络！",Toast.LENGTH_SHORT).show();
        }
        return view;
    }
    /**
     * Appends one map per row, with keys time, ddh and zhuangtai, read from the parallel arrays.
     * It binds them to listView and returns the shared list. If no response has parsed, xdrq is
     * null and the list is returned unchanged.
     */
    public  List<Map<String, String>> getData(){
        if (xdrq!=null) {
            final int length = xdrq.length;
            for (int i = 0; i < length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("time", xdrq[i]);
                map.put("ddh",ddh[i]);
                map.put("zhuangtai",ztxx[i]);
                list.add(map);
            }
        }
        // The key array and the view id array pair up by position: time goes to R.id.time, ddh to
        // R.id.ddh and zhuangtai to R.id.zhuangtai.
        SimpleAdapter adapter=new SimpleAdapter(getActivity(),list,R.layout.wddditem1,new String[]{"time","ddh","zhuangtai"},new int[]{R.id.time,R.id.ddh,R.id.zhuangtai});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return list;
    }
    private void getTestSrvInfo() throws JSONException {
        List<String> list = new ArrayList<String>();
        // Request parameters are sent in list order: the code 28 first, then the application's id.
        list.add(28+"");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The id is read only after the null check, because a detached fragment has no activity
        // and therefore no application.
        list.add(String.valueOf(((MyApplication)activity.getApplication()).getId()));
        String rst=ContactService.SendOpenRequest("0", list,"http://api.example/commOut.ashx");
        JSONObject jsonObject;
        JSONArray jsonArray=null;
        // If the reply is not JSON or has no Table array, jsonArray stays null. The arrays then
        // keep their earlier values, which start out null.
        try{
            jsonObject=new JSONObject(rst);
            jsonArray=jsonObject.getJSONArray("Table");
        }catch (JSONException e){
            e.printStackTrace();
        }
        List<String> listxdrq=new ArrayList<>();
        List<String> listddh=new ArrayList<>();
        List<String> listzt=new ArrayList<>();
        if (jsonArray!=null) {
            // Each row must have XDSJ, APPDDH and DJZT. If one is missing, getString throws and
            // the loop stops with the arrays still unassigned.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo=jsonArray.getJSONObject(i);
                listxdrq.add(jo.getString("XDSJ"));
                listddh.add(jo.getString("APPDDH"));
                listzt.add(jo.getString("DJZT"));
            }
            // Arrays are sized from the collected lists, so an empty Table gives zero-length
            // arrays and no rows.
            final int length = listxdrq.size();
            xdrq=new String[length];
            ddh=new String[length];
            zt=new String[length];
            ztxx =new String[length];

            for (int i = 0; i < length; i++) {
                xdrq[i]=listxdrq.get(i);
                // Parsing reads only the leading year/month/day and ignores any trailing text such
                // as a time. Formatting then writes back just yyyy/MM/dd with a two-digit month
                // and day. If parsing fails, the raw server string assigned just above remains.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    xdrq[i]=sdf.format(sdf.parse(xdrq[i]));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ddh[i]=listddh.get(i);
                zt[i]=listzt.get(i);
                // "3" is a cancelled order (commIn 100); any other status leaves ztxx[i] null.
                if (zt[i].equals("0")) {
                    ztxx[i] = "未接单";
                }
                if (zt[i].equals("1")) {
                    ztxx[i] = "已接单";
                }
                if (zt[i].equals("2")) {
                    ztxx[i] = "已派车";
                }
                if (zt[i].equals("3")) {
                    ztxx[i] = "已取消";
                }
            }
        }
    }
    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // The check needs an active network that reports both isConnected and the CONNECTED
            // state. Any other case, including a missing ConnectivityManager, gives false.
            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
    /**
     * Connects to a fixed website and converts its Date response header into a Date. If the header
     * is absent, getDate gives 0, which is the epoch. Any I/O or URL error returns null.
     */
    private static Date getWebsiteDatetime() {
        try {
            URL url=new URL("http://www.baidu.com");
            URLConnection uc=url.openConnection();//生成连接对象
            uc.connect();//发出连接
            long ld=uc.getDate();//取得网站日期时间（时间戳）
            return new Date(ld);//转换为标准时间对象，返回日期时间
        }catch (MalformedURLException e){
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }
    public static String dateToString(Date data, String formatType) {
        // formatType is a SimpleDateFormat pattern. A new formatter is made on each call, so no
        // formatter state is shared between threads.
        return new SimpleDateFormat(formatType).format(data);
    }
}
