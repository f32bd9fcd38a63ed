/*
 * Builds rows for the viewed-listings list from an ArrayList<Sousuoshuju> that the fragment owns
 * and changes, so getCount always reflects that list's current size. getView inflates
 * sousuoxiangmu once per row view and keeps a Shituchongyong holder in the view's tag under that
 * layout id. It skips rebinding when a recycled view already shows the same house_id, and
 * otherwise formats the layout, feature tags and price from the record's strings.
 */
package com.talbenia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Kanguofangyuanshipeiqi extends BaseAdapter{
	ArrayList<Sousuoshuju> sousuoquyushuzu;
	int weizhi;
	Zhuhuodong zhuhuodong;
	Kanguofangyuanpianduan pianduan;
	Kanguofangyuanshipeiqi(Zhuhuodong zhuhuodong,Kanguofangyuanpianduan pianduan,int weizhi,ArrayList<Sousuoshuju> sousuoquyushuzu
			) {
		super();
		this.pianduan = pianduan;
		this.weizhi = weizhi;
		this.zhuhuodong = zhuhuodong;
		this.sousuoquyushuzu = sousuoquyushuzu;
	}
	public int getCount() {
		return sousuoquyushuzu.size();
	}
	public Object getItem(int arg0) {
		return null;
	}
	public long getItemId(int arg0) {
		return 0;
	}
	public void shezhishuzu(
			ArrayList<Sousuoshuju> sousuoquyushuzu) {
		this.notifyDataSetChanged();
	}

	class Shituchongyong{
		public Shituchongyong(View convertView,int position){
			// The tag is stored under the layout id as its key, and getView reads it back with the
			// same key.
			convertView.setTag(R.layout.sousuoxiangmu, this);
		}
		ImageView tupian = null;
		TextView biaoti,tingshu,zongjia,suoshuloupan,tese1,tese2,tese3,lianxiren;
		/**
		 * Holds the house_id last bound into this row, not a list index; it starts at -1, so a new
		 * holder is always filled unless that id is -1.
		 */
		int position = -1;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		Shituchongyong shituchongyong;
		if(convertView==null){
			convertView = LayoutInflater.from(zhuhuodong).inflate(
					R.layout.sousuoxiangmu, parent, false);
			shituchongyong = new Shituchongyong(convertView,position);
			shituchongyong.tupian = (ImageView) convertView.findViewById(R.id.quyusousuotupian);
			shituchongyong.biaoti = (TextView) convertView.findViewById(R.id.quyusousuobiaoti);
			shituchongyong.tingshu = (TextView) convertView.findViewById(R.id.quyusousuotingshu);
			shituchongyong.zongjia = (TextView) convertView.findViewById(R.id.quyusousuozongjia);
			shituchongyong.suoshuloupan = (TextView) convertView.findViewById(R.id.quyusousuojuli);
			shituchongyong.tese1 = (TextView) convertView.findViewById(R.id.xinfangsousuotese1);
			shituchongyong.tese2 = (TextView) convertView.findViewById(R.id.xinfangsousuotese2);
			shituchongyong.tese3 = (TextView) convertView.findViewById(R.id.xinfangsousuotese3);
			shituchongyong.lianxiren = (TextView) convertView.findViewById(R.id.xinfanglianxiren);
		} else {
			shituchongyong = (Shituchongyong) convertView
					.getTag(R.layout.sousuoxiangmu);
			// A recycled view that already shows this house_id is returned as it is, which saves
			// the image reload and text updates.
			if (shituchongyong.position == sousuoquyushuzu.get(position).house_id)
				return convertView;
		}
		int position2 = sousuoquyushuzu.get(position).house_id;
		if(shituchongyong.position!=position2){
			shituchongyong.position = position2;
			String house_name = sousuoquyushuzu.get(position).house_name;
			shituchongyong.suoshuloupan.setText(new StringBuilder().append(house_name).toString());
			String house_pic2 = sousuoquyushuzu.get(position).house_pic2;
			ImageLoader.getInstance().displayImage("http://api.listings.example"+house_pic2, shituchongyong.tupian,zhuhuodong.app.options);
			String house_title = sousuoquyushuzu.get(position).house_title;
			shituchongyong.biaoti.setText(new StringBuilder().append(house_title).toString());
			//户型
			String house_model = sousuoquyushuzu.get(position).house_model;
			String house_square = sousuoquyushuzu.get(position).house_square;
			String[] split = null;
			if(house_model!=null){
				// Splits on the literal "||". For example, model "3||2||1" with square "89" gives
				// "3室2厅1卫89㎡". A model with more than three parts shows only the area.
				split = house_model.split("\\|\\|");
			}
			if(split!=null){
				//不为空
				StringBuffer hx = new StringBuffer();
				switch (split.length) {
				case 3:
					hx.append(new StringBuilder().append(split[0]).toString()+"室");
					hx.append(new StringBuilder().append(split[1]).toString()+"厅");
					hx.append(new StringBuilder().append(split[2]).toString()+"卫");
					break;
				case 2:
					hx.append(new StringBuilder().append(split[0]).toString()+"室");
					hx.append(new StringBuilder().append(split[1]).toString()+"厅");
					break;
				case 1:
					hx.append(new StringBuilder().append(split[0]).toString()+"室");
					break;
				}
				hx.append(new StringBuilder().append(house_square).toString()+"㎡");
				shituchongyong.tingshu.setText(hx.toString());
			} else {
				shituchongyong.tingshu.setText("");
			}
			//特色
			String house_the = sousuoquyushuzu.get(position).house_the;
			String[] split2 = null;
			if(house_the!=null){
				split2 = house_the.split(",");
			}
			// All three tags are hidden first, so a recycled row keeps no tags from the previous
			// listing.
			shituchongyong.tese1.setVisibility(View.GONE);
			shituchongyong.tese2.setVisibility(View.GONE);
			shituchongyong.tese3.setVisibility(View.GONE);
			if(split2!=null){
				// The cases deliberately fall through. Three or more parts show tags three, two
				// and one, and an empty part stays hidden, so "a,,c" shows tags one and three.
				// String.split drops trailing empty parts, so "a,b," has length 2.
				switch (split2.length) {
				case 0:
					break;
				default:
					if(!"".equals(split2[2])){
						//显示第三个
						shituchongyong.tese3.setVisibility(View.VISIBLE);
						shituchongyong.tese3.setText(split2[2]);
					}
				case 2:
					if(!"".equals(split2[1])){
						//显示第二个
						shituchongyong.tese2.setVisibility(View.VISIBLE);
						shituchongyong.tese2.setText(split2[1]);
					}
				case 1:
					if(!"".equals(split2[0])){
						//显示第一个
						shituchongyong.tese1.setVisibility(View.VISIBLE);
						shituchongyong.tese1.setText(split2[0]);
					}
					break;
				}
			}
			//总价
			String house_price2 = sousuoquyushuzu.get(position).house_price;
			// Types 2 and 4 add the suffix 万 and type 3 adds 元. Any other type leaves the price
			// text untouched.
			switch (sousuoquyushuzu.get(position).type) {
			case 2:
				//二手房
			case 4:
				shituchongyong.zongjia.setText(new StringBuilder().append(house_price2).toString()+"万");
				break;
			case 3:
				//租房
				shituchongyong.zongjia.setText(new StringBuilder().append(house_price2).toString()+"元");
				break;
			}
			String house_linkman = sousuoquyushuzu.get(position).house_linkman;
			shituchongyong.lianxiren.setText(new StringBuilder().append(house_linkman).toString());
			String house_tel = sousuoquyushuzu.get(position).house_tel;
			
			
		}
		return convertView;
	}
}
