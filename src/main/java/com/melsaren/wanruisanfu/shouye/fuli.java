/*
 * Shows a welfare screen of four image buttons and includes helpers for server requests and dates.
 * onCreate only warns with a toast when there is no connection. It then wires the buttons either
 * to start another activity or to close this one. Each request helper sends an op code, the user
 * id and some arguments through ContactService.SendOpenRequest, then reads the first row of the
 * reply's "Table" array. The request and date helpers are separate from onCreate and share state
 * only through the string fields they fill.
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
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.wode.cs_meiriqiandao;
import com.melsaren.wanruisanfu.wode.wdpjActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//福利页面
public class fuli extends Activity {

    /**
     * Four image buttons, each given its click listener in onCreate.
     */
    ImageView lijiqiandao,pinjia,huidanpaizhao,back;
    Thread t1,t2,t3,t4;
    /**
     * isqd, qdsj and srsj are set by getTestSrvInfo7 from the ISQD, QDSJ and SRSJ columns, and
     * xgcg1 by getTestSrvInfo6 from the code column.
     */
    String srri, sryue, srsj, jrri, jryue, jrsj,isqd, qdsj, xgcg1,wlsj;
    String yue, ri, nian;

    /**
     * Sends op code "50", the user id, before7 and the flag "0" to test.ashx. msg and code are
     * read only into locals, so a caller learns of a failure only through an exception.
     */
    private void getTestSrvInfo9(String before7) throws JSONException {            //更新
        List<String> arg = new ArrayList();
        arg.add("50");                                                                                                                                          //0
        arg.add("" + ((MyApplication) getApplication()).getId());
        arg.add(before7);
        arg.add("0");

        // The reply is expected to be a JSON object whose "Table" array holds the result rows.
        String result = ContactService.SendOpenRequest("0", arg, "http://service.example/test.ashx");
        JSONArray jarray = null;
        try {
            JSONObject jsonobject;
            jsonobject = new JSONObject(result);
            jarray = jsonobject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If Table is empty, getJSONObject(0) throws JSONException, and so does getString for a
        // missing column. Both reach the caller through the throws clause.
        JSONObject json = jarray.getJSONObject(0);
        String msg = json.getString("msg");
        String code = json.getString("code");
    }

    /**
     * Same request as getTestSrvInfo9, except that the last argument is the flag "1" instead of
     * "0".
     */
    private void getTestSrvInfo8(String before7) throws JSONException {            //更新
        List<String> arg = new ArrayList();
        arg.add("50");                                                                                                                                          //0
        arg.add("" + ((MyApplication) getApplication()).getId());
        arg.add(before7);
        arg.add("1");

        String result = ContactService.SendOpenRequest("0", arg, "http://service.example/test.ashx");
        JSONArray jarray = null;
        try {
            JSONObject jsonobject;
            jsonobject = new JSONObject(result);
            jarray = jsonobject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject json = jarray.getJSONObject(0);
        String msg = json.getString("msg");
        String code = json.getString("code");
    }

    /**
     * Sends op code "51" and the user id to commOut.ashx. All three columns are read before any
     * field is assigned, so one missing column leaves isqd, qdsj and srsj all unchanged.
     */
    private void getTestSrvInfo7() throws JSONException {            //是否签到
        List<String> arg = new ArrayList();
        arg.add("51");                                                                                                                                          //0
        arg.add("" + ((MyApplication) getApplication()).getId());

        String result = ContactService.SendOpenRequest("0", arg, "http://service.example/commOut.ashx");
        JSONArray jarray = null;
        try {
            JSONObject jsonobject;
            jsonobject = new JSONObject(result);
            jarray = jsonobject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject json = jarray.getJSONObject(0);
        String ISQD = json.getString("ISQD");
        String QDSJ = json.getString("QDSJ");
        String SRSJ = json.getString("SRSJ");

        isqd = ISQD;
        qdsj = QDSJ;
        srsj = SRSJ;
    }

    /**
     * Sends op code "52" and the user id, then keeps the first row's code column in xgcg1.
     */
    private void getTestSrvInfo6() throws JSONException {
        List<String> arg = new ArrayList();
        arg.add("52");                                                                                                                                          //0
        arg.add("" + ((MyApplication) getApplication()).getId());

        String result = ContactService.SendOpenRequest("0", arg, "http://service.example/test.ashx");
        JSONArray jarray = null;
        try {
            JSONObject jsonobject;
            jsonobject = new JSONObject(result);
            jarray = jsonobject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject json = jarray.getJSONObject(0);
        xgcg1 = json.getString("code");
    }

    /**
     * Sends "20", "1", the two date strings, wlsj and the user id to commIn.ashx. The wlsj
     * parameter shadows the field of the same name. The first row is fetched but not kept, so only
     * an exception reports a failure.
     */
    private void getTestSrvInfo5(String SRRQ, String JRRQ, String wlsj) throws JSONException {            //签到
        List<String> arg = new ArrayList();
        arg.add("20");                                                                                                                                          //0
        arg.add("1");
        arg.add(SRRQ);
        arg.add(JRRQ);
        arg.add(wlsj);
        arg.add("" + ((MyApplication) getApplication()).getId());

        String result = ContactService.SendOpenRequest("0", arg, "http://service.example/commIn.ashx");

        JSONArray jarray = null;
        try {
            JSONObject jsonobject;
            jsonobject = new JSONObject(result);
            jarray = jsonobject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jarray.getJSONObject(0);
    }

    public static String dateToString(Date date, String pattern) {
        // A new SimpleDateFormat is built on each call. A malformed pattern throws
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static Date ConverToDate(String date) throws Exception {
        // Parsing reads a yyyy-MM-dd prefix. Text with no such prefix throws ParseException, which
        // the caller must handle.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.parse(date);
    }

    /**
     * 任意两个日期之间作比较
     *
     * @param DATE1
     * @param DATE2
     * @return 1前面大2相等3后面大，解析失败返回0
     */
    public static int getTimeCompareSize(String DATE1, String DATE2) {
        // i stays 0 when either string fails to parse, because the catch only prints the trace.
        int i = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateBegin = df.parse(DATE1);
            Date dateEnd = df.parse(DATE2);
            // Both values are midnight of their day in the default time zone, so text after the
            // date is ignored. A first date one day later than the second gives 1, equal days give
            // 2, and a later second date gives 3.
            if (dateEnd.getTime() < dateBegin.getTime()) {
                i = 1;
            } else if (dateEnd.getTime() == dateBegin.getTime()) {
                i = 2;
            } else if (dateEnd.getTime() > dateBegin.getTime()) {
                i = 3;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 判断网络连接是否可用
     *
     * @param context 上下文
     * @return 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // 得到连接管理对象
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when the connectivity service exists, an active network is present and
        // connected, and its state is CONNECTED. Every other case returns false.
        if (conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuli);

        //如果不可用，提示网络错误
        if (!isNetworkAvailable(this)) {
            // The toast only warns. Setup continues, so the buttons still work offline.
            Toast.makeText(fuli.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        back=(ImageView)findViewById(R.id.back);
        pinjia = (ImageView) findViewById(R.id.pingjia);
        huidanpaizhao = (ImageView) findViewById(R.id.huidanpaizhao);
        lijiqiandao = (ImageView) findViewById(R.id.lijiqiandao);
        lijiqiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent itn = new Intent(fuli.this, cs_meiriqiandao.class);
                startActivity(itn);
            }
        });
        pinjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent itn = new Intent(fuli.this, wdpjActivity.class);
                startActivity(itn);
            }
        });
        huidanpaizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent itn = new Intent(fuli.this, hdpzActivity.class);
                startActivity(itn);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to the activity beneath it.
                finish();
            }
        });
    }
}
