package com.amap.api.maps;

/** Stand-in for the AMap SDK's map control settings: keeps the my-location button switch. */
public class UiSettings {
	private boolean dingweianniu;

	public void setMyLocationButtonEnabled(boolean b) {
		dingweianniu = b;
	}

	public boolean isMyLocationButtonEnabled() {
		return dingweianniu;
	}
}
