/*
 * Collects a recipient's name, unit, 11-character phone, picked region and detailed address, sends
 * them to a remote service and, on success, stores them locally and moves on to the
 * TabJijianActivity screen. A valid save click starts two threads. sendThread posts the address
 * through getTestSrvInfo. confirmThread joins it and, only when that request returned code "1000",
 * looks up an id through getTestSrvInfo2. Both workers pass results back through shared instance
 * fields (resultCode, message, shid, shidResultCode) and act on them on the UI thread via
 * runOnUiThread. Network state is checked through isNetworkAvailable before the region picker
 * opens and before saving.
 */
package com.melsaren.wanruisanfu.jijian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建收货地址界面
 */
public class tianjiadizhi2 extends Activity {
    /**
     * Input fields for unit, name, phone and detailed address; their text is read on the UI thread
     * when save is clicked.
     */
    EditText danwei,fahuoren,lianxidianh,xiangxidizhi;
    TextView baocun;
    /**
     * Checkbox whose state becomes checkFlag, "1" when ticked and "0" otherwise.
     */
    CheckBox panduan;
    /**
     * Both threads are built anew on each valid save click; confirmThread reads the sendThread
     * field at run time in order to join it.
     */
    Thread sendThread,confirmThread;
    /**
     * Shared by the UI thread and the workers. The *1 fields, khdw and checkFlag are snapshots
     * taken on click. resultCode and message come from the add request, shid and shidResultCode
     * from the id lookup, and diqubianma1 and dqjc from the region picker's callback, so they stay
     * null until a region is chosen.
     */
    String diqubianma1,message,shidResultCode,shid,resultCode,xiangxidizhi1,fahuoren1,lianxidianhua1,khdw,checkFlag,dqjc;
    ImageView back=null;
    /**
     * Full joined region text from the picker, sent to the server and saved under "dizhi"; null
     * until a region is picked.
     */
    String mSelector1;//选择的地区
    private TextView mSelector;//弹出来的省市区界面
    /**
     * Binds the views and wires the back, region and save click handlers; a missing network here
     * only shows a toast and does not stop the screen from loading.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianjiadizhi2);
        boolean net = isNetworkAvailable(tianjiadizhi2.this);
        if(!net)
            Toast.makeText(this,"网络错误，请检查网络！" , Toast.LENGTH_SHORT).show();
        danwei=(EditText)findViewById(R.id.danwei);
        fahuoren=(EditText)findViewById(R.id.editText8);
        lianxidianh=(EditText)findViewById(R.id.editText9);
        back =(ImageView)findViewById(R.id.back);
        baocun=(TextView)findViewById(R.id.tianjia);
        panduan=(CheckBox)findViewById(R.id.checkBox3);

        back=(ImageView)findViewById(R.id.back);
        // The back arrow closes this screen without sending or saving anything.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xiangxidizhi=(EditText) findViewById(R.id.xiangxidizhi);
        mSelector = (TextView) findViewById(R.id.diqu);//点击显示弹出省市区界面
        mSelector.setOnClickListener(new View.OnClickListener() {//点击，弹出
            @Override
            public void onClick(View v) {
                // The picker opens only while a network is available; otherwise only a toast is
                // shown.
                boolean net = isNetworkAvailable(tianjiadizhi2.this);
                if(net) {
                    ChangeAddressdPopwindowsh menu=new ChangeAddressdPopwindowsh(tianjiadizhi2.this);//实例化方法类
                    // Seeds the picker with a preset province, city, area and code before showing
                    // it; the label and fields change only when the listener below fires.
                    menu.setAddress("广东", "深圳", "福田区","020103");//设置初始值
                    menu.showAtLocation(mSelector, Gravity.BOTTOM,0, 0);//设置显示的位置
                    //将返回的参数添加进来，显示在地区那一栏里面
                    menu.setAddresskListener(new ChangeAddressdPopwindowsh.OnAddressCListener() {
                        @Override
                        public void onClick(String province, String city, String area, String diqubianma) {
                            mSelector.setText(province + city + area);
                            mSelector1=province + city + area;
                            diqubianma1=diqubianma;
                            dqjc=area;
                        }
                    });
                }else{
                    Toast.makeText(tianjiadizhi2.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });


        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean net = isNetworkAvailable(tianjiadizhi2.this);
                if(net) {
                    //fahuorenName：收货人；lianxidianhua：联系电话；quyu：区域；khong：单位；xiangxidizhi：详细地址
                    final String fahuorenName, lianxidianhua, quyu, khong, xiangxidizhi;
                    fahuorenName = fahuoren.getText().toString();
                    khong = danwei.getText().toString();
                    lianxidianhua = lianxidianh.getText().toString();
                    // The region is read back from the label's displayed text, so an unpicked
                    // region still reads as the placeholder checked below.
                    quyu = mSelector.getText().toString();
                    xiangxidizhi = tianjiadizhi2.this.xiangxidizhi.getText().toString();

                    // Checks run in order: phone length, then required fields, then name, each
                    // with its own toast. Only the length is tested, so any 11 characters pass,
                    // while a 10-character entry stops at this first check.
                    if (lianxidianhua.length() == 11) {//手机号码长度为11，判断手机号码是否正确
                        // The detailed address must be non-empty, and the region label must differ
                        // from its literal placeholder "请选择".
                        if (!lianxidianhua.isEmpty() && !xiangxidizhi.isEmpty() && !quyu.equals("请选择")) {//判断收货详细地址和收货人手机是否为空
                            if (!fahuorenName.isEmpty()) {//判断收货人名字是否为空
                                // Exactly one of this block and the ticked-checkbox block below
                                // runs per click; here checkFlag ends up "0".
                                if (!panduan.isChecked()) {
                                    if (panduan.isChecked()) {
                                        checkFlag = "1";
                                    } else if (!panduan.isChecked()) {
                                        checkFlag = "0";
                                    }
                                    // Copies the inputs into fields so the worker thread reads
                                    // values fixed at click time rather than the live views.
                                    xiangxidizhi1 = tianjiadizhi2.this.xiangxidizhi.getText().toString();
                                    fahuoren1 = fahuoren.getText().toString();
                                    lianxidianhua1 = lianxidianh.getText().toString();
                                    khdw = danwei.getText().toString();
                                    //添加收货地址和修改寄件申请收件地址的方法
                                    sendThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                //添加收货地址的方法
                                                getTestSrvInfo(fahuoren1, diqubianma1, lianxidianhua1, mSelector1, xiangxidizhi1, checkFlag,khdw,dqjc);
                                            } catch (JSONException e) {
                                                // After a parse failure the result fields keep
                                                // whatever they held before, and the UI step below
                                                // still runs with those values.
                                                e.printStackTrace();
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {


                                                    // Only code "1000" saves. The address parts go into
                                                    // the private "jjshsetting" preferences: the phone
                                                    // is stored with a label prefix under "dianhua" and
                                                    // bare under "dianhuahaoma", and "panduan" is set to
                                                    // "2".
                                                    if ("1000".equals(resultCode)) {
                                                        //保存收货地址详情
                                                        SharedPreferences sharedPreferences = getSharedPreferences("jjshsetting", Context.MODE_PRIVATE); //实例化SharedPreferences对象
                                                        SharedPreferences.Editor editor = sharedPreferences.edit(); //实例化SharedPreferences.Editor对象
                                                        editor.putString("dizhi", "详细地址：" + mSelector1);//用putString的方法保存数据
                                                        editor.putString("dianhua", "电话：" + lianxidianhua1);
                                                        editor.putString("dianhuahaoma", lianxidianhua1);
                                                        editor.putString("xxdizhi", xiangxidizhi1);
                                                        editor.putString("dzbm", diqubianma1);
                                                        editor.putString("shdw", khdw);
                                                        editor.putString("shname", fahuoren1);
                                                        editor.putString("shdqjc", dqjc);
                                                        editor.putString("panduan", "2");
                                                        // commit writes synchronously on the UI thread
                                                        // before the application-level values are set.
                                                        editor.commit(); //提交当前数据
                                                        //设置变量
                                                        MyApplication app = ((MyApplication) tianjiadizhi2.this.getApplication());
                                                        // Publishes the region code and two flag values on
                                                        // the shared application object, where other screens
                                                        // can read them.
                                                        app.setShdzbm(diqubianma1);
                                                        app.setShdjcs("0");
                                                        app.setTjshdztype("1");
                                                        //关闭我要发货界面
                                                        woyaofahuo.mainActivity.finish();
                                                        Toast.makeText(tianjiadizhi2.this, message, Toast.LENGTH_SHORT).show();
                                                    }
                                                    // Code "1002" only shows the server's message; any
                                                    // other code shows nothing.
                                                    if ("1002".equals(resultCode)) {
                                                        Toast.makeText(tianjiadizhi2.this, message, Toast.LENGTH_SHORT).show();
                                                    }
                                                }


                                            });
                                        }
                                    });
                                    confirmThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            //跳转到寄件申请界面里面
                                            try {
                                                // Waits for the add request to finish so resultCode
                                                // is final when it is read. join also makes the
                                                // worker's field writes visible to this thread;
                                                // without it the check could see an earlier or null
                                                // code.
                                                sendThread.join();
                                                // Returning here also skips the UI step below, so a
                                                // failed add neither queries the id nor leaves the
                                                // screen.
                                                if (!"1000".equals(resultCode)) {
                                                    return;//收货地址未添加，不查地址id
                                                }
                                                getTestSrvInfo2();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } catch (InterruptedException e) {
                                                // After either exception the UI step still runs and
                                                // acts on whatever shidResultCode already held.
                                                e.printStackTrace();
                                            }
                                            // This runnable is queued after sendThread's, because
                                            // sendThread posted its own before finishing and this
                                            // thread joined it. The preferences are therefore
                                            // saved before the next screen opens.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // On code "1000", the looked-up id is stored on the
                                                    // application object, TabJijianActivity is opened
                                                    // and this screen is closed.
                                                    if ("1000".equals(shidResultCode)) {
                                                        MyApplication app = ((MyApplication) tianjiadizhi2.this.getApplication());
                                                        app.setShid(shid);
                                                        Intent intent = new Intent(tianjiadizhi2.this, TabJijianActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    /**
                                     * 启动线程
                                     */
                                    sendThread.start();
                                    confirmThread.start();
                                }

                                // Ticked-checkbox path: the same requests and UI steps as above,
                                // except that checkFlag ends up "1".
                                if (panduan.isChecked()) {
                                    if (panduan.isChecked()) {
                                        checkFlag = "1";
                                    } else if (!panduan.isChecked()) {
                                        checkFlag = "0";
                                    }
                                    xiangxidizhi1 = tianjiadizhi2.this.xiangxidizhi.getText().toString();
                                    fahuoren1 = fahuoren.getText().toString();
                                    lianxidianhua1 = lianxidianh.getText().toString();
                                    khdw = danwei.getText().toString();
                                    //添加收货地址和修改寄件申请收件地址的方法
                                    /**
                                     * 利用多线程对网络请求
                                     */
                                    sendThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                //添加收货地址的方法
                                                getTestSrvInfo(fahuoren1, diqubianma1, lianxidianhua1, mSelector1, xiangxidizhi1, checkFlag, khdw, dqjc);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {


                                                    if ("1000".equals(resultCode)) {
                                                        //保存收货地址详情
                                                        SharedPreferences sharedPreferences = getSharedPreferences("jjshsetting", Context.MODE_PRIVATE); //实例化SharedPreferences对象
                                                        SharedPreferences.Editor editor = sharedPreferences.edit(); //实例化SharedPreferences.Editor对象
                                                        editor.putString("dizhi", "详细地址：" + mSelector1);//用putString的方法保存数据
                                                        editor.putString("dianhua", "电话：" + lianxidianhua1);
                                                        editor.putString("dianhuahaoma", lianxidianhua1);
                                                        editor.putString("xxdizhi", xiangxidizhi1);
                                                        editor.putString("dzbm", diqubianma1);
                                                        editor.putString("shdw", khdw);
                                                        editor.putString("shname", fahuoren1);
                                                        editor.putString("shdqjc", dqjc);
                                                        editor.putString("panduan", "2");
                                                        editor.commit(); //提交当前数据
                                                        //设置变量
                                                        MyApplication app = ((MyApplication) tianjiadizhi2.this.getApplication());
                                                        app.setShdzbm(diqubianma1);
                                                        app.setShdjcs("0");
                                                        app.setTjshdztype("1");
                                                        //关闭我要发货界面
                                                        woyaofahuo.mainActivity.finish();
                                                        Toast.makeText(tianjiadizhi2.this, message, Toast.LENGTH_SHORT).show();
                                                    }
                                                    if ("1002".equals(resultCode)) {
                                                        Toast.makeText(tianjiadizhi2.this, message, Toast.LENGTH_SHORT).show();
                                                    }
                                                }


                                            });
                                        }
                                    });
                                    confirmThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            //跳转到寄件申请界面里面
                                            try {
                                                sendThread.join();
                                                if (!"1000".equals(resultCode)) {
                                                    return;//收货地址未添加，不查地址id
                                                }
                                                getTestSrvInfo2();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if ("1000".equals(shidResultCode)) {
                                                        MyApplication app = ((MyApplication) tianjiadizhi2.this.getApplication());
                                                        app.setShid(shid);
                                                        Intent intent = new Intent(tianjiadizhi2.this, TabJijianActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    /**
                                     * 启动线程
                                     */
                                    sendThread.start();
                                    confirmThread.start();
                                }
                            } else {
                                Toast.makeText(tianjiadizhi2.this, "收货人信息必须填写！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(tianjiadizhi2.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(tianjiadizhi2.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(tianjiadizhi2.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    /**
     * 添加收货地址信息的方法
     * @throws org.json.JSONException
     */
    private void getTestSrvInfo(String fahuoren,String diqubianma,String lianxidianhua,String mSelector1,String xiangxidizhi,String checkFlag,String khjc,String dqjc
    )throws JSONException {
        // The parameter list is positional: two leading constants, then name, region code, phone,
        // region text, detailed address, flag, user id, unit and area, in that order. Moving an
        // add changes what the server receives in each slot.
        List<String>parameter=new ArrayList<>();
        parameter.add("3");
        parameter.add("1");
        parameter.add(fahuoren);
        parameter.add(diqubianma);
        parameter.add(lianxidianhua);
        parameter.add(mSelector1);
        parameter.add(xiangxidizhi);
        parameter.add(checkFlag);
        // The user id from the application object is converted to its string form for the request.
        parameter.add(String.valueOf(((MyApplication)getApplication()).getId()));
        parameter.add(khjc);
        parameter.add(dqjc);
        // Blocking request to the commIn endpoint; it is called only from sendThread.
        String result = ContactService.SendOpenRequest("0",parameter,"http://port.logistics.example/commIn.ashx");
        JSONArray jsonArray=null;
        try {
            // The reply is expected to be an object holding a "Table" array. A malformed reply is
            // logged and rethrown so the caller's catch sees it.
            JSONObject obj=new JSONObject(result);
            jsonArray = obj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        // Only the first row is read. An empty array makes getJSONObject throw JSONException, and
        // so does a row without "msg" or "code".
        JSONObject row = jsonArray.getJSONObject(0);
        String message=row.getString("msg");
        String resultCode=row.getString("code");
        // Results are stored in fields rather than returned, because the UI runnable and
        // confirmThread read them later.
        this.message=message;
        this.resultCode=resultCode;
    }

    /**
     * 查询收货地址id的方法
     * @throws org.json.JSONException
     */
    private void getTestSrvInfo2()throws JSONException {
        // The lookup sends no address data, only the fixed request value and the current user's
        // id.
        List<String>parameter=new ArrayList<>();
        parameter.add("37");
        parameter.add(String.valueOf(((MyApplication)getApplication()).getId()));
        // This request goes to the commOut endpoint, unlike the add, and runs on confirmThread.
        String result = ContactService.SendOpenRequest("0",parameter,"http://port.logistics.example/commOut.ashx");
        JSONArray jsonArray=null;
        try {
            JSONObject obj=new JSONObject(result);
            jsonArray = obj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        // Reads "code" and "id" from the first row; it follows the same failure rules as the add
        // parse.
        JSONObject row = jsonArray.getJSONObject(0);
        String shidResultCode = row.getString("code");
        String shid = row.getString("id");
        // Stored in fields for the UI runnable that confirmThread posts afterwards.
        this.shid=shid;
        this.shidResultCode=shidResultCode;
    }
    /**
     判断网络连接是否已开
     true 已打开  false 未打开
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when the service exists, active network info exists, it reports
        // connected and its state is CONNECTED; a null at any step gives false.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

}
