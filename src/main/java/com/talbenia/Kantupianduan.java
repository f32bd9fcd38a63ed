/*
 * A full-screen picture viewer. On first creation it turns the parent fragment's picArr paths into
 * zoomable image views, pages through them starting at the "yema" argument, and keeps an "n/total"
 * title. It then requests a picture-detail list for the parent's building_id. The handler decodes
 * the reply and passes it to shouyejsonjiexi, which appends one tappable category label and that
 * category's images per group to the same mImageViews list before notifying the adapter. The root
 * view is cached in gen, so later onCreateView calls only detach and return it.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju1;

public class Kantupianduan extends Fragment{
	/**
	 * Parent fragment, cast without a check; it supplies both the initial picture paths and the
	 * building_id used for the detail request.
	 */
	private Xinfangxinxipianduan pianduan;
	

	View gen;
	private int yema;//看图布局图片索引
	private TextView kantubujubiaoti;//看图标题
	Zhuhuodong huodong;
	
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
	     * Horizontal row of category labels; each label jumps the pager to the first image of its
	     * group.
	     */
	    private LinearLayout futupian;
	    private ViewPager kantuyemian;
	    private Yemianshipeiqiv2 spq;
		private ViewPager.OnPageChangeListener pageChangeListener;
	    
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Building happens only once per fragment instance; without this guard a second
			// onCreateView would add the images and labels again to the existing lists.
			if(gen==null){
				huodong =(Zhuhuodong) getActivity();
				 gen = inflater.inflate(R.layout.kantubuju, container,false);
				
				 futupian = (LinearLayout) gen.findViewById(R.id.futupian);
				 
				//设置图片分类文字标签
					TextView loupanxiangmuMax = (TextView) inflater.inflate(R.layout.kantuxiangmuwenben, futupian, false);
					 // This label always jumps to page 0, because the picArr images fill indices 0
					 // to picArr.size()-1 before any group images are appended.
					 loupanxiangmuMax.setText("介绍图");
					 loupanxiangmuMax.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									kantuyemian.setCurrentItem(0);
								}
								
							});
					 futupian.addView(loupanxiangmuMax);
					
					 
					pianduan = (Xinfangxinxipianduan) getParentFragment();
					gen.findViewById(R.id.kantubujufanhuianniu).setOnClickListener(anniujiantingqi);
					
					// getArguments() must be non-null; a missing "yema" key reads as 0, the first
					// picture.
					yema = getArguments().getInt("yema");
					//设置图片计数的标题
					 kantubujubiaoti = (TextView) gen.findViewById(R.id.kantubujubiaoti);
					
					 kantuyemian = (ViewPager) gen.findViewById(R.id.kantuyemian);
					
					
					 ArrayList<String> picArr=pianduan.picArr();
					 // Title is one-based, e.g. yema 2 with 5 paths shows "3/5".
					 kantubujubiaoti.setText((yema+1)+"/"+picArr.size());
						
					 for (int i = 0; i < picArr.size(); i++) {
						 GestureImageView shitu=(GestureImageView) LayoutInflater.from(huodong).inflate(R.layout.kantuxiangmu, kantuyemian, false);
							
						 String building_id1 = picArr.get(i);
						 
							// The server host is prefixed to each relative path, and every view
							// gets its own asynchronous load using the activity's shared display
							// options.
							ImageLoader.getInstance().displayImage("http://api.house-info.example"+building_id1, shitu,huodong.app.options);//显示图片
							mImageViews.add(shitu);
						}
					 
					 spq = new Yemianshipeiqiv2(mImageViews);
						kantuyemian.setAdapter(spq);
					
					 
					 // Jumps without animation, and only after the adapter is set, so the pager
					 // has pages to select.
					 kantuyemian.setCurrentItem(yema, false);
					 
					 
					 
					pageChangeListener = new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {

						}


						@Override
						public void onPageSelected(int pos) {
							// Recomputed on every selection from mImageViews, so the total
							// includes group images added later, e.g. pos 5 of 8 views shows
							// "6/8".
							kantubujubiaoti.setText((pos % mImageViews.size() + 1) + "/"+ mImageViews.size());
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {

						}
					};
					kantuyemian.setOnPageChangeListener(pageChangeListener);
					 
				// The reply is delivered to chuli, which may run after the pager is already
				// showing the initial pictures.
				String shouyewangzhi="http://api.house-info.example/index.php/newhouse/picDetail.html?id="+pianduan.building_id;
				Gongju1.xiazai(shouyewangzhi, chuli);
			}
			
			
			//避免gen还有Parent的情况
			ViewGroup parent = (ViewGroup) gen.getParent();  
		    if (parent != null) {
		    	parent.removeView(gen); 
		    }  
			
			return gen;
		}

		
		/**
		 * Only message what 0 with result code 0 is parsed; any other message or code is ignored,
		 * and every path returns true.
		 */
		private Handler chuli=new  Handler(new Handler.Callback() {
			

			@Override
			public boolean handleMessage(Message msg) {
				

				switch (msg.what) {

				case 0:
					Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
					switch (result.daima ) {
					case 0:
						String jieguo = result.jieguo;
						// The response body must be decoded before it can be read as JSON.
						String strDecode = DES3.decode(jieguo);
						
						shouyejsonjiexi(strDecode);
						return true;

					default:
						
						break;
					}

				}

				return true;
			}
		});
		
		
		ArrayList<GestureImageView> mImageViews=new ArrayList<GestureImageView>();
		/**
		 * Expects {"data":{"data":[{"name":..,"pic":[paths]},..]}}. Each group adds one label,
		 * then its images to the end of mImageViews. It returns true only when parsing and the
		 * title update finish, and false after printing any exception.
		 */
		public boolean shouyejsonjiexi(String strDecode){

			try {
					JSONObject json=new JSONObject(strDecode);
					JSONArray data=json.optJSONObject("data").optJSONArray("data");
					
					for (int i = 0; i < data.length(); i++) {
						String name=data.optJSONObject(i).optString("name");
						
						TextView loupanxiangmuMax = (TextView) LayoutInflater.from(huodong).inflate(R.layout.kantuxiangmuwenben, futupian, false);
						 loupanxiangmuMax.setText(name);
						 // The index is captured before this group's images are appended, so it is
						 // the group's first page, e.g. 5 initial images then a group of 3 gives
						 // 5, and the next group gives 8.
						 loupanxiangmuMax.setOnClickListener(new Anniujiantingqi(mImageViews.size()));
						 futupian.addView(loupanxiangmuMax);
						
						
						JSONArray pic=data.optJSONObject(i).optJSONArray("pic");
						
						for (int i1 = 0; i1 < pic.length(); i1++) {
							
							GestureImageView shitu=(GestureImageView) LayoutInflater.from(huodong).inflate(R.layout.kantuxiangmu, kantuyemian, false);
							// Each group image carries its category name as the view tag.
							shitu.setTag(name);
							
							String building_id1 =  pic.optString(i1);
							
							ImageLoader.getInstance().displayImage("http://api.house-info.example"+building_id1, shitu,huodong.app.options);//显示图片
							mImageViews.add(shitu);
						}
					}
					// Both branches notify the adapter once, after every group has been appended.
					if(mImageViews.size()<3){
						
						spq.notifyDataSetChanged();
					}else{
					
						spq.notifyDataSetChanged();
					}
					
					 // Total is refreshed after the appends, e.g. current item 2 with 13 views now
					 // shows "3/13".
					 kantubujubiaoti.setText((kantuyemian.getCurrentItem() % mImageViews.size() + 1)+"/"+ mImageViews.size());
					 return true;
			} catch (JSONException e) {
				System.out.println(e.toString());
			
			}catch(NullPointerException pe){
				System.out.println(pe.toString());
				
			}catch(Exception e){
				System.out.println(e.toString());
			}
			return false;
		}

		/**
		 * Click listener bound to one fixed page index, given at construction.
		 */
		class Anniujiantingqi implements View.OnClickListener{
			int hehe;
			
			public Anniujiantingqi(int hehe) {
				this.hehe=hehe;
				
			}

			@Override
			public void onClick(View v) {
				kantuyemian.setCurrentItem(hehe);
			}
			
		}
	}
