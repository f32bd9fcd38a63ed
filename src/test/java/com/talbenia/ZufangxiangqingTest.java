/*
 * Walks the rental detail screen from the home tab with Xiangqingjichu helpers. It checks the
 * listing fields and the recorded viewed-house preference, then the picture viewer, share dialog,
 * dialling and map marker. It ends with a favourite that needs login, and with opening the first
 * other rental, whose icon shows that favourite state is per listing.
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

/** 租房详情：首页 租房 → 列表 → 点一行 */
public class ZufangxiangqingTest extends Xiangqingjichu {

	@Test
	public void zufangxiangqing() {
		shouye("租房");
		dianji("凯旋华庭 2室1厅 南北通透 出租");
		dengdai(1500);
		assertEquals("1800", wenben(R.id.zufangzongjia));
		assertEquals("整租", wenben(R.id.zulinfangshi));
		assertEquals("2室1厅1卫", wenben(R.id.huxing));
		assertEquals("第3层(共30层)", wenben(R.id.louceng));
		assertEquals("联系人:李明", wenben(R.id.zufanglianxirenxingming));
		// Opening the detail stores the house id under "house_id" plus the id in the
		// kanguofangyuan preferences, giving 3034 for this listing.
		assertEquals(3034, huodong.getSharedPreferences("kanguofangyuan", 0).getInt("house_id3034", 0));

		dianji(dangqianye((ViewPager) zhao(R.id.zufangyemian)));
		assertEquals("1/4", wenben(R.id.kantubujubiaoti));
		dianji(zhao(R.id.kantubujufanhuianniu));

		dianji(zhao(R.id.zufangfenxianganniu));
		assertTrue(dengdaowenben("分享到"));
		guanbiduihuakuang();

		dianji(zhao(R.id.zhidiananniu));
		dianji("确定");
		// After confirming, the started intent carries the contact's tel: URI.
		assertEquals("tel:13800000001", shadowOf(huodong).getNextStartedActivity().getData().toString());

		dianji(zhao(R.id.ma));
		dengdai(800);
		Marker fang = pianduan(SupportMapFragment.class).getMap().getMarkers().get(0);
		assertEquals("凯旋华庭", fang.getTitle());
		// The latitude is a double, so it is compared with a 1e-9 tolerance.
		assertEquals(23.079, fang.getPosition().latitude, 1e-9);
		dianji(zhao(R.id.ditufanhuianniu));

		dianji(zhao(R.id.zufangshoucanganniu));
		assertTrue(dengdaowenben("还未登录,现在去登录吗?"));
		dianji("确定");
		dengdai(800);
		denglu();
		dianji(zhao(R.id.zufangshoucanganniu));
		dengdai(800);
		assertTrue(ShadowToast.showedCustomToast("收藏成功", R.id.tvTitleToast));
		assertEquals(R.drawable.shoucang, tubiao(R.id.zufangshoucanganniu));

		// 其他租房：第一行北京路小区出租
		assertEquals("4", wenben(R.id.qitazufangshuliang));
		ViewGroup qita = zhao(R.id.qitazufangbuju);
		dianji(qita.getChildAt(0));
		dengdai(1500);
		assertEquals("北京路小区 3室2厅 精装修 出租", wenben(R.id.zufangbiaoti));
		assertEquals("3600", wenben(R.id.zufangzongjia));
		// The other rental is not a favourite, so its icon is the unfilled drawable even though
		// the user is logged in.
		assertEquals(R.drawable.weishoucang, tubiao(R.id.zufangshoucanganniu));
	}
}
