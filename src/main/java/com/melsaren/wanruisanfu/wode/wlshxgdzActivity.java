/*
 * Edits one saved shipping address: the screen is pre-filled from the launching Intent's extras,
 * and the user can change the fields, pick a new region, save, or delete. Save and delete send
 * positional string lists through ContactService.SendOpenRequest on background threads. The
 * replies are parsed into shared fields (resultCode/message for save, deleteCode/deleteMessage for
 * delete), which runOnUiThread callbacks then read. When the default box is checked, save makes
 * two requests in order, and the update runs only if the first returns "1000". On success the
 * screen closes the activity held in dzglActivity.mainActivity, opens a list screen and finishes
 * itself.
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
import com.melsaren.wanruisanfu.jijian.ChangeAddressdPopwindowsh;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流收货修改页面
 *
 */
public class wlshxgdzActivity extends Activity {
    //返回按钮
    ImageView back;
    //完成按钮
    TextView baocun;
    //收货地址返回的状态
    String resultCode;
    //收货地址返回的消息
    String message;

    //收货人，单位，联系电话，详细地址
    EditText fhr, fhdw, lxdh, xxdz;
    //是否默认地址的判断
    String ismoren1;
    /**
     * Its starting state comes from the "moren" extra. On save, its state decides whether one
     * request or a chain of two is sent.
     */
    CheckBox ismoren;
    TextView dq;

    //收货人，单位，联系电话，地区，详细地址
    String fhr1, fhdw1, lxdh1, xxdz1, dq1;
    /**
     * Both start as Intent extras and are replaced each time the region picker is confirmed. They
     * are sent as the last two items of the update request.
     */
    String dqjc;
    String dqbm;

    //要修改的地址的id
    String id;

    Button shanchu;

    /**
     * Kept apart from resultCode/message, so the delete path never reads a code left behind by a
     * save request.
     */
    String deleteCode;
    String deleteMessage;


