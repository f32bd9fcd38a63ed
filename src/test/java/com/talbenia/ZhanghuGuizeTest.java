/*
 * Exercises account rules through the UI with ZhanghuJichu helpers. It covers local checks on the
 * login, registration and password-change forms, with server rejections shown as custom toasts. It
 * also covers expiry of the saved login after ten idle days, and login and registration opened
 * from inside a second-hand detail page. The last two tests cover loading and saving an agent
 * profile with a new avatar, and picking an avatar whose file has been deleted. Local checks are
 * read with ShadowToast.getTextOfLatestToast; server replies are awaited with dengdaidaan and read
 * with tishiguo or dengdaowenben.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 账号几项工作所靠的规则：表单的检查、保存的账号过期、嵌在详情页里的登录/注册、经纪人资料、选头像时图已删 */
public class ZhanghuGuizeTest extends ZhanghuJichu {

	/** 登录和注册表单各自的检查，服务器拒绝重名 */
	@Test
	public void biaodanJiancha() {
		denglu("zhang", "123456", false);
		// "zhang" has 5 characters, below the 6–20 range. The name is checked before the password,
		// so a valid name with a 5-character password then yields the password message.
		assertEquals("请输入6-20位的用户名", ShadowToast.getTextOfLatestToast());
		shuru(R.id.geren_shoujihaomashurukuang, "zhangsan");
		shuru(R.id.geren_mimashurukuang, "12345");
		dianji(shitu(R.id.querendenglu));
		assertEquals("请输入6-20位的密码", ShadowToast.getTextOfLatestToast());
		// 20 位的用户名和密码也合格，交给服务器
		shuru(R.id.geren_shoujihaomashurukuang, "zhangsanzhangsan1234");
		shuru(R.id.geren_mimashurukuang, "abcdefghijabcdefghij");
		// Both fields are exactly 20 characters, the upper bound, so the local checks pass and the
		// server's reply decides.
		dengdaidaan(shitu(R.id.querendenglu));
		assertTrue(tishiguo("用户名或密码错误"));

		dianji(shitu(R.id.dengluzhuceanniu));
		shuru(R.id.geren_shoujihaomashurukuang, "13912345678");
		shuru(R.id.gerenzhuce_dengluzhanghaoshurukuang, "wang");
		shuru(R.id.gerenzhuce_denglumimashurukuang, "abcdef");
		shuru(R.id.gerenzhuce_querenmimashurukuang, "abcdeg");
		dianji("立即开通");
		// Registration checks the user name before the password match: with a 4-character name and
		// mismatched passwords, only the name message appears.
		assertEquals("请输入6-20位的用户名", ShadowToast.getTextOfLatestToast());
		shuru(R.id.gerenzhuce_dengluzhanghaoshurukuang, "zhangsan");
		dianji("立即开通");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		shuru(R.id.gerenzhuce_querenmimashurukuang, "abcdef");
		dengdaidaan(shitu(R.id.lijikaitong));
		// The name zhangsan already exists, so the server refuses it and the registration form
		// stays on screen.
		assertTrue(tishiguo("用户名已存在"));
		assertFalse(zhaowenben("立即开通").isEmpty());
	}

	/** 改密码：新密码太短、原密码太短在本机挡下，原密码错由服务器拒绝 */
	@Test
	public void xiugaimimaJiancha() {
		denglu("jingjiren1", "123456", true);
		dianji(shitu(R.id.yidenglutouxiang));
		dianji("修改登录密码");
		shuru(R.id.yuanmimashurukuang, "123456");
		shuru(R.id.xinmimashurukuang, "abc");
		dianji("确认修改");
		// The new-password length is checked before the old password: the old one is valid, but
		// "abc" has only 3 characters.
		assertEquals("请输入6-20位的新密码", ShadowToast.getTextOfLatestToast());
		shuru(R.id.yuanmimashurukuang, "123");
		shuru(R.id.xinmimashurukuang, "abcdefg");
		shuru(R.id.xinmimashurukuang2, "abcdefg");
		dianji("确认修改");
		// With a 7-character new password, the 3-character old password now fails the general
		// password-length check.
		assertEquals("请输入6-20位的密码", ShadowToast.getTextOfLatestToast());
		shuru(R.id.yuanmimashurukuang, "1234567");
		dianji("确认修改");
		// "1234567" passes every local check, so the rejection comes from the server.
		assertTrue(dengdaowenben("原密码错误"));
	}

