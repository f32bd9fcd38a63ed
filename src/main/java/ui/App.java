/*
 * Application object that, at process start, reads device metrics (screen size, status and
 * navigation bar heights, country code) into static fields. It loads saved values from three
 * private SharedPreferences files ("qidong", "yonghuxinxi", "shezhi") into public fields and keeps
 * one Editor per file for writing back. It registers a message receiver and configures the
 * Universal Image Loader with three display option sets. It also offers helpers for a translucent
 * status bar, an HTTP client with 3-second timeouts, a connectivity check and date formatting.
 */
package ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.RemoteException;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.amap.api.maps.MapsInitializer;
import com.talbenia.R;
import com.talbenia.Xiaoxijieshouqi;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 应用的入口
 *
 */
public class App extends Application {
	/**
	 * The static fields are filled in onCreate, so they hold nothing until the Application has
	 * been created.
	 */
	public static String xitonghuancunmulu;//系统缓存目录
	public static String yuyan;//CN是中文   US是英文
	public static final int CHULIYICHANG = 0;//一般的异常都用0
	public static int pingmukuandu;//屏幕宽度
	public static int pingmugaodu;//屏幕高度
	public static int zhuangtailangaodu;//状态栏高度
	public static BitmapFactory.Options weituxuanxiang;//未加载显示图片的样式
	/**
	 * Read from "qidong", defaulting to 1 when the key is absent.
	 */
	public int sousuoleixing; //规格列表  0  或者1
	public String dingweichengshi;//例如：广州市
	public int dingweichengshiid;//例如:77
	public String   shi;  //例如：广州市
	public String chengshi;//例如:广州市
	public int chengshiid;//例如:77
	public String weidu;//纬度
	public String jingdu;//经度
	/**
	 * daoshi, daofen, congshi and congfen are read from "qidong", with defaults 22, 0, 10 and 0.
	 */
	public int daoshi;
	public int daofen;
	public int congshi;
	public int congfen;
	public boolean tuisongxinxishezhi;//是否接收推送过来的消息
	public boolean tuisongzhendongtixing;//是否开启手机震动提醒
	/**
	 * Holds the decrypted value of the stored "mima" string; if decryption throws, it is left
	 * unchanged, which is null on a fresh start.
	 */
	public String mima;//用户密码
	public String nicheng;
	public int yonghuid;//登录成功返回的用户id
	public boolean lianwangtishi;//手机网络变化时是否提醒
	public boolean qiyongyidongwangluo;//是否启用移动网络
	public boolean tuisonglingshengtixing;//是否开启手机铃声提醒
	public boolean xinxikaiguantupian;//消息开关是否显示图片，默认是false
	public boolean jieshoumoshitupian;//接收模式是否显示图片，默认是false
	public boolean zhendongtixingtupian;//震动提醒是否显示图片//默认是否
	public boolean lingshengtixingtupian;//铃声提醒是否显示图片//默认是否
    public boolean bianjituijiantuisongkai;
    public boolean xiaoxihuifutuisongkai;
	/**
	 * Defaults to true when "qidong" has no "shouciqidong" key, as on a fresh install.
	 */
	public boolean shouciqidong;
	public String huodong;//当前的activity
	public String shoujihaoma;//手机号码
	public String touxiang;//头像地址
	public String youxiang;//邮箱
	public boolean shizuozhe;//是否是商家  默认否false
	public boolean yonghuyigaibian;//用户信息有修改  更改了以后就要替换了
	public boolean youdaohang;//是否有底部导航栏
	public int daohangtiaogaodu;//底部导航栏的高度
	/**
	 * Built with the user id in onCreate and registered for the "left.yishu.xinxiaoxi" broadcast
	 * action.
	 */
	public Xiaoxijieshouqi xiaoxijieshouqi;
	/**
	 * Each Editor writes to the preference file it was created from, so values written through it
	 * are read back by the matching getX calls in onCreate.
	 */
	public SharedPreferences.Editor  shouciqidongbianjiqi;//第一次启动
	public SharedPreferences.Editor yonghuxinxixuanxiangbianjiqi;//用戶信息
	public SharedPreferences.Editor shezhixuanxiangbianjiqi;//设置信息
	public DisplayImageOptions options;//图片显示设置
	public DisplayImageOptions touxiangxuanxiang;//头像图片设置
	public DisplayImageOptions benditouxiangxuanxiang;//本地头像图片设置
	public String benditouxiangdizhi;//本地头像地址
	public boolean bubofangdonghua=false;//默认是false
	public TextView title;
	
