/*
 * Inflates a map layout once and places a new AMap SupportMapFragment into its dituzhaofangditu
 * container through the child fragment manager. Later onCreateView calls return the same root
 * after detaching it from any old parent, so the map fragment is created only once.
 */
package com.talbenia;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.SupportMapFragment;

public class Ceshipianduan extends Fragment {

	View gen;
	private SupportMapFragment aMapFragment;
	public static final int CHULIYICHANG=6;
	//处理出现异常


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
    
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		if(gen == null){
			gen = inflater.inflate(R.layout.dituzhaofangbuju, container,false);
			aMapFragment = new SupportMapFragment();
			FragmentManager fm  =this.getChildFragmentManager();
			FragmentTransaction trars = fm.beginTransaction();
			trars.replace(R.id.dituzhaofangditu , aMapFragment);
			// commitAllowingStateLoss does not throw if state was already saved; the replace may
			// then be lost when state is restored.
			trars.commitAllowingStateLoss();
		}
		
		
		//判断如果父组件不为空
		ViewGroup parent = (ViewGroup)gen.getParent();
		if(parent!=null){
			//就把第一个传递进来的布局撤掉
			parent.removeView(gen);
		}
		return gen;
	}
	
	View.OnClickListener anniujiantingqi=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			
			}
		}
	};
}
