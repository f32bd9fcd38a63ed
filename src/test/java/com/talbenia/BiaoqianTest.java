/*
 * Smoke-tests navigation on the launched app. It switches through the bottom tabs and checks a
 * marker text on each. It opens and closes a page with back, and checks that back leads home and
 * then to the exit toast. A second test picks from an option dialog, then cuts and restores the
 * network to check NetReceiver's state.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 启动和页签：首页、五个底部页签、页面的打开和返回、叠加的对话框、网络变化 */
public class BiaoqianTest extends Yemianjichu {

	@Test
	public void yeqianheyemian() {
		assertTrue(dengdaowenben("推荐房源"));
		biaoqian("我的定制");
		assertTrue(kanjian("发布"));
		assertFalse(kanjian("推荐房源"));
		biaoqian("看过房源");
		assertTrue(kanjian("暂无数据"));
		biaoqian("我的");
		assertTrue(kanjian("登录 / 注册"));
		biaoqian("更多");
		assertTrue(kanjian("推送设置"));
		// 页面由 yemianqiehuan2 打开，返回键关上
		dianji("用户反馈");
		assertTrue(huodong.findViewById(R.id.yonghufankuifanhuianniu).isShown());
		fanhui();
		// A null lookup proves that back removed the feedback page rather than just hiding it.
		assertTrue(huodong.findViewById(R.id.yonghufankuifanhuianniu) == null);
		// 别的页签上按返回回到首页；首页上按返回先提示
		fanhui();
		huazhen();
		assertTrue(kanjian("推荐房源"));
		fanhui();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	/** 选项列表对话框：点一项，页面拿到这一项，对话框关上；断网时 NetReceiver 提示并记下，连上后恢复 */
	@Test
	public void duihuakuangwangluo() {
		dianji(huodong.findViewById(R.id.anjiedaikuan));
		assertTrue(dengdaowenben("申请贷款"));
		dianji("贷款产品");
		assertTrue(kanjian("赎楼贷") && kanjian("按揭贷"));
		dianji("赎楼贷");
		dengdai(500);
		// Picking an item must close the dialog, so the other option is no longer on screen.
		assertFalse(kanjian("按揭贷"));
		assertEquals("赎楼贷", ((TextView) huodong.findViewById(R.id.daikuanchanpinwenben)).getText().toString());

		Context app = huodong.getApplication();
		// Clearing the active network and broadcasting CONNECTIVITY_ACTION acts like a real
		// disconnect for the receiver.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		dengdai(200);
		assertEquals("网络连接不可用", ShadowToast.getTextOfLatestToast());
		assertFalse(NetReceiver.yilianwang());
		// lianwang brings the network back, and NetReceiver must report connected again.
		lianwang();
		assertTrue(NetReceiver.yilianwang());
	}
}
