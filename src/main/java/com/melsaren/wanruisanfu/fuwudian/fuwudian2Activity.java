/*
 * Shows a list of service points loaded from a remote endpoint and lets the user call up to four
 * phone numbers of a chosen point. onCreate starts a worker thread that runs getTestSrvInfo1,
 * which parses the response's "Table" JSON array into parallel String arrays. init then runs on
 * the UI thread: it builds the list rows from those arrays and fills the per-position phone arrays
 * that the item click handler reads. A row click opens a bottom dialog through setDialog and
 * stores that row's numbers in boda1 to boda4, which onClick dials after checking the CALL_PHONE
 * permission.
 */
package com.melsaren.wanruisanfu.fuwudian;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.fuwudianAdapter;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fuwudian2Activity extends Activity implements View.OnClickListener{
    TextView zgsnm;
    TextView zgsdz;
    TextView zgsphone1;
    TextView zgsphone2;
    TextView zgsphone3;
    TextView zgsphone4;
    TextView zgslxr;

    /**
     * Set once by findViewsById; it gets an adapter only when init finds at least one entry.
     */
    private  ListView listView = null;
    private  fuwudianAdapter myAdapter = null;
    /**
     * Rows handed to the adapter, one per entry in server order: an ItemBean3 with leading int 2
     * for the first entry, then ItemBean1 (0) or ItemBean2 (1) for later entries, depending on
     * IS_DHB.
     */
    private List<BaseItem> mData = null;

    /**
     * Parallel arrays with one slot per element of the JSON "Table" array, so index k in every
     * array describes the same service point. They stay null until a response parses fully, and
     * they are written on the worker thread and read in init on the UI thread.
     */
    String[] fname = null;
    String[] fdizhi = null;
    String[] fphone1 = null;
    String[] fphone2 = null;
    String[] flxr1 = null;
    String[] isdhb = null;
    String[] fphone3 = null;
    String[] fphone4 = null;
    String[] flxr2 = null;


    /**
     * Numbers to offer for each list position, filled by init. Slots 3 and 4 are null for
     * dispatch-only rows.
     */
    String[] fphone11 = null;
    String[] fphone21 = null;
    String[] fphone31 = null;
    String[] fphone41 = null;

    /**
     * Numbers of the most recently clicked row; onClick dials these rather than reading the
     * dialog's text.
     */
    String boda1 = null;
    String boda2 = null;
    String boda3 = null;
    String boda4 = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuwudian2);

        MyApplication appContext = (MyApplication) getApplication();
        appContext.setTjfhdztype("0");
        appContext.setTjshdztype("0");

        if(!isNetworkAvailable(fuwudian2Activity.this)){
            Toast.makeText(fuwudian2Activity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        zgsnm = (TextView)findViewById(R.id.textView73);
        zgsdz = (TextView)findViewById(R.id.textView74);
        zgsphone1 = (TextView) findViewById(R.id.fhbdh1);
        zgsphone2 = (TextView) findViewById(R.id.fhbdh2);
        zgsphone3 = (TextView) findViewById(R.id.dhbdh1);
        zgsphone4 = (TextView) findViewById(R.id.sjhm);
        zgslxr = (TextView) findViewById(R.id.sjlxr);
        findViewsById();

        // SendOpenRequest hands back its response as a String, so the call waits on the network,
        // and Android rejects network I/O on the main thread, hence the worker thread.
        if(isNetworkAvailable(this)){
            new Thread(new Runnable(){
                public void run() {
                    try {
                        // A JSONException from a row is caught here and init still runs; fields
                        // are assigned only after every row has parsed, so a bad row leaves fname
                        // null and the list empty.
                        getTestSrvInfo1();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // init and the listener touch views, so they are posted to the UI thread; this
                    // happens even when loading failed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //把数据与UI关联起来
                            init();
                            // Attached even if init returned early; with no adapter the list has
                            // no rows, so the listener never fires.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    // position indexes the phone arrays directly, which is valid
                                    // because init adds exactly one row per entry, in order.
                                    // Showing the dialog before boda1 to boda4 are set is
                                    // harmless, because onClick reads them only after the user
                                    // taps a number.
                                    setDialog(fphone11[position], fphone21[position], fphone31[position], fphone41[position]);
                                    boda1 = fphone11[position];
                                    boda2 = fphone21[position];
                                    boda3 = fphone31[position];
                                    boda4 = fphone41[position];
                                }
                            });

                        }
                    });
                }
            }).start();
        }else{
            Toast.makeText(fuwudian2Activity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    private void findViewsById(){
        listView = (ListView )findViewById(R.id.fuwudian);
    }
    private void init(){

        // Replaced on every call, so a repeated init never adds duplicate rows.
        mData =new ArrayList<BaseItem>();

        // 没有取到数据时不填充列表
        if (fname == null || fname.length == 0) {
            return;
        }

        // The first entry always becomes the ItemBean3 row, whatever its IS_DHB, with unlabelled
        // numbers; its last field joins the fourth number and the second contact, so "A" and "B"
        // give "A B".
        mData.add(new ItemBean3(2, fname[0], fdizhi[0], fphone1[0], fphone2[0], fphone3[0], fphone4[0] + " " + flxr2[0]));

        // Row 0 always offers all four numbers, so phone3 and phone4 are dialable for it.
        fphone11[0] = fphone1[0];
        fphone21[0] = fphone2[0];
        fphone31[0] = fphone3[0];
        fphone41[0] = fphone4[0];
        // Every row after the first is added: as a dispatch-only row unless IS_DHB is "1". The
        // click handler reads the fphone11 to fphone41 arrays by list position, so each entry
        // must give exactly one row for positions and array indices to line up.
        for(int i=1;i<fname.length;i++){
            // Only the exact string "1" counts; "0", "" or " 1" all produce a dispatch-only row.
            if(!isdhb[i].equals("1")){
                fphone11[i] = fphone1[i];
                fphone21[i] = fphone2[i];
                // Left null so setDialog shows blank text for the third and fourth numbers of this
                // row.
                fphone31[i] = null;
                fphone41[i] = null;


                // Each number gets a label prefix, and the mobile number and contact name are
                // joined with one space, e.g. "X" and "Y" give "手机：X Y".
                mData.add(new ItemBean1(0, fname[i], fdizhi[i], "电话："+fphone1[i],"手机："+fphone2[i]+" "+flxr1[i]));
            }else if(isdhb[i].equals("1")){
                fphone11[i] = fphone1[i];
                fphone21[i] = fphone2[i];
                fphone31[i] = fphone3[i];
                fphone41[i] = fphone4[i];

                mData.add(new ItemBean2(1, fname[i], fdizhi[i], "电话："+fphone1[i], "手机："+fphone2[i]+" "+flxr1[i], "电话："+fphone3[i], "手机："+fphone4[i]+" "+flxr2[i]));
            }
        }
        // Reached only when at least one entry exists, because of the early return above.
        myAdapter = new fuwudianAdapter(fuwudian2Activity.this, mData);
        listView.setAdapter(myAdapter);
    }

    /**
     * Fetches service points and fills the field arrays. It must run off the main thread, and it
     * leaves the fields untouched unless every row parses.
     */
    private void getTestSrvInfo1() throws JSONException {
        List<String> params = new ArrayList<String>();
        params.add("26");
        // Sends the single parameter "26" with first argument "0"; the returned text is expected
        // to be a JSON object holding a "Table" array.
        String str = ContactService.SendOpenRequest("0",params,"http://port.service.example/commOut.ashx");

        JSONObject object = null;
        JSONArray jsonArray = null;

        // If the text is not a JSON object or has no "Table" array, the exception is swallowed,
        // jsonArray stays null, and the fields keep their earlier values (null on first load).
        try {
            object = new JSONObject(str);
            jsonArray = object.getJSONArray("Table");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These locals share names with the fphone11 to fphone41 fields and hide them inside this
        // method, which is why the fields are written through this. below.
        List<String> fname1 = new ArrayList<String>();
        List<String> fdizhi1 = new ArrayList<String>();
        List<String> fphone11 = new ArrayList<String>();
        List<String> fphone21 = new ArrayList<String>();
        List<String> flxr11 = new ArrayList<String>();
        List<String> isdhb1 = new ArrayList<String>();
        List<String> fphone31 = new ArrayList<String>();
        List<String> fphone41 = new ArrayList<String>();
        List<String> flxr21 = new ArrayList<String>();


        if(jsonArray != null){
            for(int j = 0; j<jsonArray.length(); j++){
                // getJSONObject and getString throw JSONException when an element or key is
                // missing, ending the method before any field is assigned.
                JSONObject obj =  jsonArray.getJSONObject(j);

                fname1.add(obj.getString("FWD_NAME"));
                fdizhi1.add(obj.getString("FWD_ADDRS"));
                fphone11.add(obj.getString("FWD_PHONE1"));
                fphone21.add(obj.getString("FWD_PHONE2"));
                flxr11.add(obj.getString("FHB_LXR_NAME"));
                isdhb1.add(obj.getString("IS_DHB"));
                fphone31.add(obj.getString("DHB_PHONE1"));
                fphone41.add(obj.getString("DHB_PHONE2"));
                flxr21.add(obj.getString("DHB_LXR_NAME"));

            }

            // An empty "Table" gives zero-length arrays, and init's length check then skips
            // building rows.
            int lg = fname1.size();
            fname = new String[lg];
            fdizhi = new String[lg];
            fphone1 = new String[lg];
            fphone2 = new String[lg];
            flxr1 = new String[lg];
            isdhb = new String[lg];
            fphone3 = new String[lg];
            fphone4 = new String[lg];
            flxr2 = new String[lg];
            // Allocated empty here, because init fills them while building rows.
            this.fphone11 = new String[lg];
            this.fphone21 = new String[lg];
            this.fphone31 = new String[lg];
            this.fphone41 = new String[lg];
            // Copies each list into its array at the same index, keeping the parallel-array
            // alignment.
            for (int k = 0; k < lg; k++) {
                fname[k] = fname1.get(k);
                fdizhi[k] = fdizhi1.get(k);
                fphone1[k] = fphone11.get(k);
                fphone2[k] = fphone21.get(k);
                flxr1[k] = flxr11.get(k);
                isdhb[k] = isdhb1.get(k);
                fphone3[k] = fphone31.get(k);
                fphone4[k] = fphone41.get(k);
                flxr2[k] = flxr21.get(k);
            }
        }
    }

    /**
     * Builds a bottom sheet listing four numbers. Taps on them reach this activity's onClick,
     * which uses boda1 to boda4 set by the item click handler.
     */
    private void setDialog(String phone1, String phone2 , String phone3, String phone4) {
        //创建dialog
        final Dialog dialog = new Dialog(fuwudian2Activity.this, R.style.BottomDialog);
        //拿到Dialog要显示的View对象
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(fuwudian2Activity.this).inflate(R.layout.bottom_fuwudian, null);
        TextView textView1 = (TextView) linearLayout.findViewById(R.id.phone1);
        TextView textView2 = (TextView) linearLayout.findViewById(R.id.phone2);
        TextView textView3 = (TextView) linearLayout.findViewById(R.id.phone3);
        TextView textView4 = (TextView) linearLayout.findViewById(R.id.phone4);
        // Null numbers for dispatch-only rows display as empty text.
        textView1.setText(phone1);
        textView2.setText(phone2);
        textView3.setText(phone3);
        textView4.setText(phone4);
        // Each number view routes to onClick, which switches on the view id.
        linearLayout.findViewById(R.id.phone1).setOnClickListener(this);
        linearLayout.findViewById(R.id.phone2).setOnClickListener(this);
        linearLayout.findViewById(R.id.phone3).setOnClickListener(this);
        linearLayout.findViewById(R.id.phone4).setOnClickListener(this);
        dialog.setContentView(linearLayout);
        //拿到Dialog的Window,修改Window的属性
        Window window = dialog.getWindow();
        //获得Window的属性
        window.setGravity(Gravity.BOTTOM);
        // The window's attributes are edited and written back with setAttributes; changes to the
        // returned object take effect only after that call.
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置lp
        attributes.x = 0;
        attributes.y = 0;
        //获得屏幕宽度
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        //设置宽度
        attributes.width = displayMetrics.widthPixels;
        //出现高度
        linearLayout.measure(0,0);
        attributes.height = linearLayout.getMeasuredHeight();
        // Makes the whole dialog window 60% opaque.
        attributes.alpha = 0.6f;
        window.setAttributes(attributes);
        //show
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The four cases follow one flow and differ only in which boda field they dial. phone3 and
        // phone4 are additionally guarded against null.
        switch (v.getId()){
            case R.id.phone1:
                // Below API 23 there are no runtime permissions; CALL_PHONE is granted at install,
                // so the call is placed directly.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    //1.判断权限
                    int permissionResult = ContextCompat.checkSelfPermission(fuwudian2Activity.this, Manifest.permission.CALL_PHONE);
                    //2.没有权限, 动态申请权限
                    if(permissionResult != PackageManager.PERMISSION_GRANTED){
                        //2.1第一次弹出权限申请悬浮窗口,拒绝之后第二次显示会显示一个说明权限提示框
                        if (ActivityCompat.shouldShowRequestPermissionRationale(fuwudian2Activity.this, Manifest.permission.CALL_PHONE)) {
                            //用户已经拒绝过一次了, 我们给个提示
                            new AlertDialog.Builder(fuwudian2Activity.this)
                                    .setTitle("申请权限")
                                    .setMessage("打电话需要申请电话权限，是否允许?")
                                    .setPositiveButton("取消", null)
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        // The positive button has no listener and only closes the
                                        // prompt; this negative button sends the request with code
                                        // 0, which onRequestPermissionsResult checks.
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            //提交一个申请
                                            ActivityCompat.requestPermissions(fuwudian2Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                                        }
                                    })
                                    .show();
                        } else {
                            //否则直接申请权限
                            ActivityCompat.requestPermissions(fuwudian2Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                        }
                    } else {
                        //用户以前已经授权, 执行打电话功能
                        Intent intent = new Intent();
                        // Reached only when the permission is already held. After a fresh grant
                        // nothing is dialled automatically, so the user must tap the number again.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + boda1));
                        startActivity(intent);
                    }
                } else {
                    // Same ACTION_CALL intent as the granted branch, used on pre-API 23 devices.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + boda1));
                    startActivity(intent);
                }
                break;
            case R.id.phone2:
                // Same permission flow as phone1, dialling boda2.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    //1.判断权限
                    int permissionResult = ContextCompat.checkSelfPermission(fuwudian2Activity.this, Manifest.permission.CALL_PHONE);
                    //2.没有权限, 动态申请权限
                    if(permissionResult != PackageManager.PERMISSION_GRANTED){
                        //2.1第一次弹出权限申请悬浮窗口,拒绝之后第二次显示会显示一个说明权限提示框
                        if (ActivityCompat.shouldShowRequestPermissionRationale(fuwudian2Activity.this, Manifest.permission.CALL_PHONE)) {
                            //用户已经拒绝过一次了, 我们给个提示
                            new AlertDialog.Builder(fuwudian2Activity.this)
                                    .setTitle("申请权限")
                                    .setMessage("打电话需要申请电话权限，是否允许?")
                                    .setPositiveButton("取消", null)
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            //提交一个申请
                                            ActivityCompat.requestPermissions(fuwudian2Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                                        }
                                    })
                                    .show();
                        } else {
                            //否则直接申请权限
                            ActivityCompat.requestPermissions(fuwudian2Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                        }
                    } else {
                        //用户以前已经授权, 执行打电话功能
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + boda2));
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + boda2));
                    startActivity(intent);
                }
                break;
            case R.id.phone3:
                // The third and fourth numbers are null for rows whose IS_DHB is not "1", and this
                // check makes those buttons do nothing. phone1 and phone2 have no such check.
                if(boda3!=null){
                    // Same permission flow as phone1, dialling boda3.
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        //1.判断权限
                        int permissionResult = ContextCompat.checkSelfPermission(fuwudian2Activity.this, Manifest.permission.CALL_PHONE);
                        //2.没有权限, 动态申请权限
                        if(permissionResult != PackageManager.PERMISSION_GRANTED){
                            //2.1第一次弹出权限申请悬浮窗口,拒绝之后第二次显示会显示一个说明权限提示框
                            if (ActivityCompat.shouldShowRequestPermissionRationale(fuwudian2Activity.this, Manifest.permission.CALL_PHONE)) {
                                //用户已经拒绝过一次了, 我们给个提示
                                new AlertDialog.Builder(fuwudian2Activity.this)
                                        .setTitle("申请权限")
                                        .setMessage("打电话需要申请电话权限，是否允许?")
                                        .setPositiveButton("取消", null)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                //提交一个申请
                                                ActivityCompat.requestPermissions(fuwudian2Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                                            }
                                        })
                                        .show();
                            } else {
                                //否则直接申请权限
                                ActivityCompat.requestPermissions(fuwudian2Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                            }
                        } else {
                            //用户以前已经授权, 执行打电话功能
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + boda3));
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + boda3));
                        startActivity(intent);
                    }
                }

                break;
            case R.id.phone4:
                // Same null guard and permission flow as phone3, applied to boda4.
                if(boda4!=null){
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        //1.判断权限
                        int permissionResult = ContextCompat.checkSelfPermission(fuwudian2Activity.this, Manifest.permission.CALL_PHONE);
                        //2.没有权限, 动态申请权限
                        if(permissionResult != PackageManager.PERMISSION_GRANTED){
                            //2.1第一次弹出权限申请悬浮窗口,拒绝之后第二次显示会显示一个说明权限提示框
                            if (ActivityCompat.shouldShowRequestPermissionRationale(fuwudian2Activity.this, Manifest.permission.CALL_PHONE)) {
                                //用户已经拒绝过一次了, 我们给个提示
                                new AlertDialog.Builder(fuwudian2Activity.this)
                                        .setTitle("申请权限")
                                        .setMessage("打电话需要申请电话权限，是否允许?")
                                        .setPositiveButton("取消", null)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                //提交一个申请
                                                ActivityCompat.requestPermissions(fuwudian2Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                                            }
                                        })
                                        .show();
                            } else {
                                //否则直接申请权限
                                ActivityCompat.requestPermissions(fuwudian2Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                            }
                        } else {
                            //用户以前已经授权, 执行打电话功能
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + boda4));
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + boda4));
                        startActivity(intent);
                    }
                }

                break;
            default:
                break;
        }
    }

    //检查网络
    public static boolean isNetworkAvailable(Context context){
        // Returns true only when a manager exists and the active network is both connected and in
        // state CONNECTED; no active network, e.g. in airplane mode, gives false.
        ConnectivityManager manager= (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        if(manager!=null){
            NetworkInfo networkInfo=manager.getActiveNetworkInfo();
            if(networkInfo!=null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED)
                return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // onClick requests permissions only with code 0, so other codes are ignored.
        if(requestCode == 0){
            //说明是上面发出的拨打电话请求
            //判断有没有同意
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(fuwudian2Activity.this, "申请电话权限成功", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(fuwudian2Activity.this, "申请电话权限失败", Toast.LENGTH_LONG).show();
            }
        }
    }



}
