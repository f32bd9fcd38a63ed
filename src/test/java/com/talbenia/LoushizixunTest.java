/*
 * Walks through the news section: open it from the home page, page through the list with
 * jiazaigengduo, then open an article and move between articles. The list checks count adapter
 * rows, and the article checks read the title and body by id.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.example.listviewdemo.widget.XListView;

import org.junit.Test;

/** 楼市资讯：首页 楼市资讯 → 列表（每页 10 条）→ 文章 → 上一篇 / 下一篇 */
public class LoushizixunTest extends Xiangqingjichu {

	@Test
	public void loushizixun() {
		shouye("楼市资讯");
		assertTrue(dengdaowenben("广州楼市五月成交回暖"));
		assertTrue(you("天河区新盘集中入市"));
		XListView liebiao = zhao(R.id.loushizixunliebiao);
		// 表头一行 + 10 条
		assertEquals(11, liebiao.getAdapter().getCount() - 2);
		liebiao.jiazaigengduo();
		dengdai(1000);
		// The second page adds three rows: 14 less the one header row leaves 13 articles, fewer
		// than two full pages, so no third page is expected.
		assertEquals(14, liebiao.getAdapter().getCount() - 2);
		liebiao.jiazaigengduo();
		dengdai(1000);
		// A third load adds nothing; the count stays at 14.
		assertEquals(14, liebiao.getAdapter().getCount() - 2);
		// The footer is the adapter's last position; its first child holds the end-of-list text.
		ViewGroup yejiao = (ViewGroup) liebiao.getAdapter().getView(liebiao.getAdapter().getCount() - 1, null, liebiao);
		assertEquals("已没有更多数据", ((TextView) yejiao.getChildAt(0)).getText().toString());

		// 最新的一篇没有上一篇
		dianji("广州楼市五月成交回暖");
		dengdai(800);
		assertEquals("广州楼市五月成交回暖", wenben(R.id.zixunxiangqingbiaoti));
		assertTrue(wenben(R.id.zixunxiangqingneirong).contains("市场信心逐步恢复"));
		assertFalse(you("上一篇"));
		dianji("下一篇");
		dengdai(800);
		assertEquals("天河区新盘集中入市", wenben(R.id.zixunxiangqingbiaoti));
		dianji("上一篇");
		dengdai(800);
		assertEquals("广州楼市五月成交回暖", wenben(R.id.zixunxiangqingbiaoti));
	}
}
