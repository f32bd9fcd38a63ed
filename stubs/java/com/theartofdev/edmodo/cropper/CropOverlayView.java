package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Small replacement for the cropper's overlay: the crop rectangle l, t, r, b in view pixels (the app
 * reads these fields), drawn as a white frame over a dimmed outside. It takes no touches.
 */
public class CropOverlayView extends View {
	public float l;
	public float t;
	public float r;
	public float b;
	private final Paint bi = new Paint();

	public CropOverlayView(Context context) {
		super(context);
		bi.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bi.setStyle(Paint.Style.FILL);
		bi.setColor(0x88000000);
		canvas.drawRect(0, 0, getWidth(), t, bi);
		canvas.drawRect(0, b, getWidth(), getHeight(), bi);
		canvas.drawRect(0, t, l, b, bi);
		canvas.drawRect(r, t, getWidth(), b, bi);
		bi.setStyle(Paint.Style.STROKE);
		bi.setColor(Color.WHITE);
		canvas.drawRect(l, t, r, b, bi);
	}
}
