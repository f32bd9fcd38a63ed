/*
 * Submits the renovation and valuation forms as a user, checks each form's validation prompt
 * first, and then confirms the request in the agency back office through guangxin and houtai.
 * Success is judged by the confirmation text, by the form's submit button no longer being found,
 * and by the back-office row text.
 */
package com.talbenia;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 帮你装修、房价评估：提交后到经纪公司后台；两张表单的检查 */
public class ShenqingTest extends Qingqiujichu {

	/** 我的 → 帮你装修：手机号不对先提示；提交成功后页面关闭，后台装修申请列出这条 */
	@Test
	public void zhuangxiu() {
		yeqian(R.id.wodefangtuo);
		dakai("帮你装修", "立即申请");
		diqu("所在城市", "广州市", "天河区", "岗顶");
		xuan("居室数量", "四居");
		shuru(R.id.lianxiren, "赵六");
		// A seven-digit number must be rejected with a prompt before any submit succeeds.
		shuru(R.id.shoujihaoma, "1360000");
		shuru(R.id.xiangxidizhi, "体育西路1号");
		dianji("立即申请");
		assertTrue(tishi("请输入正确的手机号码"));
		shuru(R.id.shoujihaoma, "13600000006");
		tijiao("立即申请");
		assertTrue(dengdaowenben("提交成功，装修顾问会尽快与您联系"));
		// After 2500 ms the form must be closed, which the missing submit text below confirms.
		dengdai(2500);
		assertTrue(zhaowenben("立即申请").isEmpty());

		guangxin();
		houtai("装修申请");
		// The row is found by the client's name and phone, and its text must show the address and
		// room choice in that order.
		assertTrue(hangwenben("客户姓名:赵六 - 13600000006").contains("房屋信息:体育西路1号;四居;"));
		// A second row, already present before the submit, must still be listed next to the new
		// one.
		assertTrue(hangwenben("客户姓名:郑先生").contains("二居"));
	}

	/** 经纪公司主页 → 房价评估：没填面积先提示；提交成功后页面关闭，这家公司后台的房价评估列出这条 */
	@Test
	public void pinggu() {
		guangxin();
		dakai("房价评估", "立即评估");
		// Submitting with nothing filled in must first complain about the missing floor area.
		dianji("立即评估");
		assertTrue(tishi("请填写建筑面积"));
		shuru(R.id.mianjishurukuang, "89");
		diqu("所在城市", "广州市", "不限");
		shuru(R.id.lianxiren, "钱七");
		shuru(R.id.shoujihaoma, "13500000005");
		shuru(R.id.xiangxidizhi, "花城大道8号");
		tijiao("立即评估");
		assertTrue(dengdaowenben("提交成功，评估师会尽快与您联系"));
		dengdai(2500);
		assertTrue(zhaowenben("立即评估").isEmpty());

		// The company homepage is still open after the form closes, so houtai starts from its
		// menu.
		houtai("房价评估");
		String hang = hangwenben("钱七");
		// The row text is passed as the message, so a failure shows what the row actually held.
		assertTrue(hang, hang.contains("13500000005") && hang.contains("花城大道8号") && hang.contains("89"));
	}
}
