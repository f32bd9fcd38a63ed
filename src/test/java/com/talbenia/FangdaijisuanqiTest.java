/*
 * Checks the mortgage calculator against closed-form results worked out in the test. yuegong gives
 * the equal-installment payment and benjinlixi the equal-principal total interest. Helpers read
 * and drive the calculator's three pages through jsq.mImageViews, with index 0 for provident fund,
 * 1 for commercial and 2 for combined. hang reads the repayment table, where each year is a header
 * row followed by 12 month rows. The tests also cover term-dependent base rates, discounted rates,
 * the rate table and the tax calculator.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.listviewdemo.widget.XListView;

import java.text.DecimalFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 房贷计算器（首页 房贷计算器）：公积金、商业、组合贷款，还款详情，利率表，税费计算 */
public class FangdaijisuanqiTest extends Xiangqingjichu {
	/**
	 * Two decimals, to match the calculator's display; DecimalFormat rounds half-even by default.
	 */
	static final DecimalFormat DF = new DecimalFormat("0.00");

	/** 等额本息的月供：P·r·(1+r)^n / ((1+r)^n − 1) */
	static double yuegong(double benjin, double nianlilv, int yueshu) {
		// Example: 1,000,000 at 3.25% over 240 months gives r ≈ 0.0027083, and m is (1+r)^240.
		double r = nianlilv / 12, m = Math.pow(1 + r, yueshu);
		return benjin * r * m / (m - 1);
	}

	/** 等额本金的总利息：P·r·(n+1)/2 */
	static double benjinlixi(double benjin, double nianlilv, int yueshu) {
		// Example: 1,000,000 × 0.0325 / 12 × 241 / 2 ≈ 326,354.17.
		return benjin * nianlilv / 12 * (yueshu + 1) / 2;
	}

	/**
	 * Set at the start of each test, before w, dian, jine and xuan use it.
	 */
	Fangdaijisuanqipianduan jsq;

	String w(int ye, int id) {
		// ye selects the calculator page: 0 provident fund, 1 commercial, 2 combined.
		return ((TextView) jsq.mImageViews[ye].findViewById(id)).getText().toString();
	}

	void dian(int ye, int id) {
		dianji(jsq.mImageViews[ye].findViewById(id));
	}

	void jine(int ye, int id, String wanyuan) {
		((EditText) jsq.mImageViews[ye].findViewById(id)).setText(wanyuan);
		// The short wait lets the result views update after the amount changes.
		dengdai(100);
	}

	/** 在贷款年限（或利率）对话框里选一项 */
	void xuan(int ye, int id, String xiang) {
		dian(ye, id);
		gundaodianji(xiang);
	}

