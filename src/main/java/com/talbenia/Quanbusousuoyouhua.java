/*
 * Plain holder of a LinearLayout, an ImageView and a TextView, with no behavior.
 */
package com.talbenia;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Quanbusousuoyouhua{
	
	public LinearLayout sousuoquanbubuju;
	ImageView zuozhetouxiang;
	public TextView zuozhemingcheng;
}
