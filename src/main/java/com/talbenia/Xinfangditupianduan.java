/*
 * Passes a fresh Bundle with "type" set to 1 to the parent's onCreateView in place of the saved
 * state.
 */
package com.talbenia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Xinfangditupianduan extends Ditupianduan {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Bundle sy = new Bundle();
		sy.putInt("type", 1);
		return super.onCreateView(inflater, container, sy);
	}

}
