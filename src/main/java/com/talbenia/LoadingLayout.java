package com.talbenia;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * MyListView、Huadongliebiao 的头部和尾部：一行提示文字
 */
public class LoadingLayout extends FrameLayout {
	/** 与 MyListView / Huadongliebiao 的 MODE_PULL_DOWN_TO_REFRESH 相同 */
	static final int XIALA = 0x1;

	public LoadingLayout(Context context, int mode) {
		super(context);
		TextView wenben = new TextView(context);
		wenben.setText(mode == XIALA ? "下拉刷新" : "上拉加载更多");
		wenben.setTextColor(Color.parseColor("#999999"));
		wenben.setGravity(Gravity.CENTER);
		int bianju = (int) (15 * context.getResources().getDisplayMetrics().density);
		wenben.setPadding(0, bianju, 0, bianju);
		addView(wenben, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
