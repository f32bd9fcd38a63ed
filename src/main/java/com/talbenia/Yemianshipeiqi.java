package com.talbenia;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环轮播的页面适配器：页数很大，第 position 页显示第 position % 图片数 张图。
 * 调用者从图片数 * 200 页开始，左右都能一直滑。
 */
public class Yemianshipeiqi extends PagerAdapter {
	View[] shitushuzu;
	/** 每张图当前挂在哪一页（一张图同一时间只能在一页上） */
	int[] suozaiye;

	public Yemianshipeiqi(View[] shitushuzu) {
		this.shitushuzu = shitushuzu;
		suozaiye = new int[shitushuzu.length];
	}

	@Override
	public int getCount() {
		return shitushuzu.length == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		int position = (Integer) object;
		int i = position % shitushuzu.length;
		return view == shitushuzu[i] && suozaiye[i] == position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int i = position % shitushuzu.length;
		View shitu = shitushuzu[i];
		// 图片只有一两张时，同一张图会被相邻页要走，先从原来的位置拿下来
		ViewGroup fu = (ViewGroup) shitu.getParent();
		if (fu != null) {
			fu.removeView(shitu);
		}
		container.addView(shitu);
		suozaiye[i] = position;
		return position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不移除：这张图可能已经挂到别的页上了，下一次 instantiateItem 会把它拿下来
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// 当前页的图被相邻页要走时，还给当前页
		int i = position % shitushuzu.length;
		if (suozaiye[i] != position) {
			suozaiye[i] = position;
			container.requestLayout();
		}
	}
}
