package com.amap.api.maps;

import android.content.res.Resources;
import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap SDK's projection: a linear mapping between LatLng and screen pixels. The
 * camera target is the centre of the map view (the screen size while the view is not laid out);
 * one degree is 256 * 2^zoom / 360 pixels on both axes, y growing southward.
 */
public class Projection {
	private final AMap ditu;

	Projection(AMap ditu) {
		this.ditu = ditu;
	}

	private double bili() {
		return 256 * Math.pow(2, ditu.camera.zoom) / 360.0;
	}

	private double zhongxinX() {
		if (ditu.view != null && ditu.view.getWidth() > 0) {
			return ditu.view.getWidth() / 2.0;
		}
		return Resources.getSystem().getDisplayMetrics().widthPixels / 2.0;
	}

	private double zhongxinY() {
		if (ditu.view != null && ditu.view.getHeight() > 0) {
			return ditu.view.getHeight() / 2.0;
		}
		return Resources.getSystem().getDisplayMetrics().heightPixels / 2.0;
	}

	public Point toScreenLocation(LatLng p) {
		CameraPosition c = ditu.camera;
		double k = bili();
		return new Point((int) Math.round(zhongxinX() + (p.longitude - c.target.longitude) * k),
				(int) Math.round(zhongxinY() - (p.latitude - c.target.latitude) * k));
	}

	public LatLng fromScreenLocation(Point p) {
		CameraPosition c = ditu.camera;
		double k = bili();
		return new LatLng(c.target.latitude - (p.y - zhongxinY()) / k, c.target.longitude + (p.x - zhongxinX()) / k);
	}
}
