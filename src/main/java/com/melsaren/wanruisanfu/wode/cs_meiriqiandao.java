/*
 * Shows a month calendar for the date the application object holds and lets the user sign in for
 * that day, which triggers a chain of server requests that award points. onCreate parses today's
 * date, starts a worker thread that fetches one flag per day of the month, and then, on the UI
 * thread, works out which weekday the 1st falls on and lays the month into a 42-cell grid with
 * today highlighted. The sign-in button starts a second worker that loads the user's sign-in state
 * into fields. The UI thread then picks a branch from that state, and the branch may run further
 * requests in order before it awards points and shows a dialog. Fields are the shared state:
 * worker threads write them and runOnUiThread callbacks read them, so each request finishes before
 * the step that reads its results is posted.
 */
package com.melsaren.wanruisanfu.wode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calendar and sign-in screen. The request methods are instance methods because they read the
 * user's name or id from the Application object. The date, comparison and network helpers are
 * static and take everything they need as arguments.
 */
public class cs_meiriqiandao extends Activity {
    /**
     * Shown while the month's day flags load and dismissed once the grid has been drawn; it is
     * shown only when a network is available at startup.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled only by getTestSrvInfo1, from the code and msg keys of the first response row.
     */
    String resultCode;
    String resultMessage;
    /**
     * Grid cells in reading order, six rows of seven, so row r, column c sits at index (r-1)*7 +
     * (c-1). Because j is 0 for a month starting on Sunday, column 0 holds Sundays. A month
     * starting on Saturday (offset 6) with 31 days fills cells 6 through 36, which still fits in
     * 42.
     */
    TextView[] textArray = new TextView[42];
    TextView[] textArray1 = new TextView[31];
    /**
     * One flag string per day of the month, DAY1 at index 0. A value of "1" gives that day's cell
     * the yq background. If the fetch fails, entries stay null, and since "1".equals(null) is
     * false, those days are drawn unmarked.
     */
    String[] sjkdays = new String[31];
    ImageView imageView;
    /**
     * NOW_MONTH from the day-flag response, parsed as an int by getTestSrvInfo.
     */
    int sjkmonth = 0;
    /**
     * Calendar working values, set on the UI thread after the month fetch. x is today's weekday
     * from 1 (Monday) to 7 (Sunday), chazhi is today's zero-based day index, yushu is chazhi mod
     * 7, j is the grid offset of the 1st and tianshu is the month's length. year, month and day
     * also build the date string sent with each award.
     */
    int x, j, yushu, day, month, tianshu, year, chazhi;
    /**
     * jrnyr is today as yyyy-MM-dd, jrzhouji is today's full weekday name and bydytrq is the
     * English weekday name of the 1st. jryue and jrri are today's month and day, and sryue and
     * srri are those of srsj. Both pairs come from the same MM and dd patterns, so their string
     * comparison lines up on zero padding.
     */
    String jryue, jrri, jrzhouji, jrnyr, bydytrq, bydyt, sryue, srri, wlsj;
    /**
     * Holds 1 through tianshu, with value i + 1 at index i. Its length is the month length the
     * grid loop walks.
     */
    int[] splitDay;
    Thread t1;
    Thread t2;
    TextView row1Col1;
    TextView row1Col2;
    TextView row1Col3;
    TextView row1Col4;
    TextView row1Col5;
    TextView row1Col6;
    TextView row1Col7;
    TextView row2Col1;
    TextView row2Col2;
    TextView row2Col3;
    TextView row2Col4;
    TextView row2Col5;
    TextView row2Col6;
    TextView row2Col7;
    TextView row3Col1;
    TextView row3Col2;
    TextView row3Col3;
    TextView row3Col4;
    TextView row3Col5;
    TextView row3Col6;
    TextView row3Col7;
    TextView row4Col1;
    TextView row4Col2;
    TextView row4Col3;
    TextView row4Col4;
    TextView row4Col5;
    TextView row4Col6;
    TextView row4Col7;
    TextView row5Col1;
    TextView row5Col2;
    TextView row5Col3;
    TextView row5Col4;
    TextView row5Col5;
    TextView row5Col6;
    TextView row5Col7;
    TextView row6Col1;
    TextView row6Col2;
    TextView row6Col3;
    TextView row6Col4;
    TextView row6Col5;
    TextView row6Col6;
    TextView row6Col7;
    /**
     * Sign-in state. isqd, qdsj and srsj come from getTestSrvInfo7. jrsj0 is today as yyyy-MM-dd,
     * used for comparison with qdsj. xgcg1 is the code from getTestSrvInfo6. nian, yue and ri are
     * set just before some getTestSrvInfo9 calls.
     */
    String srsj, jrsj0, jrsj, qdsj, isqd, nian, yue, ri, xgcg1;
    /**
     * Today's date, parsed from the string the application object holds. Every date string on this
     * screen is formatted from it, so the calendar and the sign-in date follow that value rather
     * than the device clock.
     */
    Date jrsj1;
    /**
     * Black text for ordinary days of the month; today's cell is then overridden with
     * COLOR_TX_THIS_DAY.
     */
    public static final int COLOR_TX_THIS_MONTH_DAY = Color.parseColor("#000000");
    public static final int COLOR_TX_THIS_DAY = Color.parseColor("#FF5959");
    /**
     * dqny is the year-and-month header. dtrqtv is today's cell: it stays null until the grid is
     * drawn, and the button handler uses it as the signal that loading has finished.
     */
    TextView dqny, dtrqtv;
    Button qiandao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initview, because initview looks up the 42 cells by id
        // in it.
        setContentView(R.layout.qiandaorili);
        // Created here so that both the loading path and the no-network path can call show or
        // dismiss on it.
        progressDialog = new ProgressDialog(this);
        // Fills textArray before any worker starts, so the UI step that writes day numbers finds
        // every cell bound.
        initview();
        MyApplication myApplication = (MyApplication) this.getApplication();

