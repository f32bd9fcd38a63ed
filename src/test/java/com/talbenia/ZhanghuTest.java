/*
 * Runs the main account flows through the UI with ZhanghuJichu helpers. It covers personal login
 * with a wrong and then correct password, and that the login survives chongqi. It then covers
 * registration after an agent logs out, and the account page with phone binding and a password
 * change that includes & and +. The last two tests cover profile editing with region, QQ and
 * avatar upload, and the wode page's logged-out and agent views. Server results are awaited with
 * dengdaidaan or dengdaowenben; local form checks read the latest toast.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 账号的五项工作，从“我的”页签走到各页，对着服务器的替代品 */
public class ZhanghuTest extends ZhanghuJichu {

	/** 密码错被服务器拒绝（它的原话），对了“我的”显示这个用户，重启后还在 */
	@Test
	public void denglu() {
		denglu("zhangsan", "654321", false);
		// The server's own message is shown and the header has no user name. The login form stays
		// open, so only the password field is refilled.
		assertTrue(tishiguo("用户名或密码错误"));
		assertTrue(zhaowenben("张三!").isEmpty());
		shuru(R.id.geren_mimashurukuang, "123456");
		dengdaidaan(shitu(R.id.querendenglu));
		assertTrue(dengdaowenben("张三!"));
		// 13900000001 is the seeded phone number shown under the logged-in user.
		assertFalse(zhaowenben("13900000001").isEmpty());

		// The restart comes right after the login, well inside ten days, so the saved account is
		// restored.
		chongqi();
		wode();
		assertFalse(zhaowenben("张三!").isEmpty());
		assertFalse(zhaowenben("zhangsan").isEmpty());
		assertTrue(zhaowenben("登录 / 注册").isEmpty());
	}

	/** 经纪人在这台手机上退出后，登录页 → 注册；手机号不对时的提示，填对了就注册并登录，“我的”显示新账号和个人的入口 */
	@Test
	public void zhuce() {
		denglu("jingjiren1", "123456", true);
		assertTrue(dengdaowenben("李明!"));
		dianji(shitu(R.id.yidenglutouxiang));
		dianji("退出账户");
		dianji("登录 / 注册");
		dianji(shitu(R.id.dengluzhuceanniu));
		shuru(R.id.geren_shoujihaomashurukuang, "1390000");
		shuru(R.id.gerenzhuce_dengluzhanghaoshurukuang, "wangwu88");
		shuru(R.id.gerenzhuce_denglumimashurukuang, "abcdef");
		shuru(R.id.gerenzhuce_querenmimashurukuang, "abcdef");
		dianji("立即开通");
		// A 7-digit number fails the phone-format check before any request is sent, though every
		// other field is valid.
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

		shuru(R.id.geren_shoujihaomashurukuang, "13912345678");
		dianji("立即开通");
		// With an 11-digit number, registration succeeds and logs the new account in directly.
		assertTrue(dengdaowenben("wangwu88!"));
		assertTrue(tishiguo("注册成功"));
		assertFalse(zhaowenben("13912345678").isEmpty());
		// A personal account sees the 帮你找房 entry and not the agent-only 代理新房.
		assertFalse(zhaowenben("帮你找房").isEmpty());
		assertTrue(zhaowenben("代理新房").isEmpty());
	}

	/** 我的账户的基本信息、绑定的手机、改密码（https；两次不一致的提示、服务器的答复）、退出后用新密码（含 & 和 +）登录 */
	@Test
	public void zhanghu() {
		denglu("zhangsan", "123456", false);
		dianji(shitu(R.id.yidenglutouxiang));
		assertFalse(zhaowenben("我的账户").isEmpty());
		assertFalse(zhaowenben("13900000001").isEmpty());
		dianji("手机号码");
		assertFalse(zhaowenben("您绑定的手机号:").isEmpty());
		assertEquals("13900000001", ((android.widget.TextView) shitu(R.id.ninbangdingdeshoujiweiwenben)).getText().toString());
		dianji(shitu(R.id.xiugaishoujihaomafanhuianniu));

		dianji("修改登录密码");
		shuru(R.id.yuanmimashurukuang, "123456");
		shuru(R.id.xinmimashurukuang, "abc&de+f");
		shuru(R.id.xinmimashurukuang2, "abc&de+g");
		dianji("确认修改");
		// The two new passwords differ only in their last character, so the mismatch toast appears
		// without a request.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		shuru(R.id.xinmimashurukuang2, "abc&de+f");
		// The new password contains & and +, which carry meaning in URL-encoded form data; logging
		// in with it later shows the server stored the same eight characters.
		tijiao("确认修改");
		assertTrue(dengdaowenben("密码修改成功"));
		// The 2500 ms wait lets the success screen return to the account page, where 退出账户 shows
		// again.
		dengdai(2500);
		assertFalse(zhaowenben("退出账户").isEmpty());

		dianji("退出账户");
		assertFalse(zhaowenben("登录 / 注册").isEmpty());
		dianji("登录 / 注册");
		shuru(R.id.geren_shoujihaomashurukuang, "zhangsan");
		shuru(R.id.geren_mimashurukuang, "abc&de+f");
		dengdaidaan(shitu(R.id.querendenglu));
		assertTrue(dengdaowenben("张三!"));
	}

