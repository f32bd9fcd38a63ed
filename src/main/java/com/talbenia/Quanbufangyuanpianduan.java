/*
 * Shows the `Wodefangpianduan` view with type 7 by passing a new Bundle in place of the saved
 * state.
 */
package com.talbenia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Quanbufangyuanpianduan extends Wodefangpianduan {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle sy = new Bundle();
		sy.putInt("type", 7);
		return super.onCreateView(inflater, container, sy);	
	}

}
