/*
 * Opens the ten-projects ranking from a topic on the new-homes list, checks the names and a price,
 * and checks that the ranking was stored as a file. It then opens two rows in turn, reading title
 * and price on each detail page.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** 十大楼盘：首页 新房 → 列表上的专题“地铁沿线” → 排行 → 点一行看新房详情 */
public class ShidaloupanTest extends Xiangqingjichu {

	@Test
	public void shidaloupan() {
		shouye("新房");
		dianji("地铁沿线");
		assertTrue(dengdaowenben("十大楼盘"));
		dengdai(800);
		for (String ming : new String[] {"珠江壹号公馆", "天河云著", "海珠湾花园", "越秀星汇广场"}) {
			assertTrue(ming, you(ming));
		}
		assertTrue(you("29000元/㎡"));
		// 排行存了一份离线用
		assertTrue(new File(huodong.getFilesDir(), "shidaloupan/page1").length() > 0);
		dianji("海珠湾花园");
		dengdai(1500);
		assertEquals("海珠湾花园", wenben(R.id.xinfangbiaoti));
		assertEquals("29000元/㎡", wenben(R.id.xinfangjiage));
		// The detail page's own back button returns to the ranking, so the second row can be
		// tapped.
		dianji(zhao(R.id.xinfangfanhuianniu));
		dianji("越秀星汇广场");
		dengdai(1500);
		assertEquals("越秀星汇广场", wenben(R.id.xinfangbiaoti));
		assertEquals("45000元/㎡", wenben(R.id.xinfangjiage));
	}
}
