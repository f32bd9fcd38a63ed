package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Small replacement for the pull-to-refresh list: a plain ListView. PullToRefreshLayout asks it
 * (canScrollVertically) whether it is at its top or bottom.
 */
public class PullableListView extends ListView {
	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
