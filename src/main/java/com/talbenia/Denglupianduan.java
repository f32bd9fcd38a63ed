/*
 * Shows a two-page login screen and signs the user in over HTTP. onCreateView builds both pages
 * once into a ViewPager and sends every button to the shared listener anniujiantingqi. A confirm
 * tap validates that page's fields, disables its button and posts the form on a worker thread. The
 * worker writes the response body to jieguo, or error text to yichang, and messages handler.
 * handler runs on the thread that created the fragment, re-enables the button and, on code 200,
 * stores the returned profile through Gongju1 and leaves the screen. Gongju1.dengluleixing decides
 * which page opens first.
 */
package com.talbenia;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.NetworkOnMainThreadException;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import ui.Gongju;
import ui.Gongju1;

//登录
public class Denglupianduan extends Fragment {
	/**
	 * Set from getActivity() in the first onCreateView call and null before it. The listener and
	 * handler use it for the window, toasts and navigation.
	 */
	Zhuhuodong huodong;
	/**
	 * Cached root view. Later onCreateView calls reuse it, so inflation and listener wiring happen
	 * only once and typed text survives.
	 */
	View gen;// 整体
	
	private EditText geren_shoujihaomashurukuang;//输入框
	private EditText geren_mimashurukuang;//输入框
	private View querendenglu;
	/**
	 * Copied from the first page's fields by shuruzhengque. The worker thread reads these fields,
	 * so validation must run before the request thread starts.
	 */
	private String shoujihaoma;
	private String mima;
	
	private EditText jingjiren_shoujihaomashurukuang;//输入框
	private EditText jingjiren_mimashurukuang;//输入框
	private View jingjirenquerendenglu;
	/**
	 * Filled by jingjirenshuruzhengque and read by the second page's worker thread.
	 */
	private String jingjirenshoujihaoma;
	private String jingjirenmima;
	
	/**
	 * Title views whose selected state follows the current pager page. They are set by
	 * onPageSelected and, for the first display, by the dengluleixing check.
	 */
	private View gerenyonghudenglu;//大标题
	private View jingjirenyonghudenglu;//大标题

	
	private ViewPager bangninzhaofangyemian;
	/**
	 * Exactly two pre-built pages: index 0 is the first page and index 1 is the second. The
	 * adapter's count is this array's length.
	 */
	private View[] mImageViews;

