/*
 * Checks the viewed-houses tab: every detail page opened from the home page or the rental list is
 * recorded. The tab then lists these houses with prices, each row opens its detail page, and a
 * swipe removes a row from both the list and the kanguofangyuan preferences. The second test
 * covers houses viewed before the tab was first built, and the same list opened from the 我的 page.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;

/** 看过房源：打开过的房子都记下并列出，点一行打开对应的详情页，滑动删掉一行 */
public class KanguofangyuanTest extends Yemianjichu {

	@Test
	public void kanguofangyuan() {
		biaoqian("看过房源");
		// The tab must start with no records, so every row checked later comes from views made in
		// this test.
		assertTrue(kanjian("暂无数据"));
		biaoqian("首页");
		// 首页推荐的二手房
		dianji("凯旋华庭 2室1厅 南北通透");
		assertTrue(dengdaowenben("二手房详情"));
		fanhui();
		// 租房列表里的一套
		dianji(huodong.findViewById(R.id.zufanganniu));
		assertTrue(dengdaowenben("海珠半岛 1室1厅 近地铁 出租"));
		dianji("海珠半岛 1室1厅 近地铁 出租");
		assertTrue(dengdaowenben("租房详情"));
		fanhui();
		// The rental detail page and the rental list were both opened, so two fanhui calls return
		// to the tabs.
		fanhui();

		biaoqian("看过房源");
		assertTrue(kanjian("海珠半岛 1室1厅 近地铁 出租") && kanjian("凯旋华庭 2室1厅 南北通透"));
		// Both prices must appear as well as the titles, so the rows carry each house's own price,
		// not just its name.
		assertTrue(kanjian("5400元") && kanjian("172万"));
		dianjihang("海珠半岛 1室1厅 近地铁 出租");
		assertTrue(dengdaowenben("租房详情"));
		assertTrue(kanjian("租金(元/月)"));
		fanhui();
		dianjihang("凯旋华庭 2室1厅 南北通透");
		assertTrue(dengdaowenben("二手房详情"));
		fanhui();

		SwipeDismissListView liebiao = (SwipeDismissListView) huodong.findViewById(R.id.kanguofangyuanliebiao);
		// The list position is looked up from the row's text view rather than assumed, since the
		// order of the two rows is not checked.
		int weizhi = liebiao.getPositionForView(zhaowenben("海珠半岛 1室1厅 近地铁 出租").get(0));
		liebiao.huadongshanchu(weizhi);
		dengdai(500);
		assertFalse(kanjian("海珠半岛"));
		assertTrue(kanjian("凯旋华庭 2室1厅 南北通透"));
		// The key must be gone from the stored preferences as well as from the screen, so the
		// removal is not only in the view.
		assertFalse(huodong.getSharedPreferences("kanguofangyuan", Context.MODE_PRIVATE).contains("house_id3036"));
	}

	/** 看过房源页签第一次显示之前就看过房子；从“我的”打开的看过房源页也能打开租房详情 */
	@Test
	public void xiankanfangzaidakai() {
		// Opens a house before the viewed-houses tab has ever been shown; the tab must still list
		// it on its first display.
		dianji(huodong.findViewById(R.id.zufanganniu));
		assertTrue(dengdaowenben("海珠半岛 1室1厅 近地铁 出租"));
		dianji("海珠半岛 1室1厅 近地铁 出租");
		assertTrue(dengdaowenben("租房详情"));
		fanhui();
		fanhui();
		biaoqian("看过房源");
		assertTrue(kanjian("5400元"));
		biaoqian("我的");
		dianji("我看过的房源");
		// The 1000 ms wait lets the page opened from 我的 load before dianjihang looks for the row.
		dengdai(1000);
		dianjihang("海珠半岛 1室1厅 近地铁 出租");
		assertTrue(dengdaowenben("租金(元/月)"));
	}
}
