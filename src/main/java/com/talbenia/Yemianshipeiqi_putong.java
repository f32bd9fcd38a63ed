package com.talbenia;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 普通页面适配器：给几个视图就有几页，不循环
 */
public class Yemianshipeiqi_putong extends PagerAdapter {
	View[] shitushuzu;

	public Yemianshipeiqi_putong(View[] shitushuzu) {
		this.shitushuzu = shitushuzu;
	}

	@Override
	public int getCount() {
		return shitushuzu.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View shitu = shitushuzu[position];
		ViewGroup fu = (ViewGroup) shitu.getParent();
		if (fu != null) {
			fu.removeView(shitu);
		}
		container.addView(shitu);
		return shitu;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
