/*
 * Shows the `Fangpianduan` view with type 4 by passing a new Bundle in place of the saved state.
 */
package com.talbenia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Shangyedichanpianduan extends Fangpianduan {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle sy = new Bundle();
		sy.putInt("type", 4);
		return super.onCreateView(inflater, container, sy);	
	}

}
