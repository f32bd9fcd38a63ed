package com.amap.api.maps.model;

/** Stand-in for the AMap SDK's latitude/longitude rectangle, built from the points it must include. */
public class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public boolean contains(LatLng p) {
		return p.latitude >= southwest.latitude && p.latitude <= northeast.latitude
				&& p.longitude >= southwest.longitude && p.longitude <= northeast.longitude;
	}

	public static class Builder {
		private double nan = Double.MAX_VALUE, bei = -Double.MAX_VALUE, xi = Double.MAX_VALUE, dong = -Double.MAX_VALUE;

		public Builder include(LatLng p) {
			nan = Math.min(nan, p.latitude);
			bei = Math.max(bei, p.latitude);
			xi = Math.min(xi, p.longitude);
			dong = Math.max(dong, p.longitude);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(nan, xi), new LatLng(bei, dong));
		}
	}
}
