/*
 * Crops the image shown in a CropImageView to the overlay frame and saves the result as the avatar
 * file. onCreateView builds the view once and wires both buttons to one listener. The crop button
 * converts the overlay rectangle from screen pixels to bitmap pixels using the gesture scale and
 * pan offset. It then clamps the rectangle, saves the cut-out through Gongju under the cache
 * directory and goes back.
 */
package com.talbenia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import ui.Gongju;

public class Touxiangcaijianpianduan extends Fragment{
	Zhuhuodong huodong;
	View gen;
	private CropImageView cropImageView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		if(gen == null){
			gen = inflater.inflate(R.layout.touxiangjiequbuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			gen.findViewById(R.id.touxiangfanhuianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.jiequ).setOnClickListener(anniujiantingqi);
			cropImageView = (CropImageView) gen.findViewById(R.id.CropWindow2);
		}
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}
	
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.touxiangfanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.jiequ:
				// Dividing by the scale turns screen pixels into bitmap pixels, and the pan offset
				// from the view centre moves the crop centre. Example: scale 2, overlay 400 by
				// 400, bitmap 1000 by 800 and offset (100, -50) give a 200 by 200 crop at x =
				// 500-100-50 = 350 and y = 400-100+25 = 325.
				float asd = cropImageView.mImageView.gestureImageViewTouchListener.lastScale;
				int zhongxinx = (int) (cropImageView.mImageView.gestureImageViewTouchListener.next.x-cropImageView.mImageView.gestureImageViewTouchListener.centerX);
				int zhongxiny = (int) (cropImageView.mImageView.gestureImageViewTouchListener.next.y-cropImageView.mImageView.gestureImageViewTouchListener.centerY);
				int targetWidth = (int) ((cropImageView.mCropOverlayView.r-cropImageView.mCropOverlayView.l)/asd);
				int targetHeight = (int) ((cropImageView.mCropOverlayView.b-cropImageView.mCropOverlayView.t)/asd);
				cropImageView.setDrawingCacheEnabled(true);
				int y = (int) (cropImageView.mBitmap.getHeight()/2-targetHeight/2-zhongxiny/asd);
				int x = (int) (cropImageView.mBitmap.getWidth()/2-targetWidth/2-zhongxinx/asd);
				// The size is clamped to between 1 and the bitmap size, then the corner is clamped
				// so that corner plus size stays inside the bitmap, because createBitmap rejects
				// regions outside the source.
				targetWidth = Math.max(1, Math.min(targetWidth, cropImageView.mBitmap.getWidth()));
				targetHeight = Math.max(1, Math.min(targetHeight, cropImageView.mBitmap.getHeight()));
				x = Math.max(0, Math.min(x, cropImageView.mBitmap.getWidth() - targetWidth));
				y = Math.max(0, Math.min(y, cropImageView.mBitmap.getHeight() - targetHeight));
				Bitmap targetBitmap = Bitmap.createBitmap(cropImageView.mBitmap, x, y, 
						targetWidth, targetHeight);
				Canvas canvas = new Canvas(targetBitmap);
				canvas.drawBitmap(cropImageView.mBitmap, new Rect(), new Rect(), null);
				
				// The crop is written under the image loader's cache directory with the fixed name
				// touxiang.
				String benditouxiangdizhi= StorageUtils.getCacheDirectory(huodong)+ "/touxiang";
				Gongju.shilihua().baocuntupian(targetBitmap,benditouxiangdizhi);
				huodong.onBackPressed();
				break;
			default:
				break;
			}
		}
	};
	
}
