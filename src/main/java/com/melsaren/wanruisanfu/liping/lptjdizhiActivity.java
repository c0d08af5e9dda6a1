/*
 * Collects a delivery address (recipient, an 11-digit phone number, a region chosen in a
 * CityPicker, and street detail) and sends it to a remote service on a background thread. When the
 * service answers code "1000", the screen saves display strings to the "setting" preferences and
 * opens duihuan2. When the default checkbox is ticked, a first request from getTestSrvInfo1 runs
 * on t1, and the save request on t2 waits for it with join. Both request methods write the shared
 * fields message and code, which a runOnUiThread callback reads after the save returns. The picked
 * region arrives through getCity, and onBackPressed closes an open picker before it leaves the
 * screen.
 */
package com.melsaren.wanruisanfu.liping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CityPickerListener so the picker created in onCreate can hand the chosen region back
 * through getCity.
 */
public class lptjdizhiActivity extends Activity implements CityPickerListener {


    ImageView back;
    TextView baocun;
    TextView diqu;
    CheckBox morenzhi;
    EditText shouhuoren;
    EditText lianxidianh;
    EditText xiangxidizhi;
    /**
     * Kept as fields rather than locals so that t2's runnable can reach t1 and join it.
     */
    Thread t1;
    Thread t2;

    /**
     * Snapshots of the form text, taken on the UI thread when save is clicked and then read by the
     * worker threads and the result callback.
     */
    String shouhuoren1;
    String lianxidianh1;
    String diqu1;
    String xiangxidizhi1;
    /**
     * Written by the request methods on a worker thread and read on the UI thread. A null code
     * means no reply was parsed, so the callback neither navigates nor shows a toast.
     */
    String message;
    String code;
    String defaultFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lptianjiadizhi);


        // This check only warns and the form still loads. The save click checks the network again
        // before it sends anything.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
        back = (ImageView) findViewById(R.id.back);
        baocun = (TextView) findViewById(R.id.tianjia);
        diqu = (TextView) findViewById(R.id.diqu);
        shouhuoren = (EditText) findViewById(R.id.editText8);
        lianxidianh = (EditText) findViewById(R.id.editText9);
        xiangxidizhi = (EditText) findViewById(R.id.editText11);
        morenzhi = (CheckBox) findViewById(R.id.checkBox3);


        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });
        // select city listener
        cityPicker = new CityPicker(this, this);
        // Uses the same view id as diqu, so the city text that getCity writes here is what diqu1
        // reads on save.
        mSelector = (TextView) findViewById(R.id.diqu);
        mSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityPicker.show();
            }
        });
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: an entry of exactly 11 characters passes, and a
                // 10-character number gets the phone-number toast.
                if (lianxidianh.getText().toString().length() == 11) {
                    if (isNetworkAvailable(lptjdizhiActivity.this)) {
                        // The unchecked and checked states each have their own if-block below.
                        // This block sends a single save request with no preceding request.
                        if (morenzhi.isChecked() == false) {
                            // A fresh duihuan2 is started in the code "1000" branch, so the
                            // earlier instance is finished here.
                            duihuan2.mainActivity.finish();
                            if (morenzhi.isChecked() == true) {
                                defaultFlag = "1";
                            } else {
                                defaultFlag = "0";
                            }


                            shouhuoren1 = shouhuoren.getText().toString();
                            lianxidianh1 = lianxidianh.getText().toString();
                            diqu1 = diqu.getText().toString();
                            xiangxidizhi1 = xiangxidizhi.getText().toString();
                            // The region counts as missing while the view still shows its
                            // placeholder "请选择" or is empty.
                            if (diqu1.equals("请选择") || diqu1.equals("") || diqu1 == null) {
                                Toast.makeText(lptjdizhiActivity.this, "请选择地区", Toast.LENGTH_SHORT).show();
                            } else if (xiangxidizhi1.equals("") || xiangxidizhi1 == null) {
                                Toast.makeText(lptjdizhiActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
                            } else {
                                // The values go into MyApplication before the request is sent, so
                                // they are set whatever the server answers.
                                MyApplication app = ((MyApplication) lptjdizhiActivity.this.getApplication());
                                app.setUsername(shouhuoren1);
                                app.setDianhua1(lianxidianh1);
                                app.setXiangxidizhi1(xiangxidizhi1);
                                app.setDizhi1(diqu1);
                                // Android forbids network calls on the main thread, so the request
                                // runs here and its result is posted back with runOnUiThread,
                                // because toasts, preferences followed by navigation and finish
                                // belong on the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // If parsing fails, getTestSrvInfo has already reset code
                                        // to null, so the callback below matches neither code and
                                        // the user sees nothing.
                                        try {
                                            getTestSrvInfo(shouhuoren1, lianxidianh1, diqu1, xiangxidizhi1, defaultFlag);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // Six keys are written. dhxianshi and dizhi carry
                                                // display prefixes, while dianhua and xxdizhi hold
                                                // the raw values. commit writes them synchronously
                                                // before duihuan2 is started and can read them.
                                                if ("1000".equals(code)){
                                                    SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
                                                    editor.putString("shr",shouhuoren1);
                                                    editor.putString("dhxianshi","电话：" + lianxidianh1);
                                                    editor.putString("dzxianshi",xiangxidizhi1);
                                                    editor.putString("dizhi","详细地址："+ diqu1 );
                                                    editor.putString("dianhua",lianxidianh1);
                                                    editor.putString("xxdizhi",xiangxidizhi1);
                                                    editor.commit();
                                                    Intent it = new Intent(lptjdizhiActivity.this, duihuan2.class);
                                                    startActivity(it);
                                                    finish();
                                                    Toast.makeText(lptjdizhiActivity.this, message, Toast.LENGTH_SHORT).show();
                                                }
                                                // On "1002" only the server message is shown and the
                                                // form stays open. Any other code produces no
                                                // feedback.
                                                if ("1002".equals(code)) {
                                                    Toast.makeText(lptjdizhiActivity.this, message, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }).start();

                            }

                        }
                        if (morenzhi.isChecked() == true) {
                            shouhuoren1 = shouhuoren.getText().toString();
                            lianxidianh1 = lianxidianh.getText().toString();
                            diqu1 = diqu.getText().toString();
                            xiangxidizhi1 = xiangxidizhi.getText().toString();
                            if (diqu1.equals("请选择") || diqu1.equals("") || diqu1 == null) {
                                Toast.makeText(lptjdizhiActivity.this, "请选择地区", Toast.LENGTH_SHORT).show();
                            } else if (xiangxidizhi1.equals("") || xiangxidizhi1 == null) {
                                Toast.makeText(lptjdizhiActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                            } else {
                                // t1 is created but not started until both threads exist, so t2
                                // always has a thread object to join.
                                t1 = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            getTestSrvInfo1();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                duihuan2.mainActivity.finish();

                                if (morenzhi.isChecked() == true) {
                                    defaultFlag = "1";
                                } else {
                                    defaultFlag = "0";
                                }
                                // This mirrors the unchecked path, so MyApplication holds the new
                                // address even if either request fails.
                                MyApplication app = ((MyApplication) lptjdizhiActivity.this.getApplication());
                                app.setUsername(shouhuoren1);
                                app.setDianhua1(lianxidianh1);
                                app.setXiangxidizhi1(xiangxidizhi1);
                                app.setDizhi1(diqu1);
                                t2 = new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            // send the address only after the first request has finished
                                            t1.join();
                                            // The save request still runs after t1 throws a
                                            // JSONException, because t1 catches that exception
                                            // itself and join simply returns.
                                            getTestSrvInfo(shouhuoren1, lianxidianh1, diqu1, xiangxidizhi1, defaultFlag);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                if ("1000".equals(code)){
                                                    SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
                                                    editor.putString("shr",shouhuoren1);
                                                    editor.putString("dhxianshi","电话：" + lianxidianh1);
                                                    editor.putString("dzxianshi",xiangxidizhi1);
                                                    editor.putString("dizhi","详细地址："+ diqu1 );
                                                    editor.putString("dianhua",lianxidianh1);
                                                    editor.putString("xxdizhi",xiangxidizhi1);
                                                    editor.commit();
                                                    Intent it = new Intent(lptjdizhiActivity.this, duihuan2.class);
                                                    startActivity(it);
                                                    finish();
                                                    Toast.makeText(lptjdizhiActivity.this, message, Toast.LENGTH_SHORT).show();
                                                }
                                                if ("1002".equals(code)) {
                                                    Toast.makeText(lptjdizhiActivity.this, message, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                    }
                                });


                                // The start order does not matter, because t2 blocks in join until
                                // t1 finishes.
                                t1.start();
                                t2.start();
                            }

                        }
                    } else {
                        Toast.makeText(lptjdizhiActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(lptjdizhiActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Built in onCreate and also read by onBackPressed, so it must not be null by the time the
     * user presses back.
     */
    private CityPicker cityPicker;
    private TextView mSelector;

    @Override
    public void getCity(String city) {
        // The CityPicker calls this with the chosen region, which replaces the placeholder text
        // checked on save.
        mSelector.setText(city);
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses an open picker and only leaves the screen when no picker is
        // showing.
        if (cityPicker.isShow()) {
            cityPicker.close();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The request is a positional list: "14", recipient, phone, region, street, flag and the user
     * id from MyApplication. ContactService.SendOpenRequest sends it, and the reply is expected to
     * be a JSON object whose "Table" array holds a row with msg and code. The order of the adds
     * must match what the service expects.
     */
    private void getTestSrvInfo(String shouhuoren, String lianxidianh, String diqu, String xiangxidizhi, String flag) throws JSONException {
        code = null;// the screen shows this save's result, not that of the default reset before it
        List<String> parame = new ArrayList<>();
        parame.add("14");
        parame.add(shouhuoren);
        parame.add(lianxidianh);
        parame.add(diqu);
        parame.add(xiangxidizhi);
        parame.add(flag);
        parame.add( String.valueOf(((MyApplication) getApplication()).getId()));
        String contentString = ContactService.SendOpenRequest("0", parame, "http://port.service.example/commIn.ashx");
        JSONArray dataTable = null;
        try {
            JSONObject jsonObj = new JSONObject(contentString);
            dataTable = jsonObj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception is rethrown so the thread's catch handles it. message and code are not
            // assigned, so code stays null.
            throw e;
        }
        String message1 = null;
        String code1 = null;
        // An empty "Table" array, or a row without "msg" or "code", throws a JSONException here,
        // again leaving code null.
        JSONObject jsonObject = dataTable.getJSONObject(0);
        message1 = jsonObject.getString("msg");
        code1 = jsonObject.getString("code");
        // Both fields are set only after both values are read, so the callback never sees a code
        // from one reply paired with a message from another.
        message = message1;
        code = code1;

    }

    /**
     * Sends the fixed list "35", user id, "1", "0" to the same endpoint and parses the reply the
     * same way. It runs only on t1 in the checked path. It does not reset code, and getTestSrvInfo
     * overwrites whatever it stores before the callback reads it.
     */
    private void getTestSrvInfo1() throws JSONException {
        List<String> parame = new ArrayList<>();
        parame.add("35");
        parame.add( String.valueOf(((MyApplication) getApplication()).getId()));
        parame.add("1");
        parame.add("0");
        String contentString = ContactService.SendOpenRequest("0", parame, "http://port.service.example/commIn.ashx");
        JSONArray dataTable = null;
        try {
            JSONObject jsonObj = new JSONObject(contentString);
            dataTable = jsonObj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        String message1 = null;
        String code1 = null;
        JSONObject jsonObject = dataTable.getJSONObject(0);
        message1 = jsonObject.getString("msg");
        code1 = jsonObject.getString("code");
        message = message1;
        code = code1;

    }
    /**
     * Static and context-based, so any screen can call it. It returns true only when a
     * ConnectivityManager exists, there is an active network, that network reports isConnected,
     * and its state is CONNECTED. Every other case falls through to false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
