/*
 * Edits or deletes one saved delivery address. The extras of the launching intent fill the form.
 * The save and delete buttons each send a request through ContactService on a new thread, then act
 * on the returned code back on the UI thread. Each request helper parses the first row of the
 * "Table" array and stores its msg and code in fields, which the UI-thread callbacks read only
 * after the helper has returned. When the default box is checked, save makes two requests in
 * order, and the address update is sent only if the first reply has code "1000".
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

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CityPickerListener so the picker can hand the chosen region back through getCity.
 */
public class lipinxgActivity extends Activity implements CityPickerListener {

    ImageView back; //返回
    TextView baocun; //保存
    EditText shr; //收货人
    EditText lxdh; //联系电话
    TextView dq; //地区
    EditText xxdz; //详细地址
    CheckBox ismoren; //是否默认地址
    Button shanchu; //删除
    private CityPicker cityPicker;
    /**
     * Address key read from the "id" extra and sent unchanged with both the update request and the
     * delete request.
     */
    String id;
    /**
     * These start as the intent extras and are overwritten with the form contents at the moment
     * save is clicked.
     */
    String shr1;
    String lxdh1;
    String dq1;
    String xxdz1;
    /**
     * Holds "1" when the default box is checked and "0" when it is not; save sets it from the box
     * before any request.
     */
    String ismoren1;
    /**
     * Written by getTestSrvInfo and getTestSrvInfo1 on worker threads and read by the save
     * callbacks on the UI thread.
     */
    String responseMessage;
    String responseCode;
    /**
     * Kept apart from the save fields, so only the delete callback reads the delete result.
     */
    String deleteMessage;
    String deleteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xglipindizhi);
        back = findViewById(R.id.back);
        baocun = findViewById(R.id.tianjia);
        shr = findViewById(R.id.editText8);
        lxdh = findViewById(R.id.editText9);
        dq = findViewById(R.id.diqu);
        xxdz = findViewById(R.id.editText11);
        ismoren = findViewById(R.id.checkBox3);
        shanchu = findViewById(R.id.shanchu);

        // The new Bundle is replaced at once by the intent extras, so the launching screen must
        // supply them; every key below is read from that bundle.
        Bundle bundle = new Bundle();
        Intent intent =  getIntent();
        bundle = intent.getExtras();
        id = bundle.getString("id");
        shr1 = bundle.getString("shr");
        lxdh1 = bundle.getString("dianhua");
        xxdz1 = bundle.getString("xiangxidizhi");
        dq1 = bundle.getString("dizhi");
        ismoren1 = bundle.getString("moren");
        shr.setText(shr1);
        lxdh.setText(lxdh1);
        dq.setText(dq1);
        xxdz.setText(xxdz1);
        // Only the exact string "1" checks the box; "0" or any other value leaves it unchecked,
        // and equals is called on ismoren1, so the "moren" extra must be present.
        if(ismoren1.equals("1"))
        {
            ismoren.setChecked(true);
        }
        else {
            ismoren.setChecked(false);
        }

        //地区选择
        cityPicker = new CityPicker(this, this);

        //删除
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(lipinxgActivity.this)
                        .setTitle("提示信息")//设置对话框标题
                        .setMessage("您确定要删除该地址信息吗？")//设置显示的内容
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                                // The delete request runs on a new thread, and its result is
                                // handled inside runOnUiThread, because toasts, startActivity and
                                // finish must run on the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        try {
                                            getTestSrvInfo2(id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Only code "1000" is acted on; any other code
                                                // leaves this screen open with no message.
                                                if("1000".equals(deleteCode))
                                                {
                                                    Toast.makeText(lipinxgActivity.this, "地址删除成功", Toast.LENGTH_SHORT).show();
                                                    // The old address list is finished through its
                                                    // static reference before dzglhd3 is opened, so it
                                                    // does not stay behind this screen.
                                                    dzglActivity.mainActivity.finish();
                                                    Intent intent = new Intent(lipinxgActivity.this, dzglhd3.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        });

        //地区
        dq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                cityPicker.show(); //显示
            }
        });

        //保存
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so without an active, connected network only the
                // error toast appears and no field is read.
                if(isNetworkAvailable(lipinxgActivity.this)){
                    shr1 = shr.getText().toString(); //收货人
                    lxdh1 = lxdh.getText().toString(); //联系电话
                    dq1 = dq.getText().toString(); //地区
                    xxdz1 = xxdz.getText().toString(); //详细地址

                    // Only the length is checked: an 11-character entry goes on, while an entry of
                    // 10 or 12 characters shows the phone-number toast.
                    if(lxdh1.length() == 11){
                        //是否默认
                        if (ismoren.isChecked())
                        {
                            ismoren1 = "1"; //地址设置为默认值
                            // Default path: getTestSrvInfo1 runs first, and the update is started
                            // from a second thread only after its reply has been checked on the UI
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    try {
                                        getTestSrvInfo1();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            // Any code other than "1000" from the first request
                                            // ends the save here without a message.
                                            if(!"1000".equals(responseCode))
                                            {
                                                return;
                                            }
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run()
                                                {
                                                    try {
                                                        // Sends the values captured at click time, so edits
                                                        // made while the requests run do not change this
                                                        // request.
                                                        getTestSrvInfo(id, shr1, lxdh1, dq1, xxdz1, ismoren1);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // Cleared so that the "1000" left by getTestSrvInfo1
                                                        // is not taken as a successful update.
                                                        responseCode = null;
                                                    }
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // On "1000" the old list is finished and a new
                                                            // dzglActivity is opened; on "1002" only the server
                                                            // message is shown and the form stays open; other
                                                            // codes do nothing.
                                                            if("1000".equals(responseCode))
                                                            {
                                                                Toast.makeText(lipinxgActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                                                                dzglActivity.mainActivity.finish();
                                                                Intent intent = new Intent(lipinxgActivity.this, dzglActivity.class);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                            if("1002".equals(responseCode))
                                                            {
                                                                Toast.makeText(lipinxgActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }).start();
                                        }
                                    });
                                }
                            }).start();
                        }
                        else
                        {
                            // Non-default path: the update is sent directly with "0", and the
                            // first request is skipped.
                            ismoren1 = "0"; //地址设置为非默认
                            new Thread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    try {
                                        getTestSrvInfo(id, shr1, lxdh1, dq1, xxdz1, ismoren1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        responseCode = null;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if("1000".equals(responseCode)){
                                                Toast.makeText(lipinxgActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                                                dzglActivity.mainActivity.finish();
                                                Intent intent = new Intent(lipinxgActivity.this, dzglActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                            if("1002".equals(responseCode)){
                                                Toast.makeText(lipinxgActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                    else {
                        Toast.makeText(lipinxgActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(lipinxgActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //修改地址信息
    private void getTestSrvInfo(String id, String shr1, String lxdh1, String dq1, String xxdz1, String ismoren1) throws JSONException
    {
        // The list is positional: "37", then id, receiver, phone, region, detail address and the
        // default flag, all sent with "0" as the first argument.
        List<String> inlist = new ArrayList<String>();
        inlist.add("37");
        inlist.add(id);
        inlist.add(shr1);
        inlist.add(lxdh1);
        inlist.add(dq1);
        inlist.add(xxdz1);
        inlist.add(ismoren1);

        String url = "http://port.example/commIn.ashx";

        String response = ContactService.SendOpenRequest("0", inlist, url);
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;

        // A reply that is not JSON, or that has no "Table" array, is logged and rethrown, so the
        // caller's catch block runs.
        try {
            jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        // Only the first row is read; an empty array makes getJSONObject(0) throw JSONException,
        // which also reaches the caller.
        JSONObject jb = jsonArray.getJSONObject(0);

        String responseMessage1 = jb.getString("msg"); //反馈信息
        String responseCode1 = jb.getString("code"); //反馈代码

        // Both fields are assigned only after msg and code have been read, so a missing key leaves
        // their earlier values in place.
        responseMessage = responseMessage1;
        responseCode = responseCode1;
    }

    //以当前用户编号发送请求（参数 "1"、"0"）
    private void getTestSrvInfo1() throws JSONException
    {
        // Sends "35", the application's user id as a string, then "1" and "0"; the code this
        // returns decides whether the default-address update is sent.
        List<String> inlist = new ArrayList<String>();
        inlist.add("35");
        inlist.add(String.valueOf(((MyApplication)this.getApplication()).getId()));
        inlist.add("1");
        inlist.add("0");

        String url = "http://port.example/commIn.ashx";

        String response = ContactService.SendOpenRequest("0", inlist, url);
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;

        try {
            jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject jb = jsonArray.getJSONObject(0);

        String responseMessage1 = jb.getString("msg"); //反馈信息
        String responseCode1 = jb.getString("code"); //反馈代码

        responseMessage = responseMessage1;
        responseCode = responseCode1;
    }

    //删除
    private void getTestSrvInfo2(String id) throws JSONException
    {
        // Only "74" and the address id are sent.
        List<String> inlist = new ArrayList<String>();
        inlist.add("74");
        inlist.add(id);

        String url = "http://port.example/commIn.ashx";

        String response = ContactService.SendOpenRequest("0", inlist, url);
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;

        try {
            jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject jb = jsonArray.getJSONObject(0);

        String responseMessage1 = jb.getString("msg"); //反馈信息
        String responseCode1 = jb.getString("code"); //反馈代码

        // The result goes to the delete fields, so it cannot be confused with a pending save
        // result.
        deleteMessage = responseMessage1;
        deleteCode = responseCode1;
    }

    //获取选择地区
    @Override
    public void getCity(String city) {
        // The picker calls this with the chosen region text, and the save handler reads it back
        // from this view.
        dq.setText(city);
    }

    //退出
    @Override
    public void onBackPressed() {
        // While the picker is open, back closes only the picker and the activity stays.
        if (cityPicker.isShow()){
            cityPicker.close();
            return;
        }
        super.onBackPressed();

    }

    //检查网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when a manager exists and the active network is connected and in the
        // CONNECTED state; a null manager or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // 判断当前网络是否已经连接
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
