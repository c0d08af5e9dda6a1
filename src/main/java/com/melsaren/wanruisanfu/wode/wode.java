/*
 * Shows the user's own page. onCreate resets two address-type flags in MyApplication, stores
 * itself in the static wodeActivity and gives each menu row a listener that starts another
 * activity. With a connection, a worker thread calls getTestSrvInfo to fill the avatar URL,
 * balance and points fields, then downloads the avatar with getBitmap, and runOnUiThread puts the
 * results into the views. The activity is also the click listener for the logout row and for the
 * buttons of the bottom dialog built by setDialog. The btn_choose_img button clears the saved
 * iszddenglu entry, starts denglu and finishes this page.
 */
package com.melsaren.wanruisanfu.wode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.service.PorterDuffViewImage;
import com.melsaren.wanruisanfu.shouye.xiazaibangzhu;
import com.melsaren.wanruisanfu.shouyemian.denglu;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wode extends AppCompatActivity implements View.OnClickListener {

    TextView jifen1;//用户可用积分
    TextView yonghuming1;//显示用户名称
    //修改资料
    RelativeLayout xiugaiziliao=null;
    //下载帮助
    RelativeLayout xiazaibangzhu=null;
    //关于我们
    RelativeLayout guanyuwomen=null;
    // 修改密码
    RelativeLayout xiugaimima=null;
    // 我的评价
    RelativeLayout wodepingjia=null;
    // 我的积分
    RelativeLayout wodejifen=null;
    // 地址管理
    RelativeLayout dzgl=null;
    // 我的兑换
    RelativeLayout wodeduihuan=null;
    // 我的订单
    RelativeLayout wodedingdan=null;
    // 退出登录
    RelativeLayout tuichudenglu=null;
    PorterDuffViewImage yhtximg;//用户头像
    Bitmap bitmap1;//用户图片
    String yhsjktx;//用户头像地址
    String yhyue;//用户余额
    String yhjifen;//用户积分
    String yhname1;//用户名称


    /**
     * Reassigned on every onCreate, so it refers to the most recently created instance.
     */
    public static wode  wodeActivity;//设置一个静态变量存储Activity
    Dialog mCameraDialog;//底部弹框
    LinearLayout root;//底部弹框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode);

        //重置发货地址和收货地址类型
        MyApplication setdzy=(MyApplication)getApplication();
        setdzy.setTjfhdztype("0");
        setdzy.setTjshdztype("0");

        wodeActivity=this;//静态变量存储Activity

        yhtximg=(PorterDuffViewImage)findViewById(R.id.iv_personal_icon);//用户头像
        tuichudenglu=(RelativeLayout)findViewById(R.id.tuichudenglu);//退出登录
        // Only the logout row uses the activity's own onClick; every other row gets an anonymous
        // listener below.
        tuichudenglu.setOnClickListener(this);
        xiugaimima=(RelativeLayout)findViewById(R.id.xiugaimima);//修改密码
        guanyuwomen=(RelativeLayout)findViewById(R.id.guanyuwomen);//关于我们
        wodejifen=(RelativeLayout)findViewById(R.id.wodejifen);
        wodedingdan=(RelativeLayout)findViewById(R.id.wodedingdan);
        wodepingjia=(RelativeLayout)findViewById(R.id.wodepinjia);
        dzgl=(RelativeLayout)findViewById(R.id.dizhiguanli);
        wodeduihuan=(RelativeLayout)findViewById(R.id.wodeduihuang);
        xiazaibangzhu=(RelativeLayout)findViewById(R.id.xiazaibangzhu);
        jifen1=(TextView)findViewById(R.id.textView72);
        yonghuming1=(TextView)findViewById(R.id.textView2);
        xiugaiziliao=(RelativeLayout)findViewById(R.id.xiugaiziliao);
        xiugaiziliao.setOnClickListener(new View.OnClickListener(){//监听事件
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(wode.this,xiugaiziliaoActivity.class);
                startActivity(intent);
            }
        });
        xiazaibangzhu.setOnClickListener(new View.OnClickListener(){//监听事件
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(wode.this,xiazaibangzhu.class);
                startActivity(intent);
            }
        });
        guanyuwomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(wode.this,guanyuwomen.class);
                startActivity(intent);
            }
        });
        xiugaimima.setOnClickListener(new View.OnClickListener(){//监听事件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(wode.this,xiugaimima.class);
                startActivity(intent);
            }
        });
        wodejifen.setOnClickListener(new View.OnClickListener(){//监听事件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(wode.this,wodejifen.class);
                startActivity(intent);
            }
        });
        wodedingdan.setOnClickListener(new View.OnClickListener(){//监听事件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(wode.this,wodeddActivity.class);
                startActivity(intent);
            }
        });
        wodeduihuan.setOnClickListener(new View.OnClickListener(){//监听事件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(wode.this,wddhActivity.class);
                startActivity(intent);
            }
        });
        dzgl.setOnClickListener(new View.OnClickListener(){//监听事件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(wode.this,dzglActivity.class);
                startActivity(intent);
            }
        });
        wodepingjia.setOnClickListener(new View.OnClickListener(){//监听事件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(wode.this,wdpjActivity.class);
                startActivity(intent);
            }
        });
        // With no connection only a toast is shown, and the avatar, points and name views keep
        // their layout values.
        if(isNetworkAvailable(wode.this)) {//网络连接判断
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getTestSrvInfo();
                        // getBitmap runs only if getTestSrvInfo returned normally. After a
                        // JSONException, bitmap1 and the text fields stay null.
                        bitmap1 = getBitmap(yhsjktx);//显示头像
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs whether or not loading succeeded, so after a failure the views
                            // are given null values.
                            yhtximg.setImageBitmap(bitmap1);
                            jifen1.setText(yhjifen);
                            yonghuming1.setText(yhname1);
                        }
                    });
                }
            }).start();
        }else{
            Toast.makeText(wode.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    //退出登录及底部弹框按钮的点击处理
    @Override
    public void onClick(View view) {
        // Views are told apart by id. btn_open_camera is also registered in setDialog, but it has
        // no case and falls into default, so it does nothing.
        switch (view.getId()) {
            case R.id.tuichudenglu:
                setDialog();
                break;
            case R.id.btn_cancel:
                if(mCameraDialog!=null){
                    mCameraDialog.dismiss();
                }
                break;
            case R.id.btn_choose_img:
                // Only the iszddenglu key is removed from the saveUserNamePwd preferences, and the
                // other saved entries remain; commit writes synchronously before denglu is
                // started.
                SharedPreferences sp = getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE);
                SharedPreferences.Editor sped = sp.edit();
                sped.remove("iszddenglu");
                sped.commit();
                Intent intent = new Intent();
                intent.setClass(wode.this, denglu.class);
                startActivity(intent);
                finish();
                break;
            default:

                break;
        }
    }

    private void setDialog() {
        // Each call builds a new Dialog and replaces the reference in mCameraDialog; btn_cancel
        // dismisses only the latest one.
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bottom_dialog, null);
        root.findViewById(R.id.btn_choose_img).setOnClickListener(this);
        root.findViewById(R.id.btn_open_camera).setOnClickListener(this);
        root.findViewById(R.id.btn_cancel).setOnClickListener(this);

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) passes UNSPECIFIED specs, so the root reports its natural height. The
        // window takes that height and the full screen width.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();//显示底部弹框
    }

    //请求JSON数据
    private void getTestSrvInfo() throws JSONException {
        // Sends a fixed leading value and the user id from MyApplication, then reads only the
        // first object of the reply's "Table" array.
        List<String> params = new ArrayList<String>();
        params.add("8");
        MyApplication app=(MyApplication)getApplication();
        params.add(String.valueOf(app.getId()));
        String url;
        url="http://api.express.example/commOut.ashx";
        String resultStr = ContactService.SendOpenRequest("0", params, url);
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            jsonArray = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject json = jsonArray.getJSONObject(0);
        // The HEAD_IMG value is appended to a fixed base path to form the avatar URL that
        // getBitmap later opens.
        yhsjktx="http://api.express.example/UploadFile/use_headimage/"+json.getString("HEAD_IMG");
        yhyue=json.getString("BALANCE");
        yhjifen=json.getString("INTEGRAL");
        // The displayed name is taken from MyApplication, not from the server reply.
        yhname1=app.getUsename();
    }

    /**
     *  判断当前网络是否已连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // The same check as in wlxgdzActivity: true only for an active network that is connected
        // and in state CONNECTED.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取网络图片资源
     */
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;

        try
        {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();

            // getContentLength returns -1 when the server sends no length. A buffer size of zero
            // or less makes the BufferedInputStream constructor throw, and the catch below then
            // returns null.
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            // 获得图像的输入流
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, length);

            // decodeStream returns null when the bytes are not a decodable image.
            bm = BitmapFactory.decodeStream(bis);

            bis.close();
            is.close();// 关闭流
        }
        catch (Exception e)
        {
            // Any failure, including a null URL left by a failed profile request or a non-HTTP
            // connection that fails the cast, is logged and gives a null bitmap.
            e.printStackTrace();
        }
        return bm;
    }
}