        try {
            // ConverToDate expects yyyy-MM-dd. On a parse failure the exception is only logged and
            // jrsj1 stays null; the code below formats jrsj1 as if it had been set.
            jrsj1 = ConverToDate(myApplication.getJrsj());
            Log.i("jrsj", String.valueOf(jrsj1));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        imageView = (ImageView) findViewById(R.id.back);
        qiandao = (Button) findViewById(R.id.djqd);
        dqny = (TextView) findViewById(R.id.dqny);
        // The back image only closes this activity; a request thread that is still running is not
        // stopped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Only startup loading depends on the network. Without a network the grid is never filled,
        // so dtrqtv stays null and the sign-in button returns at once on every click.
        if (isNetworkAvailable(this)) {
            progressDialog.setMessage("正在加载数据...");
            progressDialog.show();
            // The request blocks, so it runs on a plain thread. The grid is then built inside
            // runOnUiThread because views may only be changed on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A JSONException here is only logged and the UI step below is still
                        // posted, so the grid is drawn with day numbers but without the yq marks
                        // from sjkdays.
                        getTestSrvInfo();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // All calendar numbers come from jrsj1. year, month and day are parsed
                            // back from formatted strings, for example "05" becomes 5.
                            jrnyr = dateToString(jrsj1, "yyyy-MM-dd");
                            year = Integer.parseInt(dateToString(jrsj1, "yyyy"));
                            month = Integer.parseInt(dateToString(jrsj1, "MM"));
                            dateToString(jrsj1, "MM");
                            day = Integer.parseInt(dateToString(jrsj1, "dd"));
                            // Turns today's day of month into a zero-based index and reduces it
                            // mod 7. On the 15th, chazhi is 14 and yushu is 0, which means the 1st
                            // falls on the same weekday as today.
                            chazhi = day - 1;
                            yushu = chazhi % 7;
                            // EEEE is formatted in the default locale, so the name is matched in
                            // both English and Chinese. With any other locale none of the branches
                            // match and x keeps its previous value, 0 on first use.
                            jrzhouji = dateToString(jrsj1, "EEEE");
                            Log.i("zj", jrzhouji);
                            if (jrzhouji.equals("Monday") || jrzhouji.equals("星期一")) {
                                x = 1;
                            } else if (jrzhouji.equals("Tuesday") || jrzhouji.equals("星期二")) {
                                x = 2;
                            } else if (jrzhouji.equals("Wednesday") || jrzhouji.equals("星期三")) {
                                x = 3;
                            } else if (jrzhouji.equals("Thursday") || jrzhouji.equals("星期四")) {
                                x = 4;
                            } else if (jrzhouji.equals("Friday") || jrzhouji.equals("星期五")) {
                                x = 5;
                            } else if (jrzhouji.equals("Saturday") || jrzhouji.equals("星期六")) {
                                x = 6;
                            } else if (jrzhouji.equals("Sunday") || jrzhouji.equals("星期日")) {
                                x = 7;
                            }
                            // 由今天的星期推算本月1号是星期几
                            if (x % 7 == yushu) {
                                bydytrq = "Sunday";
                            } else if (yushu > x) {
                                // A local int that hides the String field of the same name. Here
                                // it holds yushu - x, which is positive, and it selects the
                                // weekday 7 - bydyt.
                                int bydyt = yushu - x;
                                if (bydyt == 1) {
                                    bydytrq = "Saturday";
                                } else if (bydyt == 2) {
                                    bydytrq = "Friday";
                                } else if (bydyt == 3) {
                                    bydytrq = "Thursday";
                                } else if (bydyt == 4) {
                                    bydytrq = "Wednesday";
                                } else if (bydyt == 5) {
                                    bydytrq = "Tuesday";
                                } else if (bydyt == 6) {
                                    bydytrq = "Monday";
                                }
                            } else if (x > yushu) {
                                // With x between 1 and 7 and the residues unequal, this gap is 1
                                // to 6 and is itself the weekday number of the 1st. Example: a
                                // Wednesday the 15th gives x = 3, yushu = 0, gap 3, so the 1st is
                                // a Wednesday.
                                int bydyt = x - yushu;
                                if (bydyt == 6) {
                                    bydytrq = "Saturday";
                                } else if (bydyt == 5) {
                                    bydytrq = "Friday";
                                } else if (bydyt == 4) {
                                    bydytrq = "Thursday";
                                } else if (bydyt == 3) {
                                    bydytrq = "Wednesday";
                                } else if (bydyt == 2) {
                                    bydytrq = "Tuesday";
                                } else if (bydyt == 1) {
                                    bydytrq = "Monday";
                                }
                            }
                            Log.i("bbb:", bydytrq);
                            // Picks the month length from the month number parsed from jrsj1: 31,
                            // 30, or 28/29 for February. splitDay is then filled with 1..length
                            // and tianshu is set to match.
                            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                                // 大月31天

                                splitDay = new int[31];
                                for (int i = 0; i < splitDay.length; i++) {
                                    splitDay[i] = i + 1;
                                }
                                tianshu = splitDay.length;
                            } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                                // 小月30天

                                splitDay = new int[30];
                                for (int i = 0; i < splitDay.length; i++) {
                                    splitDay[i] = i + 1;
                                }
                                tianshu = splitDay.length;
                            } else if (month == 2) {
                                // 2月专项判断闰年
                                if (year % 4 == 0) {
                                    // 闰年29天

                                    splitDay = new int[29];
                                    for (int i = 0; i < splitDay.length; i++) {
                                        splitDay[i] = i + 1;
                                    }
                                    tianshu = splitDay.length;
                                } else {
                                    // 平年28天

                                    splitDay = new int[28];
                                    for (int i = 0; i < splitDay.length; i++) {
                                        splitDay[i] = i + 1;
                                    }
                                    tianshu = splitDay.length;
                                }
                            }
                            // Converts the 1st's weekday into j, the number of blank leading cells
                            // in the Sunday-first grid: Sunday 0, Monday 1, through Saturday 6.
                            if (bydytrq.equals("Monday")) {
                                j = 1;
                            } else if (bydytrq.equals("Tuesday")) {
                                j = 2;
                            } else if (bydytrq.equals("Wednesday")) {
                                j = 3;
                            } else if (bydytrq.equals("Thursday")) {
                                j = 4;
                            } else if (bydytrq.equals("Friday")) {
                                j = 5;
                            } else if (bydytrq.equals("Saturday")) {
                                j = 6;
                            } else if (bydytrq.equals("Sunday")) {
                                j = 0;
                            }
                            Log.i("ddd:", String.valueOf(jrsj1));

