/*
 * Tests the agent's new-home agency screens. After an agent login, one test opens a project and
 * its floor plans. It then submits a client report through the room-count and city pickers and
 * finds the report under customers with a masked phone. The other test seeds extra projects and
 * reports so that paging and search run through to their ends.
 */
package com.talbenia;

import static org.junit.Assert.assertTrue;

import com.example.listviewdemo.widget.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 代理新房：我的 → 代理新房 → 项目详情（户型）→ 报备客户 → 我的客户 → 报备详情 */
public class DailixinfangTest extends Jingjiceshi {

	@Test
	public void baobeikehu() throws Exception {
		jingjirendenglu();
		dianji(huodong.findViewById(R.id.dailixinfang));
		assertTrue(dengdaowenben("珠江壹号公馆"));
		dianji("天河云著");
		assertTrue(dengdaowenben("天河置业集团"));
		dian(R.id.huxingjieshao);
		assertTrue(dengdaowenben("户型数量:3"));
		assertTrue(dengdaowenben("B户型 3室2厅2卫"));
		huodong.onBackPressed();
		dengdai(800);
		dian(R.id.baobeianniu);
		dengdai(800);
		dian(R.id.lijishenqing);
		// With no room count chosen, the report must be stopped by this toast before any other
		// field is checked.
		assertTrue(ShadowToast.showedCustomToast("请选择居室数量", R.id.tvTitleToast));
		dian(R.id.jushishuliang);
		dianji("二居");
		// The city picker goes province, then city, then 不限 for the district.
		dian(R.id.suozaichengshi);
		dengdai(1000);
		dianji("广东省");
		dianji("广州市");
		dianji("不限");
		dengdai(800);
		shuru(R.id.lianxiren, "赵六");
		shuru(R.id.shoujihaoma, "13712345678");
		shuru(R.id.xiangxidizhi, "天河路1号");
		tijiao(zai(R.id.lijishenqing));
		assertTrue(dengdaowenben("提交成功"));
		dengdai(2500);
		huodong.onBackPressed();
		dengdai(800);
		dian(R.id.kehu);
		assertTrue(dengdaowenben("客户:赵六"));
		dianji("客户:赵六");
		// The report detail hides the middle four phone digits.
		assertTrue(dengdaowenben("137****5678"));
		assertTrue(dengdaowenben("报备成功，请带客户看房"));
		// The project name shows on the report detail at least twice.
		assertTrue(zhaowenben("天河云著").size() >= 2);
	}

	/** 项目列表的搜索和最后一页；我的客户的最后一页 */
	@Test
	public void liebiao() throws Exception {
		// Seed rows are added before login so the lists load them on their first fetch.
		fuzhi("loupan", 0, 3, "report_id", "building_name", "测试楼盘");
		int t = 1000;
		for (JSONObject r : fuzhi("baobei", 0, 9, "attend_id", "attend_user", "测试客户")) {
			// Each seeded report gets its own increasing attend_time, starting at 1000.
			r.put("attend_time", t++);
		}
		jingjirendenglu();
		dianji(huodong.findViewById(R.id.dailixinfang));
		dengdai(2000);
		Dailixinfangpianduan p = (Dailixinfangpianduan) huodong.dangqianpianduan;
		XListView l = (XListView) zai(R.id.loushizixunliebiao);
		// jiazaigengduo asks the list for the next page; the list must then reach its 已没有更多数据 end
		// marker.
		l.jiazaigengduo();
		dengdai(1500);
		daodi(l);
		assertTrue(dengdaowenben("测试楼盘3"));
		assertTrue(dengdaowenben("已没有更多数据"));
		// Scrolls back to the top so the search box on the fragment is used from the start of the
		// list.
		l.setSelection(0);
		dengdai(300);
		daizi(p.liebiaoshurukuang, "天河");
		assertTrue(dengdaowenben("天河云著"));
		assertTrue(zhaowenben("珠江壹号公馆").isEmpty());
		// The box is cleared first so the second query is only 万科, which has no match.
		p.liebiaoshurukuang.setText("");
		daizi(p.liebiaoshurukuang, "万科");
		assertTrue(dengdaowenben("没有\"万科\"的搜索结果"));
		dian(R.id.kehu);
		dengdai(2000);
		// The list is looked up again after switching to the customers tab, not reused from the
		// projects tab.
		l = (XListView) zai(R.id.loushizixunliebiao);
		l.jiazaigengduo();
		dengdai(1500);
		daodi(l);
		assertTrue(dengdaowenben("客户:测试客户1"));
		assertTrue(dengdaowenben("已没有更多数据"));
	}
}
