package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Small replacement for the pull-to-refresh layout: a FrameLayout around one content view (the
 * first list child, else the first child). Pulling down while the content is at its top calls
 * onRefresh; pulling up while it is at its bottom calls onLoadMore; the listener answers with
 * refreshFinish / loadmoreFinish (SUCCEED or FAIL), kept in jieguo. zhuangtai is INIT, REFRESHING or
 * LOADING. Test hooks: shuaxin() = the user's pull-down; jiazaigengduo() = the user's pull-up.
 */
public class PullToRefreshLayout extends FrameLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	public static final int INIT = 0;
	public static final int REFRESHING = 2;
	public static final int LOADING = 4;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/** 当前状态 */
	public int zhuangtai = INIT;
	/** 最后一次 refreshFinish / loadmoreFinish 给的结果，-1 表示还没有 */
	public int jieguo = -1;
	private OnRefreshListener jiantingqi;
	private float anxiay;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		jiantingqi = listener;
	}

	/** 下拉刷新（测试入口） */
	public void shuaxin() {
		if (zhuangtai != INIT) {
			return;
		}
		zhuangtai = REFRESHING;
		if (jiantingqi != null) {
			jiantingqi.onRefresh(this);
		}
	}

	/** 上拉加载（测试入口） */
	public void jiazaigengduo() {
		if (zhuangtai != INIT) {
			return;
		}
		zhuangtai = LOADING;
		if (jiantingqi != null) {
			jiantingqi.onLoadMore(this);
		}
	}

	public void refreshFinish(int refreshResult) {
		jieguo = refreshResult;
		zhuangtai = INIT;
	}

	public void loadmoreFinish(int refreshResult) {
		jieguo = refreshResult;
		zhuangtai = INIT;
	}

	private View neirong() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				return getChildAt(i);
			}
		}
		return getChildAt(0);
	}

	/** 拉动方向：1 下拉（内容在顶部），-1 上拉（内容在底部），0 不算拉动 */
	private int ladong(float dy) {
		float yuzhi = 60 * getResources().getDisplayMetrics().density;
		View v = neirong();
		if (dy > yuzhi && (v == null || !v.canScrollVertically(-1))) {
			return 1;
		}
		if (dy < -yuzhi && (v == null || !v.canScrollVertically(1))) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			anxiay = ev.getY();
			return false;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ladong(ev.getY() - anxiay) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			int fangxiang = ladong(ev.getY() - anxiay);
			if (fangxiang == 1) {
				shuaxin();
			} else if (fangxiang == -1) {
				jiazaigengduo();
			}
		}
		return true;
	}
}
