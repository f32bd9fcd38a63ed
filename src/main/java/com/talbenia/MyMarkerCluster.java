/*
 * Groups map markers into one cluster. The constructor projects the first marker's position to
 * screen pixels, builds a square of gridSize pixels on each side of it, and turns the corners back
 * into LatLng bounds that callers can read through getBounds when deciding which markers to pass
 * to addMarker. setpositionAndIcon must run after all markers are added. It fills snippet and, for
 * clusters of two or more, moves options to the averaged position with a count badge.
 */
package com.talbenia;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MyMarkerCluster {
	private ArrayList<Biaozhixuanxiang> includeMarkers;
	Biaozhixuanxiang snippet = new Biaozhixuanxiang();
	private LatLngBounds bounds;
	private MarkerOptions options = new MarkerOptions();
	private Activity activity;

	public MyMarkerCluster(final Activity activity,
			Biaozhixuanxiang mMakerOptions, Projection projection, int gridSize) {
		this.activity = activity;
		Point point = projection.toScreenLocation(mMakerOptions.xx
				.getPosition());
		// Screen y grows downward, so nf is the lower-left (south-west) corner and bt the
		// upper-right (north-east). For example, point (200,300) with gridSize 50 gives nf
		// (150,350) and bt (250,250).
		Point nf = new Point(point.x - gridSize, point.y + gridSize);
		Point bt = new Point(point.x + gridSize, point.y - gridSize);
		LatLng nan = projection.fromScreenLocation(nf);
		LatLng bei = projection.fromScreenLocation(bt);
		// The builder includes both corners, so their order does not matter.
		bounds = new LatLngBounds.Builder().include(bei).include(nan).build();
		// The default options keep the first marker's own position and icon, centred on the point.
		// A cluster of one keeps them unchanged.
		options.anchor(0.5f, 0.5f)
				.position(mMakerOptions.xx.getPosition())
				.icon(mMakerOptions.xx.getIcon());
		includeMarkers = new ArrayList<Biaozhixuanxiang>();
		this.includeMarkers.add(mMakerOptions);
	}

	public void addMarker(Biaozhixuanxiang mMarkerOptions) {
		this.includeMarkers.add(mMarkerOptions);
	}

	public void setpositionAndIcon() {
		int size = this.includeMarkers.size();
		if (size == 1) {
			// With one member, only snippet is filled, with the id followed by a comma, and
			// options are left as built.
			snippet.id = includeMarkers.get(0).id + ",";
			snippet.house_title = includeMarkers.get(0).house_title;
			snippet.sl = size;
			return;
		}
		// The position is the plain mean of latitudes and longitudes. For example, two markers at
		// latitude 30 and 32 give 31.
		double x = 0, y = 0;
		this.snippet.id = "";
		for (Biaozhixuanxiang markers : includeMarkers) {
			x += markers.xx.getPosition().latitude;
			y += markers.xx.getPosition().longitude;
			// The ids are joined with trailing commas, so markers "a" and "b" give "a,b,".
			this.snippet.id += markers.id + ",";
		}
		snippet.house_title = includeMarkers.get(0).house_title;
		snippet.sl = size;
		this.options.position(new LatLng(x / size, y / size));
		// Integer division picks the badge. Sizes 2–9 use _10, 10–19 use _20, 20–29 use _30, 30–39
		// use _50, and 40 or more use _100. For example, 25 / 10 = 2 selects marker_cluster_30.
		switch (size / 10) {
		case 0:
			this.options.icon(BitmapDescriptorFactory.fromView(this.getView(size,R.drawable.marker_cluster_10)));
			break;
		case 1:
			this.options.icon(BitmapDescriptorFactory.fromView(this.getView(size,R.drawable.marker_cluster_20)));
			break;
		case 2:
			this.options.icon(BitmapDescriptorFactory.fromView(this.getView(size,R.drawable.marker_cluster_30)));
			break;
		case 3:
			this.options.icon(BitmapDescriptorFactory.fromView(this.getView(size,R.drawable.marker_cluster_50)));
			break;
		case 4:
			this.options.icon(BitmapDescriptorFactory.fromView(this.getView(size,R.drawable.marker_cluster_100)));
			break;
		default:
			this.options.icon(BitmapDescriptorFactory.fromView(this.getView(size,R.drawable.marker_cluster_100)));
			break;
		}
	}

	public LatLngBounds getBounds() {
		return bounds;
	}

	public MarkerOptions getOptions() {
		return options;
	}
	/**
	 * Each call inflates a new, unattached view, sets the given background drawable and writes the
	 * count as text.
	 */
	public View getView(int size,int drawable) {
		View view= activity.getLayoutInflater().inflate(R.layout.my_car_cluster_view,null);
		 TextView num_tv = (TextView) view.findViewById(R.id.my_car_num);
		 RelativeLayout  my_car_bg = (RelativeLayout) view.findViewById(R.id.my_car_bg);
		 my_car_bg.setBackgroundResource(drawable);
		 num_tv.setText(String.valueOf(size));
		return view;

	}
}
