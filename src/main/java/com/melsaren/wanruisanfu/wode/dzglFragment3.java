/*
 * Fetches records with GIFTS_ADDRS_* fields for the id in MyApplication, lists them, and opens
 * lipinxgActivity with a tapped row's values. onCreateView starts a worker thread, and
 * getTestSrvInfo sends "15" and the id and rebuilds seven index-aligned String arrays from the
 * reply's Table array. The thread then posts to the UI thread, where getData turns the arrays into
 * row maps in the shared list and the adapter and click listener are set. The name field is stored
 * under map key fhname and leaves as extra shr.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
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

public class dzglFragment3 extends Fragment {
    private ListView listView;
    /**
     * Rows built by getData, which appends to this list and returns it. onCreateView is the only
     * place that clears it.
     */
    private List<Map<String, String>>list=new ArrayList<>();
    RelativeLayout relativeLayout;
    /**
     * Parallel arrays, one slot per record, replaced together by getTestSrvInfo and read by
     * getData. While they are null, getData produces no rows.
     */
    String[] dizhi=null;
    String[] dianhua=null;
    String[] xxdizhi=null;
    String[] moren=null;
    /**
     * mrshuju holds the display label derived from moren: the fixed label for "1", null otherwise.
     */
    String[] mrshuju=null;
    String[] id=null;
    String[] shr=null;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the same layout resource as dzglFragment1, so the footer and list ids are
        // shared.
        View view = inflater.inflate(R.layout.dzglfragment1, container, false);

        relativeLayout =  view.findViewById(R.id.ll_footer);
        listView = (ListView) view.findViewById(R.id.listview);
        // Clearing is needed because getData only appends to list.
        list.clear();
        // With no connected network, only a toast is shown and no request is made.
        if(isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This also runs after a failed fetch. The arrays keep their previous values
                    // (null at first), the list is empty, and the footer is still cleared.
                    // A fragment detached by then shows nothing.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the update if the fragment was detached after the task was
                            // posted.
                            if (!isAdded()) {
                                return;
                            }
                            // getData has already set a SimpleAdapter. The dzAdapter set here
                            // replaces it over the same list.
                            List<Map<String, String>> data = getData();
                            dzAdapter adapter = new dzAdapter(getActivity(), data);
                            listView.setAdapter(adapter);
                            relativeLayout.removeAllViews();
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ListView lv = (ListView) parent;
                                    Map<String, String> listItem = (Map<String, String>) lv.getItemAtPosition(position);
                                    String ID = listItem.get("id");
                                    String DIZHI = listItem.get("dizhi");
                                    String DIANHUA = listItem.get("dianhua");
                                    String XXDIZHI = listItem.get("xiangxidizhi");
                                    // Extra moren receives the raw flag from key mr, such as "1",
                                    // and extra shr receives the name stored under fhname.
                                    String MOREN = listItem.get("mr");
                                    String SHR = listItem.get("fhname");
                                    Bundle bundle=new Bundle();
                                    bundle.putString("id",ID);
                                    bundle.putString("dizhi",DIZHI);
                                    bundle.putString("dianhua",DIANHUA);
                                    bundle.putString("xiangxidizhi",XXDIZHI);
                                    bundle.putString("moren",MOREN);
                                    bundle.putString("shr",SHR);
                                    Intent intent = new Intent(getActivity(),lipinxgActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }).start();
        }else {
            Toast.makeText(getActivity(),"网络错误，请检查网络！",Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * Maps each array index to a row with keys id, fhname, dizhi, dianhua, xiangxidizhi, moren and
     * mr, appends the rows to list, sets a SimpleAdapter and returns the list.
     */
    public List<Map<String, String>>getData(){
        if (dizhi!=null){
            for(int i=0; i<dizhi.length; i++){
                Map<String, String> map = new HashMap<String, String>();
                map.put("id",id[i]);
                // The name from GIFTS_ADDRS_NAME goes under fhname so the shared item layout
                // binding shows it.
                map.put("fhname",shr[i]);
                map.put("dizhi",dizhi[i]);
                map.put("dianhua",dianhua[i]);
                map.put("xiangxidizhi",xxdizhi[i]);
                map.put("moren",mrshuju[i]);
                map.put("mr",moren[i]);
                list.add(map);
            }
        }
        SimpleAdapter adapter = new SimpleAdapter(getActivity(),list,R.layout.activity_dizhiitem,new String[]{"fhname", "dianhua", "dizhi xiangxidizhi","moren"}, new int[]{R.id.textView31,R.id.textView41,R.id.textView42,R.id.moren});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return list;
    }

    /**
     * Sends "15" plus the MyApplication id and rebuilds the seven arrays from the Table array in
     * the reply.
     */
    private void getTestSrvInfo() throws JSONException {
        List<String> paramArray = new ArrayList<String>();
        String strURL = "http://service.example/commOut.ashx";
        String results="";
        JSONArray jsondata=null;

        paramArray.add("15");
        // On the worker thread the fragment may already be detached. In that case no request is
        // sent and the arrays stay as they were.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        paramArray.add(String.valueOf(((MyApplication) activity.getApplication()).getId()));
        results = ContactService.SendOpenRequest("0", paramArray, strURL);

        // A reply that is not a JSON object, or that has no Table, is logged and skips the
        // rebuild.
        try {
            jsondata =new JSONObject(results).
                    getJSONArray("Table");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> listid=new ArrayList<String>();
        List<String> listshr=new ArrayList<String>();
        List<String> listdizhi=new ArrayList<String>();
        List<String> listxxdizhi=new ArrayList<String>();
        List<String> listdianhua=new ArrayList<String>();
        List<String> listmoren=new ArrayList<String>();
        if (jsondata != null) {
            for (int i = 0; i < jsondata.length(); i++) {
                // A missing GIFTS_* field throws out of the method before any array is reassigned.
                JSONObject item = jsondata.getJSONObject(i);
                listid.add(item.getString("ID"));
                listshr.add(item.getString("GIFTS_ADDRS_NAME"));
                listdizhi.add(item.getString("GIFTS_ADDRS_INFO"));
                listxxdizhi.add(item.getString("GIFTS_ADDRS_DTL"));
                listdianhua.add(item.getString("GIFTS_ADDRS_PHONE"));
                listmoren.add(item.getString("GIFTS_ADDRS_DFT"));

            }
            dizhi=new String[listdizhi.size()];
            dianhua=new String[listdizhi.size()];
            xxdizhi=new String[listdizhi.size()];
            moren=new String[listdizhi.size()];
            mrshuju=new String[listdizhi.size()];
            shr=new String[listdizhi.size()];
            id=new String[listdizhi.size()];
            for (int i=0;i<listdizhi.size();i++){
                id[i]=listid.get(i);
                shr[i]=listshr.get(i);
                dizhi[i]=listdizhi.get(i);
                xxdizhi[i]=listxxdizhi.get(i);
                dianhua[i]=listdianhua.get(i);
                moren[i]=listmoren.get(i);
                // getString returns a non-null string. GIFTS_ADDRS_DFT "1" yields the label, and
                // anything else yields null.
                if (moren[i].equals("1")){
                    mrshuju[i]="默认地址";
                }else {
                    mrshuju[i]=null;
                }

            }
        }
    }
    /**
     * Returns true only when the manager, the active network, its connected flag and the CONNECTED
     * state all check out.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
