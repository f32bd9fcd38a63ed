package com.amap.api.services.geocoder;

/** Stand-in for the AMap search SDK's reverse-geocoded address: province, city, city code. */
public class RegeocodeAddress {
	private final String province, city, cityCode;

	public RegeocodeAddress(String province, String city, String cityCode) {
		this.province = province;
		this.city = city;
		this.cityCode = cityCode;
	}

	public String getFormatAddress() {
		return province.equals(city) ? city : province + city;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	/** 城市表没有区县, 为空 */
	public String getDistrict() {
		return "";
	}
}
