package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap location SDK's fix: an android Location with the city and province. */
public class AMapLocation extends Location {
	private String city = "";
	private String province = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
