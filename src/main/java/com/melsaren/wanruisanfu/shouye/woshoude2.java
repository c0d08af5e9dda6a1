/*
 * Shows the details of one record whose key "tydh" comes from the launching intent's extras. When
 * a network is connected, a worker thread runs getTestSrvInfo, which fetches the record and copies
 * the first row of its "Table" array into string fields. A posted UI runnable then writes those
 * fields into the labels. The UI runnable runs only after getTestSrvInfo has returned normally, so
 * the fields are always set before they are read. With no network the screen shows a toast and
 * nothing is loaded.
 */
package com.melsaren.wanruisanfu.shouye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class woshoude2 extends Activity {
	ImageView imageView=null;
	/**
	 * Dot and line images for the four status rows; each keeps its layout drawable until its row
	 * is filled.
	 */
	ImageView huangdian1;
	ImageView huangxian1;
	ImageView huangdian2;
	ImageView huangxian2;
	ImageView huangdian3;
	ImageView huangxian3;
	ImageView huangdian4;
	TextView tyrq1;
	TextView tydh1;
	TextView fhr;
	TextView shr;
	TextView fhd1;
	TextView shd1;
	TextView jianshu1;
	TextView dqztms;
	/**
	 * ztsjN1/ztmsN1 are display row N counted from the top; which response slot lands in a row
	 * depends on how many slots are non-empty.
	 */
	TextView ztsj11;
	TextView ztms11;
	TextView ztsj21;
	TextView ztms21;
	TextView ztsj31;
	TextView ztms31;
	TextView ztsj41;
	TextView ztms41;
	/**
	 * Written by getTestSrvInfo on the worker thread and read by the UI runnable only after that
	 * call has returned.
	 */
	String dqztms1;
	String nyr;
	String fhd11;
	String shd11;
	String jianshu;
	/**
	 * ztsj1..4 and ztms1..4 hold the four numbered slots of the response row.
	 */
	String ztsj1;
	String ztms1;
	String ztms2;
	String ztms3;
	String ztms4;
	String ztsj2;
	String ztsj3;
	String ztsj4;

	String tyrq;
	String tydh;
	String tyrmc;
	String shrmc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tydxq_activity);
		Bundle bundle=new Bundle();
		Intent intent=getIntent();
		// The launching intent must carry a "tydh" string; it is the only input to the request.
		bundle=intent.getExtras();

		tyrq1=(TextView)findViewById(R.id.tyrq);
		// Read here, before the thread starts, because getTestSrvInfo sends it as a request
		// parameter.
		tydh=bundle.getString("tydh");

		tydh1=(TextView)findViewById(R.id.tydh);
		fhr=(TextView)findViewById(R.id.fhr);
		shr=(TextView)findViewById(R.id.shr);
		fhd1=(TextView)findViewById(R.id.fhd);
		shd1=(TextView)findViewById(R.id.shd);
		jianshu1=(TextView)findViewById(R.id.jianshu);
		dqztms=(TextView)findViewById(R.id.dqztms);
		ztsj11=(TextView)findViewById(R.id.textView26);
		ztms11=(TextView)findViewById(R.id.textView30);
		ztsj21=(TextView)findViewById(R.id.textView32);
		ztms21=(TextView)findViewById(R.id.textView33);
		ztsj31=(TextView)findViewById(R.id.textView34);
		ztms31=(TextView)findViewById(R.id.textView35);
		ztsj41=(TextView)findViewById(R.id.textView36);
		ztms41=(TextView)findViewById(R.id.textView24);
		huangdian1=(ImageView) findViewById(R.id.imageView24);
		huangxian1=(ImageView)findViewById(R.id.imageView25);
		huangdian2=(ImageView)findViewById(R.id.imageView26);
		huangxian2=(ImageView)findViewById(R.id.imageView27);
		huangdian3=(ImageView)findViewById(R.id.imageView28);
		huangxian3=(ImageView)findViewById(R.id.imageView29);
		huangdian4=(ImageView)findViewById(R.id.imageView30);
		imageView=(ImageView) findViewById(R.id.back);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				woshoude2.this.finish();
			}
		});
		
		if(isNetworkAvailable(this))//如果网络通则进行连接服务器获取信息
        {
        	new Thread(new Runnable(){

    			@Override
    			public void run() {
    		        try {
    					// The request is blocking network I/O, so it runs off the main thread; on
    					// JSONException the run returns and no label is touched.
    					getTestSrvInfo();
    				} catch (JSONException e) {
    					e.printStackTrace();
    					return;
    				}
    		        // View updates must happen on the main thread, so they are posted here after
    		        // every field has been filled.
    		        runOnUiThread(new Runnable(){
    		        	
    		        	public void run(){
    		        		dqztms.setText("当前状态："+dqztms1);
    		        		tyrq1.setText("托运日期："+nyr);
    		        		tydh1.setText("托运单号："+tydh);
    		        		fhr.setText("发货人："+tyrmc);
    		        		shr.setText("收货人："+shrmc);
    		        		// Both values are shown as received, with no prefix text.
    		        		fhd1.setText(fhd11);
    		        		shd1.setText(shd11);
    		        		jianshu1.setText("件数："+jianshu+"件");
    		        		// The four checks run in order, and later ones overwrite the rows set
    		        		// by earlier ones, so the highest-numbered non-empty slot decides the
    		        		// layout. With ztms1 and ztms2 set and ztms3/4 empty, row 1 first gets
    		        		// slot 1, then slot 2, and slot 1 moves to row 2. Rows 3 and 4 keep
    		        		// their layout content.
    		        		if(!ztms1.equals("")){
    		        			huangdian1.setImageResource(R.drawable.huangdian);
    		        			ztsj11.setText(ztsj1);
    		        			ztms11.setText(ztms1);
    		        		}
    		        		if(!ztms2.equals("")){
    		        			huangdian1.setImageResource(R.drawable.huangdian);
    		        			ztsj11.setText(ztsj2);
    		        			ztms11.setText(ztms2);
    		        			huangxian1.setImageResource(R.drawable.huangxian);
    		        			ztsj21.setText(ztsj1);
    		        			huangdian2.setImageResource(R.drawable.huangdian);
    		        			ztms21.setText(ztms1);
    		        			
    		        		}
    		        		if(!ztms3.equals("")){
    		        			huangdian1.setImageResource(R.drawable.huangdian);
    		        			ztsj11.setText(ztsj3);
    		        			ztms11.setText(ztms3);
    		        			huangxian1.setImageResource(R.drawable.huangxian);
    		        			ztsj21.setText(ztsj2);
    		        			huangdian2.setImageResource(R.drawable.huangdian);
    		        			ztms21.setText(ztms2);
    		        			huangxian2.setImageResource(R.drawable.huangxian);
    		        			ztsj31.setText(ztsj1);
    		        			huangdian3.setImageResource(R.drawable.huangdian);
    		        			ztms31.setText(ztms1);
    		        			
    		        		}
    		        		// With all four slots set, rows 1 to 4 show slots 4, 3, 2, 1, and
    		        		// every dot and line gets its drawable.
    		        		if(!ztms4.equals("")){
    		        			huangdian1.setImageResource(R.drawable.huangdian);
    		        			ztsj11.setText(ztsj4);
    		        			ztms11.setText(ztms4);
    		        			huangxian1.setImageResource(R.drawable.huangxian);
    		        			ztsj21.setText(ztsj3);
    		        			huangdian2.setImageResource(R.drawable.huangdian);
    		        			ztms21.setText(ztms3);
    		        			huangxian2.setImageResource(R.drawable.huangxian);
    		        			ztsj31.setText(ztsj2);
    		        			huangdian3.setImageResource(R.drawable.huangdian);
    		        			ztms31.setText(ztms2);
    		        			huangxian3.setImageResource(R.drawable.huangxian);
    		        			ztsj41.setText(ztsj1);
    		        			huangdian4.setImageResource(R.drawable.huangdian);
    		        			ztms41.setText(ztms1);
    		        			
    		        		}
								 
    		        	}
    		        });

    			}
        		
        	}).start();
        }
        else//网络不通则提示
        {
        	// Without a network the labels stay as inflated and no request is sent.
        	Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
        }
        
	

	}

