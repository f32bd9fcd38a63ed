package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's map: keeps markers, camera and the code's listeners and fires them;
 * no tiles are drawn. Test hooks act as a user would: dianjiMarker (tap a marker), dianjiDitu (tap
 * the map), tuodongMarker (drag a marker), moveCamera/animateCamera (pan or zoom), getMarkers.
 */
public class AMap {
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	CameraPosition camera = new CameraPosition(new LatLng(39.90, 116.40), 10, 0, 0);
	/** 地图的视图 (由 SupportMapFragment 给出), 投影用它的大小 */
	View view;
	private final ArrayList<Marker> biaozhu = new ArrayList<Marker>();
	private Marker xinxichuang;
	private final UiSettings shezhi = new UiSettings();
	private boolean wodeweizhi;
	private OnCameraChangeListener shijiaojtq;
	private OnMarkerClickListener biaozhujtq;
	private OnMapClickListener ditujtq;
	private OnMarkerDragListener tuodongjtq;

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(this, options);
		biaozhu.add(m);
		return m;
	}

	public void clear() {
		biaozhu.clear();
		xinxichuang = null;
	}

	/** Marker.remove 调用 */
	public void removeMarker(Marker m) {
		biaozhu.remove(m);
		if (xinxichuang == m) {
			xinxichuang = null;
		}
	}

	/** Marker.showInfoWindow / hideInfoWindow 调用; 同一时间只显示一个信息窗 */
	public void setInfoWindowMarker(Marker m) {
		xinxichuang = m;
	}

	public Marker getInfoWindowMarker() {
		return xinxichuang;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.yingyong(camera);
		if (shijiaojtq != null) {
			shijiaojtq.onCameraChange(camera);
			shijiaojtq.onCameraChangeFinish(camera);
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public UiSettings getUiSettings() {
		return shezhi;
	}

	public void setMyLocationEnabled(boolean b) {
		wodeweizhi = b;
	}

	public boolean isMyLocationEnabled() {
		return wodeweizhi;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener l) {
		shijiaojtq = l;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		biaozhujtq = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		ditujtq = l;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener l) {
		tuodongjtq = l;
	}

	/** 测试用: 地图上现有的标注 */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(biaozhu);
	}

	/** 测试用: 点击标注; 监听器不处理 (返回 false 或没有监听器) 时显示信息窗 */
	public void dianjiMarker(Marker m) {
		boolean chuli = biaozhujtq != null && biaozhujtq.onMarkerClick(m);
		if (!chuli) {
			m.showInfoWindow();
		}
	}

	/** 测试用: 点击地图上的一点 */
	public void dianjiDitu(LatLng p) {
		if (ditujtq != null) {
			ditujtq.onMapClick(p);
		}
	}

	/** 测试用: 把可拖动的标注拖到 dao */
	public void tuodongMarker(Marker m, LatLng dao) {
		if (!m.isDraggable()) {
			return;
		}
		if (tuodongjtq != null) {
			tuodongjtq.onMarkerDragStart(m);
		}
		m.setPosition(dao);
		if (tuodongjtq != null) {
			tuodongjtq.onMarkerDrag(m);
			tuodongjtq.onMarkerDragEnd(m);
		}
	}
}
