/*
 * Tests the broker company flow reached from 我的 → 合同下载. The first test searches the company list,
 * opens 广信房产's shop page, then its introduction and its brokers. The second test adds nine copies
 * of a company row and a broker row, then checks that the short last page of each list is shown
 * after loading more.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.example.listviewdemo.widget.XListView;

import org.junit.Test;

/** 经纪公司：我的 → 合同下载 → 列表/搜索 → 店铺主页 → 公司介绍、经纪人 */
public class JingjigongsiTest extends Jingjiceshi {

	@Test
	public void jingjigongsi() throws Exception {
		wode();
		dianji(huodong.findViewById(R.id.hetongxiazai));
		dengdai(2000);
		assertTrue(dengdaowenben("越秀置业"));
		assertTrue(dengdaowenben("海珠安居"));
		// The current fragment is cast so its search field can be typed into.
		Jingjigongsipianduan liebiao = (Jingjigongsipianduan) huodong.dangqianpianduan;
		// 搜不到时是代码自己的提示；搜得到时只剩那一家
		daizi(liebiao.liebiaoshurukuang, "万科");
		assertTrue(dengdaowenben("没有\"万科\"的搜索结果"));
		// The field is cleared between searches because daizi appends to the existing text.
		liebiao.liebiaoshurukuang.setText("");
		daizi(liebiao.liebiaoshurukuang, "广信");
		assertTrue(zhaowenben("越秀置业").isEmpty());
		dianji("广信房产");
		dengdai(2000);
		assertTrue(dengdaowenben("急售（6）"));
		// The shop page must hold 3 child views in its viewGroup.
		assertEquals(3, ((ViewGroup) zai(R.id.viewGroup)).getChildCount());
		dian(R.id.gongsimingcheng);
		assertTrue(dengdaowenben("020-88883001"));
		assertTrue(dengdaowenben("天河区体育西路100号"));
		huodong.onBackPressed();
		dengdai(800);
		dian(R.id.fangpananniu);
		assertTrue(dengdaowenben("联系电话：13800000002"));
		assertTrue(dengdaowenben("陈强"));
	}

	/** 第一页满 10 行时，滑到底载入的最后一页（不足 10 行）要显示出来：公司列表和公司的经纪人 */
	@Test
	public void zuihouyiye() throws Exception {
		// With the original rows, the nine copies fill a first page of 10 and leave the rest for a
		// second page.
		fuzhi("gongsi", 0, 9, "company_id", "company_name", "测试公司");
		fuzhi("jingjiren", 0, 9, "broker_id", "broker_realname", "测试经纪人");
		wode();
		dianji(huodong.findViewById(R.id.hetongxiazai));
		dengdai(2000);
		XListView l = (XListView) zai(R.id.loushizixunliebiao);
		daodi(l);
		assertTrue(dengdaowenben("测试公司7"));
		// The first page ends at 测试公司7, so 测试公司8 must not be on screen before more rows are
		// loaded.
		assertTrue(zhaowenben("测试公司8").isEmpty());
		l.jiazaigengduo();
		dengdai(1500);
		daodi(l);
		assertTrue(dengdaowenben("测试公司9"));
		assertTrue(dengdaowenben("已没有更多数据"));
		// zhaowenben skips rows scrolled off screen, so the list is scrolled back to the top
		// before 广信房产 is tapped.
		l.setSelection(0);
		dengdai(300);
		dianji("广信房产");
		dengdai(2000);
		dian(R.id.fangpananniu);
		dengdai(2000);
		// The broker list is a new fragment with the same list id, so the view is looked up again
		// instead of reusing the old one.
		l = (XListView) zai(R.id.loushizixunliebiao);
		daodi(l);
		assertTrue(zhaowenben("测试经纪人8").isEmpty());
		l.jiazaigengduo();
		dengdai(1500);
		daodi(l);
		assertTrue(dengdaowenben("测试经纪人9"));
		assertTrue(dengdaowenben("已没有更多数据"));
	}
}
