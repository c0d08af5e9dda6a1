/*
 * Shows, in a list, the gift rows the server returns for the current user when the second request
 * parameter is "1". onCreateView clears the shared list. When a network is up, it starts a worker
 * thread that calls getTestSrvInfo1 to fill parallel String arrays from the JSON "Table",
 * downloads each row's image with getBitmap, and packs each index into a map in list. Control then
 * passes to the UI thread, which calls getData, sets a GridViewadapterlipin over the same list and
 * empties the footer layout. The arrays and list are fields shared by the worker and UI threads,
 * and the UI step is posted only after the worker has finished writing them.
 */
package com.melsaren.wanruisanfu.wode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.melsaren.wanruisanfu.adapter.GridViewadapterlipin;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wddhFragment1 extends Fragment {
    ImageView back;
    Bitmap bitmap1;
    Drawable drawable;
    private ListView listView;
    RelativeLayout relativeLayout;
    /**
     * Filled only on the worker thread in onCreateView and read on the UI thread afterwards; the
     * same list object is handed to both adapters, so the rows they show are these maps.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    /**
     * Parallel arrays filled by getTestSrvInfo1, where index i of each array describes the same
     * row; they stay null until a response with a "Table" array is parsed, which the null check on
     * name in onCreateView relies on.
     */
    String[] name = null;
    String[] jifen = null;
    String[] no = null;
    String[] sum = null;
    String[] image = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dzglfragment1, container, false);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.ll_footer);
        listView = (ListView) view.findViewById(R.id.listview);

        // The fragment instance, and so this list, can outlive its view; clearing here keeps a
        // recreated view from appending a second copy of every row.
        list.clear();
        if (isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getTestSrvInfo1();
                        // name is still null when the request was skipped or no "Table" array was
                        // parsed; if an earlier load filled the arrays, those earlier values are
                        // used again.
                        if (name != null) {
                            for (int i = 0; i < name.length; i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                // Images are fetched one by one on this thread, so the list
                                // appears only after every download has finished or failed;
                                // getBitmap returns null for a failed one.
                                bitmap1 = getBitmap(image[i]);
                                drawable = new BitmapDrawable(bitmap1);

                                map.put("image", drawable);
                                map.put("shuliang", no[i]);
                                map.put("jifen", jifen[i]);
                                map.put("name", name[i]);
                                map.put("zongjifen", sum[i]);
                                list.add(map);
                            }
                        }

                    } catch (JSONException e) {
                        // A row missing a field lands here; because getTestSrvInfo1 assigns the
                        // arrays only after reading all rows, they keep whatever they held before
                        // the call.
                        e.printStackTrace();
                    }
                    // This runs even after a JSONException, so the footer is cleared whenever the
                    // fragment is still on its activity. Views may only be touched on the UI thread.
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment can be detached between posting and running, in which
                            // case getActivity would be null and the views stale.
                            if (!isAdded()) return;
                            List<Map<String, Object>> list = getData();
                            // This replaces the SimpleAdapter that getData has just installed, so
                            // the rows are drawn by GridViewadapterlipin.
                            listView.setAdapter(new GridViewadapterlipin(getActivity(), list));
                            relativeLayout.removeAllViews();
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
     * Wraps list in a SimpleAdapter over the wddhitem1 layout, mapping the five keys in order to
     * the five view ids, sets it on listView and returns the same list; must run on the UI thread
     * after listView is assigned.
     */
    public List<Map<String, Object>> getData() {
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.wddhitem1, new String[]{"image",
                "name", "jifen", "shuliang", "zongjifen"}, new int[]{R.id.imageView37,
                R.id.textView12, R.id.textView41, R.id.textView42, R.id.textView44});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return list;
    }

    /**
     * Sends request "24" with "1" and the value of MyApplication.getId() through
     * ContactService.SendOpenRequest, then copies each "Table" entry's fields into the five
     * arrays. With two entries, each temporary list grows to size 2 and each array is replaced by
     * a new array of length 2. If the activity is gone it returns before sending anything.
     */
    private void getTestSrvInfo1() throws JSONException {
        List<String> params = new ArrayList<String>();
        params.add("24");  //方法编号
        params.add("1");
        Activity activity = getActivity();
        if (activity == null) return;
        params.add(String.valueOf(((MyApplication) activity.getApplication()).getId()));
        String url = "http://server.example/commOut.ashx";
        String response = ContactService.SendOpenRequest("0", params, url);
        JSONArray jsonArray = null;
        try {
            JSONObject result = new JSONObject(response);
            jsonArray = result.getJSONArray("Table");
        } catch (JSONException e) {
            // A response that is not JSON, or has no "Table" key, is only logged and leaves
            // jsonArray null, so the arrays below are not touched.
            e.printStackTrace();
        }

        ArrayList<String> image1 = new ArrayList<String>();
        ArrayList<String> name1 = new ArrayList<String>();
        ArrayList<String> jifen1 = new ArrayList<String>();
        ArrayList<String> no1 = new ArrayList<String>();
        ArrayList<String> sum1 = new ArrayList<String>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject OnejsonObject = jsonArray.getJSONObject(i);
                // The server supplies only a file name; the image URL is the upload folder plus
                // that name.
                String gift_image = "http://server.example/UploadFile/common/" + OnejsonObject.getString("GIFTS_IMAGE");
                String gift_name = OnejsonObject.getString("GIFTS_NAME");
                String gift_jifen = OnejsonObject.getString("GIFTS_PRICE");
                String gift_no = OnejsonObject.getString("GIFTS_NO");
                String gift_sum = OnejsonObject.getString("GIFTS_SUM");
                image1.add(gift_image);
                name1.add(gift_name);
                jifen1.add(gift_jifen);
                no1.add(gift_no);
                sum1.add(gift_sum);
            }
            // The arrays are assigned only after every row has been read, so a getString failure
            // part way through leaves the previous arrays intact.
            int size = name1.size();

            image = new String[size];
            jifen = new String[size];
            name = new String[size];
            no = new String[size];
            sum = new String[size];
            for (int i = 0; i < size; i++) {
                image[i] = image1.get(i);
                jifen[i] = jifen1.get(i);
                name[i] = name1.get(i);
                no[i] = no1.get(i);
                sum[i] = sum1.get(i);
            }
        }

    }

    /**
     * 根据url获取图片
     *
     * @param url
     * @return
     */
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            // getContentLength gives -1 when the server sends no length, which is why the buffer
            // size below is chosen by a check.
            final int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            // decodeStream gives null for data it cannot decode, and any exception also leaves bm
            // null, so callers receive null rather than an error.
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * 检查网络连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Stays false when there is no ConnectivityManager, no active network, or a network that
        // is not both connected and in the CONNECTED state.
        boolean result = false;
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    result = true;
                }
            }
        }
        return result;
    }
}
