/*
 * Builds the gift exchange grid. A worker thread asks the server for the gift list, downloads each
 * gift image and fills the shared list of row maps, then posts to the UI thread to show the user's
 * points and bind the grid. getTestSrvInfo1 leaves its results in four parallel arrays indexed
 * alike (full image URL, bare image file name, points, name), and the thread turns these into maps
 * keyed "image", "imageurl", "jifen" and "name". Tapping a gift stores its drawable, points, name
 * and image file name in MyApplication and opens duihuan2, which reads them back.
 */
package com.melsaren.wanruisanfu.liping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.GridViewadapter;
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

public class lipin extends Activity {

    //初始化
    private List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
    private GridView gv;
    Bitmap bitmap1;
    private Bitmap bitmap;
    Drawable drawable;
    String[] jifen =null,name = null,image=null,tpm=null;
    TextView jifen1;

    //方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lipin2);
        gv = (GridView) findViewById(R.id.radioGroup);
        jifen1 = (TextView) findViewById(R.id.textView39);
        MyApplication myApplication = (MyApplication) this.getApplication();
        // Each time this screen is created, these two application-wide type values are reset to
        // "0".
        myApplication.setTjfhdztype("0");
        myApplication.setTjshdztype("0");
        if(isNetworkAvailable(lipin.this)) {

            // The server request and the image downloads run on a worker thread because Android
            // throws NetworkOnMainThreadException for network calls on the main thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        getTestSrvInfo1();//獲取服務器數據
                        // name stays null when the response had no parsable "Table" array or a row
                        // lacked a field; the list then stays empty and the grid is blank.
                        if( name != null){//判斷name是不是null，如果不是執行以下內容
                            for (int i = 0; i < name.length; i++) {//for循環，獲取數組中的每一組數據
                                Map<String, Object> map=new HashMap<String, Object>();//初始化一個map Key爲String, value爲Object類型
                                // Images are fetched one after another on this thread, so the grid
                                // appears only after every download ends; a failed download gives
                                // a null bitmap from getBitmap.
                                bitmap1 = getBitmap(image[i]);//網絡獲取圖片，最好用try catch
                                drawable = new BitmapDrawable(bitmap1);//Bitmap轉Drawable
                                map.put("image", drawable);//把圖片放進map集合
                                // image[i] carries the upload-folder prefix, but tpm[i] is the
                                // bare GIFTS_IMG value from the server.
                                map.put("imageurl", tpm[i]);//放進圖片連接
                                map.put("jifen", jifen[i]);
                                map.put("name", name[i]);
                                list.add(map);
                            } // 把數據放進list集合
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This is posted after the loop, so the list is complete before any view reads
                    // it, and the views are touched only on the UI thread.
                    lipin.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication myApplication = (MyApplication) getApplication();
                            jifen1.setText("我的积分：" + myApplication.getJifen()+"分");
                            List<Map<String, Object>> list = getData();//把list集合放進getData
                            // This adapter replaces the SimpleAdapter that getData has just set,
                            // so the grid is finally drawn by GridViewadapter over the same list.
                            gv.setAdapter(new GridViewadapter(lipin.this, list));//在適配器中加載數據
                            //點擊事件
                            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                                // The cast relies on the adapter returning, for a position, the
                                // row map built in the loop above.
                                Map<String,Object> clickedMap = (Map<String,Object>)
                                        ((GridView) arg0).getItemAtPosition(arg2);
                                Drawable image = (Drawable) clickedMap.get("image");//獲取本地的drawable對象
                                String jifen = (String)clickedMap.get("jifen");//獲取選中的積分值
                                String jifenimage = (String)clickedMap.get("imageurl");//獲取圖片連接
                                String name = (String)clickedMap.get("name");//獲取選中的商品名字
                                MyApplication myApplication = (MyApplication) getApplication();
                                // duihuan2.initview reads the drawable, name and points back from
                                // the application object and parses the points as an integer, so a
                                // non-numeric GIFTS_PRICE fails there.
                                myApplication.setLpurl(jifenimage);
                                myApplication.setLpjifen(jifen);
                                myApplication.setLpname(name);
                                myApplication.setLpdrawable(image);
                                Intent intent = new Intent();
                                intent.setClass(lipin.this,duihuan2.class);
                                startActivity(intent);
                            }
                        });
                    }
                });
            }

                }).start();
        }else {
            // Without a network nothing is requested, and the grid and points line stay as the
            // layout defines them.
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    //设置GridView要显示的项目
    public List<Map<String, Object>> getData() {
        // Binds image, points and name to the item layout. The returned list is the field itself,
        // so callers share the same object with the adapter.
        SimpleAdapter adapter = new SimpleAdapter
                (this, list, R.layout.lijiduihuanlipin,new String[]{"image", "jifen", "name"},
                        new int[]{R.id.imageView37, R.id.textView12, R.id.textView41});
        gv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return list;
    }

    ////測試服务器数据
    private void getTestSrvInfo1() throws JSONException {
        JSONObject jsonData = null;//定义一个json数据
        JSONArray Table = null;
        // The request sends "0" and the single parameter "16" through
        // ContactService.SendOpenRequest.
        List<String> parameters = new ArrayList<String>();//接受传过来的保存在集合里
        parameters.add("16");//传递的参数
        String statusText = ContactService.SendOpenRequest( "0", parameters,
                "http://api.example/commOut.ashx");
        // A response that is not a JSON object, or that has no "Table" array, is logged and leaves
        // Table null, so no arrays are assigned.
        try {
            JSONObject jsonObject = new JSONObject(statusText);
            Table = jsonObject.getJSONArray("Table");//获取数组中的table对象
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<String> appImages = new ArrayList<String>();//拼接圖片連接
        ArrayList<String> appnames = new ArrayList<String>();//商品名稱
        ArrayList<String> appjifen = new ArrayList<String>();//商品積分
        ArrayList<String> imagestr = new ArrayList<String>();//圖片
        if(Table!=null){
            for(int i=0; i<Table.length(); i++){
                //for循環解析json的key value
                jsonData = Table.getJSONObject(i);
                String str = "http://api.example/UploadFile/common/";//圖片地址前綴
                String stre = jsonData.getString("GIFTS_IMG");//獲取服務器裏面的圖片地址
                // For example, a GIFTS_IMG of "a.png" becomes the upload-folder prefix followed by
                // "a.png" for downloading, while "a.png" itself goes into imagestr.
                String end = str+stre;//拼接成服務器的圖片連接
                imagestr.add(jsonData.getString("GIFTS_IMG"));//把圖片保存在集合裏面
                appImages.add(end);//需要的圖片連接保存在集合裏面
                appnames.add(jsonData.getString("GIFTS_NAME"));
                appjifen.add(jsonData.getString("GIFTS_PRICE"));
            }
            //創建與集合長度相同的數組
            name = new String[appnames.size()];//appnames集合的長度
            jifen = new String[appnames.size()];//給數組一個長度
            image = new String[appnames.size()];
            tpm = new String[appnames.size()];
            for(int i=0; i<name.length; i++){
                //把集合的數據給數組，便於操作
                image[i] = appImages.get(i);
                jifen[i] = appjifen.get(i);
                name[i] = appnames.get(i);
                tpm[i] = imagestr.get(i);
            }
        }
    }

    //网络获取圖片
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL iconUrl = new URL(url);
            URLConnection conn = iconUrl.openConnection();
            HttpURLConnection http = (HttpURLConnection) conn;
            // Returns -1 when the server sends no length (chunked reply); the stream then takes
            // BufferedInputStream's default buffer size.
            int length = http.getContentLength();
            conn.connect();
            // 获得图像的字符流
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            // decodeStream returns null when the bytes are not a decodable image.
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();// 关闭流
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    //判断网络
    public static boolean isNetworkAvailable(Context mContext) {
        // Same check as in duihuan2: true only when a connectivity service exists and its active
        // network is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // 获取网络状态信息
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