                            // The two branches differ only by the offset. With j = 0, day i + 1
                            // goes into textArray[i] and today into textArray[chazhi].
                            if (j == 0) {
                                for (int i = 0; i < tianshu; i++) {
                                    // Only a flag of exactly "1" marks the day with yq. Every day,
                                    // marked or not, gets its number and the normal text colour.
                                    if ("1".equals(sjkdays[i])) {
                                        textArray[i].setText(String.valueOf(splitDay[i]));
                                        textArray[i].setTextColor(COLOR_TX_THIS_MONTH_DAY);
                                        textArray[i].setBackgroundResource(R.drawable.yq);
                                    } else {
                                        textArray[i].setText(String.valueOf(splitDay[i]));
                                        textArray[i].setTextColor(COLOR_TX_THIS_MONTH_DAY);
                                    }
                                }
                                // Must run after the loop, because the loop has just set every
                                // day, including today, to the normal colour.
                                textArray[chazhi].setTextColor(COLOR_TX_THIS_DAY);

                                // Assigned last, so the button stays inert until every cell has
                                // been written.
                                dtrqtv = textArray[chazhi];
                            } else {

                                // Day i + 1 goes into cell j + i. A Wednesday start (j = 3) in a
                                // 31-day month fills cells 3 through 33, and today on the 15th is
                                // cell 14 + 3 = 17.
                                for (int i = 0; i < tianshu; i++) {

                                    if ("1".equals(sjkdays[i])) {
                                        textArray[j + i].setText(String.valueOf(splitDay[i]));
                                        textArray[j + i].setTextColor(COLOR_TX_THIS_MONTH_DAY);
                                        textArray[j + i].setBackgroundResource(R.drawable.yq);
                                    } else {
                                        textArray[j + i].setText(String.valueOf(splitDay[i]));
                                        textArray[j + i].setTextColor(COLOR_TX_THIS_MONTH_DAY);
                                    }

                                }
                                // Today's cell is chazhi + j, which always equals the cell the
                                // loop used for today's number.
                                textArray[chazhi + j].setTextColor(COLOR_TX_THIS_DAY);

                                dtrqtv = textArray[chazhi + j];
                            }
                            try {
                                // jrnyr is parsed back to a Date so the header can be formatted as
                                // yyyy年MM月. If this fails, the error is logged and the header
                                // keeps the text it was given in the layout.
                                jrsj = dateToString(ConverToDate(jrnyr), "yyyy年MM月");
                                dqny.setText(jrsj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This code already runs on the UI thread, so runOnUiThread runs the
                            // dismiss immediately. The loading dialog therefore closes only after
                            // the grid and header are written.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    });


                }
            }).start();
        } else {
            // The dialog was never shown on this path, so dismiss has nothing to close; the toast
            // alone tells the user.
            progressDialog.dismiss();
            Toast.makeText(cs_meiriqiandao.this, "网络错误，请检查网络！",
                    Toast.LENGTH_SHORT).show();
        }


        // Sign-in flow: fetch state on a worker, decide on the UI thread, then possibly run one or
        // two more requests before two parallel award requests and a dialog. Each dialog's buttons
        // only close it.
        qiandao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dtrqtv == null) {// 日历尚未加载完成
                    return;
                }
                // Today's cell gets the signed background before any network check or request, so
                // it looks signed even when the device is offline or the server refuses.
                dtrqtv.setBackgroundResource(R.drawable.yq);
                // The network is checked again on each click; without one only a toast appears.
                if (isNetworkAvailable(cs_meiriqiandao.this)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // Today's strings are computed on the worker before the state
                                // request, so they are ready when the UI step compares them. MM
                                // and dd give zero-padded values such as "05" and "07".
                                jrsj0 = dateToString(jrsj1, "yyyy-MM-dd");
                                jryue = dateToString(jrsj1, "MM");
                                jrri = dateToString(jrsj1, "dd");
                                // If this throws, the worker returns before posting anything, so
                                // no dialog appears and the cell keeps the mark set above.
                                getTestSrvInfo7();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // srsj is parsed as yyyy-MM-dd. If parsing fails, sryue
                                        // and srri keep their earlier values (null on the first
                                        // click), and the comparison below falls to the 20-point
                                        // branch.
                                        sryue = dateToString(ConverToDate(srsj), "MM");
                                        srri = dateToString(ConverToDate(srsj), "dd");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only month and day are compared, so the year in srsj plays
                                    // no part. A match leads to the 320-point branch, anything
                                    // else to the 20-point branch in the else below.
                                    if (jryue.equals(sryue) && jrri.equals(srri)) {//判断当前时间是否等于生日（当前月份和天数）

                                        if (jryue.equals(sryue) && jrri.equals(srri)) {
                                            // When qdsj is "0", no date comparison is made and
                                            // isqd alone decides. An isqd other than "0" or "1"
                                            // shows nothing at all.
                                            if (qdsj.equals("0")) {//签到时间为"0"，执行生日签到
                                                if (isqd.equals("0")) {//表示今日还未签到
                                                    // wlsj is today's date, set before getTestSrvInfo8
                                                    // is sent. getTestSrvInfo8 must accept the sign-in
                                                    // before anything is awarded: its JSONException
                                                    // makes this worker return, so the award requests
                                                    // and the dialog below follow only an accepted
                                                    // sign-in.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                wlsj = dateToString(jrsj1, "yyyy-MM-dd");
                                                                getTestSrvInfo8();
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                return;
                                                            }

                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    // The two award requests start in parallel and the
                                                                    // dialog appears at once without waiting for either.
                                                                    // Their exceptions are only logged, so the user sees
                                                                    // the success message even if an award request
                                                                    // fails.
                                                                    new Thread(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                // The date string is built from the int fields
                                                                                // without padding, so month 5 and day 7 become
                                                                                // "-5-7" after the year, unlike the zero-padded
                                                                                // strings used for comparisons.
                                                                                getTestSrvInfo5("生日签到", "320", year + "-" + month + "-" + day);
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }).start();
                                                                    new Thread(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                // Sends only today's day of month as a plain number,
                                                                                // for example "15" or "3".
                                                                                getTestSrvInfo2(String.valueOf(day));
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }).start();
                                                                    new AlertDialog.Builder(cs_meiriqiandao.this)
                                                                            .setTitle("提示信息")
                                                                            .setMessage("生日快乐，获取320积分！")
                                                                            .setPositiveButton(
                                                                                    "确定",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                        }
                                                                                    })
                                                                            .setNegativeButton(
                                                                                    "取消",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                        }
                                                                                    }).create().show();
                                                                }
                                                            });

                                                        }
                                                    }).start();


                                                } else if (isqd.equals("1")) {//表示今日已经签到
                                                    // isqd "1" blocks a second sign-in: only this dialog
                                                    // is shown and no request is made.
                                                    new AlertDialog.Builder(cs_meiriqiandao.this)
                                                            .setTitle("提示信息")
                                                            .setMessage("今日已签到，请明日再来！")
                                                            .setPositiveButton(
                                                                    "确定",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    })
                                                            .setNegativeButton(
                                                                    "取消",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    }).create().show();
                                                }

                                            } else {
                                                // qdsj is the start date and today the end date. A
                                                // result of 2 means qdsj is today and 3 means today
                                                // is later. Results 1 and 0 (parse failure) match
                                                // neither branch, so the click ends with no message.
                                                int bijiao = getTimeCompareSize(qdsj, jrsj0);
                                                // Same day: whether the sign-in goes ahead depends
                                                // only on isqd, as it does in the qdsj "0" case.
                                                if (bijiao == 2) {
                                                    if (isqd.equals("0")) {//表示今日还未签到
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    // nian, yue and ri are refreshed from jrsj1 before
                                                                    // getTestSrvInfo9. If that request throws, the
                                                                    // worker returns and nothing is awarded.
                                                                    nian = dateToString(jrsj1, "yyyy");
                                                                    yue = dateToString(jrsj1, "MM");
                                                                    ri = dateToString(jrsj1, "dd");
                                                                    getTestSrvInfo9();
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    return;
                                                                }

                                                                runOnUiThread(new Runnable() {

                                                                    @Override
                                                                    public void run() {
                                                                        // Same award pattern as the other branches: 320
                                                                        // points under 生日签到 plus the day number, both in
                                                                        // parallel, with the dialog shown immediately.
                                                                        new Thread(new Runnable() {

                                                                            @Override
                                                                            public void run() {
                                                                                try {
                                                                                    getTestSrvInfo5("生日签到", "320", year + "-" + month + "-" + day);
                                                                                } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }).start();
                                                                        new Thread(new Runnable() {

                                                                            @Override
                                                                            public void run() {
                                                                                try {
                                                                                    getTestSrvInfo2(String.valueOf(day));
                                                                                } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }).start();
                                                                        new AlertDialog.Builder(cs_meiriqiandao.this)
                                                                                .setTitle("提示信息")
                                                                                .setMessage("生日快乐，获取320积分！")
                                                                                .setPositiveButton(
                                                                                        "确定",
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                            }
                                                                                        })
                                                                                .setNegativeButton(
                                                                                        "取消",
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                            }
                                                                                        }).create().show();
                                                                    }
                                                                });

                                                            }
                                                        }).start();
                                                    } else if (isqd.equals("1")) {//表示今日已经签到
                                                        new AlertDialog.Builder(cs_meiriqiandao.this)
                                                                .setTitle("提示信息")
                                                                .setMessage("今日已签到，请明日再来！")
                                                                .setPositiveButton(
                                                                        "确定",
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                            }
                                                                        })
                                                                .setNegativeButton(
                                                                        "取消",
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                            }
                                                                        }).create().show();
                                                    }


                                                }
                                                if (bijiao == 3) {//表示当前日期比上次签到日期要大

                                                    // getTestSrvInfo6 runs first and its code gates the
                                                    // rest: only "1000" leads on to getTestSrvInfo9 and
                                                    // the award. A JSONException from it is only logged,
                                                    // so the UI step still runs and reads whatever xgcg1
                                                    // holds; null gives the failure toast.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                getTestSrvInfo6();
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if ("1000".equals(xgcg1)) {
                                                                        // A second worker runs getTestSrvInfo9, which has to
                                                                        // pass before the award threads and the dialog
                                                                        // start, as in every award path.
                                                                        new Thread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                try {
                                                                                    getTestSrvInfo9();
                                                                                } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                                    return;
                                                                                }
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        new Thread(new Runnable() {

                                                                                            @Override
                                                                                            public void run() {
                                                                                                try {
                                                                                                    getTestSrvInfo5("生日签到", "320", year + "-" + month + "-" + day);
                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        }).start();
                                                                                        new Thread(new Runnable() {

                                                                                            @Override
                                                                                            public void run() {
                                                                                                try {
                                                                                                    getTestSrvInfo2(String.valueOf(day));
                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        }).start();
                                                                                        new AlertDialog.Builder(cs_meiriqiandao.this)
                                                                                                .setTitle("提示信息")
                                                                                                .setMessage("生日快乐，获取320积分！")
                                                                                                .setPositiveButton(
                                                                                                        "确定",
                                                                                                        new DialogInterface.OnClickListener() {
                                                                                                            @Override
                                                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                                            }
                                                                                                        })
                                                                                                .setNegativeButton(
                                                                                                        "取消",
                                                                                                        new DialogInterface.OnClickListener() {
                                                                                                            @Override
                                                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                                            }
                                                                                                        }).create().show();
                                                                                    }
                                                                                });
                                                                            }
                                                                        }).start();


                                                                    } else {
                                                                        // Any code other than "1000", or null, ends the flow
                                                                        // here with a short toast and no award.
                                                                        Toast.makeText(cs_meiriqiandao.this, "失败", Toast.LENGTH_SHORT).show();
                                                                    }


                                                                }
                                                            });
                                                        }
                                                    }).start();
                                                }


                                            }
                                        }
                                    } else {
                                        if (qdsj.equals("0")) {//签到时间为"0"，执行日常签到
                                            if (isqd.equals("0")) {//表示今日还未签到
                                                // Mirrors the 320-point branch with two differences:
                                                // it calls getTestSrvInfo9 where that branch calls
                                                // getTestSrvInfo8, and it awards 20 points under
                                                // 每日签到.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        try {
                                                            getTestSrvInfo9();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            return;
                                                        }

                                                        runOnUiThread(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                new Thread(new Runnable() {

                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            // Awards 20 points labelled 每日签到. The date is
                                                                            // unpadded, as in the 320-point calls.
                                                                            getTestSrvInfo5("每日签到", "20", year + "-" + month + "-" + day);
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }).start();
                                                                new Thread(new Runnable() {

                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            // Sends the same day number as in the 320-point
                                                                            // branch, so both kinds of sign-in report the day
                                                                            // the same way.
                                                                            getTestSrvInfo2(String.valueOf(day));
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }).start();
                                                                new AlertDialog.Builder(cs_meiriqiandao.this)
                                                                        .setTitle("提示信息")
                                                                        .setMessage("签到成功，获取20积分！")
                                                                        .setPositiveButton(
                                                                                "确定",
                                                                                new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                    }
                                                                                })
                                                                        .setNegativeButton(
                                                                                "取消",
                                                                                new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                    }
                                                                                }).create().show();
                                                            }
                                                        });

                                                    }
                                                }).start();


                                            } else if (isqd.equals("1")) {//表示今日已经签到
                                                // Already signed in: the dialog only informs, and no
                                                // request is sent.
                                                new AlertDialog.Builder(cs_meiriqiandao.this)
                                                        .setTitle("提示信息")
                                                        .setMessage("今日已签到，请明日再来！")
                                                        .setPositiveButton(
                                                                "确定",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                })
                                                        .setNegativeButton(
                                                                "取消",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                }).create().show();
                                            }

                                        } else {
                                            // Same comparison as in the 320-point branch. Only 2
                                            // (qdsj is today) and 3 (today is later) lead
                                            // anywhere.
                                            int bijiao = getTimeCompareSize(qdsj, jrsj0);
                                            if (bijiao == 2) {
                                                if (isqd.equals("0")) {//表示今日还未签到
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                // nian, yue and ri are refreshed from jrsj1 on this
                                                                // worker before the sign-in request.
                                                                nian = dateToString(jrsj1, "yyyy");
                                                                yue = dateToString(jrsj1, "MM");
                                                                ri = dateToString(jrsj1, "dd");
                                                                getTestSrvInfo9();
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                return;
                                                            }

                                                            runOnUiThread(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    // The award and the day report start together and
                                                                    // the dialog does not wait for them.
                                                                    new Thread(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                getTestSrvInfo5("每日签到", "20", year + "-" + month + "-" + day);
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }).start();
                                                                    new Thread(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                getTestSrvInfo2(String.valueOf(day));
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }).start();
                                                                    new AlertDialog.Builder(cs_meiriqiandao.this)
                                                                            .setTitle("提示信息")
                                                                            .setMessage("签到成功，获取20积分！")
                                                                            .setPositiveButton(
                                                                                    "确定",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                        }
                                                                                    })
                                                                            .setNegativeButton(
                                                                                    "取消",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                        }
                                                                                    }).create().show();
                                                                }
                                                            });

                                                        }
                                                    }).start();


                                                } else if (isqd.equals("1")) {//表示今日已经签到
                                                    // Same-day case with isqd "1": the user is told to
                                                    // come back tomorrow and nothing is sent.
                                                    new AlertDialog.Builder(cs_meiriqiandao.this)
                                                            .setTitle("提示信息")
                                                            .setMessage("今日已签到，请明日再来！")
                                                            .setPositiveButton(
                                                                    "确定",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    })
                                                            .setNegativeButton(
                                                                    "取消",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    }).create().show();
                                                }


                                            }
                                            if (bijiao == 3) {//表示当前日期比上次签到日期要大

                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // The result of this request alone decides whether
                                                            // the flow goes on; a logged failure leaves xgcg1 as
                                                            // it was before the call.
                                                            getTestSrvInfo6();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Only the exact string "1000" continues, and the
                                                                // check treats null like any other refusal.
                                                                if ("1000".equals(xgcg1)) {


                                                                    new Thread(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            try {
                                                                                // Returning on failure skips the award threads and
                                                                                // the dialog, so no success message appears for a
                                                                                // refused sign-in.
                                                                                getTestSrvInfo9();
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                                return;
                                                                            }

                                                                            runOnUiThread(new Runnable() {

                                                                                @Override
                                                                                public void run() {
                                                                                    new Thread(new Runnable() {

                                                                                        @Override
                                                                                        public void run() {
                                                                                            try {
                                                                                                // A 20-point daily award reached after
                                                                                                // getTestSrvInfo6 and getTestSrvInfo9 have both
                                                                                                // succeeded.
                                                                                                getTestSrvInfo5("每日签到", "20", year + "-" + month + "-" + day);
                                                                                            } catch (JSONException e) {
                                                                                                e.printStackTrace();
                                                                                            }
                                                                                        }
                                                                                    }).start();
                                                                                    new Thread(new Runnable() {

                                                                                        @Override
                                                                                        public void run() {
                                                                                            try {
                                                                                                getTestSrvInfo2(String.valueOf(day));
                                                                                            } catch (JSONException e) {
                                                                                                e.printStackTrace();
                                                                                            }
                                                                                        }
                                                                                    }).start();
                                                                                    new AlertDialog.Builder(cs_meiriqiandao.this)
                                                                                            .setTitle("提示信息")
                                                                                            .setMessage("签到成功，获取20积分！")
                                                                                            .setPositiveButton(
                                                                                                    "确定",
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        @Override
                                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                                        }
                                                                                                    })
                                                                                            .setNegativeButton(
                                                                                                    "取消",
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        @Override
                                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                                        }
                                                                                                    }).create().show();
                                                                                }
                                                                            });

                                                                        }
                                                                    }).start();

                                                                } else {
                                                                    // The same failure toast as in the 320-point branch,
                                                                    // shown when getTestSrvInfo6 did not return "1000".
                                                                    Toast.makeText(cs_meiriqiandao.this, "失败", Toast.LENGTH_SHORT).show();
                                                                }


                                                            }
                                                        });
                                                    }
                                                }).start();

                                            }


                                        }
                                    }

                                }
                            });
                        }


                    }).start();
                } else {
                    // Offline click: only the toast appears, but the cell marked above stays
                    // marked.
                    Toast.makeText(cs_meiriqiandao.this, "网络错误，请检查网络！",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Binds the 42 cells from the layout and copies them into textArray in row-major order, so
     * row3Col2 ends up at index 15. The calendar code reaches cells only through textArray, so
     * this order is what places days under their weekday columns.
     */
    public void initview() {
        row1Col1 = (TextView) findViewById(R.id.t1h1l);
        row1Col2 = (TextView) findViewById(R.id.t1h2l);
        row1Col3 = (TextView) findViewById(R.id.t1h3l);
        row1Col4 = (TextView) findViewById(R.id.t1h4l);
        row1Col5 = (TextView) findViewById(R.id.t1h5l);
        row1Col6 = (TextView) findViewById(R.id.t1h6l);
        row1Col7 = (TextView) findViewById(R.id.t1h7l);

        row2Col1 = (TextView) findViewById(R.id.t2h1l);
        row2Col2 = (TextView) findViewById(R.id.t2h2l);
        row2Col3 = (TextView) findViewById(R.id.t2h3l);
        row2Col4 = (TextView) findViewById(R.id.t2h4l);
        row2Col5 = (TextView) findViewById(R.id.t2h5l);
        row2Col6 = (TextView) findViewById(R.id.t2h6l);
        row2Col7 = (TextView) findViewById(R.id.t2h7l);

        row3Col1 = (TextView) findViewById(R.id.t3h1l);
        row3Col2 = (TextView) findViewById(R.id.t3h2l);
        row3Col3 = (TextView) findViewById(R.id.t3h3l);
        row3Col4 = (TextView) findViewById(R.id.t3h4l);
        row3Col5 = (TextView) findViewById(R.id.t3h5l);
        row3Col6 = (TextView) findViewById(R.id.t3h6l);
        row3Col7 = (TextView) findViewById(R.id.t3h7l);

        row4Col1 = (TextView) findViewById(R.id.t4h1l);
        row4Col2 = (TextView) findViewById(R.id.t4h2l);
        row4Col3 = (TextView) findViewById(R.id.t4h3l);
        row4Col4 = (TextView) findViewById(R.id.t4h4l);
        row4Col5 = (TextView) findViewById(R.id.t4h5l);
        row4Col6 = (TextView) findViewById(R.id.t4h6l);
        row4Col7 = (TextView) findViewById(R.id.t4h7l);

        row5Col1 = (TextView) findViewById(R.id.t5h1l);
        row5Col2 = (TextView) findViewById(R.id.t5h2l);
        row5Col3 = (TextView) findViewById(R.id.t5h3l);
        row5Col4 = (TextView) findViewById(R.id.t5h4l);
        row5Col5 = (TextView) findViewById(R.id.t5h5l);
        row5Col6 = (TextView) findViewById(R.id.t5h6l);
        row5Col7 = (TextView) findViewById(R.id.t5h7l);

        row6Col1 = (TextView) findViewById(R.id.t6h1l);
        row6Col2 = (TextView) findViewById(R.id.t6h2l);
        row6Col3 = (TextView) findViewById(R.id.t6h3l);
        row6Col4 = (TextView) findViewById(R.id.t6h4l);
        row6Col5 = (TextView) findViewById(R.id.t6h5l);
        row6Col6 = (TextView) findViewById(R.id.t6h6l);
        row6Col7 = (TextView) findViewById(R.id.t6h7l);
        // Indices run 0 to 41 in steps of one across each row; the fill loop's j + i arithmetic
        // depends on this exact sequence.
        textArray[0] = row1Col1;
        textArray[1] = row1Col2;
        textArray[2] = row1Col3;
        textArray[3] = row1Col4;
        textArray[4] = row1Col5;
        textArray[5] = row1Col6;
        textArray[6] = row1Col7;

        textArray[7] = row2Col1;
        textArray[8] = row2Col2;
        textArray[9] = row2Col3;
        textArray[10] = row2Col4;
        textArray[11] = row2Col5;
        textArray[12] = row2Col6;
        textArray[13] = row2Col7;

        textArray[14] = row3Col1;
        textArray[15] = row3Col2;
        textArray[16] = row3Col3;
        textArray[17] = row3Col4;
        textArray[18] = row3Col5;
        textArray[19] = row3Col6;
        textArray[20] = row3Col7;

        textArray[21] = row4Col1;
        textArray[22] = row4Col2;
        textArray[23] = row4Col3;
        textArray[24] = row4Col4;
        textArray[25] = row4Col5;
        textArray[26] = row4Col6;
        textArray[27] = row4Col7;

        textArray[28] = row5Col1;
        textArray[29] = row5Col2;
        textArray[30] = row5Col3;
        textArray[31] = row5Col4;
        textArray[32] = row5Col5;
        textArray[33] = row5Col6;
        textArray[34] = row5Col7;

        textArray[35] = row6Col1;
        textArray[36] = row6Col2;
        textArray[37] = row6Col3;
        textArray[38] = row6Col4;
        textArray[39] = row6Col5;
        textArray[40] = row6Col6;
        textArray[41] = row6Col7;

    }

    // 取网络时间，失败时返回本机时间
    public static Date getNetTime() {

        // Only the response's Date header is used, read through URLConnection.getDate. getDate
        // gives 0 when the header is absent, so that case yields the epoch rather than the device
        // time. Connect and read timeouts are 5000 ms each, and any exception falls through to the
        // device clock.
        URL url;
        try {
            url = new URL("http://www.ntsc.ac.cn");
            URLConnection uc = url.openConnection();
            uc.setReadTimeout(5000);
            uc.setConnectTimeout(5000);
            uc.connect();
            long ld = uc.getDate();
            return new Date(ld);
        } catch (Exception e) {
        }

        return new Date();

    }

    /**
     * Formats with a new SimpleDateFormat in the default locale and time zone. A fresh formatter
     * on each call means no formatter instance is shared between the worker threads and the UI
     * thread that call this.
     */
    public static String dateToString(Date date, String formatStr) {
        DateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(date);
    }

    /**
     * Parses yyyy-MM-dd to midnight in the default time zone. SimpleDateFormat is lenient by
     * default, so out-of-range fields roll over instead of failing, and DateFormat.parse ignores
     * any text after the date.
     */
    public static Date ConverToDate(String strDate) throws Exception {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.parse(strDate);
    }

    /**
     * The same as ConverToDate, but the text must also carry a full weekday name in the default
     * locale's language.
     */
    public static Date ConverToDate1(String strDate) throws Exception {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd EEEE");
        return df.parse(strDate);
    }

    /**
     * Returns true only when a ConnectivityManager exists, there is an active network, it reports
     * isConnected, and its state is CONNECTED; every other case returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends a positional parameter list, the literal "77" followed by the user name, through
     * ContactService.SendOpenRequest. It reads the first row of the response's Table array into
     * sjkmonth and sjkdays, and its fields are read by onCreate's UI step.
     */
    private void getTestSrvInfo() throws JSONException {
        List<String> params = new ArrayList<String>();
        //这里设置参数
        params.add("77");
        MyApplication myApplication = (MyApplication) this.getApplication();
        params.add(String.valueOf(myApplication.getUsename()));
        String response = ContactService.SendOpenRequest("0", params, "http://api.example/commOut.ashx");
        JSONArray json = null;
        try {
            // A malformed response is only logged here and json stays null, so the method returns
            // without touching sjkdays.
            json = new JSONObject(response).getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            // getJSONObject(0) throws on an empty Table, and getString throws on a missing DAY
            // key, which leaves sjkdays filled only up to the day before. Both propagate to
            // onCreate's worker, which logs them.
            JSONObject dict = json.getJSONObject(0);
            sjkmonth = Integer.parseInt(dict.getString("NOW_MONTH"));
            // Reads DAY1 through DAY31 whatever the month's length; the grid loop later reads only
            // the first tianshu entries.
            for (int i = 0; i < sjkdays.length; i++) {
                String ddj = "DAY" + (i + 1);
                sjkdays[i] = dict.getString(ddj);
            }

        }
    }

    /**
     * Sends "71", the user name and jf to the endpoint that getTestSrvInfo5 and getTestSrvInfo2
     * also use, then stores the first row's code and msg. A malformed response leaves both fields
     * unchanged.
     */
    private void getTestSrvInfo1(String jf) throws JSONException {
        List<String> params = new ArrayList<String>();
        //这里设置参数
        params.add("71");
        MyApplication myApplication = (MyApplication) this.getApplication();
        params.add(String.valueOf(myApplication.getUsename()));
        params.add(jf);
        String response = ContactService.SendOpenRequest("0", params, "http://api.example/commIn.ashx");
        JSONArray json = null;
        try {
            json = new JSONObject(response).getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            JSONObject dict = json.getJSONObject(0);
            resultCode = dict.getString("code");
            resultMessage = dict.getString("msg");
        }
    }

    /**
     * Sends "60", the user id and "0". Unlike getTestSrvInfo, it rethrows a malformed response, so
     * json is never null below. It differs from getTestSrvInfo8 only in that third parameter,
     * where getTestSrvInfo8 sends "1".
     */
    private void getTestSrvInfo9() throws JSONException {
        List<String> params = new ArrayList<String>();
        //这里设置参数
        params.add("60");
        MyApplication myApplication = (MyApplication) this.getApplication();
        params.add(String.valueOf(myApplication.getId()));
        params.add("0");
        String response = ContactService.SendOpenRequest("0", params, "http://api.example/test.ashx");
        JSONArray json = null;
        try {
            json = new JSONObject(response).getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        // An empty Table throws a JSONException here, which callers treat the same as a refusal;
        // the code check that follows turns any non-"1000" answer into an exception carrying the
        // server's msg.
        JSONObject dict = json.getJSONObject(0);
        if (!"1000".equals(dict.getString("code"))) {// 签到被拒绝：不加积分，不提示成功
            throw new JSONException(dict.getString("msg"));
        }

    }

    /**
     * The request sent on the first-sign-in (qdsj "0") path of the srsj-match branch; both callers
     * return on its exception, before anything is awarded.
     */
    private void getTestSrvInfo8() throws JSONException {
        List<String> params = new ArrayList<String>();
        //这里设置参数
        params.add("60");
        MyApplication myApplication = (MyApplication) this.getApplication();
        params.add(String.valueOf(myApplication.getId()));
        params.add("1");
        String response = ContactService.SendOpenRequest("0", params, "http://api.example/test.ashx");
        JSONArray json = null;
        try {
            json = new JSONObject(response).getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        // As in getTestSrvInfo9, both an empty Table and any code other than "1000" end in a
        // JSONException.
        JSONObject dict = json.getJSONObject(0);
        if (!"1000".equals(dict.getString("code"))) {// 签到被拒绝：不加积分，不提示成功
            throw new JSONException(dict.getString("msg"));
        }

    }

    /**
     * Loads the sign-in state, sending "51" and the user id. The click handler posts its UI step
     * only after this returns normally, so isqd, qdsj and srsj are set by the time they are
     * compared.
     */
    private void getTestSrvInfo7() throws JSONException {
        List<String> params = new ArrayList<String>();
        //这里设置参数
        params.add("51");
        MyApplication myApplication = (MyApplication) this.getApplication();
        params.add(String.valueOf(myApplication.getId()));
        String response = ContactService.SendOpenRequest("0", params, "http://api.example/commOut.ashx");
        JSONArray json = null;
        try {
            json = new JSONObject(response).getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        JSONObject dict = json.getJSONObject(0);
        // Fields are written one after another, so a missing key throws after earlier fields are
        // already overwritten. A missing SRSJ, for example, leaves isqd and qdsj updated and srsj
        // from the previous click.
        isqd = dict.getString("ISQD");
        qdsj = dict.getString("QDSJ");
        srsj = dict.getString("SRSJ");
    }

    /**
     * Sends "52" and the user id and keeps only the first row's code. The caller branches on xgcg1
     * after this returns, whether or not it threw.
     */
    private void getTestSrvInfo6() throws JSONException {
        List<String> params = new ArrayList<String>();
        //这里设置参数
        params.add("52");
        MyApplication myApplication = (MyApplication) this.getApplication();
        params.add(String.valueOf(myApplication.getId()));
        String response = ContactService.SendOpenRequest("0", params, "http://api.example/test.ashx");
        JSONArray json = null;
        try {
            json = new JSONObject(response).getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        JSONObject dict = json.getJSONObject(0);
        // Stored as the raw string; the caller compares it with "1000" and treats everything else,
        // including null, as failure.
        xgcg1 = dict.getString("code");
    }

    /**
     * Posts an award: the fixed values "20" and "1", then the label, the points, the date and the
     * user id, in that order. Callers pass 生日签到 with "320" or 每日签到 with "20".
     */
    private void getTestSrvInfo5(String mingcheng, String jifen, String riqi) throws JSONException {
        List<String> params = new ArrayList<String>();
        //这里设置参数
        params.add("20");
        params.add("1");
        params.add(mingcheng);
        params.add(jifen);
        params.add(riqi);
        MyApplication myApplication = (MyApplication) this.getApplication();
        params.add(String.valueOf(myApplication.getId()));
        String response = ContactService.SendOpenRequest("0", params, "http://api.example/commIn.ashx");
        JSONArray json = null;
        try {
            json = new JSONObject(response).getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        // Checks only that Table has a first row: an empty array throws a JSONException, which the
        // calling thread logs. The row's content is not read.
        json.getJSONObject(0);
    }

    /**
     * Sends "72", the user name and the day number. Unlike the id-based requests, it identifies
     * the user by name, and it only logs a malformed response instead of rethrowing it.
     */
    private void getTestSrvInfo2(String qiandaori) throws JSONException {
        List<String> params = new ArrayList<String>();
        //这里设置参数
        params.add("72");
        MyApplication myApplication = (MyApplication) this.getApplication();
        params.add(String.valueOf(myApplication.getUsename()));
        params.add(qiandaori);
        String response = ContactService.SendOpenRequest("0", params, "http://api.example/commIn.ashx");
        JSONArray json = null;
        try {
            json = new JSONObject(response).getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            // Throws only when Table exists but is empty; the row itself is not used.
            json.getJSONObject(0);
        }

    }


    // 比较两个日期：1 表示 endTime 早于 startTime，2 表示同一天，3 表示 endTime 晚于 startTime，解析失败返回 0
    public static int getTimeCompareSize(String startTime, String endTime) {
        // Stays 0 unless both strings parse. The ParseException is caught here, so callers get 0
        // rather than an exception.
        int i = 0;
        // Both strings are parsed with the same pattern and time zone to midnight of their day, so
        // equal millisecond values mean the same day. For example, a startTime one day before
        // endTime gives 3.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date1;
        try {
            date1 = myFormatter.parse(startTime);
            Date date2 = myFormatter.parse(endTime);
            // The three comparisons cover every ordering of two long values, so once both parses
            // succeed exactly one branch sets i.
            if (date2.getTime() < date1.getTime()) {
                i = 1;//表示当前日期比上次签到日期早
            } else if (date2.getTime() == date1.getTime()) {
                i = 2;//表示两次签到为同一天
            } else if (date2.getTime() > date1.getTime()) {
                i = 3;//表示当前签到日期比上次签到日期新
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return i;
    }
}