	/*替换文字的  <img src="id">中的id是R.java中的资源id*/
	 public  Html.ImageGetter tupianwenzi=new Html.ImageGetter(){
		 @Override  
		    public Drawable getDrawable(String source) {  
		        Drawable drawable = null; 
		        // source is the img tag's src text, parsed as a resource id; a non-numeric value
		        // throws NumberFormatException.
		        int id=Integer.parseInt(source);
		        drawable=getResources().getDrawable(
			  	          id);  
		        int height=drawable.getIntrinsicHeight();  
	            int width=drawable.getIntrinsicWidth();  
	            // A 100 x 60 drawable gets bounds (-20, -20, 50, 30), so it is drawn 70 x 50 and
	            // shifted up and left by 20 px.
	            drawable.setBounds(-20, -20, (int) (width*0.5), (int) (height*0.5)); 
	          return drawable;  
		}
	 };
	
	/**
	 * getIdentifier returns 0 when the platform defines no "status_bar_height" dimen, and the
	 * height then stays 0.
	 */
	private int getStatusBarHeight() {  
	    int result = 0;  
	    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");  
	    if (resourceId > 0) {  
	        result = getResources().getDimensionPixelSize(resourceId);  
	    }  
	    System.out.println("status_bar_height"+result);
	    return result;  
	  } 
	/**
	 * Same lookup as the status bar height, for the platform "navigation_bar_height" dimen;
	 * returns 0 when it is not defined.
	 */
	public int getNavigationBarHeight() {  
		  Resources resources = getResources();  
		  int result=0;  
		  int resourceId=resources.getIdentifier("navigation_bar_height","dimen", "android");  
		  if (resourceId > 0) {  
		   result=resources.getDimensionPixelSize(resourceId);  
		  }  
	    System.out.println("navigation_bar_height"+result);
		  return result;  
		 } 
	 /**
	  * Starts from the platform bool "config_showNavigationBar", then lets the system property
	  * "qemu.hw.mainkeys" override it: "1" gives false, "0" gives true.
	  */
	 private boolean checkDeviceHasNavigationBar() {  
		  boolean hasNavigationBar = false;  
		  Resources rs = getResources();  
		  int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");  
		  if (id > 0) {hasNavigationBar = rs.getBoolean(id);  
		  }  
		  // SystemProperties is a hidden class, so it is reached by reflection; the static get is
		  // invoked with the class object as receiver, which a static call ignores.
		  try { Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
		  Method m = systemPropertiesClass.getMethod("get", String.class);  
		  String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");  
		  if ("1".equals(navBarOverride)) {hasNavigationBar = false;
		  } else if ("0".equals(navBarOverride)) {hasNavigationBar = true; }
		   } catch (Exception e) { 
		   }
		  return hasNavigationBar; 
		  }
	@Override
	public void onCreate() {
		super.onCreate();
		Context context = getApplicationContext();
		Gongju1.Gongju11(context);
		// A failed map initialisation is only printed; startup goes on.
		try {
			// 高德地图初始化。
			MapsInitializer.initialize(getApplicationContext());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		Resources res = getResources();
	
		// Country code such as "CN" or "US", read before the configuration is reset below.
		yuyan=getResources().getConfiguration().locale.getCountry();//获得手机默认的国家代码
		// Replaces the resources' configuration with a default one (setToDefaults sets, for
		// example, font scale 1), keeping the current display metrics.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
	youdaohang=checkDeviceHasNavigationBar();
	daohangtiaogaodu=getNavigationBarHeight();
	zhuangtailangaodu=getStatusBarHeight();
	
	weituxuanxiang = new BitmapFactory.Options();
	weituxuanxiang.inJustDecodeBounds = false;
	// RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
	weituxuanxiang.inPreferredConfig = Bitmap.Config.RGB_565; 
	weituxuanxiang.inPurgeable = true;
	weituxuanxiang.inInputShareable = true; 
	 imm = (InputMethodManager) getSystemService(
		      Context.INPUT_METHOD_SERVICE);
	
	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	int	asd = displayMetrics.densityDpi;
	System.out.println("densityDpi"+asd);
	// Both values are in physical pixels; pingmugaodu is assigned on the next line.
	pingmukuandu=displayMetrics.widthPixels;
	System.out.println("widthPixels"+pingmukuandu);
	pingmugaodu=displayMetrics.heightPixels;
	    huoquhttp();//创建连接等参数
	    
	    //----------------------第一次启动----------------------
		SharedPreferences qidongxuanxiang =this.getSharedPreferences("qidong",Activity.MODE_PRIVATE);
		// "qidong" stores first-launch, location, time and notification settings.
		shouciqidongbianjiqi = qidongxuanxiang.edit();
		shouciqidong = qidongxuanxiang.getBoolean("shouciqidong", true);
		sousuoleixing = qidongxuanxiang.getInt("sousuoleixing", 1);//规格列表  0  或者1
		shi=qidongxuanxiang.getString("shi", null);  //市
		chengshi=qidongxuanxiang.getString("chengshi", "广州市"); //本地保存的当前城市
		chengshiid=qidongxuanxiang.getInt("chengshiid", 77);//本地保存的当前城市
		dingweichengshi=qidongxuanxiang.getString("dingweichengshi", "广州市");
		dingweichengshiid=qidongxuanxiang.getInt("dingweichengshiid", 77);
		// Latitude and longitude are kept as strings, defaulting to "23.08" and "113.14".
		weidu=qidongxuanxiang.getString("weidu", "23.08");//纬度23.081828
		jingdu=qidongxuanxiang.getString("jingdu", "113.14");//经度
		daoshi=qidongxuanxiang.getInt("daoshi", 22);
		daofen=qidongxuanxiang.getInt("daofen", 0);
		congshi=qidongxuanxiang.getInt("congshi", 10);
		congfen=qidongxuanxiang.getInt("congfen", 0);
		
		tuisongxinxishezhi=qidongxuanxiang.getBoolean("tuisongxinxishezhi", true);

		tuisongzhendongtixing=qidongxuanxiang.getBoolean("tuisongzhendongtixing", true);
		
		tuisonglingshengtixing=qidongxuanxiang.getBoolean("tuisonglingshengtixing", true);
		
		lianwangtishi=qidongxuanxiang.getBoolean("lianwangtishi", true);
		qiyongyidongwangluo=qidongxuanxiang.getBoolean("qiyongyidongwangluo", false);
		xinxikaiguantupian=qidongxuanxiang.getBoolean("xinxikaiguantupian", false);
		jieshoumoshitupian=qidongxuanxiang.getBoolean("jieshoumoshitupian", false);
		zhendongtixingtupian=qidongxuanxiang.getBoolean("zhendongtixingtupian", false);
		lingshengtixingtupian=qidongxuanxiang.getBoolean("lingshengtixingtupian", false);
		//----------------------用户信息----------------------
		SharedPreferences yonghuxinxixuanxiang =this.getSharedPreferences("yonghuxinxi",Activity.MODE_PRIVATE);
		// "yonghuxinxi" stores the user's id, profile data and the encrypted password.
		yonghuxinxixuanxiangbianjiqi = yonghuxinxixuanxiang.edit();
		// 没有单独存的时候用登录时Gongju1存下的用户id（"zhanghu"里的user_id）
		yonghuid = yonghuxinxixuanxiang.getInt("yonghuid", Gongju1.user_id == null ? 0 : Integer.valueOf(Gongju1.user_id));	
		// The receiver must exist before registerReceiver below.
		xiaoxijieshouqi = new Xiaoxijieshouqi(yonghuid);//设置接受者的名字
	//接收新的消息
	  IntentFilter guolvqi = new IntentFilter("left.yishu.xinxiaoxi"); 
	    registerReceiver(xiaoxijieshouqi,guolvqi);
	    Intent keywordIntent = new Intent(); 
	    keywordIntent.setAction("left.yishu.xinxiaoxi"); 
	    getApplicationContext().sendBroadcast(keywordIntent); 
		nicheng = yonghuxinxixuanxiang.getString("nicheng", "");
		shoujihaoma = yonghuxinxixuanxiang.getString("shoujihaoma", "");
		touxiang = yonghuxinxixuanxiang.getString("touxiang", "");
		String jiamimima;
		String jiemi;
		// Any exception from reading or decrypting is ignored, leaving mima as it was.
		try {
			 jiamimima = yonghuxinxixuanxiang.getString("mima", "");
			 jiemi= DateSecret.decryptDES(jiamimima);
			mima = jiemi;
		} catch (Exception e) {
			
		}
		
		shizuozhe=yonghuxinxixuanxiang.getBoolean("shizuozhe", false);
		
		youxiang=yonghuxinxixuanxiang.getString("youxiang", "");

		//----------------------设置信息---------------------------------------------------------
		SharedPreferences shezhixuanxiang =this.getSharedPreferences("shezhi",Activity.MODE_PRIVATE);
		// The keys read below lack the "kai" suffix of their fields; code writing these settings
		// must use the same keys.
		shezhixuanxiangbianjiqi = shezhixuanxiang.edit();
		bianjituijiantuisongkai = shezhixuanxiang.getBoolean("bianjituijiantuisong", true);//编辑的时候推荐推送开关
		xiaoxihuifutuisongkai = shezhixuanxiang.getBoolean("xiaoxihuifutuisong", true);	//消息回复的时候推荐推送开关	
		//-----------------------------------------
		benditouxiangdizhi = StorageUtils.getCacheDirectory(context)+"/touxiang";
		xitonghuancunmulu=getApplicationContext().getCacheDir().getAbsolutePath();
		
		
		// Default option set: disk cache only, with bitmaps downsampled by powers of 2.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.wanquantouming) // 还没进入界面数据没有加载的时候的图片
				.showImageForEmptyUri(R.drawable.fangtuologo_jiazaishibai) // 如果网址不存在，记得要传null，如果不传null有的时候加载会与第一次显示的图片不一,可能是加载不出来或者加载一半
				.showImageOnFail(R.drawable.fangtuologo_jiazaishibai) //加载失败的图片
				.resetViewBeforeLoading(false) // 如果设置成true，则每次添加到适配器时会把该视图的图片给重置，
				.cacheInMemory(false) // 内存缓存
				.cacheOnDisk(true) // 磁盘缓存
				.considerExifParams(true) // 是否考虑图片的旋转
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) //图片显示的方式
				.bitmapConfig(Bitmap.Config.RGB_565) // 像素格式
				.build();
		 ImageLoaderConfiguration.Builder config2 = new ImageLoaderConfiguration.Builder(
					context);
			// Bitmaps decoded for the memory cache are limited to 480 x 800.
			config2.memoryCacheExtraOptions(480, 800); // default = device screen dimensions
			config2.threadPriority(Thread.NORM_PRIORITY - 2);//线程优先级（1..10）
			config2.denyCacheImageMultipleSizesInMemory(); //禁止在内存中缓存同一图片的多种尺寸
			// 2 * 1024 * 1024 = 2,097,152 bytes.
			config2.memoryCache(new LruMemoryCache(2 * 1024 * 1024)); //内存缓存的最大值
			config2.diskCacheFileNameGenerator(new Md5FileNameGenerator()); //用MD5生成磁盘缓存的文件名
			// 100 * 1024 * 1024 = 104,857,600 bytes.
			config2.diskCacheSize(100 * 1024 * 1024); // 100(默认值是：unlimited-无限制)
			config2.tasksProcessingOrder(QueueProcessingType.FIFO);
			// Used for any display call that passes no options of its own.
			config2.defaultDisplayImageOptions(options);
			config2.writeDebugLogs(); // 当设置的时候，抓取隐藏日志记录
			// 以上是对图片加载进行配置
			ImageLoader.getInstance().init(config2.build());
			Gongju.shilihua().chushihua(context);
			// Avatar options: the default avatar drawable for an empty or failed URI, and EXACTLY
			// scaling instead of power-of-2 sampling.
			touxiangxuanxiang = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.color.wanquantouming) // 还没进入界面数据没有加载的时候的图片
					.showImageForEmptyUri(R.drawable.morentouxiang) // 如果网址不存在，记得要传null，如果不传null有的时候加载会与第一次显示的图片不一,可能是加载不出来或者加载一半
					.showImageOnFail(R.drawable.morentouxiang) //加载失败的图片
					.cacheInMemory(false) // 内存缓存
					.cacheOnDisk(true) // 磁盘缓存
					.considerExifParams(true) // 是否考虑图片的旋转
					.imageScaleType(ImageScaleType.EXACTLY) //图片显示的方式
					.bitmapConfig(Bitmap.Config.RGB_565) // 像素格式
					.build();
			