	private Resources res;

	
	public void onActivityCreate(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds views. A later call, for example when the fragment comes back
		// from the back stack, skips to the detach step below.
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			// Keeps the layout fixed while the keyboard is up. The back button and the first
			// page's success path switch to ADJUST_RESIZE before leaving.
			huodong.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 	
			// attachToRoot is false because the fragment manager attaches the returned view
			// itself.
			gen = inflater.inflate(R.layout.denglubuju, container, false);
			res = getResources();
			
			bangninzhaofangyemian = (ViewPager) gen.findViewById(R.id.dengluyemian);
			mImageViews = new View[2];
			
			// The pager is passed for layout params only; instantiateItem adds the page later.
			View convertView2 = LayoutInflater.from(huodong).inflate(R.layout.denglu_geren,bangninzhaofangyemian, false);
			geren_shoujihaomashurukuang = (EditText)convertView2.findViewById(R.id.geren_shoujihaomashurukuang);
			geren_shoujihaomashurukuang.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
		    });
			geren_mimashurukuang = (EditText)convertView2.findViewById(R.id.geren_mimashurukuang);
			
			convertView2.findViewById(R.id.wangjimima).setOnClickListener(anniujiantingqi);
			querendenglu = convertView2.findViewById(R.id.querendenglu);
			querendenglu.setOnClickListener(anniujiantingqi);
			mImageViews[0] = convertView2;
			
			View convertView1 = LayoutInflater.from(huodong).inflate(R.layout.denglu_jingjiren,bangninzhaofangyemian, false);
			jingjiren_shoujihaomashurukuang = (EditText)convertView1.findViewById(R.id.jingjiren_shoujihaomashurukuang);
			jingjiren_mimashurukuang = (EditText)convertView1.findViewById(R.id.jingjiren_mimashurukuang);
			
			convertView1.findViewById(R.id.jingjiren_wangjimima).setOnClickListener(anniujiantingqi);
			jingjirenquerendenglu = convertView1.findViewById(R.id.jingjiren_querendenglu);
			jingjirenquerendenglu.setOnClickListener(anniujiantingqi);
			mImageViews[1] = convertView1;
			
			// The adapter serves the fixed views in mImageViews instead of creating pages.
			// isViewFromObject can compare by identity because instantiateItem returns the same
			// view it adds.
			bangninzhaofangyemian.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return mImageViews.length;
				}
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}
				@Override
				public void destroyItem(View container, int position, Object object) {
				}
				@Override
				public Object instantiateItem(View container, int position) { //添加操作
					// With two pages and getCount of 2, position 0 maps to 0 and 1 to 1, so the
					// modulo never changes the index here. The page is detached from any earlier
					// parent first, because addView throws if the child already has one.
					ViewPager parent = (ViewPager) mImageViews[position
							% mImageViews.length].getParent();
					if (parent != null) {
						parent.removeView(mImageViews[position
								% mImageViews.length]);
					}
					((ViewPager)container).addView(mImageViews[position % mImageViews.length]);
					return mImageViews[position % mImageViews.length];
				}
			});
			
			gerenyonghudenglu = gen.findViewById(R.id.gerenyonghudenglu);
			gerenyonghudenglu.setOnClickListener(anniujiantingqi);
			jingjirenyonghudenglu = gen.findViewById(R.id.jingjirenyonghudenglu);
			jingjirenyonghudenglu.setOnClickListener(anniujiantingqi);
			
			// 0 fills the first page's phone field with Gongju1.shuruwenben and marks its title. 1
			// does the same on the second page and jumps there without animation. Any other value
			// opens page 0 with no title selected. The success handlers pass 0 or 1 and the
			// entered name to the matching Gongju1 setters.
			if (Gongju1.dengluleixing==0) {
				String yonghuming = Gongju1.shuruwenben;
				geren_shoujihaomashurukuang.setText(yonghuming);
				gerenyonghudenglu.setSelected(true);
			}else if (Gongju1.dengluleixing==1) {
				String yonghuming = Gongju1.shuruwenben;
				jingjiren_shoujihaomashurukuang.setText(yonghuming);
				bangninzhaofangyemian.setCurrentItem(1,false);
				jingjirenyonghudenglu.setSelected(true);
			}
			
			// Attached after the initial setCurrentItem, which is why the branch above sets the
			// title state by hand.
			bangninzhaofangyemian.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					switch (position) {
					case 0:
						gerenyonghudenglu.setSelected(true);
						jingjirenyonghudenglu.setSelected(false);
						break;
					case 1:
						gerenyonghudenglu.setSelected(false);
						jingjirenyonghudenglu.setSelected(true);
						break;
					default:
						break;
					}
					//切换后的回调
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					//切换过程中
				}
				@Override
				public void onPageScrollStateChanged(int state) {
					//划动时的回调
				}
			});

			gen.findViewById(R.id.denglufanhuianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.dengluzhuceanniu).setOnClickListener(anniujiantingqi);

		}
		// A reused root may still sit in the previous container, and returning an attached view
		// would fail when the fragment manager adds it.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;

	}

	/*按键监听*/
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		// Dispatches on view id; both pages, both titles and the top bar share this one listener.
		public void onClick(View pandianzhiwei) {
			switch (pandianzhiwei.getId()) {
			case R.id.denglufanhuianniu:
				// Restores resize mode before popping, so the previous screen lays out normally
				// around the keyboard.
				huodong.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
				huodong.onBackPressed();
				break;
			case R.id.dengluzhuceanniu:
				// With no parent fragment the activity switches pages directly. When nested, the
				// parent's "weizhi" argument and this fragment's arguments are passed on, so
				// getArguments() must be non-null in that case.
				if (getParentFragment()==null) {
					huodong.yemianqiehuan2(Zhucepianduan.class,"Zhucepianduan",null);
				}else {
					int fuweizhi = getArguments().getInt("weizhi");
					huodong.qiehuan(getParentFragment(),Zhucepianduan.class,fuweizhi,getArguments());
				}
				
				break;
			//个人用户登陆	
			case R.id.querendenglu:
				// shuruzhengque shows its own toast on failure. The button then stays disabled
				// until handler receives CHULIDENGLU or CHULIYICHANG, which blocks duplicate
				// submissions.
				if (shuruzhengque()) {
					querendenglu.setEnabled(false);
					Thread mthread = new Thread(new Runnable() {	
						public void run() {
							String requestUrl = "http://api.loginservice.example/index.php/login/login.html";
	
								// The timeout and encoding catches come before IOException because
								// they are its subclasses; putting IOException first would not
								// compile.
								try {
									//新建http的post服务访问对象 
									HttpPost httpPost = new HttpPost(requestUrl);
									//创建传参参数对象
									List<NameValuePair> nvps = new ArrayList<NameValuePair>();
									// Sent as a UTF-8 URL-encoded form with keys username and
									// password.
									nvps.add(new BasicNameValuePair("username", shoujihaoma));
									nvps.add(new BasicNameValuePair("password", mima));	//添加密码	
									httpPost.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));	//添加传送参数
									//执行请求
									HttpResponse httpResponse = huodong.app.huoquhttp().execute(httpPost);
									
									// Only status 200 stores the trimmed body in jieguo. Any other
									// status, for example 404, puts an error text ending in 404
									// into yichang and takes the error path.
									int qingqiudaima = httpResponse.getStatusLine().getStatusCode();
									if (HttpStatus.SC_OK == qingqiudaima) {
										jieguo = EntityUtils.toString(httpResponse.getEntity()).trim();
										Message msg = handler.obtainMessage(CHULIDENGLU);
										handler.sendMessage(msg);
									} else {
										yichang = "获取数据失败,错误代码:"+qingqiudaima;
										Message msg = handler.obtainMessage(CHULIYICHANG);
										handler.sendMessage(msg);
									}
								}catch (ConnectTimeoutException e) {
									e.printStackTrace();
									yichang = "请求超时";
									Message msg = handler.obtainMessage(CHULIYICHANG);
									handler.sendMessage(msg);
								}catch (NetworkOnMainThreadException e) {//安卓在主线程中不能使用网络请求
									e.printStackTrace();
									yichang = "NetworkOnMainThreadException";
									Message msg = handler.obtainMessage(CHULIYICHANG);
									handler.sendMessage(msg);
								} catch (SocketTimeoutException e) {
									e.printStackTrace();
									yichang = "响应超时";
									Message msg = handler.obtainMessage(CHULIYICHANG);
									handler.sendMessage(msg);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
									yichang = "编码异常";
									Message msg = handler.obtainMessage(CHULIYICHANG);
									handler.sendMessage(msg);
								} catch (IOException e) {
									e.printStackTrace();
									// Either text is chosen by huodong.app.yilianwang(); both
									// cases then send the same error message.
									if (huodong.app.yilianwang()) {
										yichang = "未知异常";
									}else {
										yichang = "未联网";
									}
									Message msg = handler.obtainMessage(CHULIYICHANG);
									handler.sendMessage(msg);
								}
							
						}
					});
					mthread.start();
				}
				
				break;
			case R.id.wangjimima:
				
				break;
			//经纪人用户登陆	
			case R.id.jingjiren_querendenglu:
				// Same flow as the first page, with the brokerLogin endpoint, the second page's
				// fields and the CHULIJINGJIREN message codes.
				if (jingjirenshuruzhengque()) {
					jingjirenquerendenglu.setEnabled(false);
					Thread mthread = new Thread(new Runnable() {
						public void run() {
							String requestUrl = "http://api.loginservice.example/index.php/login/brokerLogin.html";
							try {
								//新建http的post服务访问对象 
								HttpPost httpPost = new HttpPost(requestUrl);
								//创建传参参数对象
								List<NameValuePair> nvps = new ArrayList<NameValuePair>();
								nvps.add(new BasicNameValuePair("username", jingjirenshoujihaoma));
								nvps.add(new BasicNameValuePair("password", jingjirenmima));	//添加密码	
								httpPost.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));	//添加传送参数
								//执行请求
								HttpResponse httpResponse = huodong.app.huoquhttp().execute(httpPost);
								
								int qingqiudaima = httpResponse.getStatusLine().getStatusCode();
								if (HttpStatus.SC_OK == qingqiudaima) {
									jieguo = EntityUtils.toString(httpResponse.getEntity()).trim();
									Message msg = handler.obtainMessage(CHULIJINGJIRENDENGLU);
									handler.sendMessage(msg);
								} else {
									yichang = "获取数据失败,错误代码:"+qingqiudaima;
									Message msg = handler.obtainMessage(CHULIJINGJIRENYICHANG);
									handler.sendMessage(msg);
								}
							}catch (ConnectTimeoutException e) {
								e.printStackTrace();
								yichang = "请求超时";
								Message msg = handler.obtainMessage(CHULIJINGJIRENYICHANG);
								handler.sendMessage(msg);
							}catch (NetworkOnMainThreadException e) {//安卓在主线程中不能使用网络请求
								e.printStackTrace();
								yichang = "NetworkOnMainThreadException";
								Message msg = handler.obtainMessage(CHULIJINGJIRENYICHANG);
								handler.sendMessage(msg);
							} catch (SocketTimeoutException e) {
								e.printStackTrace();
								yichang = "响应超时";
								Message msg = handler.obtainMessage(CHULIJINGJIRENYICHANG);
								handler.sendMessage(msg);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								yichang = "编码异常";
								Message msg = handler.obtainMessage(CHULIJINGJIRENYICHANG);
								handler.sendMessage(msg);
							} catch (IOException e) {
								e.printStackTrace();
								if (huodong.app.yilianwang()) {
									yichang = "未知异常";
								}else {
									yichang = "未联网";
								}
								Message msg = handler.obtainMessage(CHULIJINGJIRENYICHANG);
								handler.sendMessage(msg);
							}
						}
					});
					mthread.start();
				}
				
				break;
			case R.id.jingjiren_wangjimima:
				
				break;
			case R.id.gerenyonghudenglu:
				bangninzhaofangyemian.setCurrentItem(0);
				break;
			case R.id.jingjirenyonghudenglu:
				bangninzhaofangyemian.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Message codes: 0 and 1 mean a 200 body arrived for the first or second page; 6 and 7 mean an
	 * error for the first or second page.
	 */
	public static final int CHULIDENGLU = 0;
	public static final int CHULIJINGJIRENDENGLU = 1;
	public static final int CHULIYICHANG = 6;
	public static final int CHULIJINGJIRENYICHANG = 7;
	/**
	 * Created at field initialization, so it binds to the looper of the thread constructing the
	 * fragment; the view updates in handleMessage run there. Returning false also lets the
	 * Handler's own handleMessage run.
	 */
	private Handler handler = new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					//个人
					case CHULIDENGLU:
						querendenglu.setEnabled(true);
						// jieguo is a shared field written by the worker. The body goes through
						// DES3.decode and then JSON parsing. The server's text is toasted for
						// every code, but only 200 stores the profile. A decode or parse error, or
						// a missing "data" object, is caught and printed, so the user stays on
						// this screen with the button enabled.
						if (jieguo != null) {
							try {
								String strDecode = DES3.decode(jieguo);
								JSONObject jsObject = new JSONObject(strDecode);//根据json文本创建json对象
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								Gongju.Tishia(huodong,text);
								switch (code) {
								case 200:
									// Each data field goes to a Gongju1 setter. The entered phone
									// is stored as the next pre-fill, and commit() runs after all
									// the setters.
									JSONObject fabiaojson3 = jsObject.optJSONObject("data");
									String user_id = fabiaojson3.optString("user_id");
									Gongju1.shezhidengluleixing(0);
									Gongju1.shezhiid(user_id);
									String user_role = fabiaojson3.optString("user_role");
									Gongju1.shezhijuese(user_role);
									String user_name = fabiaojson3.optString("user_name");
									Gongju1.shezhizhanghao(user_name);
									String user_username = fabiaojson3.optString("user_username");
									Gongju1.shezhiyonghumingcheng(user_username);
									String user_pic = fabiaojson3.optString("user_pic");
									Gongju1.shezhitouxiang(user_pic);
									String user_tel = fabiaojson3.optString("user_tel");
									Gongju1.shezhishoujihaoma(user_tel);
									Gongju1.shezhishuruwenben(shoujihaoma);
									Gongju1.shouciqidongbianjiqi.commit();					
									// The activity is notified first, then a parent fragment that
									// implements Pianduanhuidiaojiekou. After that houtui removes
									// this fragment.
									Fragment fu = getParentFragment();
									huodong.getWindow().setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
													| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
									huodong.denglu();
									if (fu!=null && fu instanceof Pianduanhuidiaojiekou) {
										((Pianduanhuidiaojiekou)fu).denglu();
									}
									huodong.houtui(Denglupianduan.this, false);
									break;
								default:
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}	
						break;
					case CHULIJINGJIRENDENGLU:
						jingjirenquerendenglu.setEnabled(true);
						if (jieguo != null) {
							try {
								String strDecode = DES3.decode(jieguo);
								JSONObject jsObject = new JSONObject(strDecode);//根据json文本创建json对象
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								Gongju.Tishia(huodong,text);
								switch (code) {
								case 200:
									JSONObject fabiaojson3 = jsObject.optJSONObject("data");
									
									// Maps the broker_* keys into the same setters with login type
									// 1. broker_realname feeds both shezhijuese and
									// shezhiyonghumingcheng.
									String user_id = fabiaojson3.optString("broker_id");
									Gongju1.shezhidengluleixing(1);
									Gongju1.shezhiid(user_id);
									String user_role = fabiaojson3.optString("broker_realname");
									Gongju1.shezhijuese(user_role);
									String user_name = fabiaojson3.optString("broker_name");
									Gongju1.shezhizhanghao(user_name);
									String user_username = fabiaojson3.optString("broker_realname");
									Gongju1.shezhiyonghumingcheng(user_username);
									String user_pic = fabiaojson3.optString("broker_pic");
									Gongju1.shezhitouxiang(user_pic);
									String user_tel = fabiaojson3.optString("broker_tel");
									Gongju1.shezhishoujihaoma(user_tel);
									Gongju1.shezhishuruwenben(jingjirenshoujihaoma);
									Gongju1.shouciqidongbianjiqi.commit();					
									Fragment fu = getParentFragment();
									huodong.denglu();
									if (fu!=null && fu instanceof Pianduanhuidiaojiekou) {
										((Pianduanhuidiaojiekou)fu).denglu();
									}
									huodong.houtui(Denglupianduan.this, false);
									break;
								default:
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}	
						break;
					// Error messages only re-enable the matching button and show a fixed toast.
					case CHULIYICHANG:
						querendenglu.setEnabled(true);
						Toast.makeText(huodong, "登录失败",
			            		Toast.LENGTH_SHORT).show();
						break;
					// 7 is the value of CHULIJINGJIRENYICHANG.
					case 7:
						jingjirenquerendenglu.setEnabled(true);
						Toast.makeText(huodong, "登录失败",
			            		Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					return false;
				}
			});
	
	/**
	 * Written by the worker threads of both pages and read in handler.
	 */
	String jieguo;
	String yichang;
	ArrayList<Sousuoshuju> sousuoquyushuzu = new ArrayList<Sousuoshuju>();

	//经纪人
	private boolean jingjirenshuruzhengque() {
		// Reads the second page's fields into jingjirenshoujihaoma and jingjirenmima. Both lengths
		// must be 6 to 20 inclusive, counted in UTF-16 chars. The name is checked first, so a
		// 5-char name shows only the name toast even if the password is also bad. A 6-char name
		// passes, and a 21-char name fails.
		boolean tongguo = false;
		//取出用户输入框里的值
		jingjirenshoujihaoma = jingjiren_shoujihaomashurukuang.getText().toString();
		jingjirenmima = jingjiren_mimashurukuang.getText().toString();
		int yonghumingchangdu = jingjirenshoujihaoma.length();
		int mimachangdu = jingjirenmima.length();
		if (yonghumingchangdu>=6 && yonghumingchangdu<=20) {
			if (mimachangdu>=6 && mimachangdu<=20) {
				tongguo = true;
			}else {
				Toast.makeText(huodong, "请输入6-20位的密码",
	            		Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(huodong, "请输入6-20位的用户名",
            		Toast.LENGTH_SHORT).show();
		}
		return tongguo;
	}
	
	private boolean shuruzhengque() {
		// Same 6 to 20 length rules for the first page's fields, stored in shoujihaoma and mima
		// for the worker thread.
		boolean tongguo = false;
		//取出用户输入框里的值
		shoujihaoma = geren_shoujihaomashurukuang.getText().toString();
		mima = geren_mimashurukuang.getText().toString();
		int yonghumingchangdu = shoujihaoma.length();
		int mimachangdu = mima.length();
		if (yonghumingchangdu>=6 && yonghumingchangdu<=20) {
			if (mimachangdu>=6 && mimachangdu<=20) {
				tongguo = true;
			}else {
				Toast.makeText(huodong, "请输入6-20位的密码",
	            		Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(huodong, "请输入6-20位的用户名",
            		Toast.LENGTH_SHORT).show();
		}
		return tongguo;
	}
	
}
