/*
 * Fades in a just-loaded image over 400 ms, only when loading produced a bitmap.
 */
package com.talbenia;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			 ImageView imageView = (ImageView) view;
			 FadeInBitmapDisplayer.animate(imageView, 400);
		}
	}

}
