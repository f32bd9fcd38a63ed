/*
 * Holds three TextViews, an ImageView and a boolean flag as public fields, with no behaviour of
 * its own.
 */
package com.talbenia;

import android.widget.ImageView;
import android.widget.TextView;

public class Fabiaoyouhua {
	public TextView zuozhemingcheng;
	public TextView zuopinmingcheng;
	public TextView  shu;
	public ImageView tupian;
    public boolean yishezhi;	
}
