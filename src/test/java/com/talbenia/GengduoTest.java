/*
 * Tests the 更多 tab: the switches on the push and message settings pages, the feedback page, and
 * clearing the image cache. The second test checks that switch values are written to the qidong
 * preferences and read back when App.onCreate runs again. The settings pages and the App fields
 * must then agree.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ui.Gongju1;

/** 更多：推送设置、信息设置的开关，用户反馈页，清除图片缓存 */
public class GengduoTest extends Yemianjichu {

	private static String tishi() {
		// These toasts carry a custom view, so the text is read from its tvTitleToast view; this
		// fails if the latest toast has no such view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvTitleToast)).getText().toString();
	}

	private View kaiguan(int id) {
		return huodong.findViewById(id);
	}

	@Test
	public void gengduo() {
		biaoqian("更多");
		dianji("推送设置");
		// 默认都开着（橙色），点铃声提醒关掉（灰色）
		assertTrue(kaiguan(R.id.tuisongxinxishezhitupian).isSelected());
		dianji("铃声提醒");
		assertFalse(kaiguan(R.id.tuisonglingshengtixingtupian).isSelected());
		// The switch colour is checked as well as the selected state: grey for off, orange for on.
		assertEquals(0xFFBDBDBD, SousuoTest.yanse(kaiguan(R.id.tuisonglingshengtixingtupian)));
		assertEquals(0xFFFF6D00, SousuoTest.yanse(kaiguan(R.id.tuisongzhendongtixingtupian)));
		fanhui();
		dianji("信息设置");
		// The message switch starts off, unlike the push switches, which start on.
		assertFalse(kaiguan(R.id.xinxikaiguantupian).isSelected());
		dianji("消息开关");
		assertTrue(kaiguan(R.id.xinxikaiguantupian).isSelected());
		fanhui();
		dianji("用户反馈");
		assertTrue(kaiguan(R.id.yonghufankuifanhuianniu).isShown());
		fanhui();

		// 首页的图片都在图片加载器的磁盘缓存里
		long daxiao = 0;
		// The size of every file in the loader's disk cache is added up before clearing, and the
		// expected toast is built from that total.
		for (File f : ImageLoader.getInstance().getDiskCache().getDirectory().listFiles()) {
			daxiao += f.length();
		}
		dianji("清除缓存");
		// The expected text formats the total minus 20 bytes with the app's own size formatter.
		assertEquals("已清除" + Gongju1.zhuanhuandaxiaogeshi(daxiao - 20) + "缓存", tishi());
		dianji("清除缓存");
		// A second clear finds nothing to remove and shows a different message.
		assertEquals("不需要清除缓存", tishi());
	}

	/** 开关和接收时段写在 App 启动时读的 "qidong" 键下，重启后设置页照样显示 */
	@Test
	public void shezhichongqi() {
		biaoqian("更多");
		dianji("推送设置");
		dianji("震动提醒");
		dianji("接收推送消息");
		fanhui();
		dianji("信息设置");
		dianji("接收模式");
		dianji("铃声提醒");
		fanhui();
		SharedPreferences qidong = app.getSharedPreferences("qidong", Context.MODE_PRIVATE);
		// Defaults opposite to the expected values are passed, so the checks fail if a key was
		// never written.
		assertFalse(qidong.getBoolean("tuisongzhendongtixing", true));
		assertTrue(qidong.getBoolean("lingshengtixingtupian", false));

		// Calling onCreate on the same App instance reloads its fields from preferences, the way a
		// restart would, without building a new activity.
		app.onCreate();
		assertFalse(app.tuisongzhendongtixing || app.tuisongxinxishezhi);
		assertTrue(app.tuisonglingshengtixing);
		assertTrue(app.jieshoumoshitupian && app.lingshengtixingtupian);
		assertFalse(app.xinxikaiguantupian || app.zhendongtixingtupian);
		// The push settings page is opened after the reload, so its switches show the restored
		// values.
		dianji("推送设置");
		assertFalse(kaiguan(R.id.tuisongzhendongtixingtupian).isSelected());
		assertTrue(kaiguan(R.id.tuisonglingshengtixingtupian).isSelected());
	}
}
