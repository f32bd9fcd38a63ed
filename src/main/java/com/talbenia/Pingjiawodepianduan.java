/*
 * Shows the comments tied to Gongju1.user_id as a list: one summary row with three averaged
 * scores, then one row per comment. onCreateView builds the view once and adds a loading layout.
 * It then reads a stored response for the URL and uid string; the URL is requested either way, but
 * chuli is the callback only when nothing stored was found or it failed to parse. chuli decodes a
 * downloaded payload and passes it to shouyejsonjiexi, which fills shuzu and the three score
 * fields and then binds the adapter through shezhishipeiqi. The header row reads those scores, so
 * parsing must finish before the list first draws.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.listviewdemo.widget.IXListViewListener;
import com.example.listviewdemo.widget.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

public class Pingjiawodepianduan extends Fragment {
	View gen;
	Zhuhuodong huodong;
	/**
	 * Bound to the Looper of the thread that constructs the fragment, so results posted to it are
	 * handled on that thread and can update views.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;
			switch(what){
			case 0://主页
				// Only what 0 is handled, and its obj must be a Gongju1.Jieguo; daima 0 carries a
				// payload in jieguo, daima 1 goes to the failure branch, and other values are
				// ignored.
				Gongju1.Jieguo daoxiazai=(Gongju1.Jieguo) msg.obj;
				switch(daoxiazai.daima){
				case 0:
					String jieguo=DES3.decode(daoxiazai.jieguo);
					boolean jiexichenggong=shouyejsonjiexi(jieguo);
					if(jiexichenggong){
						// The raw payload, before decoding, is handed on together with the URL and
						// a uid string only after it parsed; that string must match canshu in
						// onCreateView, which reads back with the same arguments.
						Gongju1.baocunpostjson(shouyewangzhi, "uid="+Gongju1.user_id, daoxiazai.jieguo, huodong);
						return true;
					}
				// Case 0 has no break, so a payload that fails to parse falls through here and is
				// reported like daima 1.
				case 1:
					// Which of the two loading-layout calls runs depends only on
					// NetReceiver.yilianwang().
					if(!NetReceiver.yilianwang()){
						if(jiazaibuju!=null){
						jiazaibuju.weilianwang();
						}
						return true;
					 }
					if( jiazaibuju!=null){
						jiazaibuju.jiazaishibai();
					}
					return true;
				default:
					return true;
				}
			}
			return true;
		}
	});
	private String shouyewangzhi;
	private Loushizixunshipeiqi sousuoshipeiqi;
	/**
	 * Integer averages of comment_h, comment_b and comment_s set by shouyejsonjiexi; they stay 0
	 * until a non-empty data array is parsed.
	 */
	private int zhuanyedu;
	private int zhenshidu;
	private int manyidu;
	private Jiazaibuju jiazaibuju;
	private XListView loushizixunliebiao;
	private int yijiazaiwan;
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		
		@Override
		public void onClick(View paramView) {
			switch(paramView.getId()){
			case R.id.loushizixunfanhuianniu:
				huodong.onBackPressed();
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// gen is built only once, so later calls reuse the same view tree, list and adapter and
		// issue no new request.
		if(gen==null){
			gen=inflater.inflate(R.layout.pingjiawodebuju, container, false);
			huodong=(Zhuhuodong)getActivity();
			gen.findViewById(R.id.loushizixunfanhuianniu).setOnClickListener(anniujiantingqi);
			loushizixunliebiao=(XListView) gen.findViewById(R.id.loushizixunliebiao);
			// Refresh and load-more stop at once without requesting anything, so the list only
			// ever shows the first parsed response.
			loushizixunliebiao.setXListViewListener(new IXListViewListener() {

				@Override
				public void onRefresh() {
					loushizixunliebiao.stopRefresh();
				}

				@Override
				public void onLoadMore() {
					loushizixunliebiao.stopLoadMore();
					
				}
			});
			loushizixunliebiao.setOnScrollListener(new AbsListView.OnScrollListener() {
				private int lastItemIndex;
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					lastItemIndex = firstVisibleItem + visibleItemCount;
					
				}
				
			});
			
			shouyewangzhi="http://api.house-listing.example/index.php/broker/comment.html";
			// Passed unchanged to the stored-response lookup and to both fetches below.
			String canshu="uid="+Gongju1.user_id;
			ViewGroup zhubuju1=(ViewGroup)gen.findViewById(R.id.zhubuju1);
			// Inflated detached and then added to zhubuju1; it must exist before any parsing,
			// because shouyejsonjiexi and chuli report through it.
			jiazaibuju=(Jiazaibuju)LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1, zhubuju1,false);
			zhubuju1.addView(jiazaibuju);
			
			// A non-null result is parsed directly; if that succeeds the list is filled
			// immediately and the fetch passes the activity instead of chuli, otherwise the fetch
			// goes through chuli.
			String aa=Gongju1.dedaopostjsoncongcipan(shouyewangzhi, canshu, huodong);
			if (aa!=null) {
				boolean asd2=shouyejsonjiexi(aa);
				if(!asd2){
					Gongju1.xiazai(shouyewangzhi,canshu,chuli);
				}
				else{
					Gongju1.xiazai(shouyewangzhi,canshu,huodong);
				}
			}
			else{
				Gongju1.xiazai(shouyewangzhi,canshu,chuli);
			}
		}
		// The reused gen can still be attached to the container from an earlier onCreateView call,
		// and a View may have only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup)gen.getParent();  
		  if (parent != null) {  
		      parent.removeView(gen);  
		  }  
		return gen;
	}
	/**
	 * Adapter with one extra leading row: position 0 is the summary header and position n maps to
	 * jsonshuzu.get(n - 1), so 3 comments give a count of 4.
	 */
	public class Loushizixunshipeiqi extends BaseAdapter{
		final int TYPE_2 = 0;
		/**
		 * View types must lie in [0, getViewTypeCount()); with a count of 3, both 0 and 2 are
		 * valid and 1 is never returned.
		 */
		final int TYPE_3 = 2;
		Handler Handler = new Handler();
		ArrayList<Loushizixunshuju> jsonshuzu;
		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu = jsonshuzu;
		}
		@Override
		public int getViewTypeCount() {
			return 3;
		}
		// Row 0 is the rating summary header, the rest are comments
		@Override
		public int getItemViewType(int position) {
			if (position==0) {
				return TYPE_2;
			}
			return TYPE_3;
		}

		/**
		 * Holds a comment row's text views under the keyed tag R.layout.sousuoxiangmu; position
		 * stores the comment_id last bound to the row and starts at 0.
		 */
		class Shituchongyong {
			 int position;
			 TextView biaoti;
			 public TextView neirong;
			 TextView shijian;
			 public Shituchongyong(View convertView,int position) {
					convertView.setTag(R.layout.sousuoxiangmu, this);
				}
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			Shituchongyong holder = null;
			if (convertView == null) {
				  switch(type){
				  // The header text is filled from the three averages only when this view is
				  // inflated, so the averages must already be set when row 0 is first drawn.
				  case 0:
					  convertView = LayoutInflater.from(huodong).inflate(R.layout.pingjiawodedingbubuju, parent,false);
					  TextView manyidu=(TextView) convertView.findViewById(R.id.manyidu);
					  TextView zhenshidu=(TextView) convertView.findViewById(R.id.zhenshidu);
					  TextView zhuanyedu=(TextView) convertView.findViewById(R.id.zhuanyedu);
					  TextView chaping=(TextView) convertView.findViewById(R.id.chaping);
					  manyidu.setText("满意度:"+Pingjiawodepianduan.this.manyidu+" 分");
					  zhenshidu.setText("真实度:"+Pingjiawodepianduan.this.zhenshidu+" 分");
					  zhuanyedu.setText("专业度:"+Pingjiawodepianduan.this.zhuanyedu+" 分");
					  chaping.setText("差评");
					  break;
				  case 2:
					  convertView = LayoutInflater.from(huodong).inflate(R.layout.pingjiawodexiangmu, parent,false);
					  holder = new Shituchongyong(convertView,position);
					  holder.biaoti = (TextView) convertView.findViewById(R.id.wodedingzhibiaoti);
					  holder.shijian = (TextView) convertView.findViewById(R.id.wodedingzhishijian);
					  holder.neirong = (TextView) convertView.findViewById(R.id.wodedingzhineirong);
					  break;
				  }
			}
			else {
				switch(type){
				case 2:
					// Recycled comment rows return their holder under the same tag key the
					// constructor set; the header type needs no holder.
					holder = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
					break;
				  }
				}
			switch(type){
			case 2:
				// Offset by one for the header row
				Loushizixunshuju sj = jsonshuzu.get(position-1);
				// Rebinding is skipped when the row already shows this comment_id, e.g. a row last
				// bound to comment 17 that scrolls back onto comment 17 keeps its text.
				int building_id=sj.comment_id;
				if(holder.position!=building_id){
					  holder.position=building_id;
					  holder.biaoti.setText("会员:"+sj.user_name);
					  holder.neirong.setText("内容:"+sj.comment_content);
					  // comment_time is a string of seconds: Long.valueOf parses it, throwing
					  // NumberFormatException if it is not numeric, and the multiplication by 1000
					  // gives milliseconds, e.g. "60" becomes 60000.
					  holder.shijian.setText(App.zhuanhuanriqigeshi(Long.valueOf(sj.comment_time)*1000L));
				 }
			   break;
			}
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
		public int getCount() {
			// At least 1, so an empty response still shows the header row.
			return jsonshuzu.size()+1;
		}
		/**
		 * shezhishipeiqi passes the same shuzu instance each time, so this mainly triggers a
		 * redraw.
		 */
		public void shezhishuzu(ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu=jsonshuzu;
			this.notifyDataSetChanged();
		}
		 class Yunxing implements Runnable {
				View convertView;
				LinearLayout xinfanggundongbuju;
				Shituchongyong holder;
				int position;
				public Yunxing(View convertView, Shituchongyong holder,int position) {
					this.convertView=convertView;
					this.holder=holder;
					this.position=position;
				}
				public Yunxing(View convertView,
						LinearLayout xinfanggundongbuju) {
					this.convertView=convertView;
					this.xinfanggundongbuju=xinfanggundongbuju;
				}
				@Override
				public void run() {
				
					
				}
			}
		}
	  /**
	   * One comment entry; comment_h, comment_b and comment_s are left unset by shouyejsonjiexi,
	   * which only adds their integer values into the averages.
	   */
	  class Loushizixunshuju{
			 int comment_id;
			 String comment_genre;
			 String comment_user;
			 String comment_broker;
			 String comment_h; 
			 String comment_b; 
			 String comment_s; 
			 String comment_eva; 
			 String comment_content; 
			 String comment_time; 
			 String user_name; 
			 String broker_name; 
		}
		/**
		 * Returns true once parsing completes, even when data is missing or empty, and false on
		 * any exception, such as invalid JSON or an array element that is not an object.
		 */
		public boolean shouyejsonjiexi(String strDecode) {
			try{
				JSONObject jsObject = new JSONObject(strDecode);
					JSONArray fabiaojson3 = jsObject.optJSONArray("data");
					int comment_hzong=0;
					int comment_bzong=0;
					int comment_szong=0;
					// The length check keeps the divisions below from dividing by zero; with no
					// items the loading layout gets shuliangweiling and the averages keep their
					// earlier values.
					if (fabiaojson3!=null && fabiaojson3.length()!=0) {
					for (int i = 0; i < fabiaojson3.length(); i++) {
							JSONObject jsObject2 = fabiaojson3.optJSONObject(i); 
							Loushizixunshuju sj = new Loushizixunshuju();
							int comment_id=jsObject2.optInt("comment_id");
							sj.comment_id=comment_id;
							String comment_genre=jsObject2.optString("comment_genre");
							sj.comment_genre=comment_genre;
							String comment_user=jsObject2.optString("comment_user");
							sj.comment_user=comment_user;
							String comment_broker = jsObject2.optString("comment_broker");
							sj.comment_broker=comment_broker;
							int comment_h=jsObject2.optInt("comment_h");
							comment_hzong+=comment_h;
							int comment_b=jsObject2.optInt("comment_b");
							comment_bzong+=comment_b;
							int comment_s=jsObject2.optInt("comment_s");
							comment_szong+=comment_s;
							String comment_eva=jsObject2.optString("comment_eva");
							sj.comment_eva=comment_eva;
							String comment_content = jsObject2.optString("comment_content");
							sj.comment_content=comment_content;
							String comment_time = jsObject2.optString("comment_time");
							sj.comment_time=comment_time;
							String user_name = jsObject2.optString("user_name");
							sj.user_name=user_name;
							String broker_name = jsObject2.optString("broker_name");
							sj.broker_name=broker_name;
							// Appended to shuzu, the same list the adapter displays.
							shuzu.add(sj);
						}
					// Integer division truncates: comment_h values 4 and 5 sum to 9 and average to
					// 9 / 2 = 4.
					zhuanyedu=comment_hzong/fabiaojson3.length();
					zhenshidu=comment_bzong/fabiaojson3.length();
					manyidu=comment_szong/fabiaojson3.length();
					if (jiazaibuju!=null) {
						jiazaibuju.yincangjiazai();
					}
				  }
					else if ( jiazaibuju!=null) {
						jiazaibuju.shuliangweiling("暂无数据");
					}
				
				// Runs for both empty and non-empty data, so the header row appears even with no
				// comments.
				shezhishipeiqi();
				return true;
			}catch (Exception e) {
				System.out.println(e.toString());
			}
			return false;
		 }
		ArrayList<Loushizixunshuju> shuzu= new ArrayList<Loushizixunshuju>();
		/**
		 * The first call creates the adapter over shuzu and attaches it to the list; later calls
		 * hand over the same list and trigger a redraw.
		 */
		private void shezhishipeiqi() {
			if(shuzu!=null){
				if(sousuoshipeiqi==null){
					sousuoshipeiqi=new Loushizixunshipeiqi(shuzu);
					loushizixunliebiao.setAdapter(sousuoshipeiqi);
				}
				else{
					sousuoshipeiqi.shezhishuzu(shuzu);
				 }
			}
		}
}
