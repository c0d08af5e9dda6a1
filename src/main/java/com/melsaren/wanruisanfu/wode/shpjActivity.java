/*
 * Shows the details of the record named by the tydh extra and lets the signed-in user give four
 * star ratings plus a free-text remark, which are then submitted to a remote service. onCreate
 * wires the star rows, reads the extra and loads the record on a worker thread, then posts the
 * parsed fields back to the UI thread. Tapping tianjia checks that all four ratings are set and
 * asks the service for the user's previous review state. Depending on whether, and on which day,
 * the user last reviewed, it chains submission, a prior check, a review-day update and a points
 * award. Each service call runs off the UI thread and hands its result back only through instance
 * fields, which the next runOnUiThread block reads, so each step must finish before its code is
 * checked.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost all state lives in String fields. The star handlers write the four rating fields, and
 * each getTestSrvInfo method writes its own code and message pair. These fields are the only
 * channel between the worker threads and the UI thread.
 */
public class shpjActivity extends Activity{
    /**
     * Its text is read as the remark on the worker thread at the moment of submission, so whatever
     * is typed up to the tap is sent, including an empty string.
     */
    EditText yijian;

    /**
     * Targets for the loaded record. tydh is filled straight from the launch extra, and the others
     * only after getTestSrvInfo returns.
     */
    TextView tydh,riqi,shr,zt,fhd,shd,js;
    /**
     * Raw values parsed from the load response. ztms holds one status chosen from ztms1 to ztms4
     * by the rule in getTestSrvInfo.
     */
    String riqi1,tydh1,shr1,ztms,ztms1,ztms2,ztms3,ztms4,fhd1,shd1,js1;
    /**
     * Each of the four rating fields stays null until a star in its row is tapped, and then holds
     * a digit string from 1 to 5. The submit handler refuses to go on while any of them is null.
     */
    String ztmyd=null;
    /**
     * Second rating row, written only by the thfymyd1 to thfymyd5 handlers.
     */
    String  thfymyd=null;
    /**
     * Third rating row, written only by the xxfkjsd1 to xxfkjsd5 handlers.
     */
    String xxfkjsd=null;
    /**
     * Fourth rating row, written only by the hwwzx1 to hwwzx5 handlers.
     */
    String hwwzx=null;
    /**
     * Sent as the flag argument of getTestSrvInfo1; nothing in this class assigns it.
     */
    String tyjg=null;
    //评价时间
    String shpjsj;
    /**
     * Set by getTestSrvInfo2 from ISSHPJ. The submit flow branches only on the values 1 and 0, so
     * any other value ends the tap silently once the query returns. When it is 1, shpjsj is
     * compared with today as a yyyy-MM-dd string.
     */
    String isshpj;
     /**
      * Holds the record date re-formatted as yyyy/MM/dd by getTestSrvInfo. It stays null when that
      * date cannot be parsed.
      */
     String nyr;

    ImageView back;
    TextView tianjia;

    //提交评价的返回码和返回消息
    String resultCode;
    /**
     * Shown in a toast after a 1000 or 1002 submission code, and also when getTestSrvInfo4 answers
     * 1002.
     */
    String resultMessage;

    /**
     * Written by getTestSrvInfo3. A value of 1000 leads to the points award and the success
     * dialog, 1003 to a failure toast, and any other value to nothing.
     */
    String reviewCode;
    String reviewMessage;

    /**
     * Written by getTestSrvInfo4. In the earlier-day branch, only 1000 lets submission go ahead.
     */
    String receiveCode;
    String receiveMessage;

