/*
 * A picture viewer for a list of relative image paths supplied by the parent fragment through
 * Kantujiekou. It hides the category row and builds one zoomable view per path for a
 * Yemianshipeiqiv1 pager. It starts 200 full rounds past the chosen index, so pager position
 * modulo picture count gives the shown picture. It makes no network request, and the root view is
 * built once and reused.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

public class Kantupianduan_ershoufang extends Fragment{
	private  Kantujiekou pianduan;
	

	View gen;
	Zhuhuodong huodong;
	private ViewPager kantuyemian;
	
	    View.OnClickListener anniujiantingqi=new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View paramView) {
	    		switch(paramView.getId()){
	    		case R.id.kantubujufanhuianniu://返回
	    			huodong.onBackPressed();
	    			
	    			break;
	    			
	    		
	    		}
	    		
	    	}
	    	
	    };
	    
		
		/**
		 * Must be implemented by the parent fragment; the cast in onCreateView throws otherwise.
		 */
		public interface Kantujiekou {

			ArrayList<String> picArr();

		}
	  
	    ArrayList<GestureImageView> mImageViews=new ArrayList<GestureImageView>();
	
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			if(gen==null){
				 gen = inflater.inflate(R.layout.kantubuju, container,false);
				// The category label row is not used here.
				gen.findViewById(R.id.shuipinggundong).setVisibility(View.GONE);
			this.huodong =(Zhuhuodong) getActivity();
					pianduan = (Kantujiekou) getParentFragment();
					gen.findViewById(R.id.kantubujufanhuianniu).setOnClickListener(anniujiantingqi);
					
					int yema = getArguments().getInt("yema");
					TextView kantubujubiaoti = (TextView) gen.findViewById(R.id.kantubujubiaoti);
					// One-based title, e.g. yema 0 with 4 pictures shows "1/4".
					kantubujubiaoti.setText(yema+1+"/"+pianduan.picArr().size());
					
					 kantuyemian = (ViewPager) gen.findViewById(R.id.kantuyemian);
					
					
					 ArrayList<String> picArr=pianduan.picArr();
						for (int i = 0; i < picArr.size(); i++) {
								GestureImageView shitu=(GestureImageView) LayoutInflater.from(huodong).inflate(R.layout.kantuxiangmu, kantuyemian, false);
								String building_id1 = picArr.get(i);
								
								ImageLoader.getInstance().displayImage("http://api.house-info.example"+building_id1, shitu,huodong.app.options);//显示图片
								mImageViews.add(shitu);
							}
						kantuyemian.setAdapter(new Yemianshipeiqiv1(mImageViews));
						
						
						 // E.g. 4 pictures and yema 1 give item 801, and 801 % 4 = 1 selects the
						 // second picture.
						 kantuyemian.setCurrentItem(200*picArr.size()+yema,false);
						 
						 kantuyemian.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							

							

							@Override
								public void onPageScrolled(int arg0, float arg1, int arg2) {
									
								}
							
			
								@Override
								public void onPageScrollStateChanged(int arg0) {
									
								}

								@Override
								public void onPageSelected(int arg0) {
									// Maps the large pager position back to a picture, e.g. 802
									// with 4 pictures shows "3/4".
									kantubujubiaoti.setText((arg0 % mImageViews.size() + 1)+"/"+picArr.size());
									
								}
							});
			}
			
			
			//避免gen还有Parent的情况
			ViewGroup parent = (ViewGroup) gen.getParent();  
		    if (parent != null) {
		    	parent.removeView(gen); 
		    }  
			
			return gen;
		}

		
		
		

	}
