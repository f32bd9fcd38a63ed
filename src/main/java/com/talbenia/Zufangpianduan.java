/*
 * Fangpianduan variant that replaces the saved-state argument with a new Bundle carrying "type" 3,
 * then delegates to the parent's onCreateView.
 */
package com.talbenia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Zufangpianduan extends Fangpianduan{
	public Zufangpianduan() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle sy = new Bundle();
		sy.putInt("type",  3);
		return super.onCreateView(inflater, container, sy);
	}
}
