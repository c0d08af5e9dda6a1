/*
 * Runs a phone-number login in which the server texts a code that the screen keeps locally and
 * checks before logging in. Pressing the get-code button checks the number's length, starts a
 * 60-second countdown and, on a worker thread, asks the SMS service for a code. A "1000" reply
 * stores the returned code under "yzm" in the "yzmhc1" preferences. Pressing login compares the
 * typed code with that stored value, then looks up the user on a worker thread and copies the
 * result into MyApplication. The stored code is wiped when the number is edited, on back, when the
 * countdown ends and after a successful login.
 */
package com.melsaren.wanruisanfu.shouyemian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.TabHostActivity;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class shoujikuaijiedenglu extends Activity {

    ImageView back = null;
    Button denglu = null;
    /**
     * Written by whichever request ran last on its worker thread and read afterwards in a
     * runOnUiThread block; the code request and the login request share both fields.
     */
    String responseText, responseCode;
    String yzmhc;
    private EditText et;
    EditText yzm;

    Button hqyzm;
    String extraText, extraCode;
    private TextView tv;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoujikuaijiedenglu);

        // 监测网络是否连接
        if (!isNetworkAvailable(shoujikuaijiedenglu.this)) {
            Toast.makeText(shoujikuaijiedenglu.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        et = (EditText) findViewById(R.id.etName);
        yzm = (EditText) findViewById(R.id.editText);
        tv = (TextView) findViewById(R.id.tvInfo);

        // 60000 ms in total with a tick every 1000 ms; see TimeCount for how the button label and
        // the cached code react.
        time = new TimeCount(60000, 1000); // 构造CountDownTimer对象

        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the number drops the cached code, so a code fetched for one number
                // cannot be used with a different one.
                SharedPreferences.Editor editor = getSharedPreferences("yzmhc1", MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
            }
        });

        back = (ImageView) findViewById(R.id.back);
        denglu = (Button) findViewById(R.id.denglu);
        hqyzm = (Button) findViewById(R.id.button);

        hqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //监测网络是否连接
                if (isNetworkAvailable(shoujikuaijiedenglu.this)) {
                    final String sjh = et.getText().toString();
                    // Only the length is checked, so 11 characters of any kind pass; anything else
                    // shows the wrong-number toast and sends no request.
                    if (sjh.length() == 11) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // If parsing throws, responseCode stays null from the reset in
                                    // getTestSrvInfo, so the UI block below stores nothing.
                                    getTestSrvInfo(sjh);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Written with the constant first so a null responseCode
                                        // simply fails the test; on success responseText holds the
                                        // code itself, not a message.
                                        if ("1000".equals(responseCode)) {
                                            SharedPreferences.Editor editor = getSharedPreferences("yzmhc1", MODE_PRIVATE).edit();
                                            editor.putString("yzm", responseText);
                                            editor.commit();
                                        }
                                    }
                                });
                            }
                        }).start();
                        // Starts on the UI thread right after the worker is launched, whether or
                        // not the request later succeeds.
                        time.start();
                    } else {
                        Toast.makeText(shoujikuaijiedenglu.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(shoujikuaijiedenglu.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("yzmhc1", MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                shoujikuaijiedenglu.this.finish();
            }
        });

        denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //监测网络是否连接
                if (isNetworkAvailable(shoujikuaijiedenglu.this)) {

                    String code = yzm.getText().toString();
                    final String yhsjh = et.getText().toString();
                    // The empty checks come before the length check, so an empty field shows the
                    // fill-in toast rather than the wrong-number one.
                    if (!code.equals("") && !yhsjh.equals("")) {
                        if (yhsjh.length() == 11) {
                            SharedPreferences sharedPreferences = getSharedPreferences("yzmhc1", shoujikuaijiedenglu.this.MODE_PRIVATE);
                            // Defaults to "" when no code is cached; because code is non-empty
                            // here, an empty cache never matches.
                            yzmhc = sharedPreferences.getString("yzm", "");
                            if (code.equals(yzmhc)) {
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            getTestSrvInfo1(yhsjh);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // On a parse failure responseCode is null and
                                                // responseText still holds the preset network-error
                                                // text, so the else branch shows that.
                                                if ("1000".equals(responseCode)) {
                                                    // Clearing the cache before leaving means the same
                                                    // code cannot log in a second time.
                                                    SharedPreferences.Editor editor = getSharedPreferences("yzmhc1", MODE_PRIVATE).edit();
                                                    editor.clear();
                                                    editor.commit();
                                                    Intent intent = new Intent();
                                                    intent.setClass(shoujikuaijiedenglu.this, TabHostActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                    // Shows the server's msg after the main tab screen
                                                    // has been started and this activity finished.
                                                    Toast.makeText(shoujikuaijiedenglu.this, responseText, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(shoujikuaijiedenglu.this, responseText, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                Toast.makeText(shoujikuaijiedenglu.this, "验证码输入错误！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(shoujikuaijiedenglu.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(shoujikuaijiedenglu.this, "请输入手机号和验证码！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(shoujikuaijiedenglu.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // 获取验证码
    private void getTestSrvInfo(String mobileNo) throws JSONException {
        // Reset first so a "1000" left over from an earlier call is not mistaken for this call's
        // result.
        responseCode = null;

        List<String> ParmsList = new ArrayList<String>();
        ParmsList.add("47");
        ParmsList.add(mobileNo);
        JSONArray array = null;
        String serverName = "http://port.appservice.example/Duanxin.ashx";
        String WebMethodName = "0";
        String reply = ContactService.SendOpenRequest(WebMethodName, ParmsList, serverName);
        JSONObject obj;
        try {
            obj = new JSONObject(reply);
            // The reply must be a JSON object with a "Table" array; only its first row is read,
            // and an empty array makes getJSONObject(0) throw.
            array = obj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        JSONObject temp = array.getJSONObject(0);
        String yzm = temp.getString("yzm");
        responseCode = temp.getString("code");
        // Unlike getTestSrvInfo1, this puts the received code, not a message, into responseText.
        responseText = yzm;
    }

    // 按手机号查询用户信息并保存到MyApplication
    private void getTestSrvInfo1(String mobileNo) throws JSONException {
        responseCode = null;
        // Preset fallback text, so it is what gets shown if the request or parsing throws before
        // msg is assigned.
        responseText = "网络错误，请检查网络！";

        List<String> ParmsList = new ArrayList<String>();
        ParmsList.add("48");
        ParmsList.add(mobileNo);
        JSONArray array = null;
        String serverName = "http://port.appservice.example/test.ashx";
        String WebMethodName = "0";
        String reply = ContactService.SendOpenRequest(WebMethodName, ParmsList, serverName);
        JSONObject obj;
        try {
            obj = new JSONObject(reply);
            array = obj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        JSONObject temp = array.getJSONObject(0);
        String msg = temp.getString("msg");
        String code = temp.getString("code");
        if (code.equals("1000")) {
            // These fields are read only on "1000"; a missing one throws JSONException, which
            // leaves responseCode null and the preset text in place.
            int infoId = temp.getInt("result");
            String khbm = temp.getString("khbm");
            String jifen = temp.getString("yhjf");
            String yue = temp.getString("yhye");
            MyApplication myapp = (MyApplication) getApplication();
            myapp.setId(infoId);
            myapp.setJifen(jifen);
            myapp.setYue(yue);
            // The typed number is stored as the user name. jrsj is read after the earlier setters
            // have run, so a missing jrsj throws with id, points, balance and name already stored.
            myapp.setUsename(mobileNo);
            myapp.setJrsj(temp.getString("jrsj"));
            if (khbm.equals("0")){
                myapp.setKhbm("000000");
            }else {
                // Left-pads to six characters and turns the spaces into zeros, e.g. "123" -> "
                // 123" -> "000123". Values longer than six are kept unchanged.
                myapp.setKhbm(String.format("%6s", khbm).replace(' ', '0')); //客户编码补足为6位
            }
        }

        responseText = msg;
        // Assigned last, so the UI only sees "1000" after every MyApplication field has been set.
        responseCode = code;
    }

    //网络连接的状态
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when the service exists, there is an active network, and that network
        // reports both isConnected and state CONNECTED; every other case falls through to false.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inner class so its callbacks can reach hqyzm and the activity's preferences; they run on the
     * thread that called start, here the UI thread.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            hqyzm.setText("重新获取验证码");
            hqyzm.setClickable(true);
            // Clearing here makes a cached code usable for at most the 60-second countdown.
            SharedPreferences.Editor editor = getSharedPreferences("yzmhc1", MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            hqyzm.setClickable(false);
            // Integer division rounds down, e.g. 45300 ms remaining shows "(45) 秒后重新发送".
            hqyzm.setText("(" + millisUntilFinished / 1000 + ") 秒后重新发送");
        }
    }
}
