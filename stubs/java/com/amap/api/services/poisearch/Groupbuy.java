package com.amap.api.services.poisearch;

/** Stand-in for the AMap search SDK's group-buy offer of a POI: its text. */
public class Groupbuy {
	private final String detail;

	public Groupbuy(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}
}
