package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Chengshibiao;

import java.util.ArrayList;

/**
 * Stand-in for the AMap location SDK's manager, acting as the device: each request delivers one
 * fix to the listener on the main looper 100 ms later, as a device does after the messages already
 * queued (unless removed first). The fix is the system property
 * amap.weizhi, "lat,lng" (default "23.08,113.14"); its city and province come from Chengshibiao.
 */
public class LocationManagerProxy {
	private final ArrayList<AMapLocationListener> jtq = new ArrayList<AMapLocationListener>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener l) {
		jtq.add(l);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (jtq.contains(l)) {
					l.onLocationChanged(weizhi(provider));
				}
			}
		}, 100);
	}

	public void removeUpdates(AMapLocationListener l) {
		jtq.remove(l);
	}

	public void destroy() {
		jtq.clear();
	}

	private static AMapLocation weizhi(String provider) {
		String[] zuobiao = System.getProperty("amap.weizhi", "23.08,113.14").split(",");
		AMapLocation w = new AMapLocation(provider);
		w.setLatitude(Double.parseDouble(zuobiao[0].trim()));
		w.setLongitude(Double.parseDouble(zuobiao[1].trim()));
		w.setAccuracy(30);
		w.setTime(System.currentTimeMillis());
		String[] hang = Chengshibiao.zuijin(w.getLatitude(), w.getLongitude());
		w.setCity(hang[0]);
		w.setProvince(hang[1]);
		return w;
	}
}
