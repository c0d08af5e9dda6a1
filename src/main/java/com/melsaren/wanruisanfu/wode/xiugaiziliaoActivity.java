/*
 * Lets the signed-in user view and edit their profile: nickname, contact person, email, a one-time
 * birthday and the avatar image. onCreate starts initview, which fetches the profile (request "8")
 * and the avatar on a worker thread and then fills the views on the UI thread. Save sends the text
 * fields (request "9"). If a non-default avatar is shown, it also compresses the file at yhtx and
 * asks the Handler to start an UploadUtil upload; onUploadDone then reports the stored file name
 * (request "75"). Camera and gallery results both feed yhtx. Fields written by worker threads are
 * read later by UI-thread callbacks.
 */
package com.melsaren.wanruisanfu.wode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.service.PictureUtil;
import com.melsaren.wanruisanfu.service.PorterDuffViewImage;
import com.melsaren.wanruisanfu.service.UploadUtil;
import com.melsaren.wanruisanfu.shouye.hdpzActivity2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改资料界面
 * 获取个人用户信息
 * 可修改信息
 */
public class xiugaiziliaoActivity extends Activity implements View.OnClickListener, UploadUtil.OnUploadProcessListener {
    public static final int TO_SELECT_PHOTO = 5;
    /**
     * Written by getTestSrvInfo on the save worker thread and read by the toast posted with
     * runOnUiThread afterwards.
     */
    String resultCode;
    String resultMsg;
    /**
     * Written by getTestSrvInfo3 and also by getTestSrvInfo4; read by the birthday dialog's result
     * toast.
     */
    String birthdayCode;
    String birthdayMsg;
    /**
     * Sent to the Handler to start the avatar upload.
     */
    protected static final int TO_UPLOAD_FILE = 1;
    /**
     * TO_UPLOAD_FILE2 and TO_UPLOAD_FILE3 are startActivityForResult request codes: camera capture
     * and gallery pick respectively.
     */
    protected static final int TO_UPLOAD_FILE2 = 2;
    protected static final int TO_UPLOAD_FILE3 = 3;
    /**
     * The what value that onUploadDone posts, with the response code in arg1 and the server
     * message in obj.
     */
    protected static final int UPLOAD_FILE_DONE = 4;  //上传文件完成
    protected static final int UPLOAD_FILE_DONE1 = 4;
    /**
     * UPLOAD_INIT_PROCESS and UPLOAD_IN_PROCESS are posted by initUpload and onUploadProcess; the
     * Handler's switch has no case for them, so they reach only super.handleMessage.
     */
    private static final int UPLOAD_INIT_PROCESS = 6;    //上传初始化
    private static final int UPLOAD_IN_PROCESS = 7; //上传中
    /**
     * Avatar downloaded by getBitmap in initview; null when the download or decode fails, and then
     * it is still passed to setImageBitmap.
     */
    Bitmap bitmap1;
    TextView yue, jifen;    //余额和积分
    PorterDuffViewImage yhtximg;    //用户头像
    TextView shezhi, baocun;    //设置和保存
    ImageView tx;   //头像
    ImageView back; //返回按钮
    EditText nicheng, lianxiren1, email1;  //昵称，email，联系人
    String nc, lianxiren, email;  //(保存) 昵称，email，联系人
    /**
     * yhtx is the local file the avatar upload reads. It starts as "<id>_touxiang.png" in the
     * external cache directory, which is also the camera's output file; a gallery pick replaces it
     * with the picked image's path. yhsjktx is the remote avatar URL built in getTestSrvInfo1.
     */
    String yhtx, yhsjktx;  //用户头像
    /**
     * Filled by getTestSrvInfo1 on a worker thread. srsj2 stays null until that request succeeds,
     * and the birthday button relies on this.
     */
    String srsj2, jifen2, yue2, nc2, lianxiren2, email2; //生日时间，积分，余额，昵称，联系人，邮箱
    String imgname = null;
    /**
     * Taken from MyApplication in onCreate, before yhtx is built from it.
     */
    int yhid;   //用户ID
    String tyname;

