/*
 * Shows the payment-success screen and, in the background, reports a payment time for the stored
 * order to a remote service. One thread reads the time from a website's Date header. A second
 * thread waits for it with join, then sends the request and parses the reply. The done button
 * closes zhifu.mainActivity, opens TabJijianActivity and finishes this screen.
 */
package com.melsaren.wanruisanfu.jijian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.zhifu;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class zfcgActivity extends Activity {

    Button wc;
    Thread timeThread;
    Thread requestThread;
    Date wlsj;
    /**
     * Written by timeThread; requestThread reads it only after join returns, which guarantees it
     * sees the write.
     */
    String zfsj;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zfcg_activity);
        wc=(Button)findViewById(R.id.wc);
        wc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                zhifu.mainActivity.finish();
                Intent intent=new Intent(zfcgActivity.this, TabJijianActivity.class);
                startActivity(intent);
                zfcgActivity.this.finish();
            }
        });

        timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                wlsj =getWebsiteDatetime();
                zfsj = dateToString(wlsj, "yyyy-MM-dd HH-mm-ss");
            }
        });
        requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without this join, zfsj could still be null when the request is built.
                    timeThread.join();
                    getTestSrvInfo1(zfsj);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        timeThread.start();
        requestThread.start();
    }
        private void getTestSrvInfo1(String zfsj) throws JSONException {


            // Parameters go in a fixed order: "76", the order number from MyApplication, "1", then
            // the payment time.
            List<String> pRequest = new ArrayList<String>();

            pRequest.add("76");
            MyApplication myApplication = (MyApplication) getApplication();
            String wwcddh = myApplication.getWwcddh();
            pRequest.add(wwcddh);
            pRequest.add("1");
            pRequest.add(zfsj);

            String sel = ContactService.SendOpenRequest("0", pRequest, "http://port.shipping.example/commIn.ashx");
            JSONArray jsonArray = null;
            try {
                // A reply that fails to parse is logged and rethrown, and requestThread then
                // catches it and logs it again.
                jsonArray = new JSONObject(sel).getJSONArray("Table");
            } catch (JSONException e) {
                e.printStackTrace();
                throw e;
            }
            JSONObject data = jsonArray.getJSONObject(0);
            String msg = data.getString("msg");
            String code = data.getString("code");
        }
    private static Date getWebsiteDatetime() {

        try {

            URL url = new URL("http://www.baidu.com");// 取得资源对象

            URLConnection uc = url.openConnection();// 生成连接对象
            uc.connect();// 发出连接
            // getDate returns the Date header in milliseconds, or 0 if the header is absent, which
            // gives the epoch.
            long ld = uc.getDate();// 取得网站日期时间

            Date date = new Date(ld);// 转换为标准时间对象

            return date;// 返回日期时间

        } catch (MalformedURLException e) {

            e.printStackTrace();

            return null;

        } catch (IOException e) {

            e.printStackTrace();

            return new Date();//取不到网络时间时用本机时间

        }

    }

    public static String dateToString(Date data, String formatStr) {

        // The pattern separates hours, minutes and seconds with hyphens rather than colons.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);

        return sdf.format(data);

    }
}
