/*
 * Registration screen fragment. It inflates one cached layout whose ViewPager shows the
 * lijikaitong sign-up form, validates that form on click, and posts the fields from a background
 * thread. The worker stores the trimmed reply in jieguo, or an error text in yichang, then posts a
 * message to handler. The handler decrypts the reply with DES3 and parses it as JSON; on code 200
 * it saves the user data through Gongju1 and signs the user in. Each submit button is disabled
 * before its request and re-enabled by the handler case that reports the outcome, so only one
 * request per button runs at a time.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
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

/**注册fragment*/
public class Zhucepianduan extends Fragment{
	/**
	 * Message codes sent to handler. CHULIZHUCE (0) and CHULIYICHANG report the lijikaitong
	 * request, and the other two report the jingjirenlijikaitong request; within each pair, one
	 * code is for a 200 reply and the other for any failure.
	 */
	public static final int CHULIJINGJIRENYICHANG = 7;
	public static final int CHULIYICHANG = 6;
	/**处理经纪人注册*/
	public static final int CHULIJINGJIRENZHUCE = 5;
	/**处理注册*/
	public static final int CHULIZHUCE = 0;
	/**
	 * Pager whose pages come from mImageViews; onPageSelected and the tab click cases keep it in
	 * step with the two tab views.
	 */
	private ViewPager bangninzhaofangyemian;
	/**
	 * Page views handed out by the adapter; onCreateView fills one entry, so getCount returns 1.
	 */
	private View[] mImageViews;
	private Resources res;
	private View lijikaitong;
	private EditText gerenzhuce_dengluzhanghaoshurukuang;
	private EditText gerenzhuce_denglumimashurukuang;
	private EditText gerenzhuce_querenmimashurukuang;
	/**个人用户的注册*/
	private View gerenyonghudenglu;
	private View jingjirenyonghudenglu;
	/**
	 * Host activity, cast from getActivity in the first onCreateView; the handler and the click
	 * cases use it, so they assume the view has already been created.
	 */
	Zhuhuodong huodong;
	private EditText jingjiren_shoujihaomashurukuang;
	private EditText jingjirenzhuce_dengluzhanghaoshurukuang;
	private EditText jingjirenzhuce_denglumimashurukuang;
	private EditText jingjirenzhuce_querenmimashurukuang;
	private View jingjirenzhuce_fasongyanzhengma;
	private View gerenzhuce_fasongyanzhengma;
	private View jingjirenlijikaitong;
	private EditText geren_shoujihaomashurukuang;
	private EditText gerenzhuce_yanzhengmashurukuang;
	private EditText jingjirenzhuce_yanzhengmashurukuang;
	/**
	 * tel, password, password2, username and code are written on the UI thread by a validation
	 * method and read by the worker thread to build the form body, so validation must run before
	 * the thread starts.
	 */
	private String tel;
	private String password;
	private String password2;
	String username;
	private String code;
	/**同意用户协议*/
	private CheckBox tongyiyonghuxieyi;
	private CheckBox jingjirentongyiyonghuxieyi;
	/**
	 * Trimmed response body, written by a worker before it posts a success message; the handler
	 * decrypts it.
	 */
	String jieguo;
	/**
	 * Error text written by the lijikaitong worker before it posts CHULIYICHANG; the handler shows
	 * it as a toast.
	 */
	String yichang;
	/**
	 * Created without a Looper argument, so it delivers on the looper of the thread that
	 * constructs the fragment. Returning false lets Handler's own handleMessage run afterwards.
	 */
	private Handler handler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			JSONObject jsObject = null;
			int code = 0;
			String text = null;
			switch(msg.what){
			// The literal 0 matches CHULIZHUCE.
			case 0:
				// Re-enabled first, so the button comes back even if decoding or parsing throws.
				lijikaitong.setEnabled(true);
				// 先检查是否有找到相关信息
				if (jieguo != null) {
					try {
						String strDecode = DES3.decode(jieguo);
						jsObject = new JSONObject(strDecode);
						code = jsObject.optInt("code");
						text = jsObject.optString("text");
						// The server's text is shown for every parsed code, not only for 200.
						Gongju.Tishia(huodong, text);
						switch (code) {
						case 200:
							JSONObject fabiaojson = jsObject.optJSONObject("data");
							// If data is absent, fabiaojson is null and this line throws; the
							// outer catch then shows the failure toast.
							String user_id = fabiaojson.optString("user_id");
							Gongju1.shezhidengluleixing(0);
							Gongju1.shezhiid(user_id);
							// The user_id variable is reused here to carry user_role.
							user_id = fabiaojson.optString("user_role");
							Gongju1.shezhijuese(user_id);
							Gongju1.shezhizhanghao(username);
							Gongju1.shezhiyonghumingcheng(username);
							Gongju1.shezhitouxiang("http://m.media-host.example/upload/image/20151217/20151217101000_82301.jpg");
							Gongju1.shezhiyonghumingcheng(username);
							Gongju1.shezhishoujihaoma(tel);
							Gongju1.shouciqidongbianjiqi.commit();
							// The parent is read before navigating back, so that it can still be
							// told about the sign-in.
							Fragment fu = getParentFragment();
							huodong.denglu();
							huodong.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
																WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
							// Only a parent implementing Pianduanhuidiaojiekou is notified;
							// instanceof already rejects null.
							if (fu != null && fu instanceof Pianduanhuidiaojiekou) {
								((Pianduanhuidiaojiekou)fu).denglu();
							}
							huodong.houtui(huodong.dangqianpianduan, false);
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(huodong, "注册失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Re-enables the other submit button, then decrypts, parses and prints the reply;
			// parse errors are only logged.
			case CHULIJINGJIRENZHUCE:
				jingjirenlijikaitong.setEnabled(true);
				// 先检查是否有找到相关信息
				if (jieguo != null) {
					try {
						String shifenjie = jieguo;
						String strDecode = DES3.decode(shifenjie);
						jsObject = new JSONObject(strDecode);
						jsObject.optString("code");
						text = jsObject.optString("text");
						jsObject.optJSONArray("data");
						System.out.println("" + strDecode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Shows the text the worker left in yichang. For example, a 500 reply produces the
			// failure prefix followed by 500.
			case CHULIYICHANG:
				lijikaitong.setEnabled(true);
				Toast.makeText(huodong, yichang, Toast.LENGTH_SHORT).show();
				break;
			case CHULIJINGJIRENYICHANG:
				jingjirenlijikaitong.setEnabled(true);
				Toast.makeText(huodong, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			return false;
		}});
	View gen;
	public Zhucepianduan() {}
	/** 按钮监听器 */
	android.view.View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		public void onClick(View view) {
			final Bundle asd;
			switch (view.getId()) {
			case R.id.zhucefanhuianniu:
				// Hides the soft keyboard before leaving, so it does not stay open over the
				// previous page.
				huodong.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
				huodong.onBackPressed();
				break;
			case R.id.zhucedengluanniu:
				// Without a parent fragment, the whole page switches to Denglupianduan. Inside a
				// parent, the weizhi argument picks the slot where qiehuan swaps in
				// Denglupianduan, and the same arguments are passed on.
				if (getParentFragment() == null) {
					huodong.yemianqiehuan2(Denglupianduan.class,"denglu",null);
				}else{
					asd = getArguments();
					int fuweizhi = asd.getInt("weizhi");
					huodong.qiehuan(getParentFragment(),Denglupianduan.class,fuweizhi,asd);
				}
				break;
			case R.id.lijikaitong:
				// Validation fills the shared strings the worker reads. The button then stays
				// disabled until a handler case re-enables it, which blocks a second concurrent
				// request.
				if (shuruzhengque()) {
					lijikaitong.setEnabled(false);
					// 链接网络
					Thread mthread = new Thread(new Runnable() {

						@Override
						public void run() {
							int qingqiudaima;
							HttpResponse response;
							HttpPost httpPost;
							try {
								String requestUrl = "http://api.service-host.example/index.php/login/reg.html";
								httpPost = new HttpPost(requestUrl);
								List<NameValuePair> nvps = new ArrayList<NameValuePair>();
								nvps.add(new BasicNameValuePair("username", username));
								nvps.add(new BasicNameValuePair("password", password));
								nvps.add(new BasicNameValuePair("password2", password2));
								nvps.add(new BasicNameValuePair("tel", tel));
								nvps.add(new BasicNameValuePair("code", code));
								// Sends the five fields as an application/x-www-form-urlencoded
								// body encoded in UTF-8.
								httpPost.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));
								response = huodong.app.huoquhttp().execute(httpPost);
								qingqiudaima = response.getStatusLine().getStatusCode();
								// Only HTTP 200 leads to parsing; any other status is reported
								// with its numeric code through CHULIYICHANG.
								if (HttpStatus.SC_OK == qingqiudaima) {
									// jieguo is assigned before sendMessage, so the handler finds
									// it set when the message arrives.
									jieguo = EntityUtils.toString(response.getEntity()).trim();
									Message msg = handler.obtainMessage(CHULIZHUCE);
									handler.sendMessage(msg);
								} else {
									yichang = "获取数据失败,错误代码:" + qingqiudaima;
									Message msg = handler.obtainMessage(CHULIYICHANG);
									handler.sendMessage(msg);
								}
							} catch (ConnectTimeoutException e) {
								e.printStackTrace();
								yichang = "请求超时";
								Message msg = handler.obtainMessage(CHULIYICHANG);
								handler.sendMessage(msg);
							} catch (NetworkOnMainThreadException e) {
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
								// Any other I/O failure gets one of two messages, chosen by
								// huodong.app.yilianwang().
								e.printStackTrace();
								if (huodong.app.yilianwang()) {
									yichang = "未知异常";
								} else {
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
			// Builds the same five-field request as the lijikaitong case, but sends it to a
			// different endpoint and reports through CHULIJINGJIRENZHUCE and
			// CHULIJINGJIRENYICHANG.
			case R.id.jingjirenlijikaitong:
				if (jingjirenshuruzhengque()) {
					jingjirenlijikaitong.setEnabled(false);
					// 链接网络
					Thread mthread = new Thread(new Runnable() {

						@Override
						public void run() {
							int qingqiudaima;
							HttpResponse response;
							HttpPost httpPost;
							try {
								String requestUrl = "http://api.service-host.example/index.php/login/brokerReg.html";
								httpPost = new HttpPost(requestUrl);
								List<NameValuePair> nvps = new ArrayList<NameValuePair>();
								nvps.add(new BasicNameValuePair("username", username));
								nvps.add(new BasicNameValuePair("password", password));
								nvps.add(new BasicNameValuePair("password2", password2));
								nvps.add(new BasicNameValuePair("tel", tel));
								nvps.add(new BasicNameValuePair("code", code));
								httpPost.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));
								response = huodong.app.huoquhttp().execute(httpPost);
								qingqiudaima = response.getStatusLine().getStatusCode();
								if (HttpStatus.SC_OK == qingqiudaima) {
									jieguo = EntityUtils.toString(response.getEntity()).trim();
									Message msg = handler.obtainMessage(CHULIJINGJIRENZHUCE);
									handler.sendMessage(msg);
								} else {
									yichang = "获取数据失败,错误代码:" + qingqiudaima;
									Message msg = handler.obtainMessage(CHULIJINGJIRENYICHANG);
									handler.sendMessage(msg);
								}
							} catch (ConnectTimeoutException e) {
								e.printStackTrace();
								yichang = "请求超时";
								Message msg = handler.obtainMessage(CHULIJINGJIRENYICHANG);
								handler.sendMessage(msg);
							} catch (NetworkOnMainThreadException e) {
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
								} else {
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
			// Tab clicks move the pager and also set the tab states directly, matching what
			// onPageSelected does for swipes.
			case R.id.gerenyonghuzhuce:
				bangninzhaofangyemian.setCurrentItem(0);
				gerenyonghudenglu.setSelected(true);
				jingjirenyonghudenglu.setSelected(false);
				break;
			case R.id.jingjirenyonghuzhuce:
				bangninzhaofangyemian.setCurrentItem(1);
				gerenyonghudenglu.setSelected(false);
				jingjirenyonghudenglu.setSelected(true);
				break;
			}
		}
	};
ArrayList<Sousuoshuju> sousuoquyushuzu = new ArrayList<Sousuoshuju>();
	/**验证经济人输入的正确性*/
	private boolean jingjirenshuruzhengque() {
		boolean zhanghaoheshifahziguegeshizhengque = false;
		tel = jingjiren_shoujihaomashurukuang.getText().toString();
		password = jingjirenzhuce_denglumimashurukuang.getText().toString();
		password2 = jingjirenzhuce_querenmimashurukuang.getText().toString();
		username = jingjirenzhuce_dengluzhanghaoshurukuang.getText()
				.toString();
		code = jingjirenzhuce_yanzhengmashurukuang.getText().toString();
		int yonghumingchangdu = username.length();
		int mimachangdu = password.length();
		// Bounds are inclusive: lengths of 6 and 20 pass, while 5 or 21 fail.
		if (yonghumingchangdu < 6 || yonghumingchangdu > 20) {
			Toast.makeText(huodong, "请输入6-20位的用户名", Toast.LENGTH_SHORT).show();
		} else if (mimachangdu < 6 || mimachangdu > 20) {
			Toast.makeText(huodong, "请输入6-20位的密码", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(password2)) {
			Toast.makeText(huodong, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		} else {
			zhanghaoheshifahziguegeshizhengque = true;
		}
		return zhanghaoheshifahziguegeshizhengque;
	}
	/**验证输入的用户名密码的正确性*/
	private boolean shuruzhengque() {
		boolean zhanghaoheshifahziguegeshizhengque = false;
		tel = geren_shoujihaomashurukuang.getText().toString();
		password = gerenzhuce_denglumimashurukuang.getText().toString();
		password2 = gerenzhuce_querenmimashurukuang.getText().toString();
		username = gerenzhuce_dengluzhanghaoshurukuang.getText().toString();
		code = gerenzhuce_yanzhengmashurukuang.getText().toString();
		int yonghumingchangdu = username.length();
		int mimachangdu = password.length();
		if (!Gongju.shishoujihaoma(tel)) {
			Toast.makeText(huodong, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
		} else if (yonghumingchangdu < 6 || yonghumingchangdu > 20) {
			Toast.makeText(huodong, "请输入6-20位的用户名", Toast.LENGTH_SHORT).show();
		} else if (mimachangdu < 6 || mimachangdu > 20) {
			Toast.makeText(huodong, "请输入6-20位的密码", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(password2)) {
			Toast.makeText(huodong, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		} else if (!tongyiyonghuxieyi.isChecked()) {
			Toast.makeText(huodong, "请同意用户协议", Toast.LENGTH_SHORT).show();
		} else {
			zhanghaoheshifahziguegeshizhengque = true;
		}
		return zhanghaoheshifahziguegeshizhengque;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built once and reused on later onCreateView calls, so the field
		// bindings and any typed input survive; huodong is also set only here.
		if(gen == null){
			gen = inflater.inflate(R.layout.zhucebuju, container, false );
			huodong = (Zhuhuodong) getActivity();
			res = getResources();
			bangninzhaofangyemian = (ViewPager) gen.findViewById(R.id.zhuceyemian);
			// Only one page is created, so every adapter position maps to index 0.
			mImageViews = new View[1];
			View convertView;
			convertView = LayoutInflater.from(huodong).inflate(R.layout.zhuce_geren, bangninzhaofangyemian, false);
			mImageViews[0] = convertView;
			geren_shoujihaomashurukuang = (EditText) convertView.findViewById(R.id.geren_shoujihaomashurukuang);
			gerenzhuce_denglumimashurukuang = (EditText) convertView.findViewById(R.id.gerenzhuce_denglumimashurukuang);
			gerenzhuce_dengluzhanghaoshurukuang = (EditText) convertView.findViewById(R.id.gerenzhuce_dengluzhanghaoshurukuang);
			gerenzhuce_querenmimashurukuang = (EditText) convertView.findViewById(R.id.gerenzhuce_querenmimashurukuang);
			gerenzhuce_yanzhengmashurukuang = (EditText) convertView.findViewById(R.id.gerenzhuce_yanzhengmashurukuang);
			tongyiyonghuxieyi = (CheckBox) convertView.findViewById(R.id.tongyiyonghuxieyi);
			gerenzhuce_fasongyanzhengma = convertView.findViewById(R.id.gerenzhuce_fasongyanzhengma);
			gerenzhuce_fasongyanzhengma.setOnClickListener(anniujiantingqi);
			lijikaitong = convertView.findViewById(R.id.lijikaitong);
			lijikaitong.setOnClickListener(anniujiantingqi);
			// The adapter hands out the prebuilt views. destroyItem does nothing, so a page stays
			// attached once it has been added.
			bangninzhaofangyemian.setAdapter(new PagerAdapter() {

				// 当前页卡的个数
				@Override
				public int getCount() {
					return mImageViews.length;
				}

				// 判断instantiateItem(View container, int position)函数所返回来的key与一个页面视图是否是
				// 如果用按屏的方式来滑动页卡就要传递过来的view和页面返回的view是否相同
				// 原因是instantiateItem()函数传递过来View有可能是当前View，也有可能是重新创建的一个View
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public void destroyItem(View container, int position, Object object) {
				}

				// 先将要显示的View加入到Container容器中，然后再返回，则就更新了ViewPage
				@Override
				public Object instantiateItem(View container, int position) {
					// A page view may still belong to a pager from an earlier layout; it is
					// detached first because adding a view that already has a parent throws
					// IllegalStateException. The position % length step maps position 1 with
					// length 1 to index 0.
					ViewPager parent = (ViewPager) mImageViews[position%mImageViews.length].getParent();
					if (parent != null) {
						parent.removeView(mImageViews[position%mImageViews.length]);
					}
					((ViewPager) container).addView(mImageViews[position%mImageViews.length]);
					// The view itself serves as the key object, which is why isViewFromObject
					// compares by identity.
					return mImageViews[position % mImageViews.length];
				}
			});
			bangninzhaofangyemian.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
					// Keeps the selected state of the two tab views in step with the visible page;
					// other positions change nothing.
					switch (arg0) {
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
				}
			});
			// The tabs are looked up after the pager listener is set; this works because that
			// listener only runs on a later page change.
			gerenyonghudenglu = gen.findViewById(R.id.gerenyonghuzhuce);
			gerenyonghudenglu.setSelected(true);
			gerenyonghudenglu.setOnClickListener(anniujiantingqi);
			jingjirenyonghudenglu = gen.findViewById(R.id.jingjirenyonghuzhuce);
			jingjirenyonghudenglu.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.zhucefanhuianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.zhucedengluanniu).setOnClickListener(anniujiantingqi);
		}
		// The cached root may still be attached to the container from a previous creation;
		// removing it lets it be attached again without IllegalStateException.
		ViewGroup parent = (ViewGroup)gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}
}
