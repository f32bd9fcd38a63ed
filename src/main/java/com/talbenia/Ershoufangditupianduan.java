/*
 * Map screen that ignores the saved state and always hands the parent's view builder a bundle
 * whose type is 2.
 */
package com.talbenia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Ershoufangditupianduan extends Ditupianduan {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	Bundle sy = new Bundle();
	sy.putInt("type", 2);
	return super.onCreateView(inflater, container, sy);
	}
}
