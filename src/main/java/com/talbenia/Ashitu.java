/*
 * A Dialog subclass whose constructors all chain to the three-argument one, which ignores attrs
 * and passes defStyle as the theme.
 */
package com.talbenia;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

public class Ashitu extends Dialog {

	private  WindowManager mWindowManager;

	public Ashitu(Context context) {
		this(context, null);
	}

	public Ashitu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The shorter constructors pass 0, which selects the default dialog theme.
	 */
	public Ashitu(Context context, AttributeSet attrs, int defStyle) {
		super(context,defStyle);
	}
	
  @Override
  public boolean onTouchEvent(MotionEvent event) {
          return super.onTouchEvent(event);
      
  }
  
  

}
