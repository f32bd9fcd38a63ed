/*
 * Runs a mortgage calculator screen with three swipeable pages: a provident-fund loan, a
 * commercial loan and a combined loan that has one amount for each. Year and rate dialogs store
 * list indexes in shared fields. The gengxin* refresh methods turn those indexes into a year count
 * and an annual rate, rebuild the rate label lists sz1/sz2 and recompute total, interest and
 * monthly payment for either equal installments or equal principal. The single pages and the
 * combined page read and write the same year and rate fields, so a change on one page shows up on
 * another once a page switch calls gengxin. The calculate button packs the current page's inputs
 * into a Bundle for a detail fragment.
 */
package com.talbenia;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import ui.Lansexianduanzhishiqi;

/**
 * Builds its view tree once and keeps it in gen, so all state below lives as long as the fragment
 * object, not just one view lifecycle.
 */
public class Fangdaijisuanqipianduan extends Fragment {
	/**
	 * Pattern "0.00" gives two decimals and serves both percent labels (rate × 100) and money
	 * amounts.
	 */
	DecimalFormat df;
	/**
	 * Cached root view; onCreateView builds it only while this is null.
	 */
	View gen;

	private TextView shangyedaikuanlilvwenben2;
	private TextView shangyedaikuanhuankuanzonge2;
	private TextView shangyedaikuanzhifulixi2;
	private TextView shangyedaikuanyuegongcankaoshitu2;
	private TextView shangyedaikuanyuegongcankao2;
	private EditText shangyedaikuanqingxuanzequyu22;
	private EditText gongjijindaikuanqingxuanzequyu22;
	private RadioGroup zuhedaikuanhuankuanfangshi;
	private TextView shangyedaikuannianxian12;
	private TextView gongjijindaikuannianxian12;
	private TextView shangyedaikuanlilv121;
	private TextView gongjijindaikuanlilv12;
	private TextView gongjijindaikuan;
	private TextView shangyedaikuan;
	private TextView zuhedaikuan;
	private ViewPager bangninzhaofangyemian;
	/**
	 * The three page views, indexed by ViewPager position: 0 provident fund, 1 commercial, 2
	 * combined.
	 */
	View[] mImageViews;
	/**
	 * Page selected last; guanbibiaoji reads it to clear the old tab before onPageSelected
	 * overwrites it.
	 */
	protected int yemian;
	/**
	 * Host activity; the cast in onCreateView throws ClassCastException if the fragment is hosted
	 * by another activity type.
	 */
	Zhuhuodong huodong;
	private RadioGroup huankuanfangshi;
	private TextView gongjijinlilvwenben;
	private TextView gongjijinhuankuanzonge;
	private TextView gongjijinzhifulixi;
	private TextView gongjijinyuegongcankao;
	private TextView gongjijinyuegongcankaoshitu;
	private EditText qingxuanzequyu2;
	private TextView gongjijinnianxianwenben;
	private Resources res;
	private TextView gongjijinlilvwenben1;
	private RadioGroup shangyedaikuanhuankuanfangshi;
	private TextView shangyedaikuanhuankuanzonge;
	private TextView shangyedaikuanlilvwenben;
	private EditText shangyedaikuanqingxuanzequyu2;
	private TextView shangyedaikuanyuegongcankao;
	private TextView shangyedaikuanyuegongcankaoshitu;
	private TextView shangyedaikuanzhifulixi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Everything up to the closing brace runs once; on later calls the cached tree is reused,
		// so the year list is not filled twice and listeners are not added again.
		if (gen == null) {
			df = new DecimalFormat("0.00");
			gen = inflater.inflate(R.layout.fangdaijisuanqibuju, container,
					false);
			// The activity is read here and not in a field initializer because getActivity only
			// returns the host once the fragment is attached.
			huodong = (Zhuhuodong) getActivity();
			res = getResources();
			/**
			 * 初始化数组
			 */
			gongjijinnianxianshuzu.add("1年(" + 1 * 12 + "期)");
			// Entry i stands for i+1 years and (i+1)×12 periods, e.g. index 19 is "20年(240期)";
			// every year dialog and year label on all three pages uses this one 30-entry list.
			gongjijinnianxianshuzu.add("2年(" + 2 * 12 + "期)");
			gongjijinnianxianshuzu.add("3年(" + 3 * 12 + "期)");
			gongjijinnianxianshuzu.add("4年(" + 4 * 12 + "期)");
			gongjijinnianxianshuzu.add("5年(" + 5 * 12 + "期)");
			gongjijinnianxianshuzu.add("6年(" + 6 * 12 + "期)");
			gongjijinnianxianshuzu.add("7年(" + 7 * 12 + "期)");
			gongjijinnianxianshuzu.add("8年(" + 8 * 12 + "期)");
			gongjijinnianxianshuzu.add("9年(" + 9 * 12 + "期)");
			gongjijinnianxianshuzu.add("10年(" + 10 * 12 + "期)");
			gongjijinnianxianshuzu.add("11年(" + 11 * 12 + "期)");
			gongjijinnianxianshuzu.add("12年(" + 12 * 12 + "期)");
			gongjijinnianxianshuzu.add("13年(" + 13 * 12 + "期)");
			gongjijinnianxianshuzu.add("14年(" + 14 * 12 + "期)");
			gongjijinnianxianshuzu.add("15年(" + 15 * 12 + "期)");
			gongjijinnianxianshuzu.add("16年(" + 16 * 12 + "期)");
			gongjijinnianxianshuzu.add("17年(" + 17 * 12 + "期)");
			gongjijinnianxianshuzu.add("18年(" + 18 * 12 + "期)");
			gongjijinnianxianshuzu.add("19年(" + 19 * 12 + "期)");
			gongjijinnianxianshuzu.add("20年(" + 20 * 12 + "期)");
			gongjijinnianxianshuzu.add("21年(" + 21 * 12 + "期)");
			gongjijinnianxianshuzu.add("22年(" + 22 * 12 + "期)");
			gongjijinnianxianshuzu.add("23年(" + 23 * 12 + "期)");
			gongjijinnianxianshuzu.add("24年(" + 24 * 12 + "期)");
			gongjijinnianxianshuzu.add("25年(" + 25 * 12 + "期)");
			gongjijinnianxianshuzu.add("26年(" + 26 * 12 + "期)");
			gongjijinnianxianshuzu.add("27年(" + 27 * 12 + "期)");
			gongjijinnianxianshuzu.add("28年(" + 28 * 12 + "期)");
			gongjijinnianxianshuzu.add("29年(" + 29 * 12 + "期)");
			gongjijinnianxianshuzu.add("30年(" + 30 * 12 + "期)");

			gongjijindaikuan = (TextView) gen.findViewById(R.id.gongjijindaikuan);

			// Marks the first tab as selected to match page 0, which the ViewPager shows first
			// without calling onPageSelected.
			gongjijindaikuan.setSelected(true);
			gongjijindaikuan.setOnClickListener(anniujiantingqi);

			shangyedaikuan = (TextView) gen.findViewById(R.id.shangyedaikuan);
			shangyedaikuan.setOnClickListener(anniujiantingqi);

			zuhedaikuan = (TextView) gen.findViewById(R.id.zuhedaikuan);
			zuhedaikuan.setOnClickListener(anniujiantingqi);

			bangninzhaofangyemian = (ViewPager) gen
					.findViewById(R.id.fangdaijisuanqiyemian);
			final Lansexianduanzhishiqi xianduan = (Lansexianduanzhishiqi) gen
					.findViewById(R.id.fangdaijisuanqixianduan);
			// Three segments, one per page, so the indicator lines up with mImageViews.
			xianduan.shezhixianduanshu(3);
			mImageViews = new View[3];

			/**
			 * 初始化viewpager
			 */
			for (int i = 0; i < mImageViews.length; i++) {
				// Each case inflates one page without attaching it (false) and stores it at index
				// i; the adapter attaches it later.
				switch (i) {
				case 0: {
					View gongjijinView = LayoutInflater.from(huodong)
							.inflate(R.layout.fangdaijisuanqi_gongjijindaikuan,
									bangninzhaofangyemian, false);
					gongjijinlilvwenben = (TextView) gongjijinView
							.findViewById(R.id.gongjijinlilv);
					gongjijinhuankuanzonge = (TextView) gongjijinView
							.findViewById(R.id.gongjijinhuankuanzonge);
					gongjijinzhifulixi = (TextView) gongjijinView
							.findViewById(R.id.gongjijinzhifulixi);
					gongjijinyuegongcankao = (TextView) gongjijinView
							.findViewById(R.id.gongjijinyuegongcankao);
					gongjijinyuegongcankaoshitu = (TextView) gongjijinView
							.findViewById(R.id.gongjijinyuegongcankaoshitu);
					qingxuanzequyu2 = (EditText) gongjijinView
							.findViewById(R.id.qingshurudaikuanjine);
					qingxuanzequyu2
							.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
								}

								@Override
								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {
								}

								@Override
								public void afterTextChanged(Editable s) {
									// Runs after every edit of the fund amount, which is in units
									// of ten thousand.
									String wenben = s.toString();
									if ("".equals(wenben)) {
										kaishijisuan.setEnabled(false);
									} else {
										// A zero amount also disables calculate; any nonzero
										// number enables it.
										if (Double.valueOf(wenben) == 0) {
											kaishijisuan.setEnabled(false);
										} else {
											kaishijisuan.setEnabled(true);
										}
									}

									// Recomputes results with whichever repayment method is
									// checked, so the totals follow the typing.
									gengxinshuju(huankuanfangshi
											.getCheckedRadioButtonId());
								}
							});
					huankuanfangshi = (RadioGroup) gongjijinView
							.findViewById(R.id.huankuanfangshi);
					huankuanfangshi
							.setOnCheckedChangeListener(new OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(RadioGroup group,
										int checkedId) {
									// Switching repayment method recomputes with the new button id
									// right away.
									gengxinshuju(checkedId);
								}
							});
					gongjijinnianxianwenben = (TextView) gongjijinView
							.findViewById(R.id.nianxian);
					gongjijinlilvwenben1 = (TextView) gongjijinView
							.findViewById(R.id.lilv);
					gongjijinView.findViewById(R.id.daikuannianxian)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Shows the year list; the callback stores the chosen index
									// and refreshes the fund page, which recomputes the rate
									// because the base rate depends on the year band.
									huodong.xianshiduihuakuang2(
											gongjijinnianxianshuzu,
											new Zhuhuodong.Duihuakuangjiantingqi() {

										@Override
										public void huidiao(int id,
												String wenben) {
											gongjijinnianxianid = id;
											gengxingongjijinnianxian();
										}
									});
								}
							});
					gongjijinView.findViewById(R.id.daikuanlilv)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The list is rebuilt on each click so its percentages match
									// the base rate for the year count chosen at this moment.
									sz1.clear();
									double jichulilv = 0;
									// 根据公积金年限变动
									switch (gongjijinnianxian) {
									case 1:
									case 2:
									case 3:
									case 4:
									case 5: {
										jichulilv = 0.0275;
									}
										break;
									default: {
										jichulilv = 0.0325;
									}
										break;
									}
									// Entry order matters: index k here must match case k of the
									// multiplier switch in the refresh methods (0 → 1.0, 1 → 0.7,
									// … 11 → 1.3).
									sz1.add("基准利率 ("
											+ df.format(jichulilv * 100) + "%)");
									sz1.add("7折利率 ("
											+ df.format(0.7 * jichulilv * 100)
											+ "%)");
									sz1.add("8折利率 ("
											+ df.format(0.8 * jichulilv * 100)
											+ "%)");
									sz1.add("8.3折利率 ("
											+ df.format(0.83 * jichulilv * 100)
											+ "%)");
									sz1.add("8.5折利率 ("
											+ df.format(0.85 * jichulilv * 100)
											+ "%)");
									sz1.add("8.8折利率"
											+ df.format(0.88 * jichulilv * 100)
											+ "%)");
									sz1.add("9折利率 ("
											+ df.format(0.9 * jichulilv * 100)
											+ "%)");
									sz1.add("9.5折利率 ("
											+ df.format(0.95 * jichulilv * 100)
											+ "%)");
									sz1.add("1.05折利率 ("
											+ df.format(1.05 * jichulilv * 100)
											+ "%)");
									sz1.add("1.1折利率 ("
											+ df.format(1.1 * jichulilv * 100)
											+ "%)");
									sz1.add("1.2折利率 ("
											+ df.format(1.2 * jichulilv * 100)
											+ "%)");
									sz1.add("1.3折利率 ("
											+ df.format(1.3 * jichulilv * 100)
											+ "%)");
									huodong.xianshiduihuakuang2(sz1,
											new Zhuhuodong.Duihuakuangjiantingqi() {

										@Override
										public void huidiao(int id,
												String wenben) {
											// Only the index is kept; gengxingongjijinnianxian
											// derives gongjijinlilv from it and from the year
											// band.
											gongjijinlilvid = id;
											gengxingongjijinnianxian();
										}
									});
								}
							});
					gongjijinView.findViewById(R.id.chakanlilvbiao)
							.setOnClickListener(anniujiantingqi);
					/**
					 * 开始计算按钮
					 */
					kaishijisuan = gongjijinView.findViewById(R.id.kaishijisuan);
					// The calculate button stays a plain View field so the amount watcher can
					// enable or disable it.
					kaishijisuan.setOnClickListener(anniujiantingqi);
					mImageViews[i] = gongjijinView;
				}
					break;
				case 1: {
					View shangyeView = LayoutInflater.from(huodong).inflate(
							R.layout.fangdaijisuanqi_shangyedaikuan,
							bangninzhaofangyemian, false);
					shangyeView.findViewById(R.id.chakanlilvbiao)
							.setOnClickListener(anniujiantingqi);
					// This page's calculate and rate-table buttons share ids with the other pages,
					// so the shared listener tells them apart by the current page, not by the
					// view.
					kaishijisuan2 = shangyeView.findViewById(R.id.kaishijisuan);
					kaishijisuan2.setOnClickListener(anniujiantingqi);
					shangyedaikuanlilvwenben = (TextView) shangyeView
							.findViewById(R.id.shangyedaikuanlilv);
					shangyedaikuanhuankuanzonge = (TextView) shangyeView
							.findViewById(R.id.shangyedaikuanhuankuanzonge);
					shangyedaikuanzhifulixi = (TextView) shangyeView
							.findViewById(R.id.shangyedaikuanzhifulixi);
					shangyedaikuanyuegongcankaoshitu = (TextView) shangyeView
							.findViewById(R.id.shangyedaikuanyuegongcankao);
					shangyedaikuanyuegongcankao = (TextView) shangyeView
							.findViewById(R.id.shangyedaikuanyuegongcankaoshitu);
					shangyedaikuanqingxuanzequyu2 = (EditText) shangyeView
							.findViewById(R.id.qingshurudaikuanjine);
					shangyedaikuanqingxuanzequyu2
							.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
								}

								@Override
								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {
								}

								@Override
								public void afterTextChanged(Editable s) {
									// Same enabling rule as the fund page, applied to the
									// commercial amount and its own button.
									String wenben = s.toString();
									if ("".equals(wenben)) {
										kaishijisuan2.setEnabled(false);
									} else {
										if (Double.valueOf(wenben) == 0) {
											kaishijisuan2.setEnabled(false);
										} else {
											kaishijisuan2.setEnabled(true);
										}
									}

									gengxinshangyedaikuanshuju(shangyedaikuanhuankuanfangshi
											.getCheckedRadioButtonId());
								}
							});
					shangyedaikuanhuankuanfangshi = (RadioGroup) shangyeView
							.findViewById(R.id.huankuanfangshi);
					shangyedaikuanhuankuanfangshi
							.setOnCheckedChangeListener(new OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(RadioGroup group,
										int checkedId) {
									// Recomputes commercial results with the newly checked method.
									gengxinshangyedaikuanshuju(checkedId);
								}
							});
					shangyedaikuannianxian1 = (TextView) shangyeView
							.findViewById(R.id.nianxian);
					shangyedaikuanlilv1 = (TextView) shangyeView
							.findViewById(R.id.lilv);
					shangyeView.findViewById(R.id.daikuannianxian)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									huodong.xianshiduihuakuang2(
											gongjijinnianxianshuzu,
											new Zhuhuodong.Duihuakuangjiantingqi() {

										@Override
										public void huidiao(int id,
												String wenben) {
											// The commercial year index is shared with the
											// combined page, so choosing here also changes the
											// combined page's commercial years at its next
											// refresh.
											shangyedaikuannianxianid = id;
											gengxinshangyedaikuannianxian();
										}
									});
								}
							});
					shangyeView.findViewById(R.id.daikuanlilv)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Rebuilt on each click so the listed rates match the current
									// commercial year band.
									sz2.clear();
									double jichulilv = 0;
									// 根据商业贷款年限变动
									switch (shangyedaikuannianxian) {
									case 1: {
										jichulilv = 0.0435;
									}
										break;
									case 2:
									case 3:
									case 4:
									case 5: {
										jichulilv = 0.0475;
									}
										break;
									default: {
										jichulilv = 0.049;
									}
										break;
									}
									sz2.add("基准利率 ("
											+ df.format(jichulilv * 100) + "%)");
									sz2.add("7折利率 ("
											+ df.format(0.7 * jichulilv * 100)
											+ "%)");
									sz2.add("8折利率 ("
											+ df.format(0.8 * jichulilv * 100)
											+ "%)");
									sz2.add("8.3折利率 ("
											+ df.format(0.83 * jichulilv * 100)
											+ "%)");
									sz2.add("8.5折利率 ("
											+ df.format(0.85 * jichulilv * 100)
											+ "%)");
									sz2.add("8.8折利率"
											+ df.format(0.88 * jichulilv * 100)
											+ "%)");
									sz2.add("9折利率 ("
											+ df.format(0.9 * jichulilv * 100)
											+ "%)");
									sz2.add("9.5折利率 ("
											+ df.format(0.95 * jichulilv * 100)
											+ "%)");
									sz2.add("1.05折利率 ("
											+ df.format(1.05 * jichulilv * 100)
											+ "%)");
									sz2.add("1.1折利率 ("
											+ df.format(1.1 * jichulilv * 100)
											+ "%)");
									sz2.add("1.2折利率 ("
											+ df.format(1.2 * jichulilv * 100)
											+ "%)");
									sz2.add("1.3折利率 ("
											+ df.format(1.3 * jichulilv * 100)
											+ "%)");
									huodong.xianshiduihuakuang2(sz2,
											new Zhuhuodong.Duihuakuangjiantingqi() {

										@Override
										public void huidiao(int id,
												String wenben) {
											// lilvid is the commercial rate index for both the
											// commercial page and the combined page.
											lilvid = id;
											gengxinshangyedaikuannianxian();
										}
									});
								}
							});
					mImageViews[i] = shangyeView;
				}
					break;
				case 2: {
					View zuheView = LayoutInflater.from(huodong).inflate(
							R.layout.fangdaijisuanqi_zuhedaikuan,
							bangninzhaofangyemian, false);
					// The combined page holds two amounts, two years and two rates, which are the
					// same shared fields the single pages use.
					shangyedaikuanlilvwenben2 = (TextView) zuheView
							.findViewById(R.id.zuhedaikuanshangyedaikuanlilvwenben1);
					shangyedaikuanhuankuanzonge2 = (TextView) zuheView
							.findViewById(R.id.zuhedaikuanhuankuanzonge);
					shangyedaikuanzhifulixi2 = (TextView) zuheView
							.findViewById(R.id.zuhedaikuanzhifulixi);
					shangyedaikuanyuegongcankaoshitu2 = (TextView) zuheView
							.findViewById(R.id.zuhedaikuanyuegongcankaoshitu);
					shangyedaikuanyuegongcankao2 = (TextView) zuheView
							.findViewById(R.id.zuhedaikuanyuegongcankao);
					shangyedaikuanqingxuanzequyu22 = (EditText) zuheView
							.findViewById(R.id.zuhedaikuan_qingshurushangyedaikuanjine);
					shangyedaikuanqingxuanzequyu22
							.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
								}

								@Override
								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {
								}

								@Override
								public void afterTextChanged(Editable s) {
									// Unlike the single pages, this watcher does not enable the
									// button itself; gengxinzuhedaikuanshuju does that from the
									// computed total.
									gengxinzuhedaikuanshuju(zuhedaikuanhuankuanfangshi
											.getCheckedRadioButtonId());
								}
							});
					gongjijindaikuanqingxuanzequyu22 = (EditText) zuheView
							.findViewById(R.id.zuhedaikuan_qingshurugongjijindaikuanjine);
					gongjijindaikuanqingxuanzequyu22
							.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
								}

								@Override
								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {
								}

								@Override
								public void afterTextChanged(Editable s) {
									// Any change to the fund amount recomputes the whole combined
									// result, because both halves are summed.
									gengxinzuhedaikuanshuju(zuhedaikuanhuankuanfangshi
											.getCheckedRadioButtonId());
								}
							});
					zuhedaikuanhuankuanfangshi = (RadioGroup) zuheView
							.findViewById(R.id.zuhedaikuanhuankuanfangshi);
					zuhedaikuanhuankuanfangshi
							.setOnCheckedChangeListener(new OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(RadioGroup group,
										int checkedId) {
									// One repayment method applies to both halves of the combined
									// loan.
									gengxinzuhedaikuanshuju(checkedId);
								}
							});
					shangyedaikuannianxian12 = (TextView) zuheView
							.findViewById(R.id.zuhedaikuanshangyedaikuannianxianwenben);
					gongjijindaikuannianxian12 = (TextView) zuheView
							.findViewById(R.id.zuhedaikuangongjijinnianxianwenben);
					shangyedaikuanlilv121 = (TextView) zuheView
							.findViewById(R.id.zuhedaikuanshangyedaikuanlilvwenben);
					gongjijindaikuanlilv12 = (TextView) zuheView
							.findViewById(R.id.zuhedaikuangongjijindaikuanlilvwenben);
					zuheView.findViewById(R.id.zuhedaikuanshangyedaikuannianxian)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									huodong.xianshiduihuakuang2(
											gongjijinnianxianshuzu,
											new Zhuhuodong.Duihuakuangjiantingqi() {

												@Override
												public void huidiao(int id,
														String wenben) {
													// Stores the commercial year index and refreshes the
													// combined page's commercial half, which updates the
													// shared commercial rate too.
													shangyedaikuannianxianid = id;
													gengxinzuhedaikuanshangyedaikuannianxian();
												}
											});
								}
							});
					zuheView.findViewById(R.id.zuhedaikuangongjijindaikuannianxian)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									sz1.clear();
									double jichulilv = 0;
									// 根据公积金年限变动
									switch (gongjijinnianxian) {
									case 1:
									case 2:
									case 3:
									case 4:
									case 5: {
										jichulilv = 0.0275;
									}
										break;
									default: {
										jichulilv = 0.0325;
									}
										break;
									}
									sz1.add("基准利率 ("
											+ df.format(jichulilv * 100) + "%)");
									sz1.add("7折利率 ("
											+ df.format(0.7 * jichulilv * 100)
											+ "%)");
									sz1.add("8折利率 ("
											+ df.format(0.8 * jichulilv * 100)
											+ "%)");
									sz1.add("8.3折利率 ("
											+ df.format(0.83 * jichulilv * 100)
											+ "%)");
									sz1.add("8.5折利率 ("
											+ df.format(0.85 * jichulilv * 100)
											+ "%)");
									sz1.add("8.8折利率"
											+ df.format(0.88 * jichulilv * 100)
											+ "%)");
									sz1.add("9折利率 ("
											+ df.format(0.9 * jichulilv * 100)
											+ "%)");
									sz1.add("9.5折利率 ("
											+ df.format(0.95 * jichulilv * 100)
											+ "%)");
									sz1.add("1.05折利率 ("
											+ df.format(1.05 * jichulilv * 100)
											+ "%)");
									sz1.add("1.1折利率 ("
											+ df.format(1.1 * jichulilv * 100)
											+ "%)");
									sz1.add("1.2折利率 ("
											+ df.format(1.2 * jichulilv * 100)
											+ "%)");
									sz1.add("1.3折利率 ("
											+ df.format(1.3 * jichulilv * 100)
											+ "%)");
									// Shows the year list; the callback stores the fund year index
									// and refreshes the combined page's fund half.
									huodong.xianshiduihuakuang2(
											gongjijinnianxianshuzu,
											new Zhuhuodong.Duihuakuangjiantingqi() {

												@Override
												public void huidiao(int id,
														String wenben) {
													gongjijinnianxianid = id;
													gengxinzuhedaikuangongjijindaikuannianxian();
												}
											});
								}
							});
					zuheView.findViewById(R.id.zuhedaikuanshangyedaikuanlilv)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Same commercial rate list as on page 1, rebuilt for the
									// current year band.
									sz2.clear();
									double jichulilv = 0;
									// 根据商业贷款年限变动
									switch (shangyedaikuannianxian) {
									case 1: {
										jichulilv = 0.0435;
									}
										break;
									case 2:
									case 3:
									case 4:
									case 5: {
										jichulilv = 0.0475;
									}
										break;
									default: {
										jichulilv = 0.049;
									}
										break;
									}
									sz2.add("基准利率 ("
											+ df.format(jichulilv * 100) + "%)");
									sz2.add("7折利率 ("
											+ df.format(0.7 * jichulilv * 100)
											+ "%)");
									sz2.add("8折利率 ("
											+ df.format(0.8 * jichulilv * 100)
											+ "%)");
									sz2.add("8.3折利率 ("
											+ df.format(0.83 * jichulilv * 100)
											+ "%)");
									sz2.add("8.5折利率 ("
											+ df.format(0.85 * jichulilv * 100)
											+ "%)");
									sz2.add("8.8折利率"
											+ df.format(0.88 * jichulilv * 100)
											+ "%)");
									sz2.add("9折利率 ("
											+ df.format(0.9 * jichulilv * 100)
											+ "%)");
									sz2.add("9.5折利率 ("
											+ df.format(0.95 * jichulilv * 100)
											+ "%)");
									sz2.add("1.05折利率 ("
											+ df.format(1.05 * jichulilv * 100)
											+ "%)");
									sz2.add("1.1折利率 ("
											+ df.format(1.1 * jichulilv * 100)
											+ "%)");
									sz2.add("1.2折利率 ("
											+ df.format(1.2 * jichulilv * 100)
											+ "%)");
									sz2.add("1.3折利率 ("
											+ df.format(1.3 * jichulilv * 100)
											+ "%)");
									huodong.xianshiduihuakuang2(sz2,
											new Zhuhuodong.Duihuakuangjiantingqi() {

												@Override
												public void huidiao(int id,
														String wenben) {
													// Writes the shared commercial rate index and
													// refreshes the combined commercial half.
													lilvid = id;
													gengxinzuhedaikuanshangyedaikuannianxian();
												}
											});
								}
							});
					zuheView.findViewById(R.id.zuhedaikuangongjijindaikuanlilv)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									sz1.clear();
									double jichulilv = 0;
									// 根据公积金年限变动
									switch (gongjijinnianxian) {
									case 1:
									case 2:
									case 3:
									case 4:
									case 5: {
										jichulilv = 0.0275;
									}
										break;
									default: {
										jichulilv = 0.0325;
									}
										break;
									}
									sz1.add("基准利率 ("
											+ df.format(jichulilv * 100) + "%)");
									sz1.add("7折利率 ("
											+ df.format(0.7 * jichulilv * 100)
											+ "%)");
									sz1.add("8折利率 ("
											+ df.format(0.8 * jichulilv * 100)
											+ "%)");
									sz1.add("8.3折利率 ("
											+ df.format(0.83 * jichulilv * 100)
											+ "%)");
									sz1.add("8.5折利率 ("
											+ df.format(0.85 * jichulilv * 100)
											+ "%)");
									sz1.add("8.8折利率"
											+ df.format(0.88 * jichulilv * 100)
											+ "%)");
									sz1.add("9折利率 ("
											+ df.format(0.9 * jichulilv * 100)
											+ "%)");
									sz1.add("9.5折利率 ("
											+ df.format(0.95 * jichulilv * 100)
											+ "%)");
									sz1.add("1.05折利率 ("
											+ df.format(1.05 * jichulilv * 100)
											+ "%)");
									sz1.add("1.1折利率 ("
											+ df.format(1.1 * jichulilv * 100)
											+ "%)");
									sz1.add("1.2折利率 ("
											+ df.format(1.2 * jichulilv * 100)
											+ "%)");
									sz1.add("1.3折利率 ("
											+ df.format(1.3 * jichulilv * 100)
											+ "%)");
									huodong.xianshiduihuakuang2(sz1,
											new Zhuhuodong.Duihuakuangjiantingqi() {

												@Override
												public void huidiao(int id,
														String wenben) {
													// Writes the shared fund rate index and refreshes
													// the combined fund half.
													gongjijinlilvid = id;
													gengxinzuhedaikuangongjijindaikuannianxian();
												}
											});
								}
							});
					zuheView.findViewById(R.id.chakanlilvbiao)
							.setOnClickListener(anniujiantingqi);
					/**
					 * 开始计算按钮
					 */
					kaishijisuan3 = zuheView.findViewById(R.id.kaishijisuan);
					kaishijisuan3.setOnClickListener(anniujiantingqi);
					mImageViews[i] = zuheView;
				}
					break;
				default:
					break;
				}
			}
			// The adapter serves the three prebuilt views instead of creating pages; position %
			// length keeps any index in 0..2.
			bangninzhaofangyemian.setAdapter(new PagerAdapter() {

				@Override
				public int getCount() {
					return mImageViews.length;
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					// Pages are the views themselves, so identity comparison is enough.
					return view == object;
				}

				// Leaving destroyItem empty keeps page views attached so their input survives
				// being swiped off screen.
				@Override
				public void destroyItem(View container, int position,
						Object object) {
				}

				@Override
				public Object instantiateItem(View container, int position) {
					// A View can have only one parent, so it is detached from any earlier
					// ViewPager before addView; without this a reused view would throw
					// IllegalStateException.
					ViewPager parent = (ViewPager) mImageViews[position
							% mImageViews.length].getParent();
					if (parent != null) {
						parent.removeView(mImageViews[position
								% mImageViews.length]);
					}
					((ViewPager) container).addView(
							mImageViews[position % mImageViews.length], 0);
					return mImageViews[position % mImageViews.length];
				}
			});
			bangninzhaofangyemian
					.setOnPageChangeListener(new OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int state) {
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
							// The indicator redraws from the scroll offset so its highlight slides
							// with the swipe.
							xianduan.setmPositionOffset(positionOffset);
							xianduan.setDangqianVyemianID(position
									% mImageViews.length);
							xianduan.invalidate();
						}

						// Clears the tab of the page in yemian; it must run before yemian is set
						// to the new position at the end of onPageSelected.
						private void guanbibiaoji() {
							switch (yemian) {
							case 0: {
								gongjijindaikuan.setSelected(false);
							}
								break;
							case 1: {
								shangyedaikuan.setSelected(false);
							}
								break;
							case 2: {
								zuhedaikuan.setSelected(false);
							}
								break;
							}
						}

						@Override
						public void onPageSelected(int position) {
							// Positions outside 0..2 change no tab but still update yemian and
							// call gengxin.
							switch (position) {
							case 0: {
								guanbibiaoji();
								gongjijindaikuan.setSelected(true);
							}
								break;
							case 1: {
								guanbibiaoji();
								shangyedaikuan.setSelected(true);
							}
								break;
							case 2: {
								guanbibiaoji();
								zuhedaikuan.setSelected(true);
							}
								break;
							}
							yemian = position;
							// Refreshes the new page from the shared year and rate fields, which
							// another page may have changed since this one was last drawn.
							gengxin(position);
						}
					});
			gen.findViewById(R.id.fangdaijisuanqishuifeijisuananniu)
					.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.fangdaijisuanqifanhuianniu).setOnClickListener(
					anniujiantingqi);
		}
		// On a later onCreateView the cached tree may still sit in the old container; detaching it
		// first lets the framework attach it again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	// 公积金贷款
	void gengxingongjijinnianxian() {
		// Fund page refresh. gongjijinnianxianid must be within 0..29 for the list lookup.
		gongjijinnianxianwenben.setText(gongjijinnianxianshuzu
				.get(gongjijinnianxianid));
		// Index to years: index 19 becomes 20 years, which feeds both the rate band and the
		// 240-month term.
		gongjijinnianxian = gongjijinnianxianid + 1;
		double jichulilv = 0;
		// 根据公积金年限变动
		switch (gongjijinnianxian) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5: {
			jichulilv = 0.0275;
		}
			break;
		default: {
			jichulilv = 0.0325;
		}
			break;
		}
		// sz1 is rebuilt here so that the label read at the end by gongjijinlilvid shows this year
		// band's percentages.
		sz1.clear();
		sz1.add("基准利率 (" + df.format(jichulilv * 100) + "%)");
		sz1.add("7折利率 (" + df.format(0.7 * jichulilv * 100) + "%)");
		sz1.add("8折利率 (" + df.format(0.8 * jichulilv * 100) + "%)");
		sz1.add("8.3折利率 (" + df.format(0.83 * jichulilv * 100) + "%)");
		sz1.add("8.5折利率 (" + df.format(0.85 * jichulilv * 100) + "%)");
		sz1.add("8.8折利率(" + df.format(0.88 * jichulilv * 100) + "%)");
		sz1.add("9折利率 (" + df.format(0.9 * jichulilv * 100) + "%)");
		sz1.add("9.5折利率 (" + df.format(0.95 * jichulilv * 100) + "%)");
		sz1.add("1.05折利率 (" + df.format(1.05 * jichulilv * 100) + "%)");
		sz1.add("1.1折利率 (" + df.format(1.1 * jichulilv * 100) + "%)");
		sz1.add("1.2折利率 (" + df.format(1.2 * jichulilv * 100) + "%)");
		sz1.add("1.3折利率 (" + df.format(1.3 * jichulilv * 100) + "%)");
		// Final rate = multiplier × base; e.g. index 2 at 20 years is 0.8 × 0.0325 = 0.026, shown
		// as "2.60%". An index outside 0..11 leaves gongjijinlilv unchanged.
		switch (gongjijinlilvid) {
		case 0: {
			gongjijinlilv = jichulilv;
		}
			break;
		case 1: {
			gongjijinlilv = 0.7 * jichulilv;
		}
			break;
		case 2: {
			gongjijinlilv = 0.8 * jichulilv;
		}
			break;
		case 3: {
			gongjijinlilv = 0.83 * jichulilv;
		}
			break;
		case 4: {
			gongjijinlilv = 0.85 * jichulilv;
		}
			break;
		case 5: {
			gongjijinlilv = 0.88 * jichulilv;
		}
			break;
		case 6: {
			gongjijinlilv = 0.9 * jichulilv;
		}
			break;
		case 7: {
			gongjijinlilv = 0.95 * jichulilv;
		}
			break;
		case 8: {
			gongjijinlilv = 1.05 * jichulilv;
		}
			break;
		case 9: {
			gongjijinlilv = 1.1 * jichulilv;
		}
			break;
		case 10: {
			gongjijinlilv = 1.2 * jichulilv;
		}
			break;
		case 11: {
			gongjijinlilv = 1.3 * jichulilv;
		}
			break;
		}
		// Results are recomputed only after the new years and rate are in place, because
		// gengxinshuju reads both fields.
		gengxinshuju(huankuanfangshi.getCheckedRadioButtonId());
		gongjijinlilvwenben1.setText(sz1.get(gongjijinlilvid));
		gongjijinlilvwenben.setText(df.format(gongjijinlilv * 100) + "%");
	}

	/**
	 * 更新贷款年限数据
	 * 
	 * @param position
	 */
	protected void gengxin(int position) {
		// Called on page change. For page 2 both halves are refreshed; both end by writing the
		// combined rate text, so the commercial call, run second, leaves the final text.
		switch (position) {
		case 0: {
			gengxingongjijinnianxian();
		}
			break;
		case 1: {
			gengxinshangyedaikuannianxian();
		}
			break;
		case 2: {
			gengxinzuhedaikuangongjijindaikuannianxian();
			gengxinzuhedaikuanshangyedaikuannianxian();
		}
			break;
		}
	}

	// 组合贷款
	private void gengxinzuhedaikuangongjijindaikuannianxian() {
		// Combined page version of the fund refresh; it writes the same shared gongjijinnianxian
		// and gongjijinlilv as the fund page.
		gongjijindaikuannianxian12.setText(gongjijinnianxianshuzu
				.get(gongjijinnianxianid));
		gongjijinnianxian = gongjijinnianxianid + 1;
		double jichulilv = 0;
		// 根据公积金年限变动
		switch (gongjijinnianxian) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5: {
			jichulilv = 0.0275;
		}
			break;
		default: {
			jichulilv = 0.0325;
		}
			break;
		}
		sz1.clear();
		sz1.add("基准利率 (" + df.format(jichulilv * 100) + "%)");
		sz1.add("7折利率 (" + df.format(0.7 * jichulilv * 100) + "%)");
		sz1.add("8折利率 (" + df.format(0.8 * jichulilv * 100) + "%)");
		sz1.add("8.3折利率 (" + df.format(0.83 * jichulilv * 100) + "%)");
		sz1.add("8.5折利率 (" + df.format(0.85 * jichulilv * 100) + "%)");
		sz1.add("8.8折利率" + df.format(0.88 * jichulilv * 100) + "%)");
		sz1.add("9折利率 (" + df.format(0.9 * jichulilv * 100) + "%)");
		sz1.add("9.5折利率 (" + df.format(0.95 * jichulilv * 100) + "%)");
		sz1.add("1.05折利率 (" + df.format(1.05 * jichulilv * 100) + "%)");
		sz1.add("1.1折利率 (" + df.format(1.1 * jichulilv * 100) + "%)");
		sz1.add("1.2折利率 (" + df.format(1.2 * jichulilv * 100) + "%)");
		sz1.add("1.3折利率 (" + df.format(1.3 * jichulilv * 100) + "%)");
		switch (gongjijinlilvid) {
		case 0: {
			gongjijinlilv = jichulilv;
		}
			break;
		case 1: {
			gongjijinlilv = 0.7 * jichulilv;
		}
			break;
		case 2: {
			gongjijinlilv = 0.8 * jichulilv;
		}
			break;
		case 3: {
			gongjijinlilv = 0.83 * jichulilv;
		}
			break;
		case 4: {
			gongjijinlilv = 0.85 * jichulilv;
		}
			break;
		case 5: {
			gongjijinlilv = 0.88 * jichulilv;
		}
			break;
		case 6: {
			gongjijinlilv = 0.9 * jichulilv;
		}
			break;
		case 7: {
			gongjijinlilv = 0.95 * jichulilv;
		}
			break;
		case 8: {
			gongjijinlilv = 1.05 * jichulilv;
		}
			break;
		case 9: {
			gongjijinlilv = 1.1 * jichulilv;
		}
			break;
		case 10: {
			gongjijinlilv = 1.2 * jichulilv;
		}
			break;
		case 11: {
			gongjijinlilv = 1.3 * jichulilv;
		}
			break;
		}
		// Recomputes the combined totals with the updated fund rate and term.
		gengxinzuhedaikuanshuju(zuhedaikuanhuankuanfangshi
				.getCheckedRadioButtonId());
		gongjijindaikuanlilv12.setText(sz1.get(gongjijinlilvid));
		// Shows both rates as "commercial%,fund%", e.g. "4.90%,3.25%".
		shangyedaikuanlilvwenben2.setText(df.format(shangyedaikuanlilv * 100)
				+ "%," + df.format(gongjijinlilv * 100) + "%");
	}

	// 组合贷款
	private void gengxinzuhedaikuanshangyedaikuannianxian() {
		// Commercial year labels reuse the same 30-entry year list as the fund years.
		shangyedaikuannianxian12.setText(gongjijinnianxianshuzu
				.get(shangyedaikuannianxianid));
		shangyedaikuannianxian = shangyedaikuannianxianid + 1;
		double jichulilv = 0;
		// 根据商业贷款年限变动
		switch (shangyedaikuannianxian) {
		case 1: {
			jichulilv = 0.0435;
		}
			break;
		case 2:
		case 3:
		case 4:
		case 5: {
			jichulilv = 0.0475;
		}
			break;
		default: {
			jichulilv = 0.049;
		}
			break;
		}
		sz2.clear();
		sz2.add("基准利率 (" + df.format(jichulilv * 100) + "%)");
		sz2.add("7折利率 (" + df.format(0.7 * jichulilv * 100) + "%)");
		sz2.add("8折利率 (" + df.format(0.8 * jichulilv * 100) + "%)");
		sz2.add("8.3折利率 (" + df.format(0.83 * jichulilv * 100) + "%)");
		sz2.add("8.5折利率 (" + df.format(0.85 * jichulilv * 100) + "%)");
		sz2.add("8.8折利率" + df.format(0.88 * jichulilv * 100) + "%)");
		sz2.add("9折利率 (" + df.format(0.9 * jichulilv * 100) + "%)");
		sz2.add("9.5折利率 (" + df.format(0.95 * jichulilv * 100) + "%)");
		sz2.add("1.05折利率 (" + df.format(1.05 * jichulilv * 100) + "%)");
		sz2.add("1.1折利率 (" + df.format(1.1 * jichulilv * 100) + "%)");
		sz2.add("1.2折利率 (" + df.format(1.2 * jichulilv * 100) + "%)");
		sz2.add("1.3折利率 (" + df.format(1.3 * jichulilv * 100) + "%)");
		// Same multiplier table as the fund rate, indexed by lilvid; e.g. index 1 at 1 year gives
		// 0.7 × 0.0435 = 0.03045.
		switch (lilvid) {
		case 0: {
			shangyedaikuanlilv = jichulilv;
		}
			break;
		case 1: {
			shangyedaikuanlilv = 0.7 * jichulilv;
		}
			break;
		case 2: {
			shangyedaikuanlilv = 0.8 * jichulilv;
		}
			break;
		case 3: {
			shangyedaikuanlilv = 0.83 * jichulilv;
		}
			break;
		case 4: {
			shangyedaikuanlilv = 0.85 * jichulilv;
		}
			break;
		case 5: {
			shangyedaikuanlilv = 0.88 * jichulilv;
		}
			break;
		case 6: {
			shangyedaikuanlilv = 0.9 * jichulilv;
		}
			break;
		case 7: {
			shangyedaikuanlilv = 0.95 * jichulilv;
		}
			break;
		case 8: {
			shangyedaikuanlilv = 1.05 * jichulilv;
		}
			break;
		case 9: {
			shangyedaikuanlilv = 1.1 * jichulilv;
		}
			break;
		case 10: {
			shangyedaikuanlilv = 1.2 * jichulilv;
		}
			break;
		case 11: {
			shangyedaikuanlilv = 1.3 * jichulilv;
		}
			break;
		}
		gengxinzuhedaikuanshuju(zuhedaikuanhuankuanfangshi
				.getCheckedRadioButtonId());
		// The label is read from sz2 after it was rebuilt above, so lilvid must be within 0..11.
		shangyedaikuanlilv121.setText(sz2.get(lilvid));
		shangyedaikuanlilvwenben2.setText(df.format(shangyedaikuanlilv * 100)
				+ "%," + df.format(gongjijinlilv * 100) + "%");
	}
	/**
	 * Year and rate labels of the commercial page.
	 */
	private TextView shangyedaikuannianxian1;
	private TextView shangyedaikuanlilv1;

	/**
	 * Commercial page refresh: turns shangyedaikuannianxianid into years, picks the base rate for
	 * that band, applies the lilvid multiplier, recomputes results and then updates the labels.
	 */
	private void gengxinshangyedaikuannianxian() {
		shangyedaikuannianxian1.setText(gongjijinnianxianshuzu
				.get(shangyedaikuannianxianid));
		// Index to years, e.g. 0 gives 1 year and the 4.35% band.
		shangyedaikuannianxian = shangyedaikuannianxianid + 1;
		double jichulilv = 0;
		// 根据商业贷款年限变动
		switch (shangyedaikuannianxian) {
		case 1: {
			jichulilv = 0.0435;
		}
			break;
		case 2:
		case 3:
		case 4:
		case 5: {
			jichulilv = 0.0475;
		}
			break;
		default: {
			jichulilv = 0.049;
		}
			break;
		}
		sz2.clear();
		sz2.add("基准利率 (" + df.format(jichulilv * 100) + "%)");
		sz2.add("7折利率 (" + df.format(0.7 * jichulilv * 100) + "%)");
		sz2.add("8折利率 (" + df.format(0.8 * jichulilv * 100) + "%)");
		sz2.add("8.3折利率 (" + df.format(0.83 * jichulilv * 100) + "%)");
		sz2.add("8.5折利率 (" + df.format(0.85 * jichulilv * 100) + "%)");
		sz2.add("8.8折利率" + df.format(0.88 * jichulilv * 100) + "%)");
		sz2.add("9折利率 (" + df.format(0.9 * jichulilv * 100) + "%)");
		sz2.add("9.5折利率 (" + df.format(0.95 * jichulilv * 100) + "%)");
		sz2.add("1.05折利率 (" + df.format(1.05 * jichulilv * 100) + "%)");
		sz2.add("1.1折利率 (" + df.format(1.1 * jichulilv * 100) + "%)");
		sz2.add("1.2折利率 (" + df.format(1.2 * jichulilv * 100) + "%)");
		sz2.add("1.3折利率 (" + df.format(1.3 * jichulilv * 100) + "%)");
		switch (lilvid) {
		case 0: {
			shangyedaikuanlilv = jichulilv;
		}
			break;
		case 1: {
			shangyedaikuanlilv = 0.7 * jichulilv;
		}
			break;
		case 2: {
			shangyedaikuanlilv = 0.8 * jichulilv;
		}
			break;
		case 3: {
			shangyedaikuanlilv = 0.83 * jichulilv;
		}
			break;
		case 4: {
			shangyedaikuanlilv = 0.85 * jichulilv;
		}
			break;
		case 5: {
			shangyedaikuanlilv = 0.88 * jichulilv;
		}
			break;
		case 6: {
			shangyedaikuanlilv = 0.9 * jichulilv;
		}
			break;
		case 7: {
			shangyedaikuanlilv = 0.95 * jichulilv;
		}
			break;
		case 8: {
			shangyedaikuanlilv = 1.05 * jichulilv;
		}
			break;
		case 9: {
			shangyedaikuanlilv = 1.1 * jichulilv;
		}
			break;
		case 10: {
			shangyedaikuanlilv = 1.2 * jichulilv;
		}
			break;
		case 11: {
			shangyedaikuanlilv = 1.3 * jichulilv;
		}
			break;
		}
		// Recomputes results only after shangyedaikuanlilv and the years are updated, since the
		// result method reads those fields.
		gengxinshangyedaikuanshuju(shangyedaikuanhuankuanfangshi
				.getCheckedRadioButtonId());
		shangyedaikuanlilv1.setText(sz2.get(lilvid));
		shangyedaikuanlilvwenben.setText(df.format(shangyedaikuanlilv * 100)
				+ "%");
	}

	// 组合贷款
	private void gengxinzuhedaikuanshuju(int checkedId) {
		// Both amounts are typed in units of ten thousand; an empty field counts as 0.
		String jine = shangyedaikuanqingxuanzequyu22.getText().toString();
		String gongjijinjine = gongjijindaikuanqingxuanzequyu22.getText()
				.toString();
		double benjin = 0;
		if (jine != null && !"".equals(jine)) {
			// E.g. "100" becomes 1,000,000.
			benjin = Double.valueOf(jine) * 10000.00;
		}
		double gongjijinbenjin = 0;
		if (gongjijinjine != null && !"".equals(gongjijinjine)) {
			gongjijinbenjin = Double.valueOf(gongjijinjine) * 10000.00;
		}
		double zonge = 0;
		// These start values are what is shown when checkedId matches neither repayment button;
		// then zonge stays 0.
		double lixi = 1;
		double yuegongcankao = 1;
		// Growth factor M = (1 + r/12)^months; with r = 0.049 and 20 years that is about 2.658.
		double zhongjianbianliang = Math.pow(1 + shangyedaikuanlilv / 12,
				shangyedaikuannianxian * 12);
		double gongjijinzhongjianbianliang = Math.pow(1 + gongjijinlilv / 12,
				gongjijinnianxian * 12);
		switch (checkedId) {
		// Equal installments, computed per half and summed: payment = P·(r/12)·M/(M−1).
		case R.id.zuhedaikuan_dengebenxi: {
			yuegongcankao = shangyedaikuanlilv * benjin / 12
					* zhongjianbianliang / (zhongjianbianliang - 1) + gongjijinlilv * gongjijinbenjin / 12
					* gongjijinzhongjianbianliang / (gongjijinzhongjianbianliang -1 );
			// Interest per half is ((years·r − 1)·M + 1)·P/(M−1), which equals months × payment −
			// P, since years·r = months·(r/12).
			lixi = ((shangyedaikuannianxian * shangyedaikuanlilv - 1)
					* zhongjianbianliang + 1)
					* benjin
					/ (zhongjianbianliang - 1)+ ((gongjijinnianxian * gongjijinlilv - 1)
							* gongjijinzhongjianbianliang + 1)
							* gongjijinbenjin
							/ (gongjijinzhongjianbianliang - 1);
			zonge = benjin + gongjijinbenjin + lixi;
			shangyedaikuanyuegongcankaoshitu2.setText("月供参考(元/月)");
		}
			break;
		case R.id.zuhedaikuan_dengebenjin: {
			// Equal principal: interest = (r/12)·P·(months + 1)/2 per half; first payment =
			// P/months + P·r/12.
			lixi = shangyedaikuanlilv * benjin / 12 * (shangyedaikuannianxian * 12 + 1) / 2 + gongjijinlilv * gongjijinbenjin / 12 * (gongjijinnianxian * 12 + 1) / 2;
			yuegongcankao = benjin / (shangyedaikuannianxian * 12)
					+ shangyedaikuanlilv * benjin / 12+ gongjijinbenjin / (gongjijinnianxian * 12)
					+ gongjijinlilv * gongjijinbenjin / 12;
			zonge = benjin + gongjijinbenjin + lixi;
			shangyedaikuanyuegongcankaoshitu2.setText("首月月供参考(元/月)");
		}
			break;
		}
		// Total is 0 only when both amounts are empty or zero, which disables calculate for the
		// combined page.
		if (zonge == 0) {
			kaishijisuan3.setEnabled(false);
		} else {
			kaishijisuan3.setEnabled(true);
		}
		shangyedaikuanhuankuanzonge2.setText(df.format(zonge));
		shangyedaikuanzhifulixi2.setText(df.format(lixi));
		shangyedaikuanyuegongcankao2.setText(df.format(yuegongcankao));
	}

	// 商业贷款 更新数据
	private void gengxinshangyedaikuanshuju(int checkedId) {
		// Same amount rules as the combined page: ten-thousand units, empty means 0.
		String jine = shangyedaikuanqingxuanzequyu2.getText().toString();
		double benjin = 0;
		if (jine != null && !"".equals(jine)) {
			benjin = Double.valueOf(jine) * 10000.00;
		}
		double zonge = 0;
		double lixi = 1;
		double yuegongcankao = 1;
		// E.g. 20 years at 4.9%: months 240, M ≈ 2.658.
		double zhongjianbianliang = Math.pow(1 + shangyedaikuanlilv / 12,
				shangyedaikuannianxian * 12);
		switch (checkedId) {
		case R.id.dengebenxi: {
			// Equal installments; 1,000,000 at 4.9% for 240 months gives about 6544 per month.
			yuegongcankao = shangyedaikuanlilv * benjin / 12
					* zhongjianbianliang / (zhongjianbianliang - 1);
			lixi = ((shangyedaikuannianxian * shangyedaikuanlilv - 1)
					* zhongjianbianliang + 1)
					* benjin
					/ (zhongjianbianliang - 1);
			zonge = benjin + lixi;
			shangyedaikuanyuegongcankao.setText("月供参考(元/月)");
		}
			break;
		case R.id.dengebenjin: {
			// Equal principal; interest falls each month, so the monthly figure shown is the first
			// month's.
			lixi = shangyedaikuanlilv * benjin / 12 * (shangyedaikuannianxian * 12 + 1) / 2;
			yuegongcankao = benjin / (shangyedaikuannianxian * 12)
					+ shangyedaikuanlilv * benjin / 12;
			zonge = benjin + lixi;
			shangyedaikuanyuegongcankao.setText("首月月供参考(元/月)");
		}
			break;
		}
		// All three values are rounded to two decimals only for display; the fields keep full
		// precision.
		shangyedaikuanhuankuanzonge.setText(df.format(zonge));
		shangyedaikuanzhifulixi.setText(df.format(lixi));
		shangyedaikuanyuegongcankaoshitu.setText(df.format(yuegongcankao));
	}

	// 公积金贷款 更新
	protected void gengxinshuju(int checkedId) {
		// Fund page results from the typed amount, gongjijinlilv and gongjijinnianxian.
		String jine = qingxuanzequyu2.getText().toString();
		double benjin = 0;
		if (jine != null && !"".equals(jine)) {
			benjin = Double.valueOf(jine) * 10000.00;
		}
		double zonge = 0;
		double lixi = 1;
		double yuegongcankao = 1;
		double zhongjianbianliang = Math.pow(1 + gongjijinlilv / 12,
				gongjijinnianxian * 12);
		switch (checkedId) {
		case R.id.dengebenxi: {
			// Example with 1,000,000, r = 0.0325 and 240 months: M ≈ 1.9139, payment ≈ 2708.33 ×
			// 2.0942 ≈ 5672.
			yuegongcankao = gongjijinlilv * benjin / 12 * zhongjianbianliang
					/ (zhongjianbianliang - 1);
			// Same example: ((20 × 0.0325 − 1) × 1.9139 + 1) × 1,000,000 / 0.9139 ≈ 361,200, close
			// to 240 × 5672 − 1,000,000.
			lixi = ((gongjijinnianxian * gongjijinlilv - 1)
					* zhongjianbianliang + 1)
					* benjin
					/ (zhongjianbianliang - 1);
			zonge = benjin + lixi;
			gongjijinyuegongcankaoshitu.setText("月供参考(元/月)");
		}
			break;
		case R.id.dengebenjin: {
			// Same inputs with equal principal: interest = 2708.33 × 241 / 2 ≈ 326,354; first
			// month = 4166.67 + 2708.33 = 6875.
			lixi = gongjijinlilv * benjin / 12 * (gongjijinnianxian * 12 + 1) / 2;
			yuegongcankao = benjin / (gongjijinnianxian * 12) + gongjijinlilv
					* benjin / 12;
			zonge = benjin + lixi;
			gongjijinyuegongcankaoshitu.setText("首月月供参考(元/月)");
		}
			break;
		}
		gongjijinhuankuanzonge.setText(df.format(zonge));
		gongjijinzhifulixi.setText(df.format(lixi));
		gongjijinyuegongcankao.setText(df.format(yuegongcankao));
	}

	/**
	 * One calculate button per page; the amount watchers and the combined result method set their
	 * enabled state.
	 */
	private View kaishijisuan;
	private View kaishijisuan2;
	private View kaishijisuan3;
	/**
	 * Shared click handler for every button and tab. It dispatches on view id, and because pages
	 * reuse ids it relies on the current ViewPager item to know which inputs to read.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.kaishijisuan: {
				// The page shown decides which amount, term, method and rate go into the bundle.
				int yemianbianhao = bangninzhaofangyemian.getCurrentItem();
				Bundle canshu = new Bundle();
				switch (yemianbianhao) {
				case 0: {
					String jine = qingxuanzequyu2.getText().toString();
					if (jine == null || "".equals(jine)) {
						jine = "0";
					}
					// Principal in currency units: the typed ten-thousand amount × 10000, with
					// empty treated as 0.
					canshu.putDouble("benjin", Double.valueOf(jine) * 10000);

					// Term in months from the shared fund years, e.g. 20 years gives 240.
					canshu.putInt("yueshu", gongjijinnianxian * 12);

					// False means equal installments, true means equal principal; the value stays
					// false when no button is checked.
					Boolean dengebenjin = false;
					switch (huankuanfangshi.getCheckedRadioButtonId()) {
					case R.id.dengebenxi: {

					}
						break;
					case R.id.dengebenjin: {
						dengebenjin = true;
					}
						break;
					}
					canshu.putBoolean("dengebenjin", dengebenjin);
					// The rate passed on is monthly, annual rate / 12.
					canshu.putDouble("yuelilv", gongjijinlilv / 12);
				}
					break;
				case 1: {
					String jine = shangyedaikuanqingxuanzequyu2.getText()
							.toString();
					if (jine != null && !"".equals(jine)) {
						canshu.putDouble("benjin",
								Double.valueOf(jine) * 10000);

						canshu.putInt("yueshu", shangyedaikuannianxian * 12);

						Boolean dengebenjin = false;
						switch (shangyedaikuanhuankuanfangshi
								.getCheckedRadioButtonId()) {
						case R.id.dengebenxi: {

						}
							break;
						case R.id.dengebenjin: {
							dengebenjin = true;
						}
							break;
						}
						canshu.putBoolean("dengebenjin", dengebenjin);
						canshu.putDouble("yuelilv", shangyedaikuanlilv / 12);
					}
				}
					break;
				case 2: {
					String jine = shangyedaikuanqingxuanzequyu22.getText()
							.toString();
					String gongjijinjine = gongjijindaikuanqingxuanzequyu22
							.getText().toString();
					if (jine == null || "".equals(jine)) {
						jine = "0";
					}
					if (gongjijinjine == null || "".equals(gongjijinjine)) {
						gongjijinjine = "0";
					}
					// The combined bundle carries both principals, both terms and both monthly
					// rates under separate keys, with one repayment flag for both.
					Double benjin = Double.valueOf(jine) * 10000;
					Double gongjijinbenjin = Double.valueOf(gongjijinjine)
							* 10000;
					canshu.putDouble("benjin", benjin);
					canshu.putDouble("gongjijinbenjin", gongjijinbenjin);

					canshu.putInt("yueshu", shangyedaikuannianxian * 12);
					canshu.putInt("gongjijinyueshu", gongjijinnianxian * 12);

					Boolean dengebenjin = false;
					switch (zuhedaikuanhuankuanfangshi
							.getCheckedRadioButtonId()) {
					case R.id.zuhedaikuan_dengebenxi: {

					}
						break;
					case R.id.zuhedaikuan_dengebenjin: {
						dengebenjin = true;
					}
						break;
					}
					canshu.putBoolean("dengebenjin", dengebenjin);
					canshu.putDouble("yuelilv", shangyedaikuanlilv / 12);
					canshu.putDouble("gongjijinyuelilv", gongjijinlilv / 12);
				}
					break;
				}

				// Hands the bundle, this fragment and the detail fragment class to the activity's
				// qiehuan with container fragment_content4.
				huodong.qiehuan(Fangdaijisuanqipianduan.this,
						Huankuanxiangqingpianduan.class,
						R.id.fragment_content4, canshu);
			}
				break;
			// The rate table opens without arguments.
			case R.id.chakanlilvbiao: {
				huodong.qiehuan(Fangdaijisuanqipianduan.this,
						Lilvbiaopianduan.class, R.id.fragment_content4, null);
			}
				break;
			case R.id.fangdaijisuanqishuifeijisuananniu: {

				// Opens the tax and fee calculator through the activity, passing a tag string and
				// no arguments.
				huodong.yemianqiehuan2(Shuifeijisuanqipianduan.class,
						"Shuifeijisuanqipianduan", null);
			}
				break;
			case R.id.fangdaijisuanqifanhuianniu: {
				// Back button defers to the activity's back handling.
				huodong.onBackPressed();
			}
				break;
			case R.id.gongjijindaikuan: {
				// Tabs only move the pager; onPageSelected then updates tab highlights and
				// refreshes the page.
				if (yemian != 0) {
					bangninzhaofangyemian.setCurrentItem(0);
				}
			}
				break;
			case R.id.shangyedaikuan: {
				if (yemian != 1) {
					bangninzhaofangyemian.setCurrentItem(1);
				}
			}
				break;
			case R.id.zuhedaikuan: {
				if (yemian != 2) {
					bangninzhaofangyemian.setCurrentItem(2);
				}
			}
			}
		}
	};
	boolean gongjijinbenjinhuankuan = false;
	/**
	 * Default term of 20 years, matching gongjijinnianxianid 19 below.
	 */
	int gongjijinnianxian = 20;
	/**
	 * Defaults to 0, the base-rate entry.
	 */
	private int gongjijinlilvid;
	/**
	 * Year indexes start at 19, i.e. 20 years, for both loan kinds.
	 */
	int gongjijinnianxianid = 19;
	int shangyedaikuannianxianid = 19;
	/**
	 * Starts at the base fund rate for terms over 5 years, consistent with the 20-year default.
	 */
	double gongjijinlilv = 0.0325;
	/**
	 * Keeps the view passed to its constructor; its onClick has an empty body, so attaching it
	 * does nothing on click.
	 */
	class Anniujiantingqi implements View.OnClickListener {
		View qingxuanzequyu;

		Anniujiantingqi(View qingxuanzequyu) {

			this.qingxuanzequyu = qingxuanzequyu;

		}

		@Override
		public void onClick(View v) {
		}

	}

	boolean shangyedaikuanbenjinhuankuan = false;
	/**
	 * Default commercial term of 20 years.
	 */
	int shangyedaikuannianxian = 20;
	/**
	 * Commercial annual rate read by the result methods until a refresh recomputes it from the
	 * year band and lilvid.
	 */
	double shangyedaikuanlilv = 0.0475;
	/**
	 * Index into sz2 and the multiplier table, defaulting to 0 (base rate).
	 */
	private int lilvid;
	/**
	 * 搜索区域数组
	 */
	ArrayList<Sousuoshuju> sousuoquyushuzu = new ArrayList<Sousuoshuju>();
	/**
	 * 公积金年限数组数据
	 */
	ArrayList<String> gongjijinnianxianshuzu = new ArrayList<String>();
	/**
	 * 利率
	 */
	ArrayList<String> sz1 = new ArrayList<String>();
	/**
	 * Commercial rate labels, rebuilt by every commercial refresh and rate dialog so positions
	 * line up with lilvid.
	 */
	ArrayList<String> sz2 = new ArrayList<String>();

	String yichang;

	String jieguo;
}
