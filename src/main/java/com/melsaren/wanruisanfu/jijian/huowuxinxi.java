/*
 * Collects the goods details for a shipment and prices them on screen: goods type, piece count,
 * weight, volume, and the delivery, transport and pickup options. When a network is up, four
 * background threads run requests 10 to 13 one after another, filling fields with pickup limits,
 * delivery limits, next-day rates and density bands. Text watchers and spinner listeners recompute
 * the density and call needTHF, needSHF and needDJ, which write the fees and the freight into the
 * views. Confirm checks the form, returns it to the caller with result code 4 and saves it to two
 * preference files, which oldhwxx reads back to refill the form.
 */
package com.melsaren.wanruisanfu.jijian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class huowuxinxi extends Activity {

    /**
     * Goods density, computed as zl / 1000 / tj. needDJ finds the band it falls in, and confirm
     * returns and saves it; it stays 0.0 until a weight and a nonzero volume are both entered.
     */
    double md;
    String jianshu;
    /**
     * Codes set by the option spinners: jhfs "01" for 自提 and "02" for 直送, ysfs "02" for 普件 and
     * "01" for 次日达, jjfs "02" for 网点自寄 and "01" for 上门提货. They go to the caller as they are, and
     * are turned into spinner indices for saving.
     */
    String jhfs;
    String ysfs;
    String jjfs;
    String khbm;
    String leixing;
    /**
     * Both are null until request 10 succeeds, and while either is null needTHF leaves the pickup
     * fee unchanged.
     */
    String hwzl;//货物资料的货物总量
    String hwtj;//体积
    /**
     * Filled by request 11; needSHF uses them only for 普件.
     */
    String shhwzl;//送货资料的货物总量
    String shhwtj;//体积
    String shf;
    /**
     * Parallel arrays from request 13, one entry per density band: lower and upper density bound,
     * list rate and its basis, volume flag, volume rate and its basis. qsmd stays null until they
     * load, and needDJ skips band pricing while it is null.
     */
    String[] qsmd;
    String[] jzmd;
    String[] bjz;
    String[] bjjffs;
    String[] pjsftj;
    String[] pjtj;
    String[] tjjffs;
    String pjyf;
    String crdyf;
    /**
     * Weight rate, volume rate and delivery fee from request 12, used when sftj is 1. The "0"
     * start values let needDJ and needSHF parse them before the request returns.
     */
    String tjzl = "0";
    String tjtj = "0";
    String tjshf = "0";
    /**
     * Raw texts of the weight and volume fields, which may be "" or ".". Confirm checks, returns
     * and saves these, not zl1 and tj1.
     */
    String zhongliang1;
    String tijil;
    String pjtj1;
    String pjbjz;//如果传进来状态是“0”，则按照标价来算，此时的标价就是要显示的单价
    String pjbjjffs;
    String pjtjjffs;
    /**
     * Last unit price and freight from needDJ. When no density band matches, they keep their
     * previous values and are shown again.
     */
    String showDJ;
    String showYF;
    /**
     * Charging basis, "01" by weight and "02" by volume. Only the band branch of needDJ or oldhwxx
     * sets it, so it stays null if neither runs.
     */
    String jsfs;
    ImageView imageView11 = null;
    int sftj;//是否进行体积计算 0：未进行体积计算. 1：进行体积计算
    /**
     * isTH is true for 上门提货, isSH for 直送 and isPJ for 普件. Each is set by its spinner and picks the
     * branch taken in the fee methods.
     */
    boolean isTH = false;
    boolean isSH = false;
    boolean isPJ = false;
    /**
     * Last usable volume and weight texts. Starting at "0" lets the fee methods parse them before
     * anything is typed, and the watchers never store "" or "." here.
     */
    String tj1 = "0";
    String zl1 = "0";
    double tj;
    double zl;
    /**
     * Pickup fee from request 10, shown only when the weight and the volume are both under the
     * limits.
     */
    String srcthf = "0";
    /**
     * Next-day weight and volume rates from request 12, used by needDJ when sftj is not 1.
     */
    String crdshhwzl = "0";
    String crdshhwtj = "0";

    /**
     * Next-day delivery fee for sftj other than 1, and the next-day minimum freight. crdzdxj goes
     * through Integer.parseInt, so it must be whole-number text.
     */
    String crdshf = "0";
    String crdzdxj = "0";
    /**
     * Band minimum freight, read from the first row of request 13 and also parsed as an integer.
     */
    String pjzdxj;
    /**
     * 普件 delivery fee from request 11, shown under the same under-the-limits rule as the pickup
     * fee.
     */
    String srcshf = "0";
    /**
     * Spinner-index codes built on confirm and saved. beizhu1 is set only in the last case of the
     * type mapping.
     */
    String lx1 = null;
    String jhfs1 = null;
    String ysfs1 = null;
    String jjfs1 = null;
    String beizhu1 = null;

    TextView tihuofei, songhuofei, danjia, yunfei;
    private Spinner spinner2, spinner3, spinner4, spinner5;
    private EditText zhongliang, tiji, midu, jianshu1, beizhu;
    private Button queren;
    private ArrayAdapter<String> adapter2, adapter3, adapter4, adapter5;
    /**
     * Threads for requests 10 to 13. Each later thread joins the one before it, so the requests
     * run one at a time in that order.
     */
    Thread t1;
    Thread t2;
    Thread t3;
    Thread t4;

    /**
     * sp holds the form values and fees, and splx holds the type index and remark.
     */
    private SharedPreferences sp,splx;


    /**
     * Binds the views, starts the rate requests when a network is up, fills the spinners and
     * attaches every listener before calling oldhwxx, so restored values pass through the same
     * listeners as typed ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huowuxinxi);
        khbm = ((MyApplication) getApplication()).getKhbm();

        tihuofei = (TextView) findViewById(R.id.tihuofei);
        songhuofei = (TextView) findViewById(R.id.songhuofei);
        danjia = (TextView) findViewById(R.id.danjia);
        yunfei = (TextView) findViewById(R.id.yunfei);
        spinner3 = (Spinner) findViewById(R.id.spinner3);
        spinner4 = (Spinner) findViewById(R.id.spinner4);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner5 = (Spinner) findViewById(R.id.spinner5);

        zhongliang = (EditText) findViewById(R.id.editText2);
        queren = (Button) findViewById(R.id.button2);
        tiji = (EditText) findViewById(R.id.editText3);
        midu = (EditText) findViewById(R.id.editText4);
        jianshu1 = (EditText) findViewById(R.id.editText5);
        beizhu = (EditText) findViewById(R.id.editText1);
        // Without a connection no request starts: the limits stay null and the rates stay "0", so
        // the fee methods show zeros or leave their views as they are.
        if (isNetworkAvailable(huowuxinxi.this)) {
            // Request 10 with the pickup address code fills hwzl, hwtj and srcthf.
            t1 = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MyApplication myApplication = (MyApplication) huowuxinxi.this.getApplication();
                        getTestSrvInfo("0001", myApplication.getKhbm(), myApplication.getDzbm());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

            });
            t2 = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // join returns once t1 has ended, however it ended, so a failed request
                        // does not stop this one.
                        t1.join();
                        MyApplication myApplication = (MyApplication) huowuxinxi.this.getApplication();
                        // Request 11 uses the delivery address code and fills shhwzl, shhwtj and
                        // srcshf.
                        getTestSrvInfo1("0001", myApplication.getKhbm(), myApplication.getShdzbm());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            t3 = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        t2.join();
                        MyApplication myApplication = (MyApplication) huowuxinxi.this.getApplication();
                        // Request 12 fills sftj, the next-day rates, both delivery fees and
                        // crdzdxj.
                        getTestSrvInfo2("0001", myApplication.getKhbm(), "010101", myApplication.getShdzbm());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            });
            t4 = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        t3.join();
                        MyApplication myApplication = (MyApplication) huowuxinxi.this.getApplication();
                        // Request 13 fills the density band arrays and pjzdxj.
                        getTestSrvInfo3("0001", myApplication.getKhbm(), "010101", myApplication.getShdzbm());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            });
            // All four threads start at once, but the joins make their requests run in sequence.
            t1.start();
            t2.start();
            t3.start();
            t4.start();
        } else {
            Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }

        // The item order of each list is fixed, because confirm saves indices into these lists and
        // oldhwxx passes them to setSelection.
        adapter5 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getDataSource5());
        adapter4 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getDataSource4());
        adapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getDataSource3());
        adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getDataSource2());

        spinner3.setAdapter(adapter3);
        spinner4.setAdapter(adapter4);
        spinner2.setAdapter(adapter2);
        spinner5.setAdapter(adapter5);


        // Delivery choice: sets isSH and jhfs, then recomputes the delivery fee.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter<String> ad = (ArrayAdapter<String>) parent.getAdapter();
                if (ad.getItem(position) == "自提") {
                    isSH = false;
                    jhfs = "01";
                }
                if (ad.getItem(position) == "直送") {
                    isSH = true;
                    jhfs = "02";
                }
                needSHF(zl1, shhwzl, tj1, shhwtj);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Transport choice: sets isPJ and ysfs, then recomputes both the delivery fee and the
        // price, because both depend on isPJ.
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter<String> ad = (ArrayAdapter<String>) parent.getAdapter();
                //Pu jian:普件,2 或 0
                if (ad.getItem(position) == "普件") {
                    isPJ = true;
                    ysfs = "02";
                }
                //Ci ri da:次日达，1
                if (ad.getItem(position) == "次日达") {
                    isPJ = false;
                    ysfs = "01";
                }
                needSHF(zl1, shhwzl, tj1, shhwtj);
                // sftj from request 12 picks the rate pair: tjzl and tjtj when it is 1, otherwise
                // crdshhwzl and crdshhwtj. Both text watchers choose the same way.
                if (sftj == 1) {
                    needDJ(zl1, tjzl, tj1, tjtj);
                } else {
                    needDJ(zl1, crdshhwzl, tj1, crdshhwtj);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Pickup choice: sets isTH and jjfs and recomputes only the pickup fee.
        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter<String> ad = (ArrayAdapter<String>) parent.getAdapter();
                if (ad.getItem(position) == "网点自寄") {
                    isTH = false;
                    jjfs = "02";
                }
                if (ad.getItem(position) == "上门提货") {
                    jjfs = "01";
                    isTH = true;
                }
                needTHF(zl1, hwzl, tj1, hwtj);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Goods type: the remark field can be edited only for 其它 and is cleared for any other
        // type, so a remark is never sent with another type.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter<String> ad = (ArrayAdapter<String>) parent.getAdapter();
                leixing = ad.getItem(position);
                if (leixing == "其它") {
                    beizhu.setEnabled(true);

                } else {
                    beizhu.setEnabled(false);

                    beizhu.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only copies the piece count; it plays no part in pricing.
        jianshu1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                jianshu = jianshu1.getText().toString();
            }
        });


        zhongliang.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, or a lone "." typed before the digits, does not change zl1, so
                // the last weight number keeps being used in the fee checks.
                if (!zhongliang.getText().toString().equals("") && !zhongliang.getText().toString().equals(".")) {
                    zl1 = zhongliang.getText().toString();
                }
                // Volume text "0" and "0." is skipped here so the density division is not done
                // while a zero volume is being typed, and "." because it is no number yet.
                if (!tiji.getText().toString().isEmpty() && !zl1.isEmpty() && !zl1.equals("") && !tiji.getText().toString().equals("0") && !tiji.getText().toString().equals("0.") && !tiji.getText().toString().equals(".")) {
                    DecimalFormat df = new DecimalFormat("#0.0000");
                    zl = Double.parseDouble(zl1);
                    tj1 = tiji.getText().toString();
                    tj = Double.parseDouble(tj1);
                    // Example: weight 500 and volume 2 give md = 500 / 1000 / 2 = 0.25, shown as
                    // 0.2500.
                    md = zl / 1000 / tj;
                    midu.setText(String.valueOf(df.format(md)));
                }
                if (zl1.isEmpty() || zl1.equals("")) {
                    Log.i("youcuo", "youcuo");
                }
                // This clears only the density text; md keeps its last value.
                if (zl1.equals("0") || zl1.isEmpty() || tiji.getText().toString().equals("0.")) {
                    midu.setText("");
                }

                // Stores the raw text, which may be "" or ".", for the confirm check.
                zhongliang1 = zhongliang.getText().toString();
                // A weight change can move the goods across a limit or into another density band,
                // so all three fees are recomputed.
                needTHF(zl1, hwzl, tj1, hwtj);
                needSHF(zl1, shhwzl, tj1, shhwtj);
                if (sftj == 1) {
                    needDJ(zl1, tjzl, tj1, tjtj);
                } else {
                    needDJ(zl1, crdshhwzl, tj1, crdshhwtj);
                }
            }
        });
        tiji.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same steps as the weight watcher with the two fields swapped: tj1 keeps the last
                // usable volume text.
                if (!tiji.getText().toString().equals("") && !tiji.getText().toString().equals(".")) {
                    tj1 = tiji.getText().toString();
                }

                // Unlike the weight watcher, this branch also reloads zl1 straight from the weight
                // field.
                if (!zhongliang.getText().toString().isEmpty() && !zhongliang.getText().toString().equals(".") && !tj1.isEmpty() && !tj1.equals("") && !tiji.getText().toString().equals("0") && !tiji.getText().toString().equals("0.") && !tiji.getText().toString().equals(".")) {

                    DecimalFormat df = new DecimalFormat("#0.0000");
                    tj = Double.parseDouble(tj1);
                    zl1 = zhongliang.getText().toString();
                    zl = Double.parseDouble(zl1);
                    md = zl / 1000 / tj;
                    midu.setText(String.valueOf(df.format(md)));
                }
                if (tj1.isEmpty() || tj1.equals("")) {
                    Log.i("youcuo", "youcuo");
                }

                if (tj1.equals("0") || tj1.isEmpty() || tj1.equals("0.")) {
                    midu.setText("");
                }

                tijil = tiji.getText().toString();
                needTHF(zl1, hwzl, tj1, hwtj);
                needSHF(zl1, shhwzl, tj1, shhwtj);
                if (sftj == 1) {
                    needDJ(zl1, tjzl, tj1, tjtj);
                } else {
                    needDJ(zl1, crdshhwzl, tj1, crdshhwtj);
                }
            }

        });
        // Confirm needs a connection again. It validates the form, builds the result bundle and
        // saves the form.
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(huowuxinxi.this)) {
                    // Each of these three is set only by its field's watcher. Restoring saved
                    // values in oldhwxx goes through setText, so an empty restore sets them to "".
                    // A fee left empty (its rates did not load) is refused too: the form adds them.
                    if (jianshu == null || tijil == null || zhongliang1 == null || jianshu.isEmpty() || tijil.isEmpty() || zhongliang1.isEmpty()
                            || yunfei.getText().toString().isEmpty() || tihuofei.getText().toString().isEmpty() || songhuofei.getText().toString().isEmpty()) {
                        Toast.makeText(huowuxinxi.this, "请将信息填写完整!", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其它 requires a remark because the remark replaces the type name in the
                        // result.
                        if (leixing.equals("其它") && beizhu.getText().toString().isEmpty()) {
                            Toast.makeText(huowuxinxi.this, "货物名称为其它，请填写备注！", Toast.LENGTH_SHORT).show();
                        } else {
                            // The result holds the type name (the remark for 其它), the raw field
                            // texts and the fees as shown. Its midu is String.valueOf(md)
                            // unformatted, while the saved copy is cut to four decimals.
                            Bundle bundle = new Bundle();
                            if (leixing.equals("其它")) {
                                bundle.putString("leixing", beizhu.getText().toString());
                            } else {
                                bundle.putString("leixing", leixing);
                            }
                            bundle.putString("jianshu", jianshu);
                            bundle.putString("tiji", tijil);
                            bundle.putString("zhongliang", zhongliang1);
                            bundle.putString("midu", String.valueOf(md));
                            bundle.putString("jsfs", jsfs);
                            bundle.putString("jhfs", jhfs);
                            bundle.putString("ysfs", ysfs);
                            bundle.putString("jjfs", jjfs);
                            bundle.putString("danjia", danjia.getText().toString());
                            bundle.putString("yunfei", yunfei.getText().toString());
                            bundle.putString("thfei", tihuofei.getText().toString());
                            bundle.putString("shfei", songhuofei.getText().toString());
                            // lx1 is the type's position in getDataSource2, from 0 for 服装 to 11
                            // for the last case, so oldhwxx can restore the selection with
                            // setSelection.
                            if (leixing.equals("服装")) {
                                lx1 = "0";
                            } else if (leixing.equals("布料")) {
                                lx1 = "1";
                            } else if (leixing.equals("灯具")) {
                                lx1 = "2";
                            } else if (leixing.equals("五金")) {
                                lx1 = "3";
                            } else if (leixing.equals("磁芯")) {
                                lx1 = "4";
                            } else if (leixing.equals("吊顶")) {
                                lx1 = "5";
                            } else if (leixing.equals("家具")) {
                                lx1 = "6";
                            } else if (leixing.equals("助剂")) {
                                lx1 = "7";
                            } else if (leixing.equals("化纤")) {
                                lx1 = "8";
                            } else if (leixing.equals("橡胶")) {
                                lx1 = "9";
                            } else if (leixing.equals("塑料")) {
                                lx1 = "10";
                            } else {
                                lx1 = "11";
                                beizhu1=beizhu.getText().toString();
                            }
                            // Each code becomes the position of its label in the spinner list: 自提
                            // is item 1 of getDataSource3, 网点自寄 item 1 of getDataSource5, and 普件
                            // item 0 of getDataSource4.
                            if (jhfs.equals("01")) {
                                jhfs1 = "1";
                            } else {
                                jhfs1 = "0";
                            }
                            if (jjfs.equals("02")) {
                                jjfs1 = "1";
                            } else {
                                jjfs1 = "0";
                            }
                            if (ysfs.equals("02")) {
                                ysfs1 = "0";
                            } else {
                                ysfs1 = "1";
                            }
                                // Goods data and goods type are kept in two separate preference
                                // files, and oldhwxx reads both.
                                sp = getSharedPreferences("hwxx", MODE_PRIVATE);
                                splx=getSharedPreferences("splx", MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                SharedPreferences.Editor splxs=splx.edit();
                                splxs.putString("leixing",lx1);
                                splxs.putString("beizhu",beizhu1);
                                edit.putString("zhongliang", zhongliang1);
                                edit.putString("tiji", tijil);
                                edit.putString("jianshu", jianshu);
                                edit.putString("jhfs", jhfs1);
                                edit.putString("jjfs", jjfs1);
                            edit.putString("ysfs", ysfs1);
                            // The saved density is the formatted string, so 0.25 is saved as
                            // 0.2500.
                            DecimalFormat df = new DecimalFormat("#0.0000");
                            edit.putString("midu", String.valueOf(df.format(md)));
                            edit.putString("danjia", danjia.getText().toString());
                            edit.putString("yunfei", yunfei.getText().toString());
                            edit.putString("tihuofei", tihuofei.getText().toString());
                            edit.putString("songhuofei", songhuofei.getText().toString());
                            edit.putString("jsfs", jsfs);
                            // commit writes both files synchronously before the activity finishes.
                            edit.commit();
                            splxs.commit();
                            Intent data = new Intent();
                            data.putExtras(bundle);

                            // Returns the bundle with result code 4, then closes the form.
                            setResult(4, data);

                            huowuxinxi.this.finish();
                        }
                    }
                } else {
                    Toast.makeText(huowuxinxi.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Log.i("dd", "midu:" + midu);
        // Called after every listener is attached. Its setText and setSelection calls run the same
        // watchers as user input, and any exception is only printed.
        try {
            oldhwxx();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The back image closes without setResult, so the caller receives no data.
        imageView11 = (ImageView) findViewById(R.id.back11);
        imageView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                huowuxinxi.this.finish();
            }
        });
    }


    /**
     * Refills the form from the two preference files written on confirm. Missing keys give empty
     * texts and index 0 for every spinner, which selects 服装, 直送, 普件 and 上门提货. Each step has its
     * own try, so one bad value does not stop the rest.
     */
    private void oldhwxx() throws Exception {
        sp = getSharedPreferences("hwxx", MODE_PRIVATE);
        splx=getSharedPreferences("splx", MODE_PRIVATE);
        final String leixing = splx.getString("leixing", "0");
        final String beizhuText=splx.getString("beizhu", "");
        String zhl = sp.getString("zhongliang", "");
        final String tiji1 = sp.getString("tiji", "");
        String jsjs = sp.getString("jianshu", "");
        final String jhfs = sp.getString("jhfs", "0");
        final String jjfs = sp.getString("jjfs", "0");
        final String ysfs = sp.getString("ysfs", "0");
        final String midu1 = sp.getString("midu", "");
        final String danjia1 = sp.getString("danjia", "");
        final String yunfei1 = sp.getString("yunfei", "");
        final String tihuofei1 = sp.getString("tihuofei", "");
        final String songhuofei1 = sp.getString("songhuofei", "");
        final String jsfs=sp.getString("jsfs", "");
        Log.i("aaa", leixing);
        try {
            // Integer.parseInt throws on non-numeric text, and the catch then leaves the current
            // selection.
            spinner2.setSelection(Integer.parseInt(leixing));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            beizhu.setText(beizhuText);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.i("aaa", zhl);
        try {
            // setText runs the weight watcher, which sets zl1 and zhongliang1 and recomputes the
            // density and the fees.
            zhongliang.setText(zhl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("aaa", tiji1);
        try {
            tiji.setText(tiji1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("aaa", jsjs);
        try {
            // Sets jianshu through its watcher. An empty saved value gives "", which fails the
            // confirm check.
            jianshu1.setText(jsjs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("aaa", jhfs);
        try {
            spinner3.setSelection(Integer.parseInt(jhfs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("aaa", jjfs);
        try {
            spinner5.setSelection(Integer.parseInt(jjfs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("aaa", ysfs);
        try {
            spinner4.setSelection(Integer.parseInt(ysfs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("aaa", midu1);
        try {
            // Shows the stored four-decimal density text; md itself is set only by the watchers.
            midu.setText(midu1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The watchers run by the setText calls above have already overwritten these four views.
        // The saved fee texts are put back 300 ms later through a Handler on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("aaa", danjia1);
                try {
                    danjia.setText(danjia1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("aaa", yunfei1);
                try {
                    yunfei.setText(yunfei1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("aaa", tihuofei1);
                try {
                    tihuofei.setText(tihuofei1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("aaa", songhuofei1);
                try {
                    songhuofei.setText(songhuofei1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },300);
        Log.i("aaa", jsfs);
        try {
            // The local parameter shadows the field, so this writes the restored charging basis
            // into the field.
            this.jsfs=jsfs;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pickup fee: 0 when isTH is off; otherwise srcthf only when weight s1 is under s2 × 1000 and
     * volume s3 is under s4, and 0 in any other case. While a limit is null (request 10 not done
     * or failed), the view is left as it was.
     */
    private void needTHF(String s1, String s2, String s3, String s4) {

        if (!isTH) {
            tihuofei.setText("0");
        } else {
            if (s2 == null || s4 == null) {

            } else {
                // Example: limits s2 = "2" and s4 = "5" with weight 1500 and volume 3 give 1500 <
                // 2000 and 3 < 5, so srcthf is shown. A weight of 2000 or a volume of 5 gives 0.
                if ((Double.parseDouble(s1) < (Double.parseDouble(s2)) * 1000) && (Double.parseDouble(s3) < (Double.parseDouble(s4)))) {
                    tihuofei.setText(srcthf);
                } else {
                    tihuofei.setText("0");
                }
            }

        }
    }

    /**
     * Delivery fee: 0 whenever isSH is off. For 次日达 (isPJ off), the flat fee comes from request
     * 12, tjshf when sftj is 1 and crdshf otherwise, with no limit check. For 普件, the same
     * under-the-limits test as needTHF picks srcshf or 0, and null limits leave the view
     * unchanged.
     */
    private void needSHF(String s1, String s2, String s3, String s4) {
        if (!isPJ) {
            if (!isSH) {
                songhuofei.setText("0");
            } else if (sftj == 1) {
                songhuofei.setText(tjshf);
            } else {
                songhuofei.setText(crdshf);
            }
        } else {
            if (!isSH) {
                songhuofei.setText("0");
            } else {
                if (s2 == null || s4 == null) {
                } else {
                    if ((Double.parseDouble(s1) < (Double.parseDouble(s2)) * 1000) && (Double.parseDouble(s3) < (Double.parseDouble(s4)))) {
                        songhuofei.setText(srcshf);
                    } else {
                        songhuofei.setText("0");
                    }
                }
            }
        }
    }

    /**
     * Unit price and freight. For 次日达, it compares weight × weight rate with volume × volume rate
     * and charges the larger; for 普件, it looks md up in the density bands. Freight is rounded to a
     * whole number, then replaced by the minimum price if the unrounded amount is below it.
     */
    private void needDJ(String s1, String s2, String s3, String s4) {
        if (!isPJ) {
            // Example: s1 = 200 and s2 = 0.5 give 100; s3 = 2 and s4 = 40 give 80. Since 100 > 80,
            // the price is 0.5 and the freight 100, or 120 when crdzdxj is "120". A tie takes the
            // volume side.
            if (Double.parseDouble(s1) * Double.parseDouble(s2) > Double.parseDouble(s3) * Double.parseDouble(s4)) {
                showDJ = s2;
                showYF = String.valueOf(Math.round(Double.parseDouble(s1) * Double.parseDouble(s2)));
                if (Double.parseDouble(s1) * Double.parseDouble(s2) < Integer.parseInt(crdzdxj)) {
                    showYF = crdzdxj;
                }
            } else {
                showDJ = s4;
                showYF = String.valueOf(Math.round(Double.parseDouble(s3) * Double.parseDouble(s4)));
                if (Double.parseDouble(s3) * Double.parseDouble(s4) < Integer.parseInt(crdzdxj)) {
                    showYF = crdzdxj;
                }
            }
        } else {
            // Every band is tested and nothing ends the loop, so with overlapping bands the last
            // match wins. With no match, showDJ, showYF and jsfs keep their previous values.
            if (qsmd != null) {
                int length = qsmd.length;
                for (int i = 0; i < length; i++) {
                    //都是左开右闭,如果在此区间，
                    if (Double.parseDouble(qsmd[i]) < md && md <= Double.parseDouble(jzmd[i])) {
                        //1为进行体积计算，
                        if ("1".equals(pjsftj[i])) {
                            // Volume-flagged band: the rate pjtj[i] is multiplied by the weight
                            // when tjjffs[i] is "01" and by the volume otherwise.
                            pjtj1 = pjtj[i];
                            showDJ = pjtj1;
                            //01是按重量算
                            if (tjjffs[i].equals("01")) {
                                // Example: rate 3 and weight 25 give 75; with pjzdxj "100" the
                                // freight shown is 100.
                                showYF = String.valueOf(Math.round(Double.parseDouble(showDJ) * Double.parseDouble(zl1)));
                                //最低限价校验
                                if (Double.parseDouble(showDJ) * Double.parseDouble(zl1) < Integer.parseInt(pjzdxj)) {
                                    showYF = pjzdxj;
                                }
                                jsfs = "01";
                            } else {
                                showYF = String.valueOf(Math.round(Double.parseDouble(showDJ) * Double.parseDouble(tj1)));
                                //最低限价校验
                                if (Double.parseDouble(showDJ) * Double.parseDouble(tj1) < Integer.parseInt(pjzdxj)) {
                                    showYF = pjzdxj;
                                }
                                jsfs = "02";
                            }
                        } else {
                            // Other bands use the list rate bjz[i] with basis bjjffs[i], under the
                            // same weight-or-volume rule.
                            pjbjz = bjz[i];
                            showDJ = pjbjz;
                            if (bjjffs[i].equals("01")) {
                                jsfs = "01";
                                showYF = String.valueOf(Math.round(Double.parseDouble(showDJ) * Double.parseDouble(zl1)));
                                if (Double.parseDouble(showDJ) * Double.parseDouble(zl1) < Integer.parseInt(pjzdxj)) {
                                    showYF = pjzdxj;
                                }
                            } else {
                                jsfs = "02";
                                showYF = String.valueOf(Math.round(Double.parseDouble(showDJ) * Double.parseDouble(tj1)));
                                if (Double.parseDouble(showDJ) * Double.parseDouble(tj1) < Integer.parseInt(pjzdxj)) {
                                    showYF = pjzdxj;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs on every call, so values kept from an earlier call are written again.
        danjia.setText(showDJ);
        yunfei.setText(showYF);
    }

    /**
     * Request 10: sends ["10", typeid, customer code, address code] through
     * ContactService.SendOpenRequest, parses the reply's "Table" array and reads only its first
     * row. It runs on t1, off the main thread. An empty table makes getJSONObject(0) throw
     * JSONException, which leaves hwzl and hwtj null.
     */
    private void getTestSrvInfo(String typeid, String khbh, String dzbm) throws JSONException {

        List<String> list = new ArrayList<>();
        list.add("10");
        list.add(typeid);
        list.add(khbh);
        list.add(dzbm);
        String response = ContactService.SendOpenRequest("0", list, "http://server.example/commOut.ashx");
        // 获取根节点JSON的数据
        JSONArray Table = null;

        try {
            JSONObject jsonObject = new JSONObject(response);
            Table = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            // Rethrown so the thread's catch prints it and the fields keep their old values.
            throw e;
        }

        JSONObject row = Table.getJSONObject(0);
        String hwzl1 = row.getString("HWZL");
        String hwtj1 = row.getString("HWTJ");
        String thf1 = row.getString("THF");
        hwzl = hwzl1;
        hwtj = hwtj1;
        srcthf = thf1;
    }

    /**
     * Request 11: same shape as request 10 but with the delivery address and the SHF column,
     * filling the 普件 delivery limits and fee.
     */
    private void getTestSrvInfo1(String typeid, String khbh, String dzbm) throws JSONException {
        List<String> list = new ArrayList<>();
        list.add("11");
        list.add(typeid);
        list.add(khbh);
        list.add(dzbm);
        String response = ContactService.SendOpenRequest("0", list, "http://server.example/commOut.ashx");
        // 获取根节点JSON的数据
        JSONArray Table = null;

        try {
            JSONObject jsonObject = new JSONObject(response);
            Table = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        JSONObject row = Table.getJSONObject(0);
        String shhwzl1 = row.getString("HWZL");
        String shhwtj1 = row.getString("HWTJ");
        String shf1 = row.getString("SHF");
        shhwzl = shhwzl1;
        shhwtj = shhwtj1;
        srcshf = shf1;
    }

    /**
     * Request 12: adds "010101" as a fifth item before the address and reads one row of next-day
     * pricing. getInt needs SFTJ to be numeric, and the eight fields are assigned only after every
     * read has succeeded.
     */
    private void getTestSrvInfo2(String typeid, String khbm, String jffs, String dzbm) throws JSONException {

        List<String> list = new ArrayList<>();
        list.add("12");
        list.add(typeid);
        list.add(khbm);
        list.add(jffs);
        list.add(dzbm);
        String response = ContactService.SendOpenRequest("0", list, "http://server.example/commOut.ashx");
        // 获取根节点JSON的数据
        JSONArray Table = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            Table = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject row = Table.getJSONObject(0);
        String ZLBZJ = row.getString("ZLBZJ");
        String TJBZJ = row.getString("TJBZJ");
        String BZSHF = row.getString("BZSHF");
        int SFTJ = row.getInt("SFTJ");
        String ZLTJ = row.getString("ZLTJ");
        String TJTJ = row.getString("TJTJ");
        String TJSHF = row.getString("TJSHF");
        String ZDXJ = row.getString("ZDXJ");

        crdshhwzl = ZLBZJ;
        crdshhwtj = TJBZJ;
        crdshf = BZSHF;
        sftj = SFTJ;
        tjzl = ZLTJ;
        tjtj = TJTJ;
        tjshf = TJSHF;
        crdzdxj = ZDXJ;
    }

    /**
     * Request 13: reads each row of "Table" as one density band, gathering the seven columns in
     * lists and then copying them into the parallel arrays, so index i of each array comes from
     * row i.
     */
    private void getTestSrvInfo3(String typeid, String khbm, String jffs, String dzbm) throws JSONException {

        List<String> list = new ArrayList<>();
        list.add("13");
        list.add(typeid);
        list.add(khbm);
        list.add(jffs);
        list.add(dzbm);
        String response = ContactService.SendOpenRequest("0", list, "http://server.example/commOut.ashx");
        // 获取根节点JSON的数据

        JSONArray Table = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            Table = jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        List qsmdList = new ArrayList();
        List jzmdList = new ArrayList();
        List bzjList = new ArrayList();
        List bzjffsList = new ArrayList();
        List sftjList = new ArrayList();
        List tjList = new ArrayList();
        List tjjffsList = new ArrayList();
        for (int i = 0; i < Table.length(); i++) {
            JSONObject row = Table.getJSONObject(i);
            String QSMDBL = row.getString("QSMDBL");
            qsmdList.add(QSMDBL);
            String JZMDBL = row.getString("JZMDBL");
            jzmdList.add(JZMDBL);
            String BZJ = row.getString("BZJ");
            bzjList.add(BZJ);
            String BZJFFS = row.getString("BZJFFS");
            bzjffsList.add(BZJFFS);
            String SFTJ = row.getString("SFTJ");
            sftjList.add(SFTJ);
            String TJ = row.getString("TJ");
            tjList.add(TJ);
            String TJJFFS = row.getString("TJJFFS");
            tjjffsList.add(TJJFFS);
            // The minimum is read from row 0 on every pass. With an empty table, pjzdxj stays
            // unset and the arrays are empty, so needDJ matches no band.
            pjzdxj = Table.getJSONObject(0).getString("ZDXJ");
        }
        // The arrays are replaced only after every row has parsed; a failure inside the loop
        // leaves the previous arrays in place.
        int size = qsmdList.size();
        qsmd = new String[size];
        jzmd = new String[size];
        bjz = new String[size];
        bjjffs = new String[size];
        pjsftj = new String[size];
        pjtj = new String[size];
        tjjffs = new String[size];
        for (int i = 0; i < size; i++) {
            qsmd[i] = (String) qsmdList.get(i);
            jzmd[i] = (String) jzmdList.get(i);
            bjz[i] = (String) bzjList.get(i);
            bjjffs[i] = (String) bzjffsList.get(i);
            pjsftj[i] = (String) sftjList.get(i);
            pjtj[i] = (String) tjList.get(i);
            tjjffs[i] = (String) tjjffsList.get(i);
        }
    }

    /**
     * Positions here are the lx1 codes 0 to 11 saved on confirm, so reordering the items changes
     * what a saved code restores.
     */
    public List<String> getDataSource2() {
        List<String> data = new ArrayList<String>();
        data.add("服装");
        data.add("布料");
        data.add("灯具");
        data.add("五金");
        data.add("磁芯");
        data.add("吊顶");
        data.add("家具");
        data.add("助剂");
        data.add("化纤");
        data.add("橡胶");
        data.add("塑料");
        data.add("其它");
        return data;
    }

    /**
     * Position 1, 自提, matches the saved jhfs "1".
     */
    public List<String> getDataSource3() {
        List<String> data = new ArrayList<String>();
        data.add("直送");
        data.add("自提");
        return data;
    }

    /**
     * Position 0, 普件, matches the saved ysfs "0".
     */
    public List<String> getDataSource4() {
        List<String> data = new ArrayList<String>();
        data.add("普件");
        data.add("次日达");
        return data;
    }

    /**
     * Position 1, 网点自寄, matches the saved jjfs "1".
     */
    public List<String> getDataSource5() {
        List<String> data = new ArrayList<String>();
        data.add("上门提货");
        data.add("网点自寄");
        return data;
    }

    /**
     * True only when an active network exists, reports itself connected and has state CONNECTED. A
     * null ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
}
