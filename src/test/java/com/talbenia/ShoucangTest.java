/*
 * Covers both favourites lists and the favourite button on a second-hand house's detail page.
 * Reaching the favourites needs a login, so each test first checks the login redirect. Rows are
 * read with hangwenben, removed through the swipe menu, and re-read after reopening, so a removal
 * must hold beyond the current screen.
 */
package com.talbenia;

import static org.junit.Assert.assertTrue;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.Test;

/** 关注收藏：两个收藏列表、删除；收藏在详情页打开和关上 */
public class ShoucangTest extends Qingqiujichu {

	/** 没登录时“关注收藏”先去登录；登录后两个列表各列出一条种子收藏，删掉新房那条后不再列出 */
	@Test
	public void guanzhushoucang() {
		yeqian(R.id.wodefangtuo);
		gundongdianji("关注收藏");
		assertTrue(dengdaowenben("个人用户登录"));
		shuru(R.id.geren_shoujihaomashurukuang, "zhangsan");
		shuru(R.id.geren_mimashurukuang, "123456");
		dianji(zhao(R.id.querendenglu));
		dengdai(2500);
		// The login page must be gone after 2500 ms, so the next tap on the same entry reaches the
		// lists.
		assertTrue(zhaowenben("个人用户登录").isEmpty());

		gundongdianji("关注收藏");
		dakai("我收藏的新房(", "珠江壹号公馆");
		String xinfang = hangwenben("珠江壹号公馆");
		assertTrue(xinfang, xinfang.contains("珠江置业集团") && xinfang.contains("2室2厅1卫70-140㎡"));
		SwipeMenuListView liebiao = (SwipeMenuListView) zhao(R.id.wodefangliebiao);
		liebiao.huadong(0);
		// Opens row 0's swipe menu and taps its first item, which here cancels the favourite.
		liebiao.dianjicaidan(0, 0);
		dengdai(500);
		assertTrue(tishi("已取消收藏"));
		assertTrue(zhaowenben("珠江壹号公馆").isEmpty());
		dianji("返回");
		// Reopening the list after going back shows whether the removal persists, not just the row
		// leaving the screen.
		dianji("我收藏的新房(");
		dengdai(1500);
		assertTrue(zhaowenben("珠江壹号公馆").isEmpty());
		dianji("返回");

		dakai("我收藏的二手房/出租房(", "北京路小区");
		String ershou = hangwenben("北京路小区");
		// The second list's seeded row must be untouched by the removal from the first list.
		assertTrue(ershou, ershou.contains("王芳") && ershou.contains("3室2厅1卫112㎡"));
	}

	/** 在二手房详情页点收藏：没登录先问要不要登录；登录后点，列表里多了这套；再点一次取消，列表里没了 */
	@Test
	public void shoucangkaiguan() {
		xiangqing();
		// Logged out, the favourite button asks whether to log in instead of saving.
		assertTrue(dengdaowenben("还未登录,现在去登录吗?"));
		dakai("确定", "个人用户登录");
		// Leaves the login page and then the detail page before logging in through denglu.
		dianji(zhao(R.id.denglufanhuianniu));
		dianji("返回");
		denglu();

		xiangqing();
		// The first tap after login saves the favourite; the list must then hold it beside the
		// seeded row.
		assertTrue(tishi("收藏成功"));
		dianji("返回");
		liebiao();
		String liebiao = wenben(zhao(R.id.wodefangliebiao));
		assertTrue(liebiao, liebiao.contains("凯旋华庭 2室1厅 南北通透") && liebiao.contains("北京路小区"));
		dianji("返回");
		dianji("返回");

		xiangqing();
		// A second tap on the same button cancels it; only the seeded row must remain.
		assertTrue(tishi("已取消收藏"));
		dianji("返回");
		liebiao();
		liebiao = wenben(zhao(R.id.wodefangliebiao));
		assertTrue(liebiao, !liebiao.contains("凯旋华庭") && liebiao.contains("北京路小区"));
	}

	/** 首页推荐的凯旋华庭 → 详情页，点收藏按钮 */
	private void xiangqing() {
		yeqian(R.id.shouye);
		// The detail page is treated as open once its back text appears, then given 1000 ms to
		// load before the button tap.
		dakai("凯旋华庭 2室1厅 南北通透", "返回");
		dengdai(1000);
		dianji(zhao(R.id.ershoufangshoucanganniu));
		dengdai(500);
	}

	/** 我的 → 关注收藏 → 我收藏的二手房/出租房 */
	private void liebiao() {
		yeqian(R.id.wodefangtuo);
		gundongdianji("关注收藏");
		dakai("我收藏的二手房/出租房(", "我收藏的租房和二手房");
		dengdai(1000);
	}
}
