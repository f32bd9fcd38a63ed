package com.talbenia;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.polites.android.GestureImageView;

import java.util.ArrayList;

/**
 * 新房看图：一张图一页，不循环；列表后来加了图，notifyDataSetChanged 后页数跟着变
 */
public class Yemianshipeiqiv2 extends PagerAdapter {
	ArrayList<GestureImageView> tupianshuzu;

	public Yemianshipeiqiv2(ArrayList<GestureImageView> tupianshuzu) {
		this.tupianshuzu = tupianshuzu;
	}

	@Override
	public int getCount() {
		return tupianshuzu.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GestureImageView shitu = tupianshuzu.get(position);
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
