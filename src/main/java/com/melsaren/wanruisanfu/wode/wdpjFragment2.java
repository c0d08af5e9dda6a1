/*
 * Shows the current user's list of waybill rows, with the shipper for each, and opens shpjActivity
 * for a tapped row. It follows the same flow as wdpjFragment1, but sends "43" as the leading
 * request parameter and reads TYRMC in place of SHRMC. A worker thread started in onCreateView
 * runs getTestSrvInfo, which fills index-aligned String arrays from the JSON reply. A posted
 * UI-thread task then calls getData, which builds row maps in list, and sets an shpjAdapter on the
 * list view. The arrays are written on the worker thread and read on the UI thread only after the
 * fetch has finished.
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
import com.melsaren.wanruisanfu.adapter.shpjAdapter;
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

public class wdpjFragment2 extends Fragment {
    ListView listView;
    ImageView imageView2 = null;
    ImageView back= null;


    RelativeLayout  relativeLayout;

    /**

     * 数据集合

     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();




    //货运单号
    String[] tydh = null;
    //业务日期
    String[] time = null;
    //发货人
    String[] fhr = null;
    //发货地
    String[] fhd = null;
    //收货地
    String[] shd = null;
    //业务年月日
    String[] nyr = null;
    //状态描述
    String[] ztms1 = null;
    /**
     * ztms1 to ztms4 are the raw ZTMS columns for each row; ztms is the single status chosen from
     * them for display.
     */
    String[] ztms2 = null;
    String[] ztms3 = null;
    String[] ztms4 = null;
    String[] ztms = null;

    /**
     * SL column for each row, at the same index as tydh.
     */
    String[] sl = null;






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.dzglfragment2,container,false);

        // This footer container is emptied once rows appear.
        relativeLayout = (RelativeLayout) v.findViewById(R.id.ll_footer);
        listView = (ListView) v.findViewById(R.id.listview);


        // Cleared because getData appends to the same list each time, and this fragment can get a
        // new view while keeping its fields.
        list.clear();
        if(isNetworkAvailable(getActivity())) {



            // The HTTP call must stay off the main thread, so it runs here on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Parsing errors are only logged; the UI step still runs, using whatever
                        // arrays were set before (null at first, giving an empty list).
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A null activity means the fragment was detached during the request, so no UI
                    // work is posted.
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked because the fragment may be removed after posting but
                            // before this runs.
                            if (!isAdded()) return;


                            //得到数据并将其显示出来
                            List<Map<String, String>> data = getData();
                            // Overrides the SimpleAdapter that getData just installed; both
                            // adapters wrap the same list object.
                            listView.setAdapter(new shpjAdapter(getActivity(), data));
                            relativeLayout.removeAllViews();

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //查询列表中选中的数据
                                    ListView temp = (ListView) parent;
                                    // This relies on the adapter returning the row maps from
                                    // getData, each of which holds a "tydh" entry.
                                    Map<String, String> map = (Map<String, String>) temp.getItemAtPosition(position);
                                    String dh = map.get("tydh");
                                    //将数据传递给详细信息页
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tydh", dh);
                                    // shpjActivity receives only the tydh value of the tapped row.
                                    Intent intent = new Intent(getActivity(), shpjActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }
                            });


                        }

                    });


                }

            }).start();


        }else{
            Toast.makeText(getActivity(), "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
        return v;
    }



    /**
     * Appends one HashMap per array index to list, using the keys bound in the SimpleAdapter
     * below, and returns list itself. All arrays have the length of tydh because getTestSrvInfo
     * sizes them together. If tydh is still null, nothing is added and the list keeps its current
     * rows.
     */
    public List<Map<String, String>> getData() {


        // 循环，将数据放入集合list中
        if(tydh != null) {


            for (int j = 0; j < tydh.length; j++) {
                // 新建一个映射集合，准备用来存放单条数据
                Map<String, String> map = new HashMap<String, String>();

                // 向集合map中放入数据

                map.put("tydh", tydh[j]);
                // Uses nyr, the reformatted date, which is null for a row whose TYRQ failed to
                // parse.
                map.put("time", nyr[j]);
                // Shipper name from the TYRMC column.
                map.put("fhr", fhr[j]);
                map.put("fhd", fhd[j]);
                map.put("shd", shd[j]);
                // Null when ZTMS1 was empty for this row.
                map.put("ztms", ztms[j]);
                map.put("sl", sl[j]);
                list.add(map);
            }
        }

        // Keys and view ids pair up by position, seven of each, so reordering one array means
        // reordering the other.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.activity_shpj, new String[] { "tydh", "time", "fhr","fhd", "shd","ztms", "sl" },
                new int[] { R.id.textView53, R.id.textView54, R.id.fhr,R.id.textView56, R.id.textView57,R.id.ztms,R.id.sl});
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        return list;
    }
    //从服务器得到数据
    private void getTestSrvInfo() throws JSONException {
        List<String> params = new ArrayList<String>();
        // Parameter order: "43", then the user name and khbm values from MyApplication.
        params.add("43");
        Activity activity = getActivity();
        // Without an attached activity, nothing is fetched and the arrays stay as they were.
        if (activity == null) return;
        MyApplication myApp = ((MyApplication)activity.getApplication());
        params.add(myApp.getUsename());
        params.add(myApp.getKhbm());
        // Blocking network call, made on the worker thread.
        String result = ContactService.SendOpenRequest("0", params,"http://api.example/commOut.ashx");
        JSONArray results = null;

        try {
            // A reply that is not an object with a "Table" array leaves results null, so the
            // arrays are not rebuilt.
            results = new JSONObject(result).getJSONArray("Table");
        }catch (JSONException e){
            e.printStackTrace();
            results =null;
        }
        List<String> listtydh = new ArrayList<String>();
        List<String> listtyrq = new ArrayList<String>();
        List<String> listfhr =new ArrayList<String>();
        List<String> listztms1 =new ArrayList<String>();
        List<String> listztms2 =new ArrayList<String>();
        List<String> listztms3 =new ArrayList<String>();
        List<String> listztms4 =new ArrayList<String>();
        List<String> listfhd =new ArrayList<String>();
        List<String> listshd =new ArrayList<String>();
        List<String> listsl =new ArrayList<String>();

        if(results != null){
            // Any row missing one of the ten columns makes getString throw, which ends the method
            // before any array is reassigned.
            for(int i =0; i< results.length();i++){
                JSONObject item = results.getJSONObject(i);
                listtydh.add(item.getString("TYDH"));
                listtyrq.add(item.getString("TYRQ"));
                listfhr.add(item.getString("TYRMC"));
                listztms1.add(item.getString("ZTMS1"));
                listztms2.add(item.getString("ZTMS2"));
                listztms3.add(item.getString("ZTMS3"));
                listztms4.add(item.getString("ZTMS4"));
                listfhd.add(item.getString("GSDMS"));
                listshd.add(item.getString("MDDMS"));
                listsl.add(item.getString("SL"));

            }

            // Every array gets the row count taken from listtydh.
            tydh = new String[listtydh.size()];
            time = new String[listtydh.size()];
            fhr =new String[listtydh.size()];
            ztms1 =new String[listtydh.size()];
            ztms2 =new String[listtydh.size()];
            ztms3 =new String[listtydh.size()];
            ztms4 =new String[listtydh.size()];
            ztms =new String[listtydh.size()];
            fhd =new String[listtydh.size()];
            shd =new String[listtydh.size()];
            nyr =new String[listtydh.size()];
            sl =new String[listtydh.size()];

            for(int i=0;i<listtydh.size();i++){
                tydh[i] = listtydh.get(i);
                time[i] = listtyrq.get(i);
                fhr[i] = listfhr.get(i);
                ztms1[i] = listztms1.get(i);
                ztms2[i] = listztms2.get(i);
                ztms3[i] = listztms3.get(i);
                ztms4[i] = listztms4.get(i);
                // Walks ZTMS1 to ZTMS4 and stops at the first empty one, keeping the last
                // non-empty value. For example, "A", "", "C", "D" gives "A". An empty ZTMS1 leaves
                // ztms[i] null.
                if(!ztms1[i].equals("")) {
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

                fhd[i] = listfhd.get(i);
                shd[i] = listshd.get(i);
                sl[i] = listsl.get(i);


                // Round-trips TYRQ through yyyy/MM/dd: any trailing text may be dropped, and month
                // and day come out as two digits. A ParseException leaves nyr[i] null.
                SimpleDateFormat sdf =new SimpleDateFormat("yyyy/MM/dd");
                try {
                    nyr[i]=sdf.format(sdf.parse(time[i]));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

    }


    /**
     * True only if a ConnectivityManager is available and the active network is both connected and
     * in state CONNECTED; otherwise false. context must be non-null.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null)
        {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED)
            {
                return true;
            }
        }
        return false;
    }
}
