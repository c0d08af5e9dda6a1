/*
 * Shows the details of one consignment note whose number arrives as the 'tydh' intent extra.
 * onCreate binds the views and, if a network is connected, starts a worker thread that calls
 * getTestSrvInfo. That method sends the number as a request, parses the first row of the returned
 * 'Table' array and stores its values in string fields. The thread then posts a runnable to the
 * main thread that writes those fields into the text views. Up to four stage blocks are filled,
 * and each one lights its dot and line images only when that stage's description is non-empty.
 */
package com.melsaren.wanruisanfu.shouye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.TabHostActivity;
import com.melsaren.wanruisanfu.service.ContactService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tydxqActivity extends Activity {

    TextView tyrq1,tydh1,fhr,shr,fhd1,shd1,jianshu1;
    TextView ztsj11,ztsj21,ztsj31,ztsj41,ztms11,ztms21,ztms31,ztms41;
    TextView dqztms;
    ImageView huangdian1,huangxian1,huangdian2,huangxian2,huangdian3,huangxian3,huangdian4;
    ImageView imageView=null;

    /**
     * These fields are written by getTestSrvInfo on the worker thread and read by the UI runnable,
     * which is only posted after that method has returned normally.
     */
    String tyrq,dqztms1,tydh,fhd11,shd11,tyrmc,shrmc,jianshu;

    /**
     * Time and description pairs for stages 1 to 4; an empty description means the stage's views
     * keep their layout content.
     */
    String ztsj1,ztms1,ztsj2,ztms2,ztsj3,ztms3,ztsj4,ztms4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tydxq_activity);

        //获取传递过来的参数（托运单号）
        Bundle bundle=new Bundle();
        Intent i = getIntent();
        // The intent's extras replace the empty Bundle made above; the 'tydh' string read below is
        // both sent as the request parameter and shown on screen.
        bundle = i.getExtras();
        tyrq1 = (TextView)findViewById(R.id.tyrq);
        tydh=bundle.getString("tydh");//获取上传过来的字符串
        tydh1 = (TextView)findViewById(R.id.tydh);
        fhr = (TextView)findViewById(R.id.fhr);
        shr = (TextView)findViewById(R.id.shr);
        fhd1 = (TextView)findViewById(R.id.fhd);
        shd1 = (TextView)findViewById(R.id.shd);
        jianshu1= (TextView)findViewById(R.id.jianshu);
        dqztms = (TextView)findViewById(R.id.dqztms);
        //来显示状态时间和描述
        ztsj11 = (TextView)findViewById(R.id.textView26);
        ztms11= (TextView)findViewById(R.id.textView30);
        ztsj21= (TextView)findViewById(R.id.textView32);
        ztms21= (TextView)findViewById(R.id.textView33);
        ztsj31= (TextView)findViewById(R.id.textView34);
        ztms31= (TextView)findViewById(R.id.textView35);
        ztsj41= (TextView)findViewById(R.id.textView36);
        ztms41= (TextView)findViewById(R.id.textView24);

        //获取需要控制的实物颜色
        huangdian1=(ImageView) findViewById(R.id.imageView24);
        huangxian1=(ImageView) findViewById(R.id.imageView25);
        huangdian2=(ImageView) findViewById(R.id.imageView26);
        huangxian2=(ImageView) findViewById(R.id.imageView27);
        huangdian3=(ImageView) findViewById(R.id.imageView28);
        huangxian3=(ImageView) findViewById(R.id.imageView29);
        huangdian4=(ImageView) findViewById(R.id.imageView30);

        //====================返回按钮==============================
        imageView= (ImageView) findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always opens TabHostActivity rather than returning to the caller, and
                // finish removes this screen from the stack.
                Intent intent=new Intent(tydxqActivity.this,TabHostActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // The request only runs when isNetworkAvailable reports a connected network; otherwise
        // only a toast is shown and the views keep their layout text.
        if(isNetworkAvailable(this))
        {
            //开启线程 获取托运单详情
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The request and parsing run on this background thread, and views are
                        // only changed inside runOnUiThread, because Android views may only be
                        // changed from the main thread.
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Returning here skips the UI update, so after a parse failure the screen
                        // keeps its default text.
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dqztms.setText("当前状态："+dqztms1);
                            tyrq1.setText("托运日期："+tyrq);
                            tydh1.setText("托运单号："+tydh);
                            fhr.setText("发货人："+tyrmc);
                            shr.setText("收货人："+shrmc);
                            fhd1.setText(fhd11);
                            shd1.setText(shd11);
                            jianshu1.setText("件数："+jianshu+"件");

                            if(!ztms1.equals(""))
                            {
                                huangdian1.setImageResource(R.drawable.huangdian);
                                ztsj11.setText(ztsj1);
                                ztms11.setText(ztms1);
                            }
                            if(!ztms2.equals(""))
                            {
                                huangxian1.setImageResource(R.drawable.huangxian);
                                ztsj21.setText(ztsj2);
                                huangdian2.setImageResource(R.drawable.huangdian);
                                ztms21.setText(ztms2);
                            }

                            if(!ztms3.equals(""))
                            {
                                huangxian2.setImageResource(R.drawable.huangxian);
                                ztsj31.setText(ztsj3);
                                huangdian3.setImageResource(R.drawable.huangdian);
                                ztms31.setText(ztms3);
                            }

                            if(!ztms4.equals(""))
                            {
                                huangxian3.setImageResource(R.drawable.huangxian);
                                ztsj41.setText(ztsj4);
                                huangdian4.setImageResource(R.drawable.huangdian);
                                ztms41.setText(ztms4);
                            }

                        }
                    });
                }
            }).start();

        }
        else
        {
            Toast.makeText(tydxqActivity.this,"网络错误，请检查网络！", Toast.LENGTH_SHORT).show();;
        }
    }

    //==================JSON的发送请求====================================
    private void getTestSrvInfo() throws JSONException {
        // The raw list carries '32' first and then the note number, in that order, to
        // ContactService.SendOpenRequest together with the service URL.
        List urlParamsList=new ArrayList();
        urlParamsList.add("32");
        urlParamsList.add(tydh);
        //urlParamsList为需要传入的参数
        //URL为需要访问的Web服务网址
        String cBackMsg= ContactService.SendOpenRequest("0",urlParamsList,"http://port.logistics.example/commOut.ashx");
        //创建一个JSONArray 的对象
        JSONArray jsonArray= null;
        JSONObject jsonObject;

        try {
            jsonObject=new JSONObject(cBackMsg);
            jsonArray=jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            // Rethrowing lets the worker thread stop before it posts the UI update.
            throw e;
        }
        //分离得到对象的属性
        JSONObject object=jsonArray.getJSONObject(0);
        tyrq=object.getString("TYRQ");
        dqztms1=object.getString("DQZTMS");
        fhd11=object.getString("GSDMS");
        shd11=object.getString("MDDMS");
        tyrmc=object.getString("TYRMC");
        shrmc=object.getString("SHRMC");
        jianshu=object.getString("SL");
        ztsj1=object.getString("ZTSJ1");
        ztms1=object.getString("ZTMS1");
        ztsj2=object.getString("ZTSJ2");
        ztms2=object.getString("ZTMS2");
        ztsj3=object.getString("ZTSJ3");
        ztms3=object.getString("ZTMS3");
        ztsj4=object.getString("ZTSJ4");
        ztms4=object.getString("ZTMS4");
    }


    /**
     * 检查网络是否可用
     *
     */
    public static boolean isNetworkAvailable(Context context)
    {
        //创建网络管理器
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
        //为空则认为无网络
        if(connectivityManager == null)
        {
            return false;
        }
        else
        {
            //获取当前活动的网络信息
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            //网络已连接则返回可用
            if(info != null && info.isConnected() && info.getState()==NetworkInfo.State.CONNECTED)
            {
                // Reached only when an active network exists, reports isConnected and is in the
                // CONNECTED state; getActiveNetworkInfo returns null when no network is active.
                return true;
            }
        }
        return false;
    }

}
