package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the AMap SDK's map fragment: a support Fragment whose view is a plain map view
 * (no tiles drawn). The AMap exists from construction, so getMap() works before the view is made.
 */
public class SupportMapFragment extends Fragment {
	private final AMap ditu = new AMap();

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	public static SupportMapFragment newInstance(AMapOptions options) {
		SupportMapFragment f = new SupportMapFragment();
		if (options != null && options.getCamera() != null) {
			f.ditu.camera = options.getCamera();
		}
		return f;
	}

	public AMap getMap() {
		return ditu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout shitu = new FrameLayout(getActivity());
		shitu.setBackgroundColor(0xFFEDEAE2);
		ditu.view = shitu;
		return shitu;
	}
}
