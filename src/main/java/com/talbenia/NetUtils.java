/*
 * Static helpers that query ConnectivityManager. yilianwang only requires an active network that
 * is available, not connected. isWifiConnected checks the wifi network specifically and returns
 * false for a null context or missing info. isMobileConnected reports the active network's state
 * through toasts.
 */
package com.talbenia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetUtils {
	public static boolean yilianwang(Context context) {
		final ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		return (mNetworkInfo != null && mNetworkInfo.isAvailable());
	}

	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				// This is connectivity of the wifi network itself, whichever network is currently
				// active.
				return mWiFiNetworkInfo.isConnected();
			}
		}
		return false;
	}

	// 提示当前网络连接状态，始终返回false
	public static boolean isMobileConnected(Context context) {
		// A null context skips every toast.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable()) {

				int networkType = netInfo.getType();
				// It logs the raw network type code to standard output.
				System.out.println("networkType" + networkType);
				switch (networkType) {
				// wifi网络
				case ConnectivityManager.TYPE_WIFI:
					if (netInfo.isConnected()) {
						Toast.makeText(context, "WIFI已连接", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(context, "WIFI已断开连接",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// 移动网络
				case ConnectivityManager.TYPE_MOBILE:
					if (netInfo.isConnected()) {
						Toast.makeText(context, "移动网络已连接", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(context, "移动网络已断开连接",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// Network types other than wifi and mobile produce no toast.
				default:
					break;
				}
			} else {
				Toast.makeText(context, "网络连接不可用", Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}
}
