/*
 * Unit-tests static helpers of Gongju1 under Robolectric with a plain Application. jsonjiexi shows
 * the reply text as a custom toast and reports success by code; zufangjsonjiexi appends parsed
 * rows tagged with a caller-given type. The disk cache returns DES3-encoded replies decoded, keyed
 * by URL and, for POST, by body. Account fields survive a Gongju11 reload, and
 * zhuanhuandaxiaogeshi formats byte counts. The account test clears the static fields by hand,
 * since they are shared process state.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.talbenia.DES3;
import com.talbenia.Sousuoshuju;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 回复解析、回复缓存、保存的账号和大小格式：各个页面都靠这些规则 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Gongju1Test {

	@Test
	public void jsonjiexiShowsTextAndTellsSuccessByCode() {
		Activity huodong = Robolectric.buildActivity(Activity.class).setup().get();
		// Gongju is initialised with the activity before any reply is parsed and its text shown.
		Gongju.shilihua().chushihua(huodong);
		assertTrue(Gongju1.jsonjiexi("{\"code\":200,\"text\":\"提交成功\"}", huodong));
		assertTrue(ShadowToast.showedCustomToast("提交成功", com.talbenia.R.id.tvTitleToast));
		// Code 400 still shows its text as a toast but returns false.
		assertFalse(Gongju1.jsonjiexi("{\"code\":400,\"text\":\"密码错误\"}", huodong));
		assertTrue(ShadowToast.showedCustomToast("密码错误", com.talbenia.R.id.tvTitleToast));
		// Null and non-JSON input both return false without throwing.
		assertFalse(Gongju1.jsonjiexi(null, huodong));
		assertFalse(Gongju1.jsonjiexi("不是json", huodong));
	}

	@Test
	public void zufangjsonjiexiAppendsRowsWithTheirType() {
		ArrayList<Sousuoshuju> shuzu = new ArrayList<Sousuoshuju>();
		assertTrue(Gongju1.zufangjsonjiexi("{\"data\":[{\"house_id\":7,\"house_name\":\"花园\",\"house_price\":\"120\"},"
				+ "{\"house_id\":8}]}", shuzu, 3));
		assertTrue(Gongju1.zufangjsonjiexi("{\"data\":[{\"house_id\":9}]}", shuzu, 2));
		assertEquals(3, shuzu.size());
		assertEquals(7, shuzu.get(0).house_id);
		assertEquals("花园", shuzu.get(0).house_name);
		assertEquals("", shuzu.get(1).house_name);
		assertEquals(3, shuzu.get(1).type);
		assertEquals(2, shuzu.get(2).type);
		// A reply without data, or truncated JSON, returns false and leaves the list at three
		// rows.
		assertFalse(Gongju1.zufangjsonjiexi("{\"code\":200}", shuzu, 2));
		assertFalse(Gongju1.zufangjsonjiexi("{", shuzu, 2));
		assertEquals(3, shuzu.size());
	}

	@Test
	public void cachedRepliesAreReadBackThroughDes3() {
		Application app = RuntimeEnvironment.getApplication();
		String wangzhi = "http://api.housing.example/index.php/news/index.html?page=1";
		assertNull(Gongju1.dedaogetjsoncongcipan(wangzhi, app));
		// The saved value is DES3-encoded and reads back decoded; a second save under the same URL
		// replaces the first.
		Gongju1.baocungetjson(wangzhi, DES3.encode("{\"data\":[1]}"), app);
		assertEquals("{\"data\":[1]}", Gongju1.dedaogetjsoncongcipan(wangzhi, app));
		Gongju1.baocungetjson(wangzhi, DES3.encode("{\"data\":[2]}"), app);
		assertEquals("{\"data\":[2]}", Gongju1.dedaogetjsoncongcipan(wangzhi, app));

		Gongju1.baocunpostjson(wangzhi, "uid=5", DES3.encode("{\"code\":200}"), app);
		assertEquals("{\"code\":200}", Gongju1.dedaopostjsoncongcipan(wangzhi, "uid=5", app));
		// POST entries are also keyed by body, so uid=6 finds nothing under the same URL.
		assertNull(Gongju1.dedaopostjsoncongcipan(wangzhi, "uid=6", app));
	}

	@Test
	public void accountFieldsAreKeptAcrossAStart() {
		Application app = RuntimeEnvironment.getApplication();
		Gongju1.Gongju11(app);
		Gongju1.shezhiid("12");
		Gongju1.shezhizhanghao("张三");
		Gongju1.shezhidengluleixing(1);
		Gongju1.shezhishoujihaoma("13800138000");
		Gongju1.shouciqidongbianjiqi.commit();
		// The stored user_id does not contain the plain text "12".
		assertTrue(!app.getSharedPreferences("zhanghu", 0).getString("user_id", "").contains("12"));
		// Clearing the statics makes the next Gongju11 show that values come from preferences
		// rather than memory.
		Gongju1.user_id = null;
		Gongju1.user_name = null;
		Gongju1.dengluleixing = 0;
		Gongju1.user_tel = null;

		Gongju1.Gongju11(app);
		assertEquals("12", Gongju1.user_id);
		assertEquals("张三", Gongju1.user_name);
		assertEquals(1, Gongju1.dengluleixing);
		assertEquals("13800138000", Gongju1.user_tel);

		// tuichuzhanghu drops the saved id but keeps the user name, so after a reload user_id is
		// null and user_name is still set.
		Gongju1.tuichuzhanghu();
		Gongju1.Gongju11(app);
		assertNull(Gongju1.user_id);
		assertEquals("张三", Gongju1.user_name);
	}

	@Test
	public void zhuanhuandaxiaogeshiPicksTheUnit() {
		// Expected strings: 500 stays in bytes, 1536 = 1.5 × 1024 gives 1.5 KB, and the whole-unit
		// values print as 150 MB, 100.0 MB and 2.0 GB.
		assertEquals("500 B", Gongju1.zhuanhuandaxiaogeshi(500));
		assertEquals("1.5 KB", Gongju1.zhuanhuandaxiaogeshi(1536));
		assertEquals("150 MB", Gongju1.zhuanhuandaxiaogeshi(150L * 1024 * 1024));
		assertEquals("100.0 MB", Gongju1.zhuanhuandaxiaogeshi(100L * 1024 * 1024));
		assertEquals("2.0 GB", Gongju1.zhuanhuandaxiaogeshi(2L * 1024 * 1024 * 1024));
	}
}
