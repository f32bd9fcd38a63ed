/*
 * Opens a plain dialog that reuses the toast's custom layout; xianshiduihuakuang puts the given
 * text in its text view and shows it, and concatenating with "" displays a null message as "null".
 */
package com.talbenia;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class Customdialog extends Dialog {
    private TextView title;
    private View layout;
    Context app;
    public Customdialog(Context context) {
		super(context);
		this.app = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.custom, null);
		setContentView(layout);
		title = (TextView)layout.findViewById(R.id.tvTitleToast);  
	}
	public void xianshiduihuakuang(String neirong) {
		title.setText("" + neirong); 
        show();   
    } 
}
