/*
 * Draws the image centred at the listener's next point and scaled by its lastScale; chongzhi
 * resets both whenever the image or view size changes, fitting the whole image (a 540x540 bitmap
 * in a 1080x1920 view gets min(2, 3.56) = 2).
 */
package com.polites.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Small replacement for GestureImageView: an ImageView that draws its image centred and fitted, then
 * zoomed and panned by touch (state in gestureImageViewTouchListener). A bitmap is measured in its
 * own pixels. Before the view is laid out, the view is taken to be the image's size (scale 1).
 */
public class GestureImageView extends ImageView {
	public GestureImageViewTouchListener gestureImageViewTouchListener;

	public GestureImageView(Context context) {
		super(context);
		chushihua();
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		chushihua();
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		chushihua();
	}

	private void chushihua() {
		gestureImageViewTouchListener = new GestureImageViewTouchListener(this);
		setOnTouchListener(gestureImageViewTouchListener);
		chongzhi();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时也会调到这里，那时监听器还没有
		if (gestureImageViewTouchListener != null) {
			chongzhi();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		chongzhi();
	}

	/** 图片宽高（位图按像素） */
	private int[] chicun(Drawable d) {
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
			return new int[] { ((BitmapDrawable) d).getBitmap().getWidth(), ((BitmapDrawable) d).getBitmap().getHeight() };
		}
		return new int[] { d.getIntrinsicWidth(), d.getIntrinsicHeight() };
	}

	/** 回到居中、适应视图的缩放 */
	void chongzhi() {
		GestureImageViewTouchListener t = gestureImageViewTouchListener;
		Drawable d = getDrawable();
		float kuan = getWidth();
		float gao = getHeight();
		t.lastScale = 1f;
		if (d != null) {
			int[] c = chicun(d);
			if (kuan <= 0 || gao <= 0) {
				kuan = c[0];
				gao = c[1];
			}
			if (c[0] > 0 && c[1] > 0) {
				t.lastScale = Math.min(kuan / c[0], gao / c[1]);
			}
		}
		t.shiyingsuofang = t.lastScale;
		t.centerX = kuan / 2;
		t.centerY = gao / 2;
		t.next.set(t.centerX, t.centerY);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		GestureImageViewTouchListener t = gestureImageViewTouchListener;
		int[] c = chicun(d);
		canvas.save();
		canvas.translate(t.next.x, t.next.y);
		canvas.scale(t.lastScale, t.lastScale);
		d.setBounds(-c[0] / 2, -c[1] / 2, c[0] - c[0] / 2, c[1] - c[1] / 2);
		d.draw(canvas);
		canvas.restore();
	}
}
