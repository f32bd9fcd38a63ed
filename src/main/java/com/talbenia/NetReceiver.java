/*
 * Reacts to connectivity broadcasts. It classifies the active network into one of four status
 * codes kept in the static zhuangtai and asks the Zhuhuodong to update when wifi is connected, or
 * when mobile is connected and the app flag allows it. It shows toasts on disconnection, then
 * reports yilianwang() to the registered callback. Because the status is static, it is shared by
 * all instances and readable without one.
 */
package com.talbenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetReceiver extends BroadcastReceiver {
	Zhuhuodong huodong;
	static final int WEILIANWANG = 1;
	static final int YIDONGWANGLUO = 2;
	static final int JINYONGYIDONGWANGLUO = 3;
	static final int WIFI = 0;
	/**
	 * It starts at WEILIANWANG, so yilianwang reports false until a broadcast records a
	 * connection.
	 */
	static int zhuangtai = 1;

	interface Guangbowanchengjiekou {
		public void guangbowancheng(boolean islian,
				Guangbowanchengjiekou jiekou);
	}

	Guangbowanchengjiekou guangbowanchengjiekou;

	public NetReceiver(Zhuhuodong zhuhuodong, Guangbowanchengjiekou jk) {
		guangbowanchengjiekou = jk;
		huodong = zhuhuodong;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable()) {
				int networkType = netInfo.getType();
				switch (networkType) {
				// wifi网络
				case ConnectivityManager.TYPE_WIFI:
					// A network that is available but not connected shows a toast and leaves
					// zhuangtai unchanged.
					if (netInfo.isConnected()) {
						genxin();
						zhuangtai = WIFI;
					} else {
						Toast.makeText(context, "WIFI已断开连接",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// 移动网络
				case ConnectivityManager.TYPE_MOBILE:
					if (netInfo.isConnected()) {
						// If mobile data is connected but the flag is off, the status becomes
						// JINYONGYIDONGWANGLUO, which yilianwang treats as offline.
						if (huodong.app.qiyongyidongwangluo) {
							genxin();
							zhuangtai = YIDONGWANGLUO;
						} else {
							zhuangtai = JINYONGYIDONGWANGLUO;
						}
					} else {
						Toast.makeText(context, "移动网络已断开连接",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} else {
				zhuangtai = WEILIANWANG;
				Toast.makeText(context, "网络连接不可用", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(context, "Action", Toast.LENGTH_SHORT).show();
		}
		if (guangbowanchengjiekou != null) {
			// The callback runs after every broadcast, including unrelated actions, and receives
			// itself as the second argument. yichujiekou clears it.
			guangbowanchengjiekou.guangbowancheng(yilianwang(),
					guangbowanchengjiekou);
		}
	}

	private void genxin() {
		huodong.gengxinrenwu();
	}

	public static boolean yilianwang() {
		// Only codes 0 (WIFI) and 2 (YIDONGWANGLUO) count as connected.
		switch (zhuangtai) {
		case 0:
			return true;
		case 1:
			return false;
		case 2:
			return true;
		case 3:
			return false;
		}
		return false;
	}

	public void yichujiekou() {
		guangbowanchengjiekou = null;
	}
}