	@Test
	public void fangdaijisuanqi() {
		shouye("房贷计算器");
		jsq = pianduan(Fangdaijisuanqipianduan.class);
		// 没填金额或填 0 时不能开始计算
		assertFalse(jsq.mImageViews[0].findViewById(R.id.kaishijisuan).isEnabled());
		jine(0, R.id.qingshurudaikuanjine, "0");
		assertFalse(jsq.mImageViews[0].findViewById(R.id.kaishijisuan).isEnabled());

		// 公积金 100 万 20 年，基准 3.25%
		jine(0, R.id.qingshurudaikuanjine, "100");
		assertTrue(jsq.mImageViews[0].findViewById(R.id.kaishijisuan).isEnabled());
		double m = yuegong(1000000, 0.0325, 240);
		assertEquals(DF.format(m), w(0, R.id.gongjijinyuegongcankao));
		assertEquals(DF.format(m * 240 - 1000000), w(0, R.id.gongjijinzhifulixi));
		assertEquals(DF.format(m * 240), w(0, R.id.gongjijinhuankuanzonge));
		dian(0, R.id.dengebenjin);
		// Equal principal, month one: 1,000,000 / 240 = 4166.67 principal plus 2708.33 interest
		// gives 6875.00.
		assertEquals("6875.00", w(0, R.id.gongjijinyuegongcankao));
		assertEquals(DF.format(benjinlixi(1000000, 0.0325, 240)), w(0, R.id.gongjijinzhifulixi));
		assertEquals("首月月供参考(元/月)", w(0, R.id.gongjijinyuegongcankaoshitu));

		// 还款详情：第 1 月和第 240 月
		dian(0, R.id.kaishijisuan);
		dengdai(500);
		XListView biao = zhao(R.id.huankuanxiangqingliebiao);
		assertEquals("第1年", hang(biao, 0)[0]);
		assertEquals("[第1月, 2708.33, 4166.67, 6875.00]", java.util.Arrays.toString(hang(biao, 1)));
		// Row 259 = 19 × 13 + 12 is month 12 of year 20, the last month. The 4166.67 left earns
		// 4166.67 × 0.0325 / 12 = 11.28 in interest, so the payment is 4177.95.
		assertEquals("[第12月, 11.28, 4166.67, 4177.95]", java.util.Arrays.toString(hang(biao, 259)));
		// 换成等额本息：每月一样多，第 1 月的利息是整笔本金一个月的利息
		dianji(zhao(R.id.dengebenxi));
		// Columns are period, interest, principal and payment. Month-one principal is
		// P·r/((1+r)^n−1), which is the payment less 2708.33 of interest.
		assertEquals("[第1月, 2708.33, " + DF.format(1000000 * (0.0325 / 12) / (Math.pow(1 + 0.0325 / 12, 240) - 1)) + ", " + DF.format(m) + "]", java.util.Arrays.toString(hang(biao, 1)));
		assertEquals(DF.format(m), hang(biao, 259)[3]);
		dianji(zhao(R.id.huankuanxiangqingfanhuianniu));

		// 商业贷款：20 年基准 4.90%，打 8.5 折
		dianji(zhao(R.id.shangyedaikuan));
		assertEquals("4.90%", w(1, R.id.shangyedaikuanlilv));
		jine(1, R.id.qingshurudaikuanjine, "100");
		assertEquals(DF.format(yuegong(1000000, 0.049, 240)), w(1, R.id.shangyedaikuanyuegongcankao));
		xuan(1, R.id.daikuanlilv, "8.5折利率");
		// 4.90% × 0.85 = 4.165%, shown rounded as 4.17%.
		assertEquals("4.17%", w(1, R.id.shangyedaikuanlilv));
		assertEquals(DF.format(yuegong(1000000, 0.049 * 0.85, 240)), w(1, R.id.shangyedaikuanyuegongcankao));

		dian(1, R.id.chakanlilvbiao);
		assertTrue(dengdaowenben("利率表"));
		assertTrue(you("2至5年"));
		assertTrue(you("4.75%"));
		dianji(zhao(R.id.lilvbiaofanhui));

		// 税费计算：没填总价先提示
		dianji("税费计算");
		dianji(zhao(R.id.shuifeijisuananniu));
		assertTrue(ShadowToast.showedCustomToast("请输入房屋总价", R.id.tvTitleToast));
		shuru(R.id.shuifeifangjia, "300");
		shuru(R.id.shuifeimianji, "80");
		dianji(zhao(R.id.shuifeijisuananniu));
		// 3,000,000 × 1% = 30000 at 80 ㎡ and 1.5% = 45000 at 100 ㎡. 1500 is 0.05% of the price and
		// 240 is 80 × 3; the total is 30000 + 1500 + 240 + 80 = 31820.
		assertEquals("30000.00元", wenben(R.id.shuifeiqishui));
		assertEquals("1500.00元", wenben(R.id.shuifeiyinhuashui));
		assertEquals("240.00元", wenben(R.id.shuifeijiaoyifei));
		assertEquals("31820.00元", wenben(R.id.shuifeiheji));
		shuru(R.id.shuifeimianji, "100");
		dianji(zhao(R.id.shuifeijisuananniu));
		assertEquals("45000.00元", wenben(R.id.shuifeiqishui));
	}

	/** 两种还款方式的总利息随所选年限和该年限的基准利率变（不止 5 年） */
	@Test
	public void nianxianhelilv() {
		shouye("房贷计算器");
		jsq = pianduan(Fangdaijisuanqipianduan.class);
		jine(0, R.id.qingshurudaikuanjine, "50");
		xuan(0, R.id.daikuannianxian, "10年(120期)");
		assertEquals(DF.format(yuegong(500000, 0.0325, 120) * 120 - 500000), w(0, R.id.gongjijinzhifulixi));
		dian(0, R.id.dengebenjin);
		assertEquals(DF.format(benjinlixi(500000, 0.0325, 120)), w(0, R.id.gongjijinzhifulixi));
		xuan(0, R.id.daikuannianxian, "5年(60期)");
		// The 5-year provident fund base rate is 2.75%, not the 3.25% used for longer terms.
		assertEquals("基准利率 (2.75%)", w(0, R.id.lilv));
		assertEquals(DF.format(benjinlixi(500000, 0.0275, 60)), w(0, R.id.gongjijinzhifulixi));

		dianji(zhao(R.id.shangyedaikuan));
		jine(1, R.id.qingshurudaikuanjine, "80");
		xuan(1, R.id.daikuannianxian, "30年(360期)");
		assertEquals(DF.format(yuegong(800000, 0.049, 360) * 360 - 800000), w(1, R.id.shangyedaikuanzhifulixi));
		dian(1, R.id.dengebenjin);
		assertEquals(DF.format(benjinlixi(800000, 0.049, 360)), w(1, R.id.shangyedaikuanzhifulixi));
		assertEquals(DF.format(800000 + benjinlixi(800000, 0.049, 360)), w(1, R.id.shangyedaikuanhuankuanzonge));
		xuan(1, R.id.daikuannianxian, "1年(12期)");
		assertEquals("4.35%", w(1, R.id.shangyedaikuanlilv));
		assertEquals(DF.format(benjinlixi(800000, 0.0435, 12)), w(1, R.id.shangyedaikuanzhifulixi));
		xuan(1, R.id.daikuannianxian, "3年(36期)");
		assertEquals("4.75%", w(1, R.id.shangyedaikuanlilv));
	}

