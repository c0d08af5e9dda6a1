/*
 * Shows the details of one order, identified by the "ddh" extra of the launching intent, and lets
 * the user cancel it. When a network is connected, one worker thread fetches the order row from a
 * remote service into string fields. A second thread waits for the first, looks up the delivery
 * area text, and then posts a UI task that copies every field into its TextView. Cancelling runs
 * through a confirmation dialog and a background request, and on the UI thread the returned code
 * is checked. The string fields are the state shared between the worker threads and the UI thread.
 */
package com.melsaren.wanruisanfu.wode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dindanxiangqinActivity extends Activity {
    TextView ddh;
    /**
     * Order number read from the intent extras; it is sent with both the detail request and the
     * cancel request.
     */
    String ddh1;
    ImageView back;

    TextView tyr;
    /**
     * fhlxr and shlxr are contact names shown in place of tyr1 and shr1 when those come back as
     * empty strings.
     */
    String tyr1,fhlxr,shlxr;
    TextView tyrlxdh;
    String tyrlxdh1;
    TextView shr;
    String shr1;
    TextView shrlxdh;
    String shrlxdh1;
    TextView shdz;
    /**
     * Area code taken from the order row; it is the input to the second lookup, which fills shdz2.
     */
    String shdqbm;
    String shdz2;
    TextView jhfs;
    String jhfs1;
    TextView ysfs;
    String ysfs1;
    TextView zysx;
    String zysx1;
    TextView hwmc;
    String hwmc1;
    TextView js;
    String js1;
    TextView zl;
    String zl1;
    TextView tj;
    String tj1;
    TextView bjfy;
    String bjfy1;
    TextView dsf;
    String dsf1;
    TextView thf;
    String thf1;
    TextView shf;
    String shf1;
    TextView qtfy;
    String qtfy1;
    TextView yf;
    String yf1;
    TextView dtzfh;
    String dtzfh1;
    TextView fkfs;
    String fkfs1;
    TextView hjfy;
    String hjfy1;

    TextView thsj;
    String thsj1;
    TextView sjdh;
    String sjdh1;
    /**
     * Written by getTestSrvInfo2 on a worker thread and read afterwards on the UI thread to decide
     * whether cancelling succeeded.
     */
    String   msg,code;
    /**
     * Kept as fields so the Runnable of t2 can reach t1 and join on it.
     */
    Thread t1 = null;
    Thread t2=null;

    Button quxiao;


    @Override
    protected void  onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dingdanxiangqing2);

        ddh=(TextView)findViewById(R.id.ddh);
        tyr=(TextView)findViewById(R.id.tyr);
        tyrlxdh=(TextView)findViewById(R.id.tyrdh);
        shr=(TextView)findViewById(R.id.shr);
        shrlxdh=(TextView)findViewById(R.id.shrdh);
        shdz=(TextView)findViewById(R.id.shdz);
        jhfs=(TextView)findViewById(R.id.jhfs);
        ysfs=(TextView)findViewById(R.id.ysfs);
        zysx=(TextView)findViewById(R.id.zysx);
        hwmc=(TextView)findViewById(R.id.hwmc);
        js=(TextView)findViewById(R.id.js);
        zl=(TextView)findViewById(R.id.zl);
        tj=(TextView)findViewById(R.id.tj);

        bjfy=(TextView)findViewById(R.id.bjfy);
        dsf=(TextView)findViewById(R.id.dsf);
        thf=(TextView)findViewById(R.id.thf);
        shf=(TextView)findViewById(R.id.shf);
        qtfy=(TextView)findViewById(R.id.qtfy);
        yf=(TextView)findViewById(R.id.yf);
        dtzfh=(TextView)findViewById(R.id.dtzfh);
        fkfs=(TextView)findViewById(R.id.fkfs);
        hjfy=(TextView)findViewById(R.id.hjfy);
        thsj=(TextView)findViewById(R.id.thsj);
        sjdh=(TextView)findViewById(R.id.sjdh);

        quxiao=(Button)findViewById(R.id.quxiao);


        Bundle bundle = new Bundle();//在activity开启另一个activity时使用bundle携带数据，把要传送的数据放到bundle中。
        bundle=getIntent().getExtras();//获取其它页面传递过来的数据
        // getExtras() returns the intent's own bundle, so the empty Bundle created above is
        // discarded; the order number must be passed under the key "ddh".
        this.ddh1=bundle.getString("ddh");
        ddh.setText(ddh1);


        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whatever activity launched it.
                finish();
            }

        });


        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new   AlertDialog.Builder(dindanxiangqinActivity.this)
                        .setTitle("提示信息")
                        .setMessage("你确定取消该订单吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // The cancel request is a network call, so it runs on a new
                                // thread; Android rejects network access on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            getTestSrvInfo2(ddh1);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Toasts and starting activities touch the UI, so the
                                        // result is handled back on the main thread after the
                                        // request returns.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The constant is compared first, so a null code,
                                                // from a request that never set it, falls into the
                                                // else branch instead of throwing.
                                                if("1000".equals(code)){
                                                    // On success the order list screen is opened and
                                                    // this one finished, so the back button does not
                                                    // return to the cancelled order.
                                                    Intent intent = new Intent(dindanxiangqinActivity.this,
                                                            wodeddActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                    Toast.makeText(dindanxiangqinActivity.this, msg, Toast.LENGTH_SHORT).show();

                                                }
                                                else{
                                                    Toast.makeText(dindanxiangqinActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                        });
                                    }
                                }).start();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            // Does nothing itself; the dialog closes on its own when a button is
                            // pressed.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
            }
        });


        if (isNetworkAvailable(this))//检查网络模块
        {
            // Fills the order fields; t2 depends on its result for shdqbm.
            t1 = new Thread(new Runnable() {
                public void run() {
                    try {
                        getTestSrvInfo(ddh1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            // waits for t1 so that shdqbm is known before the address lookup
            t2=new Thread(new Runnable() {
                public void run() {
                    try {
                        // Blocks until t1 ends, whether t1 parsed the reply or only printed an
                        // exception.
                        t1.join();
                        getTestSrvInfo1(shdqbm);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Runs after both lookups, so every field the requests could fill is already
                    // set when the views are updated.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception while filling views is printed, and the views not
                            // reached keep their layout text.
                            try {
                                // Empty value falls back to the contact name: if FHDWJC is "" the
                                // view shows FHLXR instead.
                                if(!tyr1.equals("")){
                                    tyr.setText(tyr1);
                                }
                                else{
                                    tyr.setText(fhlxr);
                                }
                                tyrlxdh.setText(tyrlxdh1);
                                if(!shr1.equals("")){
                                    shr.setText(shr1);
                                }
                                else{
                                    shr.setText(shlxr);
                                }
                                shrlxdh.setText(shrlxdh1);
                                shdz.setText(shdz2);
                                jhfs.setText(jhfs1);
                                ysfs.setText(ysfs1);
                                zysx.setText(zysx1);
                                hwmc.setText(hwmc1);
                                // Units are appended to the raw numbers, e.g. a JS of "3" shows as
                                // "3(件)".
                                js.setText(js1+"(件)");
                                zl.setText(zl1+"(kg)");
                                tj.setText(tj1+"(m³)");

                                bjfy.setText(bjfy1);
                                dsf.setText(dsf1);
                                thf.setText(thf1);
                                shf.setText(shf1);
                                qtfy.setText(qtfy1);
                                yf.setText(yf1);
                                dtzfh.setText(dtzfh1);
                                fkfs.setText(fkfs1);
                                hjfy.setText(hjfy1+"(元)");
                                // The driver's phone number and name are shown with a label
                                // prefix.
                                sjdh.setText("电话:"+sjdh1);
                                thsj.setText("司机:"+thsj1);
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });

            // Start order does not matter, since t2 joins t1 before using its data.
            t1.start();
            t2.start();

        }
        else{
            // Without a network no thread starts, and the detail views keep their layout defaults.
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Sends the literal "36" and the order number to the commOut service, then copies the first
     * row of the "Table" array into the display fields, turning coded values into labels.
     */
    private void getTestSrvInfo(String ddh1) throws JSONException
    {
        List<String> params = new ArrayList<String>();
        params.add("36");
        params.add(ddh1);
        String ret = "";

        ret = ContactService.SendOpenRequest("0", params,
                "http://port.example/commOut.ashx");


        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(ret);
            JSONArray results = jsonObj.getJSONArray("Table");
            // getJSONArray throws JSONException when "Table" is missing, so that case reaches the
            // catch below.
            if (results != null) {

                // getJSONObject(0) throws on an empty array; fields assigned before a missing key
                // keep their new values and later ones keep their old values, because getString
                // throws at the first missing key.
                JSONObject jobj = results.getJSONObject(0);
                tyr1= jobj.getString("FHDWJC");
                fhlxr= jobj.getString("FHLXR");
                shlxr= jobj.getString("SHLXR");
                tyrlxdh1= jobj.getString("FHRDH");
                shr1= jobj.getString("SHDWJC");
                shrlxdh1= jobj.getString("SHRDH");
                shdqbm= jobj.getString("SHDQBM");
                jhfs1= jobj.getString("JHFS");
                // Only "01" maps to 自提; every other value, including an empty string, becomes 直送.
                if(jhfs1.equals("01")){
                    jhfs1="自提";
                }
                else{
                    jhfs1="直送";
                }
                ysfs1=jobj.getString("YSFS");
                // Only "01" maps to 次日达; anything else is shown as 普件.
                if(ysfs1.equals("01")){
                    ysfs1="次日达";
                }
                else{
                    ysfs1="普件";
                }
                zysx1= jobj.getString("ZYSX");
                hwmc1= jobj.getString("HWMC");
                js1= jobj.getString("JS");
                zl1= jobj.getString("ZL");
                tj1= jobj.getString("TJ");
                bjfy1= jobj.getString("BJSXF");
                dsf1= jobj.getString("DSSXF");
                thf1= jobj.getString("THF");
                shf1= jobj.getString("SHF");
                qtfy1= jobj.getString("QSDSXF");
                yf1= jobj.getString("YF");

                dtzfh1=jobj.getString("DTZFH");
                // Only "0" maps to 否; any other value, such as "1", becomes 是.
                if(dtzfh1.equals("0")){
                    dtzfh1="否";
                }
                else{
                    dtzfh1="是";
                }

                // Three codes are mapped to labels; any other value is left as the raw code from
                // the server.
                fkfs1=jobj.getString("FKFS");
                if(fkfs1.equals("01")){
                    fkfs1="现付";
                }
                else if(fkfs1.equals("02")){
                    fkfs1="未付";
                }
                else if(fkfs1.equals("03")){
                    fkfs1="到付";
                }


                hjfy1= jobj.getString("HJYF");
                thsj1=jobj.getString("THSJ");
                sjdh1=jobj.getString("THSJDH");



            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the DQQC text for area code dqbm from the first row of the result and stores it in
     * shdz2 for the address view.
     */
    private void getTestSrvInfo1(String dqbm) throws JSONException
    {
        // Sends the literal "60" and the area code; it runs only after t1 has filled shdqbm.
        List<String> params = new ArrayList<String>();
        params.add("60");
        params.add(dqbm);
        String ret = "";

        ret = ContactService.SendOpenRequest("0", params,
                "http://port.example/commOut.ashx");


        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(ret);
            JSONArray results = jsonObj.getJSONArray("Table");
            if (results != null) {

                JSONObject jobj = results.getJSONObject(0);
                shdz2= jobj.getString("DQQC");


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the literal "100" and the order number to the commIn service, then reads msg and code
     * from the first row of the reply.
     */
    private void getTestSrvInfo2(String ddh1) throws JSONException
    {
        List<String> params = new ArrayList<String>();
        params.add("100");
        params.add(ddh1);
        String ret = "";

        ret = ContactService.SendOpenRequest("0",params,"http://port.example/commIn.ashx");


        JSONObject jsonObj = null;
        JSONArray results = null;
        // A reply that is not valid JSON, or has no "Table", is only printed here, leaving results
        // null so msg and code stay unchanged.
        try {
            jsonObj = new JSONObject(ret);
            results = jsonObj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (results != null) {
            // Outside the try, so an empty array or a missing msg or code key throws JSONException
            // to the caller, which prints it and still shows the result on the UI thread.
            JSONObject jobj = results.getJSONObject(0);
            msg= jobj.getString("msg");
            code= jobj.getString("code");
        }
    }



    /**
     * Returns true only when the connectivity service exists, an active network exists, and that
     * network reports itself as connected, with a state of CONNECTED; every other case returns
     * false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
