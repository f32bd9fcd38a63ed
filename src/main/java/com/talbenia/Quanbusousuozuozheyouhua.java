/*
 * Plain holder of a LinearLayout, a CircleImageView and a TextView, with no behavior.
 */
package com.talbenia;

import android.widget.LinearLayout;
import android.widget.TextView;

public class Quanbusousuozuozheyouhua {

	public LinearLayout sousuoquanbubuju;
	CircleImageView zuozhetouxiang;
	public TextView zuozhemingcheng;
}