	/** 个人资料载入、选地区、选头像截取上传、保存；再打开看到存下的值，重新登录后头像是截的那张 */
	@Test
	public void ziliao() throws Exception {
		fangtupian(0xFFFF0000);
		denglu("zhangsan", "123456", false);
		dianji(shitu(R.id.yidenglutouxiang));
		dianji("我的基本信息");
		assertTrue(dengdaowenben("广东省广州市天河区"));
		assertFalse(zhaowenben("10001").isEmpty());
		assertFalse(zhaowenben("zhangsan@example.com").isEmpty());

		dianji(shitu(R.id.xiaoqudizhi));
		// Province, city and district are picked in order, then 不限 closes the picker with the
		// three-level text shown.
		dianji("广东省");
		dianji("深圳市");
		dianji("南山区");
		dianji("不限");
		assertFalse(zhaowenben("广东省深圳市南山区").isEmpty());
		shuru(R.id.qqshurukuang, "20002");
		xuantouxiang();
		tijiao("保存");
		assertTrue(dengdaowenben("保存成功"));
		dengdai(2500);

		// 资料页先显示缓存、在后台更新缓存，所以第二次再打开才是服务器上的新值
		dianji("我的基本信息");
		dengdai(1000);
		dianji(shitu(R.id.wanshanziliaofanhuianniu));
		dianji("我的基本信息");
		dengdai(1000);
		assertFalse(zhaowenben("广东省深圳市南山区").isEmpty());
		assertFalse(zhaowenben("20002").isEmpty());
		dianji(shitu(R.id.wanshanziliaofanhuianniu));

		dianji("退出账户");
		dianji("登录 / 注册");
		// Only the password is re-entered; the user name field keeps its earlier value.
		shuru(R.id.geren_mimashurukuang, "123456");
		dengdaidaan(shitu(R.id.querendenglu));
		dengdai(2000);
		// Red is fangtupian's colour, so the header avatar after re-login is the cropped upload.
		assertEquals(0xFFFF0000, yanse(R.id.yidenglutouxiang));
	}

	/** 未登录的页头和个人的入口、两条推荐，要登录的入口先去登录；经纪人登录后页头是他、入口换成经纪人的 */
	@Test
	public void wodeye() {
		wode();
		assertFalse(zhaowenben("登录 / 注册").isEmpty());
		assertFalse(zhaowenben("帮你找房").isEmpty());
		((ScrollView) shitu(R.id.wodefangtuogundong)).scrollTo(0, 1500);
		dengdai(500);
		assertFalse(zhaowenben("凯旋华庭 2室1厅 南北通透").isEmpty());
		assertFalse(zhaowenben("北京路小区 3室2厅 精装修").isEmpty());
		((ScrollView) shitu(R.id.wodefangtuogundong)).scrollTo(0, 0);

		// 要登录的入口在未登录时打开登录页
		dianji("我要卖房");
		dianji("经纪人登录");
		huazhen();
		shuru(R.id.jingjiren_shoujihaomashurukuang, "jingjiren1");
		shuru(R.id.jingjiren_mimashurukuang, "123456");
		dengdaidaan(shitu(R.id.jingjiren_querendenglu));
		assertTrue(dengdaowenben("李明!"));
		assertFalse(zhaowenben("13800000001").isEmpty());
		assertFalse(zhaowenben("我发布的房源").isEmpty());
		assertFalse(zhaowenben("代理新房").isEmpty());
		// After an agent logs in, the personal 帮你找房 entry disappears and agent entries take its
		// place.
		assertTrue(zhaowenben("帮你找房").isEmpty());
	}
}
