/*
 * Plain holder of a position value, two text views and one linear layout.
 */
package com.talbenia;

import android.widget.LinearLayout;
import android.widget.TextView;

public class Zuozheyouhua {
		int weizhi;
		/**当前数据的标题文本视图*/
		TextView biaotiwenben;
		TextView zuozhe;
		LinearLayout biaotibuju;
	}
