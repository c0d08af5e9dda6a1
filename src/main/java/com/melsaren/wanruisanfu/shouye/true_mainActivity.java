/*
 * Builds a home screen that, when the device is online, fetches three lists of titles and a list
 * of banner image names from one remote endpoint on background threads. It then shows the titles
 * in three rotating text switchers and the images in an auto-turning banner. Each fetch method
 * fills a shared field on its worker thread and then hands control to the UI thread through
 * runOnUiThread, which reads that field; the waybill search works the same way, with
 * getTestSrvInfo3 setting matchCount before the UI callback reads it. Each text switcher has a
 * ticker thread that posts a message every 3 seconds to its own Handler, which advances an index
 * field and sets the next title. onDestroy clears isRunning so the ticker loops end, and the
 * remaining views only open other activities when tapped.
 */
package com.melsaren.wanruisanfu.shouye;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared between the UI thread and the worker and ticker threads started
 * from onCreate; the title arrays, banner list and matchCount are written off the UI thread and
 * read back inside runOnUiThread callbacks or Handler messages.
 */
public class true_mainActivity extends AppCompatActivity {

    /**
     * Checked at the top of each ticker loop; volatile so that the write from onDestroy on the UI
     * thread is seen by the ticker threads without locking.
     */
    private volatile boolean isRunning = true;

    ConvenientBanner convenientBanner;

    /**
     * The only message code the ticker threads post; each Handler acts only on messages whose what
     * equals it.
     */
    public static final int NEWS_MESSAGE_TEXTVIEW = 100;

    /**
     * Banner image URLs, filled by getTestSrvInfo4 on a worker thread and handed to the banner in
     * initBanner1 only after that fetch returns; stays null when onCreate skips initView for lack
     * of network.
     */
    private ArrayList<String> arrayList;

    /**
     * Starts true and is turned off by initBanner1 when there are zero or one banner URLs, which
     * both hides the page dots and stops the banner from looping.
     */
    private boolean mCanLoop = true;

    /**
     * Title arrays for the three switchers; each stays null until its fetch parses a Table array,
     * and a null or zero-length array means its switcher is never set up.
     */
    String[] huodong = null;
    String[] xinwen  = null;
    String[] xiaoxi = null;

    private TextSwitcher textSwitcher;

    private TextSwitcher xiayige1;
    private TextSwitcher xiayige2;

    /**
     * Rotation counters for the switchers shown by textSwitcher, xiayige1 and xiayige2; each is
     * advanced only by its own Handler on the UI thread and read by its ticker thread as a stop
     * check.
     */
    private int index = 0;
    private int indexback = 0;
    private int indexnext = 0;

