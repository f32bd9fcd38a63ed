/*
 * Edits and deletes the seeded listings in a logged-in user's own listings through a row's swipe
 * menu, using caidan. After saving, it reopens the list and the edit page to check the title,
 * orientation and pictures were kept. The list counts minus header and footer views check that an
 * edit replaces a listing rather than adding one.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 我的房源（经纪人 jingjiren1 的种子房源）：数量、列表，修改改的是同一套房源，删除 */
public class WodefangyuanTest extends Fabujichu {

	/**
	 * The list is looked up again on each call, since the page holding it changes between steps.
	 */
	SwipeMenuListView liebiao() {
		return (SwipeMenuListView) shitu(R.id.wodefangliebiao);
	}

	/** 滑开第 hang 行，点菜单第 xiang 项（0 修改，1 删除） */
	void caidan(int hang, int xiang) {
		liebiao().huadong(hang);
		liebiao().dianjicaidan(hang, xiang);
		// The 1500 ms wait lets the edit page open or the deletion finish before the caller
		// checks.
		dengdai(1500);
	}

	@Test
	public void xiugaihanshanchu() throws Exception {
		File[] tu = xiangce("menkou.png");
		denglu(true);
		dianji("我发布的房源");
		kandao("总库存30条房源");
		kandao("我发布的二手房(2)");
		kandao("我发布的租房(1)");
		dianji("我发布的二手房");
		kandao("云山雅苑 1室1厅 拎包入住");
		kandao("凯旋华庭 2室1厅 南北通透");

		caidan(0, 0);
		kandao("修改我要卖房");
		// The edit page must open with the listing's saved orientation before anything is changed.
		assertEquals("东", wenben(R.id.chaoxiangwenben, "东"));
		shuru(R.id.qingshurubiaoti, "凯旋华庭 业主急售");
		xuanchaoxiang("南");
		xuantupian(tu);
		dianji("保存修改");
		// Saving before picking a city must show this prompt and leave the listing unsaved.
		assertTrue(ShadowToast.showedCustomToast("请选择所在城市", R.id.tvTitleToast));
		xuandizhi("广东省", "广州市", "白云区", "不限");
		tijiao("保存修改", "修改成功");

		huodong.onBackPressed();
		dengdai(500);
		dianji("我发布的二手房");
		kandao("凯旋华庭 业主急售");
		// The old title is gone and the count is still 2, so the edit changed the same listing.
		assertTrue(zhaowenben("凯旋华庭 2室1厅 南北通透").isEmpty());
		assertEquals(2, liebiao().getCount() - liebiao().getHeaderViewsCount() - liebiao().getFooterViewsCount());
		caidan(0, 0);
		kandao("修改我要卖房");
		assertEquals("南", wenben(R.id.chaoxiangwenben, "南"));
		assertEquals(5, ((ViewGroup) shitu(R.id.woyaomaifangtupianfu)).getChildCount());
		huodong.onBackPressed();
		dengdai(500);

		// Row 1 is deleted here; the count in the entry text must drop from 2 to 1.
		caidan(1, 1);
		assertTrue(ShadowToast.showedCustomToast("删除成功", R.id.tvTitleToast));
		assertTrue(zhaowenben("云山雅苑 1室1厅 拎包入住").isEmpty());
		dianji("返回");
		kandao("我发布的二手房(1)");
	}

	@Test
	public void chuzuxiugai() throws Exception {
		File[] tu = xiangce("chufang.png");
		denglu(true);
		dianji("我发布的房源");
		dianji("我发布的租房");
		kandao("凯旋华庭 2室1厅 南北通透 出租");
		caidan(0, 0);
		assertEquals("东", wenben(R.id.chaoxiangwenben, "东"));
		shuru(R.id.qingshurubiaoti, "凯旋华庭 短租");
		xuanchaoxiang("西");
		xuantupian(tu);
		xuandizhi("广东省", "广州市", "天河区", "不限");
		// The rental edit page's submit button is labelled 发布, unlike the sale edit page.
		tijiao("发布", "修改成功");

		huodong.onBackPressed();
		dengdai(500);
		dianji("我发布的租房");
		kandao("凯旋华庭 短租");
		kandao("2室1厅1卫78㎡");
		// Still exactly one rental row after saving, so the edit did not create a second listing.
		assertEquals(1, liebiao().getCount() - liebiao().getHeaderViewsCount() - liebiao().getFooterViewsCount());
		caidan(0, 0);
		// Reopening the edit page must show the orientation saved above.
		assertEquals("西", wenben(R.id.chaoxiangwenben, "西"));
		assertEquals(5, ((ViewGroup) shitu(R.id.woyaomaifangtupianfu)).getChildCount());
	}
}
