/*
 * Shows the first page of comments for the id passed in the fragment arguments under "loupanid".
 * onCreateView builds the view once and, when arguments exist, requests the comment URL with chuli
 * as the callback. chuli decodes the payload, parses it into sousuoquyushuzu and sets the count
 * label. It then binds Pinglunshipeiqi, creating it on the first success and afterwards swapping
 * in the data and scrolling to the top. Pinglunshipeiqi draws one row per entry with avatar, user
 * name, content and formatted time.
 */
package com.talbenia;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.listviewdemo.widget.IXListViewListener;
import com.example.listviewdemo.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

public class Pinglunpianduan extends Fragment {
	public static final int CHULIDENGLU = 0;
	public static final int CHULIYICHANG = 6;
	public static final int TISHIYINCANG = 5;
	View gen;
	Zhuhuodong huodong;
	 XListView sousuoliebiao;
	String shoujihaoma;
	    String jieguo,yichang;
		protected Pinglunshipeiqi sousuoshipeiqi;
	    protected Pinglunshipeiqi ditushipeiqizufang;
	    private int loupanid;
	    private Resources res;
	    /**
	     * Created on the thread that constructs the fragment, so responses run on that thread's
	     * Looper; any message other than what 0 with daima 0 is dropped without updating the
	     * screen.
	     */
	    private Handler chuli=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				int what=msg.what;
				switch(what){
				case 0:
					 Gongju1.Jieguo daoxiazai=(Gongju1.Jieguo) msg.obj;
					 switch(daoxiazai.daima){
					 case 0:
						 String jieguo=DES3.decode(daoxiazai.jieguo);
					       boolean jiexichenggong=shouyejsonjiexi(jieguo);
					       if(jiexichenggong){
					    	   // The adapter is created only on the first success; afterwards the
					    	   // list is handed over again and the view jumps back to row 0.
					    	   if (ditushipeiqizufang==null) {
					    		   ditushipeiqizufang =new Pinglunshipeiqi(huodong, sousuoquyushuzu);  
					    		   sousuoliebiao.setAdapter(ditushipeiqizufang);
					  		 	}
					    	   else {
					  		 	ditushipeiqizufang.shezhishuzu(sousuoquyushuzu);
					  		 	sousuoliebiao.setSelection(0);
					  		 	}
					    	  }
					       return true;
					 }
					 return true;					  
				  }
				return true;
			}

			// Returns true only for a JSON object with code 200 whose data object holds a list;
			// any other code, a null input or an exception returns false.
			private boolean shouyejsonjiexi(String jieguo) {
				if (jieguo!=null) 
		    	{
				   try {
					  JSONObject jsObject = new JSONObject(jieguo);
					  int code=jsObject.optInt("code");
					     String text=jsObject.optString("text");
					 switch(code){		 
						 case 200:
							 JSONObject data=jsObject.optJSONObject("data");
							 JSONArray list=data.optJSONArray("list");
							 String count=data.optString("count");
							 // The count is shown before the list is read, so a response with a
							 // missing list still updates the label before returning false.
							 shuliang.setText("评论数量:"+count);
							 // Each parsed element is appended to sousuoquyushuzu, the list the
							 // adapter displays.
							 for (int j=0;j<list.length();j++) {
								  Pinglunshuju2 sj = new Pinglunshuju2();
								  String comment_id=list.optJSONObject(j).optString("comment_id");
								  sj.comment_id=comment_id;
								  String user_username=list.optJSONObject(j).optString("user_username");
								  sj.user_username=user_username;
								  String comment_content=list.optJSONObject(j).optString("comment_content");
                                  sj.comment_content=comment_content;
								  // optLong yields 0 when comment_time is missing, and that row's
								  // time is formatted from 0 ms.
								  long comment_time=list.optJSONObject(j).optLong("comment_time");
                                  sj.comment_time=comment_time;
                                  String user_pic=list.optJSONObject(j).optString("user_pic");
                                  sj.user_pic=user_pic;
                                  sousuoquyushuzu.add(sj);
							 }
							 return true;
					 }
						   
					} catch (JSONException e) {
						System.out.println(e.toString());
					} catch (NullPointerException e) {
		    			System.out.println(e.toString());
		    		}catch (Exception e) {
						System.out.println(e.toString());
					}
		    		
		    	}
				return false;
			}
			
		});
	  ArrayList<Pinglunshuju2> sousuoquyushuzu= new ArrayList<Pinglunshuju2>();
	  private TextView shuliang;
	    
		View.OnClickListener anniujiantingqi = new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				switch(paramView.getId()){
				case R.id.pinglunfanhuianniu:
					huodong.onBackPressed();
					break;
				}
			}
		};
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The view tree is built and the request issued only on the first call; later calls
			// return the same gen.
			if(gen==null){
				 gen=inflater.inflate(R.layout.pinglunbuju, container, false);
					huodong=(Zhuhuodong)getActivity();
					res=getResources();
					sousuoliebiao=(XListView) gen.findViewById(R.id.pinglunliebiao);
					sousuoliebiao.setXListViewListener(new IXListViewListener() {

						@Override
						public void onRefresh() {
							sousuoliebiao.stopRefresh();
						}

						@Override
						public void onLoadMore() {
							
							sousuoliebiao.stopLoadMore();
						}
					});
					gen.findViewById(R.id.pinglunfanhuianniu).setOnClickListener(anniujiantingqi);
					shuliang=(TextView) gen.findViewById(R.id.loupanpinglunshuliang);
					// Without arguments nothing is requested, no adapter is set and the list stays
					// empty.
					Bundle bundle=getArguments();
					  if (bundle==null) {
						  System.out.println("bundle == null");
					}
						 else{
							loupanid=bundle.getInt("loupanid");
							// Always page 1 with a page size of 5; onLoadMore only stops the
							// footer, so further pages are never requested.
							String shouyewangzhi="http://api.house-listing.example/index.php/newhouse/buildComment.html?id="+loupanid+"&page=1&pageSize=5";
							Gongju1.xiazai(shouyewangzhi,chuli);
						}
			}
			// gen is reused and may still have a parent from an earlier call; adding a view that
			// already has a parent throws IllegalStateException.
			ViewGroup parent = (ViewGroup)gen.getParent();  
            if (parent != null) {  
                parent.removeView(gen);  
            }  
			return gen;
		}
	  class Pinglunshuju2{
		     protected String comment_content;
		     protected String comment_id;
		     protected long comment_time;
		     protected String user_pic;
		     protected String user_username;
	  }
		/**
		 * One row per element of sousuoquyushuzu, with position used directly as the list index;
		 * zhuhuodong is the context used to inflate rows.
		 */
		public class Pinglunshipeiqi extends BaseAdapter{

			Context zhuhuodong;
			ArrayList<Pinglunshuju2> sousuoquyushuzu;
			Pinglunshipeiqi(Context zhuhuodong,ArrayList<Pinglunshuju2>sousuoquyushuzu) {
				this.zhuhuodong=zhuhuodong;
				this.sousuoquyushuzu=sousuoquyushuzu;
			}
			/**
			 * Stored on the row view under the keyed tag R.layout.pinglunxiangmu, and getView
			 * reads it back with the same key.
			 */
			class Shituchongyong {
				public ImageView dianpingtouxiang;
				public TextView dianpingyonghumingcheng;
				public TextView dianpingxiaoxi;
				public TextView dianpingshijian;
				public TextView shoucangshuliang;
				public TextView dianpinghuifu;
				public Shituchongyong(View convertView) {
				convertView.setTag(R.layout.pinglunxiangmu, this);
			}
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Shituchongyong holder;
				if (convertView == null) {
					 convertView=LayoutInflater.from(zhuhuodong).inflate(R.layout.pinglunxiangmu, parent,false);
					 holder= new Shituchongyong(convertView);
					 holder.dianpingtouxiang=(ImageView) convertView.findViewById(R.id.dianpingtouxiang);
					 holder.dianpingyonghumingcheng=(TextView) convertView.findViewById(R.id.dianpingyonghumingcheng);
					 holder.dianpingxiaoxi=(TextView) convertView.findViewById(R.id.dianpingxiaoxi);
					 holder.dianpingshijian=(TextView) convertView.findViewById(R.id.dianpingshijian);
					 holder.shoucangshuliang=(TextView) convertView.findViewById(R.id.shoucangshuliang);
					 holder.dianpinghuifu=(TextView) convertView.findViewById(R.id.dianpinghuifu);
				 }
				else {
					holder = (Shituchongyong) convertView.getTag(R.layout.pinglunxiangmu);
				}
				  Pinglunshuju2 qysj =sousuoquyushuzu.get(position);
				  // optString returns "" for a missing user_pic, which gets the default drawable;
				  // any other value is appended to the host string and loaded with the activity's
				  // image options.
				  if ("".equals(qysj.user_pic)) {
					  holder.dianpingtouxiang.setImageResource(R.drawable.morentouxiang);
					 }
					else{
						ImageLoader.getInstance().displayImage("http://api.house-listing.example"+qysj.user_pic, holder.dianpingtouxiang, huodong.app.touxiangxuanxiang);
					}
				  holder.dianpingyonghumingcheng.setText(qysj.user_username);
				  holder.dianpingxiaoxi.setText(qysj.comment_content);
				  // comment_time holds seconds; multiplying by 1000L gives milliseconds for the
				  // pattern, e.g. 60 becomes 60000.
				  holder.dianpingshijian.setText(""+App.zhuanhuanriqigeshi2(qysj.comment_time*1000L, "yyyy-MM-dd HH:mm"));
				  // Cleared on every bind so a recycled row never keeps earlier text in these two
				  // views.
				  holder.shoucangshuliang.setText("");
				  holder.dianpinghuifu.setText("");
				return convertView;
			}
			class Zufangjiantingqi implements View.OnClickListener{
				Pinglunshuju sj;
				public Zufangjiantingqi(Pinglunshuju sj) {
					this.sj=sj;
				}
				@Override
				public void onClick(View paramView) {
				}
			}
			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public int getCount() {
				return sousuoquyushuzu.size();
			}
			/**
			 * Replaces the list reference and requests a redraw; chuli passes the same
			 * sousuoquyushuzu instance.
			 */
			public void shezhishuzu(ArrayList<Pinglunshuju2> sousuoquyushuzu2) {
				 this.sousuoquyushuzu=sousuoquyushuzu2;
				notifyDataSetChanged();
			}
		}
}
