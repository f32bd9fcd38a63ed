/*
 * Supplies UI helpers for account tests built on Jichu. shitu searches every root view from
 * genshitu for a visible view with the given id; the input, submit and avatar helpers all find
 * their targets through it. denglu walks from the wode tab through a login form and submits with
 * dengdaidaan, which polls until the submit button is enabled again. chongqi rebuilds the app from
 * saved preferences. fangtupian, xuantouxiang and yanse place a known-colour image in the media
 * store, pick it as the avatar, and read its colour back.
 */
package com.talbenia;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import ui.Gongju1;

/** 账号这几项工作的小工具：按 id 找看得见的视图、输入、点列表行、从“我的”登录、重启、相册里放一张图 */
public abstract class ZhanghuJichu extends Jichu {

	/** 所有窗口里看得见的、这个 id 的视图（最上层的那个） */
	protected View shitu(int id) {
		View zhaodao = null;
		// A match in a later root replaces one from an earlier root. When nothing matches, the
		// error message carries all screen text to show what was visible.
		for (View gen : genshitu()) {
			View v = zhao(gen, id);
			if (v != null) {
				zhaodao = v;
			}
		}
		if (zhaodao == null) {
			throw new AssertionError("屏幕上没有这个视图\n" + quanbuwenben());
		}
		return zhaodao;
	}

	private View zhao(View v, int id) {
		// A hidden view, or one with no on-screen area, prunes its whole subtree, so views under
		// an invisible parent are never returned.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		View jieguo = v.getId() == id ? v : null;
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				// The last matching descendant wins, so a later sibling's match replaces an
				// earlier one, and any descendant with the id replaces the view itself.
				View z = zhao(vg.getChildAt(i), id);
				if (z != null) {
					jieguo = z;
				}
			}
		}
		return jieguo;
	}

	/** 在这个输入框里输入 */
	protected void shuru(int id, String wenben) {
		((EditText) shitu(id)).setText(wenben);
	}

	/** Gongju.Tishia 的自定义提示里出现过这段文字 */
	protected boolean tishiguo(String wenben) {
		for (Toast t : Shadows.shadowOf(app).getShownToasts()) {
			// Toasts without a custom view are skipped. Every shown toast is scanned, not just the
			// latest, so an earlier prompt still counts.
			if (t.getView() != null && wenben.equals(((TextView) t.getView().findViewById(R.id.tvTitleToast)).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	/** 底部的“我的”页签 */
	protected void wode() {
		dianji(huodong.findViewById(R.id.wodefangtuo));
		huazhen();
	}

	/** 我的 → 登录 / 注册 → 个人（或经纪人）登录 */
	protected void denglu(String zhanghao, String mima, boolean jingjiren) {
		wode();
		dianji("登录 / 注册");
		if (jingjiren) {
			dianji("经纪人登录");
			// huazhen lets the switch to the agent page finish before its fields are looked up.
			huazhen();
			shuru(R.id.jingjiren_shoujihaomashurukuang, zhanghao);
			shuru(R.id.jingjiren_mimashurukuang, mima);
			dengdaidaan(shitu(R.id.jingjiren_querendenglu));
		} else {
			shuru(R.id.geren_shoujihaomashurukuang, zhanghao);
			shuru(R.id.geren_mimashurukuang, mima);
			dengdaidaan(shitu(R.id.querendenglu));
		}
	}

	/** 点提交按钮，等到答复处理完（按钮提交时停用，处理答复时再启用），再等翻页的 300 毫秒过去 */
	protected void dengdaidaan(View anniu) {
		dianji(anniu);
		// Polls every 100 ms, for at most 80 rounds (about 8 seconds), while the button stays
		// disabled. If it never re-enables, the loop just ends and the test goes on. The final 500
		// ms outlasts the 300 ms page-switch guard.
		for (int i = 0; i < 80 && !anniu.isEnabled(); i++) {
			dengdai(100);
		}
		dengdai(500);
	}

	/** 重启：旧界面关掉，内存里的账号清空，App 启动时读保存的账号（Gongju1.Gongju11），再开一个 Zhuhuodong */
	protected void chongqi() {
		// The old activity's window is removed from the window manager before the new activity is
		// built.
		huodong.getWindowManager().removeViewImmediate(huodong.getWindow().getDecorView());
		// In-memory account fields are cleared first, so Gongju11 can restore only what was saved.
		qingkongzhanghao();
		Gongju1.Gongju11(app);
		huodong = Robolectric.buildActivity(Zhuhuodong.class).setup().get();
		dengdai(1500);
	}

	/** 像设备那样：外部存储已挂载，相机目录里有一张 200x120 的纯色 PNG，登记在媒体库里 */
	protected void fangtupian(int yanse) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentValues cv = new ContentValues();
		cv.put(MediaStore.Images.Media.DISPLAY_NAME, "a.png");
		cv.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		cv.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
		ContentResolver cr = app.getContentResolver();
		// The inserted media-store row's DATA column gives the file path; the PNG must then be
		// written there, creating the parent directory first.
		Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
		Cursor c = cr.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		c.moveToFirst();
		File wenjian = new File(c.getString(0));
		c.close();
		wenjian.getParentFile().mkdirs();
		// A 200x120 bitmap filled with one colour and saved as PNG at quality 100, so any pixel
		// read back equals yanse.
		Bitmap tu = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
		tu.eraseColor(yanse);
		FileOutputStream chu = new FileOutputStream(wenjian);
		tu.compress(Bitmap.CompressFormat.PNG, 100, chu);
		chu.close();
	}

	/** 资料页上：点头像 → 相册 Camera → 第一张 → 截取头像“确定”，等上传完（上传中的图标消失） */
	protected void xuantouxiang() {
		dianji(shitu(R.id.wanshanziliaotouxiang));
		dengdai(1000);
		dianjihang("Camera（1）");
		dianji(((GridView) shitu(R.id.gridView1)).getChildAt(0));
		dianji("确定");
		// Waits up to 50 × 100 ms (about 5 seconds) while touxiangzhuangtai is visible, stopping
		// as soon as it is hidden.
		for (int i = 0; i < 50 && huodong.findViewById(R.id.touxiangzhuangtai).getVisibility() == View.VISIBLE; i++) {
			dengdai(100);
		}
	}

	/** 这个图片视图显示的图中间那一点的颜色（模拟的位图缩放不算像素，所以取缩放前解码出来的那张） */
	protected int yanse(int id) {
		Bitmap b = ((BitmapDrawable) ((ImageView) shitu(id)).getDrawable()).getBitmap();
		// Follows getCreatedFromBitmap back through each derived copy to the first bitmap. For the
		// 200x120 image, the centre pixel read is at (100, 60).
		while (Shadows.shadowOf(b).getCreatedFromBitmap() != null) {
			b = Shadows.shadowOf(b).getCreatedFromBitmap();
		}
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}
}
