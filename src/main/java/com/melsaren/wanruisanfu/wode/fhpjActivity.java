/*
 * Shows one consignment's details and collects four 1-to-5 star ratings plus a free-text remark,
 * then submits them as a review. On creation it reads the "tydh" extra, fetches that consignment's
 * first result row on a background thread, and posts the values to the text views on the UI
 * thread. Tapping tianjia checks connectivity and that all four ratings are set. It then runs a
 * chain of requests that decides which path to take, submits the review, and on some paths sends a
 * second request with the score "100" and shows a dialog. Each request runs on a new Thread and
 * stores its answer in activity fields. The runOnUiThread block that follows reads those fields,
 * so every step depends on the previous thread having written them before it posts.
 */
package com.melsaren.wanruisanfu.wode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.ContactService;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fhpjActivity extends Activity {
	ImageView back,myd1,myd2,myd3,myd4,myd5;//返回,满意度
	ImageView thfymyd1,thfymyd2,thfymyd3,thfymyd4,thfymyd5;//退换费满意度
	ImageView xxfkjsd1,xxfkjsd2,xxfkjsd3,xxfkjsd4,xxfkjsd5;//信息反馈及时度
	ImageView hwwzx1,hwwzx2,hwwzx3,hwwzx4,hwwzx5;//货物完整性
	TextView tydh;//托运单号
	TextView riqi;//运输日期
	TextView shr;//收货人
	TextView zt;//当前状态
	TextView fhd;//发货地
	TextView shd;//收货地
	TextView js;//件数
	EditText yijian;//意见
	TextView tianjia;//添加
	/**
	 * Filled by getTestSrvInfo from the first row of the consignment response; nyr is the
	 * reformatted TYRQ date and ztms mirrors DQZTMS, and these are the strings later copied into
	 * the views.
	 */
	String tydh1,riqi1,shr1,js1,ztms1,ztms2,ztms3,ztms4,fhd1,shd1,nyr,dqztms,ztms;
	/**
	 * Each rating holds "1" to "5" as a string once its row of stars is tapped, and stays null
	 * until then; the submit handler refuses to send while any of the four is null.
	 */
	String ztmyd=null,thfymyd=null,xxfkjsd=null,hwwzx=null,tyjg=null;
	/**
	 * Written by the request methods on worker threads and read afterwards inside runOnUiThread
	 * callbacks; each value is only meaningful after its own request has completed.
	 */
	String isfhpj,fhpjsj,reviewCode,reviewMsg,checkCode,resultCode,resultMsg,checkMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fhpj);
		yijian=(EditText) findViewById(R.id.editText7);
		myd1=(ImageView) findViewById(R.id.imageView1);
		myd2=(ImageView) findViewById(R.id.imageView2);
		myd3=(ImageView) findViewById(R.id.imageView3);
		myd4=(ImageView) findViewById(R.id.imageView4);
		myd5=(ImageView) findViewById(R.id.imageView15);
		thfymyd1=(ImageView) findViewById(R.id.imageView21);
		thfymyd2=(ImageView) findViewById(R.id.imageView22);
		thfymyd3=(ImageView) findViewById(R.id.imageView23);
		thfymyd4=(ImageView) findViewById(R.id.imageView24);
		thfymyd5=(ImageView) findViewById(R.id.imageView25);
		xxfkjsd1=(ImageView) findViewById(R.id.imageView31);
		xxfkjsd2=(ImageView) findViewById(R.id.imageView32);
		xxfkjsd3=(ImageView) findViewById(R.id.imageView33);
		xxfkjsd4=(ImageView) findViewById(R.id.imageView34);
		xxfkjsd5=(ImageView) findViewById(R.id.imageView35);
		hwwzx1=(ImageView) findViewById(R.id.imageView41);
		hwwzx2=(ImageView) findViewById(R.id.imageView42);
		hwwzx3=(ImageView) findViewById(R.id.imageView43);
		hwwzx4=(ImageView) findViewById(R.id.imageView44);
		hwwzx5=(ImageView) findViewById(R.id.imageView45);
		// Every star listener follows one pattern: tapping star n of a row shows dijixinxin on
		// stars 1..n and xingxing on the rest, then stores n in that row's rating field. For
		// example, tapping myd3 fills stars 1 to 3, clears 4 and 5, and sets ztmyd to "3"; a later
		// tap on myd1 shrinks it back to "1".
		myd1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myd1.setImageResource(R.drawable.dijixinxin);
				myd2.setImageResource(R.drawable.xingxing);
				myd3.setImageResource(R.drawable.xingxing);
				myd4.setImageResource(R.drawable.xingxing);
				myd5.setImageResource(R.drawable.xingxing);
				ztmyd="1";
			}
		});
		myd2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myd1.setImageResource(R.drawable.dijixinxin);
				myd2.setImageResource(R.drawable.dijixinxin);
				myd3.setImageResource(R.drawable.xingxing);
				myd4.setImageResource(R.drawable.xingxing);
				myd5.setImageResource(R.drawable.xingxing);
				ztmyd="2";
			}
		});
		myd3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myd1.setImageResource(R.drawable.dijixinxin);
				myd2.setImageResource(R.drawable.dijixinxin);
				myd3.setImageResource(R.drawable.dijixinxin);
				myd4.setImageResource(R.drawable.xingxing);
				myd5.setImageResource(R.drawable.xingxing);
				ztmyd="3";
			}
		});
		myd4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myd1.setImageResource(R.drawable.dijixinxin);
				myd2.setImageResource(R.drawable.dijixinxin);
				myd3.setImageResource(R.drawable.dijixinxin);
				myd4.setImageResource(R.drawable.dijixinxin);
				myd5.setImageResource(R.drawable.xingxing);
				ztmyd="4";
			}
		});
		myd5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myd1.setImageResource(R.drawable.dijixinxin);
				myd2.setImageResource(R.drawable.dijixinxin);
				myd3.setImageResource(R.drawable.dijixinxin);
				myd4.setImageResource(R.drawable.dijixinxin);
				myd5.setImageResource(R.drawable.dijixinxin);
				ztmyd="5";
			}
		});
		// Same five-star pattern for the thfymyd row, writing the thfymyd rating field.
		thfymyd1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thfymyd1.setImageResource(R.drawable.dijixinxin);
				thfymyd2.setImageResource(R.drawable.xingxing);
				thfymyd3.setImageResource(R.drawable.xingxing);
				thfymyd4.setImageResource(R.drawable.xingxing);
				thfymyd5.setImageResource(R.drawable.xingxing);
				thfymyd="1";
			}
		});
		thfymyd2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thfymyd1.setImageResource(R.drawable.dijixinxin);
				thfymyd2.setImageResource(R.drawable.dijixinxin);
				thfymyd3.setImageResource(R.drawable.xingxing);
				thfymyd4.setImageResource(R.drawable.xingxing);
				thfymyd5.setImageResource(R.drawable.xingxing);
				thfymyd="2";
			}
		});
		thfymyd3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thfymyd1.setImageResource(R.drawable.dijixinxin);
				thfymyd2.setImageResource(R.drawable.dijixinxin);
				thfymyd3.setImageResource(R.drawable.dijixinxin);
				thfymyd4.setImageResource(R.drawable.xingxing);
				thfymyd5.setImageResource(R.drawable.xingxing);
				thfymyd="3";
			}
		});
		thfymyd4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thfymyd1.setImageResource(R.drawable.dijixinxin);
				thfymyd2.setImageResource(R.drawable.dijixinxin);
				thfymyd3.setImageResource(R.drawable.dijixinxin);
				thfymyd4.setImageResource(R.drawable.dijixinxin);
				thfymyd5.setImageResource(R.drawable.xingxing);
				thfymyd="4";
			}
		});
		thfymyd5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thfymyd1.setImageResource(R.drawable.dijixinxin);
				thfymyd2.setImageResource(R.drawable.dijixinxin);
				thfymyd3.setImageResource(R.drawable.dijixinxin);
				thfymyd4.setImageResource(R.drawable.dijixinxin);
				thfymyd5.setImageResource(R.drawable.dijixinxin);
				thfymyd="5";
			}
		});
		// Same five-star pattern for the xxfkjsd row, writing the xxfkjsd rating field.
		xxfkjsd1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xxfkjsd1.setImageResource(R.drawable.dijixinxin);
				xxfkjsd2.setImageResource(R.drawable.xingxing);
				xxfkjsd3.setImageResource(R.drawable.xingxing);
				xxfkjsd4.setImageResource(R.drawable.xingxing);
				xxfkjsd5.setImageResource(R.drawable.xingxing);
				xxfkjsd="1";
			}
		});
		xxfkjsd2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xxfkjsd1.setImageResource(R.drawable.dijixinxin);
				xxfkjsd2.setImageResource(R.drawable.dijixinxin);
				xxfkjsd3.setImageResource(R.drawable.xingxing);
				xxfkjsd4.setImageResource(R.drawable.xingxing);
				xxfkjsd5.setImageResource(R.drawable.xingxing);
				xxfkjsd="2";
			}
		});
		xxfkjsd3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xxfkjsd1.setImageResource(R.drawable.dijixinxin);
				xxfkjsd2.setImageResource(R.drawable.dijixinxin);
				xxfkjsd3.setImageResource(R.drawable.dijixinxin);
				xxfkjsd4.setImageResource(R.drawable.xingxing);
				xxfkjsd5.setImageResource(R.drawable.xingxing);
				xxfkjsd="3";
			}
		});
		xxfkjsd4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xxfkjsd1.setImageResource(R.drawable.dijixinxin);
				xxfkjsd2.setImageResource(R.drawable.dijixinxin);
				xxfkjsd3.setImageResource(R.drawable.dijixinxin);
				xxfkjsd4.setImageResource(R.drawable.dijixinxin);
				xxfkjsd5.setImageResource(R.drawable.xingxing);
				xxfkjsd="4";
			}
		});
		xxfkjsd5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xxfkjsd1.setImageResource(R.drawable.dijixinxin);
				xxfkjsd2.setImageResource(R.drawable.dijixinxin);
				xxfkjsd3.setImageResource(R.drawable.dijixinxin);
				xxfkjsd4.setImageResource(R.drawable.dijixinxin);
				xxfkjsd5.setImageResource(R.drawable.dijixinxin);
				xxfkjsd="5";
			}
		});
		// Same five-star pattern for the hwwzx row, writing the hwwzx rating field.
		hwwzx1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hwwzx1.setImageResource(R.drawable.dijixinxin);
				hwwzx2.setImageResource(R.drawable.xingxing);
				hwwzx3.setImageResource(R.drawable.xingxing);
				hwwzx4.setImageResource(R.drawable.xingxing);
				hwwzx5.setImageResource(R.drawable.xingxing);
				hwwzx="1";
			}
		});
		hwwzx2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hwwzx1.setImageResource(R.drawable.dijixinxin);
				hwwzx2.setImageResource(R.drawable.dijixinxin);
				hwwzx3.setImageResource(R.drawable.xingxing);
				hwwzx4.setImageResource(R.drawable.xingxing);
				hwwzx5.setImageResource(R.drawable.xingxing);
				hwwzx="2";
			}
		});
		hwwzx3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hwwzx1.setImageResource(R.drawable.dijixinxin);
				hwwzx2.setImageResource(R.drawable.dijixinxin);
				hwwzx3.setImageResource(R.drawable.dijixinxin);
				hwwzx4.setImageResource(R.drawable.xingxing);
				hwwzx5.setImageResource(R.drawable.xingxing);
				hwwzx="3";
			}
		});
		hwwzx4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hwwzx1.setImageResource(R.drawable.dijixinxin);
				hwwzx2.setImageResource(R.drawable.dijixinxin);
				hwwzx3.setImageResource(R.drawable.dijixinxin);
				hwwzx4.setImageResource(R.drawable.dijixinxin);
				hwwzx5.setImageResource(R.drawable.xingxing);
				hwwzx="4";
			}
		});
		hwwzx5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hwwzx1.setImageResource(R.drawable.dijixinxin);
				hwwzx2.setImageResource(R.drawable.dijixinxin);
				hwwzx3.setImageResource(R.drawable.dijixinxin);
				hwwzx4.setImageResource(R.drawable.dijixinxin);
				hwwzx5.setImageResource(R.drawable.dijixinxin);
				hwwzx="5";
			}
		});
		Bundle bundle=new Bundle();
		// The launching Intent must carry extras with a "tydh" string. The Bundle created on the
		// previous line is replaced here, so tydh1 comes solely from the Intent and is reused
		// later as the consignment id in the submit request.
		bundle=this.getIntent().getExtras();
		riqi=(TextView) findViewById(R.id.textView54);
		tydh=(TextView) findViewById(R.id.textView53);
		shr=(TextView) findViewById(R.id.shr);
		zt=(TextView) findViewById(R.id.ztms);
		fhd=(TextView) findViewById(R.id.textView56);
		shd=(TextView) findViewById(R.id.textView57);
		js=(TextView) findViewById(R.id.sl);
		tydh1=bundle.getString("tydh");
		tianjia=(TextView) findViewById(R.id.tianjia);
		tydh.setText(tydh1);
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The consignment details are fetched only when a connected network is reported; otherwise
		// the views keep their layout text and a toast is shown.
		if (isNetworkAvailable(this)) {
			Thread thread=new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs off the UI thread because the request blocks; a JSONException is
						// printed and swallowed, so execution still reaches the UI update below.
						getTestSrvInfo();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Views may only be touched on the main thread, so the fetched strings are
					// applied here. This runs whether or not the fetch succeeded, showing whatever
					// the fields currently hold.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							riqi.setText(nyr);
							shr.setText(shr1);
							zt.setText(ztms);
							fhd.setText(fhd1);
							shd.setText(shd1);
							// The piece count is shown with the 件 unit appended to the raw SL
							// string.
							js.setText(js1+"件");
						}
					});
				}
			});
			thread.start();
		}else{
			Toast.makeText(this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
		}
		tianjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(fhpjActivity.this)) {
					// All four ratings are required, but the remark is not checked, so an empty
					// yijian text is sent as an empty string.
					if (ztmyd!=null&&thfymyd!=null&&xxfkjsd!=null&&hwwzx!=null) {
						Thread d=new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// First step of the submit chain: loads the user's ISFHPJ flag
									// and FHPJSJ date into isfhpj and fhpjsj, which the UI
									// callback below branches on.
									getTestSrvInfo2();
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// For isfhpj "1", fhpjsj is compared with today's date
										// taken from getNetTime and formatted as yyyy-MM-dd.
										// getTimeCompareSize returns 2 for the same day and 3 when
										// today is later. Any other result, including the 0
										// returned on a parse failure and the 1 returned when
										// fhpjsj is after today, starts no request.
										if ("1".equals(isfhpj)) {
											String dates = dateToString(getNetTime(), "yyyy-MM-dd");
											int panduanshijian=getTimeCompareSize(fhpjsj, dates);
											if (panduanshijian==2) {//同一天判断是否第一次评价
												Thread dd=new Thread(new Runnable() {
													@Override
													public void run() {
														try {
															String yj=yijian.getText().toString();
															// The remark is read on the worker thread just
															// before sending. Flag "0" is passed, and no score
															// request follows on this same-day path.
															getTestSrvInfo1(tydh1, ztmyd, thfymyd, xxfkjsd, hwwzx, "0", yj);
														} catch (JSONException e1) {
															e1.printStackTrace();
														}
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																// Code "1000" opens a fresh wdpjActivity, calls
																// finish on the activity held in
																// wdpjActivity.mainActivity, and closes this screen.
																// Code "1002" only shows the server message, so the
																// user can edit and retry.
																if ("1000".equals(resultCode)) {
																	Intent intent=new Intent(fhpjActivity.this,wdpjActivity.class);
																	startActivity(intent);
																	wdpjActivity.mainActivity.finish();
																	finish();
																	Toast.makeText(fhpjActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
																}
																if ("1002".equals(resultCode)) {
																	Toast.makeText(fhpjActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
																}
															}
														});
													}
												});
												dd.start();
											}
											if (panduanshijian==3) {//和当前时间比较大
												Thread st=new Thread(new Runnable() {
													@Override
													public void run() {
														try {
															// On the later-day path, getTestSrvInfo4 runs first
															// and its checkCode gates everything else: only
															// "1000" leads on to submitting the review, and any
															// other value shows a failure toast.
															getTestSrvInfo4();
														} catch (JSONException e1) {
															e1.printStackTrace();
														}
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																if ("1000".equals(checkCode)) {
																	Thread dd=new Thread(new Runnable() {
																		@Override
																		public void run() {
																			try {
																				String yj=yijian.getText().toString();
																				getTestSrvInfo1(tydh1, ztmyd, thfymyd, xxfkjsd, hwwzx, "0", yj);
																			} catch (JSONException e2) {
																				e2.printStackTrace();
																			}
																			runOnUiThread(new Runnable() {
																				@Override
																				public void run() {
																					if ("1000".equals(resultCode)) {
																						// Today's date is recomputed here and captured by
																						// the next Runnable, so it must stay effectively
																						// final.
																						String dates = dateToString(getNetTime(), "yyyy-MM-dd");
																						Thread th=new Thread(new Runnable() {
																							@Override
																							public void run() {
																								try {
																									// Despite the parameter name on getTestSrvInfo3,
																									// this path passes today's server date, not the
																									// stored FHPJSJ value.
																									getTestSrvInfo3(dates);
																								} catch (JSONException e3) {
																									e3.printStackTrace();
																								}
																								runOnUiThread(new Runnable() {
																									@Override
																									public void run() {
																										if ("1000".equals(reviewCode)) {
																											Thread t=new Thread(new Runnable() {
																												@Override
																												public void run() {
																													try {
																														// This date comes from the device Calendar rather
																														// than getNetTime, and month and day are not
																														// zero-padded. For example, the first day of the
																														// first month becomes "<year>-1-1", while
																														// dateToString would give "<year>-01-01".
																														Calendar calendar = Calendar.getInstance();
																														int year=calendar.get(Calendar.YEAR);		//当前年
																														int month=calendar.get(Calendar.MONTH)+1;	//当前月份
																														int day=calendar.get(Calendar.DAY_OF_MONTH);//天数
																														String date = year+"-"+month+"-"+day;
																														getTestSrvInfo5("发货评价", "100", date);
																													} catch (JSONException e) {
																														e.printStackTrace();
																													}
																												}
																											});
																											// The score request is started and not awaited. The
																											// dialog appears at once, and a failure inside t is
																											// only printed.
																											t.start();
																											// Both dialog buttons do the same thing: open a new
																											// wdpjActivity, finish the one held in
																											// wdpjActivity.mainActivity, and finish this
																											// activity.
																											new AlertDialog.Builder(fhpjActivity.this).setTitle("评价成功").setMessage("今天第一次进行发货评价，奖励积分100！")
																											.setPositiveButton("确定",new DialogInterface.OnClickListener() {
																												@Override
																												public void onClick(DialogInterface dialog, int which) {
																													Intent intent=new Intent(fhpjActivity.this,wdpjActivity.class);
																													startActivity(intent);
																													wdpjActivity.mainActivity.finish();
																													finish();
																												}
																											}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
																												@Override
																												public void onClick(DialogInterface dialog, int which) {
																													Intent intent=new Intent(fhpjActivity.this,wdpjActivity.class);
																													startActivity(intent);
																													wdpjActivity.mainActivity.finish();
																													finish();
																												}
																											}).create().show();
																										}else if ("1003".equals(reviewCode)) {
																											Toast.makeText(fhpjActivity.this, "失败", Toast.LENGTH_SHORT).show();
																										}
																									}
																								});
																							}
																						});
																						th.start();
																					}else if ("1002".equals(resultCode)) {
																						Toast.makeText(fhpjActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
																					}
																				}
																			});
																		}
																	});
																	dd.start();
																}else {
																	Toast.makeText(fhpjActivity.this, "失败！", Toast.LENGTH_SHORT).show();
																}
															}
														});
													}
												});
												st.start();
											}
										}else if ("0".equals(isfhpj)) {
											Thread dd=new Thread(new Runnable() {
												@Override
												public void run() {
													try {
														String yj=yijian.getText().toString();
														getTestSrvInfo1(tydh1, ztmyd, thfymyd, xxfkjsd, hwwzx, "0", yj);
													} catch (JSONException e1) {
														e1.printStackTrace();
													}
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															if ("1000".equals(resultCode)) {
																String dates = dateToString(getNetTime(), "yyyy-MM-dd");
																Thread th=new Thread(new Runnable() {
																	@Override
																	public void run() {
																		try {
																			getTestSrvInfo3(dates);
																		} catch (JSONException e2) {
																			e2.printStackTrace();
																		}
																		runOnUiThread(new Runnable() {
																			@Override
																			public void run() {
																				if ("1000".equals(reviewCode)) {
																					Thread t=new Thread(new Runnable() {
																						@Override
																						public void run() {
																							try {
																								Calendar calendar = Calendar.getInstance();
																								int year=calendar.get(Calendar.YEAR);		//当前年
																								int month=calendar.get(Calendar.MONTH)+1;	//当前月份
																								int day=calendar.get(Calendar.DAY_OF_MONTH);//天数
																								String date = year+"-"+month+"-"+day;
																								getTestSrvInfo5("发货评价", "100", date);
																							} catch (JSONException e) {
																								e.printStackTrace();
																							}
																						}
																					});
																					t.start();
																					new AlertDialog.Builder(fhpjActivity.this).setTitle("评价成功").setMessage("今天第一次进行发货评价，奖励积分100！")
																					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
																						@Override
																						public void onClick(DialogInterface dialog, int which) {
																							Intent intent=new Intent(fhpjActivity.this,wdpjActivity.class);
																							startActivity(intent);
																							wdpjActivity.mainActivity.finish();
																							finish();
																						}
																					}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
																						@Override
																						public void onClick(DialogInterface dialog, int which) {
																							Intent intent=new Intent(fhpjActivity.this,wdpjActivity.class);
																							startActivity(intent);
																							wdpjActivity.mainActivity.finish();
																							finish();
																						}
																					}).create().show();
																				}else if ("1003".equals(reviewCode)) {
																					Toast.makeText(fhpjActivity.this, "失败", Toast.LENGTH_SHORT).show();
																				}
																			}
																		});
																	}
																});
																th.start();
															}
															// This is a separate if rather than an else-if, but
															// resultCode holds one value, so at most one of the
															// "1000" and "1002" branches runs.
															if ("1002".equals(resultCode)) {
																Toast.makeText(fhpjActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
															}
														}
													});
												}
											});
											dd.start();
										}
									}
								});
							}
						});
						d.start();			
					}else {
						Toast.makeText(fhpjActivity.this, "请将评价信息填写完整！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(fhpjActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			};
		});
	}
	/**
	 * Both strings are parsed with yyyy-MM-dd and compared by their millisecond difference.
	 * DateFormat.parse(String) may stop before the end of the text, so a trailing time part is
	 * ignored and both values fall on midnight. Example: two strings that start with the same date
	 * give a difference of 0 and return 2; an end date one day later gives a positive difference
	 * and returns 3. If either parse fails, i keeps its initial value 0.
	 */
	public static int getTimeCompareSize(String startTime, String endTime) {
	    int i = 0;
	    // 注意：传过来的时间格式必须要和这里填入的时间格式相同
	    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
	    Date begin;
	    Date end;
	    try {
	        begin = dfs.parse(startTime);
	        end = dfs.parse(endTime);

	        // 结束时间减去开始时间
	        long between = (end.getTime() - begin.getTime());

	        if (between < 0) {
	            i = 1;// 结束时间小于开始时间
	        } else if (between == 0) {
	            i = 2;// 两个时间相等
	        } else if (between > 0) {
	            i = 3;// 结束时间大于开始时间
	        }

	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    return i;
	}
	/**服务器时间**/
	public Date getNetTime(){
        // Converts the time string held by MyApplication through cs_meiriqiandao.ConverToDate. Any
        // exception, including a null or unparsable value, falls back to the device clock, so this
        // never returns null.
        MyApplication app=(MyApplication)getApplication();
        Date datenow=null;
        try {
        	datenow=cs_meiriqiandao.ConverToDate(app.getJrsj());
        } catch (Exception e) {
        	datenow=new Date();
        }
        return datenow;
    }
	/**
	 * A new SimpleDateFormat is built on every call, so calls from different threads share no
	 * formatter state.
	 */
	public static String dateToString(Date data,String dateFormat){
		return new SimpleDateFormat(dateFormat).format(data);
	}
	private void getTestSrvInfo() throws JSONException 
	{
		 // The request list is the literal "32" followed by the consignment id, sent to the
		 // commOut endpoint. The reply must be a JSON object whose "Table" array has at least one
		 // row.
		 List<String> list = new ArrayList<String>();
		 list.add("32");
		 list.add(tydh1);
		 String result=""; 
		 result=ContactService.SendOpenRequest("0", list, "http://api.shipping.example/commOut.ashx");
		 JSONObject obj;
			JSONArray arr = null;
			try 
			{
			obj=new JSONObject(result);
			arr = obj.getJSONArray("Table");
			} 
			catch (JSONException e) 
			{
			e.printStackTrace();
			// The parse error is printed and then rethrown, so the caller's catch decides what
			// happens next; the field assignments below are skipped.
			throw e;
			}
		 // getJSONObject(0) throws JSONException on an empty Table, and a missing key in getString
		 // below throws the same way, leaving the later fields unchanged.
		 JSONObject c=arr.getJSONObject(0);
		 riqi1=c.getString("TYRQ");
		   // Parsing and reformatting with yyyy/MM/dd normalises TYRQ to that pattern: a
		   // single-digit month is padded to two digits, and any trailing time text is dropped. If
		   // parsing fails, nyr keeps its previous value.
		   final SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd");
        try {
			final Date date= format1.parse(riqi1);
			nyr=format1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 fhd1=c.getString("GSDMS");
		 shd1=c.getString("MDDMS");
		 shr1=c.getString("SHRMC");
		 js1=c.getString("SL");
		 ztms1=c.getString("ZTMS1");
		 ztms2=c.getString("ZTMS2");
		 ztms3=c.getString("ZTMS3");
		 ztms4=c.getString("ZTMS4");
		 dqztms=c.getString("DQZTMS");
		 // ztms, not dqztms, is the field copied into the zt view on the UI thread.
		 ztms=dqztms;
	}
	private void getTestSrvInfo1(String tydh,String ztmyd,String thfymyd,String xxfkjsd,String hwwzx,String flag,String remark) throws JSONException 
	{
		 // Order matters, since the values are positional: the literal "44", the consignment id,
		 // then the four ratings in the order ztmyd, thfymyd, xxfkjsd, hwwzx, then the flag and
		 // the remark. Every call in this class passes "0" as the flag.
		 List<String> list = new ArrayList<String>();
		 list.add("44");
		 list.add(tydh);
		 list.add(ztmyd);
		 list.add(thfymyd);
		 list.add(xxfkjsd);
		 list.add(hwwzx);
		 list.add(flag);
		 list.add(remark);
		 String result=""; 
		 result=ContactService.SendOpenRequest("0", list, "http://api.shipping.example/commIn.ashx");
		 JSONObject obj;
			JSONArray arr = null;
			try 
			{
			obj=new JSONObject(result);
			arr = obj.getJSONArray("Table");
			} 
			catch (JSONException e) 
			{
			e.printStackTrace();
			throw e;
			}
		 JSONObject c=arr.getJSONObject(0);
		 String msg=c.getString("msg");
		 String code=c.getString("code");
		 // Only code and msg from the first row are kept. Callers act on "1000" and "1002", and
		 // any other code leaves the screen unchanged with no message.
		 resultMsg=msg;
		 resultCode=code;
	}
	private void getTestSrvInfo2() throws JSONException 
	{
		 // Sends the literal "51" with the application's user id, and stores the first row's
		 // ISFHPJ and FHPJSJ strings for the submit handler's branch.
		 List<String> list = new ArrayList<String>();
		 MyApplication app=(MyApplication) getApplication();
		 list.add("51");
		 list.add(String.valueOf(app.getId()));
		 String result=""; 
		 result=ContactService.SendOpenRequest("0", list, "http://api.shipping.example/commOut.ashx");
		 JSONObject obj;
			JSONArray arr = null;
			try 
			{
			obj=new JSONObject(result);
			arr = obj.getJSONArray("Table");
			} 
			catch (JSONException e) 
			{
			e.printStackTrace();
			throw e;
			}
		 JSONObject c=arr.getJSONObject(0);
		 String isfhpj1=c.getString("ISFHPJ");
		 String fhpjsj1=c.getString("FHPJSJ");
		 isfhpj=isfhpj1;
		 fhpjsj=fhpjsj1;
	}
	private void getTestSrvInfo3(String fhpjsj) throws JSONException {
		 // Sends the literal "55", the user id, and the date string passed in, to the test
		 // endpoint. The first row's code and msg go into reviewCode and reviewMsg, and callers
		 // act only on "1000" and "1003".
		 List<String> list = new ArrayList<String>();
		 MyApplication app=(MyApplication) getApplication();
		 list.add("55");
		 list.add(String.valueOf(app.getId()));
		 list.add(fhpjsj);
		 String result=""; 
		 result=ContactService.SendOpenRequest("0", list, "http://api.shipping.example/test.ashx");
		 JSONObject obj;
			JSONArray arr = null;
			try 
			{
			obj=new JSONObject(result);
			arr = obj.getJSONArray("Table");
			} 
			catch (JSONException e) 
			{
			e.printStackTrace();
			throw e;
			}
		 JSONObject c=arr.getJSONObject(0);
		 reviewMsg=c.getString("msg");
		 reviewCode=c.getString("code");
	}
	private void getTestSrvInfo4() throws JSONException {
		 // Sends the literal "57" with the user id. checkCode from the first row decides whether
		 // the later-day path may submit at all.
		 List<String> list = new ArrayList<String>();
		 MyApplication app=(MyApplication) getApplication();
		 list.add("57");
		 list.add(String.valueOf(app.getId()));
		 String result=""; 
		 result=ContactService.SendOpenRequest("0", list, "http://api.shipping.example/test.ashx");
		 JSONObject obj;
			JSONArray arr = null;
			try 
			{
			obj=new JSONObject(result);
			arr = obj.getJSONArray("Table");
			} 
			catch (JSONException e) 
			{
			e.printStackTrace();
			throw e;
			}
		 JSONObject c=arr.getJSONObject(0);
		 checkMsg=c.getString("msg");
		 checkCode=c.getString("code");
	}
	private void getTestSrvInfo5(String sptxt,String score,String jfrq) throws JSONException {
		 // Positional list: the literals "20" and "1", then the text, the score, the date, and the
		 // user id last.
		 List<String> list = new ArrayList<String>();
		 MyApplication app=(MyApplication) getApplication();
		 list.add("20");
		 list.add("1");
		 list.add(sptxt);
		 list.add(score);
		 list.add(jfrq);
		 list.add(String.valueOf(app.getId()));
		 String result=""; 
		 result=ContactService.SendOpenRequest("0", list, "http://api.shipping.example/commIn.ashx");
		 JSONObject obj;
			JSONArray arr = null;
			try 
			{
			obj=new JSONObject(result);
			arr = obj.getJSONArray("Table");
			} 
			catch (JSONException e) 
			{
			e.printStackTrace();
			throw e;
			}
		 // The row is fetched only so that an empty Table raises JSONException; its content is not
		 // stored, and the caller just prints any exception.
		 arr.getJSONObject(0);
	}
	public static boolean isNetworkAvailable(Context context) { 
        // Returns true only when a ConnectivityManager exists, it reports an active network, and
        // that network is both connected and in the CONNECTED state. In every other case,
        // including no active network, it returns false.
        ConnectivityManager connectivity = (ConnectivityManager) context 
        .getSystemService(Context.CONNECTIVITY_SERVICE); 

        if (connectivity != null) { 
                NetworkInfo info = connectivity.getActiveNetworkInfo(); 
                if (info != null && info.isConnected() 
                                && info.getState() == NetworkInfo.State.CONNECTED) { 
                        return true; 
                } 
        } 
		return false; 
	} 
}
