/*
 * Shows a short toast at the bottom of the screen using a custom layout. Its text view is sized to
 * the full screen width and one ninth of the screen height, taken from App's static screen
 * dimensions; xianshitishi sets the text, attaches the view and shows the toast.
 */
package com.talbenia;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ui.App;

public class CustomToast extends Toast { 
    View layout;
    TextView title;
    App context;
    public CustomToast(App context) {
		super(context);
		this.context = context;
		this.setDuration(Toast.LENGTH_SHORT);
		this.setGravity(Gravity.BOTTOM, 0, 0); 
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.custom, null);
		title = (TextView)layout.findViewById(R.id.tvTitleToast);  
		LinearLayout.LayoutParams buju = new LinearLayout.LayoutParams(App.pingmukuandu, App.pingmugaodu/9);
		title.setLayoutParams(buju); 
	}
	public void xianshitishi(String asd) { 
        title.setText(asd);  
        this.setView(layout); 
        this.show();   
    } 
}
