/*
 * Shows an order list for the id held by MyApplication, including the THSJ and THCPH values, and
 * opens dindanxiangqinActivity with a row's ddh on tap. onCreateView checks connectivity and
 * starts a background thread. The thread runs getTestSrvInfo, which sends 27, 1 and the id and
 * fills seven parallel arrays from the JSON reply. It then posts to the UI thread, where getData
 * builds row maps and wodeddFragmentAdapter3 is bound. The arrays are written on the worker thread
 * and read on the UI thread only after the request returns.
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
import com.melsaren.wanruisanfu.adapter.wodeddFragmentAdapter3;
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

public class wodeddFragment3 extends Fragment {
    /**
     * Row maps with keys time, ddh, zhuangtai, sjxm and sjch. getData appends here, and the
     * adapter receives the same object.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Parallel arrays indexed by reply row, all allocated with one length in getTestSrvInfo and
     * null until a reply parses.
     */
    String[] xdrq = null;
    String[] ddh = null;
    String[] zt = null;
    String[] ztxx = null;
    /**
     * Filled from THSJ, THCPH and THSJDH and aligned by index with xdrq.
     */
    String[] sjxm = null;
    String[] sjch = null;
    String[] sjdh = null;
    private ListView listView;
    RelativeLayout relativeLayout;
    ImageView back;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dzglfragment2, container, false);
        relativeLayout= (RelativeLayout) view.findViewById(R.id.ll_footer);
        listView= (ListView) view.findViewById(R.id.listview);
        // Because getData appends, emptying the list first keeps rows from an earlier view of this
        // fragment instance from being shown twice.
        list.clear();
        // No connection means no request; only the toast appears.
        if(isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On a JSONException from a missing key, the update below still runs with
                        // the arrays as they stood before.
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Views are updated on the UI thread, and only while the fragment is still
                    // attached.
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
                            // The SimpleAdapter bound inside getData is immediately replaced by
                            // wodeddFragmentAdapter3 over the same list.
                            List<Map<String, String>> listitems = getData();
                            wodeddFragmentAdapter3 adapter = new wodeddFragmentAdapter3(getActivity(), listitems);
                            listView.setAdapter(adapter);
                            // Empties ll_footer after the reply is handled, whatever the row
                            // count.
                            relativeLayout.removeAllViews();
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ListView listView1 = (ListView)parent;
                                    // The item is a map built by getData, so its ddh key holds
                                    // this row's APPDDH.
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
     * Appends one map per index with five keys, binds the list through a SimpleAdapter with layout
     * lipindingdanitem, and returns it; it must run on the UI thread. Null arrays add nothing. A
     * reply row with DJZT 2 yields a map whose zhuangtai holds the label; other codes put null
     * there.
     */
    public  List<Map<String, String>> getData(){
        if (xdrq!=null) {
            final int length = xdrq.length;
            for (int i = 0; i < length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("time", xdrq[i]);
                map.put("ddh",ddh[i]);
                map.put("zhuangtai",ztxx[i]);
                map.put("sjxm",sjxm[i]);
                map.put("sjch",sjch[i]);
                list.add(map);
            }
        }
        // Keys pair with ids by position; ddh goes to R.id.tydh, and sjxm and sjch go to their
        // same-named ids.
        SimpleAdapter adapter=new SimpleAdapter(getActivity(),list,R.layout.lipindingdanitem,new String[]{"time","ddh","zhuangtai","sjxm","sjch"},new int[]{R.id.time,R.id.tydh,R.id.zhuangtai,R.id.sjxm,R.id.sjch});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return list;
    }
    /**
     * Worker-thread request. It sends 27, 1 and the id in that order, then rebuilds all seven
     * arrays from the reply's Table array. An unparsable reply or one without Table leaves
     * jsonArray null and the arrays as they were.
     */
    private void getTestSrvInfo() throws JSONException {
        List<String> list = new ArrayList<String>();
        list.add(27+"");
        list.add(1+"");
        // A detached fragment has no Activity to reach the application id, so nothing is sent.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        list.add(String.valueOf(((MyApplication)activity.getApplication()).getId()));
        String rst=ContactService.SendOpenRequest("0", list,"http://api.example/commOut.ashx");
        JSONObject jsonObject;
        JSONArray jsonArray=null;
        try{
            jsonObject=new JSONObject(rst);
            jsonArray=jsonObject.getJSONArray("Table");
        }catch (JSONException e){
            e.printStackTrace();
        }
        List<String> listxdrq=new ArrayList<>();
        List<String> listddh=new ArrayList<>();
        List<String> listzt=new ArrayList<>();
        List<String> listsjxm=new ArrayList<>();
        List<String> listsjch=new ArrayList<>();
        List<String> listsjdh=new ArrayList<>();
        if (jsonArray!=null) {
            // A row lacking any of the six keys throws JSONException here, before any array is
            // replaced.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo=jsonArray.getJSONObject(i);
                listxdrq.add(jo.getString("XDSJ"));
                listddh.add(jo.getString("APPDDH"));
                listzt.add(jo.getString("DJZT"));
                listsjxm.add(jo.getString("THSJ"));
                listsjch.add(jo.getString("THCPH"));
                listsjdh.add(jo.getString("THSJDH"));
            }
            // All six lists grow together in the loop, so listxdrq's size fits every array.
            final int length = listxdrq.size();
            xdrq=new String[length];
            ddh=new String[length];
            zt=new String[length];
            ztxx =new String[length];
            sjxm=new String[length];
            sjch=new String[length];
            sjdh=new String[length];
            for (int i = 0; i < length; i++) {
                xdrq[i]=listxdrq.get(i);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    // Only the leading year/month/day is parsed and trailing text is ignored, so a
                    // time part is dropped and month and day are padded to two digits. A
                    // ParseException keeps the raw value.
                    xdrq[i]=sdf.format(sdf.parse(xdrq[i]));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ddh[i]=listddh.get(i);
                zt[i]=listzt.get(i);
                // Only code 2 gets a label; any other DJZT leaves ztxx[i] null.
                if (zt[i].equals("2")) {
                    ztxx[i] = "已派车";
                }
                sjxm[i]=listsjxm.get(i);
                sjch[i]=listsjch.get(i);
                sjdh[i]=listsjdh.get(i);
            }
        }
    }
    public static boolean isNetworkAvailable(Context context) {
        // True only for a non-null active network that is connected and in state CONNECTED;
        // otherwise false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
