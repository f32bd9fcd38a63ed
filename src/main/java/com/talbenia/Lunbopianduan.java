/*
 * Shows one page of a picture carousel, chosen by the integer argument yemianid, and frees that
 * page's bitmap when the fragment is destroyed. onCreateView inflates the page once and keeps it
 * in mRootView for later calls.
 */
package com.talbenia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Lunbopianduan extends Fragment {

	private Activity huodong;

	private View mRootView;
	ImageView qidongpianduantupian;
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			System.out.println("yinc");
		} else {
			System.out.println("没隐藏");
		}
	}

	@Override
	public void onDestroy() {
		// The image is cleared from the view before its bitmap is recycled, so the view does not
		// draw a recycled bitmap; the cast requires that the drawable is a BitmapDrawable.
		if (qidongpianduantupian != null) {
			if (qidongpianduantupian.getDrawable() != null) {
				Bitmap oldBitmap = ((BitmapDrawable) qidongpianduantupian
						.getDrawable()).getBitmap();
				qidongpianduantupian.setImageDrawable(null);
				if (oldBitmap != null) {
					oldBitmap.recycle();
				}
			}
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only on the first call, and getArguments must supply yemianid then;
		// ids 0, 1 and 2 all inflate the same layout.
		if (mRootView == null) {
			huodong = (Activity) getActivity();
			Bundle args = getArguments();
			int yemianid = args.getInt("yemianid");
			switch (yemianid) {
			case 0:
				mRootView = inflater.inflate(R.layout.qidongpianduanbuju3,
						container, false);
				qidongpianduantupian = (ImageView) mRootView
						.findViewById(R.id.qidongpianduantupian);
				break;
			case 1:
				mRootView = inflater.inflate(R.layout.qidongpianduanbuju3,
						container, false);
				qidongpianduantupian = (ImageView) mRootView
						.findViewById(R.id.qidongpianduantupian);
				break;
			case 2:
				mRootView = inflater.inflate(R.layout.qidongpianduanbuju3,
						container, false);
				qidongpianduantupian = (ImageView) mRootView
						.findViewById(R.id.qidongpianduantupian);
				break;
			}

		}
		// A View can have only one parent, so the kept root is detached from its old container
		// before it is returned.
		ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(mRootView);
		}
		return mRootView;
	}

}
