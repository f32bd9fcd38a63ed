package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** Stand-in for the AMap SDK's map options: only the starting camera is kept; the control switches are accepted. */
public class AMapOptions {
	private CameraPosition camera;

	public AMapOptions camera(CameraPosition camera) {
		this.camera = camera;
		return this;
	}

	public CameraPosition getCamera() {
		return camera;
	}

	public AMapOptions scaleControlsEnabled(boolean b) {
		return this;
	}

	public AMapOptions scrollGesturesEnabled(boolean b) {
		return this;
	}

	public AMapOptions compassEnabled(boolean b) {
		return this;
	}

	public AMapOptions zoomGesturesEnabled(boolean b) {
		return this;
	}
}
