/*
 * Covers the find-a-home forms and the custom-request list on top of Qingqiujichu. bangninzhaofang
 * submits a rental request and a second-hand purchase request, then finds both rows in the
 * maifangyaoqiu tab. wodedingzhi works the seeded rows by dialling, editing through a left-swipe
 * menu, and deleting. biaodanjiancha steps through the purchase form's validation order and the
 * rental form's first checks. Rows are found by one unique line of their text through hang or
 * hangwenben.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 帮你找房（买房、求租）和我的定制（列表、拨打、修改、删除），以及找房表单的检查 */
public class ZhaofangTest extends Qingqiujichu {

	/**
	 * The success text shared by every submit here, checked either as a custom toast or as screen
	 * text.
	 */
	static final String CHENGGONG = "提交成功，我们会尽快为您匹配房源";

	/** 求租和买二手房各提交一条，两条都出现在“我的定制”页签里 */
	@Test
	public void bangninzhaofang() {
		denglu();
		dakai("帮你找房", "买二手房");
		dianji("求租");
		// huazhen lets the switch to the rental form finish before its fields are used.
		huazhen();
		dianji("合租");
		diqu("您想在哪租房", "广州市", "越秀区", "东山口");
		xuan("您的价格预算", "2000-3000元");
		xuan("您想租几居", "一居");
		shuru(R.id.zufanglianxiren, "王五");
		shuru(R.id.zufangshoujihaoma2, "13700000007");
		shuru(R.id.zufangzhaofangyixiang, "近公司");
		dianji("提交");
		dengdai(500);
		assertTrue(tishi(CHENGGONG));

		dakai("帮你找房", "买二手房");
		dianji("买二手房");
		huazhen();
		diqu("您想在哪买房", "广州市", "天河区", "岗顶");
		xuan("您的价格预算", "200-250万");
		xuan("您想买几居", "三居");
		shuru(R.id.xinfanglianxiren1, "李四");
		shuru(R.id.xinfangshoujihaoma, "13800000009");
		shuru(R.id.xinfangzhaofangyixiang, "近地铁");
		// Success here also opens the 我的定制 page, so the result is awaited as screen text rather
		// than after a fixed wait.
		tijiao("提交");
		assertTrue(dengdaowenben(CHENGGONG));
		// 提交成功后打开“我的定制”页；退回去看同样刷新过的页签
		assertTrue(dengdaowenben("发布"));
		dianji("返回");
		yeqian(R.id.maifangyaoqiu);
		// Each row is found by its intent line (district, area, rooms) and must carry the type,
		// note and contact entered above.
		String zu = hangwenben("意向:越秀区东山口,一居");
		assertTrue(zu, zu.contains("租房") && zu.contains("说明:近公司") && zu.contains("联系人:王五"));
		String mai = hangwenben("意向:天河区岗顶,三居");
		assertTrue(mai, mai.contains("二手房") && mai.contains("说明:近地铁") && mai.contains("联系人:李四"));
	}

	/** 页签列出两条种子定制；拨打；手指左划开行菜单，修改第一条（表单带出原值）；删除第二条；再进“我的定制”页看到改过的 */
	@Test
	public void wodedingzhi() {
		denglu();
		yeqian(R.id.maifangyaoqiu);
		String zu = hangwenben("意向:海珠区,二居");
		assertTrue(zu, zu.contains("租房") && zu.contains("说明:整租，拎包入住") && zu.contains("联系人:张三"));
		assertTrue(hangwenben("意向:天河区珠江新城,三居").contains("二手房"));

		dianji(hang("意向:海珠区,二居").findViewById(R.id.wodedingzhidianhua));
		// The dial button starts an ACTION_DIAL intent carrying the row contact's tel: number.
		Intent bohao = shadowOf(huodong).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, bohao.getAction());
		assertEquals("tel:13900000001", bohao.getDataString());

		// 手指在行上左划：行的菜单打开，页签不翻页
		int ye = huodong.zhuhuodongyemian.getCurrentItem();
		zuohua(hang("意向:海珠区,二居"));
		assertEquals(ye, huodong.zhuhuodongyemian.getCurrentItem());
		dianji("修改");
		assertTrue(dengdaowenben("修改找房需求"));
		dengdai(300);
		assertEquals("二居", ((TextView) zhao(R.id.qingxuanzehuxing)).getText().toString());
		assertEquals("3000-5000元", ((TextView) zhao(R.id.qingxuanzejiage)).getText().toString());
		assertEquals("13900000001", ((TextView) zhao(R.id.xinfangshoujihaoma)).getText().toString());
		// A 7-digit number is refused with a plain toast, checked with showedToast rather than the
		// custom-view form.
		shuru(R.id.xinfangshoujihaoma, "1390000");
		dianji("提交");
		assertTrue(ShadowToast.showedToast("请输入正确的手机号"));
		shuru(R.id.xinfangshoujihaoma, "13900000001");
		shuru(R.id.xinfangzhaofangyixiang, "只要南向");
		dianji("提交");
		dengdai(500);
		assertTrue(tishi(CHENGGONG));
		dianji(zhao(R.id.bangninzhaofangmaixinfangxiugaifanhuianniu));

		zuohua(hang("意向:天河区珠江新城,三居"));
		dianji("删除");
		assertTrue(dengdaowenben("确定要删除吗?"));
		// 确认框收起时整个对话层被隐藏，随后的“删除成功”看不见；2 秒后行被移除
		dianji("确定");
		// The 2500 ms wait covers the 2-second delay before the deleted row is removed, with 500
		// ms to spare.
		dengdai(2500);
		assertTrue(zhaowenben("珠江新城").isEmpty());

		yeqian(R.id.wodefangtuo);
		gundongdianji("我的定制");
		assertTrue(dengdaowenben("说明:只要南向"));
		// The separate page must show the edited note on the same row and no row for the deleted
		// request.
		assertTrue(hangwenben("说明:只要南向").contains("意向:海珠区,二居"));
		assertTrue(zhaowenben("珠江新城").isEmpty());
	}

	/** 找房表单的检查：买房先要区（只选到市不算），再户型、价格、姓名、手机号及其格式；求租先要户型 */
	@Test
	public void biaodanjiancha() {
		denglu();
		dakai("帮你找房", "买二手房");
		dianji("提交");
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
		diqu("您想在哪买房", "广州市", "不限");
		assertTrue(dengdaowenben("广东省广州市"));
		dianji("提交");
		// Choosing only a city shows 广东省广州市 but still fails the area check; a district is needed
		// even when the sub-area is 不限.
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
		diqu("您想在哪买房", "广州市", "天河区", "不限");
		dianji("提交");
		assertEquals("请选择户型", ShadowToast.getTextOfLatestToast());
		xuan("您想买几居", "二居");
		dianji("提交");
		assertEquals("请选择价格", ShadowToast.getTextOfLatestToast());
		xuan("您的价格预算", "100万以下");
		dianji("提交");
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
		shuru(R.id.xinfanglianxiren1, "李四");
		dianji("提交");
		assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
		shuru(R.id.xinfangshoujihaoma, "12000000000");
		dianji("提交");
		// 12000000000 has 11 digits yet is refused, so the check looks at more than length.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		dianji("求租");
		huazhen();
		dianji("提交");
		// The rental form checks room type first, before price.
		assertEquals("请选择户型", ShadowToast.getTextOfLatestToast());
		xuan("您想租几居", "二居");
		dianji("提交");
		assertEquals("请选择价格", ShadowToast.getTextOfLatestToast());
	}
}
