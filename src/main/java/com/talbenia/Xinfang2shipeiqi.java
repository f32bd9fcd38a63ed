/*
 * Turns a list of Quyushuju entries into rows with a fixed layout. Row 0 is a header: an image
 * pager built from jsonshuzudingbu and one inflated item per jsonshuzugundong entry. Row 1 is a
 * bar of four buttons, and rows from 2 on show jsonshuzu entries; when there are fewer than six
 * entries, a final spacer row follows, so getCount and getItemViewType must agree on that layout.
 * Entry rows keep their child views in a Shituchongyong tag and are bound in a Runnable posted to
 * the Handler. Clicks pass an id in a Bundle to zhuhuodong.qiehuan along with the constructor's
 * pianduan and weizhi.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Xinfang2shipeiqi extends BaseAdapter {
	Xinfangpianduan pianduan;
	Zhuhuodong zhuhuodong;
	ArrayList<Quyushuju> jsonshuzu;
	JSONArray jsonshuzugundong;
	JSONArray jsonshuzudingbu;
	int weizhi;
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * BaseAdapter requires type values to cover exactly 0 to getViewTypeCount()-1: 0 is the button
	 * bar, 1 the header, 2 an entry row and 3 the spacer.
	 */
	final int TYPE_1 = 1;
	final int TYPE_4 = 3;
	final int TYPE_2 = 0;
	final int TYPE_3 = 2;
	/**
	 * Sets the spacer row's height in getView: 1000 px when true, 0 when false.
	 */
	boolean keshi;
	Xinfang2shipeiqi(Zhuhuodong zhuhuodong, Xinfangpianduan pianduan,int weizhi,ArrayList<Quyushuju> jsonshuzu,JSONArray jsonshuzugundong,JSONArray jsonshuzudingbu) {
		this.jsonshuzugundong = jsonshuzugundong;
		this.weizhi = weizhi;
		this.jsonshuzudingbu = jsonshuzudingbu;
		this.jsonshuzu = jsonshuzu;
		this.pianduan = pianduan;
		this.zhuhuodong = zhuhuodong;
	}
    /**
     * Carries a row's view, holder and position into a Runnable; run here is empty, so getView
     * posts an anonymous subclass that overrides it with the binding work.
     */
    class Yunxing implements Runnable{
    	View convertView;
    	Shituchongyong holder;
    	int position;
    	ViewPagerCompat xinfangdingbuyemian;
    	LinearLayout xinfanggundongbuju;
    	public Yunxing(View convertView,Shituchongyong holder,int position){
    		this.convertView = convertView;
    		this.holder = holder;
    		this.position = position;
    	}
    	public Yunxing(View convertView,ViewPagerCompat xinfangdingbuyemian,LinearLayout xinfanggundongbuju){
    		this.convertView = convertView;
    		this.xinfangdingbuyemian = xinfangdingbuyemian;
    		this.xinfanggundongbuju = xinfanggundongbuju;
    	}
		@Override
		public void run() {
			
		}
    }
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	@Override
	public int getItemViewType(int groupPosition) {
		int type;
		if (groupPosition==0) {
			type = TYPE_1;//顶部
		} else if (groupPosition==1) {
			type = TYPE_2;//分类
		} else {
			// Example: 4 entries give getCount() 7, so rows 2 to 5 are entries and row 6 is the
			// spacer; with 6 or more entries there is no spacer and every row from 2 on is an
			// entry.
			if(jsonshuzu.size()<6&&groupPosition==getCount()-1){  
				type = TYPE_4;
			}else{
				type = TYPE_3;
			}
		}
		return type;
	}
	/**
	 * Bound to the looper of the thread that constructs the adapter; runnables posted in getView
	 * run there after getView has returned the view.
	 */
	Handler Handler = new Handler();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Shituchongyong holder = null;
		int type = getItemViewType(position);
		// 判断view是否为空
		if (convertView == null) {
			// 根据布局文件实例化view
			switch (type) {
			case TYPE_1://顶部
				ViewPagerCompat xinfangdingbuyemian;
				LinearLayout xinfanggundongbuju;
				convertView = LayoutInflater.from(zhuhuodong).inflate(R.layout.xinfangdingbubuju,parent,false);
				xinfangdingbuyemian = (ViewPagerCompat) convertView.findViewById(R.id.xinfangdingbuyemian);
				xinfanggundongbuju = (LinearLayout) convertView.findViewById(R.id.xinfanggundongbuju);
			    // One ImageView per top entry, each loading its pic path appended to the image
			    // host.
			    ImageView[] mImageViews = new ImageView[jsonshuzudingbu.length()];  
			    for (int i = 0; i < jsonshuzudingbu.length(); i++) {  
			        ImageView imageView = new ImageView(zhuhuodong);  
			        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			        mImageViews[i] = imageView;
			        JSONObject jsonObject = jsonshuzudingbu.optJSONObject(i);
			        String pic = jsonObject.optString("pic");
			        ImageLoader.getInstance().displayImage("http://api.listings.example"+pic, imageView, zhuhuodong.app.options, animateFirstListener);
			    }  
			   
			    // Fewer than three images use the plain pager adapter; otherwise the pager starts
			    // at a multiple of the image count with no scroll animation, e.g. 4 images open at
			    // item 800.
			    if (mImageViews.length < 3) {
			    	xinfangdingbuyemian.setAdapter(new Yemianshipeiqi_putong(mImageViews));
				} else {
					xinfangdingbuyemian.setAdapter(new Yemianshipeiqi(mImageViews));
					xinfangdingbuyemian.setCurrentItem(mImageViews.length * 200,false);
				}
			    for(int i = 0; i<jsonshuzugundong.length(); i++){
			    	View xinfangsousuoxiangmu = LayoutInflater.from(zhuhuodong).inflate(R.layout.xinfangsousuoxiangmu,xinfanggundongbuju,false);
			    	ImageView xinfanggundongbujutupian = (ImageView) xinfangsousuoxiangmu.findViewById(R.id.xinfanggundongbujutupian);
			    	TextView xinfanggundongbujuwenben = (TextView) xinfangsousuoxiangmu.findViewById(R.id.xinfanggundongbujuwenben);
			    	xinfanggundongbuju.addView(xinfangsousuoxiangmu);
			    	// Read into a final local so each strip item's listener keeps its own
			    	// position_id rather than depending on the loop index.
			    	final int position_id = jsonshuzugundong.optJSONObject(i).optInt("position_id");
			    	xinfangsousuoxiangmu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bf = new Bundle();
							bf.putInt("position_id", position_id);
							zhuhuodong.qiehuan(pianduan, Shidaloupanpianduan.class, weizhi, bf);
						}
					});
			    	String position_title = jsonshuzugundong.optJSONObject(i).optString("position_title");
			    	xinfanggundongbujuwenben.setText(position_title+"");
			    	String position_pic2 = jsonshuzugundong.optJSONObject(i).optString("position_pic2");
			    	ImageLoader.getInstance().displayImage("http://api.listings.example"+position_pic2, xinfanggundongbujutupian, zhuhuodong.app.options, animateFirstListener);
			    }
			    convertView.setVisibility(View.VISIBLE);
				break;
			case TYPE_2://分类
				convertView = LayoutInflater.from(zhuhuodong).inflate(R.layout.xinfangfenleibuju,parent,false);
				// All four buttons share the fragment's single listener.
				convertView.findViewById(R.id.ershoufangquyuanniu).setOnClickListener(pianduan.anniujiantingqi);
				convertView.findViewById(R.id.ershoufangjiageanniu).setOnClickListener(pianduan.anniujiantingqi);
				convertView.findViewById(R.id.ershoufangfangxinganniu).setOnClickListener(pianduan.anniujiantingqi);
				convertView.findViewById(R.id.ershoufanggengduoanniu).setOnClickListener(pianduan.anniujiantingqi);
				break;
			case TYPE_3:
				// 根据布局文件实例化view
				convertView = LayoutInflater.from(zhuhuodong).inflate(R.layout.xinfangxiangmu,parent,false);
				// 保存布局文件内控件引用
				holder = new Shituchongyong(convertView);
				// The holder's constructor has already tagged convertView with it, so these
				// references stay available when the view is recycled.
				holder.tupian = (ImageView) convertView.findViewById(R.id.quyusousuotupian);
				holder.biaoti = (TextView) convertView.findViewById(R.id.quyusousuobiaoti);
				holder.tingshu = (TextView) convertView.findViewById(R.id.quyusousuotingshu);
				holder.zongjia = (TextView) convertView.findViewById(R.id.quyusousuozongjia);
				holder.suoshuloupan = (TextView) convertView.findViewById(R.id.quyusousuojuli);
				break;
			case TYPE_4:
				convertView = LayoutInflater.from(zhuhuodong).inflate(R.layout.header_layout,parent, false);
				break;
			}
		} else {
			switch (type) {
			case TYPE_3:
				// Must be the same key the Shituchongyong constructor passes to setTag, or holder
				// comes back null.
				holder = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
				break;
			}
		}
		
		switch (type) {
		
		case TYPE_3:
			Handler.post(new Yunxing(convertView,holder,position) {
				@Override
				public void run() {
					// The offset of 2 skips the header and button rows: list row 2 maps to
					// jsonshuzu entry 0.
					final int building_id = jsonshuzu.get(position-2).building_id;
					// Xinfangjiantingqi stores building_id in sj, which this override reads into
					// the Bundle.
					convertView.setOnClickListener(new Xinfangjiantingqi(building_id) {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();  
							bundle.putInt("building_id", sj);  
							zhuhuodong.qiehuan(pianduan, Xinfangxinxipianduan.class,weizhi,bundle);
						}
					});
					String building_name = jsonshuzu.get(position-2).building_name;
					holder.biaoti.setText(building_name+"");
					String building_address = jsonshuzu.get(position-2).building_address;
					holder.suoshuloupan.setText(building_address+"");
					String building_pic = jsonshuzu.get(position-2).building_pic;
					// The tag records the picture path last requested for this ImageView, so a
					// recycled row does not start the same load again.
					Object tag = holder.tupian.getTag();
					if(tag==null){
						holder.tupian.setTag(building_pic);
						ImageLoader.getInstance().displayImage("http://api.listings.example"+building_pic, holder.tupian, zhuhuodong.app.options, animateFirstListener);
					}else if (tag!=building_pic) {
						holder.tupian.setTag(building_pic);
						ImageLoader.getInstance().displayImage("http://api.listings.example"+building_pic, holder.tupian, zhuhuodong.app.options, animateFirstListener);
					}
					String building_tag = jsonshuzu.get(position-2).building_tag;
					String building_room_area = jsonshuzu.get(position-2).building_room_area;
					// The values "-", "null" and the empty string all count as missing and show
					// the fallback text instead of an area with a ㎡ suffix.
					if (!"-".equals(building_room_area)&&!"null".equals(building_room_area)&&!"".equals(building_room_area)) {
						holder.tingshu.setText(building_room_area+"㎡");
					}else {
						holder.tingshu.setText("未知");
					}
					int building_price = jsonshuzu.get(position-2).building_price;
					// A price of 0 shows the fallback text; any other value is shown per square
					// metre.
					if (building_price==0) {
						holder.zongjia.setText("价格待定");
					}else {
						holder.zongjia.setText(building_price+"元/㎡");
					}
						convertView.setVisibility(View.VISIBLE);
				}});
			break;
		case TYPE_4:
			// The spacer's layout params come from inflating against parent, so they are non-null;
			// a height of 0 collapses the row when keshi is false.
			if(keshi){
	    		ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();  
	    		layoutParams.height = 1000;
	            convertView.setLayoutParams(layoutParams);
			}else {
				ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();  
				layoutParams.height = 0;
				convertView.setLayoutParams(layoutParams);
			}
			break;
		}
		// 返回view
		return convertView;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public int getCount() {
		// Adds the header and button rows, plus the spacer when there are fewer than six entries:
		// 4 entries give 7 rows, 6 entries give 8.
		if (jsonshuzu.size()<6) {
			return jsonshuzu.size()+3;
		}
		return jsonshuzu.size()+2;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * View holder for entry rows; creating one registers it as convertView's tag under the
	 * R.layout.sousuoxiangmu key that getView later reads.
	 */
	class Shituchongyong {
		ImageView tupian = null;
		TextView tingshu, biaoti,zongjia,suoshuloupan;
		public Shituchongyong(View convertView) {
			convertView.setTag(R.layout.sousuoxiangmu, this);
		}
	}
}
