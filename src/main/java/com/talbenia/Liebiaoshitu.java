package com.talbenia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 包着一个 ListView 的布局，getRefreshableView() 取出里面的列表
 */
public class Liebiaoshitu extends FrameLayout {
	private ListView liebiao;

	public Liebiaoshitu(Context context) {
		super(context);
		chushihua(context);
	}

	public Liebiaoshitu(Context context, AttributeSet attrs) {
		super(context, attrs);
		chushihua(context);
	}

	private void chushihua(Context context) {
		liebiao = new ListView(context);
		addView(liebiao, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getRefreshableView() {
		return liebiao;
	}
}
