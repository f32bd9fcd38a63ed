/*
 * Drives the new-home detail screen end to end from the home tab under Robolectric. The first test
 * checks the seeded listing's fields and the picture viewer. It then checks the layout, adviser
 * and review sub-pages, the map with category search, and the link to a related listing. The
 * second test covers login-gated reviews and favourites. Both tests run on helpers inherited from
 * Xiangqingjichu and pause with dengdai after each action that loads data before reading the
 * screen. The private biaoti helper turns the AMap markers into one string so map assertions
 * compare a single value.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 新房详情：首页 新房 → 列表 → 点一行 */
public class XinfangxiangqingTest extends Xiangqingjichu {

	@Test
	public void xinfangxiangqing() {
		shouye("新房");
		dianji("珠江壹号公馆");
		// Pause after opening the row so the detail data has arrived before the text fields are
		// read.
		dengdai(1500);
		assertEquals("42000元/㎡", wenben(R.id.xinfangjiage));
		assertEquals("住宅", wenben(R.id.xinfangleixing));
		assertEquals("广州市天河区大道100号", wenben(R.id.xinfangweizhi));
		assertEquals("珠江物业管理有限公司", wenben(R.id.zuizaojiaofang));
		assertEquals("咨询售楼处:400-800-0001", wenben(R.id.zixunshoulouchu));
		// Three children under huxingfu and two under xiaoshouguwenfu; the second test checks
		// these same counts after a reload, so duplicated rows would show up there.
		assertEquals(3, ((ViewGroup) zhao(R.id.huxingfu)).getChildCount());
		assertEquals(2, ((ViewGroup) zhao(R.id.xiaoshouguwenfu)).getChildCount());

		// 看图：先是详情的 7 张，再接上服务器的分组图片
		dianji(dangqianye((ViewPager) zhao(R.id.xinfangyemian)));
		dengdai(800);
		// 1/14 means the viewer opens on the first of 14 images: the 7 detail pictures plus 7
		// grouped pictures appended after them.
		assertEquals("1/14", wenben(R.id.kantubujubiaoti));
		assertTrue(you("样板间"));
		dianji(zhao(R.id.kantubujufanhuianniu));

		dianji(zhao(R.id.huxingjieshao));
		assertTrue(dengdaowenben("户型数量:3"));
		assertTrue(you("B户型 3室2厅2卫"));
		dianji(zhao(R.id.huxiejieshaofanhuianniu));
		dianji(zhao(R.id.xiaoshouguwen));
		assertTrue(dengdaowenben("销售顾问人数:2"));
		assertTrue(you("林先生"));
		dianji(zhao(R.id.xiaoshouguwenfanhuianniu));
		dianji(zhao(R.id.loupandianping));
		assertTrue(dengdaowenben("评论数量:2"));
		assertTrue(you("户型方正，得房率高"));
		dianji(zhao(R.id.pinglunfanhuianniu));

		// 位置及周边：分类搜索在地图上标出附近的点，楼盘的标记还在
		dianji(zhao(R.id.ma1));
		dengdai(800);
		AMap ditu = pianduan(SupportMapFragment.class).getMap();
		dianji("银行");
		// The listing's own marker stays while each category search swaps the nearby markers. Bank
		// gives three titles, and the subway search then leaves only the station and the listing,
		// so the bank markers were removed.
		assertEquals("[中山五路自动提款机, 工商银行越秀支行, 珠江壹号公馆]", biaoti(ditu));
		dianji("地铁");
		assertEquals("[公园前地铁站, 珠江壹号公馆]", biaoti(ditu));
		dianji(zhao(R.id.ditufanhuianniu));

		// 感兴趣的楼盘：第一个是天河云著
		ViewGroup ganxingqu = zhao(R.id.xinfangganxingqudezufangbuju);
		// The first child of the interested-listings layout opens another detail; the 1500 ms wait
		// lets its title and price replace the previous ones.
		dianji(ganxingqu.getChildAt(0));
		dengdai(1500);
		assertEquals("天河云著", wenben(R.id.xinfangbiaoti));
		assertEquals("38000元/㎡", wenben(R.id.xinfangjiage));
	}