	/** 组合贷款：两部分各按自己的年限和利率相加；还款详情逐月的利息加起来等于总利息 */
	@Test
	public void zuhedaikuan() {
		shouye("房贷计算器");
		jsq = pianduan(Fangdaijisuanqipianduan.class);
		dianji(zhao(R.id.zuhedaikuan));
		assertFalse(jsq.mImageViews[2].findViewById(R.id.kaishijisuan).isEnabled());
		jine(2, R.id.zuhedaikuan_qingshurushangyedaikuanjine, "60");
		jine(2, R.id.zuhedaikuan_qingshurugongjijindaikuanjine, "40");
		xuan(2, R.id.zuhedaikuanshangyedaikuannianxian, "30年(360期)");
		xuan(2, R.id.zuhedaikuangongjijindaikuannianxian, "15年(180期)");
		double m1 = yuegong(600000, 0.049, 360), m2 = yuegong(400000, 0.0325, 180);
		assertEquals(DF.format(m1 + m2), w(2, R.id.zuhedaikuanyuegongcankao));
		assertEquals(DF.format(m1 * 360 - 600000 + m2 * 180 - 400000), w(2, R.id.zuhedaikuanzhifulixi));
		dian(2, R.id.zuhedaikuan_dengebenjin);
		double lixi = benjinlixi(600000, 0.049, 360) + benjinlixi(400000, 0.0325, 180);
		assertEquals(DF.format(lixi), w(2, R.id.zuhedaikuanzhifulixi));

		dian(2, R.id.kaishijisuan);
		dengdai(500);
		XListView biao = zhao(R.id.huankuanxiangqingliebiao);
		// 30 年 = 30 个年头 + 360 个月；第 181 月起只剩商业贷款
		ListAdapter a = biao.getAdapter();
		// The count includes the XListView header and footer, hence minus 2. 30 year headers plus
		// 360 months make 390.
		assertEquals(390, a.getCount() - 2);
		double heji = 0;
		for (int i = 0; i < 390; i++) {
			// Rows where i % 13 == 0 are year headers; for month rows, column 1 is the interest.
			if (i % 13 != 0) {
				heji += Double.parseDouble(hang(biao, i)[1]);
			}
		}
		// A 2-yuan tolerance covers rounding across 360 two-decimal amounts.
		assertEquals(lixi, heji, 2);
		// Row 15 × 13 + 1 is month 181, after the 180-month provident part has ended. The 300,000
		// of commercial principal left earns 1225.00, and adding 1666.67 principal gives 2891.67.
		assertEquals("[第1月, 1225.00, 1666.67, 2891.67]", java.util.Arrays.toString(hang(biao, 15 * 13 + 1)));
	}

	/** 还款详情第 weizhi 行显示的文字（列表的第 0 行是 XListView 的页头） */
	private String[] hang(XListView biao, int weizhi) {
		// Adapter position weizhi + 1 skips the list header; header rows have only the year text.
		View v = biao.getAdapter().getView(weizhi + 1, null, biao);
		if (weizhi % 13 == 0) {
			return new String[] {((TextView) v.findViewById(R.id.friends_list_header_text)).getText().toString()};
		}
		return new String[] {((TextView) v.findViewById(R.id.qixian)).getText().toString(),
				((TextView) v.findViewById(R.id.gongjijinlilv)).getText().toString(),
				((TextView) v.findViewById(R.id.shangyelilv)).getText().toString(),
				((TextView) v.findViewById(R.id.shengyu)).getText().toString()};
	}
}
