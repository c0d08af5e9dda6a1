/*
 * Activity that fetches a statement for a date range from one HTTP endpoint and shows it as a grid
 * of rows plus a summed total. Request 62 supplies default start and end dates, which are written
 * into two date labels. Text watchers on those labels each start one worker thread for request 61,
 * whose rows fill parallel arrays that become the grid's list. They also start a second thread for
 * request 64, whose sum fills the balance label. Worker threads store each result in activity
 * fields, and a runOnUiThread callback reads them back. The two date rows open wheel pickers
 * bounded from the first day of the month three months back through today.
 */
package com.melsaren.wanruisanfu.shouye;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.GridViewadapterduizhang;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen shows statement rows and a balance for a date range. On open it fetches the default
 * range. After that, any change to either date label re-runs both the row query and the sum query,
 * once the end label holds a date.
 */
public class duizhang extends AppCompatActivity {
/**
 * csrq1 and jzrq1 hold the start and end dates as yyyy-MM-dd text, and their watchers start every
 * query; tyrmc shows tyr and bqsq shows the sum.
 */
TextView csrq1,jzrq1,tyrmc,bqje,bqsq,qsrqqk;//创建日期
/**
 * getTestSrvInfo2 sets csrq and jzrq, the default start and end dates, on a worker thread, and
 * they are copied into the labels on the UI thread. bqsq1 is the raw sum text from getTestSrvInfo4
 * and is null until that request succeeds.
 */
String csrq,jzrq,csny,jzn,jzy,jzr,bqsq1;
    /**
     * Backing rows for the grid, one map per statement row. getData appends to this list and
     * returns it, so callers clear it first or rows from the previous range would remain.
     */
    private List<Map<String, String>> list = new ArrayList<>();
    /**
     * js, fsrq, shr, wfje and nyr are parallel arrays rebuilt by getTestSrvInfo1 with one slot per
     * result row, so index i in each belongs to the same row. They keep their old contents when a
     * reply has no parsable Table.
     */
    String[]js=null;
    String[]fsrq=null;
    String[]shr=null;
    String[]wfje=null;
    String[]nyr=null;
    private GridView gv;
    LinearLayout lqsrq,ljzrq;
    String pdrq,pdrq2;
    Date wlsj;
    ImageView back;
    Thread t1,t2,t3,t4,t5;
    /**
     * tyr is taken from the first row's FHRMC and shown in tyrmc; it keeps its last value when a
     * later reply has no rows.
     */
    String month,year,tyr;
    /**
     * Shared by both date pickers; each tap builds a fresh picker into it before showing it.
     */
    TimePickerView pvTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duizhang);
        gv=(GridView) findViewById(R.id.radioGroup);
        back=(ImageView)findViewById(R.id.back);
        csrq1=(TextView)findViewById(R.id.textView67);
        jzrq1=(TextView)findViewById(R.id.textView86);
        lqsrq=(LinearLayout)findViewById(R.id.qsrq);
        ljzrq=(LinearLayout)findViewById(R.id.jzrq);
        lqsrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime1();
            }
        });
        ljzrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime2();
            }
        });
        bqsq=(TextView)findViewById(R.id.textView95);
        tyrmc=(TextView)findViewById(R.id.textView2);
        // The default range is fetched only when a connection is up. Otherwise the labels stay
        // empty and nothing loads until an end date is picked.
        if(isNetworkAvailable(this))
        {
            // The watchers below are attached before this thread's callback can run. runOnUiThread
            // queues the callback on the main thread, which is still inside onCreate, so setting
            // the labels reaches them.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        MyApplication mApplication=(MyApplication) getApplication();
                        getTestSrvInfo2(mApplication.getKhbm());
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    // Runs even when getTestSrvInfo2 threw; csrq and jzrq may then still be null
                    // or only partly converted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Setting csrq1 fires its watcher while jzrq1 is still empty, and it
                            // waits. Setting jzrq1 next fires the one round of both queries with
                            // both dates.
                            csrq1.setText(csrq);
                            jzrq1.setText(jzrq);
                        }
                    });
                }
            }).start();
        }else{
            Toast.makeText(duizhang.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    // Each change to the start label, whether from the startup callback or the picker, starts two
    // independent worker threads, one for the rows and one for the sum. Each thread posts its own
    // UI update, so the grid and the balance can refresh in either order.
    csrq1.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Without an end date there is no range yet: the end label's watcher runs the queries.
            if (jzrq1.length() == 0) return;
            if(isNetworkAvailable(duizhang.this)) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The start text is sent as shown, so the default "2021-07-1" from
                            // getTestSrvInfo2 goes out unpadded; only the end text is reparsed.
                            String s1 = csrq1.getText().toString();
                            String s2 = jzrq1.getText().toString();
                            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                            Date d = null;
                            try {
                                d = date.parse(s2);
                                String line = dateToString(d, "yyyy-MM-dd");
                                // The end date is extended to " 23:59:59", so "yyyy-MM-dd" becomes
                                // "yyyy-MM-dd 23:59:59" and the whole end day is included. If
                                // parsing fails, the raw text is sent unchanged.
                                s2 = line + " 23:59:59";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MyApplication mApplication = (MyApplication) getApplication();
                            // Sends request 61 with account code, start and end. The rows land in
                            // the parallel arrays and tyr before the UI callback below reads them.
                            getTestSrvInfo1(mApplication.getKhbm(), s1, s2);
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tyrmc.setText(tyr);
                                // Needed because getData appends to the same list field; without
                                // it every re-query would add its rows after the old ones.
                                list.clear();
                                // getData installs a SimpleAdapter on gv, and the next line
                                // replaces it with GridViewadapterduizhang over the same list
                                // object. The local name shadows the field but refers to it.
                                List<Map<String, String>> list = getData();

                                gv.setAdapter(new GridViewadapterduizhang(duizhang.this, list));
                            }
                        });
                    }
                }).start();
                // Sum query, run in parallel with the row query above on the same two labels; it
                // only touches bqsq1 and bqsq.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String text1 = csrq1.getText().toString();
                            String text2 = jzrq1.getText().toString();
                            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                            Date d = null;
                            try {
                                d = date.parse(text2);
                                String line = dateToString(d, "yyyy-MM-dd");
                                text2 = line + " 23:59:59";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MyApplication mApplication = (MyApplication) getApplication();
                            getTestSrvInfo4(text2, text1, mApplication.getKhbm());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The 元 suffix is added only to a non-empty sum, so an empty
                                    // result leaves the label blank. A null bqsq1 throws inside
                                    // this try and leaves the label unchanged.
                                    if (!bqsq1.isEmpty()) {
                                        bqsq.setText(bqsq1 + "元");
                                    } else {
                                        bqsq.setText(bqsq1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
            }else{
                Toast.makeText(duizhang.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        }
    });
    // Starts the same two queries as the start watcher, but without an empty check. If the start
    // label is empty, its empty text is sent as the start.
    jzrq1.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Without a network only the toast is shown; the label keeps the picked date and no
            // query runs.
            if(isNetworkAvailable(duizhang.this)){
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String s1=csrq1.getText().toString();
                        String s2=jzrq1.getText().toString();
                        SimpleDateFormat date= new SimpleDateFormat("yyyy-MM-dd");
                        Date d = null;
                        try {
                            d = date.parse(s2);
                            String line=dateToString(d,"yyyy-MM-dd");
                            s2= line +" 23:59:59";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyApplication mApplication=(MyApplication) getApplication();
                        getTestSrvInfo1(mApplication.getKhbm(),s1,s2);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tyrmc.setText(tyr);
                            list.clear();
                            List<Map<String, String>> list = getData();

                            gv.setAdapter(new GridViewadapterduizhang(duizhang.this, list)) ;
                        }
                    });
                }
            }).start();
                // Sum thread for this watcher; its result goes only to bqsq, so it does not wait
                // for the row thread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String s1=csrq1.getText().toString();
                            String s2=jzrq1.getText().toString();
                            SimpleDateFormat date= new SimpleDateFormat("yyyy-MM-dd");
                            Date d = null;
                            try {
                                d = date.parse(s2);
                                String line=dateToString(d,"yyyy-MM-dd");
                                s2= line +" 23:59:59";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MyApplication mApplication=(MyApplication) getApplication();
                            getTestSrvInfo4(s2,s1,mApplication.getKhbm());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {try{
                                if(!bqsq1.isEmpty()) {
                                    bqsq.setText(bqsq1+"元");
                                }else{
                                    bqsq.setText(bqsq1);
                                }
                            }catch(Exception e){e.printStackTrace();}

                            }
                        });
                    }
                }).start();
            }else {
                Toast.makeText(duizhang.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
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
    /**
     * Builds one map per row from the parallel arrays, appends it to the list field, binds that
     * list to gv through a SimpleAdapter, and returns the same list. Before the first row arrives,
     * tyr is null and js may be null, so the loop is skipped and an empty or unchanged list is
     * bound.
     */
    public List<Map<String, String>> getData() {
        if(tyr!=null) {
            // js.length sets the row count. The other arrays were sized from the same result, so
            // every index is in range for them.
            for (int i = 0; i < js.length; i++) {

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("js", js[i]);
                    // The "fsrq" column is filled from nyr, the reformatted TYRQ date, and the "shr"
                    // column from shr (SHRMC). The keys must match the from-array of the adapter
                    // below.
                    map.put("fsrq", nyr[i]);
                    map.put("shr", shr[i]);
                    map.put("wfje", wfje[i]);
                    list.add(map);

                }

        }
        // The four keys bind to the four text views of R.layout.duizhangitem pairwise by position.
        SimpleAdapter adapter = new SimpleAdapter(this, list,R.layout.duizhangitem , new String[] { "js","fsrq","shr","wfje" },new int[] { R.id.js,R.id.fsrq,R.id.shr,R.id.wfje});


        gv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Returns the field itself, not a copy.
        return list;

    }
    //对账数量查询
    private void getTestSrvInfo1(String khbm,String text1,String text2) throws JSONException {
        String url = "http://service.example/commOut.ashx";
        String methodid = "0";

        List<String> data = new ArrayList<String>();
        // The payload is positional: request code, account, start, end. methodid "0" is the same
        // in all three requests.
        data.add("61");
        data.add(khbm);
        data.add(text1);
        data.add(text2);
        // Every caller runs this on a worker thread.
        String result = ContactService.SendOpenRequest(methodid, data, url);

        // jsonArray stays null if the reply is not a JSON object with a Table array, and the
        // fields below are then left as they were.
        JSONArray jsonArray=null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<String> fhrmcList= new ArrayList<String>();
        ArrayList<String> wfjeList= new ArrayList<String>();
        ArrayList<String> tyrqList= new ArrayList<String>();
        ArrayList<String> shrmcList= new ArrayList<String>();
        ArrayList<String> jsList= new ArrayList<String>();
        if(jsonArray!=null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subject = jsonArray.getJSONObject(i);

                 // Read from row 0 on every pass, so tyr ends up as the first row's FHRMC whatever
                 // the row count; with zero rows it is not touched.
                 tyr = jsonArray.getJSONObject(0).getString("FHRMC");
                  fhrmcList.add(subject.getString("FHRMC"));

                shrmcList.add(subject.getString("SHRMC"));
               tyrqList.add(subject.getString("TYRQ"));
                jsList.add(subject.getString("JS"));
                wfjeList.add(subject.getString("WFJE"));

            }
            // All five lists get one entry per row or the loop throws, so shrmcList's size is valid
            // for all of them.
            int len = shrmcList.size();
            fsrq=new String[len];
            shr = new String[len];
            js= new String[len];
            wfje=new String[len];
            nyr=new String[len];
            for(int i=0;i < len;i++){
                // fsrq keeps the raw TYRQ text; the grid shows the reformatted nyr instead.
                fsrq[i]=tyrqList.get(i);
                SimpleDateFormat format1=new SimpleDateFormat ( "yyyy/MM/dd" );
                SimpleDateFormat formatDate1=new SimpleDateFormat ( "yyyy-MM-dd" );


                    try {
                        // Worked example: a TYRQ of "2021/07/15 08:30:00" parses with yyyy/MM/dd
                        // because parse(String) ignores trailing text, so nyr gets "2021-07-15". A
                        // value that does not start with that pattern throws and leaves nyr[i]
                        // null.
                        nyr[i] = (formatDate1.format(format1.parse(fsrq[i])));

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                shr[i]=shrmcList.get(i);
                 js[i]=jsList.get(i);
                wfje[i]=wfjeList.get(i);
            }
        }

    }



    //查询客户创建的年月和最后记账日期
    private void getTestSrvInfo2(String khbm) throws JSONException {
        String url = "http://service.example/commOut.ashx";
        String methodid = "0";

        List<String> data = new ArrayList<String>();
        // Request 62 sends only the code and account; the first row's MAX(TYRQ) seeds both default
        // dates.
        data.add("62");
        data.add(khbm);
        String result = ContactService.SendOpenRequest(methodid, data, url);

        JSONArray jsonArray=null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
         if(jsonArray!=null) {
                // Only row 0 is read. An empty Table throws JSONException here, and the startup
                // thread prints it and still posts the label update with csrq and jzrq as they
                // were.
                JSONObject subject = jsonArray.getJSONObject(0);
                csny = subject.getString("MAX(TYRQ)");
                jzrq=subject.getString("MAX(TYRQ)");

                SimpleDateFormat format1=new SimpleDateFormat ( "yyyy/MM/dd" );
                SimpleDateFormat format2=new SimpleDateFormat ( "yyyy-MM-dd" );
                SimpleDateFormat formatDate1=new SimpleDateFormat ( "yyyy/MM" );
                SimpleDateFormat formatDate2=new SimpleDateFormat ( "yyyy-MM" );
                SimpleDateFormat formatDate3=new SimpleDateFormat ( "yyyy" );
                SimpleDateFormat formatDate4=new SimpleDateFormat ( "MM" );
                SimpleDateFormat formatDate5=new SimpleDateFormat ( "dd" );

                // Any parse failure skips the remaining steps. In that case csrq can stay null
                // while jzrq keeps the raw slash form, which the watchers then fail to reparse and
                // send unchanged.
                try {
                    // Worked example for a MAX(TYRQ) of "2021/07/15": the yyyy/MM parse stops
                    // after the month, giving csny "2021-07" and csrq "2021-07-1", the first of
                    // that month. jzrq becomes "2021-07-15", so the default range is the latest
                    // month up to the latest date.
                    csny =(formatDate2.format(formatDate1.parse(csny)));
                    csrq=csny+"-1";
                    jzrq=(format2.format(format1.parse(jzrq)));
                    jzn=String.valueOf(formatDate3.parse(jzrq));
                    jzy=String.valueOf(formatDate4.parse(jzrq));
                    jzr=String.valueOf(formatDate5.parse(jzrq));
                }catch (Exception e){
                    e.printStackTrace();
                }

        }

    }

 //对账差额查询
    private void getTestSrvInfo4(String text2,String text1,String khbm) throws JSONException {
        String url = "http://service.example/commOut.ashx";
        String methodid = "0";

        List<String> data = new ArrayList<String>();
        // Request 64 puts the end before the start, unlike request 61; both watchers pass the
        // arguments in that order.
        data.add("64");
        data.add(text2);
        data.add(text1);

        data.add(khbm);
        String result = ContactService.SendOpenRequest(methodid, data, url);

        JSONArray jsonArray=null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonArray!=null) {
            JSONObject subject = jsonArray.getJSONObject(0);

            // Kept as the server's text; the UI thread adds the unit.
            bqsq1 = subject.getString("SUM(WFJE)");

        }

    }

    /**
     * 按指定格式把日期转换成字符串
     * @param date 日期
     * @param format 如：yyyy-MM-dd HH:mm:ss
     * @return 格式化后的日期字符串
     */
    public static String dateToString(Date date, String format) {
        // A new SimpleDateFormat is created on each call, so the worker threads calling this do
        // not share a formatter instance.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Returns the Date header of an HTTP response from the service host, with 5 s connect and read
     * limits. Malformed-URL and I/O failures fall back to device time. URLConnection.getDate
     * returns 0 when the header is absent, which gives the epoch rather than the fallback.
     */
    private static Date getWebsiteDatetime(){
        try {
            URL url = new URL("http://service.example");// 取得资源对象
            URLConnection uc = url.openConnection();//生成连接对象
            uc.setReadTimeout(5000);    //设置读取超时时间
            uc.setConnectTimeout(5000); //设置连接超时时间
            uc.connect();               //发出连接
            long ld = uc.getDate();     //取得网站日期时间
            Date date = new Date(ld);   //转换为标准时间对象
            return date;                //返回日期时间
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new Date();
    }//网络时间


    //选择起始日期
    private void selectTime1(){
        Date date=new Date(System.currentTimeMillis());
        SimpleDateFormat sdf1=new SimpleDateFormat("yyyy ");
        SimpleDateFormat sdf2=new SimpleDateFormat("MM ");
        SimpleDateFormat sdf3=new SimpleDateFormat("dd ");
        // Worked example: the patterns carry a trailing space, so in July they give "2021 ", "07 "
        // and "15 ". Double.parseDouble trims whitespace, giving year 2021, month 7 (1-based) and
        // day 15.
        int year=(int)Double.parseDouble(sdf1.format(date));
        int month=(int)Double.parseDouble(sdf2.format(date));
        int dh=(int)Double.parseDouble(sdf3.format(date));
        //时间选择器selectedDate
        Calendar selectedDate = Calendar.getInstance();
        //时间选择器rangDate
        Calendar rangDate = Calendar.getInstance();
        //时间选择器rangDate2
        Calendar rangDate2=Calendar.getInstance();
        // The lower bound is the first day of the month three months back. Calendar months are
        // 0-based, so January to March wrap into the previous year: in March the bound is index
        // 11, December 1 of last year.
        if (month==3) {
            rangDate.set(year-1, 11, 1);
        } else
        if (month==2){
            rangDate.set(year-1, 10, 1);
        } else
        if (month==1) {
            rangDate.set(year-1, 9, 1);
        }else {
            // From April on, month - 4 is already that 0-based index: July (7) gives 3, April 1 of
            // this year.
            rangDate.set(year, month - 4, 1);
        }
        // The upper bound is today, with the 1-based month converted to 0-based; the picker opens
        // at now through selectedDate.
        rangDate2.set(year, month-1, dh);

        // This call replaces the click listener set in onCreate, and the performClick below opens
        // the picker on this first tap too; later taps go straight to it. The range computed
        // above is fixed at that first tap.
        lqsrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//控件限制，开始时间，结束时间，选择颜色
                //时间选择器 ，自定义布局
                pvTime = new TimePickerView.Builder(duizhang.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String wxrq= getTime(date);
                        csrq1.setText(wxrq);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                        .setLabel("年", "月", "日", "", "", "")//年月日标签
                        .isCenterLabel(false) //是否只显示中间的label
                        .setDividerColor(Color.RED)
                        .setTextColorCenter(Color.BLUE) //设置选中项文字颜色
                        .setTextColorOut(Color.BLACK)
                        .setContentSize(20)
                        .setDate(selectedDate)
                        .setLineSpacingMultiplier(1.2f)
                        .setTextXOffset(0, 0, 0, 0, 0, 0)
                        .setRangDate(rangDate, rangDate2) //起始终止年月日设定
                        .setDecorView(null)//非Dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                        .build();
                pvTime.show();
            }

            private String getTime(Date date) {//可根据需要自行截取数据显示
                // yyyy-MM-dd is the same pattern the watchers use when reparsing the end date.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                return format.format(date);
            }
        });
        lqsrq.performClick();
    }

    //选择截止日期
    private void selectTime2(){
        Date date=new Date(System.currentTimeMillis());
        SimpleDateFormat sdf1=new SimpleDateFormat("yyyy ");
        SimpleDateFormat sdf2=new SimpleDateFormat("MM ");
        SimpleDateFormat sdf3=new SimpleDateFormat("dd ");
        int year=(int)Double.parseDouble(sdf1.format(date));
        int month=(int)Double.parseDouble(sdf2.format(date));
        int dh=(int)Double.parseDouble(sdf3.format(date));
        //时间选择器selectedDate
        Calendar selectedDate = Calendar.getInstance();

        //时间选择器rangDate
        Calendar rangDate = Calendar.getInstance();
        //时间选择器rangDate2
        Calendar rangDate2=Calendar.getInstance();
        // The same bounds as in selectTime1: the first of the month three months back through
        // today.
        if (month==3) {
            rangDate.set(year-1, 11, 1);
        } else
        if (month==2){
            rangDate.set(year-1, 10, 1);
        } else
        if (month==1) {
            rangDate.set(year-1, 9, 1);
        }else {
            rangDate.set(year, month - 4, 1);
        }
        rangDate2.set(year, month-1, dh);

        // This replaces the end-date row's click listener from onCreate; the performClick below
        // opens the picker on this first tap too. The range is the one computed on the first tap.
        ljzrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime = new TimePickerView.Builder(duizhang.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String wxnr=getTime(date);
                        // Writing the end label fires its watcher, which starts both queries even
                        // when the start label is empty.
                        jzrq1.setText(wxnr);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                        .setLabel("年", "月", "日", "", "", "")//年月日标签
                        .isCenterLabel(false) //是否只显示中间的label
                        .setDividerColor(Color.RED)
                        .setTextColorCenter(Color.BLUE) //设置选中项文字颜色
                        .setTextColorOut(Color.BLACK)
                        .setContentSize(20)
                        .setDate(selectedDate)
                        .setLineSpacingMultiplier(1.2f)
                        .setTextXOffset(0, 0, 0, 0, 0, 0)
                        .setRangDate(rangDate, rangDate2)
                        .setDecorView(null)//非Dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                        .build();
                pvTime.show();
            }

            private String getTime(Date date) {//可根据需要自行截取数据显示
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                return format.format(date);
            }
        });
        ljzrq.performClick();
    }

    /**是否有连接网络**/
    public static boolean isNetworkAvailable(Context context){
        // Returns true only when a connectivity service exists, it reports an active network, and
        // that network is both connected and in the CONNECTED state; every other case returns
        // false. It says nothing about whether the service host is reachable.
        ConnectivityManager manger = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manger != null) {
            NetworkInfo info = manger.getActiveNetworkInfo();
            if (info != null) {
                if(info.isConnected()&&info.getState() == NetworkInfo.State.CONNECTED ){
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

}
