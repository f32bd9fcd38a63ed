/*
 * Shows a static feedback layout whose only wired control is a back button forwarding to the
 * activity's onBackPressed. The view is inflated once, cached in gen, and detached from any
 * earlier parent before it is returned again.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Yonghufankuipianduan extends Fragment{
	public static final int CHULIYICHANG = 6;
	Zhuhuodong huodong;     
	View gen;

	View.OnClickListener anniujiantingqi = new View.OnClickListener(){
		@Override
		public void onClick(View paramView) {
			switch(paramView.getId()) {
			case R.id.yonghufankuifanhuianniu:
				huodong.onBackPressed();
				break;
			}
		}
	}; 

    @Override
    public android.view.View onCreateView (LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState){
    	if(gen==null){
		    gen = inflater.inflate(R.layout.yonghufankuibuju, container,false); 
		    huodong = (Zhuhuodong) getActivity(); 
		    gen.findViewById(R.id.yonghufankuifanhuianniu).setOnClickListener(anniujiantingqi);
    	}
    	// Detaching is needed because a view that still has a parent cannot be added to a new
    	// container.
    	ViewGroup parent = (ViewGroup)gen.getParent();
		if(parent != null){
			parent.removeView(gen);  
			} 
       return gen; 
    }
}
