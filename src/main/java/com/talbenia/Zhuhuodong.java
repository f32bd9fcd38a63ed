/*
 * Runs the app's main screen: a five-page ViewPager with a bottom tab bar, fragment switching on
 * top of it, and a full-window overlay layer that shows the dialogs, progress note and share panel
 * built below. onCreate only sets the layout and posts message 0 to chuli. That handler case
 * builds the overlay, the tabs and the map fragment and starts a one-shot location lookup, then
 * posts message 2, which binds the background service and attaches the overlay to the window. Page
 * switches and back steps share the zhengzaiqiehuan flag: each sets it, and message 10 clears it
 * 300 ms later. Location results and the city id from the raw city list go into the shared App
 * object and its preferences, region records fill the four list fields, and images are shared
 * through the WeChat, QQ and Weibo SDKs.
 */
package com.talbenia;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.logic.FileTraversal;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju;
import ui.Gongju1;

public class Zhuhuodong extends FragmentActivity{

	/** 微信 AppID */
	final public static String WEIXINAPPID = "YOUR_WEIXIN_APP_ID";
	/** QQ key */
	private static final String QQAPPKEY = "YOUR_QQ_APP_ID";
	/** 新浪 key **/
	public static final String XINLANGAPPKEY = "YOUR_WEIBO_APP_KEY";
	/**
	 * Permissions requested by the Weibo AuthInfo built in xinlang; the parts are joined into one
	 * comma-separated string.
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	/**
	 * Redirect address handed to AuthInfo together with the app key and SCOPE in xinlang.
	 */
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * The Application cast in onCreate; location, city name and city id are read from and written
	 * to it and to its editor shouciqidongbianjiqi.
	 */
	public App app;

	/** 省份数组**/
	ArrayList<Dizhi> shengshuzu = new ArrayList<Dizhi>();
	/** 市数组**/
	ArrayList<Dizhi> shishuzu = new ArrayList<Dizhi>();
	/** 县数组**/
	ArrayList<Dizhi> xianshuzu = new ArrayList<Dizhi>();
	/** 村数组**/
	ArrayList<Dizhi> cunshuzu = new ArrayList<Dizhi>();

	class Yuansu {
		String mingzi;
		int weizhi;
	}

	/**
	 * Click listener that remembers the row index it was made for. xianshiduihuakuang2 subclasses
	 * it per row so the overriding onClick can read he1; this base onClick does nothing.
	 */
	class Duihuakuangjiantingqi1 implements View.OnClickListener {
		int he1;

		@Override
		public void onClick(View v) {

		}

		public Duihuakuangjiantingqi1(int index) {
			this.he1 = index;
		}
	}

	// 获取省名
	String huoqusheng(int id) {
		// Linear search of the province list filled by jsonjiexi2. The first record whose local_id
		// matches wins, and an unknown id or an unfilled list gives the empty string.
		for (int i = 0; i < shengshuzu.size(); i++) {
			if (id == shengshuzu.get(i).local_id) {
				return shengshuzu.get(i).local_name;
			}
		}
		return "";
	}

	String huoqushi(int id) {
		// Same lookup over shishuzu, returning the empty string when no local_id matches.
		for (int i = 0; i < shishuzu.size(); i++) {
			if (id == shishuzu.get(i).local_id) {
				return shishuzu.get(i).local_name;
			}
		}
		return "";
	}

	String huoquxian(int id) {
		// Same lookup over xianshuzu, with the same empty-string result for a miss.
		for (int i = 0; i < xianshuzu.size(); i++) {
			if (id == xianshuzu.get(i).local_id) {
				return xianshuzu.get(i).local_name;
			}
		}
		return "";
	}

	/**
	 * Holds the five pages; page positions equal the tab constants because message 0 adds the tabs
	 * in that order.
	 */
	ViewPager zhuhuodongyemian;
	/**
	 * Adapter for zhuhuodongyemian. getItem(n) is cast to a specific fragment class in several
	 * methods, so changing the addTab order breaks those casts.
	 */
	BiaoqianVshipeiqi spq;
	/**
	 * Binding made in message 2 and released in onDestroy; onServiceConnected stores nothing, and
	 * a disconnect only clears mBoundService.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mBoundService = null;
		}
	};
	protected Houtaifuwu mBoundService;
	/**
	 * Fragment most recently opened by a switch, or its parent after a back step; onBackPressed
	 * hands it to houtui to choose which back stack to pop.
	 */
	Fragment dangqianpianduan = null;

