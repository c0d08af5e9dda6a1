/*
 * Requests notice records from a remote service and displays them in a ListView. onCreateView
 * checks connectivity, then runs getTestSrvInfo on a worker thread with request parameters "6" and
 * "2", filling the parallel field arrays. On the UI thread, getData converts those arrays into row
 * maps in the shared field list, and a tongzhi2Adapter is set on the list view. Rows are laid out
 * with the tongzhi2_item layout in getData.
 */
package com.melsaren.wanruisanfu.shouye;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.tongzhi2Adapter;
import com.melsaren.wanruisanfu.service.ContactService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tongzhiFragment3 extends Fragment {

    /**
     * Shared row list, appended to by getData and cleared before each rebuild.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private ListView listView;
    /**
     * Per-row parallel arrays of title, raw time, content and yyyy/MM/dd time. They are null
     * before the first parsed reply, then all the same length.
     */
    String[] biaoti = null;
    String[] shijian = null;
    String[] neirong = null;
    String[] nyr = null;
    /**
     * Row icon chosen by index modulo 4, so row 7 uses entry 3. The four entries are identical.
     */
    int[] tongzhi = new int[]{R.drawable.tongzhihong, R.drawable.tongzhihong, R.drawable.tongzhihong, R.drawable.tongzhihong};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tongzhifragment1, container, false);
        // When offline, a toast is shown and the view returns with no rows.
        if (isNetworkAvailable(getActivity())) {
            // The request is blocking network work, which Android does not allow on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // If this throws, the old or null arrays are still handed to the UI step.
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Activity activity = getActivity();
                    // The fragment can be detached while the request runs, and then the result is
                    // dropped.
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again here because removal can happen after posting.
                            if (!isAdded()) return;
                            //1、获得ListView
                            listView = (ListView) view.findViewById(R.id.listview);
                            // Cleared because getData only appends, which would otherwise repeat
                            // rows.
                            list.clear();
                            //2、生成Adapter必要参数
                            List<Map<String, String>> list = getData();
                            // getData returns the field list itself. This adapter supersedes the
                            // SimpleAdapter it set, on the same data.
                            tongzhi2Adapter adapter = new tongzhi2Adapter(getActivity(), list);
                            listView.setAdapter(adapter);
                        }
                    });
                }
            }).start();
        } else {
            Toast.makeText(getActivity(), "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * 获得分组数据
     */
    public List<Map<String, String>> getData() {

        // No rows are built until a reply has filled biaoti.
        if (biaoti != null) {
            for (int i = 0; i < biaoti.length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tongzhi", String.valueOf(tongzhi[i % tongzhi.length]));
                map.put("neirong", neirong[i]);
                map.put("biaoti", biaoti[i]);
                // The time shown is the reformatted nyr value, null when parsing failed.
                map.put("shijian", nyr[i]);
                list.add(map);
            }
        }

        // Binds title, date and icon into tongzhi2_item views, leaving neirong unbound.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.tongzhi2_item, new String[]{"biaoti", "shijian", "tongzhi"}, new int[]{
                R.id.biaoti,
                R.id.shijian,
                R.id.tongzhi,
        });
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        return list;
    }

    /**
     * Blocking call that sends the request and rebuilds all four field arrays from the Table
     * array.
     */
    private void getTestSrvInfo() throws JSONException {

        String json = null;

        List<String> param = new ArrayList<>();
        param.add("6");
        param.add("2");
        json = ContactService.SendOpenRequest("0", param, "http://api.example/commOut.ashx");

        JSONArray Table = null;

        // Without a parseable object containing Table, Table stays null and the arrays are
        // unchanged.
        try {
            JSONObject jsonObject = new JSONObject(json);
            Table = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        List<String> listBiaoti = new ArrayList<String>();
        List<String> listShijian = new ArrayList<String>();
        List<String> listneirong = new ArrayList<String>();
        if (Table != null) {
            for (int i = 0; i < Table.length(); i++) {
                // A missing entry or field throws out of the method before any array is replaced.
                JSONObject object = Table.getJSONObject(i);
                String bt = object.getString("NEWS_TITLE");
                listBiaoti.add(bt);
                String sj = object.getString("NEWS_TIME");
                listShijian.add(sj);
                String nr = object.getString("NEWS_CNT");
                listneirong.add(nr);
            }


            //通过ArrayList获得 String[]列表生成
            int size = listBiaoti.size();
            // An empty Table produces empty arrays, so no rows are shown.
            biaoti = new String[size];
            shijian = new String[size];
            neirong = new String[size];
            nyr = new String[size];

            //通过循环获得ArrayList中的每个值
            for (int i = 0; i < size; i++) {
                biaoti[i] = listBiaoti.get(i);
                shijian[i] = listShijian.get(i);
                neirong[i] = listneirong.get(i);

                //时间格式显示只有年月日
                DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    // Parsing ignores text after the date, so a value with a trailing time becomes
                    // a zero-padded year/month/day. Unparseable text leaves nyr[i] null.
                    java.util.Date date = sdf.parse(shijian[i]);
                    String newTime = sdf.format(date);
                    nyr[i] = newTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Reports true only for an active, connected network in state CONNECTED, and false when any of
     * these is missing.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;

        } else {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;

                }
            }

        }
        return false;
    }

}
