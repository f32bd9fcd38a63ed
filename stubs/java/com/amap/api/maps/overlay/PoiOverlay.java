package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap SDK's POI layer: one marker (title = name, snippet = address) per POI. */
public class PoiOverlay {
	private final AMap ditu;
	private final List<PoiItem> poi;
	private final ArrayList<Marker> biaozhu = new ArrayList<Marker>();

	public PoiOverlay(AMap ditu, List<PoiItem> poi) {
		this.ditu = ditu;
		this.poi = poi;
	}

	public void addToMap() {
		for (PoiItem p : poi) {
			LatLng weizhi = new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude());
			biaozhu.add(ditu.addMarker(new MarkerOptions().position(weizhi).title(p.getTitle()).snippet(p.getSnippet())));
		}
	}

	public void removeFromMap() {
		for (Marker m : biaozhu) {
			m.remove();
		}
		biaozhu.clear();
	}
}
