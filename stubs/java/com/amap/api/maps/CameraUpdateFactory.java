package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap SDK's camera move factory. */
public class CameraUpdateFactory {
	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(target, null);
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom);
	}

	/**
	 * Drops the given tilt and bearing, unlike AMap's, which applies them.
	 */
	public static CameraUpdate newCameraPosition(CameraPosition c) {
		return new CameraUpdate(c.target, c.zoom);
	}
}
