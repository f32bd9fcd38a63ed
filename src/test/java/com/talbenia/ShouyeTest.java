/*
 * Checks the home page built from the server's /index.php/ answer: banner dots, house counts, two
 * recommended houses and several entry buttons. It also checks that switching city hides the
 * recommendations, and that a later launch can rebuild the page from its cache when the server is
 * unreachable. The static wenben reads a text view from any activity, so activities built later in
 * a test can be checked too.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 首页：轮播和套数来自 /index.php/，两套推荐房源，去别的页面的入口；下次启动先读回缓存 */
public class ShouyeTest extends Yemianjichu {

	private static String wenben(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void shouye() {
		assertTrue(dengdaowenben("北京路小区 3室2厅 精装修"));
		assertTrue(kanjian("凯旋华庭 2室1厅 南北通透") && kanjian("172万") && kanjian("347万"));
		assertEquals("44 套", wenben(huodong, R.id.fangyuanzongtaoshu));
		assertEquals("34 套", wenben(huodong, R.id.benyuexinzeng));
		// adv2 的两张图各有一个圆点
		assertEquals(2, ((ViewGroup) huodong.findViewById(R.id.viewGroup)).getChildCount());
		// Each pair holds an entry button id and a text that only its target page shows.
		Object[][] rukou = { { R.id.ershoufanganniu, "海珠半岛 1室1厅 近地铁" }, { R.id.shangyedichananniu, "海珠半岛 1室1厅 近地铁 商铺" },
				{ R.id.loushizixunanniu, "广州楼市五月成交回暖" }, { R.id.shouyefangdaijisuanqi, "开始计算" } };
		for (Object[] r : rukou) {
			dianji(huodong.findViewById((Integer) r[0]));
			assertTrue(dengdaowenben((String) r[1]));
			fanhui();
			// After fanhui the target text must be gone, proving the page really closed.
			assertFalse(kanjian((String) r[1]));
		}
		// 没有推荐房源的城市：推荐一栏收起
		dianji(huodong.findViewById(R.id.chengshi));
		assertTrue(dengdaowenben("北京市"));
		dianji("北京市");
		dengdai(1500);
		// The city button shows the short name of the picked city.
		assertEquals("北京", wenben(huodong, R.id.chengshi));
		assertFalse(kanjian("推荐房源"));
	}

	/** 服务器连不上时，再启动的首页显示缓存里的套数和推荐；没有缓存就没有可显示的 */
	@Test
	public void huancunduhui() {
		assertTrue(dengdaowenben("北京路小区 3室2厅 精装修"));
		// Points plain HTTP at a local proxy address so the relaunched activities cannot reach the
		// server; the finally block clears this even when a check fails.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		try {
			// The first launch above has already filled the cache, so this launch can only show
			// the counts and title from it.
			Zhuhuodong zaiqidong = Robolectric.buildActivity(Zhuhuodong.class).setup().get();
			dengdai(1500);
			assertEquals("44 套", wenben(zaiqidong, R.id.fangyuanzongtaoshu));
			assertEquals("北京路小区 3室2厅 精装修", wenben(zaiqidong, R.id.shouye_tuijianbiaoti2));
			// Empties the cache directory, which must exist by now; the next launch has nothing to
			// fall back on.
			for (File f : new File(app.getFilesDir(), "huancun").listFiles()) {
				f.delete();
			}
			Zhuhuodong meiyouhuancun = Robolectric.buildActivity(Zhuhuodong.class).setup().get();
			dengdai(1500);
			// Without cache or server, both views stay empty strings.
			assertEquals("", wenben(meiyouhuancun, R.id.fangyuanzongtaoshu));
			assertEquals("", wenben(meiyouhuancun, R.id.shouye_tuijianbiaoti2));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
