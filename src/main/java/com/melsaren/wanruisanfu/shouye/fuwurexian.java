/*
 * Shows a hotline number; tapping it opens a dialog at the bottom of the screen. The dialog's
 * buttons route back into this activity's onClick. The btn_choose_img button places a direct call,
 * and on Android 6.0 and later it first asks for CALL_PHONE permission. onRequestPermissionsResult
 * only shows a toast, so after the user grants permission they must tap again to call.
 */
package com.melsaren.wanruisanfu.shouye;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;

/**
 * The activity is its own listener, so haoma and both dialog buttons share one onClick that tells
 * them apart by view id.
 */
public class fuwurexian extends AppCompatActivity implements View.OnClickListener{

    ImageView back = null;
    private TextView haoma;
    /**
     * The number is shown in haoma. Both the dial intent and the dialog read it back from haoma's
     * text, not from this field.
     */
    private String haoma1="400-000-0000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuwurexian);
        haoma=(TextView)findViewById(R.id.haoma);
        haoma.setText(haoma1);
        haoma.setOnClickListener(this);

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    @Override
    public void onClick(View v) {
        // btn_open_camera is also routed here but matches neither check, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.haoma:
                setDialog();
                break;
        }
        // 底部窗口中的拨号按钮
        if (v.getId() == R.id.btn_choose_img) {
            // Below API 23, permissions are granted at install, so the call starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        // The positive button carries the cancel label and a null listener, so it
                        // only closes. The negative button carries the confirm label and requests
                        // the permission.
                        new AlertDialog.Builder(this).setTitle("申请权限").setMessage("打电话需要申请电话权限，是否允许?").setPositiveButton("取消", null)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(fuwurexian.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                                    }
                                }).show();
                    } else {
                        // Request code 0 is the only code onRequestPermissionsResult acts on.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                    }
                } else {
                    Intent in = new Intent();
                    in.setAction(Intent.ACTION_CALL);
                    // ACTION_CALL dials at once without the dialer's confirmation step. The URI is
                    // "tel:" followed by haoma's text.
                    in.setData(Uri.parse("tel:" + haoma.getText()));
                    startActivity(in);
                }
            } else {
                Intent in = new Intent();
                in.setAction(Intent.ACTION_CALL);
                in.setData(Uri.parse("tel:" + haoma.getText()));
                startActivity(in);
            }
        }
    }

    private void setDialog()                                                                  //底部上来的窗口
    {
        // A new dialog is built on each tap of the number, and no reference to it is kept.
        Dialog mCameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bottom_fuwurexian, null);
        //初始化视图
        root.findViewById(R.id.btn_choose_img).setOnClickListener(this);
        root.findViewById(R.id.btn_open_camera).setOnClickListener(this);
        // btn_open_camera is cast to a TextView so that it can display the number.
        TextView numberView = (TextView) root.findViewById(R.id.btn_open_camera);
        numberView.setText(haoma.getText());
        //将布局设置给Dialog
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);                                          //设置对话框置于底部
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();                     //获取对话框当前的参值
        lp.x = 0;                                                                         //新位置X坐标
        // With BOTTOM gravity, y is measured upward from the bottom edge of the screen.
        lp.y = 800;                                                                      //新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; //宽度
        // measure(0, 0) passes UNSPECIFIED specs, so the root measures to its natural height,
        // which then becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        // alpha makes the whole dialog window partly transparent, not just its background.
        lp.alpha = 0.6f;                                                                //透明度
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // On success the call is not retried, so the user has to tap the dial button again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "申请电话权限成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "申请电话权限失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
