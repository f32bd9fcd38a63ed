/*
 * Static helper layer for an Android client that runs HTTP GET and POST requests and multipart
 * file uploads over HttpURLConnection, either inline or on a new thread per call. Each failure
 * becomes one of the int codes declared below and is paired with the exception text, in a Jieguo
 * or Shangchuan object, a jtq callback, or a Handler message. Successful background downloads can
 * instead be written to a per-request cache file under the app's files directory, named from an
 * MD5 of the request. The account fields are static strings mirrored into the "zhanghu"
 * preferences through one shared editor that Gongju11 must create before any setter runs. It also
 * parses house-listing JSON into Sousuoshuju lists, formats byte counts and throttles double
 * clicks.
 */
package ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.talbenia.DES3;
import com.talbenia.Shangchuan;
import com.talbenia.Sousuoshuju;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gongju1 {
	/** 开发商id **/
	public static String kaifashangid = null;
	/** 登录信息修改器 **/
	public static SharedPreferences.Editor shouciqidongbianjiqi;
	/** 输入文本 **/
	public static String shuruwenben = null;
	/** 用户名称 **/
	public static String user_name = null;
	/** 用户头像 **/
	public static String user_pic = null;
	/** 用户id **/
	public static String user_id = null;
	/** 用户用户名 **/
	public static String user_username = null;
	/** 用户角色 **/
	public static String user_role = null;
	/** 用户电话 **/
	public static String user_tel = null;
	/** 登录类型 **/
	public static int dengluleixing = 0;
	/** 操作成功 **/
	public final static int CHENGGONG = 0;
	/** 网络, IO 异常 **/
	public final static int IOException = 1;
	/** 字符集 UnsupportedEncodingException **/
	public final static int UnsupportedEncodingException = 2;
	/** sockect 网络异常 **/
	public final static int SocketTimeoutException = 3;
	/** 主线程联网异常 **/
	public final static int NetworkOnMainThreadException = 4;
	/** 链接超时 **/
	public final static int ConnectTimeoutException = 5;
	/** 非200状态 **/
	public final static int StatusException = 6;
	/** 协议超时 **/
	public final static int ClientProtocolException = 7;
	/** 空指针异常 **/
	public final static int NullPointerException = 8;
	/** 总的异常 **/
	public final static int Exception = 9;
	/** 处理上传 **/
	public static final int CHULISHANGCHUAN = 5;
	/** 处理消息 **/
	public static final int CHULIXIAOXI = 0;
	/**
	 * 显示图片的加载动画
	 * 
	 * @Description: 图片加载完成后,第一次显示的图片使用渐显动画。
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Holds each URI that has already faded in, so later loads of the same image show without
		 * animation; entries are only added, one per distinct URI.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap skips both the fade and the bookkeeping, so a later successful load of
			// the same URI still fades in.
			if (loadedImage != null) {
				// The view is cast without a check, so this listener suits only loads whose target
				// is an ImageView.
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Completion callback for the synchronous string downloads: daima is CHENGGONG (0) or one of
	 * the error codes, and jieguo is the response body or the exception text.
	 */
	public interface jtq {
		void xiazaiwancheng(int daima, String jieguo);
	}

	/**
	 * Result holder filled by xiazaiget and xiazaipost: daima 0 with the body in jieguo on
	 * success, otherwise an error code with the exception text. The thread wrappers also copy the
	 * URL and parameters in so a Handler can tell which request finished.
	 */
	public static class Jieguo {
		/** 代码 **/
		public int daima;
		/** 结果 **/
		public String jieguo;
		/** 网址 **/
		public String wangzhi;
		/** 参数 **/
		public String canshu;
	}

	/** 本类实例 **/
	static Gongju1 shili;
	/** 动画监听器 **/
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/** 点击时间 **/
	private static long lastClickTime;

	/**
	 * 防止按钮重复点击
	 * 
	 * @return
	 */
	public static boolean isFastDoubleClick() {
		// A call within 500 ms of the last accepted click returns true and does not move the
		// reference time, so taps at 0, 300 and 600 ms give false, true, false (300 < 500, 600 >=
		// 500). The first call always passes because lastClickTime starts at 0.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 根据网址同步下载数据,通过回调返回结果
	 * 
	 */
	public static synchronized void xiazaistringget(String reqUrl,
			jtq callback) {
		// Static synchronized, so it shares the class lock with xiazaiget and these GETs run one
		// at a time; the 5 s limits apply to connecting and to each read, not to the whole
		// transfer.
		int daima = CHENGGONG;
		String jieguo = "";
		HttpURLConnection url_con = null;
		try {
			/** 把网址转化一下 **/
			String tmpURL = Uri.encode(reqUrl, "@#&=*+-_.,:!?()/~'%");
			URL url = new URL(tmpURL);
			url_con = (HttpURLConnection) url.openConnection();
			url_con.setRequestMethod("GET");
			url_con.setConnectTimeout(5000);
			url_con.setReadTimeout(5000);
			// A 4xx or 5xx status makes getInputStream throw, so server errors arrive in the
			// IOException branch as code 1, not as StatusException.
			InputStream in = url_con.getInputStream();
			jieguo = Gongju.ConvertStreamToString(in);
		} catch (IOException e) {
			// Only IOException is caught here; a runtime exception such as a malformed or null URL
			// escapes the method and the callback is never called.
			daima = IOException;
			jieguo = e.toString();
			System.out.println(e.toString());
		} finally {
			if (url_con != null) {
				url_con.disconnect();
			}
		}
		// The callback runs on the caller's thread after the connection has been closed.
		callback.xiazaiwancheng(daima, jieguo);
	}

	/**
	 * 添加任务，根据网址下载数据，根据数据解析,文件
	 * 
	 */

	public static void xiazai(final String wangzhi, final Handler cl) {
		// Runs the download on its own thread and always posts the filled Jieguo with what =
		// CHENGGONG, even on failure, so the Handler must read jg.daima to tell the outcome.
		class Houtaiyunxing extends Yunxing {
			/**
			 * 初始化主线程信息
			 * 
			 * @param wangzhi
			 * @param cl
			 */
			public Houtaiyunxing(String wangzhi, Handler cl) {
				super(wangzhi, cl);
			}

			@Override
			public void run() {
				Jieguo jg = new Jieguo();
				jg.wangzhi = wangzhi;
				xiazaiget(wangzhi, jg);
				Message m = cl.obtainMessage(CHENGGONG);
				/** 准备消息 **/
				m.obj = jg;
				cl.sendMessage(m);
			}
		}
		// A new unpooled thread per call; because xiazaiget is synchronized, several concurrent
		// calls queue on the class lock.
		new Thread(new Houtaiyunxing(wangzhi, cl)).start();
	}

	/**
	 * 添加任务，根据网址下载数据，根据数据解析,文件
	 * 
	 */
	public static void xiazai(final String wangzhi, final Context huodong) {
		class Houtaiyunxing implements Runnable {
			@Override
			public void run() {
				Jieguo jg = new Jieguo();
				jg.wangzhi = wangzhi;
				// Only a success code writes the body to the disk cache under the URL's key; a
				// failed download leaves any earlier cache file untouched and reports nothing to
				// the caller.
				xiazaiget(wangzhi, jg);
				switch (jg.daima) {
				case 0: {
					baocungetjson(wangzhi, jg.jieguo, huodong);
				}
					break;
				default: {
					break;
				}
				}
			}
		}
		new Thread(new Houtaiyunxing()).start();
	}

	/**
	 * 根据url要下载的文件,同步下载
	 * 
	 */
	public static synchronized void xiazaiget(String reqUrl,
			Jieguo jg) {
		// Same GET sequence as xiazaistringget, but the code and text are written into jg instead
		// of going to a callback.
		int daima = CHENGGONG;
		String jieguo = "";
		HttpURLConnection url_con = null;
		try {
			/** 把网址转化一下 **/
			String tmpURL = Uri.encode(reqUrl, "@#&=*+-_.,:!?()/~'%");
			URL url = new URL(tmpURL);
			url_con = (HttpURLConnection) url.openConnection();
			url_con.setRequestMethod("GET");
			url_con.setConnectTimeout(5000);
			url_con.setReadTimeout(5000);
			InputStream in = url_con.getInputStream();
			jieguo = Gongju.ConvertStreamToString(in);
		} catch (IOException e) {
			daima = IOException;
			jieguo = e.toString();
			System.out.println(e.toString());
		} finally {
			if (url_con != null) {
				url_con.disconnect();
			}
		}
		jg.daima = daima;
		jg.jieguo = jieguo;
	}

	/**
	 * 
	 * 从网络上根据网址下载数据，根据数据解析，文件
	 * 
	 * 
	 * 
	 * @param wangzhi
	 * @param canshu
	 */

	public static void xiazai(final String wangzhi, final String canshu,
			final Context huodong) {
		class Houtaiyunxing implements Runnable {
			@Override
			public void run() {
				Jieguo jg = new Jieguo();
				jg.wangzhi = wangzhi;
				// On success the body is cached under the URL + "?" + parameters key, the same key
				// dedaopostjsoncongcipan reads.
				xiazaipost(wangzhi, canshu, jg);
				switch (jg.daima) {
				case 0: {
					baocunpostjson(wangzhi, canshu, jg.jieguo, huodong);
				}
					break;
				default: {
					break;
				}
				}
			}
		}
		new Thread(new Houtaiyunxing()).start();

	}

	/**
	 * 
	 * 添加任务，根据网址下载数据，根据数据解析
	 * 
	 * 
	 * 
	 * @param wangzhi
	 * @param canshu
	 */
	public static void xiazai(final String wangzhi, final String canshu,
			final Handler cl) {
		class Houtaiyunxing implements Runnable {
			@Override
			public void run() {
				Jieguo jg = new Jieguo();
				jg.wangzhi = wangzhi;
				// Copied into the result so the Handler can match the reply to the parameters it
				// sent.
				jg.canshu = canshu;
				xiazaipost(wangzhi, canshu, jg);
				Message m = cl.obtainMessage(CHENGGONG);
				/** 准备消息 **/
				m.obj = jg;
				cl.sendMessage(m);
			}
		}
		new Thread(new Houtaiyunxing()).start();

	}

	/**
	 * 同步下载使用post
	 */
	public static void xiazaipost(String reqUrl, String canshu,
			Jieguo jg) {
		// Unlike xiazaiget this is not synchronized, so POSTs can run in parallel with each other
		// and with the GETs.
		int daima = CHENGGONG;
		String jieguo = "";
		HttpURLConnection url_con = null;
		try {/** 把网址转化一下 **/
			String tmpURL = Uri.encode(reqUrl, "@#&=*+-_.,:!?()/~'%");
			URL url = new URL(tmpURL);
			url_con = (HttpURLConnection) url.openConnection();
			url_con.setRequestMethod("POST");
			url_con.setConnectTimeout(5000);
			url_con.setReadTimeout(5000);
			// Output must be enabled before getOutputStream, and the request is sent once the body
			// is written and the response stream is requested.
			url_con.setDoOutput(true);
			// The parameter string is sent exactly as given, as bytes in the platform default
			// charset; a null canshu throws here and ends as code 8.
			byte[] b = canshu.getBytes();
			url_con.getOutputStream().write(b, 0, b.length);
			url_con.getOutputStream().flush();
			url_con.getOutputStream().close();
			/** 拿到输入流 **/
			InputStream in = url_con.getInputStream();
			jieguo = Gongju.ConvertStreamToString(in);
		} catch (UnsupportedEncodingException e) {
			daima = UnsupportedEncodingException;
			jieguo = e.toString();
			System.out.println(e.toString());
		} catch (IOException e) {
			daima = IOException;
			jieguo = e.toString();
			System.out.println(e.toString());
		} catch (java.lang.NullPointerException e) {
			daima = NullPointerException;
			jieguo = e.toString();
			System.out.println(e.toString());
		} catch (Exception e) {
			daima = Exception;
			jieguo = e.toString();
			System.out.println(e.toString());
		} finally {
			if (url_con != null) {
				url_con.disconnect();
			}
		}
		jg.daima = daima;
		jg.jieguo = jieguo;

	}

	/**
	 * 同步下载使用post, 参数以GBK编码, 通过回调返回结果
	 */
	public static void xiazaistringpost(String reqUrl, Map<String, String> params,
			jtq callback) {
		int daima = CHENGGONG;
		String jieguo = "";
		HttpURLConnection url_con = null;
		try {
			// Builds key=value pairs joined by "&", with only the values URL-encoded as GBK; for
			// example a map holding a = "x y" and b = "1" yields "a=x+y&b=1", in the map's
			// iteration order.
			StringBuffer param = new StringBuffer();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				param.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue(), "GBK"))
						.append("&");
			}
			// Drops the trailing "&"; an empty map leaves an empty body.
			if (param.length() > 0) {
				param = param.deleteCharAt(param.length() - 1);
			}
			/** 把网址转化一下 **/
			String tmpURL = Uri.encode(reqUrl, "@#&=*+-_.,:!?()/~'%");
			URL url = new URL(tmpURL);
			url_con = (HttpURLConnection) url.openConnection();
			url_con.setRequestMethod("POST");
			url_con.setConnectTimeout(5000);
			url_con.setReadTimeout(5000);
			url_con.setDoOutput(true);
			// After encoding, the values are plain ASCII, so the default charset matters here only
			// for non-ASCII keys.
			byte[] b = param.toString().getBytes();
			url_con.getOutputStream().write(b, 0, b.length);
			url_con.getOutputStream().flush();
			url_con.getOutputStream().close();
			/** 拿到输入流 **/
			InputStream in = url_con.getInputStream();
			jieguo = Gongju.ConvertStreamToString(in);
		} catch (UnsupportedEncodingException e) {
			daima = UnsupportedEncodingException;
			jieguo = e.toString();
			System.out.println(e.toString());
		} catch (IOException e) {
			daima = IOException;
			jieguo = e.toString();
			System.out.println(e.toString());
		} catch (java.lang.NullPointerException e) {
			// A null map or a null value reaches this branch as code 8; other runtime exceptions
			// are not caught and skip the callback.
			daima = NullPointerException;
			jieguo = e.toString();
			System.out.println(e.toString());
		} finally {
			if (url_con != null) {
				url_con.disconnect();
			}
		}
		System.out.println("responseContent" + jieguo);
		callback.xiazaiwancheng(daima, jieguo);
	}

	/**
	 * 把字节数转换为带单位的大小字符串
	 * 
	 * @param ms
	 * @return
	 */
	public static String zhuanhuandaxiaogeshi(long ms) {
		// Binary units: each threshold is 1024 times the one below. 500 gives "500 B", 1536 gives
		// "1.5 KB", and 157286400 gives "150 MB", because decimals are dropped above 100 units
		// while exactly 100.0 still prints "100.0 MB". Negative input falls through to the byte
		// format.
		long kb = 1024;
		long mb = (kb * 1024);
		long gb = (mb * 1024);

		// 如果大于GB
		if (ms >= gb) {
			// Only the GB branch passes no explicit Locale, which for String.format means the
			// default locale anyway.
			float f = (float) ms / gb;
			return String.format("%.1f GB", f);
		}
		// 如果大于MB
		if (ms >= mb) {
			float f = (float) ms / mb;
			return String.format(Locale.getDefault(), f > 100 ? "%.0f MB"
					: "%.1f MB", f);
		}
		// 如果大于KB
		if (ms >= kb) {
			float f = (float) ms / kb;
			return String.format(Locale.getDefault(), f > 100 ? "%.0f KB"
					: "%.1f KB", f);
		}
		return String.format(Locale.getDefault(), "%d B", ms);
	}

	/**
	 * 
	 * 解析json在线下载的数据
	 * 
	 * 
	 * 
	 * 
	 * 
	 * @param jieguo
	 * 
	 * @param huodong
	 */

	public static boolean jsonjiexi(String jieguo, Context huodong) {
		/** 是否成功 **/
		boolean shifou = false;
		try {
			// Expects an object like {"code":200,"text":"..."}; the text is handed to
			// Gongju.Tishia whatever the code is, and only code 200 returns true. A missing code
			// reads as 0, so the result is false; null input returns false without showing
			// anything, and malformed JSON is logged and returns false.
			if (jieguo != null) {
				/** 解析返回码并提示返回的文本 **/
				JSONObject jsObject = new JSONObject(jieguo);
				int code = jsObject.optInt("code");
				String text = jsObject.optString("text");
				Gongju.Tishia(huodong, text);
				switch (code) {
				case 200: {
					/** 成功 **/
					shifou = true;
				}
					break;
				default: {
					break;
				}
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		} catch (NullPointerException e) {
			System.out.println(e.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return shifou;
	}

	/**
	 * 返回用户的手机号
	 * 
	 * @return 不是11位时返回空字符串
	 */
	public static String huoqushoujihao() {
		// The length test uses the trimmed value but the untrimmed one is returned, so a number
		// padded with spaces that is 11 characters once trimmed comes back with its spaces.
		String shouji = "";
		if (user_tel != null) {
			if (user_tel.trim().length() == 11) {
				shouji = user_tel;
			}
		}
		return shouji;
	}

	/**
	 * 
	 * 
	 * 
	 * 上传文件 封装一个堵塞式的文件上传方法。
	 */
	private static void uploadFile1(String uploadUrl, Shangchuan jg) {
		// Hand-built single-part multipart body: an opening boundary line, a Content-Disposition
		// header with field name Filedata and the file name after the last "/", a blank line, the
		// raw file bytes, CRLF, then the closing boundary with trailing "--".
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		HttpURLConnection httpURLConnection = null;
		/** 本地地址 **/
		String srcPath = jg.bendidizhi;
		int daima = CHENGGONG;
		String jieguo = "";
		try {
			// The server address gets the same selective percent-encoding as the download methods.
			String tmpURL = Uri.encode(uploadUrl, "@#&=*+-_.,:!?()/~'%");
			URL url = new URL(tmpURL);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);
			/** 数据转换为流 **/
			DataOutputStream dos = new DataOutputStream(
					httpURLConnection.getOutputStream());
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; name=\"Filedata\"; filename=\""
					+ srcPath.substring(srcPath.lastIndexOf("/") + 1)
					+ "\""
					+ end);
			dos.writeBytes(end);
			/** 从文件读取数据到缓冲区 **/
			FileInputStream fis = new FileInputStream(srcPath);
			try {
				// Copies the file in 8 KB chunks until read returns -1; the finally block closes
				// the file even when a network write fails.
				byte[] biao = new byte[1024 * 8];
				int count = 0;
				/** 每次写8K **/
				while ((count = fis.read(biao)) != -1) {
					/** 写入到输出流中 **/
					dos.write(biao, 0, count);
				}
			} finally {
				fis.close();
			}
			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			dos.flush();
			/** 获取返回数据 **/
			InputStream is = httpURLConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			// Only the first line of the response is kept as the result; anything after the first
			// line break is dropped.
			jieguo = br.readLine();
			dos.close();
			is.close();
		} catch (UnsupportedEncodingException e) {
			daima = UnsupportedEncodingException;
			jieguo = e.toString();
			System.out.println(e.toString());
		} catch (IOException e) {
			daima = IOException;
			jieguo = e.toString();
			System.out.println(e.toString());
		} catch (java.lang.NullPointerException e) {
			daima = NullPointerException;
			jieguo = e.toString();
			System.out.println(e.toString());
		} catch (Exception e) {
			daima = Exception;
			jieguo = e.toString();
			System.out.println(e.toString());
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		jg.daima = daima;
		jg.jieguo = jieguo;
	}

	/**
	 * Processes the item only while zhuangtai is 0 and sets it to 2 before uploading, so a
	 * repeated call skips an item already started. Nothing here changes the status afterwards, so
	 * it stays 2 after success or failure. A missing local file gives code Exception and the text
	 * "Exception". Either way one CHULISHANGCHUAN message carries the item to the Handler.
	 */
	public static void Kaishishangchuan(final Shangchuan hehe, final Handler cl) {
		class Houtaiyunxing implements Runnable {
			@Override
			public void run() {
				/** 0: 未上传, 2: 正在上传 **/
				if (hehe.zhuangtai == 0) {
					hehe.zhuangtai = 2;
					File imgFile = new File(hehe.bendidizhi);
					if (imgFile.exists()) {
						uploadFile1(
								"http://api.fangwu.example/index.php/broker/headingUpload.html",
								hehe);
					} else {
						hehe.daima = Exception;
						hehe.jieguo = "Exception";
					}
					Message m = cl.obtainMessage(CHULISHANGCHUAN);
					m.obj = hehe;
					cl.sendMessage(m);
				}
			}
		}
		/** 创建一个线程 **/
		new Thread(new Houtaiyunxing()).start();
	}

	/**
	 * 
	 * 
	 * 
	 * 上传文件 封装一个堵塞式的文件上传方法。
	 */
	public static void Kaishishangchuan(final ArrayList<Shangchuan> filelist,
			final Handler cl) {
		// Uploads the listed files one after another on a single background thread, one Handler
		// message per item it processes; items whose status is not 0 are skipped silently. The
		// list must not change size while this runs, or the ArrayList iterator throws
		// ConcurrentModificationException.
		class Houtaiyunxing implements Runnable {
			@Override
			public void run() {
				for (Shangchuan hehe : filelist) {
					/** 0: 未上传, 2: 正在上传 **/
					if (hehe.zhuangtai == 0) {
						hehe.zhuangtai = 2;
						File imgFile = new File(hehe.bendidizhi);
						if (imgFile.exists()) {
							// This endpoint differs from the single-file overload, so the same
							// Shangchuan gives different server handling depending on which method
							// is called.
							uploadFile1(
									"http://api.fangwu.example/index.php/upload/house_upload",
									hehe);
						} else {
							hehe.daima = Exception;
							hehe.jieguo = "Exception";
						}
						Message m = cl.obtainMessage(CHULISHANGCHUAN);
						m.obj = hehe;
						cl.sendMessage(m);
					}
				}
			}
		}
		/** 创建一个线程 **/
		new Thread(new Houtaiyunxing()).start();
	}

	/**
	 * 出租房解析
	 * 
	 * @param jieguo
	 * @param shuzu
	 * @param leixing
	 * @return
	 */
	public static boolean zufangjsonjiexi(String jieguo,
			ArrayList<Sousuoshuju> shuzu, int leixing) {
		// Expects {"data":[{...}, ...]} and appends one Sousuoshuju per element, stamping leixing
		// into type. A missing "data" array returns false with nothing added; an empty array
		// returns true. Missing fields become "" or 0 through the opt getters. A non-object
		// element makes optJSONObject return null, and the resulting NullPointerException is not
		// caught here.
		boolean chenggong = false;
		try {

			// Text that is not a JSON object fails here, before anything has been appended to
			// shuzu.
			JSONObject jsObject = new JSONObject(jieguo);
			JSONArray sousuoquyushuzu = jsObject.optJSONArray("data");
			if (sousuoquyushuzu == null) {
				return chenggong;
			}
			for (int p = 0; p < sousuoquyushuzu.length(); p++) {
				Sousuoshuju sj = new Sousuoshuju();
				int house_id = sousuoquyushuzu.optJSONObject(p).optInt(
						"house_id");
				sj.house_id = house_id;
				String house_name = sousuoquyushuzu.optJSONObject(p).optString(
						"house_name");
				sj.house_name = house_name;
				String house_pic2 = sousuoquyushuzu.optJSONObject(p).optString(
						"house_pic2");
				sj.house_pic2 = house_pic2;
				String house_title = sousuoquyushuzu.optJSONObject(p)
						.optString("house_title");
				sj.house_title = house_title;
				String house_model = sousuoquyushuzu.optJSONObject(p)
						.optString("house_model");
				sj.house_model = house_model;
				String house_square = sousuoquyushuzu.optJSONObject(p)
						.optString("house_square");
				sj.house_square = house_square;
				String house_the = sousuoquyushuzu.optJSONObject(p).optString(
						"house_the");
				sj.house_the = house_the;
				String house_price = sousuoquyushuzu.optJSONObject(p)
						.optString("house_price");
				sj.house_price = house_price;
				String house_linkman = sousuoquyushuzu.optJSONObject(p)
						.optString("house_linkman");
				sj.house_linkman = house_linkman;
				String house_tel = sousuoquyushuzu.optJSONObject(p).optString(
						"house_tel");
				sj.house_tel = house_tel;
				sj.type = leixing;
				shuzu.add(sj);
			}
			chenggong = true;
			return chenggong;
		} catch (JSONException e) {
			System.out.println("JSONException:" + jieguo);
			e.printStackTrace();
		}
		return chenggong;
	}

	/**
	 * 我的房源json解析
	 * 
	 * @param responseContent
	 * @param shuzu
	 * @return
	 */
	public boolean wodefangyuanjsonjiexi(String responseContent,
			ArrayList<Sousuoshuju> shuzu) {
		/** 是否解析成功 **/
		boolean shifou = false;
		// Instance-method variant that reads only id, name, title, square and price and leaves
		// type unset; null or empty input returns false.
		try {
			if (responseContent != null && responseContent.length() != 0) {
				JSONObject jsObject = new JSONObject(responseContent);
				JSONArray sousuoquyushuzu = jsObject.optJSONArray("data");
				if (sousuoquyushuzu == null) {
					return shifou;
				}
				for (int p = 0; p < sousuoquyushuzu.length(); p++) {
					Sousuoshuju sj = new Sousuoshuju();
					int house_id = sousuoquyushuzu.optJSONObject(p).optInt(
							"house_id");
					sj.house_id = house_id;
					String house_name = sousuoquyushuzu.optJSONObject(p)
							.optString("house_name");
					sj.house_name = house_name;
					String house_title = sousuoquyushuzu.optJSONObject(p)
							.optString("house_title");
					sj.house_title = house_title;
					String house_square = sousuoquyushuzu.optJSONObject(p)
							.optString("house_square");
					sj.house_square = house_square;
					String house_price = sousuoquyushuzu.optJSONObject(p)
							.optString("house_price");
					sj.house_price = house_price;
					shuzu.add(sj);
				}
				shifou = true;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
		return shifou;
	}

	public static void baocungetjson(String wangzhi, String nr, Context huodong) {
		/** 生成字符串md5值 **/
		byte[] md5 = getMD5(wangzhi.getBytes());
		/** BigInteger把字节数组转化一下,36进制输出字符串 **/
		String aa = new BigInteger(md5).abs().toString(36);
		// The huancun folder under getFilesDir is created on first use; FileOutputStream truncates
		// an existing file, so each successful download replaces the previous copy. The body is
		// written as plain bytes in the default charset.
		try {
			String zhujipath = huodong.getFilesDir().getAbsolutePath();
			String wenjianming = zhujipath + "/huancun/" + aa;
			File imgFile = new File(wenjianming);
			if (!imgFile.exists()) {
				File parent = new File(imgFile.getParent());
				if (!parent.exists())
					parent.mkdirs();
				imgFile.createNewFile();
			}
			FileOutputStream fOut = new FileOutputStream(imgFile);
			/** 写入文件内容 **/
			fOut.write(nr.getBytes());
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String dedaogetjsoncongcipan(String wangzhi, Context huodong) {
		// Returns null when no cache file exists or when reading or decoding fails; the key is
		// computed exactly as in baocungetjson, so the same URL string finds the same file.
		String jieguo = null;
		/** 生成字符串md5值 **/
		byte[] md5 = getMD5(wangzhi.getBytes());
		/** BigInteger把字节数组转化一下,36进制输出字符串 **/
		String aa = new BigInteger(md5).abs().toString(36);
		String zhujipath = huodong.getFilesDir().getAbsolutePath();
		String wenjianming = zhujipath + "/huancun/" + aa;
		File imgFile = new File(wenjianming);
		if (!imgFile.exists()) {
		} else {
			FileInputStream in = null;
			try {
				in = new FileInputStream(imgFile);
				// For a local file, available() gives the remaining length, so one read fills the
				// whole buffer; the bytes are decoded as UTF-8 and then passed through DES3.decode
				// before being returned.
				int lenght = in.available();
				byte[] buffer = new byte[lenght];
				in.read(buffer);
				String fileContent = EncodingUtils.getString(buffer, "UTF-8");
				jieguo = DES3.decode(fileContent);
			} catch (FileNotFoundException e) {
				/** 没有这个文件 **/
				System.out.println(e.toString());
			} catch (IOException e) {
				System.out.println(e.toString());
			} catch (Exception e1) {
				System.out.println(e1.toString());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					System.out.println(e.toString());
				}
			}
		}
		return jieguo;
	}

	/**
	 * 保存一个文件，在本地
	 * 
	 * @param wangzhi
	 * @param canshu
	 * @param nr
	 * @param huodong
	 */
	public static void baocunpostjson(String wangzhi, String canshu,
			String nr, Context huodong) {
		// The key string is URL + "?" + parameters; for URL "list" and parameters "page=2" it
		// hashes "list?page=2", the same text a GET for the URL "list?page=2" hashes, so both map
		// to one cache file.
		StringBuffer param = new StringBuffer();
		param.append(wangzhi).append("?").append(canshu);
		String zifu = param.toString();
		/** 生成字符串md5值 **/
		byte[] md5 = getMD5(zifu.getBytes());
		/** BigInteger把字节数组转化一下,36进制输出字符串 **/
		String aa = new BigInteger(md5).abs().toString(36);
		try {
			String zhujipath = huodong.getFilesDir().getAbsolutePath();
			String wenjianming = zhujipath + "/huancun/" + aa;
			File imgFile = new File(wenjianming);
			if (!imgFile.exists()) {
				File parent = new File(imgFile.getParent());
				if (!parent.exists())
					parent.mkdirs();
				imgFile.createNewFile();
			}
			FileOutputStream fOut = new FileOutputStream(imgFile);
			/** 写入文件内容 **/
			fOut.write(nr.getBytes());
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从磁盘得到json
	 * 
	 * @param wangzhi
	 * @param canshu
	 * @param huodong
	 * @return
	 */
	public static String dedaopostjsoncongcipan(String wangzhi, String canshu,
			Context huodong) {
		// Mirror of dedaogetjsoncongcipan using the POST key built as in baocunpostjson.
		String jieguo = null;
		StringBuffer param = new StringBuffer();
		param.append(wangzhi).append("?").append(canshu);
		String zifu = param.toString();
		/** 生成字符串md5值 **/
		byte[] md5 = getMD5(zifu.getBytes());
		/** BigInteger把字节数组转化一下,36进制输出字符串 **/
		String aa = new BigInteger(md5).abs().toString(36);
		String zhujipath = huodong.getFilesDir().getAbsolutePath();
		String wenjianming = zhujipath + "/huancun/" + aa;
		File imgFile = new File(wenjianming);
		if (!imgFile.exists()) {
		} else {
			FileInputStream in = null;
			try {
				in = new FileInputStream(imgFile);
				int lenght = in.available();
				byte[] buffer = new byte[lenght];
				in.read(buffer);
				String fileContent = EncodingUtils.getString(buffer, "UTF-8");
				jieguo = DES3.decode(fileContent);
			} catch (FileNotFoundException e) {
				/** 没有这个文件 **/
				System.out.println(e.toString());
			} catch (IOException e) {
				System.out.println(e.toString());
			} catch (Exception e1) {
				System.out.println(e1.toString());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					System.out.println(e.toString());
				}
			}
		}
		return jieguo;

	}

	/**
	 * Each setter in this group updates the static field at once, then puts the DES3.encode form
	 * into the shared editor without committing. The value reaches storage only when commit is
	 * later called on this same editor object, as qingchukaifashang and tuichuzhanghu do. If
	 * Gongju11 has not run yet, the editor is null; the exception is caught and printed, and only
	 * the in-memory field changes.
	 */
	public static void shezhishoujihaoma(String shoujihaoma) {
		/** 把手机号码保存起来 **/
		user_tel = shoujihaoma;
		try {
			String hehe = DES3.encode(shoujihaoma);
			shouciqidongbianjiqi.putString("user_tel", hehe);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置图像
	 * 
	 * @param touxiang
	 */
	public static void shezhitouxiang(String touxiang) {
		/** 把头像保存起来 **/
		user_pic = touxiang;
		try {
			String hehe = DES3.encode(touxiang);
			shouciqidongbianjiqi.putString("user_pic", hehe);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置用户名
	 * 
	 * @param id
	 */
	public static void shezhiyonghumingcheng(String id) {
		/** 存储用户名 **/
		user_username = id;
		try {
			String hehe = DES3.encode(id);
			shouciqidongbianjiqi.putString("user_username", hehe);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置角色
	 * 
	 * @param juese
	 */
	public static void shezhijuese(String juese) {
		/** 存储用户的角色 **/
		user_role = juese;
		try {
			String hehe = DES3.encode(juese);
			shouciqidongbianjiqi.putString("user_role", hehe);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置账户名称
	 * 
	 * @param mc
	 */
	public static void shezhizhanghao(String mc) {
		/** 把账户名称保存起来 **/
		user_name = mc;
		try {
			String hehe = DES3.encode(mc);
			shouciqidongbianjiqi.putString("user_name", hehe);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除开发商id
	 */
	public static void qingchukaifashang() {
		// Putting null removes the key from SharedPreferences; this commit also writes any values
		// the setters queued earlier on the same editor.
		kaifashangid = null;
		try {
			shouciqidongbianjiqi.putString("kaifashangid", null);
			shouciqidongbianjiqi.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置开发商id
	 * 
	 * @param id
	 */
	public static void shezhikaifashang(String id) {
		/** 存储开发商id **/
		kaifashangid = id;
		try {
			String hehe = DES3.encode(id);
			shouciqidongbianjiqi.putString("kaifashangid", hehe);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置登录类型
	 * 
	 * @param leixing
	 */
	public static void shezhidengluleixing(int leixing) {
		/** 把登录类型保存起来 **/
		dengluleixing = leixing;
		try {
			// The int is stored as its decimal text, e.g. 2 becomes "2" before encoding; Gongju11
			// turns it back with Integer.valueOf.
			String hehe = DES3.encode(dengluleixing + "");
			shouciqidongbianjiqi.putString("dengluleixing", hehe);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置用户id
	 * 
	 * @param id
	 */
	public static void shezhiid(String id) {
		/** 存储用户的id **/
		user_id = id;
		try {
			String hehe = DES3.encode(id);
			shouciqidongbianjiqi.putString("user_id", hehe);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置输入文本
	 * 
	 * @param shoujihaoma
	 */
	public static void shezhishuruwenben(String shoujihaoma) {
		/** 把输入文本保存起来 **/
		shuruwenben = shoujihaoma;
		try {
			String hehe = DES3.encode(shoujihaoma);
			shouciqidongbianjiqi.putString("shuruwenben", hehe);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出账户,设置用户id为null
	 */
	public static void tuichuzhanghu() {
		// Clears only the id, in memory and in preferences; name, role, phone and the other fields
		// stay. There is no try here, so a null editor throws to the caller.
		user_id = null;
		shouciqidongbianjiqi.putString("user_id", null);
		shouciqidongbianjiqi.commit();
	}

	/**
	 * 启动时读取保存的账户信息
	 * 
	 * @param hd
	 */
	public static void Gongju11(Context hd) {
		/** 获取属性 **/
		SharedPreferences qidongxuanxiang = hd.getSharedPreferences("zhanghu",
				Context.MODE_PRIVATE);
		// Must run before any setter: it creates the single editor that every setter and clearing
		// method writes through.
		shouciqidongbianjiqi = qidongxuanxiang.edit();
		try {
			/** 读取手机号码 **/
			String user_tel1 = qidongxuanxiang.getString("user_tel", null);
			if (user_tel1 != null) {
				// Phone number and developer id are restored on every launch, regardless of how
				// long ago the last launch was.
				user_tel = DES3.decode(user_tel1);
			}
			/** 读取开发商id **/
			String kfs = qidongxuanxiang.getString("kaifashangid", null);
			if (kfs != null) {
				kaifashangid = DES3.decode(kfs);
			}
			long dqsj = System.currentTimeMillis();
			long yhsj = qidongxuanxiang.getLong("zuihoudenglushijian", 0);
			/** 超过10天没有启动则清除用户id **/
			if (yhsj < dqsj - 864000000L) {
				user_id = null;
			} else {
				/** 读取登录类型 **/
				String denglu = qidongxuanxiang.getString("dengluleixing", null);
				if (denglu != null) {
					// A failing DES3.decode or a non-numeric value throws here and jumps to the
					// catch, which skips the remaining fields, the timestamp update and the
					// commit.
					dengluleixing = Integer.valueOf(DES3.decode(denglu));
				}
				/** 读取用户角色 **/
				String juese = qidongxuanxiang.getString("user_role", null);
				if (juese != null) {
					user_role = DES3.decode(juese);
				}
				/** 读取用户的名称 **/
				String mingcheng = qidongxuanxiang.getString("user_name", null);
				if (mingcheng != null) {
					user_name = DES3.decode(mingcheng);
				}
				/** 读取输入文本的信息 **/
				String shuru = qidongxuanxiang.getString("shuruwenben", null);
				if (shuru != null) {
					shuruwenben = DES3.decode(shuru);
				}
				/** 读取用户名 **/
				String yonghuming = qidongxuanxiang.getString("user_username",
						null);
				if (yonghuming != null) {
					user_username = DES3.decode(yonghuming);
				}
				/** 读取用户的头像 **/
				String touxiang = qidongxuanxiang
						.getString("user_pic", null);
				if (touxiang != null) {
					user_pic = DES3.decode(touxiang);
				}
				/** 读取用户的id **/
				String id = qidongxuanxiang.getString("user_id", null);
				if (id != null) {
					user_id = DES3.decode(id);
				}
			}
			/** 把本次启动时间保存起来 **/
			shouciqidongbianjiqi.putLong("zuihoudenglushijian", dqsj);
			shouciqidongbianjiqi.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 生成字符串md5值 **/
	private static byte[] getMD5(byte[] data) {
		// Returns the 16-byte MD5 digest that names the cache files; it stays null only if the MD5
		// algorithm cannot be found.
		byte[] hash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			hash = digest.digest();
		} catch (NoSuchAlgorithmException e) {/** should never happen **/
		}
		return hash;
	}
}
