/*
 * Exercises the city page. Opening it from the home city label lists cities and the located city.
 * Typing into its search box filters by character or initial letter, and choosing a city reloads
 * the home recommendations. A second test checks that the chosen and located city ids are
 * persisted separately and survive an app restart, and that tapping a failed-location row leaves
 * the choice unchanged.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;

/** 城市：城市页按字母列出城市、显示定位城市、按输入过滤；点一个城市，首页换成这个城市的推荐 */
public class ChengshiTest extends Yemianjichu {

	/**
	 * Waits a second after the title appears so the city list has loaded before callers type into
	 * the returned search box.
	 */
	private EditText dakaichengshiye() {
		dianji(huodong.findViewById(R.id.chengshi));
		assertTrue(dengdaowenben("选择城市"));
		dengdai(1000);
		return (EditText) huodong.findViewById(R.id.sousuoshurukuang);
	}

	@Test
	public void xuanzechengshi() {
		EditText shuru = dakaichengshiye();
		assertTrue(kanjian("北京市") && kanjian("东莞市") && kanjian("珠海市"));
		shuru.setText("广");
		dengdai(300);
		// 当前城市、定位城市两行和 G 组的广州市
		assertEquals(3, zhaowenben("广州市").size());
		assertTrue(kanjian("定位城市") && kanjian("当前城市"));
		shuru.setText("S");
		dengdai(300);
		// Typing S matches by initial letter, so both 深圳市 and 上海市 show while 广州市 drops out.
		assertTrue(kanjian("深圳市") && kanjian("上海市"));
		assertFalse(kanjian("广州市"));
		dianji("深圳市");
		assertTrue(dengdaowenben("福田名苑"));
		assertTrue(kanjian("后海湾一号"));
		assertFalse(kanjian("凯旋华庭"));
		assertEquals("深圳", ((android.widget.TextView) huodong.findViewById(R.id.chengshi)).getText().toString());
	}

	/** 选的城市和定位城市各存各的键，App 重启后读回；定位失败那一行点了不算选城市 */
	@Test
	public void dingweichengshiyuxuanzechengshi() {
		dakaichengshiye().setText("深");
		dengdai(300);
		dianji("深圳市");
		assertTrue(dengdaowenben("福田名苑"));
		// 再开城市页：它重新定位到广州市
		dakaichengshiye().setText("定位");
		dengdai(300);
		assertTrue(kanjian("广州市"));
		// The picked Shenzhen is stored as chengshiid 78 and the relocated Guangzhou as
		// dingweichengshiid 77, so relocating does not overwrite the choice.
		SharedPreferences qidong = app.getSharedPreferences("qidong", Context.MODE_PRIVATE);
		assertEquals(78, qidong.getInt("chengshiid", 0));
		assertEquals(77, qidong.getInt("dingweichengshiid", 0));
		// Re-running onCreate reloads the app fields from those preferences as a restart would;
		// the expected values are the stored ids plus the city names.
		app.onCreate();
		assertEquals(78, app.chengshiid);
		assertEquals("深圳市", app.chengshi);
		assertEquals("深圳", app.shi);
		assertEquals(77, app.dingweichengshiid);

		fanhui();
		// With amap.weizhi at 0,0 the page shows 定位失败; finally clears the property even when an
		// assertion fails.
		System.setProperty("amap.weizhi", "0,0");
		try {
			dakaichengshiye().setText("定位");
			dengdai(300);
			dianji("定位失败");
			assertTrue(kanjian("定位失败"));
			// The selected id must still be 78 after tapping the failure row.
			assertEquals(78, app.chengshiid);
		} finally {
			System.clearProperty("amap.weizhi");
		}
	}
}
