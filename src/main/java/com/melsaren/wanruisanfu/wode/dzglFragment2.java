/*
 * Lists records with ADDRS_* fields fetched from a web service for the id stored in MyApplication,
 * and hands a tapped row to wlshxgdzActivity. A worker thread started in onCreateView calls
 * getTestSrvInfo, which sends "4", "1" and the id and rebuilds ten index-aligned String arrays
 * from the reply's Table array. The thread then posts to the UI thread, where getData converts the
 * arrays into maps in the shared list and the list gets its adapter and click listener. getData
 * must follow the fetch, because before any parse it yields no rows.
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

public class dzglFragment2 extends Fragment {
    private ListView listView;
    /**
     * Shared row list. getData only appends to it, and onCreateView is the one place that empties
     * it.
     */
    private List<Map<String, String>>list=new ArrayList<>();
    RelativeLayout relativeLayout;
    /**
     * Same-length arrays with one slot per record. They are written on the worker thread by
     * getTestSrvInfo and read on the UI thread by getData, and they stay null until a reply first
     * parses.
     */
    String[] dizhi=null;
    String[] dianhua=null;
    String[] xxdizhi=null;
    String[] moren=null;
    /**
     * mrshuju is derived from moren: the fixed label when moren is "1", null otherwise.
     */
    String[] mrshuju=null;
    String[] fhr=null;
    String[] fhdw=null;
    String[] id=null;
    String[] dqjc=null;
    String[] dqbm=null;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dzglfragment2, container, false);

        relativeLayout =  view.findViewById(R.id.ll_footer);
        listView = (ListView) view.findViewById(R.id.listview);
        // getData appends rather than rebuilds, so without this a second onCreateView on the same
        // instance would duplicate every row.
        list.clear();
        // When offline, the fragment shows a toast and nothing else: no thread, no adapter, and
        // the footer is left as inflated.
        if(isNetworkAvailable(getActivity())) {
            // The fetch blocks on the network, which Android does not allow on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This is reached even after a failed fetch. The arrays then keep their old
                    // values (null the first time), the list shows nothing and the footer is still
                    // cleared. A fragment detached by then shows nothing.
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
                            // getData has already set a SimpleAdapter. This dzAdapter over the
                            // same list replaces it.
                            List<Map<String, String>> data = getData();
                            dzAdapter adapter = new dzAdapter(getActivity(), data);
                            listView.setAdapter(adapter);
                            relativeLayout.removeAllViews();
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    ListView lv = (ListView) parent;
                                    // This works only while the adapter's item at a position is
                                    // the row map built by getData.
                                    Map<String, String> listItem = (Map<String, String>) lv.getItemAtPosition(position);
                                    String ID = listItem.get("id");
                                    String DQJC = listItem.get("dqjc");
                                    String DQBM = listItem.get("dqbm");
                                    String DIZHI = listItem.get("dizhi");
                                    String DIANHUA = listItem.get("dianhua");
                                    String XXDIZHI = listItem.get("xiangxidizhi");
                                    // The raw flag is read from key mr and sent as extra moren, so
                                    // the target receives "1" rather than the label.
                                    String MOREN = listItem.get("mr");
                                    String FHR = listItem.get("fhname");
                                    String FHDW = listItem.get("fhdw");
                                    Bundle bundle=new Bundle();
                                    bundle.putString("id",ID);
                                    bundle.putString("dqjc",DQJC);
                                    bundle.putString("dqbm",DQBM);
                                    bundle.putString("dizhi",DIZHI);
                                    bundle.putString("dianhua",DIANHUA);
                                    bundle.putString("xiangxidizhi",XXDIZHI);
                                    bundle.putString("moren",MOREN);
                                    bundle.putString("fhr",FHR);
                                    bundle.putString("fhdw",FHDW);
                                    Intent intent = new Intent(getActivity(),wlshxgdzActivity.class);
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
     * Builds one map per array index into list and shows it through a SimpleAdapter, returning the
     * same list object. It touches views, so it belongs on the UI thread.
     */
    public List<Map<String, String>>getData(){
        if (dizhi!=null){
            // dizhi's length stands for all the arrays, since getTestSrvInfo allocates each of
            // them at the same size.
            for(int i=0; i<dizhi.length; i++){
                Map<String, String> map = new HashMap<String, String>();
                map.put("id",id[i]);
                map.put("dqjc",dqjc[i]);
                map.put("dqbm",dqbm[i]);
                map.put("dizhi",dizhi[i]);
                map.put("dianhua",dianhua[i]);
                map.put("xiangxidizhi",xxdizhi[i]);
                // The label, possibly null, is stored under moren, and the raw flag goes under mr.
                map.put("moren",mrshuju[i]);
                map.put("fhname",fhr[i]);
                map.put("fhdw",fhdw[i]);
                map.put("mr",moren[i]);
                list.add(map);
            }
        }
        // SimpleAdapter turns a null value into empty text, so only the default row shows the
        // label.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(),list,R.layout.activity_dizhiitem,new String[]{"fhname", "dianhua", "dizhi xiangxidizhi","moren"}, new int[]{R.id.textView31,R.id.textView41,R.id.textView42,R.id.moren});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return list;
    }

    /**
     * Requests the table for the MyApplication id and, when a Table array comes back, replaces all
     * field arrays with its rows. If parsing fails first, the previous arrays remain.
     */
    private void getTestSrvInfo() throws JSONException {
        List<String> paramArray = new ArrayList<String>();
        String strURL = "http://service.example/commOut.ashx";
        String results="";
        JSONArray jsondata=null;

        // Parameters are positional: "4", then "1", then the id.
        paramArray.add("4");
        paramArray.add("1");
        // The application is read on the worker thread. A fragment already detached sends no
        // request.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        paramArray.add(String.valueOf(((MyApplication) activity.getApplication()).getId()));
        results = ContactService.SendOpenRequest("0", paramArray, strURL);

        // A non-JSON reply or one without Table is logged and leaves jsondata null.
        try {
            jsondata =new JSONObject(results).
                    getJSONArray("Table");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> listid=new ArrayList<String>();
        List<String> listdqjc=new ArrayList<String>();
        List<String> listdqbm=new ArrayList<String>();
        List<String> listdizhi=new ArrayList<String>();
        List<String> listxxdizhi=new ArrayList<String>();
        List<String> listdianhua=new ArrayList<String>();
        List<String> listmoren=new ArrayList<String>();
        List<String> listfhr=new ArrayList<String>();
        List<String> listfhdw=new ArrayList<String>();
        if (jsondata != null) {
            for (int i = 0; i < jsondata.length(); i++) {
                // A row missing any field throws out of the method before the arrays are
                // reassigned, so the old arrays are kept.
                JSONObject item = jsondata.getJSONObject(i);
                listid.add(item.getString("ID"));
                listdqjc.add(item.getString("ADDRS_DQJC"));
                listdqbm.add(item.getString("ADDRS_NO"));

                listdizhi.add(item.getString("ADDRS_INFO"));
                listxxdizhi.add(item.getString("ADDRS_DTL"));
                listdianhua.add(item.getString("ADDRS_PHONE"));
                listmoren.add(item.getString("ADDRS_DFT"));
                listfhr.add(item.getString("ADDRS_NAME"));
                listfhdw.add(item.getString("ADDRS_DW"));

            }
            dizhi=new String[listdizhi.size()];
            dianhua=new String[listdizhi.size()];
            xxdizhi=new String[listdizhi.size()];
            moren=new String[listdizhi.size()];
            mrshuju=new String[listdizhi.size()];
            fhr=new String[listdizhi.size()];
            fhdw=new String[listdizhi.size()];
            id=new String[listdizhi.size()];
            dqjc=new String[listdizhi.size()];
            dqbm=new String[listdizhi.size()];
            for (int i=0;i<listdizhi.size();i++){
                id[i]=listid.get(i);
                dqjc[i]=listdqjc.get(i);
                dqbm[i]=listdqbm.get(i);
                dizhi[i]=listdizhi.get(i);
                xxdizhi[i]=listxxdizhi.get(i);
                dianhua[i]=listdianhua.get(i);
                moren[i]=listmoren.get(i);
                // getString never yields null, so equals is safe from NPE here. Example: "1" maps
                // to the label, while "0" or any other value maps to null.
                if (moren[i].equals("1")){
                    mrshuju[i]="默认地址";
                }else {
                    mrshuju[i]=null;
                }
                fhr[i]=listfhr.get(i);
                fhdw[i]=listfhdw.get(i);
            }
        }
    }
    /**
     * Returns true only if the active network exists, says it is connected and has state
     * CONNECTED. A null manager or null network info returns false.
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
