/*
 * Plain holder with public fields for two text views and two image views; it has no behaviour.
 */
package com.talbenia;

import android.widget.ImageView;
import android.widget.TextView;

	public class Zishituyouhua {
		/**发送的文本*/
		public TextView fasongwenben;
		/**发送的图片*/
		public ImageView fasongtupian;
		public ImageView imageView;
		public TextView textViewasd;
		
	}
