/*
 * Shows the detail page of one waybill whose number arrives as the "tydh" extra of the starting
 * Intent. onCreate binds the views and, if a network is connected, starts a worker thread that
 * calls getTestSrvInfo. That method sends the number to the remote service, parses the first row
 * of the "Table" array and stores its values in the String fields. Back on the UI thread the
 * stored fields are written into the labels and into a four-row status timeline whose newest stage
 * appears in the top row. The fields are shared between the two threads, so the UI step must run
 * only after getTestSrvInfo returns.
 */
package com.melsaren.wanruisanfu.shouye;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//托运单详情界面
public class wojide2 extends Activity {
    /**
     * Raw values copied from the response row by getTestSrvInfo; nyr is the reformatted form of
     * tyrq, and tydh is read from the Intent before the request is sent.
     */
    String tyrq, nyr, tydh, tyrmc, shrmc, jianshu, dqztms1;
    /**
     * Time and description pairs for status stages 1 to 4; an empty description marks a stage as
     * not reached.
     */
    String ztsj1, ztms1, ztsj2, ztms2, ztsj3, ztms3, ztsj4, ztms4;
    ImageView imageView = null;

    TextView tyrq1, tydh1, fhr, shr, fhd1, shd1, jianshu1, dqztms,
            ztsj11, ztms11, ztsj21, ztms21, ztsj31, ztms31, ztsj41, ztms41;
    /**
     * Dot and line images of the timeline; they are switched to the yellow drawables as stages are
     * filled in.
     */
    ImageView
            huangdian1, huangxian1, huangdian2, huangxian2, huangdian3, huangxian3, huangdian4;
    /**
     * Origin and destination descriptions, shown without a label prefix.
     */
    String fhd11, shd11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tydxq_activity);
        // Requires the starting Intent to carry extras with a "tydh" string; the Bundle created
        // here is discarded by the next assignment.
        Bundle bundle=new Bundle();
        bundle= getIntent().getExtras();
         tyrq1 = (TextView) this.findViewById(R.id.tyrq);
        tydh=bundle.getString("tydh");
         tydh1 = (TextView) this.findViewById(R.id.tydh);
         fhr = (TextView) this.findViewById(R.id.fhr);
         shr = (TextView) this.findViewById(R.id.shr);
         fhd1 = (TextView) this.findViewById(R.id.fhd);
         shd1 = (TextView) this.findViewById(R.id.shd);
         jianshu1 = (TextView) this.findViewById(R.id.jianshu);
         dqztms = (TextView) this.findViewById(R.id.dqztms);
         ztsj11 = (TextView) this.findViewById(R.id.textView26);
         ztms11 = (TextView) this.findViewById(R.id.textView30);
         ztsj21 = (TextView) this.findViewById(R.id.textView32);
         ztms21 = (TextView) this.findViewById(R.id.textView33);
         ztsj31 = (TextView) this.findViewById(R.id.textView34);
         ztms31 = (TextView) this.findViewById(R.id.textView35);
         ztsj41 = (TextView) this.findViewById(R.id.textView36);
         ztms41 = (TextView) this.findViewById(R.id.textView24);

        huangdian1 = (ImageView) findViewById(R.id.imageView24);
        huangxian1 = (ImageView) findViewById(R.id.imageView25);
        huangdian2 = (ImageView) findViewById(R.id.imageView26);
        huangxian2 = (ImageView) findViewById(R.id.imageView27);
        huangdian3 = (ImageView) findViewById(R.id.imageView28);
        huangxian3 = (ImageView) findViewById(R.id.imageView29);
        huangdian4 = (ImageView) findViewById(R.id.imageView30);

        imageView= (ImageView) findViewById(R.id. back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Without a connected network only a toast is shown, and the labels keep their layout
        // text.
        if (isNetworkAvailable(this) == true) {
            // The request runs off the main thread because Android does not allow network calls
            // there; results travel back through the fields.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // On a JSON error the thread ends inside the catch, so none of the labels or
                    // timeline rows are updated.
                    try {
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Views may only be touched on the UI thread, so the label and timeline
                    // updates are posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            dqztms.setText("当前状态：" + dqztms1);
                            tyrq1.setText("托运日期：" + nyr);
                            tydh1.setText("托运单号：" + tydh);
                            fhr.setText("发货人：" + tyrmc);
                            shr.setText("收货人：" + shrmc);
                            fhd1.setText(fhd11);
                            shd1.setText(shd11);
                            jianshu1.setText("件数：" + jianshu + "件");


                            // The four blocks run in order, and each later one rewrites the rows
                            // above it, so the newest non-empty stage ends up in the top row and
                            // older stages shift down. Example: with stages 1 and 2 set and 3 and
                            // 4 empty, block one puts stage 1 on top. Block two then puts stage 2
                            // on top and stage 1 in row two, and rows three and four stay as laid
                            // out.
                            if (ztms1.equals("") != true) {
                                huangdian1.setImageResource(R.drawable.huangdian);
                                ztsj11.setText(ztsj1);
                                ztms11.setText(ztms1);
                            }

                            // Each block checks only its own stage, so if stage 2 is set while
                            // stage 1 is empty, row two still gets the empty stage 1 text and a
                            // yellow dot.
                            if (ztms2.equals("") != true) {
                                huangdian1.setImageResource(R.drawable.huangdian);
                                ztsj11.setText(ztsj2);
                                ztms11.setText(ztms2);

                                huangxian1.setImageResource(R.drawable.huangxian);

                                ztsj21.setText(ztsj1);
                                huangdian2.setImageResource(R.drawable.huangdian);
                                ztms21.setText(ztms1);

                            }
                            if (ztms3.equals("") != true) {
                                huangdian1.setImageResource(R.drawable.huangdian);
                                ztsj11.setText(ztsj3);
                                ztms11.setText(ztms3);

                                huangxian1.setImageResource(R.drawable.huangxian);

                                ztsj21.setText(ztsj2);
                                huangdian2.setImageResource(R.drawable.huangdian);
                                ztms21.setText(ztms2);

                                huangxian2.setImageResource(R.drawable.huangxian);

                                ztsj31.setText(ztsj1);
                                huangdian3.setImageResource(R.drawable.huangdian);
                                ztms31.setText(ztms1);

                            }
                            // With all four stages set every row is filled, with the newest stage
                            // at the top and stage 1 in the bottom row.
                            if (ztms4.equals("") != true) {
                                huangdian1.setImageResource(R.drawable.huangdian);
                                ztsj11.setText(ztsj4);
                                ztms11.setText(ztms4);

                                huangxian1.setImageResource(R.drawable.huangxian);

                                ztsj21.setText(ztsj3);
                                huangdian2.setImageResource(R.drawable.huangdian);
                                ztms21.setText(ztms3);

                                huangxian2.setImageResource(R.drawable.huangxian);

                                ztsj31.setText(ztsj2);
                                huangdian3.setImageResource(R.drawable.huangdian);
                                ztms31.setText(ztms2);

                                huangxian3.setImageResource(R.drawable.huangxian);

                                ztsj41.setText(ztsj1);
                                huangdian4.setImageResource(R.drawable.huangdian);
                                ztms41.setText(ztms1);

                            }

                        }
                    });

                }
            }).start();
        } else {
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Fetches the waybill in tydh from the remote service and fills the shared String fields. It
     * is called on the worker thread and throws JSONException when the reply is not an object with
     * a "Table" array, or when a key is missing.
     */
    private void getTestSrvInfo() throws JSONException {
        String s;
        JSONArray data = null;
        JSONObject Json;
        s = null;
        List<String> params = new ArrayList<>();
        // The request parameter list is ordered: the request code first, then the waybill number.
        params.add("32");
        params.add(tydh);
        s = ContactService.SendOpenRequest("0", params,
                "http://port.example/commOut.ashx");
        // 解析发送请求的接收值
        try {
            Json = new JSONObject(s);
            data = Json.getJSONArray("Table");

        } catch (JSONException e) {
            e.printStackTrace();
            // Rethrown so the caller can skip the UI update instead of showing half-filled fields.
            throw e;
        }

        // At least one row is required. An empty array throws JSONException here, and the caller
        // then skips the UI update.
        JSONObject jsonObject = data.getJSONObject(0);

        tyrq = jsonObject.getString("TYRQ");
        //修改日期格式
        DateFormat format=new SimpleDateFormat("yyyy/MM/dd");
        try {
            nyr=format.format(format.parse(tyrq));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Every key is required: getString throws JSONException on a missing one, which aborts the
        // whole load.
        dqztms1 = jsonObject.getString("DQZTMS");
        fhd11 = jsonObject.getString("GSDMS");
        shd11 = jsonObject.getString("MDDMS");
        tyrmc = jsonObject.getString("TYRMC");
        shrmc = jsonObject.getString("SHRMC");
        jianshu = jsonObject.getString("SL");
        ztsj1 = jsonObject.getString("ZTSJ1");
        ztms1 = jsonObject.getString("ZTMS1");
        ztsj2 = jsonObject.getString("ZTSJ2");
        ztms2 = jsonObject.getString("ZTMS2");
        ztsj3 = jsonObject.getString("ZTSJ3");
        ztms3 = jsonObject.getString("ZTMS3");
        ztsj4 = jsonObject.getString("ZTSJ4");
        ztms4 = jsonObject.getString("ZTMS4");


    }
    /**
     * 判断网络是否是可用的.
     */
    public static boolean isNetworkAvailable(Context c) {
        // Returns true only when the connectivity service exists and its active network reports
        // both isConnected and the CONNECTED state; it does not test whether the server can be
        // reached.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
