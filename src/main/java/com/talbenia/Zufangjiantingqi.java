/*
 * Click listener bound to one Sousuoshuju given at construction; its onClick body is empty.
 */
package com.talbenia;

import android.view.View;

/**出租房屋详情页面按钮监听器*/
class Zufangjiantingqi implements View.OnClickListener {

	Sousuoshuju sousuoshuju;
	public Zufangjiantingqi(Sousuoshuju sousuoshuju) {
		this.sousuoshuju = sousuoshuju;
	}
	
	@Override
	public void onClick(View view) {
	}
	
}
