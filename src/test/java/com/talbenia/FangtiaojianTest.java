/*
 * Tests how the second-hand list combines its filters: district or business area, metro line or
 * station, price band or typed range, room type, the 更多 options and a keyword. Each step opens a
 * dropdown through the xuan helper and then reads the new row count, which is taken from the local
 * server's data. Filters stay in effect across steps until a 不限 entry or another choice of the
 * same kind replaces them, so the steps must run in this order.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

/** 二手房列表（Fangpianduan）拼条件和翻页的规矩：区域/商圈/地铁/站点、价格档与区间、户型、更多、关键字 */
public class FangtiaojianTest extends Fangyuanjichu {

	private int hang() {
		// The count comes from the wrapped adapter, so the list's header and footer rows are not
		// included.
		return hangshu(R.id.content_view);
	}

	/**
	 * Opens the dropdown behind the button, taps the row with this text, then waits 1.5 s for the
	 * list to reload.
	 */
	private void xuan(int anniu, String hang) {
		dianji(shitu(anniu));
		dianji(hang);
		dengdai(1500);
	}

	@Test
	public void quyuheditie() {
		shouye("二手房");
		assertTrue(dengdaowenben("172万"));
		// 天河区的“不限”按整个区（local=1001）：凯旋华庭、天河公馆、珠江帝景
		dianji(shitu(R.id.ershoufangquyuanniu));
		// Choosing a district and then its own 不限 entry filters by the whole district, not by one
		// business area.
		dianji("天河区");
		dianji("不限");
		dengdai(1500);
		assertEquals(3, hang());
		// 商圈 天河北 只有 珠江帝景
		xuan(R.id.ershoufangquyuanniu, "天河北");
		assertEquals(1, hang());
		assertTrue(dengdaowenben("珠江帝景 3室2厅 南北通透"));
		// 换成地铁：3号线的站 客村（station=22）取代区域：海珠半岛、客村丽景、江南花园
		dianji(shitu(R.id.ershoufangquyuanniu));
		// The metro tab is inside the already open region dropdown, so the dropdown button is
		// tapped first and the tab second.
		dianji(shitu(R.id.ershoufangditie));
		xuan(R.id.ershoufangditie, "3号线");
		dianji("客村");
		dengdai(1500);
		assertEquals(3, hang());
		assertTrue(dengdaowenben("海珠半岛 1室1厅 近地铁"));
		// 整条 3号线（metro=2）有 7 套
		dianji(shitu(R.id.ershoufangquyuanniu));
		dianji("3号线");
		dianji("不限");
		dengdai(1500);
		assertEquals(7, hang());
		// 价格档之后，区域列表顶上的“不限”把区域和价格都去掉：回到第一页 10 套
		xuan(R.id.ershoufangjiageanniu, "500万以上");
		assertEquals(3, hang());
		dianji(shitu(R.id.ershoufangquyuanniu));
		// The top-level 不限 in the district tab clears both the place filter and the price band
		// chosen just before, so the list is back to the unfiltered first page of 10.
		dianji(shitu(R.id.ershoufangquyu));
		dianji("不限");
		dengdai(1500);
		assertEquals(10, hang());
	}

	@Test
	public void jiagehuxinggengduo() {
		shouye("二手房");
		assertTrue(dengdaowenben("172万"));
		// 户型 三室：5 套；再加价格档 300-500万：2 套
		dianji(shitu(R.id.ershoufangfangxinganniu));
		dianji("三室");
		dianji(shitu(R.id.fangxingquedinganniu));
		dengdai(1500);
		assertEquals(5, hang());
		xuan(R.id.ershoufangjiageanniu, "300-500万");
		assertEquals(2, hang());
		// 户型“不限”去掉户型（网址里只有一个 room）：300-500万 的 4 套
		xuan(R.id.ershoufangfangxinganniu, "不限");
		assertEquals(4, hang());
		// 输入的区间取代价格档：300-400 → 347、376、312、360；只填最小 600 → 623、604、667、636、847
		dianji(shitu(R.id.ershoufangjiageanniu));
		((EditText) shitu(R.id.zuixiaoshurukuang)).setText("600");
		((EditText) shitu(R.id.zuidashurukuang)).setText("");
		// The typed minimum of 600 with an empty maximum replaces the 300-500万 band; 5 listings
		// are priced above 600.
		dianji(shitu(R.id.jiagequedinganniu));
		dengdai(1500);
		assertEquals(5, hang());
		// 更多：装修 中等装修（多选）→ 客村丽景 604；再确定一次，条件不变
		dianji(shitu(R.id.ershoufanggengduoanniu));
		dianji("中等装修");
		dianji(shitu(R.id.gengduoquedinganniu));
		dengdai(1500);
		assertEquals(1, hang());
		// Confirming 更多 a second time without changing anything must leave the result at the same
		// single row.
		dianji(shitu(R.id.ershoufanggengduoanniu));
		dianji(shitu(R.id.gengduoquedinganniu));
		dengdai(1500);
		assertEquals(1, hang());
		assertTrue(dengdaowenben("客村丽景 5室2厅 近地铁"));
		// 关键字和已有条件一起用
		dianji(shitu(R.id.ershoufangsousuoanniu));
		EditText k = (EditText) shitu(R.id.sousuoshurukuang);
		k.setText("客村");
		// Calling onEditorAction with IME_ACTION_DONE submits the keyword the way the keyboard's
		// done key would.
		k.onEditorAction(EditorInfo.IME_ACTION_DONE);
		dengdai(1500);
		assertEquals(1, hang());
	}
}
