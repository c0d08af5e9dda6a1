/*
 * Shows a gift exchange order for one item: the product picture, name and unit points come from
 * the shared MyApplication object, and the buyer's address is first read from the "setting"
 * preferences and can then be replaced by one picked from the address list activity. The plus and
 * minus buttons change the quantity and recompute the total as quantity times unit points.
 * Choosing an address goes through startActivityForResult with code 8, and onActivityResult copies
 * the picked address into MyApplication and the labels. Submitting stores the quantity and total
 * text in MyApplication and hands off to GiftsorderActivity.
 */
package com.melsaren.wanruisanfu.liping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.MyApplication;

public class duihuan2 extends Activity {

    //初始化
    String imageurl,image,jifen,name,dizhi1,dianhua1,xiangxidizhi1,username,quantityText,totalPrice;
    Bundle bundle;
    TextView spname,danjia,dianhua,dizhi,xiangxidizhi,jishu,zongji,tjdindan;
    RelativeLayout select_dizhi;
    ImageView imageView = null,shangping,jia,jian;
    /**
     * Holds the instance set in each onCreate, so it points at the most recently created order
     * screen until another replaces it.
     */
    public static duihuan2 mainActivity=null;
    int quantity;
    byte[] appIcons;
    Bitmap bitmap;
    int panduan;
    /**
     * Unit price in points, parsed once in initview from the unit price label; both quantity
     * buttons multiply it by the new quantity.
     */
    int unitPrice;
    MyApplication myApplication = (MyApplication) this.getApplication();

    //加载数据，初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duihuan2);
        // A missing network only shows a toast here; the screen still loads, and submission checks
        // the network again before going on.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
        bundle = this.getIntent().getExtras();
        mainActivity=this;
        Intent intent2 = new Intent(this,lipinshouhuodizhi.class);
        imageView = (ImageView) findViewById(R.id.back);//返回键
        select_dizhi = (RelativeLayout) findViewById(R.id.select_dizhi);//选择地址
        jia = (ImageView) findViewById(R.id.imageView47);//加1
        jian = (ImageView) findViewById(R.id.imageView48);//减1
        jishu = (TextView) findViewById(R.id.textView79);//显示数量
        tjdindan = (TextView) findViewById(R.id.textView1);//提交订单
        dizhi = (TextView) findViewById(R.id.textView31);//显示用户姓名
        xiangxidizhi = (TextView) findViewById(R.id.textView42);//显示详细地址
        dianhua = (TextView) findViewById(R.id.textView41);//显示电话
        spname = (TextView) findViewById(R.id.textView59);//商品名称
        shangping = (ImageView) findViewById(R.id.imageView43);//商品图片
        zongji = (TextView) findViewById(R.id.textView69);//总计积分
        danjia = (TextView) findViewById(R.id.textView60);//单价积分
        // Must run after the findViewById calls above, since initview writes into these views and
        // attaches the quantity listeners.
        initview();//初始化函数

        //提交订单
        tjdindan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Submission re-checks the network at tap time, because it may have changed since
                // the screen opened.
                if(isNetworkAvailable(duihuan2.this)) {
                        String dianhua1 = dianhua.getText().toString();
                        String dizhi1 = dizhi.getText().toString();
                        String xiangxidizhi1 = xiangxidizhi.getText().toString();
                        String jishu1 = jishu.getText().toString();
                        String zongji1 = zongji.getText().toString();
                        // After initview the name label holds a prompt when no name was saved and
                        // the detail label holds at least the joining space, so the phone label is
                        // the one found empty when no address has been saved or chosen.
                        if (dianhua1.isEmpty()||dizhi1.isEmpty()||xiangxidizhi1.isEmpty()) {
                            Toast.makeText(duihuan2.this, "请选择地址！", Toast.LENGTH_SHORT).show();
                        }else {
                            MyApplication myApplication = (MyApplication)duihuan2.this. getApplication();
                            // Quantity and total are passed as label text, not as numbers; an
                            // address picked from the list was already stored in MyApplication by
                            // onActivityResult.
                            myApplication.setJishu(jishu1);
                            myApplication.setZongji(zongji1);
                            Intent intent = new Intent();
                            intent.setClass(duihuan2.this,GiftsorderActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so going back
                            // from the order screen does not return here.
                            duihuan2.this.finish();
                        }
            }else {
                    Toast.makeText(duihuan2.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ////返回键
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duihuan2.this.finish();
            }
        });

