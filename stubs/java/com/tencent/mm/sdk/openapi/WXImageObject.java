package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

/** Stand-in for the WeChat SDK's image object: keeps the bitmap it was given (tupian). */
public class WXImageObject implements WXMediaMessage.IMediaObject {
	public Bitmap tupian;

	public WXImageObject(Bitmap bitmap) {
		tupian = bitmap;
	}
}
