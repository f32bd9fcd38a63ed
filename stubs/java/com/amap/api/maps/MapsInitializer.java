package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

/** Stand-in for the AMap SDK's map initializer: nothing to set up for the plain map stand-in. */
public class MapsInitializer {
	public static void initialize(Context context) throws RemoteException {
	}
}
