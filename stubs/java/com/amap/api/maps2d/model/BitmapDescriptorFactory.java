package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

/** Stand-in for the AMap 2D SDK's icon factory. */
public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromBitmap(Bitmap b) {
		return new BitmapDescriptor(b);
	}
}
