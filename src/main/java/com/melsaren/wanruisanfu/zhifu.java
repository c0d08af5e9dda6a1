/*
 * Checkout screen for a shipment order. onCreate copies the order fields from the MyApplication
 * global, adds up six fee strings into one total and wires the pay button. A press submits the
 * order on a worker thread, then, if the server answers "1000", starts a WeChat or Alipay payment.
 * Alipay results come back through mHandler, which reports the payment to the server and on
 * success clears the "hwxx" preferences and opens TabJijianActivity. The server helpers pass
 * results to their callers only through instance fields, so each helper runs to completion on the
 * worker thread before the posted runnable or next thread reads those fields.
 */
package com.melsaren.wanruisanfu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.melsaren.wanruisanfu.jijian.TabJijianActivity;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.service.zhifubao.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one order's fields, copied in onCreate, plus the payment parameters that the server
 * helpers fill in and the pay steps read later.
 */
public class zhifu extends Activity {
    ImageView imageView1 = null;
    Button zhifu_2;
    RadioButton weixin; //微信选中框
    RadioButton zhifubao; //支付宝选中框
    Date wlsj; //物流时间
    /**
     * The only message code mHandler acts on; the Alipay worker thread tags its result with it.
     */
    private static final int SDK_PAY_FLAG = 1001;
    private IWXAPI api;
    String zfbmsg;
    String zfbcode;
    String appid;
    String noncestr;
    String prepayid;
    String partnerid;
    String timestamp;
    String package1;
    String sign;
    String zfbpd;//支付宝支付状态
    String sjkddh; //订单号，接收返回值
    String resultCode; //接收订单提交返回值
    String resultMessage; //接收订单提交返回值
    String xdsj;//下单时间
    int id;
    String fhdw;  //发货单位
    String fhbm;  //发货人编码
    String fhdh;  //发货人电话
    String shdw;//收货单位
    String shbm;//收货人编码
    String shdh;//收货人电话
    String hwmc;//货物名称
    String zl;  //重量
    String tj;  //体积
    String md;  //目的
    String js;  //件数
    String jfss; //计费方式
    String jhfs;//交货方式
    String ysfs;//运输方式
    String jjfs;//接交方式
    String dj;  //单价
    String yf;//运费
    String thf;  //提货费
    String shf;  //送货费
    String bjsm;  //保价声明
    String bjsxf; //保价手续费
    String dshk;//代收货款
    String dssxf;  //代收手续费
    String qsdfh; //签收单返还
    String qsdsxf;  //签收单手续费
    String dtzfh;  //代提货费
    String qhsj;//取货时间
    String zysx;//指定货物
    String fkfs;//付款方式
    String fhname;//发货单位
    String shname;//收货单位
    String fhdqjc;//发货人地区简称
    String shdqjc;//收货人地区简称
    String zfzt; //支付状态标志
    String hjyf; //合计运费
    String zftype; //支付方式
    String zfsj; //支付时间
    TextView cs;
    TextView yfzj;// 运费总计
    TextView sfyf; // 实付运费
    /**
     * Sum of the six fee fields, set once in onCreate; the WeChat path sends it in cents.
     */
    Float yfsum;
    int year;
    int month;
    int day;
    String dh1;
    String fhid;
    String fhdjcs;
    String shid;
    String shdjcs;
    String fhdzid; //发货人地址id
    String shdzid;//收货人地址id
    private SharedPreferences sp;
    Thread t1;
    Thread t2;
    Thread t3;
    Thread t4;
    /**
     * One PayReq is created in onCreate and filled again by genPayReq before each send, so it
     * always holds the latest values from getTestSrvInfo11.
     */
    private PayReq req;

