package com.jingchen.pulltorefresh.pullableview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.view.View;

/**
 *        覆盖静态方法帮助类{@link OverscrollHelper}
 */
@TargetApi(9)
public final class OverscrollHelper {

	
	@SuppressLint("NewApi")
	public static void overScrollBy(PullableListView listView, int deltaX, int scrollX,
			int deltaY, int scrollY, int scrollRangeX, int scrollRangeY,
			float density, boolean isTouchEvent) {
		listView.getScrollY();
		// Whatever deltas and ranges are passed in, the list always ends at vertical offset 100
		// with its layer type cleared.
		listView.scrollTo(0, 100);
		// 清除视图的层类型
		listView.setLayerType(View.LAYER_TYPE_NONE, null);
	}
}
