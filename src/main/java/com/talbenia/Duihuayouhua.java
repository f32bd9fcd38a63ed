/*
 * A plain holder that keeps references to one row's child views together.
 */
package com.talbenia;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Duihuayouhua {
	public LinearLayout lianxiyishujiaxiangmu;
	public ImageView jindutupian;
	TextView duihuaneirong;
	TextView duihuashijian;
	TextView yonghunicheng;
	CircleImageView yonghutouxiang;
}
