package com.amap.api.services.poisearch;

/** Stand-in for the AMap search SDK's discount of a POI: its text. */
public class Discount {
	private final String detail;

	public Discount(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}
}