	/**
	 * Opens a new instance of fragmentClass in the activity's fragment_content2. The queued
	 * popBackStack runs before the new transaction, so the new page replaces the top back-stack
	 * entry and repeated switches do not grow the stack. Calls made while zhengzaiqiehuan is set,
	 * within 300 ms of the last switch, are dropped.
	 */
	public void yemianqiehuan(Class<?> fragmentClass, android.os.Bundle args) {

		if (!zhengzaiqiehuan) {
			zhengzaiqiehuan = true;
			// Message 10 clears zhengzaiqiehuan after 300 ms, which ends the debounce window.
			chuli.sendEmptyMessageDelayed(10, 300);
			Fragment fragment = null;
			FragmentManager fm = getSupportFragmentManager();
			fm.popBackStack();
			boolean isFragmentExist = false || (fragment != null);
			if (!isFragmentExist) {
				try {
					// Needs a public no-argument constructor; if instantiation fails, the error is
					// only printed and fragment stays null.
					fragment = (Fragment) fragmentClass.newInstance();
					dangqianpianduan = fragment;
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			// Arguments are attached only when the bundle has at least one entry; an empty bundle
			// leaves the fragment without arguments.
			if (args != null && (!args.isEmpty()))
				fragment.setArguments(args);
			FragmentTransaction ft = fm.beginTransaction();
			// Only the pop-exit animation is set, so the page appears without an enter animation
			// and plays yemianyincangdonghua when it is popped.
			ft.setCustomAnimations(0, 0, 0, R.animator.yemianyincangdonghua);
			if (isFragmentExist)
				ft.replace(R.id.fragment_content2, fragment);
			else
				ft.replace(R.id.fragment_content2, fragment);
			ft.addToBackStack(null);
			// commitAllowingStateLoss lets the switch run even after the activity state has been
			// saved, at the cost of the change not surviving a restore.
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Same switch as yemianqiehuan, but it first clears the image loader's memory cache and sets
	 * enter, exit, pop-enter and pop-exit animations. qiehuan uses it when no host fragment is
	 * given, and the city-selection prompts in init use it too.
	 */
	public synchronized void yemianqiehuan2(Class<?> fragmentClass,
			String tag1, android.os.Bundle args) {
		if (!zhengzaiqiehuan) {
			zhengzaiqiehuan = true;
			chuli.sendEmptyMessageDelayed(10, 300);
			Fragment fragment = null;
			ImageLoader.getInstance().clearMemoryCache();
			FragmentManager fm = getSupportFragmentManager();
			fm.popBackStack();
			boolean isFragmentExist = false || (fragment != null);
			if (!isFragmentExist) {
				try {
					fragment = (Fragment) fragmentClass.newInstance();
					dangqianpianduan = fragment;
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			if (args != null && (!args.isEmpty()))
				fragment.setArguments(args);
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.animator.yemianxianshidonghua,
					R.animator.yemianyincangdonghua,
					R.animator.shouyexianshidonghua,
					R.animator.yemianyincangdonghua);
			if (isFragmentExist)
				ft.replace(R.id.fragment_content2, fragment);
			else
				ft.replace(R.id.fragment_content2, fragment);
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		}
	}

	/** 显示分享对话框 ***/
	public void xianshifenxiang(String wenben, final Bitmap bitmap) {
		// Builds the share panel only for a non-null bitmap; a null bitmap shows nothing. Setting
		// tuichudonghualeixing to 0 makes the panel slide in rather than scale.
		if (bitmap != null) {
			tuichudonghualeixing = 0;
			// Inflated against jianbianbuju to get layout params but not attached; it is added
			// only after the listeners are wired.
			View duihuakuangfubuju = LayoutInflater.from(Zhuhuodong.this)
					.inflate(R.layout.fenxiangbuju, jianbianbuju, false);
			View weixinhaoyouanniu = duihuakuangfubuju
					.findViewById(R.id.weixinhaoyouanniu);
			View pengyouquananniu = duihuakuangfubuju
					.findViewById(R.id.pengyouquananniu);
			// One listener serves all four buttons by switching on the clicked view id, and every
			// branch shares the same bitmap.
			View.OnClickListener anniujiantingqi1 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.qqanniu:
						qq(bitmap);
						break;
					case R.id.xinlanganniu:
						xinlang(bitmap);
						break;
					case R.id.weixinhaoyouanniu:
						// WeChat chat share. Images taller than 700 px are scaled to height 700
						// with the aspect ratio kept: 1000x1400 becomes 500x700, since
						// 1000*700/1400 = 500. The same bitmap also supplies thumbData.
						IWXAPI xx = zhuceweixin();
						int gaodu = bitmap.getHeight();
						Bitmap thumbBmp = null;
						WXMediaMessage msg = new WXMediaMessage();
						WXImageObject imgObj;
						if (gaodu > 700) {
							thumbBmp = Bitmap.createScaledBitmap(bitmap,
									(bitmap.getWidth() * 700) / gaodu, 700, true);
							imgObj = new WXImageObject(thumbBmp);
							msg.thumbData = Gongju.bmpToByteArray(thumbBmp,
									true); // 设置缩略图

						} else {
							imgObj = new WXImageObject(bitmap);
							msg.thumbData = Gongju.bmpToByteArray(bitmap,
									false);
						}
						msg.mediaObject = imgObj;

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The current time gives each request a distinct transaction string.
						req.transaction = "img" + System.currentTimeMillis();
						req.message = msg;
						// WXSceneSession sends to a chat, while pengyouquan uses WXSceneTimeline.
						req.scene = SendMessageToWX.Req.WXSceneSession;
						xx.sendReq(req);
						break;
					case R.id.pengyouquananniu:
						pengyouquan(bitmap);
						break;
					}
				}
			};
			duihuakuangfubuju.findViewById(R.id.qqanniu).setOnClickListener(
					anniujiantingqi1);
			duihuakuangfubuju.findViewById(R.id.xinlanganniu)
					.setOnClickListener(anniujiantingqi1);

			// The two WeChat buttons are shown and wired only when com.tencent.mm is installed.
			// When it is absent, getPackageInfo throws NameNotFoundException, which is caught
			// here, so the buttons keep their layout visibility and get no listener.
			try {
				PackageInfo info = getPackageManager().getPackageInfo(
						"com.tencent.mm", PackageManager.GET_ACTIVITIES);
				if (info != null) {
					weixinhaoyouanniu.setVisibility(android.view.View.VISIBLE);
					pengyouquananniu.setVisibility(android.view.View.VISIBLE);
					weixinhaoyouanniu.setOnClickListener(anniujiantingqi1);
					pengyouquananniu.setOnClickListener(anniujiantingqi1);
				} else {
					weixinhaoyouanniu.setVisibility(android.view.View.GONE);
					pengyouquananniu.setVisibility(android.view.View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Attaches the panel, makes the overlay visible, then animates the panel and the
			// overlay in together.
			jianbianbuju.addView(duihuakuangfubuju);
			jianbianbuju.setVisibility(android.view.View.VISIBLE);
			xianshidonghua(duihuakuangfubuju);
		}
	}

	/** 注册微信接口 */
	private IWXAPI zhuceweixin() {
		// Each share creates and registers a fresh WeChat API object. The handler given to
		// handleIntent turns the response code into a toast for success, user cancel or auth
		// denied, and treats any other code as an error.
		final IWXAPI api = WXAPIFactory.createWXAPI(Zhuhuodong.this,
				WEIXINAPPID);
		api.handleIntent(Zhuhuodong.this.getIntent(), new IWXAPIEventHandler() {
			@Override
			public void onResp(BaseResp resp) {
				String result = "";
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					result = "发送成功";
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = "取消";
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					result = "发送失败";
					break;
				default:
					result = "出现异常";
					break;
				}
				Toast.makeText(Zhuhuodong.this, result, Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onReq(BaseReq req) {
				switch (req.getType()) {
				default:
					break;
				}
			}
		});
		// The app is registered with WEIXINAPPID before the returned object is used by the caller
		// to send.
		api.registerApp(WEIXINAPPID);
		return api;
	}

	/**
	 * Moments share with the same 700 px height cap as the chat share, but without thumbData.
	 */
	private void pengyouquan(Bitmap bitmap) {
		IWXAPI xx = zhuceweixin();
		Bitmap thumbBmp = null;
		WXImageObject imgObj;
		int gaodu = bitmap.getHeight();
		if (gaodu > 700) {
			thumbBmp = Bitmap.createScaledBitmap(bitmap,
					(bitmap.getWidth() * 700) / gaodu, 700, true);
			imgObj = new WXImageObject(thumbBmp);
		} else {
			imgObj = new WXImageObject(bitmap);
		}
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		xx.sendReq(req);
	}

	/** QQ分享 **/
	private void qq(Bitmap bitmap) {
		// QQ share. The bitmap is saved through Gongju.saveBitmap, and the path fenxiang under the
		// image loader's cache directory is passed as imageLocalUrl. The listener reports error
		// details, cancel or completion by toast.
		Tencent mTencent = Tencent.createInstance(QQAPPKEY, this);
		Gongju.saveBitmap(this, bitmap);
		String imgPath = StorageUtils.getCacheDirectory(this) + "/" + "fenxiang";
		Bundle bundle = new Bundle();
		bundle.putString("imageLocalUrl", imgPath);
		bundle.putString("appName", "示例应用");
		bundle.putInt("req_type", 5);
		// When createInstance gives null, nothing is shared and no toast appears.
		if (null != mTencent) {
			mTencent.shareToQQ(this, bundle, new IUiListener() {
				@Override
				public void onError(UiError e) {
					// an error occured
					Toast.makeText(
							Zhuhuodong.this,
							"错误" + e.errorCode + ", msg:"
									+ e.errorMessage + ", detail:"
									+ e.errorDetail, Toast.LENGTH_LONG)
							.show();
				}

				@Override
				public void onCancel() {
					// callback when cancel
					Toast.makeText(Zhuhuodong.this, "分享取消",
							Toast.LENGTH_LONG).show();
				}

				@Override
				public void onComplete(Object response) {
					// callback when success
					Toast.makeText(Zhuhuodong.this, "分享完成",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/** 新浪微博 **/
	private void xinlang(Bitmap bitmap) {
		// 创建微博 SDK 接口实例
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(
				Zhuhuodong.this, XINLANGAPPKEY);
		// Registers the app key with the Weibo client before the text-plus-image message is built.
		mWeiboShareAPI.registerApp();
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		TextObject textObject = new TextObject();
		textObject.text = "分享";
		weiboMessage.textObject = textObject;

		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		weiboMessage.imageObject = imageObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		AuthInfo mAuthInfo = new AuthInfo(Zhuhuodong.this, XINLANGAPPKEY,
				REDIRECT_URL, SCOPE);
		// A token saved by an earlier share is rebuilt from the com_weibo_sdk_android preferences.
		// Missing values default to an empty uid and token and an expiry of 0.
		Oauth2AccessToken mAccessToken = new Oauth2AccessToken();
		SharedPreferences pref = getSharedPreferences("com_weibo_sdk_android",
				MODE_APPEND);
		String uid = pref.getString("uid", "");
		mAccessToken.setUid(uid);
		String token = pref.getString("access_token", "");
		mAccessToken.setToken(token);
		long expires_in = pref.getLong("expires_in", 0);
		mAccessToken.setExpiresTime(expires_in);
		token = mAccessToken.getToken();
		// sendRequest gets the AuthInfo and the stored token. When authorisation completes, the
		// token parsed from the bundle overwrites the saved uid, token and expiry so that the next
		// share can reuse it.
		mWeiboShareAPI.sendRequest(Zhuhuodong.this, request, mAuthInfo,
				token, new WeiboAuthListener() {
					@Override
					public void onWeiboException(WeiboException arg0) {
						Toast.makeText(Zhuhuodong.this, "分享失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle bundle) {
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						SharedPreferences pref = getSharedPreferences(
								"com_weibo_sdk_android", MODE_APPEND);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("uid", newToken.getUid());
						editor.putString("access_token", newToken.getToken());
						editor.putLong("expires_in",
								newToken.getExpiresTime());
						editor.commit();
						Toast.makeText(Zhuhuodong.this, "分享完成",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel() {
						Toast.makeText(Zhuhuodong.this, "分享取消",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * WindowManager into which message 2 adds jianbianbuju as a full-window layer.
	 */
	protected WindowManager duihuakuangbuju;
	/**
	 * Layout params for that layer, built in message 0.
	 */
	protected WindowManager.LayoutParams cs;
	/**
	 * Overlay layer that the dialog methods fill, show and animate. It is null until message 0
	 * runs, so none of them may be called before then.
	 */
	protected FrameLayout jianbianbuju;
	/**
	 * Activity decor view; message 0 only recolours it.
	 */
	FrameLayout dingbushitu;
	/**
	 * Loaded in message 0; houtui1 plays it on the view being dismissed, and its listener is
	 * replaced on each call.
	 */
	protected Animation dituyincangdonghua1;
	protected Animation dituxianshidonghua1;
	protected boolean xugengxinwodedingzhi;

	/**
	 * Shows a view built by the caller as the only child of the overlay after hiding the soft
	 * keyboard. It slides in because tuichudonghualeixing is 0.
	 */
	public void xianshiduihuakuang(View st) {
		imm.hideSoftInputFromWindow(jianbianbuju.getWindowToken(), 0);
		tuichudonghualeixing = 0;
		jianbianbuju.removeAllViews();
		jianbianbuju.addView(st);
		jianbianbuju.setVisibility(android.view.View.VISIBLE);
		xianshidonghua(st);
	}

	/**
	 * Shows sz as a scrollable list of tappable rows. Each row's listener keeps its index in he1,
	 * so a tap reports that index and text and then hides the list: with sz ["A", "B"], tapping
	 * the second row calls huidiao(1, "B").
	 */
	public void xianshiduihuakuang2(final ArrayList<String> sz,
			final Duihuakuangjiantingqi duihuakuangjiantingqi) {
		imm.hideSoftInputFromWindow(jianbianbuju.getWindowToken(), 0);
		tuichudonghualeixing = 0;
		jianbianbuju.removeAllViews();
		final ScrollView duihuakuangfubuju = (ScrollView) LayoutInflater.from(
				Zhuhuodong.this).inflate(R.layout.duihuakuangbuju,
				jianbianbuju, false);
		LinearLayout duihuakuangzibuju = (LinearLayout) duihuakuangfubuju
				.findViewById(R.id.duihuakuangbuju);
		for (int i = 0; i < sz.size(); i++) {
			LinearLayout duihuakuangxiangmu = (LinearLayout) LayoutInflater
					.from(Zhuhuodong.this).inflate(R.layout.duihuakuangxiangmu,
							duihuakuangzibuju, false);
			TextView biaotiwenben = (TextView) duihuakuangxiangmu
					.findViewById(R.id.xiangmuwenben);
			biaotiwenben.setText(sz.get(i));
			biaotiwenben.setOnClickListener(new Duihuakuangjiantingqi1(i) {
				@Override
				public void onClick(View v) {
					duihuakuangjiantingqi.huidiao(he1, sz.get(he1));
					yincangdonghua(jianbianbuju.getChildAt(0));
				}
			});
			duihuakuangzibuju.addView(duihuakuangxiangmu);
		}
		jianbianbuju.addView(duihuakuangfubuju);
		jianbianbuju.setVisibility(android.view.View.VISIBLE);
		xianshidonghua(duihuakuangfubuju);
	}

	/**
	 * Entry animation of 200 ms. Mode 2 scales the child from 0 to 1, and any other mode slides it
	 * from its current height up to 0. At the same time the overlay fades from alpha 0 to 1.
	 */
	void xianshidonghua(final View childAt) {
		AnimatorSet suoxiaodonghua = new AnimatorSet();
		ObjectAnimator anim5;
		if (tuichudonghualeixing == 2) {
			anim5 = ObjectAnimator.ofFloat(childAt, "scale", new float[] {
					0.0f, 1.0f });
			anim5.setDuration(200);
		} else {
			anim5 = ObjectAnimator.ofFloat(childAt, "translationY", new float[] {
					childAt.getHeight(), 0.0f });
			anim5.setDuration(200);
		}
		ObjectAnimator anim6 = ObjectAnimator.ofFloat(jianbianbuju, "alpha",
				new float[] { 0.0f, 1.0f });
		anim6.setDuration(200);
		suoxiaodonghua.playTogether(anim5, anim6);
		suoxiaodonghua.start();
	}

	/**
	 * Exit animation that mirrors xianshidonghua. Only when both 200 ms animators have ended does
	 * the listener remove childAt and set the overlay GONE, so the child stays drawn while it
	 * fades.
	 */
	protected void yincangdonghua(final View childAt) {
		AnimatorSet suoxiaodonghua = new AnimatorSet();
		suoxiaodonghua.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {
			}

			public void onAnimationRepeat(Animator arg0) {
			}

			public void onAnimationEnd(Animator animation) {
				jianbianbuju.removeView(childAt);
				jianbianbuju.setVisibility(android.view.View.GONE);
			}

			public void onAnimationCancel(Animator arg0) {
			}
		});
		ObjectAnimator anim5 = ObjectAnimator.ofFloat(jianbianbuju, "alpha",
				new float[] { 1.0f, 0.0f });
		anim5.setDuration(200);
		ObjectAnimator anim6;
		if (tuichudonghualeixing == 2) {
			anim6 = ObjectAnimator.ofFloat(childAt, "scale", new float[] { 1.0f,
					0.0f });
			anim6.setDuration(200);
		} else {
			anim6 = ObjectAnimator.ofFloat(childAt, "translationY", new float[] {
					0.0f, childAt.getHeight() });
			anim6.setDuration(200);
		}
		suoxiaodonghua.playTogether(anim5, anim6);
		suoxiaodonghua.start();
	}

	/**
	 * 隐藏错误提示dialog
	 **/
	public void yincangtijiao(Spanned asd2,
			final Duihuakuangjiantingqi duihuakuangjiantingqi) {
		// Replaces the text of the first child of the overlay's first child when that view is a
		// TextView. After 2000 ms it calls back with (0, "") and starts the exit animation. If the
		// overlay or either child is missing, the call does nothing.
		if (jianbianbuju != null) {
			ViewGroup duihuakuangxiangmufu = (ViewGroup) jianbianbuju
					.getChildAt(0);
			if (duihuakuangxiangmufu != null) {
				final View duihuakuangxiangmu = duihuakuangxiangmufu
						.getChildAt(0);
				if (duihuakuangxiangmu != null) {
					if (duihuakuangxiangmu instanceof TextView) {
						((TextView) duihuakuangxiangmu).setText(asd2);
					}
					// The delay is posted on chuli, so the callback and the hide run on that
					// handler's thread.
					chuli.postDelayed(new Runnable() {
						@Override
						public void run() {
							duihuakuangjiantingqi.huidiao(0, "");
							yincangdonghua(duihuakuangxiangmu);
						}
					}, 2000);
				}
			}
		}
	}

	void yincangduihuakuang() {
		// Starts the exit animation on the first child of the overlay's content; when the overlay
		// has no child, nothing happens.
		ViewGroup duihuakuangxiangmufu = (ViewGroup) jianbianbuju.getChildAt(0);
		if (duihuakuangxiangmufu != null) {
			View duihuakuangxiangmu = duihuakuangxiangmufu.getChildAt(0);
			yincangdonghua(duihuakuangxiangmu);
		}
	}

	/**
	 * Shows a progress layout with a message and no button. Mode 2 makes it scale in, and
	 * yincangtijiao can later change its text and close it.
	 */
	public void tijiaozhong(Spanned asd2) {
		imm.hideSoftInputFromWindow(jianbianbuju.getWindowToken(), 0);
		tuichudonghualeixing = 2;
		jianbianbuju.removeAllViews();
		LinearLayout duihuakuangxiangmu = (LinearLayout) LayoutInflater.from(
				Zhuhuodong.this).inflate(R.layout.tijiaozhongbuju, jianbianbuju,
				false);
		TextView biaotiwenben = (TextView) duihuakuangxiangmu
				.findViewById(R.id.xiangmuwenben);
		biaotiwenben.setText(asd2);
		jianbianbuju.addView(duihuakuangxiangmu);
		jianbianbuju.setVisibility(android.view.View.VISIBLE);
		xianshidonghua(duihuakuangxiangmu);
	}

	public void xianshiwenti(Spanned asd2,
			final Duihuakuangjiantingqi duihuakuangjiantingqi) {
		// The two-argument form forwards true as the third argument.
		xianshiwenti(asd2, duihuakuangjiantingqi, true);
	}

	public void xianshiwenti(Spanned asd2,
			final Duihuakuangjiantingqi duihuakuangjiantingqi,
			boolean yincangjianbianbuju) {
		// Message dialog with one confirm button. Mode 2 scales it in, and the button starts the
		// exit animation before calling back with (0, "").
		imm.hideSoftInputFromWindow(jianbianbuju.getWindowToken(), 0);
		tuichudonghualeixing = 2;
		jianbianbuju.removeAllViews();
		final LinearLayout duihuakuangxiangmu = (LinearLayout) LayoutInflater
				.from(Zhuhuodong.this).inflate(R.layout.tishiduihuakuangbuju,
						jianbianbuju, false);
		TextView biaotiwenben = (TextView) duihuakuangxiangmu
				.findViewById(R.id.xiangmuwenben);
		biaotiwenben.setText(asd2);
		duihuakuangxiangmu.findViewById(R.id.tishiduihuakuangqueding)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						yincangdonghua(duihuakuangxiangmu);
						duihuakuangjiantingqi.huidiao(0, "");
					}
				});
		jianbianbuju.addView(duihuakuangxiangmu);
		jianbianbuju.setVisibility(android.view.View.VISIBLE);
		xianshidonghua(duihuakuangxiangmu);
	}

	/**
	 * Opens fragmentClass inside a host fragment. With no host it falls back to yemianqiehuan2 on
	 * the activity container. Otherwise it pops the host's child back stack at once and replaces
	 * the container whose view id is weizhi, with the same debounce and cache clearing as
	 * yemianqiehuan2.
	 */
	public void qiehuan(Fragment pianduan, Class<?> fragmentClass, int weizhi,
			android.os.Bundle args) {
		imm.hideSoftInputFromWindow(jianbianbuju.getWindowToken(), 0);
		if (pianduan == null) {
			yemianqiehuan2(fragmentClass, "", args);
		} else {
			if (!zhengzaiqiehuan) {
				zhengzaiqiehuan = true;
				chuli.sendEmptyMessageDelayed(10, 300);
				Fragment fragment = null;
				ImageLoader.getInstance().clearMemoryCache();
				FragmentManager fm = pianduan.getChildFragmentManager();
				// popBackStackImmediate runs synchronously, so the old child is gone before the
				// new transaction is built.
				fm.popBackStackImmediate();
				boolean isFragmentExist = false || (fragment != null);
				if (!isFragmentExist) {
					try {
						fragment = (Fragment) fragmentClass.newInstance();
						dangqianpianduan = fragment;
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				// The isAdded check skips the commit when the fragment is already attached.
				if (!fragment.isAdded()) {
					// weizhi is stored under the key weizhi only when args already has entries; a
					// null or empty bundle leaves the fragment without arguments.
					if (args != null && (!args.isEmpty())) {
						args.putInt("weizhi", weizhi);
						fragment.setArguments(args);
					}
					FragmentTransaction ft = fm.beginTransaction();
					ft.setCustomAnimations(R.animator.yemianxianshidonghua,
							R.animator.yemianyincangdonghua,
							R.animator.shouyexianshidonghua,
							R.animator.yemianyincangdonghua);
					if (isFragmentExist)
						ft.replace(weizhi, fragment);
					else
						ft.replace(weizhi, fragment);
					ft.addToBackStack(null);
					ft.commitAllowingStateLoss();
				}
			}
		}
	}

	/**
	 * Tab ids; each value equals the ViewPager position of its page (WODEFANGTUO 3, GENGDUO 4),
	 * and gaiweimoren, the tab listener and fanhui rely on that.
	 */
	public static final int MAIFANGYAOQIU = 1;
	public static final int KANGUOFANGYUAN = 2;
	public static final int GENGDUO = 4;
	public static final int WODEFANGTUO = 3;
	public static final int SHOUYE = 0;
	/**
	 * Currently selected tab, one of the constants above; it starts on SHOUYE.
	 */
	int leixing = 0;

	public class Xiazaixiangmu extends Gongju1.Jieguo {
		Xiazaijiekou jk;
	}

	interface Xiazaijiekou {
	}

	/**
	 * Callback for the overlay dialogs. The list dialog passes the row index and text, while the
	 * message and delayed-close dialogs pass 0 and the empty string.
	 */
	interface Duihuakuangjiantingqi {
		void huidiao(int id, String wenben);
	}

	/**
	 * Fetched in onCreate before message 0 runs, so the dialog methods can hide the keyboard.
	 */
	private InputMethodManager imm;
	/**
	 * Set by the first dedaotupian call so that the media scan starts only once.
	 */
	private boolean yijiazaitupian;
	/** 扫描结束前又来要图片的 Handler，扫完后一起通知；saomiaowan 在 dengdaichuli 的锁里读写 */
	private final List<Handler> dengdaichuli = new ArrayList<Handler>();
	/**
	 * True once the scan has filled asd2. It is guarded together with dengdaichuli, so a handler
	 * is either queued before the flag flips or notified at once after it.
	 */
	private boolean saomiaowan;
	/**
	 * Images grouped by the name of their parent folder, filled by the scan thread.
	 */
	HashMap<String, FileTraversal> wenjianshuzu = new HashMap<String, FileTraversal>();
	/**
	 * Flat list of the groups in wenjianshuzu. Its order follows the HashMap's iteration order,
	 * not the date sort.
	 */
	List<FileTraversal> asd2 = new ArrayList<FileTraversal>();
	private ImageView shouyetupian;
	private TextView shouyewenben;
	private TextView maifangyaoqiuwenben;
	private ImageView maifangyaoqiutupian;
	private TextView kanguofangyuanwenben;
	private ImageView kanguofangyuantupian;
	private TextView wodefangtuowenben;
	private ImageView wodefangpantupian;
	private ImageView wodefangtuotupian;
	private TextView wodefangpanwenben;
	private Resources res;
	/**
	 * Default tab colour, read in message 0; co_xuanzhong below is the selected colour.
	 */
	int co_moren;
	int co_xuanzhong;
	View dibubuju;

	/**
	 * Tab bar listener. Tapping the current tab does nothing. Otherwise it resets the old tab with
	 * gaiweimoren before leixing changes, marks the new tab and moves the pager. setCurrentItem
	 * also fires onPageSelected, which applies its own styling for the same tab.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.shouye:
				if (leixing != SHOUYE) {
					zhuhuodongyemian.setCurrentItem(SHOUYE);
					gaiweimoren();
					leixing = SHOUYE;
					shouyetupian.setImageResource(R.drawable.shouye_anxia);
					shouyewenben.setTextColor(co_xuanzhong);
				}
				break;
			case R.id.maifangyaoqiu:
				if (leixing != MAIFANGYAOQIU) {

					gaiweimoren();
					leixing = MAIFANGYAOQIU;
					maifangyaoqiutupian
							.setImageResource(R.drawable.maifangyaoqiuanniu);
					maifangyaoqiuwenben.setTextColor(co_xuanzhong);
					zhuhuodongyemian.setCurrentItem(MAIFANGYAOQIU);
				}
				break;
			case R.id.kanguofangyuan:
				if (leixing != KANGUOFANGYUAN) {
					zhuhuodongyemian.setCurrentItem(KANGUOFANGYUAN);

					gaiweimoren();
					leixing = KANGUOFANGYUAN;
					kanguofangyuantupian
							.setImageResource(R.drawable.kanguofangyuananniu);
					kanguofangyuanwenben.setTextColor(co_xuanzhong);
				}
				break;
			case R.id.wodefangtuo:
				if (leixing != WODEFANGTUO) {
					zhuhuodongyemian.setCurrentItem(WODEFANGTUO);
					gaiweimoren();
					leixing = WODEFANGTUO;
					wodefangtuotupian
							.setImageResource(R.drawable.wodefangtuoanniu);
					wodefangtuowenben.setTextColor(co_xuanzhong);
				}
				break;
			case R.id.gengduocaidan:
				if (leixing != GENGDUO) {
					zhuhuodongyemian.setCurrentItem(GENGDUO);
					gaiweimoren();
					leixing = GENGDUO;
					wodefangpantupian.setImageResource(R.drawable.gengduo_anxia);
					wodefangpanwenben.setTextColor(co_xuanzhong);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Overlay animation mode: 2 selects scaling and 0 selects sliding. Each dialog method sets it
	 * before xianshidonghua, and yincangdonghua reads it again at close.
	 */
	int tuichudonghualeixing;
	/**
	 * Debounce flag for page switches and back steps. Each one sets it at its start, and message
	 * 10 clears it after 300 ms.
	 */
	boolean zhengzaiqiehuan;
	/**
	 * True for 2000 ms after the first back press with nothing to pop on the SHOUYE tab; message 1
	 * resets it.
	 */
	private boolean isExit;
	Tubiaojiazaiqi tb;

	/**
	 * Handler created with the activity, so its messages run on the main thread. Its cases do the
	 * deferred setup (0, then 2), clear flags (10 and 1) and set the soft-input mode (22).
	 */
	Handler chuli = new Handler(new Handler.Callback() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 22:
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				break;
			case 10:
				zhengzaiqiehuan = false;
				break;
			case 1:
				isExit = false;
				break;
			case 2:
				// Second setup step, posted at the end of message 0. It binds the service, then
				// attaches the overlay to the window and hides it, so jianbianbuju must already
				// exist.
				bindService(new Intent(Zhuhuodong.this, Houtaifuwu.class),
						mConnection, Context.BIND_AUTO_CREATE);
				duihuakuangbuju.addView(jianbianbuju, cs);
				jianbianbuju.setVisibility(android.view.View.GONE);
				break;
			case 0:
				// First setup step, posted from onCreate after setContentView, so findViewById
				// finds the tab views here.
				dituyincangdonghua1 = AnimationUtils.loadAnimation(
						Zhuhuodong.this, R.animator.yemianyincangdonghua);
				dituxianshidonghua1 = AnimationUtils.loadAnimation(
						Zhuhuodong.this, R.animator.yemianxianshidonghua);
				// Inflated with no parent; it is shown through the WindowManager rather than
				// through the activity layout.
				jianbianbuju = (FrameLayout) LayoutInflater.from(
						Zhuhuodong.this).inflate(R.layout.duihuakuangzhubuju,
						null, false);
				// A tap that reaches the overlay itself closes its first child.
				jianbianbuju.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						yincangdonghua(jianbianbuju.getChildAt(0));
					}
				});
				res = getResources();
				duihuakuangbuju = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				// -1 by -1 is MATCH_PARENT in both directions. The flags keep the layer from
				// taking focus, let touches outside it pass to windows behind, and report outside
				// touches.
				cs = new WindowManager.LayoutParams(-1, -1, 1000,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
						PixelFormat.TRANSLUCENT);
				dingbushitu = (FrameLayout) getWindow().getDecorView();
				dingbushitu.setBackgroundColor(res
						.getColor(R.color.zhuyebeijingyanse));

				{
					findViewById(R.id.shouye).setOnClickListener(
							anniujiantingqi);
					findViewById(R.id.maifangyaoqiu).setOnClickListener(
							anniujiantingqi);
					findViewById(R.id.kanguofangyuan).setOnClickListener(
							anniujiantingqi);
					findViewById(R.id.gengduocaidan).setOnClickListener(
							anniujiantingqi);
					findViewById(R.id.wodefangtuo).setOnClickListener(
							anniujiantingqi);
				}
				dibubuju = findViewById(R.id.dibubuju);
				shouyetupian = (ImageView) findViewById(R.id.shouyetupian);
				shouyewenben = (TextView) findViewById(R.id.shouyewenben);
				maifangyaoqiutupian = (ImageView) findViewById(R.id.maifangyaoqiutupian);
				maifangyaoqiuwenben = (TextView) findViewById(R.id.maifangyaoqiuwenben);
				kanguofangyuantupian = (ImageView) findViewById(R.id.kanguofangyuantupian);
				kanguofangyuanwenben = (TextView) findViewById(R.id.kanguofangyuanwenben);
				wodefangpantupian = (ImageView) findViewById(R.id.gengduotupian);
				wodefangpanwenben = (TextView) findViewById(R.id.gengduowenben);
				wodefangtuotupian = (ImageView) findViewById(R.id.wodefangtuotupian);
				wodefangtuowenben = (TextView) findViewById(R.id.wodefangtuowenben);
				co_moren = res.getColor(R.color.dibucaozuolanyansemoren);
				co_xuanzhong = res
						.getColor(R.color.dibucaozuolanyansexuanzhong);
				zhuhuodongyemian = (ViewPager) findViewById(R.id.zhuhuodongyemian);
				// Pages are added in tab order: Shouyepianduan at 0, Wodedingzhipianduan and
				// Kanguofangyuanpianduan at 1 and 2 sharing sj (pianduan = 2), Wodefangtuopianduan
				// at 3 and Gengduopianduan at 4.
				spq = new BiaoqianVshipeiqi(getSupportFragmentManager());
				zhuhuodongyemian.setAdapter(spq);
				spq.addTab(Shouyepianduan.class, null);
				Bundle sj = new Bundle();
				sj.putInt("pianduan", 2);
				spq.addTab(Wodedingzhipianduan.class, sj);
				spq.addTab(Kanguofangyuanpianduan.class, sj);
				spq.addTab(Wodefangtuopianduan.class, null);
				spq.addTab(Gengduopianduan.class, null);
				// Swipes and tab taps both end here. The KANGUOFANGYUAN case also refreshes page 2
				// before restyling.
				zhuhuodongyemian
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(
									int arg0) {
								switch (arg0) {
								case SHOUYE:
									gaiweimoren();
									leixing = SHOUYE;
									shouyetupian
											.setImageResource(R.drawable.shouye_anxia);
									shouyewenben.setTextColor(co_xuanzhong);
									break;
								case MAIFANGYAOQIU:
									gaiweimoren();
									leixing = MAIFANGYAOQIU;
									maifangyaoqiutupian
											.setImageResource(R.drawable.maifangyaoqiuanniu);
									maifangyaoqiuwenben
											.setTextColor(co_xuanzhong);
									break;
								case KANGUOFANGYUAN:
									((Kanguofangyuanpianduan) spq.getItem(2))
											.gengxin();
									gaiweimoren();
									leixing = KANGUOFANGYUAN;
									kanguofangyuantupian
											.setImageResource(R.drawable.kanguofangyuananniu);
									kanguofangyuanwenben
											.setTextColor(co_xuanzhong);
									break;
								case WODEFANGTUO:
									gaiweimoren();
									leixing = WODEFANGTUO;
									wodefangtuotupian
											.setImageResource(R.drawable.wodefangtuoanniu);
									wodefangtuowenben
											.setTextColor(co_xuanzhong);
									break;
								case GENGDUO:
									gaiweimoren();
									leixing = GENGDUO;
									wodefangpantupian
											.setImageResource(R.drawable.wodefangpananniu);
									wodefangpanwenben
											.setTextColor(co_xuanzhong);
									break;
								}
							}
							@Override
							public void onPageScrollStateChanged(int arg0) {
							}
							@Override
							public void onPageScrolled(int arg0,
									float arg1, int arg2) {
							}
						});
				// Starts the location lookup, which runs only when App has no city yet.
				init();
				// 注册网络变化监听
				NetReceiver mReceiver = new NetReceiver(Zhuhuodong.this,
						new NetReceiver.Guangbowanchengjiekou() {
							public void guangbowancheng(boolean zhuangtai,
									NetReceiver.Guangbowanchengjiekou jk) {
							}
						});
				// The receiver, built with an empty completion callback, is registered for
				// connectivity changes.
				IntentFilter mFilter = new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION);
				registerReceiver(mReceiver, mFilter);

				// The map fragment goes into fragment_content, which is separate from the
				// fragment_content2 container used by page switches.
				SupportMapFragment aMapFragment = SupportMapFragment
						.newInstance();
				FragmentTransaction fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_content, aMapFragment);
				fragmentTransaction.commitAllowingStateLoss();
				// Posting message 2 defers the binding and overlay attachment to a later handler
				// pass.
				chuli.sendEmptyMessage(2);
				break;
			}
			return false;
		}
	});

	/**
	 * Restores the default icon and colour of the tab named by leixing, so it must run before
	 * leixing is set to the new tab. Any other value changes nothing.
	 */
	protected void gaiweimoren() {
		switch (leixing) {
		case SHOUYE:
			shouyetupian.setImageResource(R.drawable.shouye_moren);
			shouyewenben.setTextColor(co_moren);
			break;
		case MAIFANGYAOQIU:
			maifangyaoqiutupian.setImageResource(R.drawable.maifangyaoqiu_moren);
			maifangyaoqiuwenben.setTextColor(co_moren);
			break;
		case KANGUOFANGYUAN:
			kanguofangyuantupian.setImageResource(R.drawable.kanguofangyuan_moren);
			kanguofangyuanwenben.setTextColor(co_moren);
			break;
		case WODEFANGTUO:
			wodefangtuotupian.setImageResource(R.drawable.wodefangtuo_moren);
			wodefangtuowenben.setTextColor(co_moren);
			break;
		case GENGDUO:
			wodefangpantupian.setImageResource(R.drawable.gengduo_moren);
			wodefangpanwenben.setTextColor(co_moren);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the layout, the keyboard manager and the App reference are set here; everything
		// else waits for message 0, which runs after onCreate returns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuhuodongbuju);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		app = (App) getApplication();
		chuli.sendEmptyMessage(0);
	}

	/**
	 * The first call scans the media store on a background thread. Later calls send 55 at once
	 * when the scan is done, or when it finishes if it is still running. Message 55 is sent to
	 * the handler passed in, not to chuli.
	 */
	void dedaotupian(final Handler chuli) {
		// Without mounted external storage, a toast is shown and the caller's handler never
		// receives 55.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(Zhuhuodong.this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// Later calls go through the lock, so a handler cannot slip in between the scan thread
		// setting saomiaowan and notifying the queue.
		if (yijiazaitupian) {
			synchronized (dengdaichuli) {
				if (saomiaowan) {
					chuli.sendEmptyMessage(55);
				} else {
					dengdaichuli.add(chuli);
				}
			}
		} else {
			yijiazaitupian = true;
			new Thread(new Runnable() {
				public void run() {
					Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					ContentResolver mContentResolver = Zhuhuodong.this
							.getContentResolver();
					// Selects jpeg and png rows sorted by DATE_MODIFIED with no direction given,
					// so the oldest come first.
					Cursor mCursor = mContentResolver.query(mImageUri, null,
							MediaStore.Images.Media.MIME_TYPE + "=? or "
									+ MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" },
							MediaStore.Images.Media.DATE_MODIFIED);
					while (mCursor.moveToNext()) {
						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						// Groups by folder name only. /sdcard/DCIM/Camera/a.jpg goes under the key
						// Camera, and two folders with the same name in different paths share one
						// entry.
						String parentName = new File(path).getParentFile()
								.getName();
						if (!wenjianshuzu.containsKey(parentName)) {
							FileTraversal sz = new FileTraversal();
							sz.filecontent.add(path);
							sz.filename = parentName;
							wenjianshuzu.put(parentName, sz);
						} else {
							wenjianshuzu.get(parentName).filecontent.add(path);
						}
					}
					mCursor.close();
					Iterator<Map.Entry<String, FileTraversal>> asd1 = wenjianshuzu
							.entrySet().iterator();
					while (asd1.hasNext()) {
						Map.Entry<String, FileTraversal> ivtem = asd1.next();
						asd2.add(ivtem.getValue());
					}
					// The handler that started the scan is told first, outside the lock; then the
					// flag is set and every queued handler is told.
					chuli.sendEmptyMessage(55);
					synchronized (dengdaichuli) {
						saomiaowan = true;
						for (Handler dengdai : dengdaichuli) {
							dengdai.sendEmptyMessage(55);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Returns the second-to-last path segment, which is the parent folder name:
	 * "/sdcard/DCIM/a.jpg" splits into ["", "sdcard", "DCIM", "a.jpg"] and gives DCIM. A string
	 * with no slash yields one segment, and index -1 throws ArrayIndexOutOfBoundsException.
	 */
	public String getfileinfo(String data) {
		String filename[] = data.split("/");
		if (filename != null) {
			return filename[filename.length - 2];
		}
		return null;
	}

	/**
	 * Looks up app.chengshi in the city JSON, where data maps keys to arrays of records. The first
	 * record whose local_name equals the city supplies local_id, which is saved as both chengshiid
	 * and dingweichengshiid in App and its preferences. Returns true on that match, and false when
	 * no record matches or the JSON cannot be parsed.
	 */
	private boolean jsonjiexi(String yonghuxieyizifu) {
		try {
			JSONObject obj = new JSONObject(yonghuxieyizifu).optJSONObject("data");
			Iterator<?> it = obj.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				JSONArray value = obj.optJSONArray(key);
				for (int i = 0; i < value.length(); i++) {
					String local_name = value.optJSONObject(i).optString(
							"local_name");
					if (local_name.equals(app.chengshi)) {
						int local_id = value.optJSONObject(i)
								.optInt("local_id");
						app.shouciqidongbianjiqi.putInt(
								"chengshiid", local_id);
						app.shouciqidongbianjiqi.putInt(
								"dingweichengshiid", local_id);
						app.chengshiid = local_id;
						app.dingweichengshiid = local_id;
						app.shouciqidongbianjiqi.commit();
						return true;
					}
				}
			}
		} catch (JSONException e) {
			System.out.println("JSONException:" + yonghuxieyizifu);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Every branch of the listener removes updates and destroys the manager, so only the first
	 * callback is processed, whether it has a location or not; the geocoding it starts still
	 * completes afterwards.
	 */
	private void init() {
		if (app.shi == null) {
			final LocationManagerProxy locationManager = LocationManagerProxy
					.getInstance(this);
			AMapLocationListener locationListener = new AMapLocationListener() {
				public void onLocationChanged(Location arg0) {
				}
				public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
				}
				@Override
				public void onProviderEnabled(String arg0) {
				}
				@Override
				public void onProviderDisabled(String arg0) {
				}
				@Override
				public void onLocationChanged(AMapLocation location) {
					if (location != null) {
						Double geoLat = location.getLatitude();
						Double geoLng = location.getLongitude();
						String weidu = String.valueOf(geoLat);
						String jingdu = String.valueOf(geoLng);
						// A fix of exactly (0, 0) counts as failure. The user is asked to pick a
						// city manually, and confirming opens Chengshixuanzepianduan.
						if (geoLat == 0 && geoLng == 0) {
							if (locationManager != null) {
								locationManager.removeUpdates(this);
								locationManager.destroy();
							}
							System.out.println("定位失败");
							Spanned asd2 = Html
									.fromHtml("无法连接网络定位失败,要手动选择城市吗<font color=#209526></font>吗?");
							xianshiwenti(asd2, new Duihuakuangjiantingqi() {
								@Override
								public void huidiao(int id, String wenben) {
									yemianqiehuan2(Chengshixuanzepianduan.class,
											"Xuanzechengshipianduan", null);
								}
							});
						} else {
							// The coordinates are saved as strings in App and in the preferences
							// before any network use.
							System.out.println("定位成功:" + jingdu + "," + weidu);
							app.shouciqidongbianjiqi.putString(
									"weidu", weidu);
							app.shouciqidongbianjiqi.putString(
									"jingdu", jingdu);
							app.weidu = weidu;
							app.jingdu = jingdu;
							app.shouciqidongbianjiqi.commit();
							// Reverse geocoding needs the network; offline, the same manual-choice
							// prompt is shown.
							if (NetReceiver.yilianwang()) {
								LatLonPoint latLonPoint = new LatLonPoint(
										geoLat, geoLng);
								// 位置解析回调
								RegeocodeQuery query = new RegeocodeQuery(
										latLonPoint, 200, "autonavi");
								GeocodeSearch geocoderSearch = new GeocodeSearch(
										Zhuhuodong.this);
								geocoderSearch
										.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
											@Override
											public void onRegeocodeSearched(
													RegeocodeResult result,
													int rCode) {
												// Only rCode 0 with a formatted address is handled;
												// any other outcome leaves App unchanged and shows
												// nothing.
												if (rCode == 0) {
													if (result != null
															&& result
																	.getRegeocodeAddress() != null
															&& result
																	.getRegeocodeAddress()
																	.getFormatAddress() != null) {
														String getCity = result
																.getRegeocodeAddress()
																.getCity();
														// An empty city name is handled like a failed fix.
														if ("".equals(getCity)) {
															System.out
																	.println("定位失败");
															Spanned asd2 = Html
																	.fromHtml("无法连接网络定位失败,要手动选择城市吗<font color=#209526></font>吗?");
															xianshiwenti(
																	asd2,
																	new Duihuakuangjiantingqi() {
																		@Override
																		public void huidiao(
																				int id,
																				String wenben) {
																			yemianqiehuan2(
																					Chengshixuanzepianduan.class,
																					"Xuanzechengshipianduan",
																					null);
																		}
																	});
														} else {
															System.out
																	.println("定位成功"
																			+ getCity);
															// The text before the first 市 becomes shi, so 北京市
															// gives 北京, while a name without 市 is kept whole.
															String shi = getCity
																	.split("市")[0];
															app.shouciqidongbianjiqi
																	.putString(
																			"chengshi",
																			getCity);
															app.shouciqidongbianjiqi
																	.putString(
																			"dingweichengshi",
																			getCity);
															app.shouciqidongbianjiqi
																	.putString(
																			"shi",
																			shi);
															app.shi = shi;
															app.chengshi = getCity;
															app.dingweichengshi = getCity;
															app.shouciqidongbianjiqi
																	.commit();
															// The raw chengshi resource is read as GBK text and
															// passed to jsonjiexi, which needs the app.chengshi
															// set just above. The buffer is sized from
															// available(), and each read rebuilds the string
															// from the whole buffer, so the string kept comes
															// from the last read.
															InputStream ips = getResources()
																	.openRawResource(
																			R.raw.chengshi);
															DataInputStream dis = new DataInputStream(
																	ips);
															try {
																String yonghuxieyizifu = null;
																byte[] bytes = new byte[dis
																		.available()];
																while (ips.read(bytes) != -1) {
																	yonghuxieyizifu = new String(
																			bytes,
																			"GBK");
																}
																if (yonghuxieyizifu != null) {
																	jsonjiexi(yonghuxieyizifu);
																}
															} catch (IOException e1) {
																e1.printStackTrace();
															} finally {
																try {
																	dis.close();
																	ips.close();
																} catch (IOException e) {
																	e.printStackTrace();
																}
															}
															// 城市 id 定下来以后再按它刷新首页
															((Shouyepianduan) spq
																	.getItem(0))
																	.gengxin();
															String cityCode = result
																	.getRegeocodeAddress()
																	.getCityCode();
															String district = result
																	.getRegeocodeAddress()
																	.getDistrict();
															String province = result
																	.getRegeocodeAddress()
																	.getProvince();
														}
													}
												}
											}

											@Override
											public void onGeocodeSearched(
													GeocodeResult result,
													int rCode) {
											}
										});
								geocoderSearch.getFromLocationAsyn(query);
							} else {
								System.out.println("无法连接网络定位失败");
								Spanned asd2 = Html
										.fromHtml("无法连接网络定位失败,要手动选择城市吗<font color=#209526></font>吗?");
								xianshiwenti(asd2, new Duihuakuangjiantingqi() {
									@Override
									public void huidiao(int id,
											String wenben) {
										yemianqiehuan2(
												Chengshixuanzepianduan.class,
												"Xuanzechengshipianduan", null);
									}
								});
							}
							if (locationManager != null) {
								locationManager.removeUpdates(this);
								locationManager.destroy();
							}
						}
					} else {
						if (locationManager != null) {
							locationManager.removeUpdates(this);
							locationManager.destroy();
						}
						System.out.println("定位失败");
					}
				}
			};
			// 联网时用网络定位, 否则用 GPS
			if (NetReceiver.yilianwang()) {
				// Both providers get the same listener, so either one ends in the same one-shot
				// handling.
				locationManager.requestLocationData(
						"lbs", 2000, 10,
						locationListener);
			} else {
				locationManager.requestLocationData("gps",
						2000, 10, locationListener);
			}
		}
	}

	/**
	 * Animated back step. It plays dituyincangdonghua1 on gen, hides gen when the animation ends,
	 * then posts houtui(suipian, false) so the pop runs after the animation callback returns. It
	 * is ignored while the debounce flag is set.
	 */
	public void houtui1(final View gen, final Fragment suipian) {
		if (!zhengzaiqiehuan) {
			zhengzaiqiehuan = true;
			chuli.sendEmptyMessageDelayed(10, 300);
			dituyincangdonghua1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					gen.setVisibility(android.view.View.GONE);
					chuli.post(new Runnable() {
						@Override
						public void run() {
							houtui(suipian, false);
						}
					});
				}
			});
			gen.startAnimation(dituyincangdonghua1);
		}
	}

	/**
	 * Back handling. With butongshiyincangjianpan true, a press that closes the soft keyboard does
	 * nothing else. Otherwise the soft-input mode is reset and a back stack is popped: the
	 * activity's for a null or top-level fragment, or else the parent's child stack, and that
	 * parent becomes dangqianpianduan.
	 */
	void houtui(Fragment suipian, boolean butongshiyincangjianpan) {
		View dangqianjujiaoshitu2 = this.getCurrentFocus();
		if (dangqianjujiaoshitu2 != null) {
			boolean chenggongyincanglejianpan = app.imm
					.hideSoftInputFromWindow(dangqianjujiaoshitu2.getWindowToken(),
							0);
			if (chenggongyincanglejianpan) {
				if (butongshiyincangjianpan)
					return;
			}
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (suipian == null) {
			fanhui(null);
		} else {
			// The debounce applies only when a fragment is given; a null fragment pops at once.
			if (!zhengzaiqiehuan) {
				zhengzaiqiehuan = true;
				chuli.sendEmptyMessageDelayed(10, 300);
				Fragment fu = suipian.getParentFragment();
				if (fu == null) {
					dangqianpianduan = null;
					fanhui(null);
				} else {
					dangqianpianduan = fu;
					FragmentManager suipianguanliqi = fu.getChildFragmentManager();
					fanhui(suipianguanliqi);
				}
			}
		}
	}

	/**
	 * Pops one entry. When nothing was popped on the SHOUYE tab, the first press shows a toast and
	 * sets isExit for 2000 ms, and a second press in that time finishes and exits the process. On
	 * other tabs the pager returns to page 0.
	 */
	private void fanhui(FragmentManager suipianguanliqi) {
		boolean tanchu = false;
		tanchu = (suipianguanliqi == null ? getSupportFragmentManager()
				: suipianguanliqi).popBackStackImmediate();

		if (!tanchu) {
			switch (leixing) {
			case SHOUYE:
				if (!isExit) {
					isExit = true;
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					chuli.sendEmptyMessageDelayed(1, 2000);
				} else {
					finish();
					System.exit(0);
				}
				break;
			default:
				zhuhuodongyemian.setCurrentItem(0);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the binding made in message 2.
		unbindService(mConnection);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Passing true makes a back press that closes an open keyboard do nothing more.
		houtui(dangqianpianduan, true);
	}

	/**
	 * Refreshes page 1 through the adapter; the cast depends on the tab order set in message 0.
	 */
	public void wodedingzhi() {
		((Wodedingzhipianduan) spq.getItem(1)).gengxin();
	}

	/**
	 * Refreshes pages 3 and 1, using the same positional casts.
	 */
	public void denglu() {
		((Wodefangtuopianduan) spq.getItem(3)).denglugengxin();
		((Wodedingzhipianduan) spq.getItem(1)).gengxin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are not passed on to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}


	/**
	 * Refreshes pages 0 and 3.
	 */
	public void gengxintuijian() {
		((Shouyepianduan) spq.getItem(0)).gengxin();
		((Wodefangtuopianduan) spq.getItem(3)).gengxin();
	}

	public void tianjiarenwu(Xiazaixiangmu e) {
	}

	public void gengxinrenwu() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		System.out.println("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	// 解析地区记录, 按类型放入省/市/县/村数组
	boolean jsonjiexi2(String yonghuxieyizifu, Zhuhuodong huodong) {
		// Reads the RECORDS array. Records with local_type 0 are skipped, type 1 goes to
		// shengshuzu only when local_pid is 1, types 2, 3 and 4 go to shishuzu, xianshuzu and
		// cunshuzu, and other types are dropped. The lists are appended to and never cleared, so
		// parsing twice duplicates entries. Returns true after the loop and false on a
		// JSONException.
		try {
			JSONObject obj = new JSONObject(yonghuxieyizifu);
			JSONArray sz = obj.optJSONArray("RECORDS");
			for (int i = 0; i < sz.length(); i++) {
				int local_type = sz.optJSONObject(i).optInt("local_type");
				if (local_type != 0) {
					// Every field of the record is copied before the type decides which list, if
					// any, receives it.
					Dizhi dz = new Dizhi();
					int local_id = sz.optJSONObject(i).optInt("local_id");
					dz.local_id = local_id;
					int local_pid = sz.optJSONObject(i).optInt("local_pid");
					dz.local_pid = local_pid;
					String local_name = sz.optJSONObject(i).optString("local_name");
					dz.local_name = local_name;
					dz.local_type = local_type;
					String local_direction = sz.optJSONObject(i).optString(
							"local_direction");
					dz.local_direction = local_direction;
					int local_agency_id = sz.optJSONObject(i).optInt(
							"local_agency_id");
					dz.local_agency_id = local_agency_id;
					int local_have_3d = sz.optJSONObject(i).optInt("local_have_3d");
					dz.local_have_3d = local_have_3d;
					int local_have_metro = sz.optJSONObject(i).optInt(
							"local_have_metro");
					dz.local_have_metro = local_have_metro;
					int local_sort = sz.optJSONObject(i).optInt("local_sort");
					dz.local_sort = local_sort;
					int local_status = sz.optJSONObject(i).optInt("local_status");
					dz.local_status = local_status;
					String local_domain = sz.optJSONObject(i).optString(
							"local_domain");
					dz.local_domain = local_domain;
					switch (local_type) {
					case 1:
						if (local_pid == 1) {
							huodong.shengshuzu.add(dz);
						}
						break;
					case 2:
						huodong.shishuzu.add(dz);
						break;
					case 3:
						huodong.xianshuzu.add(dz);
						break;
					case 4:
						huodong.cunshuzu.add(dz);
						break;
					default:
						break;
					}
				}
			}
			return true;
		} catch (JSONException e) {
			System.out.println("JSONException:" + yonghuxieyizifu);
			e.printStackTrace();
		}
		return false;
	}
}
