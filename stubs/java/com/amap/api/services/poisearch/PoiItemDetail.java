package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap search SDK's POI detail (the code never asks for one; shape only). */
public class PoiItemDetail extends PoiItem {
	private final List<Groupbuy> groupbuys = new ArrayList<Groupbuy>();
	private final List<Discount> discounts = new ArrayList<Discount>();
	private String tel = "";

	public PoiItemDetail(String poiId, LatLonPoint point, String title, String snippet) {
		super(poiId, point, title, snippet);
	}

	public List<Groupbuy> getGroupbuys() {
		return groupbuys;
	}

	public List<Discount> getDiscounts() {
		return discounts;
	}

	public String getTel() {
		return tel;
	}

	public String getDeepType() {
		return getTypeDes();
	}
}
