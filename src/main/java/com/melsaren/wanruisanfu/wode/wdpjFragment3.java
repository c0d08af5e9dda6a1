/*
 * Fetches a list of records for the logged-in user from a remote service and shows them in a
 * ListView. onCreateView checks connectivity and starts a worker thread that calls getTestSrvInfo.
 * That method sends the user name and khbm, parses the "Table" JSON array and fills the parallel
 * String[] fields row by row. Back on the UI thread, getData turns those arrays into one map per
 * row, and the list is bound to a yipinjiaAdapter. The arrays and the list field are shared state:
 * the worker thread writes them, and the UI thread reads them only after the worker has finished.
 */
package com.melsaren.wanruisanfu.wode;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.yipinjiaAdapter;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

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

public class wdpjFragment3 extends  Fragment{
    ImageView imageView2 = null;
    ImageView back = null;
    RelativeLayout relativeLayout;
    /**
     * Row maps built by getData, which only appends to them; onCreateView is the only place that
     * empties the list.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    ListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dzglfragment2,container,false);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.ll_footer);
        listView = (ListView) view.findViewById(R.id.listview);
        // The fragment instance and this field can outlive its view, so without clearing, rows
        // from an earlier view would be shown again next to the new ones.
        list.clear();
        if (isNetworkAvailable(getActivity())) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A JSON failure is caught here so the UI step still runs; the arrays keep
                    // their earlier values (null on first load), and getData then adds no rows.
                    try {
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Activity activity = getActivity();
                    // The fragment may have been detached while the request was running, and then
                    // there is no activity to post the UI update to.
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable can run after the fragment has left its activity, when
                            // touching its views and context is no longer valid.
                            if (!isAdded()) return;
                            // getData binds a SimpleAdapter as a side effect; the next two lines
                            // replace it with a yipinjiaAdapter over the same rows.
                            List<Map<String, String>> list = getData();
                            yipinjiaAdapter adapter = new yipinjiaAdapter(getActivity(), list);
                            listView.setAdapter(adapter);
                            relativeLayout.removeAllViews();
                        }
                    });

                }
            });
            thread.start();
        }
        else {
            Toast.makeText(getActivity(), "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
        return view;
    }
    //设置listview中的内容
    public List<Map<String, String>> getData() {
        // tydh is null until a load succeeds; in that case the list keeps whatever it already
        // holds.
        if (tydh != null){
            for (int i = 0; i < tydh.length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tydh", tydh[i]);
                // The "time" key takes the reformatted nyr value, not the raw time string, so it
                // is null for any row whose date failed to parse.
                map.put("time",nyr[i]);
                map.put("fhr", fhr[i]);
                map.put("fhd", fhd[i]);
                map.put("shd", shd[i]);
                map.put("ztms", ztms[i]);
                map.put("sl", sl[i]);
                map.put("shr", shr[i]);
                map.put("ztmyd",ztmyd[i]);
                list.add(map);
            }
        }
        // Keys and view ids pair up by position, so "fhr" goes to R.id.shr and "shr" to R.id.fhr;
        // "ztmyd" is put in each map but is not bound by this adapter.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.yipinjia, new String[]{"tydh","time", "fhr", "fhd", "shd", "ztms", "sl", "shr"}, new int[]{R.id.textView53, R.id.textView54,R.id.shr,R.id.textView56, R.id.textView57, R.id.ztms, R.id.sl,R.id.fhr});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();    //通知列表刷新显示
        return list;
    }
    /**
     * Parallel arrays that are indexed by row; getTestSrvInfo gives them all the same length when
     * it assigns them together.
     */
    String[] tydh = null;
    String[] time = null;
    String[] fhr = null;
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
    String[] tyrsj = null;
    String[] shrsj = null;
    String[] tyrbm = null;
    String[] shrbm = null;
    String[] ztmyd = null;
    String[] fhztmyd = null;
    String[] shztmyd = null;
    private void getTestSrvInfo() throws JSONException {


        //存储要发往服务端的参数
        List<String> param = new ArrayList<String>();
        // The service receives the parameters in this order: "41", then the user name, then khbm.
        param.add("41");
        Activity activity = getActivity();
        // Returns before any request if the fragment is detached, leaving every array field
        // unchanged.
        if (activity == null) return;
        MyApplication myApplication = (MyApplication) activity.getApplication();
        String usename = myApplication.getUsename();
        param.add(usename);
        String khbm = myApplication.getKhbm();
        param.add(khbm);
        String servicepath = "http://api.service.example/commOut.ashx";
        String res = ContactService.SendOpenRequest("0", param, servicepath);
        JSONArray dataArray=null;
        JSONObject obj=null;
        // If the response is not a JSON object with a "Table" array, dataArray stays null, and no
        // field is reassigned.
        try {
            obj=new JSONObject(res);
            dataArray=obj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> Tydh = new ArrayList<String>();
        List<String> Tyrq = new ArrayList<String>();
        List<String> Fhr = new ArrayList<String>();
        List<String> Shr = new ArrayList<String>();
        List<String> TYRSJ = new ArrayList<String>();
        List<String> SHRSJ = new ArrayList<String>();
        List<String> TYRBM = new ArrayList<String>();
        List<String> SHRBM = new ArrayList<String>();
        List<String> FHZTMYD = new ArrayList<String>();
        List<String> SHZTMYD = new ArrayList<String>();
        List<String> ZTMS1 = new ArrayList<String>();
        List<String> ZTMS2 = new ArrayList<String>();
        List<String> ZTMS3 = new ArrayList<String>();
        List<String> ZTMS4 = new ArrayList<String>();
        List<String> Fhd = new ArrayList<String>();
        List<String> Shd = new ArrayList<String>();
        List<String> sl = new ArrayList<String>();
        if (dataArray!=null){
            for (int i = 0; i < dataArray.length(); i++) {
                // getString throws when any key is missing, which ends the whole method before the
                // arrays are assigned, so one incomplete row discards every row.
                JSONObject item = dataArray.getJSONObject(i);
                Tydh.add(item.getString("TYDH"));
                Tyrq.add(item.getString("TYRQ"));
                Fhr.add(item.getString("TYRMC"));
                Shr.add(item.getString("SHRMC"));
                TYRSJ.add(item.getString("TYRSJ"));
                SHRSJ.add(item.getString("SHRSJ"));
                TYRBM.add(item.getString("TYRBM"));
                SHRBM.add(item.getString("SHRBM"));
                FHZTMYD.add(item.getString("FHZTMYD"));
                SHZTMYD.add(item.getString("SHZTMYD"));
                ZTMS1.add(item.getString("ZTMS1"));
                ZTMS2.add(item.getString("ZTMS2"));
                ZTMS3.add(item.getString("ZTMS3"));
                ZTMS4.add(item.getString("ZTMS4"));
                Fhd.add(item.getString("GSDMS"));
                Shd.add(item.getString("MDDMS"));
                sl.add(item.getString("SL"));
            }
            // The fields are replaced only after every row has been read, so getData never sees a
            // partly filled set.
            int size = Tydh.size();
            tydh = new String[size];
            time = new String[size];
            fhr = new String[size];
            shr = new String[size];
            tyrsj = new String[size];
            shrsj = new String[size];
            tyrbm = new String[size];
            shrbm = new String[size];
            fhztmyd = new String[size];
            shztmyd = new String[size];
            ztmyd = new String[size];
            ztms1 = new String[size];
            ztms2 = new String[size];
            ztms3 = new String[size];
            ztms4 = new String[size];
            ztms = new String[size];
            fhd = new String[size];
            shd = new String[size];
            nyr = new String[size];
            this.sl = new String[size];
            for (int i = 0; i < size; i++){
                tydh[i] = Tydh.get(i);
                time[i] = Tyrq.get(i);
                fhr[i] = Fhr.get(i);
                shr[i] = Shr.get(i);
                tyrsj[i] = TYRSJ.get(i);
                shrsj[i] = SHRSJ.get(i);
                tyrbm[i] = TYRBM.get(i);
                shrbm[i] = SHRBM.get(i);
                fhztmyd[i] = FHZTMYD.get(i);
                shztmyd[i] = SHZTMYD.get(i);
                // For khbm "000000", matching is by user name alone: the sender-side value wins
                // when tyrsj matches, the receiver-side value only when it doesn't, and the field
                // stays null when neither side matches.
                if (khbm.equals("000000")){
                    if (tyrsj[i].equals(usename)){
                        ztmyd[i] = fhztmyd[i];
                    }else if (shrsj[i].equals(usename)){
                        ztmyd[i] = shztmyd[i];
                    }
                }else{
                    // These two checks are independent, so when a row matches both the sender and
                    // the receiver side, the second assignment wins and shztmyd is kept.
                    if (tyrsj[i].equals(usename) || tyrbm[i].equals(khbm)){
                        ztmyd[i] = fhztmyd[i];
                    }
                    if (shrsj[i].equals(usename) || shrbm[i].equals(khbm)){
                        ztmyd[i] = shztmyd[i];
                    }
                }
                ztms1[i] = ZTMS1.get(i);
                ztms2[i] = ZTMS2.get(i);
                ztms3[i] = ZTMS3.get(i);
                ztms4[i] = ZTMS4.get(i);
                // ztms takes the last non-empty value in an unbroken run starting at ztms1. For
                // example, "a","b","","d" gives "b", because ztms4 is checked only when ztms3 is
                // non-empty. If ztms1 is empty, ztms stays null.
                if (!ztms1[i].equals("")) {
                    ztms[i] = ztms1[i];
                    if (!ztms2[i].equals("")){
                        ztms[i] = ztms2[i];
                        if (!ztms3[i].equals("")){
                            ztms[i] = ztms3[i];
                            if (!ztms4[i].equals("")){
                                ztms[i] = ztms4[i];
                            }
                        }
                    }
                }
                fhd[i] = Fhd.get(i);
                shd[i] = Shd.get(i);
                this.sl[i] = sl.get(i);
                // DateFormat.parse reads a leading yyyy/MM/dd date and ignores any trailing text
                // such as a time; formatting it again pads month and day to two digits. If parsing
                // fails, nyr[i] stays null.
                SimpleDateFormat df1 = new SimpleDateFormat
                        ("yyyy/MM/dd");
                Date d1 = null;
                try {
                    d1 = df1.parse(time[i]);
                    SimpleDateFormat df2 = new SimpleDateFormat
                            ("yyyy/MM/dd");
                    nyr[i] = df2.format(d1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Returns true only when a connectivity service exists and it reports an active network that
     * is connected and in the CONNECTED state; in every other case it returns false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isConnected()) {
                // Requires the CONNECTED state in addition to isConnected before the network
                // counts as available.
                if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false; } }
