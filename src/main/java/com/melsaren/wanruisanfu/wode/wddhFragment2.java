/*
 * Shows the user's exchanged gifts, loaded from a remote service, and lets the user confirm that
 * one has been received. onCreateView starts a worker thread that calls getTestSrvInfo1 to fill
 * six parallel arrays. It then downloads each image with getBitmap, adds one map per row to the
 * shared list, and binds that list to the ListView on the UI thread. Tapping a row asks for
 * confirmation; on yes, getTestSrvInfo3 sends that row's id on another thread and stores the reply
 * in code and msg. A code of "1000" restarts wddhActivity.
 */
package com.melsaren.wanruisanfu.wode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.GridViewadapterwodeduihuan2;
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

public class wddhFragment2 extends Fragment {
    ImageView back;
    Bitmap bitmap1;
    Drawable drawable;
    String code;
    String msg;
    private ListView listView;
    RelativeLayout relativeLayout;
    /**
     * The rows are filled by the worker thread and read on the UI thread. This field outlives any
     * single view, so onCreateView clears it before loading.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    /**
     * These are parallel arrays: index i in all six describes the same gift. They stay null until
     * getTestSrvInfo1 parses a response that contains a "Table" array.
     */
    String[] image = null;
    String[] name = null;
    String[] jifen = null;
    String[] no = null;
    String[] sum = null;
    String[] id = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dzglfragment2, container, false);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.ll_footer);
        listView = (ListView) view.findViewById(R.id.listview);

        // Without this, recreating the view would add the previous rows to the list a second time.
        list.clear();
        // With no connected network, only a toast is shown and no adapter is ever set on the
        // ListView.
        if (isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This is a blocking HTTP call, which is why it runs on this worker thread
                        // and not on the main thread.
                        getTestSrvInfo1();
                        // name stays null when the request or its parsing failed, so the list
                        // stays empty and an empty adapter is bound.
                        if (name != null) {
                            for (int i = 0; i < name.length; i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                // Each row's image is downloaded one after another on this thread.
                                // If a download fails, getBitmap returns null and the drawable
                                // wraps that null.
                                bitmap1 = getBitmap(image[i]);
                                drawable = new BitmapDrawable(bitmap1);

                                // These keys must match the from-array in getData. "id" is not
                                // displayed but is read back by the click handler.
                                map.put("image", drawable);
                                map.put("shuliang", no[i]);
                                map.put("jifen", jifen[i]);
                                map.put("name", name[i]);
                                map.put("zongjifen", sum[i]);
                                map.put("id", id[i]);
                                list.add(map);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The fragment may have been detached while the request ran, in which case
                    // getActivity returns null and there is nothing left to update.
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This callback can run after the fragment was removed, so it stops
                            // here when the fragment is no longer added.
                            if (!isAdded()) return;
                            // getData binds a SimpleAdapter and returns the shared list. That list
                            // is then wrapped by GridViewadapterwodeduihuan2, which is the adapter
                            // the ListView keeps.
                            List<Map<String, Object>> list = getData();
                            listView.setAdapter(new GridViewadapterwodeduihuan2(getActivity(), list));
                            // Empties the footer layout once the data has been bound.
                            relativeLayout.removeAllViews();

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // This assumes the adapter's items are the row maps built
                                    // above, so their "id" entry can be read.
                                    Map<String, Object> map = (Map<String, Object>) listView.getItemAtPosition(position);
                                    // It is declared final so the nested dialog and thread classes
                                    // can capture it.
                                    final String ids = (String) map.get("id");
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("提示信息")
                                            .setMessage("您确定已收货吗?")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                                try {
                                                                    // This sets code and msg only when the reply
                                                                    // contains a "Table" row. Otherwise they keep their
                                                                    // earlier values.
                                                                    getTestSrvInfo3(ids);
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            Activity activity = getActivity();
                                                            if (activity == null) return;
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (!isAdded()) return;
                                                                    // Calling equals on the constant tolerates code
                                                                    // still being null when no reply was ever parsed.
                                                                    if("1000".equals(code)) {
                                                                        // Finishes the wddhActivity instance held in its
                                                                        // static mainActivity field and starts a new one in
                                                                        // its place.
                                                                        wddhActivity.mainActivity.finish();
                                                                        Intent intent = new Intent(getActivity(), wddhActivity.class);
                                                                        startActivity(intent);
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    }).start();
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).create().show();
                                }
                            });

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
     * Binds the shared list through a SimpleAdapter using the wddhitem2 layout, mapping five keys
     * to five views in order. It refreshes the adapter and returns the same list object, not a
     * copy.
     */
    public List<Map<String, Object>> getData() {
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.wddhitem2, new String[]{"image",
                "name", "jifen", "shuliang", "zongjifen"}, new int[]{R.id.imageView37, R.id.textView12,
                R.id.textView41, R.id.textView42, R.id.textView44});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return list;
    }

    /**
     * Sends method "24", "0" and the user id from MyApplication to commOut.ashx, then reads each
     * object in "Table" into temporary lists. Those lists are then copied into the fields. A
     * missing key makes getString throw, and that exception propagates to the caller.
     */
    private void getTestSrvInfo1() throws JSONException {
        List<String> params = new ArrayList<String>();
        params.add("24");  //方法编号
        params.add("0");
        Activity activity = getActivity();
        // Returning here leaves the arrays unchanged, so the caller sees either null or the
        // previous results.
        if (activity == null) return;
        params.add(String.valueOf(((MyApplication) activity.getApplication()).getId()));
        String url = "http://server.example/commOut.ashx";
        String response = ContactService.SendOpenRequest("0", params, url);
        JSONArray jsonArray = null;
        try {
            JSONObject result = new JSONObject(response);
            // A reply of {"Table":[{...},{...}]} yields two rows. A reply that is not JSON or has
            // no "Table" is only logged, and jsonArray stays null.
            jsonArray = result.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<String> image1 = new ArrayList<String>();
        ArrayList<String> name1 = new ArrayList<String>();
        ArrayList<String> jifen1 = new ArrayList<String>();
        ArrayList<String> id1 = new ArrayList<String>();
        ArrayList<String> no1 = new ArrayList<String>();
        ArrayList<String> sum1 = new ArrayList<String>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject OnejsonObject = jsonArray.getJSONObject(i);
                // The server returns only a file name, so the full image URL is built by prefixing
                // the upload folder.
                String gift_image = "http://server.example/UploadFile/common/" + OnejsonObject.getString("GIFTS_IMAGE");
                String gift_name = OnejsonObject.getString("GIFTS_NAME");
                String gift_jifen = OnejsonObject.getString("GIFTS_PRICE");
                String gift_no = OnejsonObject.getString("GIFTS_NO");
                String gift_sum = OnejsonObject.getString("GIFTS_SUM");
                String gift_id = OnejsonObject.getString("ID");
                image1.add(gift_image);
                name1.add(gift_name);
                jifen1.add(gift_jifen);
                id1.add(gift_id);
                no1.add(gift_no);
                sum1.add(gift_sum);
            }
            // All six lists grow together, so the size of name1 also holds for the other five.
            int size = name1.size();

            image = new String[size];
            jifen = new String[size];
            name = new String[size];
            no = new String[size];
            sum = new String[size];
            id = new String[size];
            for (int i = 0; i < size; i++) {
                image[i] = image1.get(i);
                jifen[i] = jifen1.get(i);
                name[i] = name1.get(i);
                no[i] = no1.get(i);
                sum[i] = sum1.get(i);
                id[i] = id1.get(i);
            }
        }

    }

    /**
     * Sends method "101" and the gift id to commIn.ashx and reads msg and code from the first row
     * of "Table". An empty "Table" makes getJSONObject(0) throw, and the click thread catches
     * that.
     */
    private void getTestSrvInfo3(String id) throws JSONException {
        List<String> params = new ArrayList<String>();
        params.add("101");  //方法编号
        params.add(id);
        String url = "http://server.example/commIn.ashx";
        String response = ContactService.SendOpenRequest("0", params, url);
        JSONArray jsonArray = null;
        try {
            JSONObject result = new JSONObject(response);
            jsonArray = result.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray == null) {
            return;
        }
        JSONObject OnejsonObject = jsonArray.getJSONObject(0);
        String msg1 = OnejsonObject.getString("msg");
        String code1 = OnejsonObject.getString("code");
        // Both fields are assigned only after both values were read, so a failure leaves the
        // previous pair intact.
        msg = msg1;
        code = code1;
    }

    /**
     * 根据url获取图片
     *
     * @param url
     * @return
     */
    public Bitmap getBitmap(String url) {
        // Any exception, including a ClassCastException for a non-HTTP URL, is caught, and null is
        // returned.
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            // getContentLength returns -1 when the length is unknown. Calling it first already
            // opens the connection, so the connect call that follows has no further effect.
            final int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            // When the length is known, for example 20480 bytes, the buffer is sized to hold the
            // whole image.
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
        // Returns true only when an active network exists, reports itself connected and is in the
        // CONNECTED state. Every other case returns false.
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
