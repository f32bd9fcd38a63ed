package com.amap.api.services.core;

/** Stand-in for the AMap search SDK's suggested city (the stand-in search never suggests one). */
public class SuggestionCity {
	private final String cityName, cityCode, adCode;

	public SuggestionCity(String cityName, String cityCode, String adCode) {
		this.cityName = cityName;
		this.cityCode = cityCode;
		this.adCode = adCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}
}