	/** 保存的账号十天没启动就不再登录；十天内的重启留着（见 ZhanghuTest.denglu） */
	@Test
	public void shitianGuoqi() {
		denglu("zhangsan", "123456", false);
		app.getSharedPreferences("zhanghu", 0).edit()
				.putLong("zuihoudenglushijian", System.currentTimeMillis() - 11L * 24 * 3600 * 1000).commit();
		chongqi();
		wode();
		assertFalse(zhaowenben("登录 / 注册").isEmpty());
		assertTrue(zhaowenben("张三!").isEmpty());
	}

	/** 二手房详情的收藏先要登录：嵌在详情页里的登录 → 注册 → 回登录，登录后回到详情，“我的”也是这个用户 */
	@Test
	public void qiantaoDengluZhuce() {
		dianji("凯旋华庭 2室1厅 南北通透");
		dengdai(1000);
		dianji(shitu(R.id.ershoufangshoucanganniu));
		// Confirming the login prompt opens the login page inside the detail screen instead of
		// switching tabs.
		dianji(shitu(R.id.tishiduihuakuangqueding));
		dengdai(500);
		dianji(shitu(R.id.dengluzhuceanniu));
		assertFalse(zhaowenben("立即开通").isEmpty());
		dianji(shitu(R.id.zhucedengluanniu));
		assertFalse(zhaowenben("个人用户登录").isEmpty());
		shuru(R.id.geren_shoujihaomashurukuang, "zhangsan");
		shuru(R.id.geren_mimashurukuang, "123456");
		dengdaidaan(shitu(R.id.querendenglu));
		// After a successful login, the embedded login page is gone and the detail page shows
		// again.
		assertTrue(zhaowenben("个人用户登录").isEmpty());
		assertFalse(zhaowenben("二手房详情").isEmpty());
		dianji(shitu(R.id.fangfanhuianniu));
		wode();
		assertFalse(zhaowenben("张三!").isEmpty());
	}

	/** 经纪人资料：按自己的 uid 载入，新头像存下，重新登录后“我的”显示它 */
	@Test
	public void jingjirenZiliao() throws Exception {
		// Must run before the picker opens, so the gallery's Camera album holds one red image.
		fangtupian(0xFFFF0000);
		denglu("jingjiren1", "123456", true);
		dianji(shitu(R.id.yidenglutouxiang));
		dianji("我的基本信息");
		assertTrue(dengdaowenben("jjr1@example.com"));
		assertFalse(zhaowenben("80000001").isEmpty());
		assertFalse(zhaowenben("广东省广州市天河区").isEmpty());
		xuantouxiang();
		tijiao("保存");
		assertTrue(dengdaowenben("保存成功"));
		dengdai(2500);

		dianji("退出账户");
		dianji("登录 / 注册");
		dianji("经纪人登录");
		huazhen();
		shuru(R.id.jingjiren_mimashurukuang, "123456");
		dengdaidaan(shitu(R.id.jingjiren_querendenglu));
		dengdai(2000);
		// 0xFFFF0000 is opaque red, the colour passed to fangtupian, so the avatar after re-login
		// is the uploaded picture.
		assertEquals(0xFFFF0000, yanse(R.id.yidenglutouxiang));
	}

	/** 选头像时那张图已被删掉：给出提示，不进截取 */
	@Test
	public void touxiangYibeishan() throws Exception {
		fangtupian(0xFFFF0000);
		denglu("zhangsan", "123456", false);
		dianji(shitu(R.id.yidenglutouxiang));
		dianji("我的基本信息");
		dengdai(1000);
		dianji(shitu(R.id.wanshanziliaotouxiang));
		dengdai(1000);
		dianjihang("Camera（1）");
		// Deletes the file behind the first image of the first album in the activity's asd2, after
		// the album is opened but before its thumbnail is tapped.
		assertTrue(new File(huodong.asd2.get(0).filecontent.get(0)).delete());
		dianji(((GridView) shitu(R.id.gridView1)).getChildAt(0));
		assertTrue(tishiguo("此文件已不存在"));
		assertTrue(zhaowenben("截取头像").isEmpty());
	}
}
