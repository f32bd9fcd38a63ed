/*
 * Drives the rent-out flow through the UI. It logs in as a personal user and sees zero published
 * rentals. It then fills and submits the listing form from the home page's listing button. Finally
 * it checks that the listing shows in the rental list and under my listings, where the count
 * becomes one.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 帮你出租（首页 → 我要放盘）：发布后出现在本城的租房列表和我的房源里（之前看过的数量也更新），空着的户型按 1 室 1 厅 1 卫 */
public class BangninchuzuTest extends Fabujichu {

	@Test
	public void fabuhouchuxianzaizufangheWodefangyuan() throws Exception {
		File[] tu = xiangce("keting.png");
		denglu(false);
		dian(R.id.wodefangyuan);
		kandao("我发布的租房(0)");
		huodong.onBackPressed();
		dengdai(500);

		biaoqian("首页");
		dian(R.id.fangpananniu);
		dianjiquanwen("帮你出租");
		xuantupian(tu);
		xuandian(23.13, 113.27);
		xuandizhi("广东省", "广州市", "越秀区", "不限");
		xuanchaoxiang("东南");
		// The third value, the title, is blank, and so are room, hall, bath, floor and total
		// floor. That is why the first publish attempt below is stopped by the title toast.
		tianbiao("越秀小区", "中山路8号", "", "", "", "", "", "", "2005", "60", "2500", "家电齐全", "张三", "13900000001");
		dianji("发布");
		assertTrue(ShadowToast.showedCustomToast("请输入标题", R.id.tvTitleToast));
		shuru(R.id.qingshurubiaoti, "越秀小区 整租");
		tijiao("发布", "提交成功");

		huodong.onBackPressed();
		dengdai(500);
		dian(R.id.zufanganniu);
		kandao("越秀小区 整租");
		kandao("2500元");
		huodong.onBackPressed();
		dengdai(500);

		biaoqian("我的");
		dian(R.id.wodefangyuan);
		// The count read earlier was 0, so this shows the new listing was counted exactly once.
		kandao("我发布的租房(1)");
		dianji("我发布的租房");
		kandao("1室1厅1卫60㎡");
		dianjihang("越秀小区 整租");
		kandao("租房详情");
		assertEquals("东南", wenben(R.id.chaoxiang, "东南"));
	}
}
