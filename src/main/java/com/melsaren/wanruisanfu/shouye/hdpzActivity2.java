/*
 * Lets the user take up to three camera photos for the identifier passed as the "tydh" extra,
 * preview them, upload them, and report the uploaded file names to a backend, while also showing
 * details fetched for that identifier. onCreate stores the identifier in tydh1, derives three
 * fixed cache-file paths from it (hdpz1 to hdpz3), starts a worker thread that fills the text
 * views through getTestSrvInfo, and wires each image view to open the system camera with one of
 * those paths as its output. onActivityResult decodes the saved file into a small thumbnail. The
 * confirm button posts one message for each image view that no longer shows its placeholder, and
 * handler, handler2 and handler3 then call toUploadFile. UploadUtil reports back through the
 * listener methods; onUploadDone forwards the result to handler and, on success, starts worker
 * threads for the follow-up requests.
 */
package com.melsaren.wanruisanfu.shouye;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.UploadUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UploadUtil.OnUploadProcessListener so it can register itself in toUploadFile and
 * receive initUpload, onUploadProcess and onUploadDone for every upload it starts.
 */
public class hdpzActivity2 extends Activity implements UploadUtil.OnUploadProcessListener {
	Context mContext;
	String imgpath;
	ImageView huidan, huodan1, huodan2, back, dkxj;
	String STR_REQUESTURL = "http://api.freight.example/commFile.ashx";
	String hdpz1 = null;
	String hdpz2 = null;
	String hdpz3 = null;
	String[] hdpz = null;
	int RESULT_CAMERA_IMAGE = 1111;
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int TO_UPLOAD_FILE2 = 2;
	protected static final int TO_UPLOAD_FILE3 = 3;
	/**
	 * UPLOAD_FILE_DONE and UPLOAD_FILE_DONE1 are both 4. onUploadDone sends what =
	 * UPLOAD_FILE_DONE, and handler matches it through its UPLOAD_FILE_DONE1 case, so both
	 * constants have to keep the same value.
	 */
	protected static final int UPLOAD_FILE_DONE = 4; // 上传文件呈功后的标识
	protected static final int UPLOAD_FILE_DONE1 = 4; // 上传文件呈功后的标识
	Button queren;
	TextView hdpzgz, fhd, shd, riqi, tydh, fhr, zt, js;
	private PopWinShare popWinShare;
	private ProgressDialog progressDialog;
	String riqi1, tydh1, zt1, fhd1, shd1, shr1, js1, ztms1, ztms2, ztms3, ztms4, ztms;
	String nyr;

