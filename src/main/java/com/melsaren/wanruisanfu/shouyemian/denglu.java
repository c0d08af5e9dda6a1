/*
 * A login screen. onCreate clears the "hwxx", "jjshsetting" and "jjsetting" preference files,
 * fills the account fields from the "saveUserNamePwd" file, and restores two checkbox flags. Both
 * the login button and auto-login run getTestSrvInfo on a worker thread, then check loginCode on
 * the UI thread. On code "1000" they save or wipe the stored credentials according to the
 * checkboxes and open TabHostActivity, and in every case they show loginMessage. Auto-login runs
 * at the end of onCreate when the stored flag is "1" and a network is up. getTestSrvInfo passes
 * account data to later screens through MyApplication. Three text views open the zhuce, wangjimima
 * and shoujikuaijiedenglu activities when a network is connected.
 */
package com.melsaren.wanruisanfu.shouyemian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.TabHostActivity;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class denglu extends Activity {
	EditText yh;//用户名
	EditText mm;//密码
	CheckBox checkBox;//记住密码
	CheckBox zidongdl;//自动登录
	Button bt1 = null;
	TextView textView2=null;
	TextView textView5=null;
	TextView textView=null;//注册
	ImageView imageView;
	/**
	 * loginMessage and loginCode are set by getTestSrvInfo on the worker thread and read by the UI
	 * runnable posted after it.
	 */
	String loginMessage = null;//登陆返回的msg信息
	String loginCode = null;//登陆返回的code
	/**
	 * Preference file name holding login_name, login_password, isjizhumima and iszddenglu.
	 */
	private String FILE = "saveUserNamePwd";//保存用户名和密码
	/**
	 * srsj is filled by getTestSrvInfo1; resultMessage and resultCode are filled by
	 * getTestSrvInfo3.
	 */
	String srsj;
	String resultMessage;//返回的msg信息
	String resultCode;//返回的code
	String account;
	String password;
	protected SharedPreferences sp = null;//记录用户名与密码
    protected SharedPreferences sp1 = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_denglu);
		// "hwxx" is emptied every time this screen is created.
		sp1=getSharedPreferences("hwxx", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = sp1.edit();
		editor1.clear();
		editor1.commit();
		// Only a warning; the screen is still set up without a network.
		if(!isNetworkAvailable(denglu.this))//判断网络是否可用 
        {
        	Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();;
    	}
		sp =getSharedPreferences(FILE,Activity.MODE_PRIVATE);
		yh=(EditText)findViewById(R.id.editText1);
		mm=(EditText)findViewById(R.id.editText2);
        // Empty-string defaults leave both fields blank when nothing was saved.
        String name = sp.getString("login_name", "");
        String savedPassword = sp.getString("login_password", "");
        SharedPreferences sp3=getSharedPreferences("jjshsetting", Activity.MODE_PRIVATE);
    	SharedPreferences sp4=getSharedPreferences("jjsetting", Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor2 = sp3.edit();
    	SharedPreferences.Editor editor3 = sp4.edit();
		// Both "jjsetting" and "jjshsetting" are wiped on every creation, just like "hwxx".
		editor3.clear();
		editor3.commit();
		editor2.clear();
		editor2.commit();
        yh.setText(name);
    	mm.setText(savedPassword);
		imageView = (ImageView)findViewById(R.id.imageView);
		textView=(TextView)findViewById(R.id.textView);
		textView2=(TextView)findViewById(R.id.textView2);
		textView5=(TextView)findViewById(R.id.textView5);
		checkBox=(CheckBox)findViewById(R.id.checkBox);
	    zidongdl=(CheckBox)findViewById(R.id.checkBox1);
	    
	    // Flags are stored as "1"; any other value, including the missing-key default "", leaves
	    // the box unchecked.
	    String ss= sp.getString("isjizhumima", "");
	    if(ss.equals("1")){
	    	checkBox.setChecked(true);
		}
	    else
	    	checkBox.setChecked(false);//默认不记住密码
	    String ss1= sp.getString("iszddenglu", "");
	    if(ss1.equals("1")){
	    	zidongdl.setChecked(true);
		}
	    else
	    	zidongdl.setChecked(false);
	    
	    
		bt1 = (Button)findViewById(R.id.button1);
		
		//点击登录按钮
		bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable(denglu.this))//如果网络通则进行连接服务器获取信息
	            {
					// Read on the UI thread before the thread starts; the worker uses these fields
					// rather than the views.
					account = yh.getText().toString().trim();
					password = mm.getText().toString().trim();
					new Thread(new Runnable(){

						@Override
						public void run() {
							// The catch only logs, so the UI runnable still runs. getTestSrvInfo
							// has already reset loginCode to null and loginMessage to the
							// network-error text, so a failed parse takes the else branch and
							// shows that text.
							try {
								getTestSrvInfo(account, password);;
							} catch (JSONException e) {
								e.printStackTrace();
							}
							runOnUiThread(new Runnable(){
					        	 
					        	public void run(){
					        		// "1000".equals(...) is false for a null loginCode, so no null
					        		// check is needed.
					        		if("1000".equals(loginCode))//登录正确
									{
										//记住密码
										if((checkBox.isChecked())) {
											SharedPreferences.Editor editor = sp.edit();
											editor.putString("login_name", yh.getText().toString());
											editor.putString("login_password", mm.getText().toString());
											editor.putString("isjizhumima", "1");
										if((zidongdl.isChecked())) {
											editor.putString("iszddenglu", "1");
										}
											editor.commit();
											Intent intent1=new Intent();
											intent1.setClass(denglu.this,TabHostActivity.class);
											startActivity(intent1);
											Toast.makeText(denglu.this, loginMessage, Toast.LENGTH_SHORT).show();
										}
										else if(!(checkBox.isChecked())) {
											SharedPreferences.Editor editor = sp.edit();
											editor.clear();
							                editor.commit();
											Intent intent1=new Intent();
											intent1.setClass(denglu.this,TabHostActivity.class);
											startActivity(intent1);
											Toast.makeText(denglu.this, loginMessage, Toast.LENGTH_SHORT).show();
										}
										}
					        		else
									{
										//弹出显示错误信息
										Toast.makeText(denglu.this, loginMessage, Toast.LENGTH_SHORT).show();
									}		
					        	}
							});
							
						}
						
					}).start();
	            }
	            else//网络不通则提示
	            {
	            	Toast.makeText(denglu.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
	            }
			}
			
		});
		
		//自动登录
		if(isNetworkAvailable(denglu.this)&&(ss1.equals("1")))//如果网络通且自动登录则进行连接服务器获取信息
        {
			account = yh.getText().toString().trim();
			password = mm.getText().toString().trim();
			new Thread(new Runnable(){

				@Override
				public void run() {
					try {
						getTestSrvInfo(account, password);;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable(){
			        	 
			        	public void run(){
			        		if("1000".equals(loginCode))//登录正确
							{
								//记住密码
								if((checkBox.isChecked())) {
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("login_name", yh.getText().toString());
									editor.putString("login_password", mm.getText().toString());
									editor.putString("isjizhumima", "1");
								if((zidongdl.isChecked())) {
									editor.putString("iszddenglu", "1");
								}
									editor.commit();
									Intent intent1=new Intent();
									intent1.setClass(denglu.this,TabHostActivity.class);
									startActivity(intent1);
									Toast.makeText(denglu.this, loginMessage, Toast.LENGTH_SHORT).show();
								}
								else if(!(checkBox.isChecked())) {
									SharedPreferences.Editor editor = sp.edit();
									editor.clear();
					                editor.commit();
									Intent intent1=new Intent();
									intent1.setClass(denglu.this,TabHostActivity.class);
									startActivity(intent1);
									Toast.makeText(denglu.this, loginMessage, Toast.LENGTH_SHORT).show();
								}
								}
			        		else
							{
								//弹出显示错误信息
								Toast.makeText(denglu.this, loginMessage, Toast.LENGTH_SHORT).show();
							}		
			        	}
					});
					
				}
				
			}).start();
        }
		// Each navigation link checks the network first and shows the same toast when it is down.
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable(denglu.this))//如果网络通则进入注册界面
                {
					Intent intent=new Intent();
					intent.setClass(denglu.this,zhuce.class);
					startActivity(intent);
					
        		}
                else//网络不通则提示
                {
                	Toast.makeText(denglu.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable(denglu.this))//如果网络通则进入忘记密码界面
                {
					Intent intent1=new Intent();
					intent1.setClass(denglu.this,wangjimima.class);
					startActivity(intent1);
					
				}
                else//网络不通则提示
                {
                	Toast.makeText(denglu.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
			}
		});
		textView5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable(denglu.this))//如果网络通则进入手机快捷登录界面
                {
					Intent intent1=new Intent();
					intent1.setClass(denglu.this,shoujikuaijiedenglu.class);
					startActivity(intent1);
				}
                else//网络不通则提示
                {
                	Toast.makeText(denglu.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
                }
			}
		});
		
	}
	
	/**
	 * Sends "1", the account and the password, then reads msg and code from row 0 of "Table". Only
	 * for code "1000" does it read result as an int, plus khbm, yhjf, yhye and jrsj. getInt throws
	 * JSONException if result is not numeric.
	 */
	private void getTestSrvInfo(String account2, String password2)  throws JSONException
	{
		loginCode = null;//无回复或回复无法解析时不算登录成功
		// Set before the request so that any throw below leaves the screen showing this text with
		// loginCode still null.
		loginMessage = "网络错误，请检查网络！";
		List<String> paramList = new ArrayList<String>();
		paramList.add("1");
		paramList.add(account2);
		paramList.add(password2);
		String getJSON = ContactService.SendOpenRequest("0", paramList, "http://port.logistics.example/test.ashx");
		JSONArray jsonArray = null;
		 JSONObject jsonObject = null;
		 JSONObject jsonObject_item = null;
			try {
				jsonObject = new JSONObject(getJSON);
				jsonArray= jsonObject.getJSONArray("Table");

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		

				jsonObject_item = jsonArray.getJSONObject(0);
				
				String msg= jsonObject_item.getString("msg");
				String code= jsonObject_item.getString("code");
				if(code.equals("1000")){//如果成功取到值
					int sfjr=jsonObject_item.getInt("result");
					String khbm=jsonObject_item.getString("khbm");
					
					String yhjf=jsonObject_item.getString("yhjf");
					String yhye=jsonObject_item.getString("yhye");
					String jrsj=jsonObject_item.getString("jrsj");
					
					//用Application跨Activity保存数据
					MyApplication appState = ((MyApplication)getApplication());
					// These are stored before loginCode is set, so they are already in place when
					// TabHostActivity starts.
					appState.setJrsj(jrsj);
					appState.setId(sfjr);
					appState.setJifen(yhjf);
					appState.setYue(yhye);
					appState. setUsename(account2);
					appState. setUsepwd(password2);
					// "0" becomes "000000"; codes of length 1 to 5 are left-padded with zeros to
					// six, so "42" becomes "000042". Length 6 is kept as is. A longer code or an
					// empty string sets nothing.
					if(khbm.equals("0")){
						appState.setKhbm("000000");
					}
					else{
					    if(khbm.length()==1)	//客户编码补足为6位
						appState.setKhbm("00000"+khbm);
					    if(khbm.length()==2)	//客户编码补足为6位
							appState.setKhbm("0000"+khbm);
					    if(khbm.length()==3)	//客户编码补足为6位
							appState.setKhbm("000"+khbm);
					    if(khbm.length()==4)	//客户编码补足为6位
							appState.setKhbm("00"+khbm);
					    if(khbm.length()==5)	//客户编码补足为6位
							appState.setKhbm("0"+khbm);
					    if(khbm.length()==6)	//客户编码已为6位
							appState.setKhbm(khbm);	
					}
	        		}
				
				// Assigned last, so loginCode becomes "1000" only after every read above has
				// succeeded.
				loginMessage = msg;
				loginCode = code;
	}
	
	/*一个静态方法来判断当前网络是否已连接*/ 

	public static boolean isNetworkAvailable(Context context)  
	{    
		    // Returns true only when an active network reports both isConnected and state
		    // CONNECTED; a null manager or no active network gives false.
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
	/**
	 * Sends "52" with the account and password to a different endpoint than getTestSrvInfo and
	 * stores SRSJ from row 0 in srsj. It throws JSONException on an unparsable reply, a missing
	 * "Table", a missing row or a missing key.
	 */
	private void getTestSrvInfo1(String account, String password)  throws JSONException
	{
		List<String> paramList = new ArrayList<String>();
		paramList.add("52");
		paramList.add(account);
		paramList.add(password);
		String getJSON = ContactService.SendOpenRequest("0", paramList, "http://port.logistics.example/commOut.ashx");
		JSONArray jsonArray = null;
		 JSONObject jsonObject = null;
		 JSONObject jsonObject_item = null;
			try {
				jsonObject = new JSONObject(getJSON);
				jsonArray= jsonObject.getJSONArray("Table");

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		

				jsonObject_item = jsonArray.getJSONObject(0);
				srsj= jsonObject_item.getString("SRSJ");
				
	}

	/**
	 * Sends "53", the account, the password and sj, then stores the reply's msg and code in
	 * resultMessage and resultCode. It fails the same way as getTestSrvInfo1 on a malformed reply.
	 */
	private void getTestSrvInfo3(String account2, String password2,String sj)  throws JSONException
	{
		List<String> paramList = new ArrayList<String>();
		paramList.add("53");
		paramList.add(account2);
		paramList.add(password2);
		paramList.add(sj);
		String getJSON = ContactService.SendOpenRequest("0", paramList, "http://port.logistics.example/test.ashx");
		JSONArray jsonArray = null;
		 JSONObject jsonObject = null;
		 JSONObject jsonObject_item = null;
			try {
				jsonObject = new JSONObject(getJSON);
				jsonArray= jsonObject.getJSONArray("Table");

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		

				jsonObject_item = jsonArray.getJSONObject(0);
				
				String msg= jsonObject_item.getString("msg");
				String code= jsonObject_item.getString("code");
				resultMessage = msg;
	          resultCode = code;
				
	}

}
