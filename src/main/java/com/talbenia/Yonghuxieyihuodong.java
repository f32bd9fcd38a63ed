/*
 * Shows the user agreement. onCreate reads the raw resource yonghuxieyi into a byte array and
 * decodes it as GBK text. The text goes into yonghuxieyineirong, and the yonghuxieyibuju container
 * is made visible only when a string was produced. Read failures are printed and leave the content
 * unset, and both streams are closed in the finally block.
 */
package com.talbenia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import ui.App;

public class Yonghuxieyihuodong extends Activity {
	View.OnClickListener anniujiantingqi = new View.OnClickListener(){ 
		@Override
		public void onClick(View paramView) {
			switch(paramView.getId()) {
			case R.id.yonghuxieyifanhuianniu:
				finish();
				break;
				
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yonghuxieyibuju);
		app = (App) getApplication();
		app.shezhifengge(this);
		findViewById(R.id.yonghuxieyifanhuianniu).setOnClickListener(anniujiantingqi);

		View yonghuxieyibuju = findViewById(R.id.yonghuxieyibuju);
		yonghuxieyineirong = (TextView) findViewById(R.id.yonghuxieyineirong);
        String yonghuxieyizifu ;
		InputStream ips = getResources().openRawResource(R.raw.yonghuxieyi);
		DataInputStream dis = new DataInputStream(ips);
		try {
			// The buffer is sized from available(), so the code relies on the whole raw resource
			// being reported as available at once.
			byte[] yonghuxieyi = new byte[dis.available()];
			yonghuxieyizifu = null;
			try {
				// Each pass refills the same buffer and rebuilds the string from all of it, so the
				// text shown is whatever the last successful read left in the buffer.
				while (ips.read(yonghuxieyi)!=-1) {
					yonghuxieyizifu = new String(yonghuxieyi,"GBK");
				}
				// The container is shown only once text exists, so a failed read leaves it in
				// whatever visibility the layout gives it.
				if(yonghuxieyizifu!=null){
					yonghuxieyineirong.setText(yonghuxieyizifu) ;
					yonghuxieyibuju.setVisibility(View.VISIBLE);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally{
			try {
				dis.close();
				ips.close();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
			
			
	}

	private App app;
	private TextView yonghuxieyineirong;
}