	/**
	 * Everything depends on the "tydh" extra. It names the three photo files, and every server
	 * request sends it.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huidanpaizhao2);
		mContext = this;

		Bundle b = new Bundle();
		Intent intent = getIntent();
		b = intent.getExtras();
		tydh1 = b.getString("tydh");
		riqi = (TextView) findViewById(R.id.textView54);
		tydh = (TextView) findViewById(R.id.textView53);
		fhr = (TextView) findViewById(R.id.shr);
		zt = (TextView) findViewById(R.id.ztms);
		fhd = (TextView) findViewById(R.id.textView56);
		shd = (TextView) findViewById(R.id.textView57);
		js = (TextView) findViewById(R.id.sl);
		tydh.setText(tydh1);

		huidan = (ImageView) findViewById(R.id.huidan);
		huodan1 = (ImageView) findViewById(R.id.huodan1);
		huodan2 = (ImageView) findViewById(R.id.huodan2);
		queren = (Button) findViewById(R.id.queren);
		hdpzgz = (TextView) findViewById(R.id.tianjia);
		// One dialog instance is shared by the confirm button, toUploadFile and onUploadDone,
		// which shows and dismisses it.
		progressDialog = new ProgressDialog(hdpzActivity2.this);
		hdpzgz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built only on the first tap and reused after that, so the focus and
				// dismiss listeners are attached once. For example, on a 1080x1920 screen the
				// popup is 540x960.
				if (popWinShare == null) {
					// 自定义的单击事件
					OnClickLintener onClickListener = new OnClickLintener();
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels;// 手机屏幕的宽度
					int height = dm.heightPixels;// 手机屏幕的高度
					// 弹框大小为屏幕宽高的一半
					popWinShare = new PopWinShare(hdpzActivity2.this, onClickListener, width / 2, height / 2);
					// 弹框显示时调暗背景
					setBackgroundAlpha(0.5f);
					// 监听弹框窗口的焦点，false，则窗口消失。
					popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								popWinShare.dismiss();
							}
						}
					});
					// 弹框关闭时恢复背景透明度
					popWinShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							setBackgroundAlpha(1f);
						}
					});

				}
				// Focusable is set before showAsDropDown so that the content can take focus and
				// later lose it, which the focus listener relies on.
				popWinShare.setFocusable(true);
				
				// 在按钮下方显示弹框
				popWinShare.showAsDropDown(hdpzgz, 0, 0);
				popWinShare.update();
			}

		});
		// The paths depend only on the identifier. For tydh1 "A1" they become <external
		// cache>/A1_huidan.png, A1_huodan1.png and A1_huodan2.png. A retake overwrites the same
		// file, and onUploadDone rebuilds the same names for the server.
		hdpz1 = getExternalCacheDir().getAbsolutePath() + File.separator + tydh1 + "_huidan.png";
		hdpz2 = getExternalCacheDir().getAbsolutePath() + File.separator + tydh1 + "_huodan1.png";
		hdpz3 = getExternalCacheDir().getAbsolutePath() + File.separator + tydh1 + "_huodan2.png";
		queren.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network check runs only at click time. Without a connection, nothing is
				// posted and only the toast is shown.
				if (isNetworkAvailable(hdpzActivity2.this) == true) {
					progressDialog.show();
					// A view whose current drawable shares the placeholder's ConstantState has no
					// photo yet and is skipped. After setImageBitmap in onActivityResult the
					// states differ, so that photo's upload is posted.
					if (huidan.getDrawable().getCurrent().getConstantState() != getResources()
							.getDrawable(R.drawable.tianjiazhaopianhd).getConstantState()) {
						// Each image goes to its own handler with its own what value (1, 2, 3).
						// These match TO_UPLOAD_FILE to TO_UPLOAD_FILE3, so each handler uploads
						// only its own path.
						handler.sendEmptyMessage(1);
					}
					if (huodan1.getDrawable().getCurrent().getConstantState() != getResources()
							.getDrawable(R.drawable.tianjiazhaopianhuod).getConstantState()) {
						handler2.sendEmptyMessage(2);
					}
					if (huodan2.getDrawable().getCurrent().getConstantState() != getResources()
							.getDrawable(R.drawable.tianjiazhaopianhuod).getConstantState()) {
						handler3.sendEmptyMessage(3);
					}

				} else {
					Toast.makeText(hdpzActivity2.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			}

		});
		huidan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The runtime permission check runs only from API 23 up. Below that, the else
				// branch opens the camera directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					int REQUEST_CODE_CONTACT = 0;
					String[] permissions = { Manifest.permission.CAMERA };

					// 验证是否许可权限
					for (String str : permissions) {
						// When CAMERA is not granted, the method requests it and returns without
						// opening the camera, so the user has to tap the image again after
						// granting.
						if (ContextCompat.checkSelfPermission(hdpzActivity2.this, str) != PackageManager.PERMISSION_GRANTED) {

							// 相机权限未授予时申请权限
							if (ActivityCompat.shouldShowRequestPermissionRationale(hdpzActivity2.this, str)) {

								// The permission request is attached to the negative button, the
								// one labelled 确定. The positive button has no listener and only
								// closes the dialog.
								new AlertDialog.Builder(hdpzActivity2.this).setTitle("申请权限").setMessage("拍照需要申请相机权限，是否允许?")
										.setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												ActivityCompat.requestPermissions(hdpzActivity2.this, new String[] { Manifest.permission.CAMERA },
														REQUEST_CODE_CONTACT);
											}
										}).show();

							} else {
								ActivityCompat.requestPermissions(hdpzActivity2.this, new String[] { Manifest.permission.CAMERA },
										REQUEST_CODE_CONTACT);
							}
							// Stops here so the camera is never launched while the permission is
							// still pending.
							return;

						} else {

							Intent intent = new Intent();
						    // 指定开启系统相机的Action
						    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
						    /*
						     * 创建用于保存图片的文件
						     * android7.0 以上将不能使用 file:///URI
						     */
						    //定义保存路径
						    Uri.fromFile(new File(hdpz1));
						    Uri uri = null;
						    //判断版本
						    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
						        //Android 7.0 之前
						        uri = Uri.fromFile(new File(hdpz1));
						    } else {
						        // Android 7.0 之后
						        uri = FileProvider.getUriForFile(hdpzActivity2.this,
						                ProviderUtil.getFileProviderName(hdpzActivity2.this), new File(hdpz1));
						    }
						    Log.d("hdpz", uri.toString());


						    // 设置系统相机拍摄照片完成后图片文件的存放地址
						    intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
						    // Request code 2 ties this capture to huidan and hdpz1 in
						    // onActivityResult.
						    startActivityForResult(intent, 2);
						}
					}

				} else {
					// Before API 23, the manifest grants the permission at install time, so the
					// camera opens with no check.
					Intent intent = new Intent();
					// 指定开启系统相机的Action
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					/*
					 * 创建用于保存图片的文件
					 * android7.0 以上将不能使用 file:///URI
					 * */
					//定义保存路径
					Uri.fromFile(new File(hdpz1));
					Uri uri = null;
					//判断版本
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
				        //Android 7.0 之前
				        uri = Uri.fromFile(new File(hdpz1));
				    } else {
				        // Android 7.0 之后
				        uri = FileProvider.getUriForFile(hdpzActivity2.this,
				                ProviderUtil.getFileProviderName(hdpzActivity2.this), new File(hdpz1));
				    }
				    Log.d("hdpz", uri.toString());


				    // 设置系统相机拍摄照片完成后图片文件的存放地址
				    intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
				    startActivityForResult(intent, 2);
				}

			}

		});
		// Same flow as huidan, except it writes to hdpz2 and uses request code 3, which
		// onActivityResult maps to huodan1.
		huodan1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					int REQUEST_CODE_CONTACT = 0;
					String[] permissions = { Manifest.permission.CAMERA };

					// 验证是否许可权限
					for (String str : permissions) {
						if (ContextCompat.checkSelfPermission(hdpzActivity2.this, str) != PackageManager.PERMISSION_GRANTED) {

							// 相机权限未授予时申请权限
							if (ActivityCompat.shouldShowRequestPermissionRationale(hdpzActivity2.this, str)) {

								new AlertDialog.Builder(hdpzActivity2.this).setTitle("申请权限").setMessage("拍照需要申请相机权限，是否允许?")
										.setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												ActivityCompat.requestPermissions(hdpzActivity2.this, new String[] { Manifest.permission.CAMERA },
														REQUEST_CODE_CONTACT);
											}
										}).show();

							} else {
								ActivityCompat.requestPermissions(hdpzActivity2.this, new String[] { Manifest.permission.CAMERA },
										REQUEST_CODE_CONTACT);
							}
							return;

						} else {

							Intent intent = new Intent();
							// 指定开启系统相机的Action
							intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
							/*
							 * 创建用于保存图片的文件
							 * android7.0 以上将不能使用 file:///URI
							 * */
							//定义保存路径
							Uri.fromFile(new File(hdpz2));
							Uri uri = null;
							//判断版本
							if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
						        //Android 7.0 之前
						        uri = Uri.fromFile(new File(hdpz2));
						    } else {
						        // Android 7.0 之后
						        uri = FileProvider.getUriForFile(hdpzActivity2.this,
						                ProviderUtil.getFileProviderName(hdpzActivity2.this), new File(hdpz2));
						    }
						    Log.d("hdpz", uri.toString());


						    // 设置系统相机拍摄照片完成后图片文件的存放地址
						    intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
							// Request code 3 makes onActivityResult decode hdpz2 into huodan1.
							startActivityForResult(intent, 3);
						}
					}

				} else {
					Intent intent = new Intent();
					// 指定开启系统相机的Action
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					/*
					 * 创建用于保存图片的文件
					 * android7.0 以上将不能使用 file:///URI
					 * */
					//定义保存路径
					Uri.fromFile(new File(hdpz2));
					Uri uri = null;
					//判断版本
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
				        //Android 7.0 之前
				        uri = Uri.fromFile(new File(hdpz2));
				    } else {
				        // Android 7.0 之后
				        uri = FileProvider.getUriForFile(hdpzActivity2.this,
				                ProviderUtil.getFileProviderName(hdpzActivity2.this), new File(hdpz2));
				    }
				    Log.d("hdpz", uri.toString());


				    // 设置系统相机拍摄照片完成后图片文件的存放地址
				    intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);

					startActivityForResult(intent, 3);
				}
			}

		});
		// Same flow again for the third photo, written to hdpz3 with request code 4.
		huodan2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					int REQUEST_CODE_CONTACT = 0;
					String[] permissions = { Manifest.permission.CAMERA };

					// 验证是否许可权限
					for (String str : permissions) {
						if (ContextCompat.checkSelfPermission(hdpzActivity2.this, str) != PackageManager.PERMISSION_GRANTED) {

							// 相机权限未授予时申请权限
							if (ActivityCompat.shouldShowRequestPermissionRationale(hdpzActivity2.this, str)) {

								new AlertDialog.Builder(hdpzActivity2.this).setTitle("申请权限").setMessage("拍照需要申请相机权限，是否允许?")
										.setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												ActivityCompat.requestPermissions(hdpzActivity2.this, new String[] { Manifest.permission.CAMERA },
														REQUEST_CODE_CONTACT);
											}
										}).show();

							} else {
								ActivityCompat.requestPermissions(hdpzActivity2.this, new String[] { Manifest.permission.CAMERA },
										REQUEST_CODE_CONTACT);
							}
							return;

						} else {

							Intent intent = new Intent();
							// 指定开启系统相机的Action
							intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
							/*
							 * 创建用于保存图片的文件
							 * android7.0 以上将不能使用 file:///URI
							 * */
							//定义保存路径
							Uri.fromFile(new File(hdpz3));
							Uri uri = null;
							//判断版本
							if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
						        //Android 7.0 之前
						        uri = Uri.fromFile(new File(hdpz3));
						    } else {
						        // Android 7.0 之后
						        uri = FileProvider.getUriForFile(hdpzActivity2.this,
						                ProviderUtil.getFileProviderName(hdpzActivity2.this), new File(hdpz3));
						    }
						    Log.d("hdpz", uri.toString());


						    // 设置系统相机拍摄照片完成后图片文件的存放地址
						    intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
							// Request code 4 makes onActivityResult decode hdpz3 into huodan2.
							startActivityForResult(intent, 4);
						}
					}

				} else {
					Intent intent = new Intent();
					// 指定开启系统相机的Action
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					/*
					 * 创建用于保存图片的文件
					 * android7.0 以上将不能使用 file:///URI
					 * */
					//定义保存路径
					Uri.fromFile(new File(hdpz3));
					Uri uri = null;
					//判断版本
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
				        //Android 7.0 之前
				        uri = Uri.fromFile(new File(hdpz3));
				    } else {
				        // Android 7.0 之后
				        uri = FileProvider.getUriForFile(hdpzActivity2.this,
				                ProviderUtil.getFileProviderName(hdpzActivity2.this), new File(hdpz3));
				    }
				    Log.d("hdpz", uri.toString());


				    // 设置系统相机拍摄照片完成后图片文件的存放地址
				    intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);

					startActivityForResult(intent, 4);
				}

			}
		});
		// The details request uses the network, so it runs on a new thread. The views are updated
		// only after it succeeds.
		if(isNetworkAvailable(this)==true){
			new Thread(new Runnable() {

				public void run() {
					

					// On a JSONException the thread returns before runOnUiThread, so the text
					// views keep their layout defaults.
					try {
						getTestSrvInfo();
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					// The fields written by getTestSrvInfo on the worker thread are read here on
					// the UI thread. This runs only after getTestSrvInfo has returned.
					runOnUiThread(new Runnable() {

						public void run() {
							riqi.setText(nyr);
							fhr.setText(shr1);
							zt.setText(ztms);
							fhd.setText(fhd1);
							shd.setText(shd1);
							// js1 is shown with the unit 件 appended. For SL "3" the view reads
							// "3件".
							js.setText(js1 + "件");
						}
					});
				}
			}).start();

		}else{
			Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
		}
		
		// Goes back by finishing the activity stored in hdpzActivity.mainActivity, starting a
		// fresh hdpzActivity and finishing this screen. The upload-success dialog does the same.
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hdpzActivity.mainActivity.finish();
				Intent intent = new Intent(hdpzActivity2.this, hdpzActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 申请权限回调函数
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Request code 0 is the REQUEST_CODE_CONTACT value used by all three image listeners. This
		// callback only shows a toast; it does not reopen the camera.
		if (requestCode == 0) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "申请相机权限成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "申请相机权限失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture does not reach this branch, so the view keeps its placeholder and
		// the confirm button skips it.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first decode reads only the dimensions into options and returns no bitmap,
				// so the full-size image is never loaded to measure it.
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(hdpz1, options);
				int outWidth = options.outWidth;
				int outHeight = options.outHeight;
				// The sample size keeps the longer side near 200 px. A 3000x4000 photo gives
				// max(15, 20) = 20; BitmapFactory rounds this down to a power of two, 16, and
				// decodes about 187x250. Images under 200 px give 0, which is treated as 1.
				options.inSampleSize = Math.max(outWidth / 200, outHeight / 200);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(hdpz1, options);
				huidan.setImageBitmap(bitmap);
			} else if (requestCode == 3) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(hdpz2, options);
				int outWidth = options.outWidth;
				int outHeight = options.outHeight;
				options.inSampleSize = Math.max(outWidth / 200, outHeight / 200);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(hdpz2, options);
				huodan1.setImageBitmap(bitmap);
			} else if (requestCode == 4) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(hdpz3, options);
				int outWidth = options.outWidth;
				int outHeight = options.outHeight;
				options.inSampleSize = Math.max(outWidth / 200, outHeight / 200);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(hdpz3, options);
				huodan2.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 设置屏幕的背景透明度
	 * 
	 * @param bgAlpha 透明度，0.0 到 1.0
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window. The popup uses 0.5 to dim the screen
		// while it is open and 1 to restore it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	

	/**
	 * 监听点击事件的监听
	 */
	class OnClickLintener implements OnClickListener {

		/**
		 * Passed to PopWinShare as its click listener. Its body is empty, so clicks routed here
		 * have no effect.
		 */
		@Override
		public void onClick(View v) {

		}
	}

	// Android 7.0 相机拍照适配
	public static class ProviderUtil {
		/**
		 * Android 7.0 以上使用 FileProvider 作为 ContentProvider，返回其 authority
		 */
		public static String getFileProviderName(Context context) {
			// FileProvider.getUriForFile throws IllegalArgumentException unless this authority
			// matches a provider declared for the app, here "<package name>.provider".
			return context.getPackageName() + ".provider";
		}
	}
	
	//处理返回的结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what values 1 and 4 are handled. The 6 and 7 sent by initUpload and
			// onUploadProcess fall to default and are ignored.
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				toUploadFile(hdpz1);
				break;
			case UPLOAD_FILE_DONE1:
				// arg1 carries UploadUtil's responseCode. Any value other than 1 shows the message
				// text as a toast and skips the success dialog.
				if (msg.arg1 != 1) {
					Toast.makeText(hdpzActivity2.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				// Choosing 确定 leaves the same way as the back button; choosing 取消 keeps the user
				// on this screen.
				new AlertDialog.Builder(hdpzActivity2.this).setTitle("提示信息").setMessage("上传成功是否返回上个页面？")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						hdpzActivity.mainActivity.finish();
						Intent intent = new Intent(hdpzActivity2.this, hdpzActivity.class);
						startActivity(intent);
						
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						
					}
				}).create().show();
				
				break;
		
			default:
				break;
			}
			super.handleMessage(msg);
		}

		
	};

	/**
	 * handler2 and handler3 each handle only their own what value (2 or 3) and upload only their
	 * own file path.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case TO_UPLOAD_FILE2:
				toUploadFile(hdpz2);
			}
			super.handleMessage(msg);
		}

		
	};

	private Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case TO_UPLOAD_FILE3:
				toUploadFile(hdpz3);
			}
			super.handleMessage(msg);
		}

		
	};

	private static final int UPLOAD_INIT_PROCESS = 6;
	private static final int UPLOAD_IN_PROCESS = 7;

	/**
	 * Returns true only if the service exists, an active network is reported, and that network is
	 * both connected and in state CONNECTED. A null service or null network info gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {

					return true;
				}
			}
		}

		return false;
	}

	

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Runs once for each finished upload, so with several photos the dialog is dismissed by
		// the first result, even though it was shown again in each toUploadFile call.
		progressDialog.dismiss();
		// The result is passed to handler through a Message so that the toast or dialog is created
		// on handler's looper and not on the thread that calls this method.
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
		// On success, the request built by getTestSrvInfo4 is sent, plus one request for each
		// image view that no longer shows its placeholder. Each successful upload runs these
		// checks again, so two taken photos give two completions and each of their requests is
		// sent twice.
		if (responseCode == 1) {
			new Thread(new Runnable() {
				public void run() {
					

					try {
						getTestSrvInfo4();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
			// The file names are rebuilt from tydh1 in the same way as the paths in onCreate, so
			// the server receives the names of the files that were just uploaded.
			if (huidan.getDrawable().getCurrent().getConstantState() != getResources()
					.getDrawable(R.drawable.tianjiazhaopianhd).getConstantState()) {
				new Thread(new Runnable() {
					public void run() {
						

						try {
							getTestSrvInfo1(tydh1+"_huidan.png");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			if (huodan1.getDrawable().getCurrent().getConstantState() != getResources()
					.getDrawable(R.drawable.tianjiazhaopianhuod).getConstantState()) {
				new Thread(new Runnable() {
					public void run() {
						

						try {
							getTestSrvInfo2(tydh1+"_huodan1.png");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			if (huodan2.getDrawable().getCurrent().getConstantState() != getResources()
					.getDrawable(R.drawable.tianjiazhaopianhuod).getConstantState()) {
				new Thread(new Runnable() {
					public void run() {
						

						try {
							getTestSrvInfo3(tydh1+"_huodan2.png");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

	private void toUploadFile(String filePath) {
		// The dialog is given the upload message and shown for every file. Because the dialog is
		// shared, the last call sets what is displayed.
		progressDialog.setMessage("正在上传文件...");
		progressDialog.show();
		UploadUtil uploadUtil = UploadUtil.getInstance();
		// The activity is registered as the listener before each upload, which is how onUploadDone
		// and the progress callbacks reach this class.
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

		Map<String, String> params = new HashMap<String, String>();

		// Every upload sends the same fixed orderId value and uses "pic" as the file field name,
		// whichever photo is being sent.
		params.put("orderId", "11111");
		uploadUtil.uploadFile(filePath, "pic", STR_REQUESTURL, params);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		// Progress goes to handler as what 7 with the uploaded size in arg1. handler has no case
		// for 7, so progress is never shown.
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}
	public static final int TO_SELECT_PHOTO = 5;


	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}
	/**
	 * Runs on the worker thread started in onCreate. It sends "32" and the identifier, takes the
	 * first row of the reply's "Table" array, and stores the values in fields that the UI runnable
	 * reads afterwards.
	 */
	private void getTestSrvInfo() throws JSONException {

		java.util.List<String> datas = new ArrayList<String>();
		datas.add("32");
		datas.add(tydh1);
		String result = ContactService.SendOpenRequest("0", datas, "http://api.freight.example/commOut.ashx");
		JSONObject data_Json = null;
		try {
			// A malformed reply, a missing "Table" key or an empty array throws JSONException. The
			// caller then returns and leaves the views unchanged.
			data_Json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONArray JsonArray = null;
		try {
			JsonArray = data_Json.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONObject jsonObj_0 = JsonArray.getJSONObject(0);
		riqi1 = jsonObj_0.getString("TYRQ");
		 // The date text is parsed and then formatted again with the same pattern, which zero-pads
		 // month and day. parse stops after the date part. If parsing fails, nyr stays null and
		 // the date view shows nothing.
		 SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
         Date date;
         try {
             date = format.parse(riqi1);
             nyr = format.format(date);
         } catch (ParseException e) {
             e.printStackTrace();
         }
        
		fhd1 = jsonObj_0.getString("GSDMS");
		shd1 = jsonObj_0.getString("MDDMS");
		shr1 = jsonObj_0.getString("TYRMC");
		js1 = jsonObj_0.getString("SL");
		ztms1 = jsonObj_0.getString("ZTMS1");
		ztms2 = jsonObj_0.getString("ZTMS2");
		ztms3 = jsonObj_0.getString("ZTMS3");
		ztms4 = jsonObj_0.getString("ZTMS4");
		// DQZTMS becomes the final value of ztms that is shown in the status view. The ZTMS1 to
		// ZTMS4 chain below is overwritten by the assignment after it.
		String dqztms = jsonObj_0.getString("DQZTMS");
		// Moves ztms forward through ZTMS1 to ZTMS4 and stops at the first empty value, so ztms
		// holds the last non-empty value before that gap.
		if(!ztms1.equals("")){
			
				ztms = ztms1;
				if(!ztms2.equals("")){
					
						ztms = ztms2;
						if(!ztms3.equals("")){
							
								ztms = ztms3;
								if(!ztms4.equals("")){
									
										ztms = ztms4;
								}
						}
				}
		}
		// 最终显示当前状态描述
		ztms=dqztms;
	}
	/**
	 * Called from a thread started in onUploadDone with the file name for huidan. It sends "65",
	 * the identifier and that name. Only the shape of the reply is checked: a bad reply, a missing
	 * "Table" or an empty array throws, and the calling thread prints the exception.
	 */
	private void getTestSrvInfo1(String imgpath) throws JSONException {

		java.util.List<String> datas = new ArrayList<String>();
		datas.add("65");
		datas.add(tydh1);
		datas.add(imgpath);
		String result = ContactService.SendOpenRequest("0", datas, "http://api.freight.example/commIn.ashx");
		JSONObject data_Json = null;
		try {
			data_Json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONArray JsonArray = null;
		try {
			JsonArray = data_Json.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONObject jsonObj_0 = JsonArray.getJSONObject(0);
		
		
	}
	/**
	 * Same request shape as getTestSrvInfo1, but it sends "66" with the huodan1 file name.
	 */
	private void getTestSrvInfo2(String imgpath) throws JSONException {

		java.util.List<String> datas = new ArrayList<String>();
		datas.add("66");
		datas.add(tydh1);
		datas.add(imgpath);
		String result = ContactService.SendOpenRequest("0", datas, "http://api.freight.example/commIn.ashx");
		JSONObject data_Json = null;
		try {
			data_Json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONArray JsonArray = null;
		try {
			JsonArray = data_Json.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONObject jsonObj_0 = JsonArray.getJSONObject(0);
		
		
	}
	/**
	 * Same request shape again, sending "67" with the huodan2 file name.
	 */
	private void getTestSrvInfo3(String imgpath) throws JSONException {

		java.util.List<String> datas = new ArrayList<String>();
		datas.add("67");
		datas.add(tydh1);
		datas.add(imgpath);
		String result = ContactService.SendOpenRequest("0", datas, "http://api.freight.example/commIn.ashx");
		JSONObject data_Json = null;
		try {
			data_Json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONArray JsonArray = null;
		try {
			JsonArray = data_Json.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONObject jsonObj_0 = JsonArray.getJSONObject(0);
		
		
	}

	/**
	 * Sent after each successful upload with "68", the identifier and a fixed "2". As in the other
	 * requests, only the reply's "Table" structure is checked.
	 */
	private void getTestSrvInfo4() throws JSONException {

		java.util.List<String> datas = new ArrayList<String>();
		datas.add("68");
		datas.add(tydh1);
		datas.add("2");
		String result = ContactService.SendOpenRequest("0", datas, "http://api.freight.example/commIn.ashx");
		JSONObject data_Json = null;
		try {
			data_Json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONArray JsonArray = null;
		try {
			JsonArray = data_Json.getJSONArray("Table");
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		JSONObject jsonObj_0 = JsonArray.getJSONObject(0);
		
		
	}
}
