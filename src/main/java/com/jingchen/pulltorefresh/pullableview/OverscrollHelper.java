/*
 * Replaces a list's overscroll with a plain scroll. While touching, the list follows the new
 * offset, clamped to plus or minus scrollRangeY. When not touching, it snaps back to 0.
 */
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
		// 触摸时跟着越界滚动（不超过范围），松手后回到原位
		listView.scrollTo(0, isTouchEvent ? Math.max(-scrollRangeY, Math.min(scrollRangeY, scrollY + deltaY)) : 0);
		// 清除视图的层类型
		listView.setLayerType(View.LAYER_TYPE_NONE, null);
	}
}