/**
 * Sends "32" and tydh through ContactService.SendOpenRequest and reads row 0 of the "Table" array.
 * It throws JSONException if the reply is not a JSON object, has no "Table" array, has no row 0,
 * or lacks any key read below, because getString throws on an absent key.
 */
private void getTestSrvInfo()  throws JSONException
{
	List<String> paramList = new ArrayList<String>();
	paramList.add("32");
	paramList.add(tydh);
	
	String getJSON=ContactService.SendOpenRequest("0", paramList, "http://port.logistics.example/commOut.ashx");
	JSONArray jsonArray = null;
	 JSONObject jsonObject = null;
	 JSONObject jsonObject_item = null;
		try {
			jsonObject = new JSONObject(getJSON);
			jsonArray= jsonObject.getJSONArray("Table");

		} catch (JSONException e) {
			e.printStackTrace();
			// Rethrown so the caller skips the UI update instead of showing half-filled fields.
			throw e;
		}
	

			jsonObject_item = jsonArray.getJSONObject(0);
			tyrq = jsonObject_item.getString("TYRQ");//托运日期
			// Parsing and re-formatting with the same pattern pads a one-digit month or day to two
			// digits. It also drops any text after the date part, because parse reads only the
			// leading match.
			SimpleDateFormat sdf =   new   SimpleDateFormat( "yyyy/MM/dd" );
			try {
				nyr=sdf.format(sdf.parse(tyrq));
			} catch (ParseException e) {
				// On ParseException nyr keeps its previous value, and the label shows that value.
				e.printStackTrace();
			}   
			dqztms1= jsonObject_item.getString("DQZTMS");
			fhd11= jsonObject_item.getString("GSDMS");
			shd11= jsonObject_item.getString("MDDMS");
			tyrmc= jsonObject_item.getString("TYRMC");
			shrmc= jsonObject_item.getString("SHRMC");
			jianshu= jsonObject_item.getString("SL");
			// All eight slot keys must be present; the UI treats a slot as empty when its ZTMS
			// value equals "".
			ztsj1= jsonObject_item.getString("ZTSJ1");
			ztms1= jsonObject_item.getString("ZTMS1");
			ztsj2= jsonObject_item.getString("ZTSJ2");
			ztms2= jsonObject_item.getString("ZTMS2");
			ztsj3= jsonObject_item.getString("ZTSJ3");
			ztms3= jsonObject_item.getString("ZTMS3");
			ztsj4= jsonObject_item.getString("ZTSJ4");
			ztms4= jsonObject_item.getString("ZTMS4");
   
}
/*一个静态方法来判断当前网络是否已连接*/ 

public static boolean isNetworkAvailable(Context context)  
{    
	    // Returns true only if a ConnectivityManager exists, there is an active network, and that
	    // network reports both isConnected and state CONNECTED; any null along the way gives
	    // false.
	    ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(cManager != null)
	    {
	        NetworkInfo info = cManager.getActiveNetworkInfo();
	        if(info != null && info.isConnected())
	        {
	            if(info.getState() == NetworkInfo.State.CONNECTED)
	            {
	                return true;
	            }
	        }
	    }
	    
	    return false;
}
}
