package com.talbenia;

import android.view.View;

import com.polites.android.GestureImageView;

import java.util.ArrayList;

/**
 * 二手房看图：循环翻页的大图，与轮播图的循环方式相同
 */
public class Yemianshipeiqiv1 extends Yemianshipeiqi {

	public Yemianshipeiqiv1(ArrayList<GestureImageView> tupianshuzu) {
		super(tupianshuzu.toArray(new View[tupianshuzu.size()]));
	}
}
