/*
 * Shared UI steps for the selling, renting and my-listings tests, built on Jichu's click, wait and
 * text lookups. View lookups go through shitu, which searches the open fragment or, with none
 * open, the activity, and retries every 100 ms for up to 8 s. Form tests chain the helpers in
 * order. xiangce first registers PNGs in a fake media store, and xuantupian picks them. Then
 * xuandian, xuandizhi and xuanchaoxiang fill the pickers, and tianbiao writes the text fields in a
 * fixed order.
 */
package com.talbenia;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * 卖房、出租、我的房源的测试共用的几步：登录、相册里放图片、在表单里选图片、地图位置、
 * 所在城市、朝向，填输入框。
 */
public abstract class Fabujichu extends Jichu {

	/** 点底部标签；ViewPager 的平滑滚动要画出来才会走，所以一边等一边画 */
	protected void biaoqian(String ming) {
		dianjiquanwen(ming);
		huazhen();
	}

	/** 等到屏幕上出现这段文字，没有就报出屏幕上的文字 */
	protected void kandao(String wenben) {
		if (!dengdaowenben(wenben)) {
			throw new AssertionError("屏幕上没有：" + wenben + "\n" + quanbuwenben());
		}
	}

	/** 文字正好是 wenben 的最上层视图 */
	protected TextView zhaoquanwen(String wenben) {
		// zhaowenben can also return partial matches, so only exact matches are kept; when there
		// are several, the last one found is returned.
		TextView zhaodao = null;
		for (TextView t : zhaowenben(wenben)) {
			if (t.getText().toString().equals(wenben)) {
				zhaodao = t;
			}
		}
		if (zhaodao == null) {
			throw new AssertionError("屏幕上没有：" + wenben + "\n" + quanbuwenben());
		}
		return zhaodao;
	}

	protected void dianjiquanwen(String wenben) {
		dianji(zhaoquanwen(wenben));
	}

	/** 点提交按钮，等结果：结果对话框只留 2 秒，所以一小步一小步地等 */
	protected void tijiao(String anniu, String jieguo) throws InterruptedException {
		// The button is clicked directly, and then each of up to 1000 rounds idles the main looper
		// for 10 ms and sleeps 10 ms. That polls for roughly 10 to 20 s and catches the
		// short-lived result, then waits 3 s for the dialog to go away.
		zhaoquanwen(anniu).performClick();
		for (int i = 0; i < 1000; i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			if (!zhaowenben(jieguo).isEmpty()) {
				dengdai(3000);
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("屏幕上没有：" + jieguo + "\n" + quanbuwenben());
	}

	/** 点列表里含这段文字的第一行 */
	@Override
	protected void dianjihang(String wenben) {
		// Starts from the first text match, and throws from get(0) if there is none. It climbs the
		// parents until it reaches the view that is a direct child of an AdapterView.
		View hang = zhaowenben(wenben).get(0);
		while (!(hang.getParent() instanceof AdapterView)) {
			hang = (View) hang.getParent();
		}
		AdapterView<?> liebiao = (AdapterView<?>) hang.getParent();
		// The item click gets the row's own adapter position, as a real tap would.
		liebiao.performItemClick(hang, liebiao.getPositionForView(hang), 0);
		dengdai(400);
	}

	/** 当前页面（没打开页面时是标签页）里的视图（用户滑到它那里）；页面分几步加载，最多等 8 秒 */
	protected View shitu(int id) {
		for (int i = 0; i < 80; i++) {
			Fragment ye = huodong.dangqianpianduan;
			// An open fragment whose view is not yet created counts as not found, so polling goes
			// on.
			View v = ye == null ? huodong.findViewById(id) : ye.getView() == null ? null : ye.getView().findViewById(id);
			if (v != null) {
				return v;
			}
			dengdai(100);
		}
		throw new AssertionError("页面上没有这个视图：" + id + "\n" + quanbuwenben());
	}

	/** 等这个 TextView 显示 yuqi（页面的数据下载完，最多 8 秒），返回它显示的文字 */
	protected String wenben(int id, String yuqi) {
		TextView t = (TextView) shitu(id);
		// Stops early once the text equals yuqi. Otherwise it returns whatever shows after 8 s, so
		// the caller's assertEquals reports the real text.
		for (int i = 0; i < 80 && !yuqi.equals(t.getText().toString()); i++) {
			dengdai(100);
		}
		return t.getText().toString();
	}

	protected void dian(int id) {
		dianji(shitu(id));
	}

	protected void shuru(int id, String zhi) {
		((EditText) shitu(id)).setText(zhi);
	}

	/** 从 我的 登录：个人 zhangsan，或经纪人 jingjiren1 */
	protected void denglu(boolean jingjiren) {
		biaoqian("我的");
		dianji("登录 / 注册");
		if (jingjiren) {
			dianji("经纪人登录");
			shuru(R.id.jingjiren_shoujihaomashurukuang, "jingjiren1");
			shuru(R.id.jingjiren_mimashurukuang, "123456");
			// The agent path uses its own field and button ids, separate from the personal login
			// ids.
			dian(R.id.jingjiren_querendenglu);
		} else {
			shuru(R.id.geren_shoujihaomashurukuang, "zhangsan");
			shuru(R.id.geren_mimashurukuang, "123456");
			dian(R.id.querendenglu);
		}
		// The 1.5 s wait lets the login finish before the next step.
		dengdai(1500);
	}

	/** 像设备上一样：存储卡已挂载，相机目录里有这些 PNG，并登记在媒体库里；返回这些文件 */
	protected File[] xiangce(String... mingzi) throws Exception {
		// The mounted state and the fake MediaStore provider must be in place before any image row
		// is inserted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		ContentResolver cr = huodong.getContentResolver();
		File[] wenjian = new File[mingzi.length];
		for (int i = 0; i < mingzi.length; i++) {
			ContentValues zhi = new ContentValues();
			zhi.put(MediaStore.Images.Media.DISPLAY_NAME, mingzi[i]);
			zhi.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			zhi.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
			Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, zhi);
			// The file path comes back from the DATA column set by the provider. A 4x4 PNG is then
			// written there, so the file exists and can be decoded.
			Cursor c = cr.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			c.moveToFirst();
			wenjian[i] = new File(c.getString(0));
			c.close();
			wenjian[i].getParentFile().mkdirs();
			FileOutputStream chu = new FileOutputStream(wenjian[i]);
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, chu);
			chu.close();
		}
		return wenjian;
	}

