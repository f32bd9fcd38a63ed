package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap 2D SDK's map: keeps the markers and camera the code gives it; draws no tiles. */
public class AMap {
	private CameraPosition camera = new CameraPosition(new LatLng(39.90, 116.40), 10);
	private final ArrayList<Marker> biaozhu = new ArrayList<Marker>();
	private final UiSettings shezhi = new UiSettings();

	AMap() {
	}

	public UiSettings getUiSettings() {
		return shezhi;
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target, update.zoom);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(options.getPosition(), options.getIcon());
		biaozhu.add(m);
		return m;
	}

	/** 测试用: 地图上现有的标注 */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(biaozhu);
	}
}
