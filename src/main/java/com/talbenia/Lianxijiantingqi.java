/*
 * A click listener whose onClick does nothing.
 */
package com.talbenia;

import android.view.View;

public class Lianxijiantingqi implements View.OnClickListener {

	@Override
	public void onClick(View v) {

	}

}
