/*
 * Watches the activity's content view for layout changes and tracks the visible window height,
 * which shrinks when the soft keyboard opens. While kaiqi is true, each global layout makes
 * possiblyResizeChildOfContent compare the visible height with the previous one. On a change, it
 * adjusts the content height and can scroll pinglunliebiao once to a requested row.
 */
package com.talbenia;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;

public class Jisuanjianpan {
	protected int bujugao;
	protected int weizhi;
	protected int xiangmugao;
	private View mChildOfContent;
	private FrameLayout.LayoutParams frameLayoutParams;
	int usableHeightPrevious;
	boolean gundong;
	ListView pinglunliebiao;
	ViewTreeObserver.OnGlobalLayoutListener asd = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			if (kaiqi) {
				possiblyResizeChildOfContent();
			}
		}
	};
	boolean kaiqi = true;

	/**
	 * Must run after the activity's content view is set, since it reads the first child of
	 * android.R.id.content.
	 */
	Jisuanjianpan(Activity activity) {
		FrameLayout content = (FrameLayout) activity
				.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);

		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(asd);
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
				.getLayoutParams();
	}

	public void shezhigundong(OverScrollView jiaoyishuaxin) {

	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView()
					.getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// Keyboard considered hidden when it takes at most a quarter of the screen
			if (heightDifference <= (usableHeightSansKeyboard / 4)) {
				frameLayoutParams.height = usableHeightSansKeyboard;
			}
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;

			// A scroll request set through gundong is served once, on the next height change. Row
			// weizhi is placed at the visible height minus xiangmugao and bujugao, e.g. 1200 - 150
			// - 100 = 950 pixels from the top.
			if (gundong) {
				gundong = false;
				int pianyiliang = usableHeightPrevious - xiangmugao - bujugao;
				pinglunliebiao.smoothScrollToPositionFromTop(weizhi,
						pianyiliang);
				System.out.println("weizhi"+weizhi);
			}
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}

}
