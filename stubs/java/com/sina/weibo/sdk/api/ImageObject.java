package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Weibo SDK's image part of a post: keeps the bitmap it was given (tupian). */
public class ImageObject {
	public Bitmap tupian;

	public void setImageObject(Bitmap bitmap) {
		tupian = bitmap;
	}
}
