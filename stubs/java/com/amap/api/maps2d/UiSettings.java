package com.amap.api.maps2d;

/** Stand-in for the AMap 2D SDK's control settings: the switches are accepted; the stand-in has no controls. */
public class UiSettings {
	public void setCompassEnabled(boolean b) {
	}

	public void setAllGesturesEnabled(boolean b) {
	}

	public void setScrollGesturesEnabled(boolean b) {
	}

	public void setScaleControlsEnabled(boolean b) {
	}

	public void setMyLocationButtonEnabled(boolean b) {
	}

	public void setZoomControlsEnabled(boolean b) {
	}

	public void setZoomGesturesEnabled(boolean b) {
	}
}