    /**
     * Created during construction of the Activity, which happens on the main thread, so messages
     * are handled there and toUploadFile runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_UPLOAD_FILE:
                    // smallImage is the path that compress returned just before the save click
                    // sent this message.
                    toUploadFile(smallImage);
                    break;
                case UPLOAD_FILE_DONE:
                    String result = "响应码1：" + msg.arg1 + "\n" +
                            "响应信息：" + msg.obj + "\n" +
                            "耗时：" + UploadUtil.getRequestTime() + "秒";
                    break;
            }
            super.handleMessage(msg);
        }
    };
    RelativeLayout xiugaitouxiang;
    /**
     * Path of the compressed avatar produced by compress; set only in the save handler.
     */
    String smallImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaiziliao);
        // yhtximg and tx are bound to the same view id, so the downloaded avatar and a newly taken
        // or picked photo appear in the same ImageView.
        yhtximg = findViewById(R.id.imageView136);
        shezhi = findViewById(R.id.shezhi);
        baocun = findViewById(R.id.baocun);
        nicheng = findViewById(R.id.nicheng1);
        lianxiren1 = findViewById(R.id.lianxiren);
        yue = findViewById(R.id.yhyue);
        jifen = findViewById(R.id.yhjf);
        email1 = findViewById(R.id.email);
        tx = findViewById(R.id.imageView136);
        xiugaitouxiang = findViewById(R.id.xiugaitouxaing);
        xiugaitouxiang.setOnClickListener(this);
        yhid = ((MyApplication) getApplication()).getId();
        // Depends on yhid from the line above. For example, id 42 gives "<external cache
        // dir>/42_touxiang.png".
        yhtx = getExternalCacheDir().getAbsolutePath() + File.separator + yhid + "_touxiang.png";
        initview();
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(xiugaiziliaoActivity.this)) {
                    // Compares the shown drawable's constant state with the default yuantou
                    // drawable. Any image other than the default, including a downloaded avatar,
                    // triggers compression of the file at yhtx and an upload.
                    if (tx.getDrawable().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.yuantou).getConstantState()) {
                        smallImage = compress(yhtx);
                        handler.sendEmptyMessage(TO_UPLOAD_FILE);
                    }
                    // The EditText values are read here on the UI thread and copied into fields
                    // before the worker thread starts, so the worker never touches the views.
                    nc = nicheng.getText().toString();
                    lianxiren = lianxiren1.getText().toString();
                    email = email1.getText().toString();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If the reply cannot be parsed, the worker returns without
                                // showing any toast.
                                getTestSrvInfo(yhid, nc, email, lianxiren);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The code "1000" is tested, but both branches show the
                                    // server's msg text.
                                    if (resultCode.equals("1000")) {
                                        Toast.makeText(xiugaiziliaoActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(xiugaiziliaoActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(xiugaiziliaoActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // srsj2 is still null until initview's profile request has succeeded, so taps
                // before that, or after a failed load, do nothing.
                if (srsj2 == null) {
                    return;
                }
                // Only a stored value of "0" opens the birthday dialog; any other value shows the
                // already-set toast.
                if (srsj2.equals("0")) {
                    final RelativeLayout customView = (RelativeLayout) getLayoutInflater().inflate
                            (R.layout.alertdialog_layout, null);
                    new AlertDialog.Builder(xiugaiziliaoActivity.this)
                            .setTitle("设置您的生日,生日当天签到有福利！")
                            .setView(customView)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int pos) {
                                    EditText year = customView.findViewById(R.id.alertDialog_et);
                                    EditText month = (EditText) customView.findViewById(R.id.alertDialog_et1);
                                    EditText day = (EditText) customView.findViewById(R.id.alertDialog_et2);
                                    int months, days;
                                    // Month and day are parsed only so they can be zero-padded;
                                    // non-numeric input returns, which closes the dialog without
                                    // sending. The year is used exactly as typed.
                                    try {
                                        months = Integer.parseInt(month.getText().toString());
                                        days = Integer.parseInt(day.getText().toString());
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    // Year "1990", month 3 and day 7 give "1990-03-07".
                                    final String srdata = year.getText().toString() + "-" + String.format("%02d", months) + "-" + String.format("%02d", days); //date format
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Sent on a worker thread; a parse failure returns
                                                // without a toast, the same as the save flow.
                                                getTestSrvInfo3(srdata);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (birthdayCode.equals("1000")) {
                                                        Toast.makeText(xiugaiziliaoActivity.this, birthdayMsg, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(xiugaiziliaoActivity.this, birthdayMsg, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .setCancelable(false)
                            .create().show();


                } else {
                    Toast.makeText(xiugaiziliaoActivity.this, "生日已经设置无法再次设置！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    LinearLayout root;
    Dialog mCameraDialog;

    /**
     * 头像选择相关的点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Handles the avatar row and the three buttons of the picker dialog; setDialog registers
        // this Activity as their listener.
        switch (view.getId()) {
            case R.id.xiugaitouxaing:
                setDialog();
                break;
            case R.id.btn_open_camera:
                // From Android M onward, a missing CAMERA permission only triggers a request with
                // code 0. The camera is not launched, so the user must tap again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检查是否有相机权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //请求相机权限
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            // In this rationale dialog the button labelled "确定" is the negative
                            // button, and it is the one that requests the permission.
                            new AlertDialog.Builder(this).setTitle("申请权限").setMessage("拍照需要申请相机权限，是否允许?").setPositiveButton("取消", null)
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            ActivityCompat.requestPermissions(xiugaiziliaoActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                                        }
                                    })
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                        }
                    } else {
                        Intent it = new Intent();
                        it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri.fromFile(new File(yhtx));
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            uri = Uri.fromFile(new File(yhtx));
                        } else {
                            uri = FileProvider.getUriForFile(this, hdpzActivity2.ProviderUtil.getFileProviderName(this), new File(yhtx));
                        }
                        Log.d("xiugaiziliao", uri.toString());
                        it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(it, TO_UPLOAD_FILE2);
                    }
                } else {
                    // Below M, permissions are granted at install time, so the camera is launched
                    // directly.
                    Intent it = new Intent();
                    it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri.fromFile(new File(yhtx));
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        uri = Uri.fromFile(new File(yhtx));
                    } else {
                        uri = FileProvider.getUriForFile(this, hdpzActivity2.ProviderUtil.getFileProviderName(this), new File(yhtx));
                    }
                    Log.d("xiugaiziliao", uri.toString());
                    it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(it, TO_UPLOAD_FILE2);
                }
                break;
            case R.id.btn_choose_img:
                // The gallery pick uses the same pattern: request WRITE_EXTERNAL_STORAGE with code
                // 0 if it is missing, otherwise open the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检查是否有手机存储权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //请求手机存储权限
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            new AlertDialog.Builder(this).setTitle("申请权限").setMessage("拍照需要申请相机权限，是否允许?").setPositiveButton("取消", null)
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            ActivityCompat.requestPermissions(xiugaiziliaoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                        }
                                    })
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, TO_UPLOAD_FILE3);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, TO_UPLOAD_FILE3);
                }
                break;
            case R.id.btn_cancel:
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                break;
        }

    }

    //拍照和相册选择返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture or pick is ignored and the picker dialog stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_UPLOAD_FILE2) {
                //调整大小加载
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight
                // and allocates no pixels.
                BitmapFactory.decodeFile(yhtx, options);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                // Scales so that the larger side ends up near 400 px. For example, 3000x4000 gives
                // 7 and 10, so inSampleSize is 10, which the decoder rounds down to 8. Images
                // under 400 px give 0, which BitmapFactory treats as 1.
                int sampleSizeW = outWidth / 400;
                int sampleSizeH = outHeight / 400;
                options.inSampleSize = Math.max(sampleSizeW, sampleSizeH);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(yhtx, options);
                tx.setImageBitmap(bitmap);
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
            }
            if (requestCode == TO_UPLOAD_FILE3) {
                // Resolves the picked content Uri to a file path through the DATA column and
                // stores it in yhtx, so compress reads the picked image at save time. This image
                // is decoded at full size.
                Uri imageUri = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(imageUri, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);
                yhtx = imagePath;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                tx.setImageBitmap(bitmap);
                c.close();
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
            }
        }

    }

    /**
     * 弹出一个图片选择窗口
     */
    private void setDialog() {
        // Builds a bottom-anchored picker as wide as the screen. Its height comes from measure(0,
        // 0), which is an UNSPECIFIED spec, so the layout reports its natural height.
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xgtx_dialog, null);
        //初始化视图
        root.findViewById(R.id.btn_choose_img).setOnClickListener(this);
        root.findViewById(R.id.btn_open_camera).setOnClickListener(this);
        root.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mCameraDialog.setContentView(root);
        Window window = mCameraDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        params.height = root.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
        //弹出对话框
        mCameraDialog.show();
    }

    /**
     * 设置界面初始化资料
     */
    public void initview() {
        // Without a connection only a toast is shown, and the profile fields stay null.
        if (isNetworkAvailable(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getTestSrvInfo1(yhid);
                        // Must run after getTestSrvInfo1, which sets yhsjktx. If that request
                        // throws, the download is skipped, but the UI update below still runs with
                        // whatever values the fields hold.
                        bitmap1 = getBitmap(yhsjktx);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            yhtximg.setImageBitmap(bitmap1);
                            nicheng.setText(nc2);
                            email1.setText(email2);
                            lianxiren1.setText(lianxiren2);
                            yue.setText(yue2);
                            jifen.setText(jifen2);
                        }
                    });
                }
            }).start();
        } else {
            Toast.makeText(xiugaiziliaoActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Request "9": the list order is interface number, user id, nickname, email, contact. The
     * reply must be an object whose "Table" array holds an object with "msg" and "code"; otherwise
     * a JSONException is rethrown to the caller.
     */
    private void getTestSrvInfo(int yhid, String nc, String email, String lianxi) throws JSONException {
        String testCode = "0";
        List<String> codes = new ArrayList<String>();
        codes.add("9"); //接口编号9
        codes.add(String.valueOf(yhid));    //yhid
        codes.add(nc);   //nc
        codes.add(email);   //email
        codes.add(lianxi);   //lianxiren
        String serverURL = "http://api.service.example/commIn.ashx";
        String response = ContactService.SendOpenRequest(testCode, codes, serverURL);
        JSONArray testData = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            testData = jsonObject.getJSONArray("Table");

        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        // An empty "Table" array also ends in a JSONException, from getJSONObject(0).
        JSONObject innerObject = testData.getJSONObject(0);
        resultMsg = innerObject.getString("msg");
        resultCode = innerObject.getString("code");
    }

    //8获取用户信息
    private void getTestSrvInfo1(int yhid) throws JSONException {
        String testCode = "0";
        List<String> codes = new ArrayList<String>();
        codes.add("8"); //接口编号8
        codes.add(String.valueOf(yhid));
        String serverURL = "http://api.service.example/commOut.ashx";
        String response = ContactService.SendOpenRequest(testCode, codes, serverURL);
        JSONArray testData = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            testData = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject innerObject = testData.getJSONObject(0);
        String nc12 = innerObject.getString("CLIENT_NAME");
        String email12 = innerObject.getString("CLIENT_EMAIL");
        String lianxiren12 = innerObject.getString("RELATER");
        String yue12 = innerObject.getString("BALANCE");
        String srsj12 = innerObject.getString("SRSJ");
        String jf12 = innerObject.getString("INTEGRAL");
        // The avatar URL is a fixed upload folder with the HEAD_IMG file name appended; tyname
        // keeps the bare file name.
        String yhsjktx2 = "http://api.service.example/UploadFile/use_headimage/" + innerObject.getString("HEAD_IMG");
        String tyname1 = innerObject.getString("HEAD_IMG");
        nc2 = nc12;
        email2 = email12;
        lianxiren2 = lianxiren12;
        yue2 = yue12;
        jifen2 = jf12;
        srsj2 = srsj12;
        yhsjktx = yhsjktx2;
        tyname = tyname1;
    }

    /**
     * 网络判断
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when a ConnectivityManager exists, it reports an active network, that
        // network is connected, and its state is CONNECTED. Every other case returns false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Request "53": sends the user id, read again from MyApplication, and the "yyyy-MM-dd" string
     * built in the dialog.
     */
    private void getTestSrvInfo3(String date) throws JSONException {
        String testCode = "0";
        List<String> codes = new ArrayList<String>();
        codes.add("53"); //接口编号53
        codes.add(String.valueOf(((MyApplication) getApplication()).getId())); //yhid
        codes.add(date); //生日
        String serverURL = "http://api.service.example/test.ashx";
        String response = ContactService.SendOpenRequest(testCode, codes, serverURL);
        JSONArray testData = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            testData = jsonObject.getJSONArray("Table");

        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject innerObject = testData.getJSONObject(0);
        birthdayMsg = innerObject.getString("msg");
        birthdayCode = innerObject.getString("code");

    }

    /**
     * Request "75": sends the user id and the file name the upload server returned. Its msg and
     * code go into the same fields the birthday request uses.
     */
    private void getTestSrvInfo4(String filename) throws JSONException {
        String testCode = "0";
        List<String> codes = new ArrayList<String>();
        codes.add("75"); //接口编号75
        codes.add(String.valueOf(((MyApplication) getApplication()).getId())); //yhid
        codes.add(filename); //头像文件名
        String serverURL = "http://api.service.example/commIn.ashx";
        String response = ContactService.SendOpenRequest(testCode, codes, serverURL);
        JSONArray testData = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            testData = jsonObject.getJSONArray("Table");

        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject innerObject = testData.getJSONObject(0);
        birthdayMsg = innerObject.getString("msg");
        birthdayCode = innerObject.getString("code");

    }

    public static class ProviderUtil {
        /**
         * Returns the package name with ".provider" appended.
         */
        public static String getFileProviderName(Context context) {
            return context.getPackageName() + ".provider";
        }
    }

    @Override
    public void onUploadDone(int responseCode, final String message) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
        if (responseCode == 1) {
            // 解析上传后的文件名  更新数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String response = String.valueOf(message);
                        JSONObject innerObject = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            innerObject = jsonObject.getJSONArray("Table").getJSONObject(0);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            throw e;
                        }
                        String filename = innerObject.getString("imgname");
                        getTestSrvInfo4(filename);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Registers this Activity again as listener on the shared UploadUtil instance, then uploads
     * the file under the form field "pic" with one extra parameter, "orderId".
     */
    private void toUploadFile(String yhtx) {
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", "11111");     //上传其他参数
        uploadUtil.uploadFile(
                yhtx,
                "pic",
                "http://api.service.example/yhtxsc.ashx",
                params
       );
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);
    }

    @Override
    public void initUpload(int fileSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }

    /**
     * Blocking download, so it is called only from initview's worker thread. A known content
     * length is used as the buffer size. Any exception, including a non-HTTP URL failing the cast,
     * is caught, and null is returned.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream in;
            in = conn.getInputStream();
            // 未知长度时使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(in, length) : new BufferedInputStream(in);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Null in gives null out. Otherwise it shrinks the image with PictureUtil and writes it as
     * JPEG at quality 40 to "<id>_touxiang.png" in the cache directory, which overwrites the
     * camera's output file, and returns that path. Any exception returns the input path unchanged.
     */
    private String compress(String name) {
        if (name == null) {
            return null;
        } else {
            try {
                new File(name);        //路径转文件
                Bitmap bitmap = PictureUtil.getSmallBitmap(name);   //尺寸压缩
                String filepath1 = getExternalCacheDir().getAbsolutePath() + File.separator;
                //压缩
                FileOutputStream outStream = new FileOutputStream(new File(filepath1, yhid + "_touxiang.png"));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outStream);
                return filepath1+yhid+"_touxiang.png";
            } catch (Exception e) {
                return name;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //成功
                    Toast.makeText(this, "申请权限成功", Toast.LENGTH_LONG).show();
                } else {
                    //失败
                    Toast.makeText(this, "申请权限失败", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
