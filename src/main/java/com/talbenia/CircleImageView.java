package com.talbenia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按视图内切圆裁剪后再画图片
 */
public class CircleImageView extends ImageView {
	private final Path yuan = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 以视图中心为圆心、短边一半为半径
		float banjing = Math.min(getWidth(), getHeight()) / 2f;
		yuan.reset();
		yuan.addCircle(getWidth() / 2f, getHeight() / 2f, banjing, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(yuan);
		super.onDraw(canvas);
		canvas.restore();
	}
}
