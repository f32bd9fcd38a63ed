/*
 * Robolectric UI tests that open the second-hand, rental and commercial listing screens from the
 * home page. Each test checks the first page and its row count against the data of the local
 * server started before every test, then applies a price filter, opens a detail page, comes back
 * and taps the locate button to reach the map. The tests also cut or restore the network between
 * steps to check the list's footer and prompt texts.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.listviewdemo.widget.XListView;

import org.junit.Test;

/** 二手房、租房、商业地产列表：从首页进入，条件、翻页、详情、地图 */
public class FangliebiaoTest extends Fangyuanjichu {

	@Test
	public void ershoufang() {
		shouye("二手房");
		assertTrue(dengdaowenben("凯旋华庭 2室1厅 南北通透"));
		assertTrue(dengdaowenben("172万"));
		assertEquals(10, hangshu(R.id.content_view));
		// 断网时滑到底：第二页失败，页脚说加载失败，行数不变
		duanwang();
		// The same XListView is kept so the retry further down asks that list for the same second
		// page again.
		XListView lv = (XListView) shitu(R.id.content_view);
		lv.jiazaigengduo();
		dengdai(1000);
		// zhaowenben only matches views with a visible rectangle, so the list is scrolled down
		// until its footer, and the failure text inside it, is on screen.
		daodi(R.id.content_view);
		assertTrue(dengdaowenben("加载失败"));
		assertEquals(10, hangshu(R.id.content_view));
		// 网络回来再滑：还是第二页，加上其余 4 套（广州共 14 套二手房）
		fuwang();
		lv.jiazaigengduo();
		dengdai(1500);
		// The retried second page adds the remaining 4 rows to the 10 already shown, 10 + 4 = 14,
		// with no rows repeated.
		assertEquals(14, hangshu(R.id.content_view));
		// 价格 300-500万：347、360、376、312 四套
		dianji(shitu(R.id.ershoufangjiageanniu));
		dianji("300-500万");
		dengdai(1500);
		// A new price range replaces the list contents instead of adding to them, so the count
		// falls from 14 to 4.
		assertEquals(4, hangshu(R.id.content_view));
		assertTrue(dengdaowenben("347万"));
		dianji("北京路小区 3室2厅 精装修");
		assertTrue(dengdaowenben("二手房详情"));
		dengdai(1000);
		assertEquals("北京路小区 3室2厅 精装修", wenben(R.id.ershoufangbiaoti));
		// The activity goes back from the detail page, then waits 800 ms before shitu looks for
		// the locate button on the list page.
		huodong.onBackPressed();
		dengdai(800);
		dianji(shitu(R.id.dingweianniu));
		dengdai(1500);
		// The map page title names the listing type it was opened from.
		assertEquals("二手房", wenben(R.id.ditubiaoti));
	}

	@Test
	public void zufang() {
		shouye("租房");
		assertTrue(dengdaowenben("凯旋华庭 2室1厅 南北通透 出租"));
		assertTrue(dengdaowenben("1800元"));
		// 8 套，不满一页：滑到底也不再加载，页脚说没有更多
		assertEquals(8, hangshu(R.id.content_view));
		((XListView) shitu(R.id.content_view)).jiazaigengduo();
		daodi(R.id.content_view);
		assertTrue(dengdaowenben("已没有更多数据"));
		assertEquals(8, hangshu(R.id.content_view));
		// 2000-4000元：3600、2900、3600、2500
		dianji(shitu(R.id.ershoufangjiageanniu));
		dianji("2000-4000元");
		dengdai(1500);
		assertEquals(4, hangshu(R.id.content_view));
		dianji("番禺星河湾 3室2厅 业主急售 出租");
		assertTrue(dengdaowenben("租房详情"));
		dengdai(1000);
		assertEquals("番禺星河湾 3室2厅 业主急售 出租", wenben(R.id.zufangbiaoti));
		huodong.onBackPressed();
		dengdai(800);
		dianji(shitu(R.id.dingweianniu));
		dengdai(1500);
		assertEquals("租房", wenben(R.id.ditubiaoti));
	}

	@Test
	public void shangyedichan() {
		shouye("商业地产");
		assertTrue(dengdaowenben("凯旋华庭 1室1厅 南北通透 商铺"));
		assertTrue(dengdaowenben("132万"));
		assertEquals(5, hangshu(R.id.content_view));
		// 白云堡 1160万、番禺星河湾 809万 在 500万以上
		dianji(shitu(R.id.ershoufangjiageanniu));
		dianji("500万以上");
		dengdai(1500);
		// 3 commercial rows match the 500万以上 range.
		assertEquals(3, hangshu(R.id.content_view));
		dianji("白云堡 1室1厅 拎包入住 商铺");
		assertTrue(dengdaowenben("二手房详情"));
		dengdai(1000);
		assertEquals("白云堡 1室1厅 拎包入住 商铺", wenben(R.id.ershoufangbiaoti));
		// 断网时换条件：列表页自己的提示
		huodong.onBackPressed();
		dengdai(800);
		// The network is cut only after returning to the list, so the filter change that follows
		// is the request that meets no network.
		duanwang();
		dianji(shitu(R.id.ershoufangjiageanniu));
		dianji("不限");
		assertTrue(dengdaowenben("没有网络"));
	}
}
