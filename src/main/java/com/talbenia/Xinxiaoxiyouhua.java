/*
 * Groups references to one row's views, namely a CircleImageView, seven TextViews, a plain View
 * and a LinearLayout, with no behavior of its own.
 */
package com.talbenia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Xinxiaoxiyouhua {
	CircleImageView xinxiaoxitouxiang;
	TextView xinxiaoximingcheng;
	TextView xinxiaoxishenfen;
	TextView xinxiaoximudi;
	TextView xinxiaoxifasongshijian;
	TextView xinxiaoxifasongneirong;
	TextView anniu1;
	TextView anniu2;
	protected View xinxiaoxifengexian ;
	LinearLayout xinxiaoxixiangmu;
}