        //选择收货地址
        select_dizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(duihuan2.this, lipinshouhuodizhi.class);
                // Request code 8 pairs with the result code 8 that the address list sets when a
                // row is tapped; onActivityResult checks both.
                startActivityForResult(intent,8);
            }
        });
    }

    //接受传过来的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        //判断是否执行 startActivityForResult()的那个intent方法的返回值result
        if (requestCode == 8 && resultCode == 8) {
            Bundle myBundle = new Bundle();
            myBundle = intent.getExtras();
            dizhi1 = myBundle.getString("dizhi");
            dianhua1 = myBundle.getString("dianhua");
            xiangxidizhi1 = myBundle.getString("xiangxidizhi");
            username = myBundle.getString("username");
            MyApplication myApplication = (MyApplication) getApplication();
            myApplication.setUsername(username);
            myApplication.setDianhua1(dianhua1);
            myApplication.setXiangxidizhi1(xiangxidizhi1);
            myApplication.setDizhi1(dizhi1);
            dizhi.setText(username);
            dianhua.setText("电话："+dianhua1 );
            // The shown detail line joins region and detail with a space, e.g. region A and detail
            // B give "详细地址：A B".
            xiangxidizhi.setText("详细地址："+dizhi1+" "+xiangxidizhi1);

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    //初始化数据
    private void initview(){
        SharedPreferences preferenceSettings = getSharedPreferences("setting", MODE_PRIVATE);
        dizhi.setText(preferenceSettings.getString("shr", "请选择收货地址"));
        dianhua.setText(preferenceSettings.getString("dhxianshi", ""));
        // Both parts fall back to empty strings, so with nothing saved the label shows just the
        // joining space.
        xiangxidizhi.setText(preferenceSettings.getString("dizhi", "")+" "+preferenceSettings.getString("dzxianshi", ""));
        SharedPreferences.Editor editor = preferenceSettings.edit();
        // Clears every key in "setting", not only the four read above, and commits synchronously,
        // so a saved address is shown only on the first load after it was stored.
        editor.clear();
        editor.commit();
        MyApplication myApplication = (MyApplication) this.getApplication();
        shangping.setImageDrawable(myApplication.getLpdrawable());
        spname.setText(myApplication.getLpname());
        danjia.setText(myApplication.getLpjifen());
        // The total starts equal to the unit price, i.e. the price of a single item.
        zongji.setText(myApplication.getLpjifen());
        // Throws NumberFormatException if the gift's points text is not a plain integer, which
        // ends onCreate.
        unitPrice = Integer.parseInt(danjia.getText().toString().trim().toString());
        jia.setOnClickListener(new View.OnClickListener() {//添加数量
            @Override
            public void onClick(View v) {
                // Quantity is re-read from the label on each tap rather than kept between taps,
                // e.g. label 2 with unit price 50 becomes 3 with total 150.
                quantity = Integer.parseInt(jishu.getText().toString().trim().toString());
                if(quantity >= 1) {
                    quantityText = String.valueOf(quantity + 1);
                    jishu.setText(quantityText);

                    Log.i("jisuan","结果："+totalPrice);
                    if (Integer.parseInt(quantityText)>=2){
                        totalPrice = String.valueOf(Integer.parseInt(quantityText) * unitPrice);
                        zongji.setText(totalPrice);
                    }
                }
            }
        });
        jian.setOnClickListener(new View.OnClickListener() {//减少数量
            @Override
            public void onClick(View v) {
                quantity = Integer.parseInt(jishu.getText().toString().trim().toString());
                // Only counts above 1 go down, so the quantity never drops below 1; e.g. label 3
                // with unit price 50 becomes 2 with total 100, while label 1 is left as is.
                if(quantity>1) {
                    quantityText = String.valueOf(quantity - 1);
                    jishu.setText(quantityText);
                    if (Integer.parseInt(quantityText)>=1){
                        totalPrice = String.valueOf(Integer.parseInt(quantityText)* unitPrice);
                        zongji.setText(totalPrice);
                    }
                    Log.i("jisuan","结果："+totalPrice);

                }
            }
        });
    }

    //判断网络
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // 获取网络状态信息
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
