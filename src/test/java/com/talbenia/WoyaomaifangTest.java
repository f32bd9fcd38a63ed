/*
 * Publishes a sale listing with two pictures, a map point, a region and an orientation, then finds
 * it in the city's second-hand list and in the user's own listings. On the detail page it checks
 * that the orientation and the unit price survive the round trip. A missing phone number is
 * checked first and then filled in before the real submit.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 我要卖房：带两张图发布，房源出现在本城的二手房列表和我的房源里，朝向不走样，单价按元/㎡ */
public class WoyaomaifangTest extends Fabujichu {

	@Test
	public void fabuhouchuxianzaierShoufangheWodefangyuan() throws Exception {
		File[] tu = xiangce("keting.png", "woshi.png");
		denglu(false);
		dianji("我要卖房");
		dengdai(1000);
		xuantupian(tu);
		xuandian(23.12, 113.33);
		xuandizhi("广东省", "广州市", "天河区", "不限");
		xuanchaoxiang("南");
		// The last field, the phone number, is left empty to trigger the prompt below.
		tianbiao("测试花园", "天河路1号", "测试花园 三房", "3", "2", "1", "5", "20", "2010", "100", "300", "采光好", "张三", "");
		dianji("发布");
		assertTrue(ShadowToast.showedCustomToast("请输入联系电话", R.id.tvTitleToast));
		shuru(R.id.dianhuashurukuang, "13900000001");
		tijiao("发布", "发布成功");

		biaoqian("首页");
		// The new listing must show up in the second-hand list reached from the home page.
		dian(R.id.ershoufanganniu);
		kandao("测试花园 三房");
		huodong.onBackPressed();
		dengdai(500);

		biaoqian("我的");
		dian(R.id.wodefangyuan);
		// After this publish the account lists one sale and no rentals.
		kandao("我发布的二手房(1)");
		kandao("我发布的租房(0)");
		dianji("我发布的二手房");
		// The row shows the room counts and area as entered: 3, 2, 1 rooms and 100 ㎡.
		kandao("3室2厅1卫100㎡");
		dianjihang("测试花园 三房");
		kandao("二手房详情");
		assertEquals("南", wenben(R.id.chaoxiang, "南"));
		// 300 万、100 ㎡：单价 30000 元/㎡
		assertEquals("30000元/㎡", wenben(R.id.junjia, "30000元/㎡"));
	}
}