    /**
     * Static reference to the latest instance, assigned in onCreate.
     */
    public static zhifu mainActivity;
    //支付宝
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the main thread, so it may show toasts and start activities; any other msg.what
        // is ignored.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	//启动一个子线程来访问网络
             		   new Thread(new Runnable() {
                        	public void run() {
                        		try {
                                	wlsj = new Date(); //获取当前时间
                                	// The time uses hyphens, not colons, so 14:05:09 is sent as
                                	// 14-05-09.
                                	zfsj=dateToString(wlsj ,"yyyy-MM-dd HH-mm-ss");
                                	// Sends the order number stored in MyApplication by the pay
                                	// button path and sets zfbpd from the server's reply code.
                                	getTestSrvInfo10(zfsj); //返回拿到支付宝是否支付成功
								} catch (JSONException e) {
									e.printStackTrace();
								}
                            	runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {                                	
                                       // zfbpd was set on this worker thread before this runnable
                                       // was posted, so it holds this payment's reply.
                                       if(zfbpd.equals("1000"))
                                    	{
                                       // clear removes every key in "hwxx", and commit writes the
                                       // change at once, before the next screen opens.
                                       sp= getSharedPreferences("hwxx", MODE_PRIVATE);
                                       SharedPreferences.Editor editor = sp.edit();   
                                       editor.clear();
                                       editor.commit();
                                    	Intent intentyun1 = new Intent(zhifu.this, TabJijianActivity.class);
                            			startActivity(intentyun1);                          			
                                    	}
                                       else
                                       {
                                    	   Toast.makeText(zhifu.this, "失败", Toast.LENGTH_SHORT).show(); 
                                       }
                                    }
                                  });
                             }

                           }).start(); 
                        // Shown as soon as the worker thread starts, before the server has
                        // confirmed anything.
                        Toast.makeText(zhifu.this,"支付成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表支付失败
                        Toast.makeText(zhifu.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifu);
        cs = (TextView) findViewById(R.id.cs);
        this.mainActivity = this;
        // A failed check only shows a toast; the rest of setup still runs.
        boolean network = isNetworkAvailable(this); //判断网络是否正常
        if (network) {
        } else {
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
        // Values are copied once; later changes in MyApplication are not seen by this screen.
        MyApplication myApp = (MyApplication) getApplication();
        id = myApp.getId();
        fhdw = myApp.getFhdw();
        fhbm = myApp.getFhbm();
        fhdh = myApp.getFhdh();
        shdw = myApp.getShdw();
        shbm = myApp.getShbm();
        shdh = myApp.getShdh();
        hwmc = myApp.getHwmc();
        zl = myApp.getZl();
        tj = myApp.getTj();
        md = myApp.getMd();
        js = myApp.getJs();
        jfss = myApp.getJfss();
        jhfs = myApp.getJhfs();
        ysfs = myApp.getYsfs();
        jjfs = myApp.getJjfs();
        dj = myApp.getDj();
        yf = myApp.getYf();
        thf = myApp.getThf();
        shf = myApp.getShf();
        bjsm= myApp.getBjsm();
        bjsxf = myApp.getBjsxf();
        dshk = myApp.getDshk();
        dssxf = myApp.getDssxf();
        qsdfh = myApp.getQsdfh();
        qsdsxf= myApp.getQsdsxf();
        dtzfh= myApp.getDtzfh();
        qhsj = myApp.getQhsj();
        zysx= myApp.getZysx();
        fkfs= myApp.getFkfs();
        fhname = myApp.getFhname();
        shname = myApp.getShname();
        fhdqjc = myApp.getFhdqjc();
        shdqjc = myApp.getShdqjc();
        fhid = myApp.getFhid();
        fhdjcs = myApp.getFhdjcs();
        shid = myApp.getShid();
        shdjcs = myApp.getShdjcs();
        // Both address ids come from the same getters as fhid and shid, so they hold the same
        // values.
        fhdzid = myApp.getFhid();
        shdzid = myApp.getShid();
        yfzj = (TextView) findViewById(R.id.yfzj);
        sfyf = (TextView) findViewById(R.id.sfyf);
        // Each fee string is parsed as a float, so a null or non-numeric value throws here. For yf
        // "10", thf "2.5" and the rest "0", yfsum is 12.5 and both views show "12.5".
        yfsum= Float.parseFloat(yf)+Float.parseFloat(thf)+Float.parseFloat(shf)+Float.parseFloat(bjsxf)+Float.parseFloat(dssxf)+Float.parseFloat(qsdsxf);
        yfzj.setText(String.valueOf(yfsum)); 
        sfyf.setText(String.valueOf(yfsum));
        imageView1 = (ImageView) findViewById(R.id.back5);
        zhifu_2 = (Button) findViewById(R.id.button4);
        weixin = (RadioButton)findViewById(R.id.weixin);
        zhifubao=(RadioButton)findViewById(R.id.zhifubao);
       
        // 以下两行用来微信支付，接收确认信息并且启动微信支付
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        
        req = new PayReq();
      
        zhifu_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {               	     
                // Checked again at click time, since the connection may have changed since
                // onCreate.
                boolean network = isNetworkAvailable(zhifu.this);  //判断网络是否正常  
                if (network) {
                	zfzt="0"; //0表未付款
                	// Any state where weixin is not checked, including neither button checked,
                	// selects "01".
                	if(weixin.isChecked())
                		zftype="02";//表示使用微信支付
                	else
                		zftype="01";//表示使用支付宝支付
                	zfsj = "";
                	// Reads the displayed total, so hjyf is the same figure as yfsum, but as a
                	// string.
                	hjyf=sfyf.getText().toString();
                	//启动一个子线程来访问网络
          		   new Thread(new Runnable() {
                     	public void run() {
                     		try {
                             	wlsj = new Date(); //获取当前时间
                                year=Integer.parseInt(dateToString(wlsj ,"yyyy"));
                                month=Integer.parseInt(dateToString(wlsj ,"MM"));
                                day=Integer.parseInt(dateToString(wlsj ,"dd"));
                             	xdsj=dateToString(wlsj ,"yyyy-MM-dd HH-mm-ss");
                             	// aa is the century and bb the year within it. bb is an int and is
                             	// not padded, so a year ending in 31 gives "31" but one ending in
                             	// 05 gives "5".
                             	int aa= year/100;
                             	int bb=year-aa*100;
                             	// Only the month is padded. For a year ending in 31, month 7 and
                             	// day 9, dh1 is "A310709".
                             	if (month<10) 
                     			    dh1 = "A" + bb+"0"+month + dateToString(wlsj ,"dd");
                     			else
                     				dh1 = "A" + bb+month + dateToString(wlsj ,"dd");
                             	// Writes back to the fields, so each press adds one more. For
                             	// example "41" becomes "42" on the first press and "43" on the
                             	// next.
                             	fhdjcs =String.valueOf(Integer.parseInt(fhdjcs)+1);
                             	shdjcs = String.valueOf(Integer.parseInt(shdjcs)+1);
                             	// Sets resultCode, resultMessage and sjkddh, which the runnable
                             	// below reads.
                             	getTestSrvInfo(dh1,zfzt,zftype,zfsj,hjyf,xdsj,fhid,fhdjcs,shid,shdjcs);//调用数据  
								} catch (JSONException e) {
									e.printStackTrace();
								}
                         	runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {                          
                                	 // Any code other than "1000" or "1002" produces no feedback
                                	 // at all.
                                	 if(resultCode.equals("1000"))
                                	 {                            	
                                    	  // 获取全局变量
                         				 MyApplication v= (MyApplication)getApplication();
                         				 // The mHandler path later reads this through getWwcddh to
                         				 // report the Alipay payment for this order.
                         				 v.setWwcddh(sjkddh);
                         				 if(zftype.equals("02"))
                         				 {
                         					 //启动微信支付线程
                         					 new Thread(new Runnable() {
                         						 @Override
                         						 public void run() {
                         							 try {
                         								 // Converts the total to cents, to the nearest cent.
                         								 // For example 12.5 becomes 1250.
                         								 getTestSrvInfo11(String.valueOf(Math.round(yfsum * 100)));
                         							 } catch (JSONException e) {
                         								 e.printStackTrace();
                         							 }
                         							 // 跳转到微信支付界面
                         							 runOnUiThread(new Runnable() {
                         								 @Override
                         								 public void run() {
                         									 // genPayReq must run first, because sendPayReq sends
                         									 // whatever req holds.
                         									 genPayReq();
                         									 sendPayReq();
                         								 }
                         							 });
                         						 }
                         					 }).start();
                         				 }
                         				 if(zftype.equals("01"))
                         				 {
                         					 //启动支付宝线程
                         					 new Thread(new Runnable() {
                         						 @Override
                         						 public void run() {
                         							 try {
                         								 // Fills zfbmsg, which is used below as the Alipay
                         								 // order string.
                         								 getTestSrvInfo12(hjyf);
                         							 } catch (JSONException e) {
                         								 e.printStackTrace();
                         							 }
                         							 // payV2 blocks until the user finishes paying, so it
                         							 // runs on its own thread, and the result goes back
                         							 // to the main thread through mHandler.
                         							 new Thread(new Runnable() {
                         								 @Override
                         								 public void run() {
                         									 PayTask alipay = new PayTask(zhifu.this);
                         									 // 调用支付接口，获取支付结果
                         									 Map<String, String> result = alipay.payV2(zfbmsg, true);
                         									 Log.i("dddd", result.toString());
                         									 Message msg = new Message();
                         									 msg.what = SDK_PAY_FLAG;
                         									 msg.obj = result;
                         									 mHandler.sendMessage(msg);
                         								 }
                         							 }).start();
                         						 }
                         					 }).start();
                         				 }
                                	 } 
                                	 else if(resultCode.equals("1002"))
                                	 {
                                		 // Shows the server's own message for code "1002".
                                		 Toast.makeText(zhifu.this, resultMessage, Toast.LENGTH_SHORT).show();
                                	 }
                                	 
                                 }
                               });
                          }

                        }).start(); 
                } else {
                    Toast.makeText(zhifu.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes this screen and returns to the previous one.
                finish();
            }
        });
    }
