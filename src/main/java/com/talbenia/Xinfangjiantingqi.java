/*
 * Click listener that keeps a building id in sj and does nothing on click; subclasses override
 * onClick to use it.
 */
package com.talbenia;

import android.view.View;

public class Xinfangjiantingqi implements View.OnClickListener{
	int sj;
	public Xinfangjiantingqi(int building_id) {
		this.sj = building_id;
	}
	@Override
	public void onClick(View view) {
	}												
}
