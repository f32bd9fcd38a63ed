/*
 * Gathers helpers used across the UI: a shared instance whose methods read the Context set by
 * chushihua to report network state, installed packages, memory use, the version name and a device
 * identifier cached in SharedPreferences, plus static helpers that compress or save Bitmaps, check
 * email and mobile strings with regular expressions, read a stream into one string and show a
 * custom Toast. yilianwang, getRunningAppProcessInfo and dedaoshoujiip use context without a
 * guard, so chushihua must be called on the object from shilihua first. getAppVersionName and
 * isInstallWx catch that failure and return "" or false instead. The static toast field is shared
 * by every call to Tishia.
 */
package ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.DeviceUuidFactory;
import com.talbenia.R;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Gongju {
	/**
	 * The instance handed out by shilihua; it carries the Context that chushihua stores.
	 */
	private static Gongju shili;
	private Context context;
	/**
	 * Cache for dedaoshoujiip: null until its first call, after which the stored string is
	 * returned without reading preferences again.
	 */
	String shoujiip;
	/**
	 * The Toast last shown by Tishia, kept so the next call can cancel it before showing its own.
	 */
	static Toast toast;
	int width;
	int height;

	/**
	 * Creates the instance when none exists yet and otherwise returns the stored one, so a Context
	 * set through chushihua is seen by callers that use this method.
	 */
	public static Gongju shilihua() {
		if (null == shili) {
			synchronized (Gongju.class) {
				shili = new Gongju();
			}
		}
		return shili;
	}

	
	/**
	 * Returns true whenever the system reports an active network and false when that is null; it
	 * does not check whether the network is connected or reaches the internet.
	 */
	public boolean yilianwang() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkINfo = cm.getActiveNetworkInfo();
		System.out.println("yilianwang------------");
		if (networkINfo != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * PackageManager throws for a package that is not installed, and the catch turns that into
	 * false.
	 */
	public boolean isInstallWx(String packageName) {
		try {
			android.content.pm.PackageInfo packageInfo = context
					.getPackageManager().getPackageInfo(packageName,
							PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 显示当前占用的内存
	public void getRunningAppProcessInfo() {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = mActivityManager
				.getRunningAppProcesses();
		String yingyongming = context.getPackageName();
		// Memory info is requested for each running process one pid at a time, but a line is
		// printed only for the process named after this app's package. getTotalPrivateDirty is in
		// kilobytes, so dividing by 1024 gives whole megabytes: 51200 kB prints 50.
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList) {

			// 进程ID号
			int pid = runningAppProcessInfo.pid;
			// 进程名
			String processName = runningAppProcessInfo.processName;
			// 占用的内存
			int[] pids = new int[] { pid };
			Debug.MemoryInfo[] memoryInfo = mActivityManager
					.getProcessMemoryInfo(pids);
			Debug.MemoryInfo pidMemoryInfo = memoryInfo[0];
			int memorySize2 = pidMemoryInfo.getTotalPrivateDirty() / 1024;
			if (yingyongming.equals(processName)) {
				System.out.println("占内存" + memorySize2 + "mb/");
			}
		}
	}

	// 获取当前版本号
	public String getAppVersionName() {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A missing or empty version name gives "", and so does any exception from the lookup,
			// so callers never receive null.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	// 版本号比较
	public int bijiaobanbendaxiao(String version1, String version2) {
		// A null version sorts before any non-null one, and two nulls are equal.
		if (null == version1 && null == version2) {
			return 0;
		}
		if (null == version1) {
			return -1;
		}
		if (null == version2) {
			return 1;
		}

		// Splits on runs of characters that are neither letters nor digits, so "1.2-beta" gives
		// the parts 1, 2 and beta.
		String[] versionArr1 = version1.split("[^a-zA-Z0-9]+");
		String[] versionArr2 = version2.split("[^a-zA-Z0-9]+");
		int length = Math.min(versionArr1.length, versionArr2.length);

		// The loop runs one index past the shorter array, so when all shared parts match the
		// shorter version is lower: "1.2" against "1.2.1" reaches i == 2 with the first array used
		// up and returns -1.
		for (int i = 0; i <= length; i++) {

			if (i == versionArr1.length) {
				if (i == versionArr2.length) { // version1 = version2
					return 0;
				}
				return -1; // version1 <version2
			}
			if (i == versionArr2.length) {
				return 1; // version1 > version2
			}
			int v1;
			try {
				v1 = Integer.parseInt(versionArr1[i]);
			} catch (Exception e) {
				// A part that is not a number counts as Integer.MAX_VALUE, so "beta" ranks above
				// any numeric part. Two non-numeric parts tie here and fall through to the text
				// comparison below.
				v1 = Integer.MAX_VALUE;
			}
			int v2;
			try {
				v2 = Integer.parseInt(versionArr2[i]);
			} catch (Exception e) {
				v2 = Integer.MAX_VALUE;
			}
			if (v1 != v2) {
				// Only the sign matters to callers: "1.10" against "1.9" returns 10 - 9 = 1.
				return v1 - v2;
			}
			// Reached only when both parts have the same numeric value, so it separates spellings
			// such as "01" and "1" by text: '0' is below '1', which gives -1.
			int result = versionArr1[i].compareTo(versionArr2[i]);
			if (0 != result) {
				return result;
			}
		}
		return 0; // version1 = version2

	}

	// 将一个Bitmap转成一个字节数组
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		byte[] result = output.toByteArray();
		int pic = 90;
		// Starts from a full-quality PNG. While the size in whole kilobytes is above 30, it
		// encodes again as JPEG at quality 90, 80 and so on down to 0, keeping the last attempt.
		// The result can still be above 30 KB after quality 0.
		while (result.length / 1024 > 30 && pic >= 0) {
			output.reset();// 清空output
			bmp.compress(Bitmap.CompressFormat.JPEG, pic, output); // 更改压缩质量
			result = output.toByteArray();
			pic = pic - 10;
			System.out.println("result.length" + result.length / 1024);
		}
		try {
			output.flush();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// With needRecycle set the Bitmap is recycled here, so the caller must not draw or
			// compress it afterwards.
			if (needRecycle) {
				bmp.recycle();
			}
		}

		return result;
	}

	/**
	 * 判断手机是否有SD卡。
	 * 
	 * @return 有SD卡返回true，没有返回false。
	 */
	public final boolean hasSdCard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes the bitmap as a full-quality PNG to a file named fenxiang in the image loader's cache
	 * directory, replacing any earlier file. Errors are printed and not passed on, so the caller
	 * gets no sign of failure.
	 */
	public static void saveBitmap(Context context, Bitmap mBitmap) {
		try {
			String path = StorageUtils.getCacheDirectory(context) + "/fenxiang";
			File f = new File(path);
			FileOutputStream fOut = null;
			fOut = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			System.out.println("无法保存文件1");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("无法保存文件");
		}
	}

	/**
	 * 保存图片到指定路径
	 * 
	 */
	public void baocuntupian(Bitmap bm, String filepath) {
		try {
			File imgFile = new File(filepath);
			// Missing parent directories and the file itself are created before the stream is
			// opened. An existing file is opened for writing and replaced.
			if (!imgFile.exists()) {
				File fileParent = new File(imgFile.getParent());
				if (!fileParent.exists()) {
					fileParent.mkdirs();
				}
				imgFile.createNewFile();
			}
			BufferedOutputStream bo = new BufferedOutputStream(
					new FileOutputStream(imgFile));
			// The inner finally closes the stream even when compress or flush throws; the outer
			// catches then print the IOException.
			try {
				bm.compress(Bitmap.CompressFormat.PNG, 100, bo);
				bo.flush();
			} finally {
				bo.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean shiyouxiang(String email) {
		String regular = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

		Pattern p = Pattern.compile(regular);

		Matcher m = p.matcher(email);

		return m.matches();
	}

	/**
	 * 方法：判断输入的手机号是否可用
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean shishoujihaoma(String mobile) {
		// Matches exactly 11 digits that start with one of the listed prefixes, such as
		// "13812345678". A plus sign, country code or spaces make it fail.
		String regExp = "^((13[0-9])|(14[57])|(15([0-3]|[5-9]))|(17[013678])|(18[0-25-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * 获取限定的试图的缩略图
	 * 
	 * @param v
	 *            要显示的View
	 * @return Bitmap缩略图
	 */
	public static Bitmap getViewBitmap(View v) {
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		// Returns null when the view produced no drawing cache.
		if (cacheBitmap == null) {
			return null;
		}

		// The bitmap is half the measured size and the canvas is scaled by one half, so the whole
		// cache fits: a view measured at 400 by 300 gives 200 by 150.
		Bitmap bitmap = Bitmap.createBitmap((int) (v.getMeasuredWidth() / 2.0),
				(int) (v.getMeasuredHeight() / 2.0), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1 / 2.0f, 1 / 2.0f);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(cacheBitmap, 0, 0, paint);
		// The cache is destroyed after it is copied; the returned bitmap is a separate object from
		// it.
		v.destroyDrawingCache();
		return bitmap;
	}

	/**
	 * 查的设备唯一id
	 * 
	 */
	public String dedaoshoujiip() {
		// Order of lookup: the value stored under device_id in device_id.xml; otherwise a
		// name-based UUID from ANDROID_ID when that differs from a fixed value; otherwise one from
		// the telephony device id; otherwise a random UUID. A newly made value is committed, so
		// later calls and later launches read the same one.
		if (shoujiip == null) {
			UUID uuid = null;
			final SharedPreferences prefs = context.getSharedPreferences(
					"device_id.xml", Context.MODE_PRIVATE);
			// Locks on DeviceUuidFactory's class object, so this block does not run at the same
			// time as other code that synchronizes on that class.
			synchronized (DeviceUuidFactory.class) {
				if (uuid == null) {
					final String id = prefs.getString("device_id", null);
					if (id != null) {
						// Use the ids previously computed and stored in the
						// prefs file
						uuid = UUID.fromString(id);
					} else {
						final String androidId = Settings.Secure.getString(
								context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
						try {
							if (!"9774d56d682e549c".equals(androidId)) {
								uuid = UUID.nameUUIDFromBytes(androidId
										.getBytes("utf8"));
							} else {
								final String deviceId = ((TelephonyManager) context
										.getSystemService(Context.TELEPHONY_SERVICE))
										.getDeviceId();
								uuid = deviceId != null ? UUID
										.nameUUIDFromBytes(deviceId
												.getBytes("utf8")) : UUID
										.randomUUID();
							}
						} catch (UnsupportedEncodingException e) {
							throw new RuntimeException(e);
						}
						prefs.edit()
								.putString("device_id", uuid.toString())
								.commit();
					}
				}
			}
			this.shoujiip = uuid.toString();
			return this.shoujiip;
		} else {
			return this.shoujiip;
		}
	}

	/**
	 * 流转换到字符串
	 * 
	 */
	public static String ConvertStreamToString(InputStream is) {
		/*
		 * 在读取的时候会有很多\r\n的字符，判断是断行标记
		 */
		StringBuffer sb = new StringBuffer();

		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String returnStr = "";
		try {
			// readLine drops line terminators and the lines are appended with no separator, so
			// "a\r\nb" becomes "ab". On a read error the text gathered so far is returned.
			while ((returnStr = br.readLine()) != null) {
				sb.append(returnStr);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes both the reader and the stream the caller passed in, so that stream cannot be
			// read after this call.
			try {
				br.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		returnStr = sb.toString();
		return returnStr;
	}

	/**
	 * 提示框
	 * 
	 * @param context
	 *            关联的Activity
	 * @param str
	 *            提示框内容
	 */
	public static void Tishia(Context context, String str) {
		// Cancelling the previous toast first makes a new message replace the one on screen
		// instead of waiting behind it.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}

		// 提示框样式
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// The inflater comes from casting context to Activity, so passing any other kind of
		// Context throws ClassCastException.
		View view = inflater.inflate(R.layout.custom, null, false);
		TextView tvTitleToast = (TextView) view.findViewById(R.id.tvTitleToast);
		// Appending "" makes a null message appear as the text null.
		tvTitleToast.setText(str + "");
		// 点击不做处理
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		toast = new Toast(context.getApplicationContext());
		// Shown 100 pixels above the bottom edge for the short duration.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/**
	 * A later call replaces the stored Context for every user of the shared instance.
	 */
	public void chushihua(Context applicationContext) {
		this.context = applicationContext;
	}

}
