package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Chengshibiao;
import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK's geocoder: reverse geocoding answers on the main looper with
 * the nearest city of Chengshibiao and result code 0 (success, as the callers test).
 */
public class GeocodeSearch {
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener jtq;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
		jtq = l;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LatLonPoint p = query.getPoint();
				String[] hang = Chengshibiao.zuijin(p.getLatitude(), p.getLongitude());
				if (jtq != null) {
					jtq.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(hang[1], hang[0], hang[2])), 0);
				}
			}
		});
	}
}
