package com.amap.api.maps;

import android.location.Location;

/** Stand-in for the AMap SDK's location source interface (the code only keeps its listener type). */
public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