    /**
     * Four rows of five star images, in the same order as the four rating fields. Within a row,
     * the suffix 1 to 5 is the score that a tap on that image stores.
     */
    ImageView myd1,myd2,myd3,myd4,myd5,thfymyd1,thfymyd2,thfymyd3,thfymyd4
            ,thfymyd5,xxfkjsd1,xxfkjsd2,xxfkjsd3,xxfkjsd4,xxfkjsd5,hwwzx1,hwwzx2
            ,hwwzx3,hwwzx4,hwwzx5;
    /**
     * Binds the views and installs the star and button handlers, then starts the load. Service
     * calls are made only on new Threads, and views are changed only inside runOnUiThread blocks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which find nothing until the layout is
        // set.
        setContentView(R.layout.shpj);

        // The image ids do not follow the row numbering everywhere. The fifth star of the first
        // row is imageView15, so this mapping, not the id names, fixes which image scores which
        // value.
        yijian=(EditText)findViewById(R.id.editText7);
        myd1=(ImageView)findViewById(R.id.imageView1);
        myd2=(ImageView)findViewById(R.id.imageView2);
        myd3=(ImageView)findViewById(R.id.imageView3);
        myd4=(ImageView)findViewById(R.id.imageView4);
        myd5=(ImageView)findViewById(R.id.imageView15);
        thfymyd1=(ImageView)findViewById(R.id.imageView21);
        thfymyd2=(ImageView)findViewById(R.id.imageView22);
        thfymyd3=(ImageView)findViewById(R.id.imageView23);
        thfymyd4=(ImageView)findViewById(R.id.imageView24);
        thfymyd5=(ImageView)findViewById(R.id.imageView25);
        xxfkjsd1=(ImageView)findViewById(R.id.imageView31);
        xxfkjsd2=(ImageView)findViewById(R.id.imageView32);
        xxfkjsd3=(ImageView)findViewById(R.id.imageView33);
        xxfkjsd4=(ImageView)findViewById(R.id.imageView34);
        xxfkjsd5=(ImageView)findViewById(R.id.imageView35);
        hwwzx1=(ImageView)findViewById(R.id.imageView41);
        hwwzx2=(ImageView)findViewById(R.id.imageView42);
        hwwzx3=(ImageView)findViewById(R.id.imageView43);
        hwwzx4=(ImageView)findViewById(R.id.imageView44);
        hwwzx5=(ImageView)findViewById(R.id.imageView45);

        // Tapping star k of a row paints stars 1 to k with dijixinxin and the rest with xingxing,
        // then stores k. A later tap on a lower star therefore lowers the score. For example,
        // tapping myd3 after myd5 repaints myd4 and myd5 and sets ztmyd to 3.
        myd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myd1.setImageResource(R.drawable.dijixinxin);
                myd2.setImageResource(R.drawable.xingxing);
                myd3.setImageResource(R.drawable.xingxing);
                myd4.setImageResource(R.drawable.xingxing);
                myd5.setImageResource(R.drawable.xingxing);
                // Kept as a string because getTestSrvInfo1 puts every argument into a List of
                // String.
                ztmyd="1";
            }
        });
        myd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myd1.setImageResource(R.drawable.dijixinxin);
                myd2.setImageResource(R.drawable.dijixinxin);
                myd3.setImageResource(R.drawable.xingxing);
                myd4.setImageResource(R.drawable.xingxing);
                myd5.setImageResource(R.drawable.xingxing);
                ztmyd="2";
            }
        });
        myd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myd1.setImageResource(R.drawable.dijixinxin);
                myd2.setImageResource(R.drawable.dijixinxin);
                myd3.setImageResource(R.drawable.dijixinxin);
                myd4.setImageResource(R.drawable.xingxing);
                myd5.setImageResource(R.drawable.xingxing);
                ztmyd="3";
            }
        });
        myd4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myd1.setImageResource(R.drawable.dijixinxin);
                myd2.setImageResource(R.drawable.dijixinxin);
                myd3.setImageResource(R.drawable.dijixinxin);
                myd4.setImageResource(R.drawable.dijixinxin);
                myd5.setImageResource(R.drawable.xingxing);
                ztmyd="4";
            }
        });
        myd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myd1.setImageResource(R.drawable.dijixinxin);
                myd2.setImageResource(R.drawable.dijixinxin);
                myd3.setImageResource(R.drawable.dijixinxin);
                myd4.setImageResource(R.drawable.dijixinxin);
                myd5.setImageResource(R.drawable.dijixinxin);
                ztmyd="5";
            }
        });


        // Same pattern for the thfymyd row. Only the thfymyd field and this row's images change.
        thfymyd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thfymyd1.setImageResource(R.drawable.dijixinxin);
                thfymyd2.setImageResource(R.drawable.xingxing);
                thfymyd3.setImageResource(R.drawable.xingxing);
                thfymyd4.setImageResource(R.drawable.xingxing);
                thfymyd5.setImageResource(R.drawable.xingxing);
                thfymyd="1";
            }
        });
        thfymyd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thfymyd1.setImageResource(R.drawable.dijixinxin);
                thfymyd2.setImageResource(R.drawable.dijixinxin);
                thfymyd3.setImageResource(R.drawable.xingxing);
                thfymyd4.setImageResource(R.drawable.xingxing);
                thfymyd5.setImageResource(R.drawable.xingxing);
                thfymyd="2";
            }
        });
        thfymyd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thfymyd1.setImageResource(R.drawable.dijixinxin);
                thfymyd2.setImageResource(R.drawable.dijixinxin);
                thfymyd3.setImageResource(R.drawable.dijixinxin);
                thfymyd4.setImageResource(R.drawable.xingxing);
                thfymyd5.setImageResource(R.drawable.xingxing);
                thfymyd="3";
            }
        });
        thfymyd4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thfymyd1.setImageResource(R.drawable.dijixinxin);
                thfymyd2.setImageResource(R.drawable.dijixinxin);
                thfymyd3.setImageResource(R.drawable.dijixinxin);
                thfymyd4.setImageResource(R.drawable.dijixinxin);
                thfymyd5.setImageResource(R.drawable.xingxing);
                thfymyd="4";
            }
        });
        thfymyd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thfymyd1.setImageResource(R.drawable.dijixinxin);
                thfymyd2.setImageResource(R.drawable.dijixinxin);
                thfymyd3.setImageResource(R.drawable.dijixinxin);
                thfymyd4.setImageResource(R.drawable.dijixinxin);
                thfymyd5.setImageResource(R.drawable.dijixinxin);
                thfymyd="5";
            }
        });


        // Same pattern for the xxfkjsd row. The rows are independent, so they can be filled in any
        // order.
        xxfkjsd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xxfkjsd1.setImageResource(R.drawable.dijixinxin);
                xxfkjsd2.setImageResource(R.drawable.xingxing);
                xxfkjsd3.setImageResource(R.drawable.xingxing);
                xxfkjsd4.setImageResource(R.drawable.xingxing);
                xxfkjsd5.setImageResource(R.drawable.xingxing);
                xxfkjsd="1";
            }
        });
        xxfkjsd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xxfkjsd1.setImageResource(R.drawable.dijixinxin);
                xxfkjsd2.setImageResource(R.drawable.dijixinxin);
                xxfkjsd3.setImageResource(R.drawable.xingxing);
                xxfkjsd4.setImageResource(R.drawable.xingxing);
                xxfkjsd5.setImageResource(R.drawable.xingxing);
                xxfkjsd="2";
            }
        });
        xxfkjsd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xxfkjsd1.setImageResource(R.drawable.dijixinxin);
                xxfkjsd2.setImageResource(R.drawable.dijixinxin);
                xxfkjsd3.setImageResource(R.drawable.dijixinxin);
                xxfkjsd4.setImageResource(R.drawable.xingxing);
                xxfkjsd5.setImageResource(R.drawable.xingxing);
                xxfkjsd="3";
            }
        });
        xxfkjsd4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xxfkjsd1.setImageResource(R.drawable.dijixinxin);
                xxfkjsd2.setImageResource(R.drawable.dijixinxin);
                xxfkjsd3.setImageResource(R.drawable.dijixinxin);
                xxfkjsd4.setImageResource(R.drawable.dijixinxin);
                xxfkjsd5.setImageResource(R.drawable.xingxing);
                xxfkjsd="4";
            }
        });
        xxfkjsd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xxfkjsd1.setImageResource(R.drawable.dijixinxin);
                xxfkjsd2.setImageResource(R.drawable.dijixinxin);
                xxfkjsd3.setImageResource(R.drawable.dijixinxin);
                xxfkjsd4.setImageResource(R.drawable.dijixinxin);
                xxfkjsd5.setImageResource(R.drawable.dijixinxin);
                xxfkjsd="5";
            }
        });

        // Same pattern for the hwwzx row. Once all four rows have a tap, the submit check passes.
        hwwzx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hwwzx1.setImageResource(R.drawable.dijixinxin);
                hwwzx2.setImageResource(R.drawable.xingxing);
                hwwzx3.setImageResource(R.drawable.xingxing);
                hwwzx4.setImageResource(R.drawable.xingxing);
                hwwzx5.setImageResource(R.drawable.xingxing);
                hwwzx="1";
            }
        });
        hwwzx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hwwzx1.setImageResource(R.drawable.dijixinxin);
                hwwzx2.setImageResource(R.drawable.dijixinxin);
                hwwzx3.setImageResource(R.drawable.xingxing);
                hwwzx4.setImageResource(R.drawable.xingxing);
                hwwzx5.setImageResource(R.drawable.xingxing);
                hwwzx="2";
            }
        });
        hwwzx3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hwwzx1.setImageResource(R.drawable.dijixinxin);
                hwwzx2.setImageResource(R.drawable.dijixinxin);
                hwwzx3.setImageResource(R.drawable.dijixinxin);
                hwwzx4.setImageResource(R.drawable.xingxing);
                hwwzx5.setImageResource(R.drawable.xingxing);
                hwwzx="3";
            }
        });
        hwwzx4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hwwzx1.setImageResource(R.drawable.dijixinxin);
                hwwzx2.setImageResource(R.drawable.dijixinxin);
                hwwzx3.setImageResource(R.drawable.dijixinxin);
                hwwzx4.setImageResource(R.drawable.dijixinxin);
                hwwzx5.setImageResource(R.drawable.xingxing);
                hwwzx="4";
            }
        });
        hwwzx5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hwwzx1.setImageResource(R.drawable.dijixinxin);
                hwwzx2.setImageResource(R.drawable.dijixinxin);
                hwwzx3.setImageResource(R.drawable.dijixinxin);
                hwwzx4.setImageResource(R.drawable.dijixinxin);
                hwwzx5.setImageResource(R.drawable.dijixinxin);
                hwwzx="5";
            }
        });



        // The launching intent must carry extras with a tydh string. getExtras returns null when
        // there are none, and the getString call below needs a Bundle.
        Bundle bundle=getIntent().getExtras();


        riqi=(TextView)findViewById(R.id.textView54);
        tydh=(TextView)findViewById(R.id.textView53);
        shr=(TextView)findViewById(R.id.shr);
        zt=(TextView)findViewById(R.id.ztms);
        fhd=(TextView)findViewById(R.id.textView56);
        shd=(TextView)findViewById(R.id.textView57);
        js=(TextView)findViewById(R.id.sl);

        // tydh1 is the identifier sent by both getTestSrvInfo and getTestSrvInfo1. It is set here,
        // before the load thread starts and before any submit tap can happen.
        tydh1=bundle.getString("tydh");
        tydh.setText(tydh1);

        back=(ImageView)findViewById(R.id.back);
        // Only finishes the screen; the ratings and remark are not kept anywhere.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tianjia=(TextView)findViewById(R.id.tianjia);

        //加载运单信息
        if(isNetworkAvailable(shpjActivity.this)){
            // The load starts only while a network is connected. Otherwise a toast is shown and
            // the detail views keep their layout text.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If getTestSrvInfo throws, the trace is printed and the UI block below
                        // still runs. It then shows whichever fields were assigned before the
                        // failure.
                        getTestSrvInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Posted only after getTestSrvInfo has returned on this thread, so the fields
                    // it wrote are already set when this block reads them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            riqi.setText(nyr);
                            shr.setText(shr1);
                            zt.setText(ztms);
                            fhd.setText(fhd1);
                            shd.setText(shd1);
                            // The count is shown with the unit character appended.
                            js.setText(js1+"件");
                        }
                    });
                }
            }).start();
        }
         else {
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        // Submit handler: it checks the network, then that all four ratings are set, then fetches
        // the previous review state and branches on it.
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkAvailable(shpjActivity.this)){
                    // Only null is tested, so any tapped star counts. The remark is optional.
                    if(ztmyd==null||thfymyd==null||xxfkjsd==null||hwwzx==null){
                        Toast.makeText(shpjActivity.this, "请将评价信息填写完整！", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Fills isshpj and shpjsj. If this fails, they keep their
                                    // earlier values (null on the first tap). Neither branch below
                                    // then matches and nothing is shown.
                                    getTestSrvInfo2();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //判断是否评价过
                                          if("1".equals(isshpj)) {
                                           // Today's date comes from getNetTime, which prefers the
                                           // application's stored time over the device clock. It
                                           // is cut to the day so it compares with shpjsj at day
                                           // precision.
                                           Date jrsj =getNetTime();
                                           String jrsj_format = dateToString(jrsj, "yyyy-MM-dd");

                                          // 2 means the last review day is today and 3 means an
                                          // earlier day. 1 (a future day) and 0 (a parse failure)
                                          // match no branch, so the tap ends without feedback.
                                          int panduanshijian = getTimeCompareSize(shpjsj,jrsj_format);
                                              //上次评价在今天
                                              if (panduanshijian == 2) {
                                                  // Already reviewed today: the rating is submitted,
                                                  // but neither the review-day update nor the points
                                                  // award follows.
                                                  new Thread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          try {
                                                              // Read on the worker thread at submission time,
                                                              // after the state query has already returned.
                                                              String yj = yijian.getText().toString();
                                                              getTestSrvInfo1(tydh1, ztmyd, thfymyd, xxfkjsd, hwwzx, tyjg, yj);


                                                          } catch (JSONException e) {
                                                              e.printStackTrace();
                                                          }
                                                          runOnUiThread(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  // On 1000, the wdpjActivity instance held in its
                                                                  // static mainActivity field is finished and a new
                                                                  // one is started, so that screen is rebuilt with the
                                                                  // new rating. This activity then closes and toasts
                                                                  // the service message.
                                                                  if("1000".equals(resultCode)){

                                                                      wdpjActivity.mainActivity.finish();
                                                                      Intent intent=new Intent(shpjActivity.this,wdpjActivity.class);
                                                                      startActivity(intent);
                                                                      finish();
                                                                      Toast.makeText(shpjActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
                                                                  }
                                                                  // A 1002 answer shows the service message and leaves
                                                                  // this screen open with the ratings still set.
                                                                  if("1002".equals(resultCode)){
                                                                      Toast.makeText(shpjActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
                                                                  }

                                                              }
                                                          });
                                                      }
                                                  }).start();
                                              }


                                              //上次评价在今天之前
                                              if (panduanshijian == 3) {
                                                  // Last review was on an earlier day, so
                                                  // getTestSrvInfo4 runs first. Only a 1000 answer
                                                  // leads to submission, then to recording today's
                                                  // date, then to the award. Each step is started from
                                                  // the UI block of the step before it.
                                                  new Thread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          try {
                                                              getTestSrvInfo4();
                                                          } catch (JSONException e) {
                                                              e.printStackTrace();
                                                          }
                                                          runOnUiThread(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  // The submission runs on yet another thread because
                                                                  // this block is on the UI thread.
                                                                  if ("1000".equals(receiveCode)) {
                                                                      new Thread(new Runnable() {
                                                                          @Override
                                                                          public void run() {
                                                                              try {
                                                                                  String yj = yijian.getText().toString();
                                                                                  getTestSrvInfo1(tydh1, ztmyd, thfymyd, xxfkjsd, hwwzx, tyjg, yj);

                                                                              } catch (JSONException e) {
                                                                                  e.printStackTrace();
                                                                              }
                                                                              runOnUiThread(new Runnable() {
                                                                                  @Override
                                                                                  public void run() {
                                                                                      if ("1000".equals(resultCode)) {
                                                                                          // The day sent to getTestSrvInfo3 is recomputed from
                                                                                          // getNetTime only after the submission succeeds.
                                                                                          Date jrsj =getNetTime();

                                                                                          // Declared final so the Runnable below can capture
                                                                                          // it.
                                                                                          final String pjsj = dateToString(jrsj, "yyyy-MM-dd");
                                                                                          new Thread(new Runnable() {
                                                                                              @Override
                                                                                              public void run() {
                                                                                                  try {
                                                                                                      getTestSrvInfo3(pjsj);
                                                                                                  } catch (JSONException e) {
                                                                                                      e.printStackTrace();
                                                                                                  }
                                                                                                  runOnUiThread(new Runnable() {
                                                                                                      @Override
                                                                                                      public void run() {
                                                                                                          // Points are awarded and the dialog shown only after
                                                                                                          // the review day is stored. The award runs on its
                                                                                                          // own thread, and the dialog does not wait for it or
                                                                                                          // check its outcome.
                                                                                                          if ("1000".equals(reviewCode)) {

                                                                                                              new Thread(new Runnable() {
                                                                                                                  @Override
                                                                                                                  public void run() {
                                                                                                                      try {
                                                                                                                          Calendar calendar = Calendar.getInstance();
                                                                                                                          int year = calendar.get(Calendar.YEAR);
                                                                                                                          // Calendar.MONTH counts from 0, hence the +1. This
                                                                                                                          // date comes from the device Calendar, not
                                                                                                                          // getNetTime, and is not zero-padded: the seventh
                                                                                                                          // day of the third month gives year-3-7, while
                                                                                                                          // dateToString with yyyy-MM-dd gives year-03-07.
                                                                                                                          int month = (calendar.get(Calendar.MONTH)) + 1;
                                                                                                                          int day = calendar.get(Calendar.DAY_OF_MONTH);

                                                                                                                          String date = year + "-" + month + "-" + day;
                                                                                                                          // Sends a fixed label and a fixed score of 100, the
                                                                                                                          // same 100 that the dialog message states.
                                                                                                                          getTestSrvInfo5("收货评价", "100", date);

                                                                                                                      } catch (JSONException e) {
                                                                                                                          e.printStackTrace();
                                                                                                                      }


                                                                                                                  }
                                                                                                              }).start();
                                                                                                              // Both buttons do the same thing: open a fresh
                                                                                                              // wdpjActivity, finish the old instance through its
                                                                                                              // static field, and finish this one. Either choice
                                                                                                              // leaves this screen.
                                                                                                              new AlertDialog.Builder(shpjActivity.this).setTitle("评价成功").setMessage("今天第一次进行收货评价，奖励积分100！")
                                                                                                                      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                                                                          @Override
                                                                                                                          public void onClick(DialogInterface dialog,int which) {
                                                                                                                              //点击确定按钮后的操作
                                                                                                                              Intent intent=new Intent(shpjActivity.this,wdpjActivity.class);
                                                                                                                              startActivity(intent);
                                                                                                                              wdpjActivity.mainActivity.finish();
                                                                                                                              finish();
                                                                                                                          }
                                                                                                                      }).setNegativeButton("取消",
                                                                                                                      new DialogInterface.OnClickListener() {
                                                                                                                          @Override
                                                                                                                          public void onClick(DialogInterface dialog,int which) {
                                                                                                                              Intent intent=new Intent(shpjActivity.this,wdpjActivity.class);
                                                                                                                              startActivity(intent);
                                                                                                                              wdpjActivity.mainActivity.finish();
                                                                                                                              finish();
                                                                                                                          }
                                                                                                                      }).create().show();
                                                                                                          } else if ("1003".equals(reviewCode)) {
                                                                                                              // Any reviewCode other than 1000 or 1003 produces no
                                                                                                              // feedback.
                                                                                                              Toast.makeText(shpjActivity.this, "失败", Toast.LENGTH_SHORT).show();
                                                                                                          }

                                                                                                      }
                                                                                                  });
                                                                                              }
                                                                                          }).start();

                                                                                      }

                                                                                      // A submission answer of 1002 shows the service
                                                                                      // message, skips the date update and award, and
                                                                                      // leaves this screen open.
                                                                                      if ("1002".equals(resultCode)) {
                                                                                          Toast.makeText(shpjActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
                                                                                      }
                                                                                  }
                                                                              });


                                                                          }
                                                                      }).start();


                                                                  } else if ("1002".equals(receiveCode)) {
                                                                      // Any receiveCode other than 1000 or 1002 ends the
                                                                      // flow here without feedback.
                                                                      Toast.makeText(shpjActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
                                                                  }


                                                              }

                                                          });
                                                      }
                                                  }).start();

                                              }
                                          }
                                         else if("0".equals(isshpj)){
                                              // Never reviewed before: submit first, then record
                                              // today's day and award points. This is the same
                                              // chain as the earlier-day branch without the
                                              // getTestSrvInfo4 check.
                                              new Thread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      try {
                                                          String yj=yijian.getText().toString();
                                                          getTestSrvInfo1(tydh1,ztmyd,thfymyd,xxfkjsd,hwwzx,tyjg,yj);
                                                      } catch (JSONException e) {
                                                          e.printStackTrace();
                                                      }
                                                      runOnUiThread(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              // The review-day update and the award follow only a
                                                              // 1000 submission code, so a failed submission
                                                              // triggers neither getTestSrvInfo3 nor
                                                              // getTestSrvInfo5.
                                                              if("1000".equals(resultCode)) {

                                                                  Date jrsj = getNetTime();
                                                                  final String pjsj = dateToString(jrsj, "yyyy-MM-dd");
                                                                  new Thread(new Runnable() {
                                                                      @Override
                                                                      public void run() {
                                                                          try {
                                                                              getTestSrvInfo3(pjsj);
                                                                          } catch (JSONException e) {
                                                                              e.printStackTrace();
                                                                          }
                                                                          runOnUiThread(new Runnable() {
                                                                              @Override
                                                                              public void run() {
                                                                                  if ("1000".equals(reviewCode)) {

                                                                                      new Thread(new Runnable() {
                                                                                          @Override
                                                                                          public void run() {
                                                                                              try {
                                                                                                  Calendar calendar = Calendar.getInstance();
                                                                                                  int year = calendar.get(Calendar.YEAR);
                                                                                                  // Same unpadded device-clock date as in the
                                                                                                  // earlier-day branch, with the month shifted from
                                                                                                  // 0-based.
                                                                                                  int month = (calendar.get(Calendar.MONTH)) + 1;
                                                                                                  int day = calendar.get(Calendar.DAY_OF_MONTH);

                                                                                                  String date = year + "-" + month + "-" + day;
                                                                                                  getTestSrvInfo5("收货评价", "100", date);

                                                                                              } catch (JSONException e) {
                                                                                                  e.printStackTrace();
                                                                                              }


                                                                                          }
                                                                                      }).start();
                                                                                      // Same dialog as the earlier-day branch; both
                                                                                      // buttons restart wdpjActivity and close this
                                                                                      // screen.
                                                                                      new AlertDialog.Builder(shpjActivity.this).setTitle("评价成功").setMessage("今天第一次进行收货评价，奖励积分100！")
                                                                                              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                                                  @Override
                                                                                                  public void onClick(DialogInterface dialog,int which) {
                                                                                                      //点击确定按钮后的操作
                                                                                                      Intent intent=new Intent(shpjActivity.this,wdpjActivity.class);
                                                                                                      startActivity(intent);
                                                                                                      wdpjActivity.mainActivity.finish();
                                                                                                      finish();
                                                                                                  }
                                                                                              }).setNegativeButton("取消",
                                                                                              new DialogInterface.OnClickListener() {
                                                                                                  @Override
                                                                                                  public void onClick(DialogInterface dialog,int which) {
                                                                                                      Intent intent=new Intent(shpjActivity.this,wdpjActivity.class);
                                                                                                      startActivity(intent);
                                                                                                      wdpjActivity.mainActivity.finish();

                                                                                                      finish();
                                                                                                  }
                                                                                              }).create().show();
                                                                                  } else if ("1003".equals(reviewCode)) {
                                                                                      Toast.makeText(shpjActivity.this, "失败", Toast.LENGTH_SHORT).show();
                                                                                  }

                                                                              }
                                                                          });
                                                                      }
                                                                  }).start();

                                                              }
                                                              if("1002".equals(resultCode)) {
                                                                  Toast.makeText(shpjActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
                                                              }

                                                          }
                                                      });
                                                  }
                                              }).start();
                                          }
                                      }



                                });
                            }
                        }).start();
                    }

                }
                else{
                    // Offline taps change nothing. The ratings stay in their fields, so a later
                    // tap can submit them.
                    Toast.makeText(shpjActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Parses both strings as yyyy-MM-dd and compares the midnight instants they map to. It returns
     * 1 when today is before the review day, 2 when they are equal, 3 when today is later, and 0
     * when either fails to parse. For example, equal strings give equal millis and so 2, while a
     * review day one calendar day earlier gives a smaller reviewMillis and so 3.
     */
    public static int getTimeCompareSize(String shpjsj, String jrsj){
        // Stays 0 when a ParseException is caught, and callers treat 0 as matching no branch.
        int flag=0;
        // Both strings go through one formatter in the default time zone, so the same calendar day
        // always yields the same millis.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date reviewDay = df.parse(shpjsj);
            Date today = df.parse(jrsj);
            long todayMillis = today.getTime(); //得到毫秒数
            long reviewMillis = reviewDay.getTime();
            if(todayMillis<reviewMillis){
                flag=1;
            }
            else if(todayMillis==reviewMillis){
                flag=2;
            }

            else if(todayMillis>reviewMillis){
                flag=3;
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * Converts the application's stored time string with cs_meiriqiandao.ConverToDate. If that
     * throws any exception, it falls back to new Date(), the device clock.
     */
    public Date getNetTime() {
        MyApplication App = (MyApplication) shpjActivity.this.getApplication();
        try {
            return cs_meiriqiandao.ConverToDate(App.getJrsj());
        }catch (Exception e ){
            return new Date();
        }

    }

    /**
     * Builds a new formatter on each call, so callers on different threads never share formatter
     * state. The pattern uses SimpleDateFormat letters in the default locale.
     */
    public static String dateToString(Date date,String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    /**
     * Requests the record for tydh1 with command code 32 and reads the first row of the Table
     * array. Fields are assigned one at a time, so an exception partway leaves the earlier ones
     * set and the later ones at their previous values.
     */
    private void getTestSrvInfo() throws JSONException {
        List<String> args = new ArrayList<>();
        args.add("32");
        args.add(tydh1);
        // SendOpenRequest receives "0", the argument list with the command code first, and an
        // endpoint, and returns a String that is parsed as JSON here.
        String result = ContactService.SendOpenRequest("0", args, "http://api.freight.example/commOut.ashx");
        JSONObject jsonObject;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(result);
            // An unparsable body or a missing Table key is printed and rethrown, so the caller's
            // catch sees the failure.
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        // An empty Table also throws JSONException here, and that too reaches the caller.
        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
        riqi1 = jsonObject1.getString("TYRQ");
        // Parsing and then formatting with the same yyyy/MM/dd pattern normalizes the text. Parse
        // reads only the leading date part, so a value with a trailing time, or with unpadded
        // month and day such as year/3/7, comes out as year/03/07.
        SimpleDateFormat format =  new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date date=format.parse(riqi1);
            nyr=format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        fhd1=jsonObject1.getString("GSDMS");
        shd1=jsonObject1.getString("MDDMS");
        shr1=jsonObject1.getString("TYRMC");
        js1=jsonObject1.getString("SL");
        //状态描述
        ztms1=jsonObject1.getString("ZTMS1");
        ztms2=jsonObject1.getString("ZTMS2");
        ztms3=jsonObject1.getString("ZTMS3");
        ztms4=jsonObject1.getString("ZTMS4");
        // Takes the status from the deepest non-empty field, stopping at the first empty one. For
        // example, ZTMS1 A, ZTMS2 B and ZTMS3 empty give B even if ZTMS4 is set. An empty ZTMS1
        // leaves ztms unchanged, which is null on the first load.
        if(!ztms1.equals("")){
            ztms=ztms1;
            if(!ztms2.equals("")){
                ztms=ztms2;
                if(!ztms3.equals("")){
                    ztms=ztms3;
                    if(!ztms4.equals("")){
                        ztms=ztms4;
                    }
                }
            }
        }
    }

    //提交评价
    private void getTestSrvInfo1(String tydh,String ztmyd,String thfymyd,String xxfkjsd,String hwwzx,String flag,String remark) throws JSONException {
        // Sends command 59 with positional arguments: tydh, the four ratings, flag, then remark.
        // The service sees the values only by position, so changing the add order changes which
        // rating is which.
        List<String> args = new ArrayList<>();
        args.add("59");
        args.add(tydh);
        args.add(ztmyd);
        args.add(thfymyd);
        args.add(xxfkjsd);
        args.add(hwwzx);
        args.add(flag);
        args.add(remark);
        String result = ContactService.SendOpenRequest("0", args, "http://api.freight.example/commIn.ashx");

        JSONObject jsonObject;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(result);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
        // Only the first row's msg and code are kept. Both are read before either field is
        // assigned, so a failed read leaves the previous pair intact.
        String message=jsonObject1.getString("msg");
        String messagecode=jsonObject1.getString("code");
        this.resultMessage=message;
        this.resultCode=messagecode;
    }

    //判断是否评价过且什么时间评价过
    private void getTestSrvInfo2() throws JSONException {
        // Command 51 with the signed-in user's id from MyApplication. The first row of the reply
        // carries ISSHPJ and SHPJSJ.
        List<String> args = new ArrayList<>();
        args.add("51");
        MyApplication myApplication = (MyApplication) shpjActivity.this.getApplication();
        args.add(String.valueOf(myApplication.getId()));

        String result = ContactService.SendOpenRequest("0", args, "http://api.freight.example/commOut.ashx");
        JSONObject jsonObject;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(result);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
        //是否评价
        final String shpjMessage=jsonObject1.getString("ISSHPJ");
        //评价时间
        final String shpjshijian=jsonObject1.getString("SHPJSJ");

        // Assigned together only after both reads succeed, so a failure leaves the pair from the
        // previous tap.
        this.isshpj=shpjMessage;
        this.shpjsj=shpjshijian;

    }

    /**
     * Command 56 with the user id and a day string. The parameter shadows the shpjsj field, so the
     * field is not changed here and keeps the value from getTestSrvInfo2.
     */
    private void getTestSrvInfo3(String shpjsj) throws JSONException {
        List<String> args = new ArrayList<>();
        args.add("56");
        MyApplication myApplication = (MyApplication) shpjActivity.this.getApplication();
        args.add(String.valueOf(myApplication.getId()));
        args.add(shpjsj);
        String result = ContactService.SendOpenRequest("0", args, "http://api.freight.example/test.ashx");
        JSONObject jsonObject;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(result);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

        final String message=jsonObject1.getString("msg");
        final String messagecode=jsonObject1.getString("code");
        this.reviewMessage=message;
        this.reviewCode=messagecode;

    }

    /**
     * Command 58 with only the user id. Its code decides whether the earlier-day branch may go on
     * to submit.
     */
    private void getTestSrvInfo4() throws JSONException {
        List<String> args = new ArrayList<>();
        args.add("58");
        MyApplication myApplication = (MyApplication) shpjActivity.this.getApplication();
        args.add(String.valueOf(myApplication.getId()));

        String result = ContactService.SendOpenRequest("0", args, "http://api.freight.example/test.ashx");
        JSONObject jsonObject;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(result);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
        final String message=jsonObject1.getString("msg");
        final String messagecode=jsonObject1.getString("code");

        this.receiveMessage=message;
        this.receiveCode=messagecode;

    }

    //收货增加积分
    private void getTestSrvInfo5(String sptxt, String score,String jfrq) throws JSONException {
        // Command 20, followed by a constant 1, then the label, score, date and user id in that
        // order. Nothing from the reply is stored, so the award outcome never reaches the user.
        List<String> args = new ArrayList<>();
        args.add("20");
        args.add("1");
        args.add(sptxt);
        args.add(score);
        args.add(jfrq);
        MyApplication myApplication = (MyApplication) shpjActivity.this.getApplication();
        args.add(String.valueOf(myApplication.getId()));

        String result = ContactService.SendOpenRequest("0", args, "http://api.freight.example/commIn.ashx");
        JSONObject jsonObject;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(result);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        // Throws JSONException if Table has no first row; otherwise the row is not read.
        jsonArray.getJSONObject(0);

    }

    /**
     * Returns true only when a ConnectivityManager exists, an active network is present, and it
     * reports both isConnected and the CONNECTED state. Every other case returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

}