	/** 点评：要先登录；少于 15 个字有提示；发表后详情和点评页都列出它；收藏可以取消 */
	@Test
	public void dianpinghoukandedao() {
		shouye("新房");
		dianji("珠江壹号公馆");
		dengdai(1500);
		dianji(zhao(R.id.lijidianping));
		// While logged out, the review button asks the user to log in first.
		assertTrue(dengdaowenben("还未登录,现在去登录吗?"));
		dianji("确定");
		dengdai(800);
		denglu();
		// 种子里张三收藏了这个楼盘
		assertEquals(R.drawable.shoucang, tubiao(R.id.xinfangshoucanganniu));
		// Clicking the filled icon removes the favourite. A custom toast appears in tvTitleToast
		// and the icon switches to weishoucang.
		dianji(zhao(R.id.xinfangshoucanganniu));
		dengdai(800);
		assertTrue(ShadowToast.showedCustomToast("已取消收藏", R.id.tvTitleToast));
		assertEquals(R.drawable.weishoucang, tubiao(R.id.xinfangshoucanganniu));

		dianji(zhao(R.id.lijidianping));
		((RatingBar) zhao(R.id.jiage)).setRating(4);
		((RatingBar) zhao(R.id.huanjing)).setRating(4.5f);
		// With jiage at 4 and huanjing at 4.5, the score view reads 1.70, shown with two decimal
		// places.
		assertEquals("1.70", wenben(R.id.fenshu));
		shuru(R.id.fabiaoneirong, "位置不错");
		dianji(zhao(R.id.fabiao));
		// Four characters are under the 15-character minimum, so publishing is refused; the next
		// text has 21 characters and passes.
		assertTrue(ShadowToast.showedCustomToast("请至少输入15个字", R.id.tvTitleToast));
		shuru(R.id.fabiaoneirong, "小区环境很好，绿化率高，物业服务也很周到。");
		dianji(zhao(R.id.fabiao));
		dengdai(1500);
		assertTrue(ShadowToast.showedCustomToast("评论成功", R.id.tvTitleToast));
		ViewGroup pinglun = zhao(R.id.pinglunfu);
		// The new review is inserted as the first child, raising the count from the two shown
		// before to three.
		assertEquals(3, pinglun.getChildCount());
		assertEquals("小区环境很好，绿化率高，物业服务也很周到。",
				((TextView) pinglun.getChildAt(0).findViewById(R.id.dianpingxiaoxi)).getText().toString());
		assertEquals("张三", ((TextView) pinglun.getChildAt(0).findViewById(R.id.dianpingyonghumingcheng)).getText().toString());
		// 重新载入没有让其他部分重复
		assertEquals(2, ((ViewGroup) zhao(R.id.xiaoshouguwenfu)).getChildCount());
		assertEquals(3, ((ViewGroup) zhao(R.id.huxingfu)).getChildCount());
		dianji(zhao(R.id.loupandianping));
		assertTrue(dengdaowenben("评论数量:3"));
		// 点评页的这一行写着作者
		List<TextView> neirong = zhaowenben("小区环境很好");
		// Several TextViews can contain the text, so the last match is taken and its ancestors are
		// climbed until one holds the author-name view, which identifies the row.
		View hang = neirong.get(neirong.size() - 1);
		while (hang.findViewById(R.id.dianpingyonghumingcheng) == null) {
			hang = (View) hang.getParent();
		}
		assertEquals("张三", ((TextView) hang.findViewById(R.id.dianpingyonghumingcheng)).getText().toString());
	}

	private String biaoti(AMap ditu) {
		// Waits 300 ms so markers added by the preceding search are on the map. List.toString then
		// gives the bracketed, comma-separated form the assertions compare against.
		dengdai(300);
		List<String> l = new ArrayList<String>();
		for (Marker m : ditu.getMarkers()) {
			l.add(m.getTitle());
		}
		return l.toString();
	}
}
