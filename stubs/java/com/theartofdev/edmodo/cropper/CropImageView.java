package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.polites.android.GestureImageView;

import java.io.File;
import java.io.InputStream;

/**
 * Small replacement for the app's modified CropImageView: a GestureImageView (mImageView, the image
 * fitted, zoomed and panned by touch) under a fixed crop square (mCropOverlayView: centred, 80% of
 * the fitted image's shorter side), and the decoded image (mBitmap). The app computes the crop itself
 * from these fields; getCroppedImage does the same computation.
 */
public class CropImageView extends FrameLayout {
	public GestureImageView mImageView;
	public CropOverlayView mCropOverlayView;
	public Bitmap mBitmap;

	public CropImageView(Context context) {
		super(context);
		chushihua(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		chushihua(context);
	}

	private void chushihua(Context context) {
		mImageView = new GestureImageView(context);
		addView(mImageView, new LayoutParams(-1, -1));
		mCropOverlayView = new CropOverlayView(context);
		addView(mCropOverlayView, new LayoutParams(-1, -1));
	}

	/** 读入图片；能解码时返回 true */
	public boolean setImageUri(Uri uri) {
		Bitmap tupian = null;
		try {
			if ("file".equals(uri.getScheme())) {
				if (new File(uri.getPath()).canRead()) {
					tupian = BitmapFactory.decodeFile(uri.getPath());
				}
			} else {
				InputStream liu = getContext().getContentResolver().openInputStream(uri);
				tupian = BitmapFactory.decodeStream(liu);
				liu.close();
			}
		} catch (Exception e) {
			tupian = null;
		}
		if (tupian == null) {
			return false;
		}
		mBitmap = tupian;
		mImageView.setImageBitmap(tupian);
		gengxinkuang();
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 尺寸变了图片会回到适应视图，框跟着重算；缩放时框不变
		if (changed) {
			gengxinkuang();
		}
	}

	/** 裁剪框：放在图片中心（适应视图时），边长为图片短边的 80% */
	private void gengxinkuang() {
		if (mBitmap == null) {
			return;
		}
		float suofang = mImageView.gestureImageViewTouchListener.lastScale;
		float bian = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) * suofang * 0.8f;
		float x = mImageView.gestureImageViewTouchListener.centerX;
		float y = mImageView.gestureImageViewTouchListener.centerY;
		// The crop square is placed by this code from the image size and zoom, and the user cannot
		// drag or resize it here, unlike the cropper library, whose crop window the user moves and
		// resizes by touch.
		mCropOverlayView.l = x - bian / 2;
		mCropOverlayView.r = x + bian / 2;
		mCropOverlayView.t = y - bian / 2;
		mCropOverlayView.b = y + bian / 2;
		mCropOverlayView.invalidate();
	}

	/** 裁剪框下的那部分图片（按当前缩放和平移），超出图片的部分截去 */
	public Bitmap getCroppedImage() {
		float suofang = mImageView.gestureImageViewTouchListener.lastScale;
		float pingyix = mImageView.gestureImageViewTouchListener.next.x - mImageView.gestureImageViewTouchListener.centerX;
		float pingyiy = mImageView.gestureImageViewTouchListener.next.y - mImageView.gestureImageViewTouchListener.centerY;
		int k = (int) ((mCropOverlayView.r - mCropOverlayView.l) / suofang);
		int j = (int) ((mCropOverlayView.b - mCropOverlayView.t) / suofang);
		int x = Math.max(0, (int) (mBitmap.getWidth() / 2 - k / 2 - pingyix / suofang));
		int y = Math.max(0, (int) (mBitmap.getHeight() / 2 - j / 2 - pingyiy / suofang));
		return Bitmap.createBitmap(mBitmap, x, y, Math.max(1, Math.min(k, mBitmap.getWidth() - x)),
				Math.max(1, Math.min(j, mBitmap.getHeight() - y)));
	}
}