    LinearLayout tongzhi = null;
    RelativeLayout chanpinjieshao = null;
    TextView woshoude = null;
    RelativeLayout  qianhuidan= null;
    RelativeLayout dengtongzhifanhuo=null;
    RelativeLayout daijiefukuan=null;
    RelativeLayout baojiayunshu=null;
    RelativeLayout  fuwurexian= null;
    RelativeLayout fuli=null;
    TextView wojide = null;
    RelativeLayout duizhang;
    /**
     * Set on the search worker thread to the entered text with a TYD prefix, and read back on the
     * UI thread to pass to the detail screen.
     */
    String tydh1;
    /**
     * Number of SN rows the last search returned; the UI callback opens the detail screen only
     * when it is exactly 1.
     */
    int matchCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.true_main_activity);
        // The four fetches run only when isNetworkAvailable reports a connected network; otherwise
        // only a toast appears, the switchers and banner stay unfilled, and the click handlers
        // below are still wired.
        if (isNetworkAvailable(true_mainActivity.this)) {
            huodongview();
            xinwenview();
            xiaoxiview();
            initView();
        }else {
            Toast.makeText(true_mainActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        woshoude=(TextView) findViewById(R.id.woshoude);

        qianhuidan=(RelativeLayout) findViewById(R.id.qianhuidan);

        dengtongzhifanhuo=(RelativeLayout) findViewById(R.id.dengtongzhifanhuo);

        daijiefukuan=(RelativeLayout) findViewById(R.id.daijiefukuang);

        baojiayunshu=(RelativeLayout) findViewById(R.id.baojiayunshu);

        fuli=(RelativeLayout) findViewById(R.id.huodong);

        fuwurexian=(RelativeLayout) findViewById(R.id.fuwurexian);

        wojide=(TextView) findViewById(R.id.wojide);

        tongzhi=(LinearLayout) findViewById(R.id.tongzhi);

        chanpinjieshao=(RelativeLayout) findViewById(R.id.chanpinjieshao);

        duizhang=(RelativeLayout) findViewById(R.id.duizhang);

        // ssneirong and sousuo are declared after onCreate but are ordinary fields, so they must
        // be set here before the search listener that reads them is attached.
        ssneirong = (EditText) findViewById(R.id.ssneirong);
        sousuo = (ImageView) findViewById(R.id.sousuo);

        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked again at tap time rather than relying on the check made in
                // onCreate.
                if (isNetworkAvailable(true_mainActivity.this)) {

                    //判断托运单号是否为空
                    if (TextUtils.isEmpty(ssneirong.getText().toString())) {
                        Toast.makeText(true_mainActivity.this, "托运单号不能为空", Toast.LENGTH_SHORT).show();
                    }

                    else if (ssneirong.getText().toString() != null) {

                        // The lookup runs off the UI thread because getTestSrvInfo3 makes a
                        // blocking network request; its result travels back through the matchCount
                        // field.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                    // Example: entering 12345 sends TYD12345; the text is read
                                    // from the EditText on the worker thread.
                                    tydh1 = "TYD" + ssneirong.getText().toString();
                                    getTestSrvInfo3(tydh1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Posted only after getTestSrvInfo3 has returned or thrown, so
                                // matchCount is read after the worker thread has finished writing
                                // it.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        //没有返回结果即托运单号不存在
                                        if (matchCount == 1) {
                                            //传值
                                            Bundle bundle = new Bundle();
                                            // Hands the full prefixed number, not the raw input,
                                            // to tydxqActivity under the key tydh; a count other
                                            // than 0 or 1 falls through both branches and nothing
                                            // is shown.
                                            bundle.putString("tydh", tydh1);
                                            Intent intent = new Intent(true_mainActivity.this, tydxqActivity.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            Toast.makeText(true_mainActivity.this, "查询成功", Toast.LENGTH_SHORT).show();
                                        } else if (matchCount == 0) {
                                            Toast.makeText(true_mainActivity.this, "托运单号不存在", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }

                }else {
                    Toast.makeText(true_mainActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // For the fixed code compared below, a toast is shown instead of opening duizhang; any
        // other getKhbm value opens it.
        duizhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getKhbm must not return null here, since equals is called on its result.
                if(((MyApplication) getApplication()).getKhbm().equals("000000")){
                    Toast.makeText(true_mainActivity.this,"您暂不支持该功能！",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(true_mainActivity.this,duizhang.class);
                    startActivity(intent);
                }
            }
        });

        // Each listener from here on starts one fixed activity with no extras and no network
        // check.
        woshoude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(true_mainActivity.this,woshoude.class);
                startActivity(intent);
            }
        });

        qianhuidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(true_mainActivity.this,qianhuidan.class);
                startActivity(intent);
            }
        });

        dengtongzhifanhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(true_mainActivity.this,dengtongzhifanhuo.class);
                startActivity(intent);
            }
        });

        daijiefukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(true_mainActivity.this,daijiehuokuan.class);
                startActivity(intent);
            }
        });

        baojiayunshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(true_mainActivity.this,baojiayunshu.class);
                startActivity(intent);
            }
        });

        fuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(true_mainActivity.this,fuli.class);
                startActivity(intent);
            }
        });

        fuwurexian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(true_mainActivity.this,fuwurexian.class);
                startActivity(intent);
            }
        });


        wojide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent= new Intent(true_mainActivity.this,wojide.class);
                startActivity(intent);
            }
        });

        tongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(true_mainActivity.this,TongzhiActivity.class);
                startActivity(intent);
            }
        });
        chanpinjieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(true_mainActivity.this,chanpingjieshao.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Search input and search button, assigned in onCreate before the search listener is attached.
     */
    private EditText ssneirong;
    private ImageView sousuo;

    /**
     * 初始化视图
     */
    private void initView() {
        // Called only from onCreate when online; the banner view is looked up here, so initBanner1
        // depends on this method having run first.
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);

        //网络图片地址
        arrayList=new ArrayList<String>();
        // A fresh list is created before the worker starts so getTestSrvInfo4 can append to it;
        // initBanner1 runs on the UI thread after the fetch finishes, even if the fetch failed and
        // left the list empty.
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
                        initBanner1();
                    }
                });
            }
        }).start();

    }

    /**
     * Configures the banner from arrayList in one builder chain; it must run on the UI thread and
     * after initView has found convenientBanner.
     */
    private void initBanner1() {

        // With 0 or 1 images there is nothing to turn to, so looping and dots are disabled; with 3
        // URLs, for example, mCanLoop stays true.
        if (arrayList.size() <= 1) {
            mCanLoop = false;
        }
        // The creator makes one NetImageHolderView1 per page from the lunbotu2_activity layout and
        // binds each URL in arrayList. The first setPointViewVisible(true) is overridden by the
        // later setPointViewVisible(mCanLoop) in the same chain, and startTurning(3000) pages
        // every 3 seconds.
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new NetImageHolderView1(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.lunbotu2_activity;
                    }
                }, arrayList)

                .setPointViewVisible(true)

                .setPageIndicator(new int[]{R.drawable.dot1,R.drawable.dot2})

                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)

                .setPointViewVisible(mCanLoop)

                .setCanLoop(mCanLoop)

                .startTurning(3000)

                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Tapping a page only shows a toast with its position; no navigation
                        // happens.
                        Toast.makeText(true_mainActivity.this, "你点击了cbTest1的第" + position + "张图片", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 活动视图
     */
    private void huodongview() {
        //新开线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getTestSrvInfo fills huodong on this worker thread; if it throws while reading a
                // row, huodong is not assigned and stays as it was.
                try {
                    getTestSrvInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The switcher is built on the UI thread and only when at least one title arrived;
                // otherwise tv_message stays empty and no ticker starts.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (huodong != null && huodong.length > 0) {
                            xiayige2=(TextSwitcher)findViewById(R.id.tv_message);
                            // The factory makes the two TextViews the switcher alternates between:
                            // single-line, 14 sp text, ellipsized at the end and vertically
                            // centred in the FrameLayout.
                            xiayige2.setFactory(new ViewSwitcher.ViewFactory() {
                                @Override
                                public View makeView() {
                                    TextView tv = new TextView(true_mainActivity.this);
                                    tv.setSingleLine();
                                    tv.setTextSize(14);
                                    tv.setEllipsize(TextUtils.TruncateAt.END);
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.WRAP_CONTENT,
                                            FrameLayout.LayoutParams.WRAP_CONTENT);
                                    lp.gravity = Gravity.CENTER_VERTICAL;
                                    tv.setLayoutParams(lp);

                                    return tv;
                                }
                            });
                            // The first title is shown at once; the ticker's first message, 3
                            // seconds later, moves to index 1.
                            xiayige2.setText(huodong[0]);

                            // Ticker thread: every 3 seconds it posts NEWS_MESSAGE_TEXTVIEW to
                            // handler2, which does the actual text change on the UI thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    // The loop ends when onDestroy clears isRunning or when
                                    // indexnext is found at or past huodong.length; handler2
                                    // resets indexnext to 0 in the same message that makes it
                                    // equal the length.
                                    while (isRunning) {
                                        if (indexnext >= huodong.length)
                                            break;
                                        synchronized (this) {
                                            SystemClock.sleep(3000);
                                            handler2.sendEmptyMessage(NEWS_MESSAGE_TEXTVIEW);
                                        }
                                    }
                                }
                            }.start();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 新闻视图
     */
    private void xinwenview() {
        //新开线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getTestSrvInfo1 fills xinwen here; the rest mirrors huodongview but drives
                    // tv_message1 through handler1 and indexback.
                    getTestSrvInfo1();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Skipped when the fetch left xinwen null or empty, so handler1 then
                        // receives no messages and never takes a modulo by zero length.
                        if (xinwen != null && xinwen.length > 0) {
                            xiayige1=(TextSwitcher)findViewById(R.id.tv_message1);
                            xiayige1.setFactory(new ViewSwitcher.ViewFactory() {
                                @Override
                                public View makeView() {
                                    TextView tv = new TextView(true_mainActivity.this);
                                    tv.setSingleLine();
                                    tv.setTextSize(14);
                                    tv.setEllipsize(TextUtils.TruncateAt.END);
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.WRAP_CONTENT,
                                            FrameLayout.LayoutParams.WRAP_CONTENT);
                                    lp.gravity = Gravity.CENTER_VERTICAL;
                                    tv.setLayoutParams(lp);
                                    return tv;
                                }
                            });
                            xiayige1.setText(xinwen[0]);
                            //线程每三秒发送一次消息，handleMessage更新view
                            new Thread() {
                                @Override
                                public void run() {
                                    // Stops via isRunning after onDestroy; indexback is read here
                                    // but written only by handler1 on the UI thread.
                                    while (isRunning) {
                                        if (indexback >= xinwen.length)
                                            break;
                                        synchronized (this) {
                                            SystemClock.sleep(3000);
                                            handler1.sendEmptyMessage(NEWS_MESSAGE_TEXTVIEW);
                                        }
                                    }
                                }
                            }.start();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 消息视图
     */
    private void xiaoxiview() {
        //新开线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getTestSrvInfo2 fills xiaoxi; this path drives tv_message2 through the
                    // textSwitcher field, handler and index.
                    getTestSrvInfo2();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Only a non-empty xiaoxi sets up the switcher and starts the ticker.
                        if (xiaoxi != null && xiaoxi.length > 0) {
                            textSwitcher = (TextSwitcher) findViewById(R.id.tv_message2);
                            textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                                @Override
                                public View makeView() {
                                    TextView tv = new TextView(true_mainActivity.this);
                                    tv.setSingleLine();
                                    tv.setTextSize(14);
                                    tv.setEllipsize(TextUtils.TruncateAt.END);
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.WRAP_CONTENT,
                                            FrameLayout.LayoutParams.WRAP_CONTENT);
                                    lp.gravity = Gravity.CENTER_VERTICAL;
                                    tv.setLayoutParams(lp);
                                    return tv;
                                }
                            });
                            textSwitcher.setText(xiaoxi[0]);
                            //线程每三秒发送一次消息，handleMessage更新view
                            new Thread() {
                                @Override
                                public void run() {
                                    while (isRunning) {
                                        if (index >= xiaoxi.length)
                                            break;
                                        synchronized (this) {
                                            SystemClock.sleep(3000);
                                            handler.sendEmptyMessage(NEWS_MESSAGE_TEXTVIEW);
                                        }
                                    }
                                }
                            }.start();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 解析报文
     *
     */
    private void getTestSrvInfo() throws JSONException
    {
        //活动
        List<String> ContentStrs = new ArrayList<String>();
        // Request items for ContactService.SendOpenRequest: the first item is the same in all
        // three title fetches, and the second item alone selects which list comes back (0 here, 1
        // in getTestSrvInfo1, 2 in getTestSrvInfo2).
        ContentStrs.add("6");
        ContentStrs.add("0");
        // Blocking network call, so this method must run off the UI thread; the reply is parsed as
        // a JSON object holding a Table array.
        String json = ContactService.SendOpenRequest("0", ContentStrs, "http://port.logistics.example/commOut.ashx");

        //解析json
        JSONObject json1 = null;
        JSONArray jsonarry = null;
        try
        {
            // A reply that is not a JSON object, or has no Table array, is logged and leaves
            // jsonarry null, in which case huodong is left untouched.
            json1 = new JSONObject(json);
            jsonarry = json1.getJSONArray("Table");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        List<String> mylist = new ArrayList<String>();

        //遍历json
        if (jsonarry!=null) {
            // Each row must carry NEWS_TITLE; getString throws JSONException for a missing key,
            // which exits this method before huodong is assigned and is caught by the caller.
            for (int i = 0; i < jsonarry.length(); i++) {
                JSONObject obj = jsonarry.getJSONObject(i);
                String title = obj.getString("NEWS_TITLE");
                mylist.add(title);
            }

            // Titles are gathered in a list first and copied into a new array, so huodong is
            // replaced in one assignment; 3 rows give a 3-element array, and an empty Table gives
            // a zero-length array that huodongview skips.
            int size = mylist.size();

            huodong = new String[size];

            //添加到数组
            for (int i = 0; i < size; i++) {
                huodong[i] = mylist.get(i);
            }
        }
    }

    /**
     * Same parsing as getTestSrvInfo, with second request item 1 and the result stored in xinwen.
     */
    private void getTestSrvInfo1() throws JSONException
    {
        //新闻
        List<String> ContentStrs = new ArrayList<String>();
        ContentStrs.add("6");
        ContentStrs.add("1");
        String json = ContactService.SendOpenRequest("0", ContentStrs, "http://port.logistics.example/commOut.ashx");

        //解析json
        JSONObject json1 = null;
        JSONArray jsonarry = null;
        try
        {
            json1 = new JSONObject(json);
            jsonarry = json1.getJSONArray("Table");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        List<String> mylist = new ArrayList<String>();

        //遍历json
        if (jsonarry!=null) {
            for (int i = 0; i < jsonarry.length(); i++) {
                JSONObject obj = jsonarry.getJSONObject(i);
                String title = obj.getString("NEWS_TITLE");
                mylist.add(title);
            }

            int size = mylist.size();

            xinwen = new String[size];

            //添加到数组
            for (int i = 0; i < size; i++) {
                xinwen[i] = mylist.get(i);
            }
        }
    }

    /**
     * Same parsing again with second request item 2, storing into xiaoxi.
     */
    private void getTestSrvInfo2() throws JSONException
    {
        //消息
        List<String> ContentStrs = new ArrayList<String>();
        ContentStrs.add("6");
        ContentStrs.add("2");
        String json = ContactService.SendOpenRequest("0", ContentStrs, "http://port.logistics.example/commOut.ashx");

        //解析json
        JSONObject json1 = null;
        JSONArray jsonarry = null;
        try
        {
            json1 = new JSONObject(json);
            jsonarry = json1.getJSONArray("Table");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        List<String> mylist = new ArrayList<String>();

        //遍历json
        if (jsonarry!=null) {
            for (int i = 0; i < jsonarry.length(); i++) {
                JSONObject obj = jsonarry.getJSONObject(i);
                String title = obj.getString("NEWS_TITLE");
                mylist.add(title);
            }

            int size = mylist.size();

            xiaoxi = new String[size];

            //添加到数组
            for (int i = 0; i < size; i++) {
                xiaoxi[i] = mylist.get(i);
            }
        }
    }

    //Handler
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Created while the activity is constructed, so this Handler is tied to the main
            // looper and its view updates run on the UI thread.
            if (msg.what == NEWS_MESSAGE_TEXTVIEW) {
                // The counter is incremented before use, so the first tick shows element 1, and
                // the modulo keeps the index in range. With 3 titles the ticks show 1, 2, then 3 %
                // 3 = 0, after which index is reset to 0 and the cycle repeats.
                index++;
                textSwitcher.setText(xiaoxi[index % xiaoxi.length]);
                if(index==xiaoxi.length) index=0;
            }
        }
    };

    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == NEWS_MESSAGE_TEXTVIEW) {
                // Same rotation as handler, for xinwen and xiayige1 using indexback.
                indexback++;
                xiayige1.setText(xinwen[indexback % xinwen.length]);
                if(indexback==xinwen.length) indexback=0;
            }
        }
    };

    Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == NEWS_MESSAGE_TEXTVIEW) {
                // Same rotation as handler, for huodong and xiayige2 using indexnext.
                indexnext++;
                xiayige2.setText(huodong[indexnext % huodong.length]);
                if(indexnext==huodong.length) indexnext=0;
            }
        }
    };

    /**
     * 判断单号是否正确
     *
     */
    private void getTestSrvInfo3(String tydh) throws JSONException
    {
        //查询
        List<String> ContentStrs = new ArrayList<String>();
        // Request code 33 is followed by the prefixed number from the search box, asking for the
        // rows that match that number.
        ContentStrs.add("33");
        ContentStrs.add(tydh);
        // Called from the search worker thread, which is blocked until the reply arrives.
        String json = ContactService.SendOpenRequest("0", ContentStrs, "http://port.logistics.example/commOut.ashx");

        //解析json
        JSONObject json1 = null;
        JSONArray jsonarry = null;
        try
        {
            json1 = new JSONObject(json);
            jsonarry = json1.getJSONArray("Table");
        } catch (JSONException e)
        {
            e.printStackTrace();
            // An unparseable reply counts as no match, so the UI callback shows the not-found
            // toast.
            matchCount = 0;
        }

        List<String> mylist = new ArrayList<String>();

        //遍历json
        if (jsonarry!=null) {
            // Each row must have an SN field; the SN values are only counted, never used.
            for (int i = 0; i < jsonarry.length(); i++) {
                JSONObject obj = jsonarry.getJSONObject(i);
                String sn = obj.getString("SN");
                mylist.add(sn);
            }

            // matchCount is the row count: 1 opens the detail screen, 0 shows the not-found toast,
            // and 2 or more gets no reaction in the UI callback.
            matchCount = mylist.size();
        }
    }

    /**
     * 解析报文
     *
     */
    private void getTestSrvInfo4() throws JSONException
    {
        //网路图片
        List<String> ContentStrs = new ArrayList<String>();
        // A single-item request with code 5 asks for banner rows; unlike the title fetches there
        // is no second item.
        ContentStrs.add("5");
        String json = ContactService.SendOpenRequest("0", ContentStrs, "http://port.logistics.example/commOut.ashx");

        //解析json
        JSONObject json1 = null;
        JSONArray jsonarry = null;
        try
        {
            json1 = new JSONObject(json);
            jsonarry = json1.getJSONArray("Table");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        //遍历json
        if (jsonarry!=null) {
            for (int i = 0; i < jsonarry.length(); i++) {
                JSONObject obj = jsonarry.getJSONObject(i);
                String bannerImg = obj.getString("BANNER_IMG");
                // Each BANNER_IMG value is a file name appended to a fixed upload path on the same
                // host; a value a.jpg becomes that path followed by a.jpg.
                String bannerUrl = "http://port.logistics.example/UploadFile/common/" + bannerImg;
                // URLs are appended in row order, so the banner shows images in the order the
                // server lists them; if a later row throws, the URLs already added remain and
                // initBanner1 still runs with them.
                arrayList.add(bannerUrl);
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets each ticker thread leave its loop at its next check, after at
        // most one more 3-second sleep and one more message.
        isRunning = false;
        System.out.println("-----onDestroy");
    }

    /**
     * Static so it can be called with any Context; used at startup and before each search.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when a ConnectivityManager exists, there is an active network, it
        // reports isConnected, and its state is CONNECTED; any missing piece yields false.
        if (connectivity != null)
        {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
            {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Banner page holder: initView finds the ImageView for the page view, and updateUI loads the
     * URL string bound to the current position.
     */
    public class NetImageHolderView1 extends Holder<String> {
        private ImageView mImageView;

        public NetImageHolderView1(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // FIT_XY stretches the image to fill the view; it is set once per holder, not on each
            // bind.
            mImageView = (ImageView) itemView.findViewById(R.id.iv_banner1);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(String data) {
            // Glide loads the URL asynchronously against the page's context, center-crops it,
            // bypasses the memory cache and keeps both original and transformed images on disk
            // (DiskCacheStrategy.ALL).
            Glide.with(itemView.getContext())
                    .load(data)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImageView);
        }
    }
}
