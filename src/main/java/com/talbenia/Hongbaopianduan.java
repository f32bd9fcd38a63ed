/*
 * Shows the wodehongbaobuju layout and wires only its back button, which calls the host activity's
 * onBackPressed. The view is inflated once and kept in gen, and it is detached from any earlier
 * parent before it is returned again.
 */
package com.talbenia;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class Hongbaopianduan extends Fragment {
	private Resources res;
	View gen;
	Zhuhuodong huodong;
	String shoujihaoma;
	ArrayList<Sousuoshuju> sousuoquyushuzu = new ArrayList<Sousuoshuju>();
	String jieguo,yichang;
	public static final int CHULIDENGLU=0; 
	public static final int TISHIYINCANG=5; 
	public static final int CHULIYICHANG=6; 
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
		         Bundle savedInstanceState) {
			if (gen == null) {
				gen = inflater.inflate(R.layout.wodehongbaobuju, container, false);
				// The host activity must be a Zhuhuodong; any other activity throws
				// ClassCastException here.
				huodong = (Zhuhuodong)this.getActivity();
				res=this.getResources();
				gen.findViewById(R.id.wodehongbaofanhuianniu).setOnClickListener(anniujiantingqi);
			}
		        ViewGroup parent = (ViewGroup) gen.getParent();
		        // gen is reused across calls, and a View can have only one parent, so the old
		        // parent must release it first.
		        if (parent != null) {
		            parent.removeView(gen);
		        }
		    return gen;
		}
	
	 
	 View.OnClickListener anniujiantingqi = new View.OnClickListener() {
	 		@Override
	 		public void onClick(View paramView) {
	 			switch (paramView.getId()) {
	 			case R.id.wodehongbaofanhuianniu:
	 				huodong.onBackPressed();
	 				break;
	 			default:
	 				break;
	 			}	
	 		}
	 	};
}
