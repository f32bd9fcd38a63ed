/*
 * Adapter that turns a list of Sousuoshuju search results into rows of the sousuoxiangmu layout.
 * Each row shows a picture, title, name, room counts with area, up to three tag labels, a price
 * whose unit depends on type, and a contact name. getView reuses rows through a holder kept in the
 * row's tag, and it rebinds a row only when the row's house_id changes. Tapping a row with a
 * non-zero house_id records that house in the kanguofangyuan preferences and asks the host
 * activity, through qiehuan, to show a detail fragment with the id in a bundle. shezhishuzu swaps
 * in new data and triggers a redraw.
 */
package com.talbenia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Ershoufang2shipeiqi extends BaseAdapter {
	/**
	 * One listener instance is shared by every image load this adapter starts.
	 */
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	ArrayList<Sousuoshuju> sousuoquyushuzu;
	/**
	 * The activity supplies the inflater context, the preferences and the image options; the
	 * fragment and weizhi are only passed on to qiehuan when a row is tapped.
	 */
	Zhuhuodong zhuhuodong;
	Fragment pianduan;
	int weizhi;
	
	Ershoufang2shipeiqi(Zhuhuodong zhuhuodong,Fragment pianduan,int weizhi,ArrayList<Sousuoshuju> sousuoquyushuzu){
		this.pianduan=pianduan;
		this.weizhi=weizhi;
		this.zhuhuodong=zhuhuodong;
		this.sousuoquyushuzu=sousuoquyushuzu;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	//[1] 总数
	@Override
	public int getCount() {
		return sousuoquyushuzu.size();
	}
	//[2important] 为每行显示绑定数据并处理该行内各种按钮触发事件。
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Shituchongyong chongyong;
	  // A new row inflates sousuoxiangmu and looks up each child view once. The holder's
	  // constructor stores the holder as the row's tag, which is how the recycled branch finds it
	  // again.
	  if(convertView==null){
		convertView=LayoutInflater.from(zhuhuodong).inflate(R.layout.sousuoxiangmu, parent,false);
		chongyong=new Shituchongyong(convertView);
		chongyong.tupian=(ImageView)convertView.findViewById(R.id.quyusousuotupian);
		chongyong.biaoti=(TextView)convertView.findViewById(R.id.quyusousuobiaoti);
		chongyong.tingshu=(TextView)convertView.findViewById(R.id.quyusousuotingshu);
		chongyong.zongjia=(TextView)convertView.findViewById(R.id.quyusousuozongjia);
		chongyong.suoshuloupan=(TextView)convertView.findViewById(R.id.quyusousuojuli);
		chongyong.tese1=(TextView)convertView.findViewById(R.id.xinfangsousuotese1);
		chongyong.tese2=(TextView)convertView.findViewById(R.id.xinfangsousuotese2);
		chongyong.tese3=(TextView)convertView.findViewById(R.id.xinfangsousuotese3);
		chongyong.lianxiren=(TextView)convertView.findViewById(R.id.xinfanglianxiren);
	   }else{
		// A recycled row gets its holder back from the tag keyed by the layout id, the same key
		// the holder constructor used.
		chongyong=(Shituchongyong)convertView.getTag(R.layout.sousuoxiangmu); 
	  }
	  int house_id = sousuoquyushuzu.get(position).house_id;
      // The holder remembers which house the row last showed. If a recycled row already shows this
      // house_id, the listener and all texts stay as they are. A new holder starts at 0.
      if(chongyong.house_id!=house_id){
    	 chongyong.house_id=house_id; 
  	  // The listener receives the item when it is built and reads it back as sousuoshuju, so a
  	  // click acts on the item bound here, not on whatever the position holds later.
  	  convertView.setOnClickListener(new Zufangjiantingqi(sousuoquyushuzu.get(position)){
			@Override
			public void onClick(View v) {
				if(sousuoshuju.house_id!=0){
				Bundle bundle=new Bundle();
				bundle.putInt("ershoufangid", sousuoshuju.house_id);
  		        // Each field of the tapped house is stored under its field name plus the id. For
  		        // example, id 57 writes house_name57, house_price57 and so on, so tapping the same
  		        // house again overwrites the same keys. commit finishes the write before
  		        // navigation starts.
  		        SharedPreferences  kanguofangyuanxuanxiang=zhuhuodong.getSharedPreferences("kanguofangyuan", 0);
  		        SharedPreferences.Editor kanguofangyuanbianjiqi= kanguofangyuanxuanxiang.edit();
                kanguofangyuanbianjiqi.putInt("house_id"+sousuoshuju.house_id, sousuoshuju.house_id);
                kanguofangyuanbianjiqi.putString("house_name"+sousuoshuju.house_id, sousuoshuju.house_name);
                kanguofangyuanbianjiqi.putString("house_linkman"+sousuoshuju.house_id, sousuoshuju.house_linkman);
                kanguofangyuanbianjiqi.putString("house_tel"+sousuoshuju.house_id, sousuoshuju.house_tel);
                kanguofangyuanbianjiqi.putString("house_price"+sousuoshuju.house_id,sousuoshuju.house_price);
                kanguofangyuanbianjiqi.putString("house_the"+sousuoshuju.house_id,sousuoshuju.house_the);
                kanguofangyuanbianjiqi.putString("house_square"+sousuoshuju.house_id, sousuoshuju.house_square);
                kanguofangyuanbianjiqi.putString("house_model"+sousuoshuju.house_id, sousuoshuju.house_model);
                kanguofangyuanbianjiqi.putString("house_title"+sousuoshuju.house_id, sousuoshuju.house_title);
                kanguofangyuanbianjiqi.putString("house_pic2"+sousuoshuju.house_id, sousuoshuju.house_pic2);
                kanguofangyuanbianjiqi.putInt("type"+sousuoshuju.house_id, sousuoshuju.type);
                kanguofangyuanbianjiqi.commit();
                // Sets Kanguofangyuanpianduan.xugenxin, then picks the screen by type: 2 and 4
                // open Ershoufangxinxipianduan and 3 opens Zufangxinxi3pianduan. Any other type is
                // still recorded but opens nothing.
                Kanguofangyuanpianduan.xugenxin=true;
                switch(sousuoshuju.type){
				case 2: case 4:  	zhuhuodong.qiehuan(pianduan,Ershoufangxinxipianduan.class,weizhi,bundle);
				     	            break;
				case 3:  	        zhuhuodong.qiehuan(pianduan,Zufangxinxi3pianduan.class,weizhi,bundle);
				                    break;
				                }
				}
			}
  	  });
      String house_name = sousuoquyushuzu.get(position).house_name;
      // Concatenating with an empty string turns a null name into the text null instead of
      // throwing.
      chongyong.suoshuloupan.setText(""+house_name);
      String house_pic2 = sousuoquyushuzu.get(position).house_pic2;
  	  // The stored picture path is appended to the fixed API host, and the display options come
  	  // from the activity's app object.
  	  ImageLoader.getInstance().displayImage("http://api.listings.example"+house_pic2, chongyong.tupian,zhuhuodong.app.options,animateFirstListener);
  	  //<标题></标题>
      String house_title = sousuoquyushuzu.get(position).house_title;
  	  chongyong.biaoti.setText(""+house_title);
      String house_model = sousuoquyushuzu.get(position).house_model;
      String house_square = sousuoquyushuzu.get(position).house_square;
      // house_model holds counts separated by ||. For example, 3||2||1 with house_square 89 gives
      // 3室2厅1卫89㎡, and 3||2 gives 3室2厅89㎡. More than three parts add only the area, and a null
      // model leaves the previous text in place.
      String[] ershoufang=null;
      if(house_model!=null){
  	  ershoufang = house_model.split("\\|\\|");
      }
  	  if(ershoufang!=null){
  	  StringBuffer hc=  new StringBuffer();//定义一个字符串缓冲类
  	  switch(ershoufang.length){
  	          	  case 3:  hc.append(ershoufang[0]+"室").append(ershoufang[1]+"厅").append(ershoufang[2]+"卫");
			                 break;
			  	  case 2:  hc.append(ershoufang[0]+"室").append(ershoufang[1]+"厅");
  	                         break;
  	          	  case 1:  hc.append(ershoufang[0]+"室");
  	                         break;
  	                     }
  	  hc.append(house_square+"㎡");
  	  chongyong.tingshu.setText(hc.toString());
  	  }
      String house_the = sousuoquyushuzu.get(position).house_the;
      String[] teshe=null;
      if(house_the!=null){
  	  teshe = house_the.split(",");
      }
  	  // All three tag views are hidden first because a recycled row may still show tags from an
  	  // earlier house.
  	  chongyong.tese1.setVisibility(View.GONE);chongyong.tese2.setVisibility(View.GONE);chongyong.tese3.setVisibility(View.GONE);
  	  if(teshe!=null){
      // The cases fall through from the highest index down. Three or more parts fill tese3, tese2
      // and tese1, two parts fill tese2 and tese1, and empty parts stay hidden. For example, a,,b
      // shows b and a. A string of only commas splits to length 0, so no tag is shown.
      switch(teshe.length){
      default: if(!"".equals(teshe[2])){ chongyong.tese3.setVisibility(View.VISIBLE);chongyong.tese3.setText(teshe[2]);}
      case 2: if(!"".equals(teshe[1])){ chongyong.tese2.setVisibility(View.VISIBLE);chongyong.tese2.setText(teshe[1]);} 
      case 1: if(!"".equals(teshe[0])){ chongyong.tese1.setVisibility(View.VISIBLE);chongyong.tese1.setText(teshe[0]);}
      case 0: break;
      }
  	  }
  	  //<总价></总价>
      String house_price = sousuoquyushuzu.get(position).house_price;
      // Types 2 and 4 show the price with 万 and type 3 with 元; any other type leaves the price
      // text as it was set before.
      switch(sousuoquyushuzu.get(position).type){
      case 2:
      case 4:  chongyong.zongjia.setText(house_price+"万");
    	       break;
      case 3:  chongyong.zongjia.setText(house_price+"元");
    	       break;
      }
      
      
      String house_linkman = sousuoquyushuzu.get(position).house_linkman;
   	  chongyong.lianxiren.setText(""+house_linkman);
      String house_tel = sousuoquyushuzu.get(position).house_tel;
    }
		return convertView;
	}
	/**
	 * Replaces the list reference outright and redraws. A row rebinds only where the house_id at
	 * its position differs from what the row last showed.
	 */
	public void shezhishuzu(ArrayList<Sousuoshuju> xinshuju){
		this.sousuoquyushuzu=xinshuju;
		
		notifyDataSetChanged();
	}

	/**
	 * Row holder. Its constructor registers it as the row's tag under the layout id, and house_id
	 * records which house the row's views currently show.
	 */
	class Shituchongyong{
    public int house_id;
	ImageView tupian=null;
	TextView  biaoti;//标题
	TextView  tingshu;
	TextView  zongjia;//总价
	TextView  tese1; 
	TextView  tese2;
	TextView  tese3;
	TextView  suoshuloupan;
	TextView  lianxiren;
	public Shituchongyong(View convertView){
	convertView.setTag(R.layout.sousuoxiangmu,this);	  
	}
	}
}
