/*
 * Shows four on/off settings whose icons mirror boolean flags on huodong.app, plus a back button.
 * The layout is inflated and wired only on the first onCreateView and cached in gen, so later
 * calls return the same view. A single click listener flips the tapped flag and its icon together,
 * then saves all four flags on every click.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Xinxishezhipianduan extends Fragment {
	Zhuhuodong huodong;
	View gen;
	public static final int CHULIYICHANG = 6;
	private View lingshengtixingtupian;
	private View zhendongtixingtupian;
	private View jieshoumoshitupian;
	private View xinxikaiguantupian;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Building once keeps the same views and listeners when the fragment's view is recreated;
		// each icon's initial selected state is read from its app flag here.
		if (gen==null) {
			gen = inflater.inflate(R.layout.xinxishezhibuju, container,false);
			// The cast requires the host activity to be a Zhuhuodong; any other host throws
			// ClassCastException.
			huodong = (Zhuhuodong) getActivity();
			gen.findViewById(R.id.xinxishezhifanhuianniu).setOnClickListener(anniujiantingqi);
			lingshengtixingtupian = gen.findViewById(R.id.lingshengtixingtupian);
			lingshengtixingtupian.setSelected(huodong.app.lingshengtixingtupian);
			gen.findViewById(R.id.lingshengtixingbuju).setOnClickListener(anniujiantingqi);
			zhendongtixingtupian = gen.findViewById(R.id.zhendongtixingtupian);
			zhendongtixingtupian.setSelected(huodong.app.zhendongtixingtupian);
			gen.findViewById(R.id.zhendongtixingbuju).setOnClickListener(anniujiantingqi);
			jieshoumoshitupian = gen.findViewById(R.id.jieshoumoshitupian);
			jieshoumoshitupian.setSelected(huodong.app.jieshoumoshitupian);
			gen.findViewById(R.id.jieshoumoshibuju).setOnClickListener(anniujiantingqi);
			xinxikaiguantupian = gen.findViewById(R.id.xinxikaiguantupian);
			xinxikaiguantupian.setSelected(huodong.app.xinxikaiguantupian);
			gen.findViewById(R.id.xinxikaiguanbuju).setOnClickListener(anniujiantingqi);
			
		}
		// A cached view may still be attached to its old container, and a view that has a parent
		// cannot be added to another, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if(parent!=null){
			parent.removeView(gen);
		}
		return gen;
		
	}
	/**
	 * Dispatches on the clicked view's id; an id not listed skips the switch and only reaches the
	 * save step.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lingshengtixingbuju:
				// Each row toggles its flag on huodong.app and its icon together so the two stay
				// in step; the flags are then written to the "qidong" preferences App reads.
				if (huodong.app.lingshengtixingtupian) {
					huodong.app.lingshengtixingtupian = false;
					lingshengtixingtupian.setSelected(false);
				}else {
					huodong.app.lingshengtixingtupian = true;
					lingshengtixingtupian.setSelected(true);
				}
				break;
			case R.id.zhendongtixingbuju:
				if (huodong.app.zhendongtixingtupian) {
					huodong.app.zhendongtixingtupian = false;
					zhendongtixingtupian.setSelected(false);
				}else {
					huodong.app.zhendongtixingtupian = true;
					zhendongtixingtupian.setSelected(true);
				}
				break;
			case R.id.jieshoumoshibuju:
				if (huodong.app.jieshoumoshitupian) {
					huodong.app.jieshoumoshitupian = false;
					jieshoumoshitupian.setSelected(false);
				} else {
					huodong.app.jieshoumoshitupian = true;
					jieshoumoshitupian.setSelected(true);
				}
				break;
			case R.id.xinxikaiguanbuju:
				if (huodong.app.xinxikaiguantupian) {
					huodong.app.xinxikaiguantupian = false;
					xinxikaiguantupian.setSelected(false);
				} else {
					huodong.app.xinxikaiguantupian = true;
					xinxikaiguantupian.setSelected(true);
				}
				break;
			// Back calls onBackPressed but still reaches the save below, which rewrites the
			// unchanged flags.
			case R.id.xinxishezhifanhuianniu:
				huodong.onBackPressed();
				break;
			}
			// All four values are written together, so the stored set matches the in-memory flags
			// after each click.
			huodong.app.shouciqidongbianjiqi.putBoolean("lingshengtixingtupian", huodong.app.lingshengtixingtupian)
					.putBoolean("zhendongtixingtupian", huodong.app.zhendongtixingtupian)
					.putBoolean("jieshoumoshitupian", huodong.app.jieshoumoshitupian)
					.putBoolean("xinxikaiguantupian", huodong.app.xinxikaiguantupian).commit();
		}
	};
}
