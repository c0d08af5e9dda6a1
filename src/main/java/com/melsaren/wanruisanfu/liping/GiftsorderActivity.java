/*
 * Shows a gift-order confirmation screen. It reads the chosen gift, the recipient details and the
 * user's points from the shared MyApplication object, then displays the order total and the
 * balance that would remain. Pressing pay submits the order to a remote service and starts four
 * threads: t0 posts the order and stores the reply's code and message in fields; a second thread
 * waits for t0 and, on code "1000", sends the new balance and updates the app's copy; t1 reads a
 * date from a web server; t2 waits for t0 and t1 and then records a points transaction. The
 * threads share the fields code, message, year, month and day, so each reader joins the thread
 * that writes them before reading. The back image asks for confirmation before returning to the
 * gift list.
 */
package com.melsaren.wanruisanfu.liping;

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
import com.melsaren.wanruisanfu.service.MyApplication;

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

public class GiftsorderActivity extends Activity {
    TextView yonghujifen;//用户积分
    TextView suoxujifen;//礼品所需要的积分    zongji
    ImageView imageView1 = null;

    TextView jifenyue;
    /**
     * Holds the user's points minus the order total, and a negative value means there are not
     * enough points. For example, 500 points and a total of 320 give 180.
     */
    int chazhi;

    Button zhifu;//支付
    Bundle bundle;
    String imageurl;//url
    String name;//名称
    String jifen;//积分
    String jishu;
    String username;//收货人
    String dianhua1;//电话
    String xiangxidizhi1;//详细地址
    String zongji;
    String dizhi1;//地址

