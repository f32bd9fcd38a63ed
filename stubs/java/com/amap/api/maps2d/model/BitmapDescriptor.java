package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

/** Stand-in for the AMap 2D SDK's marker icon: holds the bitmap. */
public class BitmapDescriptor {
	private final Bitmap tupian;

	BitmapDescriptor(Bitmap tupian) {
		this.tupian = tupian;
	}

	public Bitmap getBitmap() {
		return tupian;
	}
}
