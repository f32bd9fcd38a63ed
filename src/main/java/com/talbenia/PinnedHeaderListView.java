package com.talbenia;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 城市列表：当前分组的标题固定在列表顶部，下一个分组的标题到来时把它往上顶出去
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * 适配器告诉列表某一行的固定标题怎么显示
	 */
	public interface PinnedHeaderAdapter {
		/** 不显示固定标题 */
		public static final int PINNED_HEADER_GONE = 0;
		/** 固定标题显示在顶部 */
		public static final int PINNED_HEADER_VISIBLE = 1;
		/** 本组最后一行：固定标题被下一组往上推 */
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private View toubushitu;
	private boolean toubukejian;
	private int toubukuan;
	private int toubugao;
	private PinnedHeaderAdapter shipeiqi;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		toubushitu = view;
		// 固定标题盖在列表上，去掉顶部渐隐
		if (toubushitu != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		shipeiqi = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (toubushitu != null) {
			measureChild(toubushitu, widthMeasureSpec, heightMeasureSpec);
			toubukuan = toubushitu.getMeasuredWidth();
			toubugao = toubushitu.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (toubushitu != null) {
			toubushitu.layout(0, 0, toubukuan, toubugao);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一个可见行的状态摆放固定标题（滚动时由适配器的 onScroll 调用）
	 */
	public void configureHeaderView(int position) {
		if (toubushitu == null || shipeiqi == null || getAdapter() == null
				|| getAdapter().getCount() == 0) {
			toubukejian = false;
			return;
		}
		int zhuangtai = shipeiqi.getPinnedHeaderState(position);
		switch (zhuangtai) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			toubukejian = false;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			shipeiqi.configurePinnedHeader(toubushitu, position, 255);
			if (toubushitu.getTop() != 0) {
				toubushitu.layout(0, 0, toubukuan, toubugao);
			}
			toubukejian = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			// 第一行的底边低于标题高度时，标题跟着往上移
			View diyihang = getChildAt(0);
			int y = 0;
			int touming = 255;
			if (diyihang != null) {
				int dibian = diyihang.getBottom();
				if (dibian < toubugao) {
					y = dibian - toubugao;
					touming = 255 * (toubugao + y) / toubugao;
				}
			}
			shipeiqi.configurePinnedHeader(toubushitu, position, touming);
			if (toubushitu.getTop() != y) {
				toubushitu.layout(0, y, toubukuan, toubugao + y);
			}
			toubukejian = true;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (toubukejian) {
			drawChild(canvas, toubushitu, getDrawingTime());
		}
	}
}
