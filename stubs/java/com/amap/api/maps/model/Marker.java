package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/** Stand-in for the AMap SDK's marker on the map stand-in: readable and changeable state. */
public class Marker {
	private final AMap ditu;
	private LatLng position;
	private final BitmapDescriptor icon;
	private String title;
	private String snippet;
	/**
	 * Only set from the options; AMap's Marker can also change it with setDraggable.
	 */
	private final boolean draggable;
	private Object object;

	public Marker(AMap ditu, MarkerOptions o) {
		this.ditu = ditu;
		position = o.getPosition();
		icon = o.getIcon();
		title = o.getTitle();
		snippet = o.getSnippet();
		draggable = o.isDraggable();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void showInfoWindow() {
		ditu.setInfoWindowMarker(this);
	}

	public void hideInfoWindow() {
		if (ditu.getInfoWindowMarker() == this) {
			ditu.setInfoWindowMarker(null);
		}
	}

	public boolean isInfoWindowShown() {
		return ditu.getInfoWindowMarker() == this;
	}

	public void remove() {
		ditu.removeMarker(this);
	}
}
