/*
 * Tests map search. yidong moves the camera and waits, and dianbiaozhu finds and taps the cluster
 * marker that holds a given listing id and checks the header count. The first test moves from the
 * home map across new and second-hand homes and their details, then a nearby bank search and a tap
 * with the network down. The second opens the map from the rental and new-home lists.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 地图找房（首页入口 Dituzhaofangpianduan）和列表页的地图（Ditupianduan）：聚合标注、标注的房源、详情、周边 */
public class DituTest extends Fangyuanjichu {

	/** 拖动地图到 (weidu, jingdu)，缩放到 zoom */
	private AMap yidong(double weidu, double jingdu, float zoom) {
		// The camera jumps with no animation; the half-second wait lets the markers refresh before
		// callers read them.
		AMap m = ditu();
		m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(weidu, jingdu), zoom));
		dengdai(500);
		return m;
	}

	/** 标注里有这个房源 id 的那个聚合标注，点它 */
	private void dianbiaozhu(AMap m, String id, int taoshu) {
		Marker zhao = null;
		// Every marker is scanned and the last match wins; matching the id plus a comma keeps 3072
		// from matching 30720.
		for (Marker mk : m.getMarkers()) {
			Object o = mk.getObject();
			if (o instanceof Biaozhixuanxiang && ((Biaozhixuanxiang) o).id.contains(id + ",")) {
				zhao = mk;
			}
		}
		assertNotNull("地图上没有 " + id, zhao);
		m.dianjiMarker(zhao);
		// The header count must equal taoshu, the number of listings in the tapped marker.
		assertTrue(dengdaowenben("在售" + taoshu + "套房源"));
		dengdai(500);
	}

	@Test
	public void dituzhaofang() {
		shouye("地图找房");
		// 新房（默认）：天河的两个楼盘挨得近，聚成一个
		AMap m = yidong(23.129, 113.26, 14);
		dianbiaozhu(m, "3072", 2);
		// The cluster holds both nearby projects, so the list under the map has two rows.
		assertEquals(2, hangshu(R.id.dituliebiao));
		dianji("天河云著");
		assertTrue(dengdaowenben("楼盘详情"));
		dengdai(1000);
		assertEquals("天河云著", wenben(R.id.xinfangbiaoti));
		huodong.onBackPressed();
		dengdai(800);
		// 二手房：先点凯旋华庭，再点番禺星河湾，列表只有后一个
		dianji(shitu(R.id.dituzhaofang_ershoufang));
		dengdai(1000);
		m = yidong(23.09, 113.214, 14);
		dianbiaozhu(m, "3020", 1);
		// Tapping a second marker replaces the list instead of adding to it, so only one row
		// remains.
		dianbiaozhu(m, "3033", 1);
		assertEquals(1, hangshu(R.id.dituliebiao));
		dianji("番禺星河湾 3室2厅 业主急售");
		assertTrue(dengdaowenben("二手房详情"));
		dengdai(1000);
		assertEquals("番禺星河湾 3室2厅 业主急售", wenben(R.id.ershoufangbiaoti));
		huodong.onBackPressed();
		dengdai(800);
		// 回到新房：列表换回楼盘
		dianji(shitu(R.id.dituzhaofang_xinfang));
		dengdai(1000);
		m = yidong(23.129, 113.26, 14);
		dianbiaozhu(m, "3080", 1);
		assertTrue(dengdaowenben("广州市海珠区大道122号"));
		assertTrue(zhaowenben("番禺星河湾 3室2厅 业主急售").isEmpty());
		// 周边：银行
		dianji("银行");
		dengdai(500);
		// After choosing 银行 the first marker is the nearby bank, not a listing.
		assertEquals("建设银行南岸路支行", m.getMarkers().get(0).getTitle());
		// 断网时点标注：地图页自己的提示
		m = yidong(23.129, 113.26, 14);
		// The network is cut just before the tap, so the check is for the map page's own
		// no-network toast.
		duanwang();
		m.dianjiMarker(m.getMarkers().get(0));
		dengdai(1000);
		assertTrue(ShadowToast.showedCustomToast("没有网络", R.id.tvTitleToast));
	}

	@Test
	public void liebiaoditu() {
		shouye("租房");
		assertTrue(dengdaowenben("1800元"));
		dianji(shitu(R.id.dingweianniu));
		assertEquals("租房", wenben(R.id.ditubiaoti));
		// 缩小看全城：北京路小区一带 4 套聚成一个；再点凯旋华庭，列表只剩它
		AMap m = yidong(23.13, 113.26, 12);
		dianbiaozhu(m, "3036", 4);
		assertEquals(4, hangshu(R.id.dituliebiao));
		dianbiaozhu(m, "3034", 1);
		assertEquals(1, hangshu(R.id.dituliebiao));
		dianji("凯旋华庭 2室1厅 南北通透 出租");
		assertTrue(dengdaowenben("租房详情"));
		dengdai(1000);
		assertEquals("凯旋华庭 2室1厅 南北通透 出租", wenben(R.id.zufangbiaoti));
		// Three back presses close the detail, the map and the rental list so that shouye can open
		// 新房 from home.
		huodong.onBackPressed();
		dengdai(800);
		huodong.onBackPressed();
		dengdai(800);
		huodong.onBackPressed();
		dengdai(800);
		// 新房列表的地图：点楼盘打开新房详情
		shouye("新房");
		assertTrue(dengdaowenben("珠江壹号公馆"));
		dianji(shitu(R.id.xinfangdingweianniu));
		assertEquals("新房", wenben(R.id.ditubiaoti));
		m = yidong(23.129, 113.26, 14);
		dianbiaozhu(m, "3104", 1);
		dianji("越秀星汇广场");
		assertTrue(dengdaowenben("楼盘详情"));
		dengdai(1000);
		assertEquals("越秀星汇广场", wenben(R.id.xinfangbiaoti));
	}
}
