/*
 * Opens a second-hand home detail from the home list and checks its fields and that the visit was
 * recorded. It then walks the photo viewer, share dialog, dial prompt and map. It checks that the
 * favorite button asks for login first and toggles after login. Last, it opens another listing
 * from the 其他二手房 block, whose favorite state comes from seed data.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 二手房详情：首页 二手房 → 列表 → 点一行 */
public class ErshoufangxiangqingTest extends Xiangqingjichu {

	@Test
	public void ershoufangxiangqing() {
		shouye("二手房");
		dianji("凯旋华庭 2室1厅 南北通透");
		dengdai(1500);
		assertEquals("172", wenben(R.id.ershoufangzongjia));
		assertEquals("22051元/㎡", wenben(R.id.junjia));
		assertEquals("52万元", wenben(R.id.cankaoshoufu));
		assertEquals("2室1厅1卫", wenben(R.id.huxing));
		assertEquals("第3层(共30层)", wenben(R.id.louceng));
		assertEquals("东", wenben(R.id.chaoxiang));
		assertEquals("电梯 车位 燃气 宽带 ", wenben(R.id.peitaosheshi));
		// 看过房源记下了这次打开
		assertEquals(3020, huodong.getSharedPreferences("kanguofangyuan", 0).getInt("house_id3020", 0));

		// 看图：点正显示的图，标题 1/4，往后翻一页 2/4
		dianji(dangqianye((ViewPager) zhao(R.id.fangyemian)));
		assertEquals("1/4", wenben(R.id.kantubujubiaoti));
		ViewPager kantu = zhao(R.id.kantuyemian);
		// Moving one page past the current item must update the viewer title to 2/4.
		kantu.setCurrentItem(kantu.getCurrentItem() + 1);
		dengdai(300);
		assertEquals("2/4", wenben(R.id.kantubujubiaoti));
		dianji(zhao(R.id.kantubujufanhuianniu));

		dianji(zhao(R.id.fangfenxianganniu));
		assertTrue(dengdaowenben("分享到"));
		guanbiduihuakuang();

		dianji(zhao(R.id.zhidiananniu));
		assertTrue(dengdaowenben("要拨打电话13800000001吗?"));
		dianji("确定");
		// Confirming the prompt must start an activity whose data is the tel URI of the shown
		// number.
		assertEquals("tel:13800000001", shadowOf(huodong).getNextStartedActivity().getData().toString());

		// 位置及周边：地图上是这套房子
		dianji(zhao(R.id.ma));
		dengdai(800);
		// The embedded map's first marker must be this house, with its title and exact
		// coordinates.
		Marker fang = pianduan(SupportMapFragment.class).getMap().getMarkers().get(0);
		assertEquals("凯旋华庭", fang.getTitle());
		assertEquals(23.079, fang.getPosition().latitude, 1e-9);
		assertEquals(113.214, fang.getPosition().longitude, 1e-9);
		dianji(zhao(R.id.ditufanhuianniu));

		// 收藏：没登录先问，登录后开、关
		dianji(zhao(R.id.ershoufangshoucanganniu));
		assertTrue(dengdaowenben("还未登录,现在去登录吗?"));
		dianji("确定");
		dengdai(800);
		denglu();
		// Logging in from the prompt must return to the detail page rather than leave the login
		// page open.
		assertTrue("登录后回到详情", zhaowenben("个人用户登录").isEmpty());
		// Right after login the icon shows not-favorited, so the next two taps test add and then
		// remove.
		assertEquals(R.drawable.weishoucang, tubiao(R.id.ershoufangshoucanganniu));
		dianji(zhao(R.id.ershoufangshoucanganniu));
		dengdai(800);
		assertTrue(ShadowToast.showedCustomToast("收藏成功", R.id.tvTitleToast));
		assertEquals(R.drawable.shoucang, tubiao(R.id.ershoufangshoucanganniu));
		dianji(zhao(R.id.ershoufangshoucanganniu));
		dengdai(800);
		assertTrue(ShadowToast.showedCustomToast("已取消收藏", R.id.tvTitleToast));
		assertEquals(R.drawable.weishoucang, tubiao(R.id.ershoufangshoucanganniu));

		// 其他二手房：第一行是北京路小区，打开它（种子里它已被收藏）
		assertEquals("13", wenben(R.id.qitaershoufangshuliang));
		ViewGroup qita = zhao(R.id.qitaershoufangbuju);
		dianji(qita.getChildAt(0));
		dengdai(1500);
		assertEquals("北京路小区 3室2厅 精装修", wenben(R.id.ershoufangbiaoti));
		assertEquals("347", wenben(R.id.ershoufangzongjia));
		assertEquals("3室2厅1卫", wenben(R.id.huxing));
		assertEquals(R.drawable.shoucang, tubiao(R.id.ershoufangshoucanganniu));
	}
}