    /**
     * Set by getTestSrvInfo from the order reply on t0, and read only after t0 has finished or
     * been joined.
     */
    String code;
    String message;
    /**
     * Written by t1, and read by t2 only after t2 has joined t1.
     */
    Date wlsj;//网络时间
    int year;
    int month;
    int day;
    Thread t1;
    Thread t2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftsorder);
        yonghujifen = (TextView) findViewById(R.id.yhjifen);
        suoxujifen = (TextView) findViewById(R.id.sxjifen);
        jifenyue = (TextView) findViewById(R.id.jifenyue);

        zhifu = (Button) findViewById(R.id.button4);

        // Only warns the user, so the screen still loads and fills in from the app's stored
        // values.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        MyApplication app=(MyApplication)getApplication();

            yonghujifen.setText(app.getJifen());

            imageurl=app.getLpurl();
        name=app.getLpname();
        jifen=app.getLpjifen();
        jishu=app.getJishu();
        username=app.getUsername();
        dianhua1=app.getDianhua1();
        xiangxidizhi1=app.getXiangxidizhi1();
        zongji=app.getZongji();
        dizhi1=app.getDizhi1();

            suoxujifen.setText(zongji);

            // Both strings must be whole numbers, or parseInt throws NumberFormatException. A
            // total of 600 against 500 points gives -100, which blocks payment later.
            chazhi=Integer.parseInt(app.getJifen())-Integer.parseInt(zongji);
            jifenyue.setText(String.valueOf(chazhi));

            zhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isNetworkAvailable(GiftsorderActivity.this)) {
                        Toast.makeText(GiftsorderActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reads the balance back from the label, which still holds the value set in
                    // onCreate.
                    int cha=Integer.parseInt(jifenyue.getText().toString());

                    if (cha>=0) {
                    final Thread t0 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int cha1=Integer.parseInt(jifenyue.getText().toString());
                                if (cha1>=0) {
                                    // Sends the fields loaded in onCreate in the order the service
                                    // expects, and fills in code and message.
                                    getTestSrvInfo(imageurl,name, jifen,jishu, username, dianhua1, xiangxidizhi1, zongji, dizhi1);
                                }else if (cha1<0) {
                                    Toast.makeText(GiftsorderActivity.this,"积分不足！",Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread after the request. Only the codes
                                    // "1000" and "1002" show the server's message, and any other
                                    // code or a failed parse shows nothing.
                                    if("1000".equals(code)) {
                                        Toast.makeText(GiftsorderActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }else if("1002".equals(code)) {
                                        Toast.makeText(GiftsorderActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    t0.start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The join lets this thread see the code that t0 stored.
                                t0.join();//积分只在订单成功后扣除
                                int cha1=Integer.parseInt(jifenyue.getText().toString());
                                if (cha1>=0 && "1000".equals(code)) {
                                    // Sends the label's balance as the user's new total. The local
                                    // copy in MyApplication changes only if this second call also
                                    // returns "1000", which keeps it matching the server.
                                    if (getTestSrvInfo1((jifenyue.getText().toString())))
                                      ((MyApplication)getApplication()).setJifen(jifenyue.getText().toString());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                        //流水数据添加
                        t1 = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses a web server's reported time, and falls back to the device
                                // clock on failure.
                                wlsj = getWebsiteDatetime();
                                // Each part is formatted and then parsed to int, so a month
                                // formatted as "03" becomes 3.
                                year = Integer.parseInt(dateToString(wlsj, "yyyy"));
                                month = Integer.parseInt(dateToString(wlsj, "MM"));
                                day = Integer.parseInt(dateToString(wlsj, "dd"));
                            }
                        });
                        t2 = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Waits for the date and the order result, because both are
                                    // needed before a transaction can be recorded.
                                    t1.join();
                                    t0.join();
                                    int cha1=Integer.parseInt(jifenyue.getText().toString());
                                    if (cha1>=0 && "1000".equals(code)) {
                                        // Records the spend as a negative amount, so a total of
                                        // 320 is sent as "-320". The date is built from the
                                        // unpadded ints, with parts joined by hyphens, such as
                                        // year-3-5.
                                        getTestSrvInfo2("商城兑换", "-"+suoxujifen.getText().toString(), year + "-" +month + "-" + day);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        t1.start();
                        t2.start();
                    } else if (cha < 0){
                        Toast.makeText(GiftsorderActivity.this, "积分不足！", Toast.LENGTH_SHORT).show();
                    }



                    // Both branches reach this point and return to the gift tab right away,
                    // without waiting for the started threads.
                    Intent intent = new Intent(GiftsorderActivity.this, TabLipinActivity.class);
                    startActivity(intent);
                   finish();
                }
            });


        imageView1=(ImageView)findViewById(R.id.back5);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks before leaving. Confirming opens the gift tab and closes this screen, and
                // cancelling leaves everything as it was.
                new AlertDialog.Builder( GiftsorderActivity.this) .setTitle("提示信息")
                        .setMessage("您确定要放弃本次订单吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(GiftsorderActivity.this, TabLipinActivity.class);
                                startActivity(intent);

                                GiftsorderActivity.this.finish();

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

    /**
     * Posts the order as a list of positional parameters, with the method selector first and the
     * user id last, so the order of entries matters. The reply must be a JSON object whose "Table"
     * array has a first row with "msg" and "code"; those are stored in fields rather than
     * returned.
     */
    private void getTestSrvInfo(String imageurl, String name,String jifen,String jishu,String username,String dianhua,String xiangxidizhi,String zongji,String dizhi) throws JSONException {

        List<String> paramList = new ArrayList<String>();
        paramList.add("17");//方法名
        paramList.add(imageurl);//链接
        paramList.add(name);//礼品名称
        paramList.add(jifen);
        paramList.add(jishu);
        paramList.add(username);
        paramList.add(dianhua);
        paramList.add(xiangxidizhi);
        paramList.add(zongji);
        paramList.add(dizhi);

        int id=((MyApplication)getApplication()).getId();
        paramList.add(String.valueOf(id));

        String url = "http://api.example/commIn.ashx";

        String str = ContactService.SendOpenRequest("0", paramList, url);
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObj = new JSONObject(str);
            jsonArray = jsonObj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            // Rethrown after logging, so the caller's catch handles it and code keeps its previous
            // value.
            throw e;

        }
        // If "Table" is empty, this throws JSONException instead of returning a row.
        JSONObject job0 = jsonArray.getJSONObject(0);

        message = job0.getString("msg");
        code = job0.getString("code");


    }

    /**
     * Sends the user id and the new balance, and returns true only when the reply's first row has
     * code "1000".
     */
    private boolean getTestSrvInfo1(String yue) throws JSONException {

        List<String> paramList = new ArrayList<String>();
        paramList.add("18");//方法名
        int id=((MyApplication)getApplication()).getId();
        paramList.add(String.valueOf(id));
        paramList.add(yue);


        String url = "http://api.example/test.ashx";

        String str = ContactService.SendOpenRequest("0", paramList, url);
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObj = new JSONObject(str);
            jsonArray = jsonObj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;

        }
        JSONObject job0 = jsonArray.getJSONObject(0);

        // The message is read but not used, and this line still throws if "msg" is missing.
        job0.getString("msg");
        return "1000".equals(job0.getString("code"));


    }

/**
 * Records a points transaction with selector 20, a fixed "0", the type label, the signed amount,
 * the date string and the user id. The reply is only checked for a parsable first row, and any
 * JSON failure is thrown to t2.
 */
private void getTestSrvInfo2(String type,String jifen,String date) throws JSONException {


    int id=((MyApplication)getApplication()).getId();
    List<String> paramList = new ArrayList<String>();
    paramList.add("20");//方法名
    paramList.add("0");
    paramList.add(type);
    paramList.add(jifen);
    paramList.add(date);
    paramList.add(String.valueOf(id));
    String url = "http://api.example/commIn.ashx";

    String str = ContactService.SendOpenRequest("0", paramList, url);
    JSONArray jsonArray = null;
    try {
        JSONObject jsonObj = new JSONObject(str);
        jsonArray = jsonObj.getJSONArray("Table");
    } catch (JSONException e) {
        e.printStackTrace();
        throw e;

    }


    // Throws JSONException if "Table" has no rows, and otherwise does nothing with the result.
    jsonArray.getJSONObject(0);



}



    /**
     * Connects to a fixed site and takes the time from the response's Date header.
     * URLConnection.getDate returns 0 when there is no such header, which gives the epoch start
     * rather than falling back to the local clock.
     */
    private static Date getWebsiteDatetime(){
        try {
            URL url = new URL("http://www.baidu.com");// 取得资源对象
            URLConnection uc = url.openConnection();// 生成连接对象
            uc.connect();// 发出连接
            long ld = uc.getDate();// 读取网站日期时间
            Date date = new Date(ld);// 转换为标准时间对象

            return date;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a connection exception, in which case the device's current time is
        // used.
        return new Date();//取不到网络时间时用本机时间
    }
    public static String dateToString(Date data, String formatType) {
        // A new formatter is made on each call and uses the default locale and time zone, so the
        // split date parts follow the device's zone.
        return new SimpleDateFormat(formatType).format(data);
    }


    /**
     * 判断网络是否连接。
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no connectivity service available, the method falls through and reports no network.
        if (cm == null) {
        } else {
            NetworkInfo currentNetwork=cm.getActiveNetworkInfo();
            // Returns true only if there is an active network that is both connected and in the
            // CONNECTED state.
            if(currentNetwork!=null && currentNetwork.isConnected() && currentNetwork.getState()== NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

}
