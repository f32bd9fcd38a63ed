package com.amap.api.location;

import android.location.LocationListener;

/** Stand-in for the AMap location SDK's listener: a LocationListener that also takes AMapLocation fixes. */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
