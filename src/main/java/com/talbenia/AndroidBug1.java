/*
 * Resizes a registered main layout as the soft keyboard shows or hides. A global layout listener
 * on jiantingbuju compares the window's visible height with the view's own height. A gap of more
 * than a quarter counts as the keyboard being shown, which hides huodong.dibubuju and shrinks the
 * layout. Nothing is resized until shezhichonghuashitu supplies the layout.
 */
package com.talbenia;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 根据软键盘的显示与隐藏调整主布局的高度
 */
public class AndroidBug1 {

	public boolean xianshi;
	OverScrollView gundong;
	private ViewGroup.LayoutParams frameLayoutParams;
	private View jiantingbuju;
	private int shangyicigao;
	private ViewGroup zhubuju;
	Zhuhuodong huodong;

	AndroidBug1(final Zhuhuodong com) {
		huodong = com;
		jiantingbuju = (ViewGroup) huodong.findViewById(R.id.jiantingbuju);
		jiantingbuju.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						System.out.println("gaibian");
						possiblyResizeChildOfContent();
					}
				});

	}

	void shezhichonghuashitu(ViewGroup fu) {
		zhubuju = fu;
		frameLayoutParams = zhubuju.getLayoutParams();
	}

	/**
	 * Acts only when the visible height differs from the last one handled. Example: a height of
	 * 1920 with 1100 visible gives a gap of 820, which is over 480, so the layout height becomes
	 * 1100.
	 */
	private void possiblyResizeChildOfContent() {
		if (zhubuju != null) {
			int usableHeightNow = computeUsableHeight();
			if (usableHeightNow != shangyicigao) {
				int usableHeightSansKeyboard = jiantingbuju.getHeight();
				int heightDifference = usableHeightSansKeyboard
						- usableHeightNow;
				if (heightDifference > (usableHeightSansKeyboard / 4)) {// 键盘高度大于屏幕总高度1/4就认为是显示出来了
					xianshi = true;
					if (huodong.dibubuju != null) {
						huodong.dibubuju.setVisibility(View.GONE);
					}
					frameLayoutParams.height = usableHeightSansKeyboard
							- heightDifference;
				} else {

					xianshi = false;
					if (huodong.dibubuju != null) {
						huodong.dibubuju.setVisibility(View.VISIBLE);
					}
					frameLayoutParams.height = usableHeightSansKeyboard;
				}

				zhubuju.requestLayout();
				shangyicigao = usableHeightNow;
			}
		}
	}

	private int computeUsableHeight() {

		Rect r = new Rect();

		jiantingbuju.getWindowVisibleDisplayFrame(r);

		// Height of the part of the window not covered by the keyboard or system bars.
		return (r.bottom - r.top);

	}

	/**
	 * Only stores the scroll view; this class does not read it otherwise.
	 */
	public void shezhigundong(OverScrollView gundong) {

		this.gundong = gundong;
	}

}
