package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the AMap 2D SDK's map view: a plain View (background only) holding its AMap. */
public class MapView extends FrameLayout {
	private final AMap ditu = new AMap();

	public MapView(Context context) {
		super(context);
		setBackgroundColor(0xFFEDEAE2);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEDEAE2);
	}

	public AMap getMap() {
		return ditu;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onDestroy() {
	}
}
