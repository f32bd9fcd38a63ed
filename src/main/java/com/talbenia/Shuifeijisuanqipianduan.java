package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

import ui.Gongju;

/**
 * 税费计算器：输入房屋总价（万元）和面积（平方米），算出买方的契税、印花税、交易手续费、登记费和合计
 */
public class Shuifeijisuanqipianduan extends Fragment {
	/** 契税：90平方米及以下 1%，以上 1.5% */
	static final double QISHUI_XIAO = 0.01;
	static final double QISHUI_DA = 0.015;
	static final double QISHUI_MIANJI = 90;
	/** 印花税 0.05% */
	static final double YINHUASHUI = 0.0005;
	/** 交易手续费 每平方米 3 元 */
	static final double JIAOYIFEI = 3;
	/** 权属登记费 每套 80 元 */
	static final double DENGJIFEI = 80;

	View gen;
	Zhuhuodong huodong;
	private EditText fangjia;
	private EditText mianji;
	private TextView qishui;
	private TextView yinhuashui;
	private TextView jiaoyifei;
	private TextView dengjifei;
	private TextView heji;

	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.shuifeifanhui:
				huodong.onBackPressed();
				break;
			case R.id.shuifeijisuananniu:
				jisuan();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (gen == null) {
			gen = inflater.inflate(R.layout.shuifeijisuanqibuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			gen.findViewById(R.id.shuifeifanhui).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.shuifeijisuananniu).setOnClickListener(anniujiantingqi);
			fangjia = (EditText) gen.findViewById(R.id.shuifeifangjia);
			mianji = (EditText) gen.findViewById(R.id.shuifeimianji);
			qishui = (TextView) gen.findViewById(R.id.shuifeiqishui);
			yinhuashui = (TextView) gen.findViewById(R.id.shuifeiyinhuashui);
			jiaoyifei = (TextView) gen.findViewById(R.id.shuifeijiaoyifei);
			dengjifei = (TextView) gen.findViewById(R.id.shuifeidengjifei);
			heji = (TextView) gen.findViewById(R.id.shuifeiheji);
		}
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * 按输入算出各项税费（元）并显示；没填或填 0 时提示
	 */
	public void jisuan() {
		double zongjia = shuzhi(fangjia);
		double pingfang = shuzhi(mianji);
		if (zongjia <= 0) {
			Gongju.Tishia(huodong, "请输入房屋总价");
			return;
		}
		if (pingfang <= 0) {
			Gongju.Tishia(huodong, "请输入房屋面积");
			return;
		}
		double jiage = zongjia * 10000;
		double qs = jiage * (pingfang <= QISHUI_MIANJI ? QISHUI_XIAO : QISHUI_DA);
		double yhs = jiage * YINHUASHUI;
		double jyf = pingfang * JIAOYIFEI;
		DecimalFormat df = new DecimalFormat("0.00");
		qishui.setText(df.format(qs) + "元");
		yinhuashui.setText(df.format(yhs) + "元");
		jiaoyifei.setText(df.format(jyf) + "元");
		dengjifei.setText(df.format(DENGJIFEI) + "元");
		heji.setText(df.format(qs + yhs + jyf + DENGJIFEI) + "元");
	}

	private double shuzhi(EditText shurukuang) {
		try {
			return Double.parseDouble(shurukuang.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
