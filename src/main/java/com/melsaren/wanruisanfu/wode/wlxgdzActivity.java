/*
 * Edits or deletes one saved sender address. onCreate fills the form from the launching intent's
 * extras, and the save, delete and region controls then act on it. Each network request runs on a
 * worker thread and writes the server's code and message into fields; a runOnUiThread callback
 * reads those fields only after the request method has returned. When the default box is ticked,
 * saving sends two requests in a chain, and the second is sent only if the first replied 1000. On
 * a 1000 reply the activity finishes itself and the activity held in dzglActivity.mainActivity,
 * then starts a fresh one.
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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.jijian.ChangeAddressPopwindow;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wlxgdzActivity extends Activity{

    ImageView back;//返回图像
    TextView baocun;//保存文本
    EditText fhr;//发货人
    /**
     * Starts as the intent value and is overwritten from the EditText on save; the request sends
     * this string, not the widget, and the same holds for the other String twins below.
     */
    String fhr1;//发货人
    EditText fhdw;//发货单位
    String fhdw1;//发货单位
    EditText lxdh;//联系电话
    String lxdh1;//联系电话
    TextView dq;//地区
    String dq1;//地区
    /**
     * dqjc and dqbm come from the intent and change only when a region is picked in the pop-up, so
     * a save without picking resends the original values as the last two parameters.
     */
    String dqjc;//地区简称
    String dqbm;//地区编码
    EditText xxdz;//详细地址
    String xxdz1;//详细地址
    CheckBox ismoren;//是否默认
    /**
     * Holds "1" or "0": the box starts ticked only when the extra equals "1", and on save the
     * value is set again from the box.
     */
    String ismoren1;//是否默认
    String id;//记录ID
    Button shanchu;//删除
    /**
     * Written by getTestSrvInfo and getTestSrvInfo1 on worker threads and read in UI callbacks;
     * both save requests share this pair, so the second reply overwrites the first.
     */
    String resultCode;//返回码
    String message;//返回消息
    /**
     * A separate pair, so the delete reply is never read from the save path's fields.
     */
    String deleteResultCode;//返回码
    String deleteMessage;//返回消息

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wldzbianji);

        back=(ImageView)findViewById(R.id.back);
        baocun=(TextView)findViewById(R.id.tianjia);
        fhr=(EditText)findViewById(R.id.editText8);
        fhdw=(EditText)findViewById(R.id.danwei);
        lxdh=(EditText)findViewById(R.id.editText9);
        dq=(TextView)findViewById(R.id.diqu);
        xxdz=(EditText)findViewById(R.id.xiangxidizhi);
        ismoren=(CheckBox)findViewById(R.id.checkBox3);
        shanchu=(Button)findViewById(R.id.shanchu);

        // Every key read below must be present in the extras; the "moren" value in particular is
        // used with equals, so a missing key stops onCreate.
        Bundle bundle = this.getIntent().getExtras();
        id=bundle.getString("id");
        dqjc=bundle.getString("dqjc");
        dqbm=bundle.getString("dqbm");

        fhr1=bundle.getString("fhr");
        fhdw1=bundle.getString("fhdw");
        lxdh1=bundle.getString("dianhua");
        xxdz1=bundle.getString("xiangxidizhi");
        dq1=bundle.getString("dizhi");
        ismoren1=bundle.getString("moren");

        fhr.setText(fhr1);
        fhdw.setText(fhdw1);
        lxdh.setText(lxdh1);
        dq.setText(dq1);
        xxdz.setText(xxdz1);

        if(ismoren1.equals("1")){
            ismoren.setChecked(true);
        }else {
            ismoren.setChecked(false);
        }

        shanchu.setOnClickListener(new View.OnClickListener() {//删除地址
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(wlxgdzActivity.this);
                builder.setTitle("提示信息");
                builder.setMessage("您确定要删除该地址信息吗？");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // getTestSrvInfo2 does network I/O, so it runs off the UI thread;
                                // the toast and the navigation are posted back with runOnUiThread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            getTestSrvInfo2(id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Any other code, or a parse failure that left
                                                // deleteResultCode unset, ends here silently and the
                                                // form stays open.
                                                if("1000".equals(deleteResultCode)){
                                                    Toast.makeText(wlxgdzActivity.this, "地址删除成功", Toast.LENGTH_SHORT).show();
                                                    // The activity stored in dzglActivity.mainActivity
                                                    // is finished before dzglhd1 is started, so the old
                                                    // instance does not stay on the back stack.
                                                    dzglActivity.mainActivity.finish();
                                                    Intent intent = new Intent();
                                                    intent.setClass(wlxgdzActivity.this, dzglhd1.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            }
                        });
                // Cancel has an empty listener: the dialog closes and no request is sent.
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }

        });

        dq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when isNetworkAvailable reports a connection; otherwise a
                // toast appears and the region stays unchanged.
                if(isNetworkAvailable(wlxgdzActivity.this)) {//网络连接判断
                    ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(wlxgdzActivity.this);
                    // The picker is always preset to the same fixed province, city, district and
                    // code, whatever dq currently shows.
                    mChangeAddressPopwindow.setAddress("浙江", "嘉兴", "南湖区","010103");
                    mChangeAddressPopwindow.showAtLocation(dq, Gravity.BOTTOM, 0, 0);
                    mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                        @Override
                        public void onClick(String province, String city, String area,String dqbianma) {
                            dq.setText(province + city + area);// 三级地址
                            dqjc=area;
                            dqbm=dqbianma;
                        }
                    });
                }else{
                    Toast.makeText(wlxgdzActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        baocun.setOnClickListener(new View.OnClickListener() {//修改地址
            public void onClick(View v) {
                if(isNetworkAvailable(wlxgdzActivity.this)) {//网络连接判断
                    // Form values are copied on the UI thread before any thread starts, so the
                    // workers read these strings and never touch the widgets.
                    fhr1 = fhr.getText().toString();
                    fhdw1 = fhdw.getText().toString();
                    lxdh1 = lxdh.getText().toString();
                    dq1 = dq.getText().toString();
                    xxdz1 = xxdz.getText().toString();
                    // Only the length is checked: any 11 characters pass, while 10 or 12
                    // characters get the phone-number toast and nothing is sent.
                    if (lxdh1.length() == 11) {
                        if (ismoren.isChecked()) {
                            ismoren1 = "1";
                            // Ticked box: getTestSrvInfo1 runs first, and the address update
                            // starts from its UI callback, so two threads run in sequence.
                            new Thread(new Runnable() {//请求更改默认地址信息
                                @Override
                                public void run() {
                                    try {
                                        getTestSrvInfo1();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A first reply other than 1000 ends the chain here,
                                            // and the address update is never sent.
                                            if (!"1000".equals(resultCode)) {
                                                return;
                                            }
                                            new Thread(new Runnable() {//请求修改发货人地址信息
                                                @Override
                                                public void run() {
                                                    try {
                                                        getTestSrvInfo(id, fhr1, fhdw1, lxdh1, dq1, xxdz1, ismoren1,dqjc,dqbm);//请求修改
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // resultCode is cleared after a parse failure so the
                                                        // 1000 left by the first request cannot pass the
                                                        // checks below and close the screen.
                                                        resultCode = null;
                                                    }
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // On 1000 the server message is shown, the old
                                                            // dzglActivity instance is finished and a new one is
                                                            // started. On 1002 the message is shown and the form
                                                            // stays open. Any other code does nothing.
                                                            if ("1000".equals(resultCode)) {
                                                                Toast.makeText(wlxgdzActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                dzglActivity.mainActivity.finish();
                                                                Intent intent = new Intent();
                                                                intent.setClass(wlxgdzActivity.this, dzglActivity.class);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                            if ("1002".equals(resultCode)) {
                                                                Toast.makeText(wlxgdzActivity.this, message, Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }).start();
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            // Unticked box: a single update request is sent with the default flag
                            // "0".
                            ismoren1 = "0";
                            new Thread(new Runnable() {//请求修改发货人地址信息
                                @Override
                                public void run() {
                                    try {
                                        getTestSrvInfo(id, fhr1, fhdw1, lxdh1, dq1, xxdz1, ismoren1,dqjc,dqbm);//请求修改
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        resultCode = null;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if ("1000".equals(resultCode)) {
                                                Toast.makeText(wlxgdzActivity.this, message, Toast.LENGTH_SHORT).show();
                                                dzglActivity.mainActivity.finish();
                                                Intent intent = new Intent(wlxgdzActivity.this, dzglActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                            if ("1002".equals(resultCode)) {
                                                Toast.makeText(wlxgdzActivity.this, message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    } else {
                        Toast.makeText(wlxgdzActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(wlxgdzActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener(){//点击返回键
            public void onClick(View v){
                finish();
            }
        });
    }

    /**
     * The parameters are positional: a fixed leading value, record id, sender, company, phone,
     * region text, detail address, default flag, district name and region code, in that order.
     * They are posted with ContactService.SendOpenRequest.
     */
    private void getTestSrvInfo(String jlid,String fhr1,String fhdw1,String lxdh1,String dq1,String xxdz1,String ismoren1,String dqjc,String dqbm) throws JSONException {
        List<String> params = new ArrayList<String>();
        params.add("36");
        params.add(jlid);
        params.add(fhr1);
        params.add(fhdw1);
        params.add(lxdh1);
        params.add(dq1);
        params.add(xxdz1);
        params.add(ismoren1);
        params.add(dqjc);
        params.add(dqbm);
        String url;
        url="http://api.express.example/commIn.ashx";
        String resultStr = ContactService.SendOpenRequest("0", params, url);
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception is logged and rethrown so the caller's catch runs; a missing msg or
            // code key below throws JSONException in the same way.
            throw e;
        }
        // The reply must be an object whose "Table" array has at least one element; only the first
        // element's msg and code are read.
        JSONObject json = jsonArray.getJSONObject(0);
        String msg = json.getString("msg");
        String code = json.getString("code");
        // Both fields are assigned only after both keys were read, so any failure leaves their
        // previous values in place.
        message=msg;
        resultCode=code;
    }

    /**
     * Sends the logged-in user's id from MyApplication followed by three fixed values, with no
     * address id. Its code lands in resultCode, which the save path checks before sending the
     * update.
     */
    private void getTestSrvInfo1() throws JSONException {
        List<String> params = new ArrayList<String>();
        params.add("34");
        params.add(String.valueOf(((MyApplication) getApplication()).getId()));
        params.add("0");
        params.add("1");
        params.add("0");
        String url;
        url="http://api.express.example/commIn.ashx";
        String resultStr = ContactService.SendOpenRequest("0", params, url);
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject json = jsonArray.getJSONObject(0);
        String msg = json.getString("msg");
        String code = json.getString("code");
        message=msg;
        resultCode=code;
    }

    /**
     * Sends only the record id. The reply goes into deleteResultCode and deleteMessage, parsed the
     * same way as the save replies.
     */
    private void getTestSrvInfo2(String jlid) throws JSONException {
        List<String> params = new ArrayList<String>();
        params.add("73");
        params.add(jlid);
        String url;
        url="http://api.express.example/commIn.ashx";
        String resultStr = ContactService.SendOpenRequest("0", params, url);
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject json = jsonArray.getJSONObject(0);
        String msg = json.getString("msg");
        String code = json.getString("code");
        deleteMessage=msg;
        deleteResultCode=code;
    }

    /**
     *  判断当前网络是否已连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when a ConnectivityManager exists and its active network is connected
        // and in state CONNECTED; a missing manager or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
