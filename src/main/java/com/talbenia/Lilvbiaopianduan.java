package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 利率表：房贷计算器（Fangdaijisuanqipianduan）按贷款类型和年限用的基准年利率
 */
public class Lilvbiaopianduan extends Fragment {
	/** 贷款类型、期限、年利率，与 Fangdaijisuanqipianduan 里按年限取的基准利率相同 */
	static final String[] LEIXING = { "商业贷款", "商业贷款", "商业贷款", "公积金贷款", "公积金贷款" };
	static final String[] QIXIAN = { "1年", "2至5年", "5年以上", "1至5年", "5年以上" };
	static final double[] LILV = { 0.0435, 0.0475, 0.049, 0.0275, 0.0325 };

	View gen;
	Zhuhuodong huodong;

	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.lilvbiaofanhui:
				huodong.onBackPressed();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (gen == null) {
			gen = inflater.inflate(R.layout.lilvbiaobuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			gen.findViewById(R.id.lilvbiaofanhui).setOnClickListener(anniujiantingqi);
			LinearLayout rongqi = (LinearLayout) gen.findViewById(R.id.lilvbiaorongqi);
			DecimalFormat df = new DecimalFormat("0.00");
			for (int i = 0; i < LILV.length; i++) {
				View hang = inflater.inflate(R.layout.lilvbiaoxiangmu, rongqi, false);
				((TextView) hang.findViewById(R.id.lilvbiaoleixing)).setText(LEIXING[i]);
				((TextView) hang.findViewById(R.id.lilvbiaoqixian)).setText(QIXIAN[i]);
				((TextView) hang.findViewById(R.id.lilvbiaolilv)).setText(df.format(LILV[i] * 100) + "%");
				rongqi.addView(hang);
			}
		}
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}
}
