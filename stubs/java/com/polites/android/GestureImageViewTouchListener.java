package com.polites.android;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Small replacement for the zoom-and-pan state of GestureImageView, with the fields the app reads:
 * lastScale (screen px per image px), next (where the image centre is drawn), centerX/centerY (the
 * view centre). Drag pans, pinch zooms (fit to 4x fit), double tap toggles fit / 2x fit.
 */
public class GestureImageViewTouchListener implements View.OnTouchListener {
	public float lastScale = 1f;
	public final PointF next = new PointF();
	public float centerX;
	public float centerY;
	/** 适应视图时的缩放 */
	float shiyingsuofang = 1f;

	private final GestureImageView shitu;
	private final GestureDetector shoushi;
	private final ScaleGestureDetector suofang;

	GestureImageViewTouchListener(GestureImageView view) {
		shitu = view;
		shoushi = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				next.offset(-dx, -dy);
				shitu.invalidate();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				lastScale = lastScale > shiyingsuofang * 1.01f ? shiyingsuofang : shiyingsuofang * 2;
				next.set(centerX, centerY);
				shitu.invalidate();
				return true;
			}
		});
		suofang = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				lastScale = Math.max(shiyingsuofang, Math.min(shiyingsuofang * 4, lastScale * d.getScaleFactor()));
				shitu.invalidate();
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		suofang.onTouchEvent(event);
		if (!suofang.isInProgress()) {
			shoushi.onTouchEvent(event);
		}
		// 放大后不让翻页控件抢走拖动
		if (v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(lastScale > shiyingsuofang * 1.01f);
		}
		return true;
	}
}
