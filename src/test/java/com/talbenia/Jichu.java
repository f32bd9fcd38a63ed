/*
 * Common base for all the UI tests, run with Robolectric. Before each test it prepares the local
 * server, clears the static account and network state, announces Wi-Fi, and then builds
 * Zhuhuodong. The helpers find visible text across all windows by reflection and click the nearest
 * clickable view. Waiting means idling the main looper while background threads run in real time.
 */
package com.talbenia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import ui.App;
import ui.Gongju1;

/**
 * 测试的起点：和宿主一样启动 App 和 Zhuhuodong（清单里的启动项），宣布网络已连接（Wi-Fi，
 * CONNECTIVITY_ACTION），服务器的替代品在本机运行。还有找文字、点击、等待的小工具。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Jichu {
	/**
	 * Built again for every test, so no test sees another test's activity.
	 */
	protected Zhuhuodong huodong;
	protected App app;

	@Before
	public void qidongapp() throws Exception {
		// The server, the statics and the network are set up before the activity is built, because
		// the activity's first requests depend on all three.
		fuwuqi.Fuwuqi.qidong();
		fuwuqi.Fuwuqi.chongzhi();
		// 上一个测试留下的静态账号和网络状态
		qingkongzhanghao();
		// The static network state is set to WEILIANWANG first, so whatever a previous test left
		// does not carry over.
		NetReceiver.zhuangtai = NetReceiver.WEILIANWANG;
		lianwang();
		huodong = Robolectric.buildActivity(Zhuhuodong.class).setup().get();
		app = (App) huodong.getApplication();
		dengdai(1500);
	}

	/** 内存里的账号清空，如同进程重新开始 */
	protected static void qingkongzhanghao() {
		// These are static fields, so without this a login from an earlier test would still count
		// in the next one.
		Gongju1.user_id = null;
		Gongju1.user_name = null;
		Gongju1.user_pic = null;
		Gongju1.user_tel = null;
		Gongju1.user_role = null;
		Gongju1.user_username = null;
		Gongju1.kaifashangid = null;
		Gongju1.dengluleixing = 0;
	}

	/** ViewPager 的平滑滚动要在绘制时才走（computeScroll），所以像设备一样一帧帧画出来 */
	protected void huazhen() {
		View gen = huodong.getWindow().getDecorView();
		// The canvas is sized to the decor view; Bitmap.createBitmap throws if the view has not
		// been laid out and has a zero size.
		Canvas huabu = new Canvas(Bitmap.createBitmap(gen.getWidth(), gen.getHeight(), Bitmap.Config.ARGB_8888));
		// 20 frames with 50 ms waits give the scroll about a second to finish.
		for (int i = 0; i < 20; i++) {
			gen.draw(huabu);
			dengdai(50);
		}
	}

	/** 点列表里含这段文字的那一行 */
	protected void dianjihang(String wenben) {
		List<TextView> zhaodao = zhaowenben(wenben);
		if (zhaodao.isEmpty()) {
			throw new AssertionError("屏幕上没有：" + wenben + "\n" + quanbuwenben());
		}
		// The last match is taken, since windows added later lie on top.
		View v = zhaodao.get(zhaodao.size() - 1);
		// The loop climbs to the direct child of the AdapterView, because getPositionForView and
		// performItemClick need that child and not the text inside it.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		AdapterView<?> liebiao = (AdapterView<?>) v.getParent();
		int p = liebiao.getPositionForView(v);
		liebiao.performItemClick(v, p, liebiao.getItemIdAtPosition(p));
		dengdai(1500);
	}

	/** 像设备一样宣布：Wi-Fi 已连接 */
	protected void lianwang() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the broadcast to registered receivers straight away.
		ShadowLooper.idleMainLooper();
	}

	/** 主线程和后台线程（下载、图片）一起跑 haomiao 毫秒 */
	protected void dengdai(long haomiao) {
		long jieshu = System.currentTimeMillis() + haomiao;
		do {
			// Each pass moves the main looper's clock by 50 ms but takes about 10 ms of real time,
			// so the looper's clock runs several times faster than the wall clock.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				// The real sleep gives background download and image threads time to progress
				// while the main looper is idle.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early without raising an error.
				return;
			}
		} while (System.currentTimeMillis() < jieshu);
	}

	/** 等到屏幕上出现这段文字（最多 8 秒）；出现了返回 true */
	protected boolean dengdaowenben(String wenben) {
		// The limit is 80 rounds of 100 ms, about 8 s of wall time; the method returns true as
		// soon as the text shows.
		for (int i = 0; i < 80; i++) {
			if (!zhaowenben(wenben).isEmpty()) {
				return true;
			}
			dengdai(100);
		}
		return false;
	}

	/** 所有窗口（活动和对话框）的根视图 */
	@SuppressWarnings("unchecked")
	protected List<View> genshitu() {
		try {
			// WindowManagerGlobal keeps every attached root view in the field mViews; the list is
			// copied so windows opening during a search cannot change it.
			Class<?> c = Class.forName("android.view.WindowManagerGlobal");
			Object g = c.getMethod("getInstance").invoke(null);
			Field f = c.getDeclaredField("mViews");
			f.setAccessible(true);
			return new ArrayList<View>((List<View>) f.get(g));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 屏幕上看得见的、文字包含 wenben 的 TextView */
	protected List<TextView> zhaowenben(String wenben) {
		List<TextView> jieguo = new ArrayList<TextView>();
		for (View gen : genshitu()) {
			zhao(gen, wenben, jieguo);
		}
		return jieguo;
	}

	private void zhao(View v, String wenben, List<TextView> jieguo) {
		// Views that are hidden or have no on-screen rectangle are skipped, so rows scrolled out
		// of a list are not found.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(wenben)) {
			jieguo.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				zhao(vg.getChildAt(i), wenben, jieguo);
			}
		}
	}

	/** 屏幕上所有看得见的文字 */
	protected String quanbuwenben() {
		StringBuilder sb = new StringBuilder();
		// Every text contains the empty string, so this collects all visible TextViews; empty ones
		// are left out of the failure message.
		for (TextView t : zhaowenben("")) {
			if (t.getText().length() > 0) {
				sb.append(t.getText()).append(" | ");
			}
		}
		return sb.toString();
	}

	/** 点最后出现（最上层）的这段文字，或者它能点的上层视图；文字还没载入时先等它（最多 8 秒） */
	protected void dianji(String wenben) {
		// The wait's result is ignored, and the check right after it gives the failure message
		// with all on-screen text.
		dengdaowenben(wenben);
		List<TextView> zhaodao = zhaowenben(wenben);
		if (zhaodao.isEmpty()) {
			throw new AssertionError("屏幕上没有：" + wenben + "\n" + quanbuwenben());
		}
		dianji(zhaodao.get(zhaodao.size() - 1));
	}

	protected void dianji(View v) {
		tijiao(v);
		dengdai(400);
	}

	/**
	 * 点一下不等：提交后的结果对话框只停 2 秒（主线程的钟），dengdai(400) 里主线程的钟走得更快，
	 * 答复来得快时对话框等完就已收起。接着用 dengdaowenben 等结果。
	 */
	protected void tijiao(View v) {
		View k = v;
		// The loop walks up from the given view to the first clickable ancestor; if none exists,
		// the root view itself gets performClick.
		while (!k.isClickable() && k.getParent() instanceof View) {
			k = (View) k.getParent();
		}
		k.performClick();
	}

	/** 点最后出现（最上层）的这段文字，不等 */
	protected void tijiao(String wenben) {
		List<TextView> l = zhaowenben(wenben);
		// If nothing matches, l.get(-1) throws instead of clicking.
		tijiao(l.get(l.size() - 1));
	}
}
