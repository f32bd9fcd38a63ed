/*
 * Settings screen for push notifications: a from/to time range and three on/off switches for
 * sound, vibration and message alerts. Values start from fields on huodong.app, and every change
 * is written back to those fields and to the shouciqidongbianjiqi editor. Time picks commit hour
 * and minute immediately. Each click ends by committing all three switch values.
 */
package com.talbenia;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DecimalFormat;
import java.util.Calendar;

public class Tuisongshezhipianduan extends Fragment {

	/**
	 * Root view cached so the screen is built once per fragment instance.
	 */
	View gen;
	Zhuhuodong huodong;
	private TextView cong;
	private TextView dao;
	private DecimalFormat df;
	private View tuisonglingshengtixing;
	private View tuisongzhendongtixing;
	private View tuisongxinxishezhi;
	public static final int CHULIYICHANG = 6;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and wiring run only on the first call; later calls reuse gen.
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			gen = inflater.inflate(R.layout.tuisongshezhibuju, container, false);
			cong = (TextView) gen.findViewById(R.id.cong);
			// The "00" pattern pads to two digits, so hour 7 and minute 5 show as "07:05".
			df = new DecimalFormat("00");

			String md = df.format(huodong.app.congfen);
			String mh = df.format(huodong.app.congshi);
			cong.setText(mh + ":" + md);
			cong.setOnClickListener(anniujiantingqi);
			dao = (TextView) gen.findViewById(R.id.dao);
			String md1 = df.format(huodong.app.daofen);
			String mh1 = df.format(huodong.app.daoshi);
			dao.setText(mh1 + ":" + md1);
			dao.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.tuisongshezhifanhuianniu).setOnClickListener(
					anniujiantingqi);

			tuisonglingshengtixing = gen
					.findViewById(R.id.tuisonglingshengtixingtupian);
			// The image child shows the stored state through its selected flag, while the
			// enclosing row receives the click.
			tuisonglingshengtixing.setSelected(huodong.app.tuisonglingshengtixing);
			gen.findViewById(R.id.tuisonglingshengtixing).setOnClickListener(
					anniujiantingqi);

			tuisongzhendongtixing = gen
					.findViewById(R.id.tuisongzhendongtixingtupian);
			tuisongzhendongtixing.setSelected(huodong.app.tuisongzhendongtixing);
			gen.findViewById(R.id.tuisongzhendongtixing).setOnClickListener(
					anniujiantingqi);

			tuisongxinxishezhi = gen
					.findViewById(R.id.tuisongxinxishezhitupian);
			tuisongxinxishezhi.setSelected(huodong.app.tuisongxinxishezhi);
			gen.findViewById(R.id.tuisongxinxishezhi).setOnClickListener(
					anniujiantingqi);

		}
		// Detaches the cached root from any earlier container so it can be returned again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	// 监听器
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			Calendar calendar = null;
			// Every case, including back and the time rows, falls through to the commit of the
			// three switch values after the switch.
			switch (paramView.getId()) {
			case R.id.tuisongshezhifanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.tuisonglingshengtixing:
				// Each switch flips the app field and the image's selected state together, so both
				// stay in step.
				if (huodong.app.tuisonglingshengtixing) {
					tuisonglingshengtixing.setSelected(false);
					huodong.app.tuisonglingshengtixing = false;
				} else {
					huodong.app.tuisonglingshengtixing = true;
					tuisonglingshengtixing.setSelected(true);
				}
				break;
			case R.id.tuisongzhendongtixing:
				if (huodong.app.tuisongzhendongtixing) {
					huodong.app.tuisongzhendongtixing = false;
					tuisongzhendongtixing.setSelected(false);
				} else {
					huodong.app.tuisongzhendongtixing = true;
					tuisongzhendongtixing.setSelected(true);
				}
				break;
			case R.id.tuisongxinxishezhi:
				if (huodong.app.tuisongxinxishezhi) {
					huodong.app.tuisongxinxishezhi = false;
					tuisongxinxishezhi.setSelected(false);
				} else {
					huodong.app.tuisongxinxishezhi = true;
					tuisongxinxishezhi.setSelected(true);
				}
				break;
			case R.id.cong:
				 calendar = Calendar.getInstance();
				TimePickerDialog dl2 = new TimePickerDialog(huodong,
						TimePickerDialog.THEME_HOLO_LIGHT,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(android.widget.TimePicker view,
									int hourOfDay, int minute) {
								// Stores the pick in memory, commits it under the congshi and
								// congfen keys, then refreshes the label.
								huodong.app.congfen=minute;
								huodong.app.congshi=hourOfDay;
								huodong.app.shouciqidongbianjiqi.putInt("congshi", hourOfDay).putInt("congfen", minute).commit();
								String md = df.format(minute);
								String mh = df.format(hourOfDay);
								cong.setText(mh + ":" + md);
							}

						}, calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE),
						true);
				// updateTime replaces the constructor's calendar values, so the dialog opens at
				// the saved start time.
				dl2.updateTime(huodong.app.congshi,huodong.app.congfen);
				dl2.show();

				break;
			case R.id.dao:
				 calendar = Calendar.getInstance();
				TimePickerDialog dl = new TimePickerDialog(huodong,
						TimePickerDialog.THEME_HOLO_LIGHT,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(android.widget.TimePicker view,
									int hourOfDay, int minute) {
								huodong.app.daofen=minute;
								huodong.app.daoshi=hourOfDay;
								// Same pattern as the start time, using the daoshi and daofen
								// keys.
								huodong.app.shouciqidongbianjiqi.putInt("daoshi", hourOfDay).putInt("daofen", minute).commit();
								String md = df.format(minute);
								String mh = df.format(hourOfDay);
								dao.setText(mh + ":" + md);
							}

						}, calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE),
						true);
				// Opens the dialog at the saved end time rather than at the calendar values.
				dl.updateTime(huodong.app.daoshi,huodong.app.daofen);
				dl.show();

				break;
			}
			// 开关写到 App 启动时读取的 "qidong" 选项里
			huodong.app.shouciqidongbianjiqi.putBoolean("tuisonglingshengtixing", huodong.app.tuisonglingshengtixing)
					.putBoolean("tuisongzhendongtixing", huodong.app.tuisongzhendongtixing)
					.putBoolean("tuisongxinxishezhi", huodong.app.tuisongxinxishezhi).commit();
		}
	};

}
