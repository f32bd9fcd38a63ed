package com.amap.api.maps2d.model;

/** Stand-in for the AMap 2D SDK's marker: position and icon as given. */
public class Marker {
	private final LatLng position;
	private final BitmapDescriptor icon;

	public Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
