package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Stand-in for the AMap SDK's icon factory: from a bitmap, or a view measured and drawn into one. */
public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromBitmap(Bitmap b) {
		return new BitmapDescriptor(b);
	}

	public static BitmapDescriptor fromView(View v) {
		int weiding = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(weiding, weiding);
		int w = Math.max(1, v.getMeasuredWidth());
		int h = Math.max(1, v.getMeasuredHeight());
		v.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return new BitmapDescriptor(b);
	}
}
