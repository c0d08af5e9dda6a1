/*
 * Collects extra shipping options (a receipt-return type, insured and cash-on-delivery amounts,
 * and a yes/no choice) and shows the fee each one produces. Spinner listeners and text watchers
 * update the fee labels and the string fields as the user edits. The confirm button copies those
 * fields into a result Bundle and into MyApplication. When MyApplication's first-go flag is "1",
 * onCreate refills the views from the saved values, so the screen shows the choices from the last
 * confirm.
 */
package com.melsaren.wanruisanfu.jijian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.melsaren.wanruisanfu.service.MyApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class zengzhifuwu extends Activity {
 private Spinner spinner6,spinner7;//定义两个个下来框
 private ArrayAdapter<String> adapter6,adapter7;//定义两个ArrayAdapter适配器分别于上面个spinner相关联

 /**
  * Entries are in position order, and positions 0, 1 and 2 match the codes "0", "1" and "2" stored
  * in qsd1, so onCreate can restore the spinner from a saved code.
  */
 public List<String> getDataSource6() {	// 获取初始数据源
  List<String> dataList = new ArrayList<String>();
  dataList.add("不需要");
  dataList.add("原件");
  dataList.add("电子件");
  return dataList;
 }
 /**
  * "否" is at position 0 and "是" at 1, matching the dtsfh values "0" and "1" that are passed back
  * to setSelection.
  */
 public List<String> getDataSource7(){
  List<String> dataList = new ArrayList<String>();
  dataList.add("否");
  dataList.add("是");
  return dataList;
 }
 private EditText baojia,daishou;
 private TextView baojia1,daishou1,fanhuan;
 private Button queren;
 /**
  * Raw typed amounts, kept as "0" rather than empty, so the result always carries a number string.
  */
 private String baojia0 ="0";
 private String daishou0 ="0";
 /**
  * qsd is the return fee shown in fanhuan, qsd1 the receipt type code, dtsfh the yes/no code, and
  * baojia2/daishou2 the status words.
  */
 String baojia2, daishou2, dtsfh, qsd1, qsd;
 private int insuredAmount;
 private String insuredAmountStr;
 private int CollectAmount;
 private String CollectAmountStr;


 ImageView imageView12 = null;


 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_zengzhifuwu);
  // This only warns and the screen still loads; the confirm button checks the network again before
  // saving.
  if (!isNetworkAvailable(this)) {
   Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
  }
  spinner6 = (Spinner)findViewById(R.id.spinner6);
  spinner7 = (Spinner)findViewById(R.id.spinner7);
  baojia= (EditText)findViewById(R.id.editText1) ;
  daishou=(EditText)findViewById(R.id.editText2) ;
  baojia1= (TextView) findViewById(R.id.baojia);
  daishou1= (TextView) findViewById(R.id.daishou);
  fanhuan=(TextView)findViewById(R.id.fanhuan);
  queren=(Button)findViewById(R.id.button2);
  adapter6 = new ArrayAdapter<String>
          (this, android.R.layout.simple_spinner_dropdown_item, getDataSource6());
  adapter7 = new ArrayAdapter<String>
          (this, android.R.layout.simple_spinner_dropdown_item, getDataSource7());
  spinner6.setAdapter(adapter6);
  spinner7.setAdapter(adapter7);

  //签收单类型判断
  spinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    ArrayAdapter<String> adapter6 = (ArrayAdapter) parent.getAdapter();
    // The == test matches because the adapter holds the same string literals added in
    // getDataSource6, and identical literals share one instance.
    if (adapter6.getItem(position) == "不需要") {
     qsd="0";
     qsd1="0";
     fanhuan.setText(qsd);
    }
    if (adapter6.getItem(position) == "原件") {
     qsd = "5";
     qsd1 = "1";
     fanhuan.setText(qsd);
    }
    if (adapter6.getItem(position) == "电子件") {
     qsd = "3";
     qsd1 = "2";
     fanhuan.setText(qsd);
    }
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {

   }
  });

 //保价金额输入判断
  baojia.addTextChangedListener(new TextWatcher() {
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {

    // The fee is 0.3% of the amount, with a floor of 5.0. For example, 2000 gives 2000 * 0.3 / 100
    // = 6.0, and 1000 gives 3.0, which is shown as "5.0". An empty box shows "0" and marks the
    // item as not insured.
    insuredAmountStr = baojia.getText().toString();
    if(!insuredAmountStr.isEmpty()){
     insuredAmount = Integer.parseInt(insuredAmountStr);
     DecimalFormat df = new DecimalFormat("#0.0");
     double result = insuredAmount * 0.3 / 100.0;
     if(result>0.0){
      baojia2="已保价";
     }
     if (result >= 5.0) {

      baojia1.setText(String.valueOf(df.format(result))); // 保留一位小数
     }
     else if(result < 5.0){
      baojia1.setText("5.0");

     }
    }
    else if(insuredAmountStr.isEmpty()){

     baojia1.setText("0");
     baojia2="未保价";
    }
    // An empty box is stored as "0".
    baojia0 = baojia.getText().toString();
    if(baojia0.isEmpty()){
     baojia0="0";
    }

   }



   @Override
   public void afterTextChanged(Editable s) {

   }
  });
  //代收货款输入判断
  daishou.addTextChangedListener(new TextWatcher() {
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {

    // The same rule applies at 0.5% with the same 5.0 floor: 3000 gives 15.0, and 400 gives 2.0,
    // which is shown as "5.0".
    CollectAmountStr = daishou.getText().toString();
    if (!CollectAmountStr.isEmpty()) {
     CollectAmount = Integer.parseInt(CollectAmountStr);
     DecimalFormat df = new DecimalFormat("#0.0");
     double result = CollectAmount * 0.5 / 100.0;
     if(result>0.0){
      daishou2="已代收";
     }
     if (result >= 5.0) {
      daishou1.setText(String.valueOf(df.format(result))); // 保留一位小数
     }
     else if (result <5.0){
      daishou1.setText("5.0");
     }
    }
    else if (CollectAmountStr.isEmpty()) {
     daishou1.setText("0");
     daishou2="未代收";
    }
    daishou0 = daishou.getText().toString();
    if(daishou0.isEmpty()){
     daishou0="0";
    }

   }

   @Override
   public void afterTextChanged(Editable s) {

   }
  });

  spinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    ArrayAdapter<String> adapter7 = (ArrayAdapter) parent.getAdapter();
    if(adapter7.getItem(position)=="是"){

     dtsfh="1";

    } else if(adapter7.getItem(position)=="否"){

     dtsfh="0";

    }
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {

   }
  });
  // Setting baojia and daishou fires their watchers, which recompute the fee labels. The following
  // lines then overwrite those labels and the status words with the saved values, so this order
  // must be kept.
  MyApplication myApp= (MyApplication) getApplication();
  if (myApp.getFirstgo1().equals("1")){
   baojia.setText( myApp.getHcbjsum());

   baojia1.setText(myApp.getHcbjsxf());
   daishou.setText(myApp.getHcdssum());
   daishou1.setText(myApp.getHcdssxf());

   // The saved codes are list positions, and the selection listeners derive qsd, qsd1 and dtsfh
   // from them.
   spinner6.setSelection(Integer.parseInt(myApp.getHcqsdtyppe()));
   fanhuan.setText(myApp.getHcqianshoudan());

   spinner7.setSelection(Integer.parseInt(myApp.getJcdtsfh()));

   baojia2=myApp.getHcbaojia();
   daishou2=myApp.getJcdaishou();

  }

  queren.setOnClickListener(new View.OnClickListener() {//保存信息
   public void onClick(View v) {
    // Saving is refused while offline. Setting firstgo1 to "1" makes the next onCreate restore
    // these values, and the Bundle is returned with result code 3.
    if (isNetworkAvailable(zengzhifuwu.this)) {
     Bundle bundle = new Bundle();
     bundle.putString("bjsum", baojia0);
     bundle.putString("bjsxf", baojia1.getText().toString());
     bundle.putString("dssum", daishou0);
     bundle.putString("dssxf", daishou1.getText().toString());
     bundle.putString("qsdtype", qsd1);
     bundle.putString("qianshoudan", qsd);
     bundle.putString("dtsfh", dtsfh);
     bundle.putString("baojia", baojia2);
     bundle.putString("daishou", daishou2);
     MyApplication myApplication = (MyApplication) getApplication();
     myApplication.setHcbjsum(baojia0);
     myApplication.setHcbjsxf(baojia1.getText().toString());
     myApplication.setHcdssum(daishou0);
     myApplication.setHcdssxf(daishou1.getText().toString());
     myApplication.setHcqsdtyppe(qsd1);
     myApplication.setHcqianshoudan(qsd);
     myApplication.setJcdtsfh(dtsfh);
     myApplication.setHcbaojia(baojia2);
     myApplication.setJcdaishou(daishou2);
     myApplication.setFirstgo1("1");
     Intent intent = new Intent();//创建Intent对象
     intent.putExtras(bundle);
     setResult(3, intent);
     finish();
    }else {
     Toast.makeText(zengzhifuwu.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
    }

   }
  });
  imageView12 = (ImageView) findViewById(R.id.back12);
  // Closes without saving, so edits made since the last confirm are not kept.
  imageView12.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {

    zengzhifuwu.this.finish();
   }
  });
 }
 /**
  * Returns true only when the connectivity service exists and the active network reports both
  * isConnected and the CONNECTED state.
  */
 public static boolean isNetworkAvailable(Context context) {
  ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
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
