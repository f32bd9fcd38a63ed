/*
 * Shows a frame from R.layout.duihuakuangzhubuju that another view can be placed into with
 * shezhishitu; clicking the frame itself runs the activity's back handling, which closes it. The
 * frame is inflated once and cached in gen, and both entry points detach it from any old parent
 * before it is reused.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Duihuakuangpianduan extends Fragment {
	FrameLayout gen;
	Zhuhuodong huodong;
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.duihuakuangzhubuju:
				huodong.onBackPressed();
				break;
			default:
				break;
			}
		}
	};

	public Duihuakuangpianduan() {
		super();
	}

	/**
	 * Uses getActivity, so the fragment must be attached first; if gen already exists, st is not
	 * added.
	 */
	public void shezhishitu(View st) {
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			gen = (FrameLayout) LayoutInflater.from(huodong).inflate(
					R.layout.duihuakuangzhubuju, null, false);
			gen.addView(st);
			gen.setOnClickListener(anniujiantingqi);
		}
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
	}

	/**
	 * 建立显示视图。
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (gen == null) {
			gen = (FrameLayout) inflater.inflate(R.layout.duihuakuangzhubuju,
					container, false);
			huodong = (Zhuhuodong) getActivity();
			gen.setOnClickListener(anniujiantingqi);
		}
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * Returns the frame's id, the same id the click listener matches.
	 */
	public int dedaoweizhi() {
		return R.id.duihuakuangzhubuju;
	}

}
