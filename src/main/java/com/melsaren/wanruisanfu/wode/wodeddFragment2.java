/*
 * Shows an order list for the id held by MyApplication and opens dindanxiangqinActivity with a
 * row's ddh when that row is tapped. onCreateView checks connectivity and starts a background
 * thread. The thread runs getTestSrvInfo, which sends 27, 0 and the id and fills the parallel
 * arrays xdrq, ddh, zt and ztxx from the JSON reply. The thread then posts to the UI thread, where
 * getData turns the arrays into row maps and wodeddFragmentAdapter2 is bound. The arrays are
 * written on the worker thread and read on the UI thread only after the request returns.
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
import com.melsaren.wanruisanfu.adapter.wodeddFragmentAdapter2;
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

public class wodeddFragment2 extends Fragment {
    /**
     * Row maps with keys time, ddh and zhuangtai. getData appends here, and the same object is
     * passed to the adapter.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Parallel arrays: index i of each one describes the same row, and all are sized together in
     * getTestSrvInfo. They stay null until a reply parses.
     */
    String[] xdrq = null;
    String[] ddh = null;
    String[] zt = null;
    String[] ztxx = null;
    private ListView listView;
    RelativeLayout relativeLayout;
    ImageView back;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dzglfragment2, container, false);
        relativeLayout= (RelativeLayout) view.findViewById(R.id.ll_footer);
        listView= (ListView) view.findViewById(R.id.listview);
        // getData appends without clearing, so this reset stops rows from an earlier view of the
        // same fragment instance from reappearing.
        list.clear();
        // Without a connection no request starts and the list stays empty.
        if(isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A row missing a key throws JSONException out of getTestSrvInfo. The UI
                        // update still runs afterwards, showing the arrays as they were.
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A fragment detached before the request returns updates nothing; otherwise
                    // the UI work runs on the main thread.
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
                            // getData binds a SimpleAdapter over the list, and
                            // wodeddFragmentAdapter2 then replaces it over that same list.
                            List<Map<String, String>> listitems = getData();
                            wodeddFragmentAdapter2 adapter = new wodeddFragmentAdapter2(getActivity(), listitems);
                            listView.setAdapter(adapter);
                            // Empties ll_footer once the reply is handled, even when no rows came
                            // back.
                            relativeLayout.removeAllViews();
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ListView listView1 = (ListView) parent;
                                    // The item is a map from getData, so ddh holds that row's
                                    // value.
                                    Map<String, String> map = (Map<String, String>) listView1.getItemAtPosition(position);
                                    String ddh = map.get("ddh");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ddh", ddh);
                                    //跳转传值
                                    Intent intent = new Intent(getActivity(), dindanxiangqinActivity.class);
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
     * Appends one map per array index to the list field, binds it through a SimpleAdapter with
     * layout wddditem2, and returns the list. It touches the ListView, so it must run on the UI
     * thread. Null arrays add nothing. For example, two reply rows with DJZT 0 and 1 give two
     * maps, and each has a zhuangtai label.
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
        // Keys map by position to R.id.time, R.id.ddh and R.id.zhuangtai.
        SimpleAdapter adapter=new SimpleAdapter(getActivity(),list,R.layout.wddditem2,new String[]{"time","ddh","zhuangtai"},new int[]{R.id.time,R.id.ddh,R.id.zhuangtai});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return list;
    }
    /**
     * Called on a worker thread. It posts the parameters and rebuilds every array from the reply's
     * Table array. An unparsable reply or one without Table leaves jsonArray null and the arrays
     * unchanged.
     */
    private void getTestSrvInfo() throws JSONException {
        List<String> list = new ArrayList<String>();
        // Parameters are sent in list order: 27, then 0, then the id; the third tab sends 1 in the
        // second slot.
        list.add(27+"");
        list.add(0+"");
        // If the fragment was detached, the application object holding the id can't be reached, so
        // the method returns without a request.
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
        if (jsonArray!=null) {
            // getString throws when XDSJ, APPDDH or DJZT is missing, leaving the method before any
            // array is replaced.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo=jsonArray.getJSONObject(i);
                listxdrq.add(jo.getString("XDSJ"));
                listddh.add(jo.getString("APPDDH"));
                listzt.add(jo.getString("DJZT"));
            }
            // Every pass added to all three lists, so this size fits all of them.
            final int length = listxdrq.size();
            xdrq=new String[length];
            ddh=new String[length];
            zt=new String[length];
            ztxx =new String[length];
            for (int i = 0; i < length; i++) {
                xdrq[i]=listxdrq.get(i);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    // parse ignores text after the year/month/day, so any trailing time is dropped
                    // and month and day are re-padded to two digits. A ParseException keeps the
                    // raw value.
                    xdrq[i]=sdf.format(sdf.parse(xdrq[i]));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ddh[i]=listddh.get(i);
                zt[i]=listzt.get(i);
                // Only codes 0 and 1 get a label; any other DJZT leaves ztxx[i] null.
                if (zt[i].equals("0")) {
                    ztxx[i] = "未接单";
                }
                if (zt[i].equals("1")) {
                    ztxx[i] = "已接单";
                }
            }
        }
    }
    public static boolean isNetworkAvailable(Context context) {
        // Needs a non-null active network that reports itself connected and in state CONNECTED;
        // every other case returns false.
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
