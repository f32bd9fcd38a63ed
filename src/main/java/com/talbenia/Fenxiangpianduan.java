/*
 * Shows the fenxiangbuju layout, inflating it only on the first onCreateView and returning the
 * same cached view every time after that.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fenxiangpianduan extends Fragment {
	Zhuhuodong huodong;
	View gen;
	View.OnClickListener anniujiantingqi= new
			View.OnClickListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
				    }
				}};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(gen==null){
		gen=inflater.inflate(R.layout.fenxiangbuju, container, false);
		huodong=(Zhuhuodong) this.getActivity();
		}
		// The cached view may still sit in the container it had last time, so it is detached
		// first. A view with a parent throws IllegalStateException when added again.
		ViewGroup parent = (ViewGroup)gen.getParent();
		if(parent != null){
		parent.removeView(gen);
		}
		return gen;
	}

}