	/** 点加图片，勾选这几张，完成（随后上传） */
	protected void xuantupian(File... tu) {
		dian(R.id.woyaomaifangtianjiatupian);
		dengdai(1000);
		Tupianxuanzepianduan xuanze = (Tupianxuanzepianduan) huodong.dangqianpianduan;
		for (File t : tu) {
			// Each file's path must be in tupianshuzu; indexOf gives -1 for a path that is not
			// there.
			xuanze.xuanze(xuanze.tupianshuzu.indexOf(t.getPath()));
		}
		xuanze.wancheng();
		dengdai(1500);
	}

	/** 地图位置：点地图上的一点，确定 */
	protected void xuandian(double weidu, double jingdu) {
		dian(R.id.dituweizhi);
		dengdai(800);
		// The map is the child fragment tagged map inside the open page.
		Fragment ditu = huodong.dangqianpianduan.getChildFragmentManager().findFragmentByTag("map");
		((SupportMapFragment) ditu).getMap().dianjiDitu(new LatLng(weidu, jingdu));
		dianji("确定");
		dengdai(800);
	}

	/** 所在城市：一级一级点下去 */
	protected void xuandizhi(String... ceng) {
		dian(R.id.xiaoqudizhi);
		dengdai(800);
		for (String ming : ceng) {
			dianjiquanwen(ming);
		}
		dengdai(800);
	}

	protected void xuanchaoxiang(String fangxiang) {
		dian(R.id.chaoxiang);
		dianjiquanwen(fangxiang);
		dengdai(500);
	}

	/** 依次填：小区名称、详细地址、标题、室、厅、卫、楼层、总楼层、建筑年代、面积、总价(租金)、详情、联系人、电话 */
	protected void tianbiao(String... zhi) {
		// Field ids in the same order as the values in the comment above; kuang and zhi are
		// matched by index.
		int[] kuang = { R.id.xiaoqumingchengshurukuang, R.id.xiangxidizhishurukuang, R.id.qingshurubiaoti, R.id.shi,
				R.id.ting, R.id.wei, R.id.loucengshurukuang, R.id.zongloucengshurukuang, R.id.jianzhuniandaishurukuang,
				R.id.mianjishurukuang, R.id.zongjiashurukuang, R.id.fangwuxiangqingshurukuang, R.id.lianxirenshurukuang,
				R.id.dianhuashurukuang };
		// zhi needs at least 14 values, or the loop throws; an empty string leaves a field blank.
		for (int i = 0; i < kuang.length; i++) {
			shuru(kuang[i], zhi[i]);
		}
	}
}