//最终提交运单信息
    
    private void getTestSrvInfo(String dh1,String zfzt,String zftype,String zfsj,
    		String hjyf, String xdsj,String fhid,String fhdjcs,String shid,String shdjcs) throws JSONException{
        // The request is positional, with action code "106" first. Inserting, removing or
        // reordering entries changes which value the server gets in each slot.
        List<String> savedParams = new ArrayList<String>();
        savedParams.add("106");
        savedParams.add(dh1);      
        savedParams.add(String.valueOf(id));
        savedParams.add(fhdw);
        savedParams.add(fhid);
        savedParams.add(fhdh);
        savedParams.add(shdw);
        // shdzid goes in the slot after the receiver unit, and fhid in the slot after the sender
        // unit.
        savedParams.add(shdzid);
        savedParams.add(shdh);
        savedParams.add(hwmc);
        savedParams.add(zl);
        savedParams.add(tj);
        savedParams.add(md);
        savedParams.add(js);
        savedParams.add(jfss);
        savedParams.add(jhfs);
        savedParams.add(ysfs);
        savedParams.add(jjfs);
        savedParams.add(dj);
        savedParams.add(yf);
        savedParams.add(thf);
        savedParams.add(shf);
        savedParams.add(bjsm);
        savedParams.add(bjsxf);
        savedParams.add(dshk);
        savedParams.add(dssxf);
        savedParams.add(qsdfh);
        savedParams.add(qsdsxf);
        savedParams.add(dtzfh);          
        savedParams.add(qhsj);
        savedParams.add(zysx);
        savedParams.add(fkfs);     
        savedParams.add(zfzt);
        savedParams.add(zftype);
        savedParams.add(zfsj);
        savedParams.add(hjyf);
        savedParams.add(xdsj);
        savedParams.add(fhname);
        savedParams.add(shname);
        savedParams.add(fhdqjc);
        savedParams.add(shdqjc);
        // 获取全局变量
        MyApplication v= (MyApplication)getApplication();
        // The customer code and the pickup date come from MyApplication, not from this screen's
        // fields.
        savedParams.add(v.getKhbm());
        savedParams.add(fhbm);
        savedParams.add(shbm);
        savedParams.add(v.getQhsjnyr());
        // fhid is sent a second time here, followed by both incremented counters and shid.
        savedParams.add(fhid);
        savedParams.add(fhdjcs);
        savedParams.add(shid);
        savedParams.add(shdjcs);
        // Blocks on the network, so callers run it off the main thread.
        String result = ContactService.SendOpenRequest( "0", savedParams, "http://api.example/commIn.ashx");
        JSONArray array=null;
        try {
            JSONObject obj = new JSONObject(result);
            array= obj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the first row of the "Table" array is read.
        JSONObject temp = array.getJSONObject(0);
         String resultMessage = temp.getString("msg");
         String resultCode = temp.getString("code");
         String ddh = temp.getString("ddh");
         // The locals shadow the fields of the same names, so this. is needed to store them for
         // the UI runnable.
         this.resultCode = resultCode;
         this.resultMessage= resultMessage;
         this.sjkddh= ddh;
         
    }

    /**
     * Sends action "38" with two values. msg and code are read from the first row but not stored,
     * so the request is the only effect, apart from a JSONException if a key is missing.
     */
    private void getTestSrvInfo1(String first, String second) throws JSONException{
        List<String> savedParams = new ArrayList<String>();
        savedParams.add("38");
        savedParams.add(first);
        savedParams.add(second);
        String result = ContactService.SendOpenRequest( "0", savedParams, "http://api.example/commIn.ashx");
        JSONArray array=null;
        try {
            JSONObject obj = new JSONObject(result);
            array= obj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject temp = array.getJSONObject(0);
        temp.getString("msg");
        temp.getString("code");
    }
    
    //获得时间
    @SuppressLint("SimpleDateFormat")
    private static Date getWebsiteDatetime(){   
    	    try {   
    	        java.net.URL url = new java.net.URL("http://www.baidu.com");//取得资源对象   
    	        java.net.URLConnection uc = url.openConnection();//生成连接对象   
    	        uc.connect(); //发出连接   
    	        long ld = uc.getDate(); //取得网站日期时间   
    	        java.util.Date date = new java.util.Date(ld); //转换为标准时间对象   
    	        return date;
    	    } catch (MalformedURLException e) {   
    	        e.printStackTrace();   
    	    } catch (IOException e) {   
    	        e.printStackTrace();  
    	    }   
    	    return null;   
    	}  
    
    /**
     * Builds a new formatter on every call, with the default locale and time zone, so the static
     * method holds no shared formatter state.
     */
    public static String dateToString(Date data, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(data);
    }

    /**
     * Returns true only when there is an active network that reports isConnected and whose state
     * is CONNECTED; a null manager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);  //判断网络是否连接状态
        if (manager == null) {
        } else {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;

                }
            }
        }
        return false;
    }
  //建立商户订单号
    private static String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        // Appends nextInt, which may be negative and so begin with "-". The cut to 15 keeps the
        // ten time digits and the next five characters.
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;

    }
    //向服务器获取数据
    private void getTestSrvInfo10(String zfsj) throws JSONException{
        List<String> savedParams = new ArrayList<String>();
        savedParams.add("76");
        MyApplication v= (MyApplication)getApplication();
        savedParams.add(v.getWwcddh());//订单号
        savedParams.add("1");
        savedParams.add(zfsj);
        String result = ContactService.SendOpenRequest( "0", savedParams, "http://api.example/commIn.ashx");
        JSONArray array=null;
        try {
            JSONObject obj = new JSONObject(result);
            array= obj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject temp = array.getJSONObject(0);
        String resultMessage = temp.getString("msg");
        String resultCode = temp.getString("code");
        zfbpd = resultCode;
    }  

    //微信支付链接
    private void getTestSrvInfo11(String je) throws JSONException{
        List<String> savedParams = new ArrayList<String>();
        savedParams.add("物流运费");
        savedParams.add(je);//金额，单位为分
        String result = ContactService.SendOpenRequest( "0", savedParams, "http://api.example/weixinzhifu.ashx");
        JSONArray array=null;
        try {
            JSONObject obj = new JSONObject(result);
            array= obj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject temp = array.getJSONObject(0);
        appid = temp.getString("appid");
        partnerid = temp.getString("partnerid");
        prepayid = temp.getString("prepayid");
        noncestr = temp.getString("noncestr");
        timestamp = temp.getString("timestamp");
        package1 = temp.getString("package");
        sign = temp.getString("sign");
    }
    /**
     * Copies the server-signed values unchanged, since the sign covers them.
     */
    private void genPayReq() {
        req.appId = appid; // 微信开放平台审核通过的应用APPID
        req.partnerId = partnerid; // 微信支付分配的商户号
        req.prepayId = prepayid; // 预支付订单号，app服务器调用“统一下单”接口获取
        req.nonceStr = noncestr; // 随机字符串
        req.timeStamp = timestamp; // 时间戳
        req.packageValue = package1; // 扩展字段
        req.sign = sign; // 签名
    }
    /**
     * Hands req to the WeChat client; nothing here waits for a payment result.
     */
    private void sendPayReq() {
        api.registerApp("WX_APP_ID_PLACEHOLDER");  
        api.sendReq(req);
        Log.i(">>>>>", req.partnerId);
    }
  //向支付宝传信息
    private void getTestSrvInfo12(String xfje) throws JSONException{
        List<String> savedParams = new ArrayList<String>();
        savedParams.add("物流运费数据");
        savedParams.add("物流运费");
        savedParams.add(xfje);
        savedParams.add(getOutTradeNo());
        savedParams.add("http://www.merchant.example/");
        String result = ContactService.SendOpenRequest( "0", savedParams, "http://api.example/alipaysrv.ashx");
        JSONArray array=null;
        try {
            JSONObject obj = new JSONObject(result);
            array= obj.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject temp = array.getJSONObject(0);
        String resultCode = temp.getString("code");
        String resultMessage = temp.getString("msg");
        this.zfbcode = resultCode;
        this.zfbmsg= resultMessage;           
    }
}
