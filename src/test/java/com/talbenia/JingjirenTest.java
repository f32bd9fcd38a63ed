/*
 * Drives the agent's own pages after jingjirendenglu: shop and listings, reviews, wanted requests
 * and bookings, then reviews and reports as a personal user. The tests also check what a second
 * opening shows once the server rows are gone. Each visit opens a page with dianji, checks its
 * text with dengdaowenben, and leaves with onBackPressed and an 800 ms dengdai, so the next tap
 * starts from the agent page.
 */
package com.talbenia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.Test;

/** 经纪人自己的页面：我的店铺（全部房源）、评价我、预约我的、求租求购；评价与举报 */
public class JingjirenTest extends Jingjiceshi {

	@Test
	public void jingjirenyemian() throws Exception {
		jingjirendenglu();
		dianji(huodong.findViewById(R.id.wodedianpu));
		assertTrue(dengdaowenben("所属公司:广信房产"));
		dianji("共有4套房源");
		assertTrue(dengdaowenben("凯旋华庭 1室1厅 南北通透 商铺"));
		// The shop page and then its listing page were opened, so two back presses are needed to
		// reach the agent page again.
		huodong.onBackPressed();
		dengdai(800);
		huodong.onBackPressed();
		dengdai(800);
		dianji(huodong.findViewById(R.id.pingjiawode));
		assertTrue(dengdaowenben("内容:服务很专业，带看耐心细致。"));
		assertTrue(dengdaowenben("内容:介绍房源很实在，推荐。"));
		huodong.onBackPressed();
		dengdai(800);
		dianji(huodong.findViewById(R.id.qiuzuqiugou));
		assertTrue(dengdaowenben("说明:希望靠近地铁，学位房优先"));
		huodong.onBackPressed();
		dengdai(800);
		// 预约我的：删除先问一句，确定后那一条离开列表
		dianji(huodong.findViewById(R.id.yuyuewode));
		assertTrue(dengdaowenben("联系人:郭小姐"));
		assertTrue(dengdaowenben("联系人:刘先生"));
		// Both contacts must be shown before the swipe, so the delete check below can tell which
		// row was removed.
		SwipeMenuListView l = (SwipeMenuListView) zai(R.id.wodedingzhiliebiao);
		l.huadong(0);
		// Opens row 0's swipe menu and taps menu item 1, which is the delete item per the caidan
		// comment in WodefangyuanTest.
		l.dianjicaidan(0, 1);
		assertTrue(dengdaowenben("确定要删除吗?"));
		dianji("确定");
		// Waits 3000 ms before checking, so the removal after confirming has time to reach the
		// list.
		dengdai(3000);
		// Only row 0 may disappear; the second contact must still be listed, or more than the
		// chosen row was removed.
		assertTrue(zhaowenben("联系人:郭小姐").isEmpty());
		assertFalse(zhaowenben("联系人:刘先生").isEmpty());
	}

	/** 评价与举报：没登录先去登录页；登录后两页都是空的提示 */
	@Test
	public void pingjiajubao() throws Exception {
		wode();
		dianji(huodong.findViewById(R.id.pingjiajubao));
		// Before login the entry does not open the page; it leads to the personal login page,
		// which is filled in directly here.
		assertTrue(dengdaowenben("个人用户登录"));
		shuru(R.id.geren_shoujihaomashurukuang, "zhangsan");
		shuru(R.id.geren_mimashurukuang, "123456");
		dian(R.id.querendenglu);
		dengdai(2000);
		// The same entry is tapped again after login; this time it must reach the page itself.
		dianji(huodong.findViewById(R.id.pingjiajubao));
		assertTrue(dengdaowenben("暂无相关楼盘点评！"));
		dian(R.id.jubaoanniu);
		huazhen();
		assertTrue(dengdaowenben("暂无举报记录！"));
	}

	/** 第二次打开时先显示存盘的回复：服务器上的记录没了，页面仍显示上次的 */
	@Test
	public void huancun() throws Exception {
		jingjirendenglu();
		// This first visit, with the server rows still present, is what leaves the copy that the
		// second visit must show.
		dianji(huodong.findViewById(R.id.pingjiawode));
		assertTrue(dengdaowenben("内容:服务很专业，带看耐心细致。"));
		huodong.onBackPressed();
		dengdai(800);
		dianji(huodong.findViewById(R.id.yuyuewode));
		assertTrue(dengdaowenben("联系人:郭小姐"));
		huodong.onBackPressed();
		dengdai(800);
		// Empties the server tables behind both pages, so any of this text that appears afterwards
		// cannot come from the server.
		biao("jingjirenpinglun").clear();
		biao("yuyue").clear();
		dianji(huodong.findViewById(R.id.pingjiawode));
		// Uses a fixed wait and zhaowenben rather than dengdaowenben, so the check reads whatever
		// the page shows after 1500 ms.
		dengdai(1500);
		assertFalse(zhaowenben("内容:服务很专业，带看耐心细致。").isEmpty());
		huodong.onBackPressed();
		dengdai(800);
		dianji(huodong.findViewById(R.id.yuyuewode));
		dengdai(1500);
		assertFalse(zhaowenben("联系人:郭小姐").isEmpty());
	}
}