    /**
     * Reads the extras, fills the form, then wires the delete, region, save and back listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlshdzbianji);
        back = (ImageView) findViewById(R.id.back);
        baocun = (TextView) findViewById(R.id.tianjia);
        fhr = (EditText) findViewById(R.id.editText8);
        fhdw = (EditText) findViewById(R.id.danwei);
        lxdh = (EditText) findViewById(R.id.editText9);
        dq = (TextView) findViewById(R.id.diqu);
        xxdz = (EditText) findViewById(R.id.xiangxidizhi);
        ismoren = (CheckBox) findViewById(R.id.checkBox3);
        shanchu = (Button) findViewById(R.id.shanchu);
        Bundle bunshhuo = new Bundle();
        Intent receive = getIntent();
        bunshhuo = receive.getExtras();
        // The extra keys differ from the field names: "dianhua" fills the phone, "xiangxidizhi"
        // the detail address and "dizhi" the region text.
        id = bunshhuo.getString("id");
        dqjc = bunshhuo.getString("dqjc");
        dqbm = bunshhuo.getString("dqbm");
        fhr1 = bunshhuo.getString("fhr");
        fhdw1 = bunshhuo.getString("fhdw");
        lxdh1 = bunshhuo.getString("dianhua");
        xxdz1 = bunshhuo.getString("xiangxidizhi");
        dq1 = bunshhuo.getString("dizhi");
        ismoren1 = bunshhuo.getString("moren");
        fhr.setText(fhr1);
        fhdw.setText(fhdw1);
        lxdh.setText(lxdh1);
        dq.setText(dq1);
        xxdz.setText(xxdz1);
        // Only the exact text "1" checks the box; "0" or any other value leaves it unchecked.
        if (ismoren1.equals("1")) {
            ismoren.setChecked(true);
        } else {
            ismoren.setChecked(false);
        }

        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the positive button is pressed; the negative button only
                // closes the dialog.
                new AlertDialog.Builder(wlshxgdzActivity.this)
                        .setTitle("提示信息")
                        .setMessage("您确定要删除该地址信息吗？")
                        //为对话框的确定按钮注册监听事件
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //请求网络数据
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // If parsing throws, this call does not assign
                                            // deleteCode, and the UI check below sees whatever
                                            // value it already held.
                                            getTestSrvInfo2(id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Toasts and activity changes have to run on the UI
                                        // thread, so the result check is posted back to it.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Only "1000" counts as success. Any other code, or
                                                // null, leaves this screen open with no message.
                                                if ("1000".equals(deleteCode)) {
                                                    Toast.makeText(wlshxgdzActivity.this, "地址删除成功", Toast.LENGTH_SHORT).show();
                                                    // Closes the list activity held in
                                                    // dzglActivity.mainActivity, opens dzglhd2, then
                                                    // finishes this editor.
                                                    dzglActivity.mainActivity.finish();
                                                    Intent intent = new Intent(wlshxgdzActivity.this, dzglhd2.class);
                                                    startActivity(intent);
                                                    finish();
                                                }

                                            }
                                        });
                                    }
                                }).start();
                            }
                        })
                        //为对话框的取消按钮注册监听事件
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        })
                        .create()
                        .show();
            }
        });

        //收货地区
        dq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The picker opens only when isNetworkAvailable reports a connection; otherwise a
                // toast is shown.
                if (isNetworkAvailable(wlshxgdzActivity.this)) {
                    ChangeAddressdPopwindowsh mChangeAddressPopwindow = new ChangeAddressdPopwindowsh(wlshxgdzActivity.this);
                    // 设置默认选中的地址
                    mChangeAddressPopwindow.setAddress("广东", "深圳", "福田区", "020103");
                    mChangeAddressPopwindow.showAtLocation(dq, Gravity.BOTTOM, 0, 0);

                    // 监听确认和取消按钮
                    mChangeAddressPopwindow.setAddresskListener(new ChangeAddressdPopwindowsh.OnAddressCListener() {
                        @Override
                        public void onClick(String province, String city, String dqjc1, String dqbm1) {
                            // The three names are joined with no separator, so confirming "广东",
                            // "深圳", "福田区" shows "广东深圳福田区", and dqjc becomes "福田区".
                            dq.setText(province + city + dqjc1);
                            dqjc = dqjc1;
                            dqbm = dqbm1;
                        }
                    });
                } else {
                    Toast.makeText(wlshxgdzActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //保存按钮
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isNetworkAvailable(wlshxgdzActivity.this)) {
                    // The form is copied into shared fields at click time; the background threads
                    // then read these fields, not the views.
                    fhr1 = fhr.getText().toString();
                    fhdw1 = fhdw.getText().toString();
                    lxdh1 = lxdh.getText().toString();
                    dq1 = dq.getText().toString();
                    xxdz1 = xxdz.getText().toString();
                    // The phone check looks only at length. A 10-character entry gets the toast
                    // and nothing is sent, while any 11 characters pass.
                    if (lxdh1.length() == 11) {
                        if (ismoren.isChecked()) {
                            ismoren1 = "1";
                            // Default case: getTestSrvInfo1 runs first, and the address update is
                            // sent only after it succeeds.
                            new Thread(new Runnable() {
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
                                            // A code other than "1000" from the first request ends
                                            // the chain with no message to the user.
                                            if (!"1000".equals(resultCode)) {
                                                return;
                                            }
                                            // The second request needs its own worker thread,
                                            // because this callback is running on the UI thread.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    try {
                                                        getTestSrvInfo(id, fhr1, fhdw1, lxdh1, dq1, xxdz1, ismoren1, dqjc, dqbm);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // Clearing the code matters here: the "1000" left by
                                                        // getTestSrvInfo1 would otherwise pass as a
                                                        // successful update after a parse failure.
                                                        resultCode = null;
                                                    }
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // "1000": show the server message, close the list,
                                                            // reopen dzglActivity and finish. "1002": show the
                                                            // message only. Any other code: nothing.
                                                            if ("1000".equals(resultCode)) {
                                                                Toast.makeText(wlshxgdzActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                dzglActivity.mainActivity.finish();
                                                                Intent intent = new Intent(wlshxgdzActivity.this, dzglActivity.class);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                            if ("1002".equals(resultCode)) {
                                                                Toast.makeText(wlshxgdzActivity.this, message, Toast.LENGTH_SHORT).show();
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
                            // Non-default case: a single update request, with "0" as the default
                            // flag.
                            ismoren1 = "0";
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        getTestSrvInfo(id, fhr1, fhdw1, lxdh1, dq1, xxdz1, ismoren1, dqjc, dqbm);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Clears any code left from an earlier save attempt, so a
                                        // failed parse cannot show as success.
                                        resultCode = null;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if ("1000".equals(resultCode)) {
                                                Toast.makeText(wlshxgdzActivity.this, message, Toast.LENGTH_SHORT).show();
                                                dzglActivity.mainActivity.finish();
                                                Intent intent = new Intent(wlshxgdzActivity.this, dzglActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                            if ("1002".equals(resultCode)) {
                                                Toast.makeText(wlshxgdzActivity.this, message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    } else {
                        Toast.makeText(wlshxgdzActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(wlshxgdzActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }

            }
        });


        //返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaves without sending anything; edits are dropped.
                finish();
            }
        });
    }

    /**
     * Sends the address update and stores the reply's msg and code in message and resultCode. The
     * list is positional, so its order must match what the server expects, starting with "36".
     */
    private void getTestSrvInfo(String id, String fhr, String fhdw, String lxdh, String dq, String xxdz, String ismoren, String dqjc, String dqbm) throws JSONException {

        List<String> datas = new ArrayList<String>();
        datas.add("36");
        datas.add(id);
        datas.add(fhr);
        datas.add(fhdw);
        datas.add(lxdh);
        datas.add(dq);
        datas.add(xxdz);
        datas.add(ismoren);
        datas.add(dqjc);
        datas.add(dqbm);
        // Blocks on the calling thread until the reply string comes back, so it must run off the
        // UI thread.
        String json = ContactService.SendOpenRequest("0", datas, "http://api.example/commIn.ashx");

        JSONObject jsonObject = null;
        JSONArray jsonArray = null;

        try {
            jsonObject = new JSONObject(json);
            // A reply that is not JSON, or has no "Table" array, is rethrown, so the caller can
            // reset resultCode.
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        // An empty "Table" makes getJSONObject(0) throw JSONException. Only the first row is read.
        JSONObject jsobject = jsonArray.getJSONObject(0);

        //获取Message和Code值
        String Message = jsobject.getString("msg");
        String Code = jsobject.getString("code");

        // Both fields are assigned only after msg and code were both read, so a half-parsed reply
        // never changes either one.
        this.message = Message;
        this.resultCode = Code;
    }

    /**
     * Sends a fixed request led by "34" with the application's user id, then stores the reply in
     * resultCode/message. The save chain sends the update only when this returns "1000".
     */
    private void getTestSrvInfo1() throws JSONException {

        List<String> datas = new ArrayList<String>();
        datas.add("34");
        // The id comes from MyApplication and is turned to text with String.valueOf.
        datas.add(String.valueOf(((MyApplication) getApplication()).getId()));
        datas.add("1");
        datas.add("1");
        datas.add("0");
        String json = ContactService.SendOpenRequest("0", datas, "http://api.example/commIn.ashx");

        JSONObject jsonObject = null;
        JSONArray jsonArray = null;

        try {
            jsonObject = new JSONObject(json);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject jsobject = jsonArray.getJSONObject(0);

        //获取Message和Code值
        String Message = jsobject.getString("msg");
        String Code = jsobject.getString("code");

        this.message = Message;
        this.resultCode = Code;
    }

    /**
     * Sends a delete request led by "73" with the address id. It parses the reply like
     * getTestSrvInfo, but writes deleteCode/deleteMessage.
     */
    private void getTestSrvInfo2(String id) throws JSONException {

        List<String> datas = new ArrayList<String>();
        datas.add("73");
        datas.add(id);
        String json = ContactService.SendOpenRequest("0", datas, "http://api.example/commIn.ashx");

        JSONObject jsonObject = null;
        JSONArray jsonArray = null;

        try {
            jsonObject = new JSONObject(json);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject jsobject = jsonArray.getJSONObject(0);

        //获取Message和Code值
        String Message = jsobject.getString("msg");
        String Code = jsobject.getString("code");

        // Assigned only after both keys were read; if parsing fails, the earlier delete values
        // stay.
        this.deleteMessage = Message;
        this.deleteCode = Code;
    }

    /**
     * 网络判断
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null ConnectivityManager is treated as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            if (netWorkInfo != null && netWorkInfo.isConnected()) {
                // Returns true only when there is an active network, it reports connected, and its
                // state is CONNECTED.
                if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        // Reached when there is no active network or it is not connected.
        return false;
    }

}
