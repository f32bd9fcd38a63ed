/*
 * Menu screen with a back button and two entries, which open the sell-home and help-rent fragments
 * in fragment_content4 through huodong.qiehuan.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Woyaofangpanpianduan extends Fragment {
	public static final int CHULIYICHANG = 6;
	View gen;
	Zhuhuodong huodong;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and reused, so the listeners are set only then.
		if (gen == null) {
			gen = inflater.inflate(R.layout.woyaofangpanbuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			gen.findViewById(R.id.woyaofangpanfanhuianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.bangninchuzu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.woyaomaifang).setOnClickListener(anniujiantingqi);
			
		}
		// Detaches the kept view from its old parent so it can be returned to a new container.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	
	//按钮监听事件
			View.OnClickListener anniujiantingqi=new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicks on other views reach default and do nothing.
					switch (v.getId()) {
					case R.id.woyaofangpanfanhuianniu:
						//返回
						huodong.onBackPressed();
						break;	
						
					case R.id.woyaomaifang:
						//添加我要卖房界面
						huodong.qiehuan(Woyaofangpanpianduan.this, Woyaomaifangpianduan.class, R.id.fragment_content4, null);
						break;
						
					case R.id.bangninchuzu:
						//添加帮你出租界面
						huodong.qiehuan(Woyaofangpanpianduan.this, Bangninchuzupianduan.class, R.id.fragment_content4, null);
						break;						

					default:
						break;
					}
				}
			};

}
