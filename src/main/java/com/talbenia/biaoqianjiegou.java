/*
 * Contract for objects that can return their root view through dedaogen.
 */
package com.talbenia;

import android.view.View;

public interface biaoqianjiegou{
	/**得到根布局的方法*/
	View dedaogen();
}
