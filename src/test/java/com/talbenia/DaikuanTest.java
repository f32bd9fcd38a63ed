/*
 * Covers loan applications end to end. A personal user applies from the home loan entry, sees the
 * new application beside a seed one under 我的贷款, dials its phone number and deletes it with a swipe
 * menu. A second test applies from the agency menu and checks that the chosen house type reaches
 * the back-office list. The private tianbiao fills the shared form fields.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 贷款：申请（首页按揭贷款、经纪公司菜单）、我的贷款（列表、拨打、删除）、购房类型 */
public class DaikuanTest extends Qingqiujichu {

	/** 首页 → 按揭贷款 申请；我的 → 我的贷款 列出新申请和种子申请；拨打；删除新申请 */
	@Test
	public void daikuan() {
		denglu();
		yeqian(R.id.shouye);
		gundongdianji("按揭贷款");
		assertTrue(dengdaowenben("购房类型"));
		dianji("提交");
		// Submitting an empty form must stop at the first missing field, the project name.
		assertEquals("请输入购房楼盘名称", ShadowToast.getTextOfLatestToast());
		tianbiao("赎楼贷", "北京路小区", "张三", "13900000001", "150");
		tijiao("提交");
		assertTrue(dengdaowenben("申请成功，请等待审核"));
		// Waits 2.5 s for the success dialog to close; the form must then be gone.
		dengdai(2500);
		assertTrue(zhaowenben("购房类型").isEmpty());

		yeqian(R.id.wodefangtuo);
		dakai("我的贷款", "说明:北京路小区");
		String xin = hangwenben("说明:北京路小区");
		assertTrue(xin, xin.contains("类型:赎楼贷") && xin.contains("贷款城市:广东省 - 广州市") && xin.contains("状态:匹配中"));
		assertTrue(hangwenben("说明:凯旋华庭").contains("类型:按揭贷"));
		// The phone button on the new row must start a dial intent with the number entered in the
		// form.
		dianji(hang("说明:北京路小区").findViewById(R.id.wodedingzhidianhua));
		Intent bohao = shadowOf(huodong).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, bohao.getAction());
		assertEquals("tel:13900000001", bohao.getDataString());

		// Row 0 must be the new application, since deleting it is what removes 北京路小区; menu item 1
		// is the delete action that asks for confirmation.
		SwipeMenuListView liebiao = (SwipeMenuListView) zhao(R.id.wodedingzhiliebiao);
		liebiao.huadong(0);
		liebiao.dianjicaidan(0, 1);
		assertTrue(dengdaowenben("确定要删除吗?"));
		dianji("确定");
		dengdai(2500);
		assertTrue(zhaowenben("北京路小区").isEmpty());
		dianji("返回");
		// Reopening the list shows the deletion was kept and not only dropped from the adapter.
		dakai("我的贷款", "说明:凯旋华庭");
		assertTrue(zhaowenben("北京路小区").isEmpty());
	}

	/** 选中的购房类型随申请到经纪公司后台：经纪公司菜单 → 按揭贷款，选二手房 → 后台贷款申请显示“类型:二手房” */
	@Test
	public void goufangleixing() {
		guangxin();
		dianji("菜单");
		dakai("按揭贷款", "购房类型");
		dianji("二手房");
		tianbiao("首付贷", "天河云著", "孙八", "13500000008", "80");
		tijiao("提交");
		assertTrue(dengdaowenben("申请成功，请等待审核"));
		dengdai(2500);
		dianji("返回");
		houtai("贷款申请");
		String hang = hangwenben("客户姓名:孙八 - 13500000008");
		// The back-office row joins product, amount and unit as 首付贷;80万元; as well as the chosen
		// type 二手房.
		assertTrue(hang, hang.contains("类型:二手房") && hang.contains("贷款类型:首付贷;80万元;"));
		assertTrue(hangwenben("客户姓名:周先生").contains("类型:新房"));
	}

	/** 贷款产品、楼盘、购房城市（广东省广州市）、联系人、手机号、金额 */
	private void tianbiao(String chanpin, String loupan, String lianxiren, String shouji, String jine) {
		// The city is picked as Guangzhou with district 不限, which the loan list shows as 广东省 -
		// 广州市.
		xuan("贷款产品", chanpin);
		shuru(R.id.xiaoqumingchengshurukuang, loupan);
		diqu("购房城市", "广州市", "不限");
		shuru(R.id.lianxiren, lianxiren);
		shuru(R.id.shoujihaoma, shouji);
		shuru(R.id.qingshurudaikuanjine, jine);
	}
}
