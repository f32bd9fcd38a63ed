/*
 * Filters the new-homes list by typed price range, price band, district, subway line, layout and
 * sale status, then opens details and the ranking page. Each change waits 1500 ms and is judged by
 * one project appearing and another disappearing from the list. The last checks cover a failed
 * request while offline and the end-of-list footer.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

/** 新房列表：条件、输入的价格区间、更多里的销售状态、关键字、翻页、详情、十大楼盘入口 */
public class XinfangliebiaoTest extends Fangyuanjichu {

	/** 输入价格区间再点确定 */
	private void jiagequjian(String zuixiao, String zuida) {
		// Opens the price panel, fills both bounds and confirms; an empty string leaves that bound
		// open.
		dianji(shitu(R.id.ershoufangjiageanniu));
		((EditText) shitu(R.id.zuixiaoshurukuang)).setText(zuixiao);
		((EditText) shitu(R.id.zuidashurukuang)).setText(zuida);
		dianji(shitu(R.id.jiagequedinganniu));
		dengdai(1500);
	}

	@Test
	public void xinfang() {
		shouye("新房");
		assertTrue(dengdaowenben("珠江壹号公馆"));
		assertTrue(dengdaowenben("42000元/㎡"));
		// 输入的区间 40000 以上：只剩 42000 和 45000 两个楼盘
		jiagequjian("40000", "");
		assertTrue(dengdaowenben("越秀星汇广场"));
		assertTrue(zhaowenben("天河云著").isEmpty());
		dianji("越秀星汇广场");
		assertTrue(dengdaowenben("楼盘详情"));
		dengdai(1000);
		assertEquals("越秀星汇广场", wenben(R.id.xinfangbiaoti));
		huodong.onBackPressed();
		dengdai(800);
		// A list topic opens the ranking page directly, as in ShidaloupanTest.
		dianji("刚需首选");
		assertTrue(dengdaowenben("十大楼盘"));
		assertTrue(dengdaowenben("番禺锦绣天地"));
		huodong.onBackPressed();
		dengdai(800);
		// 断网时换条件：列表页自己的提示
		duanwang();
		// Clearing both bounds while offline forces a new request, which must fail with the list
		// page's own message.
		jiagequjian("", "");
		assertTrue(dengdaowenben("没有网络"));
	}

	/** 更多 → 销售状态 售罄：只剩售罄的楼盘 */
	@Test
	public void xiaoshouzhuangtai() {
		shouye("新房");
		assertTrue(dengdaowenben("珠江壹号公馆"));
		dianji(shitu(R.id.ershoufanggengduoanniu));
		dianji("售罄");
		dianji(shitu(R.id.gengduoquedinganniu));
		dengdai(1500);
		assertTrue(dengdaowenben("越秀星汇广场"));
		assertTrue(dengdaowenben("海珠湾花园"));
		// The project that is still on sale must leave the list.
		assertTrue(zhaowenben("珠江壹号公馆").isEmpty());
	}

	@Test
	public void tiaojianhefanye() {
		shouye("新房");
		assertTrue(dengdaowenben("珠江壹号公馆"));
		// 价格档 2-4万：天河云著 38000 在，珠江壹号公馆 42000 不在；之后输入区间取代价格档
		dianji(shitu(R.id.ershoufangjiageanniu));
		dianji("2-4万元/㎡");
		dengdai(1500);
		assertTrue(dengdaowenben("天河云著"));
		assertTrue(zhaowenben("珠江壹号公馆").isEmpty());
		// The typed range 44000 to 50000 keeps the 45000 project and drops the 38000 one, so it
		// replaces the price band.
		jiagequjian("44000", "50000");
		assertTrue(dengdaowenben("越秀星汇广场"));
		assertTrue(zhaowenben("天河云著").isEmpty());
		// 区域和地铁互斥：越秀区 → 越秀星汇广场；换成 3号线 后区域不再算（3号线上的都在 44000 以下）
		jiagequjian("", "");
		dianji(shitu(R.id.ershoufangquyuanniu));
		dianji("越秀区");
		dengdai(1500);
		assertTrue(dengdaowenben("越秀星汇广场"));
		assertTrue(zhaowenben("珠江壹号公馆").isEmpty());
		dianji(shitu(R.id.ershoufangquyuanniu));
		dianji(shitu(R.id.ershoufangditie));
		dianji("3号线");
		dengdai(1500);
		assertTrue(dengdaowenben("天河云著"));
		// The district project is gone after picking the subway line, so the district no longer
		// applies.
		assertTrue(zhaowenben("越秀星汇广场").isEmpty());
		// 户型多选：别墅（番禺锦绣天地在 3号线）
		dianji(shitu(R.id.ershoufangfangxinganniu));
		dianji("别墅");
		dianji(shitu(R.id.fangxingquedinganniu));
		dengdai(1500);
		assertTrue(dengdaowenben("番禺锦绣天地"));
		assertTrue(zhaowenben("天河云著").isEmpty());
		// 不满一页（10 个）就到头：页脚说没有更多
		daodi(R.id.xinfangsousuoliebiao);
		assertTrue(dengdaowenben("已没有更多数据"));
	}
}
