/*
 * Runs a registration screen that takes a phone number, an SMS verification code and a password.
 * Requesting a code calls the server on a background thread and caches the returned code in the
 * "yzmhc" preferences under "yzm". On register, the typed code must equal that cached value; then
 * a register thread runs, a login thread waits for it, and a register result of "1000" chains a
 * userId lookup and a log write, each on its own thread. Worker threads put results in fields that
 * the UI thread reads inside runOnUiThread. The cache is cleared when the phone text changes, when
 * the 60-second resend countdown ends and after a successful register.
 */
package com.melsaren.wanruisanfu.shouyemian;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class zhuce extends Activity{

    /**
     * Kept public and without arguments because Android creates activities through a no-argument
     * constructor.
     */
    public zhuce() {
    }

    //设置变量
    String phone;
    Button smsButton;
    //计时器
    private TimeCount timer;
    Button backButton;
    //界面输入框
    private TextView infoText;
    private EditText phoneEdit;
    EditText smsCodeEdit;
    EditText passwordEdit;
    EditText userEdit;

    String password;
    String smsCode;
    /**
     * Filled from preferences at register time; it is the empty string when no code is cached.
     */
    String storedSmsCode;
    /**
     * Written by requestSmsCode on a worker thread and read afterwards on the UI thread; "1000" is
     * the only value treated as success.
     */
    String smsResultCode;//获取验证码结果保存

    /**
     * "1000" closes the screen after a successful register; "1002" only shows registerMessage.
     */
    String registerResultCode;//注册结果保存
    String registerMessage;

    String loginResultCode;//登录结果保存
    String loginMessage;

    Button registerButton = null;

    //用于获得userId
    String userId;
    String userIdResultCode;

    /**
     * loginThread joins registerThread, so the login request is sent only after the register
     * request has returned.
     */
    Thread registerThread;
    Thread loginThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce);
        // At startup a missing network only shows a toast; the screen is still built and every
        // button re-checks before sending a request.
        if(isNetworkAvailable(this)){

        }else{
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        registerButton = (Button)findViewById(R.id.button3);
        smsButton = (Button) findViewById(R.id.button);
        //初始化计时器
        timer = new TimeCount(60000, 1000);
        smsCodeEdit = (EditText)findViewById(R.id.editText);
        phoneEdit = (EditText)findViewById(R.id.etName);
        infoText = (TextView)findViewById(R.id.tvInfo);
        passwordEdit = (EditText)findViewById(R.id.editText2);


        backButton = (Button)findViewById(R.id.button4);

        phoneEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

                // The whole file is cleared, not just "yzm", so a code fetched for an earlier
                // number can never match after the number is edited.
                SharedPreferences spf = getSharedPreferences("yzmhc", Context.MODE_PRIVATE);//号码变化时清除缓存的验证码
                SharedPreferences.Editor editorsd = spf.edit();
                editorsd.clear();
                editorsd.commit();
            }
        });

        smsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

               if(isNetworkAvailable(zhuce.this)){

                String phoneNumber = phoneEdit.getText().toString();

                // Only the length is checked, so any 11-character text is accepted as a phone
                // number.
                if(phoneNumber.length() == 11){

                    // The request runs off the main thread because Android forbids network access
                    // on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                requestSmsCode(phoneNumber);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Reads smsResultCode, which requestSmsCode set before this
                                    // runnable was posted.
                                    if(smsResultCode.equals("1000")){

                                        SharedPreferences spf = getSharedPreferences("yzmhc", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = spf.edit();
                                        // smsCode here is the field filled by requestSmsCode with
                                        // the code the server returned, not anything the user
                                        // typed.
                                        editor.putString("yzm", smsCode);
                                        editor.commit();
                                    }

                                }
                            });
                        }
                    }).start();
                    // The countdown starts at once, without waiting for the server reply, and each
                    // tick keeps the button unclickable.
                    timer.start();

                } else {
                    Toast.makeText(zhuce.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                }

               }else{
                   Toast.makeText(zhuce.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
               }

            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });



        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(isNetworkAvailable(zhuce.this)){

                // Phone and password are trimmed but the typed code is not, so surrounding spaces
                // make it differ from the cached value.
                phone = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();

                // This local shadows the smsCode field, which holds the server's code.
                String smsCode = smsCodeEdit.getText().toString();

                if(smsCode.equals("") || phone.equals("") || password.equals("")){

                    Toast.makeText(zhuce.this, "请填写正确的信息！", Toast.LENGTH_SHORT).show();

                } else {

                    if(phone.length() != 11){
                        Toast.makeText(zhuce.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();

                    }else{

                        SharedPreferences spf = getSharedPreferences("yzmhc", Context.MODE_PRIVATE);
                        // Because an empty typed code was rejected above, the empty default never
                        // matches, so registration needs a cached code.
                        storedSmsCode = spf.getString("yzm", "");

                          if(smsCode.equals(storedSmsCode)){


                        // Created here but started only after loginThread exists, so the join in
                        // loginThread always has a thread to wait on.
                        registerThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    fetchRegisterInfo(phone, password);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                       if(registerResultCode.equals("1000")){

                                            // Clearing the cache after success means the same code
                                            // cannot be used to register again.
                                            SharedPreferences spf = getSharedPreferences("yzmhc", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editorsd = spf.edit();
                                            editorsd.clear();
                                              editorsd.commit();

                                              //以下将用于获得userId，并写相应的日志
                                           new Thread(new Runnable() {

                                               @Override
                                               public void run() {

                                                   try {
                                                       fetchUserId(phone, password);
                                                   } catch (JSONException e) {
                                                       e.printStackTrace();
                                                   }

                                                   runOnUiThread(new Runnable() {

                                                       @Override
                                                       public void run() {


                                                    	   // The log is written only when the lookup returns
                                                    	   // "1000"; otherwise userId is not used.
                                                    	   if(userIdResultCode.equals("1000")){
                                                    		   
                                                    		  new Thread(new Runnable() {

																@Override
																public void run() {

														            try {
										        			            Calendar now = Calendar.getInstance(); 
										        			            int inow_year = now.get(Calendar.YEAR);
										        			            // Calendar.MONTH counts from zero, so one is added
										        			            // to get the calendar month number.
										        			            int inow_month = now.get(Calendar.MONTH)+1;
                                                                        int inow_day =  now.get(Calendar.DAY_OF_MONTH);

				                                                        String now_year=String.valueOf(inow_year);
				                                                        String now_month=String.valueOf(inow_month);
				                                                        String now_day=String.valueOf(inow_day);

				                                                        // Parts are not zero-padded, so month 3, day 5 ends
				                                                        // in "-3-5".
				                                                        String datenow=now_year+"-"+now_month+"-"+now_day;

				                                                        // Sends title, status "500", the date string and the
				                                                        // userId fetched just before.
				                                                        writeRegisterLog("注册成功","500",datenow,userId);
														            } catch (JSONException e) {
														                e.printStackTrace();
														            }
																}
															}).start();
                                                    	   }
														
													}
												});
                                               }
                                           }).start();
                                           // The screen closes right after the lookup thread
                                           // starts; that thread and its callbacks keep running
                                           // after finish.
                                           finish();

                                           // The server's message is shown even though finish was
                                           // already called.
                                           Toast.makeText(zhuce.this, registerMessage, Toast.LENGTH_SHORT).show();

                                       }else if (registerResultCode.equals("1002")) {

                                          Toast.makeText(zhuce.this, registerMessage, Toast.LENGTH_SHORT).show();
                                       }
                                    }
                                });
                            }
                        });

                        // Login runs whatever the register result was; its outcome only reaches
                        // MyApplication and the login fields, and its UI callback is empty.
                        loginThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Blocks until the register request and its parsing have
                                    // finished, so login always follows registration.
                                    registerThread.join();
                                    fetchLogin(phone, password);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        });


                        // Started in this order, but the join, not the order, is what puts login
                        // after register.
                        registerThread.start();
                        loginThread.start();


                    }else{

                        // Shown when the typed code differs from the cached one, including when
                        // nothing is cached.
                        Toast.makeText(zhuce.this, "验证码输入错误！", Toast.LENGTH_SHORT).show();
                    }

                    }

                }

                }else{
                    Toast.makeText(zhuce.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    //网络访问服务器，从服务器获得注册信息
    private void fetchRegisterInfo(String phone2,
                                   String password2) throws JSONException {

        // The first list element differs between requests sent to the same endpoint: "0" here, "1"
        // for login and "54" for the userId lookup.
        List<String> paramsList = new ArrayList<String>();

        paramsList.add("0");
        paramsList.add(phone2);
        paramsList.add(password2);

        // Called only from worker threads, so the network round trip never blocks the UI.
        String result = ContactService.SendOpenRequest("0", paramsList, "http://port.service.example/test.ashx");

        JSONObject json = null;
        JSONArray jsonArray = null;
        // The response is expected to be a JSON object whose "Table" array holds the result rows.
        try {
            json = new JSONObject(result);
            jsonArray = json.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the first row is read; its code and msg are kept in fields for the UI-thread
        // callback.
        JSONObject json_data = jsonArray.getJSONObject(0);
        String msg = json_data.getString("msg");
        String code = json_data.getString("code");

        registerResultCode = code;
        registerMessage = msg;


    }

    //获得验证码
    private void requestSmsCode(String teleNumber) throws JSONException {

        List<String> paramsList = new ArrayList<String>();

        // "45" leads the list for the SMS endpoint, followed by the phone number.
        paramsList.add("45");
        paramsList.add(teleNumber);

        String result = ContactService.SendOpenRequest("0", paramsList, "http://port.service.example/Duanxin.ashx");

        JSONObject json = null;
        JSONArray jsonArray = null;
        try {
            json = new JSONObject(result);
            jsonArray = json.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both the code and the "yzm" value come from the first row; the caller caches "yzm" only
        // when code is "1000".
        JSONObject json_data = jsonArray.getJSONObject(0);
        String yzm = json_data.getString("yzm");
        String code = json_data.getString("code");
        //获取服务器返回的验证码

        smsResultCode = code;
        smsCode = yzm;

    }





    //计时器
    class TimeCount extends CountDownTimer {
        /**
         * Runs on the activity's smsButton and preferences, so it must be an inner class.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Disabling on every tick means the button stays locked for the whole countdown, from
            // the first tick on.
            smsButton.setClickable(false);
            // Integer division truncates, so 59400 ms left shows as "(59)".
            smsButton.setText("(" + millisUntilFinished / 1000 + ") 秒后重新发送");
        }

        //计时结束
        @Override
        public void onFinish() {
            // The button is enabled again only when the countdown ends.
            smsButton.setText("重新获取验证码");
            smsButton.setClickable(true);

            // The cached code is cleared when the countdown ends, so a code fetched 60 seconds ago
            // no longer matches.
            SharedPreferences spf = getSharedPreferences("yzmhc", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorsd = spf.edit();
            editorsd.clear();
            editorsd.commit();
        }

    }

    //登入并获取相关信息的请求
    private void fetchLogin(String phone, String password) throws JSONException {

        List<String> paramsList = new ArrayList<String>();

        paramsList.add("1");
        paramsList.add(phone);
        paramsList.add(password);

        String result = ContactService.SendOpenRequest("0", paramsList, "http://port.service.example/test.ashx");

        JSONObject json = null;
        JSONArray jsonArray = null;
        try {
            json = new JSONObject(result);
            jsonArray = json.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject json_data = jsonArray.getJSONObject(0);
        String msg = json_data.getString("msg");
        String code = json_data.getString("code");

        // Account details are read and stored only when the login code is "1000"; other codes only
        // set loginResultCode and loginMessage.
        if (code.equals("1000")) {
            int id = json_data.getInt("result");
            String khbm = json_data.getString("khbm");
            String yhjf = json_data.getString("yhjf");
            String yhye = json_data.getString("yhye");

            // Stores the login state in the application object so it outlives this activity.
            MyApplication ma = (MyApplication) getApplication();
            ma.setId(id);
            ma.setJifen(yhjf);
            ma.setYue(yhye);
            ma.setUsename(phone);
            ma.setUsepwd(password);

            // A khbm of "0" is stored as "000000"; any other value is stored as given.
            if (khbm.equals("0")) {
                ma.setKhbm("000000");
            } else {
                ma.setKhbm(khbm);
            }
        }

        loginResultCode = code;
        loginMessage = msg;

    }

    //注册后写日志
    private void writeRegisterLog(String title,String status, String datetime,String userId2) throws JSONException {

        List<String> paramsList = new ArrayList<String>();

        // "20" and "1" lead the list, followed by title, status, date and user id in that order.
        paramsList.add("20");
        paramsList.add("1");
        paramsList.add(title);
        paramsList.add(status);
        paramsList.add(datetime);
        paramsList.add(userId2);


        String result = ContactService.SendOpenRequest("0", paramsList, "http://port.service.example/commIn.ashx");

        JSONObject json = null;
        JSONArray jsonArray = null;
        try {
            json = new JSONObject(result);
            jsonArray = json.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject json_data = jsonArray.getJSONObject(0);

    }

    //根据手机号和密码找到userid
    private void fetchUserId(String phone, String password) throws JSONException {

        List<String> paramsList = new ArrayList<String>();

        paramsList.add("54");
        paramsList.add(phone);
        paramsList.add(password);

        String result = ContactService.SendOpenRequest("0", paramsList, "http://port.service.example/test.ashx");

        JSONObject json = null;
        JSONArray jsonArray = null;
        try {
            json = new JSONObject(result);
            jsonArray = json.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject json_data = jsonArray.getJSONObject(0);

        // The id is read as a string here, while fetchLogin reads the "result" field as an int.
        String id = json_data.getString("id");
        String code = json_data.getString("code");

        // Both fields are read later on the UI thread inside the callback posted after this method
        // returns.
        userId=id;
        userIdResultCode=code;

    }

    //网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        // Returns false if the connectivity service is missing or there is no active network.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();

            // True only when the active network reports being connected and its state is
            // CONNECTED.
            if (activeInfo != null && activeInfo.isConnected()
                    && activeInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