			//本地头像图片的设置，不做磁盘缓存
			   benditouxiangxuanxiang = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.wanquantouming) // 还没进入界面数据没有加载的时候的图片
						.showImageForEmptyUri(R.drawable.morentouxiang) // 如果网址不存在，记得要传null，如果不传null有的时候加载会与第一次显示的图片不一,可能是加载不出来或者加载一半
						.showImageOnFail(R.drawable.morentouxiang) //加载失败的图片
						.cacheInMemory(false) // 内存缓存
						.cacheOnDisk(false) // 磁盘缓存
						.considerExifParams(true) // 是否考虑图片的旋转
						.imageScaleType(ImageScaleType.EXACTLY) //图片显示的方式
						.bitmapConfig(Bitmap.Config.RGB_565) // 像素格式
						.build();   
		
	}	 			
    	
	/**
	 * On API 19 and above it makes the status bar translucent; on older versions it hides the
	 * status bar by making the window fullscreen.
	 */
	@TargetApi(19)  
	  public void shezhifengge(Activity activity){
		// 设置状态栏透明  
        if (Build.VERSION.SDK_INT >= 19) {  
            //透明状态栏  
        	 activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
        } else {  
        	
        	activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
            
        }  
		  
	}
	/**
	 * Assigned in onCreate.
	 */
	public InputMethodManager imm;
	/**
	 * Builds a new client on each call, with 3000 ms limits for connecting, for waiting on a
	 * pooled connection and for waiting on data.
	 */
	public DefaultHttpClient huoquhttp()
    {        
		HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is  
        // established.  
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
    	ConnManagerParams.setTimeout(httpParameters, 3000);
// Set the default socket timeout (SO_TIMEOUT)  
// in milliseconds which is the timeout for waiting for data.  
         HttpConnectionParams.setSoTimeout(httpParameters, 3000);      
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        
        return httpClient;  
    }

	/**
	 * Returns false when there is no active network (null) or it reports as unavailable.
	 */
	public boolean yilianwang(){
	      ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	      NetworkInfo networkINfo = cm.getActiveNetworkInfo();
	      System.out.println("yilianwang------------");
	      if(networkINfo != null && networkINfo.isAvailable()) {
	     return true;
	     }
	     return false;
	    }
	/**
	 * format(Object) takes the boxed long as epoch milliseconds and renders it in the default time
	 * zone as year/month/day with slashes; a new formatter per call means none is shared between
	 * callers.
	 */
	public static String zhuanhuanriqigeshi(long time) {
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());// 转换成指定的时间格式
		String shijian22 = sdf2.format(time);// 将long类型的时间转换为指定格式的时间
		return shijian22;
	}
	/**
	 * geshi is any SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException.
	 */
	public static String zhuanhuanriqigeshi2(long time,String geshi) {
		SimpleDateFormat sdf2 = new SimpleDateFormat(geshi, Locale.getDefault());// 转换成指定的时间格式
		String shijian22 = sdf2.format(time);// 将long类型的时间转换为指定格式的时间
		return shijian22;
	}
}
