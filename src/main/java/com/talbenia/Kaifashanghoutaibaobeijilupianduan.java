/*
 * Shows a paged, searchable list of report records for the company id passed in the arguments, and
 * tapping a row opens a detail fragment. onCreateView builds the view once, shows a disk-cached
 * first page if it parses, and requests pages through Gongju1.xiazai, whose replies reach the
 * handler chuli. chuli decodes each reply, hands it to shouyejsonjiexi and caches it on success.
 * The parser fills the shared list shuzu, sets the paging flag yijiazaiwan and pushes the list
 * into the adapter. The scroll listener reads that flag and page to request the next page, and the
 * search box resets both to fetch page 1 for the typed key.
 */
package com.talbenia;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.listviewdemo.widget.IXListViewListener;
import com.example.listviewdemo.widget.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

public class Kaifashanghoutaibaobeijilupianduan extends  Fragment{
	private XListView loushizixunliebiao;
	private Loushizixunshipeiqi sousuoshipeiqi;
	private ImageView quxiaoanniu;
	private Jiazaibuju jiazaibuju;
	private String id;
	private EditText jingjirensousuoshurukuang;
	/**
	 * Page number of the most recent request; the parser compares it with 1 to decide between
	 * replacing and appending rows.
	 */
	protected int page=1;
	private String sousuoci;
	View gen;
	 /**
	  * Paging state shared by the parser, handler and scroll listener: 0 means more pages may
	  * exist, 1 no more, 2 a next-page request is running, and 3 that request failed and may be
	  * retried. It starts at 0.
	  */
	 private int yijiazaiwan;
	 /**
	  * URL of the last request, also used as the cache key; the handler caches a good reply under
	  * whatever value this holds when the reply arrives.
	  */
	 private String shouyewangzhi;
	 Zhuhuodong huodong;
	 
	 /**
	  * Only the back button is wired to this listener, and it forwards to the activity's back
	  * handling.
	  */
	 View.OnClickListener anniujiantingqi=new View.OnClickListener(){
			@Override
			public void onClick(View paramView) {
				switch(paramView.getId()){
					case R.id.loushizixunfanhuianniu:
						huodong.onBackPressed();
						break;
				}
			}
		};
		/**
		 * Created with the fragment, so messages run on that thread's looper; what 0 carries a
		 * Gongju1.Jieguo whose daima 0 means the download returned a body.
		 */
		private Handler chuli = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what){
					case 0:
						Gongju1.Jieguo a=(Gongju1.Jieguo)msg.obj;
						switch(a.daima){
							case 0:
								String jieguo=DES3.decode(a.jieguo);
								boolean jiexichenggong=shouyejsonjiexi(jieguo);
								if(jiexichenggong){
									Gongju1.baocungetjson(shouyewangzhi,a.jieguo,huodong);
									return true;
								}
							// A reply that fails to parse has no return above, so it falls through
							// here and is treated like a failed download.
							case 1:
								// Only a next-page fetch is rolled back, e.g. page 3 in flight
								// becomes page 2 with state 3, so the next idle scroll near the
								// end asks for page 3 again.
								if(yijiazaiwan==2&&page>1){
									page--;
									yijiazaiwan=3;
								}
								// The error view tells a missing connection apart from a failed
								// request or parse.
								if(!NetReceiver.yilianwang()){
									if(jiazaibuju!=null){
										jiazaibuju.weilianwang();
									}
								}else{
									if(jiazaibuju!=null){
										jiazaibuju.jiazaishibai();
									}
								}
								return true;
							default:
								return true;
						}
				}
				return true;
			}
		});
		ArrayList<Loushizixunshuju> shuzu =new ArrayList<Loushizixunshuju>();
	    	
	public Kaifashanghoutaibaobeijilupianduan(){
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The root view is built once and reused when the fragment's view is recreated, so the
		// setup below runs a single time.
		if(gen==null){
			gen=inflater.inflate(R.layout.dailixinfangwodekehubuju, container,false);
			// The arguments must hold an "id" string, which becomes the cid of every request.
			id=getArguments().getString("id");
			huodong=(Zhuhuodong) getActivity();
			jingjirensousuoshurukuang=(EditText) gen.findViewById(R.id.jingjirensousuoshurukuang);
			jingjirensousuoshurukuang.addTextChangedListener(new TextWatcher(){

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					sousuo(s.toString());
					if(s.length()>0){
						quxiaoanniu.setVisibility(View.VISIBLE);
					}else{
						quxiaoanniu.setVisibility(View.GONE);
					}
				}
				// Resetting page to 1 makes the parser replace the list instead of appending, and
				// the key is URI-encoded so spaces and non-ASCII text survive; clearing the box
				// still sends an empty key.
				private void sousuo(String string) {
					page=1;
					sousuoci=string;
					shouyewangzhi="http://api.housing.example/index.php/companySet/attendList.html?page=1&pageSize=10&status=-1&cid="+id+"&key="+Uri.encode(string);
					Gongju1.xiazai(shouyewangzhi, chuli);
				}
			});
			quxiaoanniu=(ImageView) gen.findViewById(R.id.quxiaoanniu);
			gen.findViewById(R.id.loushizixunfanhuianniu).setOnClickListener(anniujiantingqi);
			loushizixunliebiao=(XListView)  gen.findViewById(R.id.loushizixunliebiao);
			// Pull-to-refresh and load-more gestures are dismissed at once, because paging is
			// driven by the scroll listener instead.
			loushizixunliebiao.setXListViewListener(new IXListViewListener(){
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
				public void onScrollStateChanged(AbsListView listView, int scrollState) {
					// Fires when scrolling stops with the last visible position within two rows of
					// the end, e.g. count 10, first visible 5 and 5 visible gives 10 > 7. States 1
					// and 2 block it, so a finished list or a running fetch is not requested
					// again.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& sousuoshipeiqi != null && lastItemIndex > sousuoshipeiqi.getCount() - 3
							&& yijiazaiwan != 1
							&& yijiazaiwan != 2) {
							// After a failed fetch, a retry starts only while connected; otherwise
							// the state stays at 3.
							if (yijiazaiwan == 3) {
								if (NetReceiver.yilianwang()) {
									loushizixunliebiao.yijiazaiwan("");
									yijiazaiwan = 2;
									page++;
									pingjiewangzhi();
									Gongju1.xiazai(shouyewangzhi, chuli);
								}
							} else {
								yijiazaiwan = 2;
								page++;
								pingjiewangzhi();
								Gongju1.xiazai(shouyewangzhi, chuli);
							}
					}
				}
				@Override
				public void onScroll(AbsListView paramAbsListView, int firstVisibleItem,int visibleItemCount, int paramInt3) {
					// Index one past the last visible row, read by onScrollStateChanged.
					lastItemIndex = firstVisibleItem + visibleItemCount;
				}
			});
			// The first load has no key, so it matches the search-less page-1 URL used as the
			// cache key.
			shouyewangzhi="http://api.housing.example/index.php/companySet/attendList.html?page=1&pageSize=10&status=-1&cid="+id;
			ViewGroup zhubuju1=(ViewGroup) gen.findViewById(R.id.zhubuju1);
			jiazaibuju=(Jiazaibuju)LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1,zhubuju1, false);
			zhubuju1.addView(jiazaibuju);
			// A cached page-1 reply is shown at once if it parses; only when it is missing or
			// unparsable does the request go to chuli, which fills the list.
			String aa=Gongju1.dedaogetjsoncongcipan(shouyewangzhi,huodong);
			if(aa!=null){
				boolean asd2=shouyejsonjiexi(aa);
				if(!asd2){
					Gongju1.xiazai(shouyewangzhi, chuli);
				}else{
					// With a cached list already shown, this request is given the activity rather
					// than chuli, so its reply is not routed to this fragment's handler.
					Gongju1.xiazai(shouyewangzhi, huodong);//检测程序有没有最新数据
				}
			}else{
				Gongju1.xiazai(shouyewangzhi, chuli);
			}
		}
		// A reused root view may still be attached to the previous container, and detaching it
		// avoids the exception Android throws when a view that has a parent is added again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}
	/**
	 * Rebuilds the request URL from the current page and search word; before any search the key
	 * parameter is left out.
	 */
	protected void pingjiewangzhi() {
		shouyewangzhi="http://api.housing.example/index.php/companySet/attendList.html?page="+ page +"&pageSize=10&status=-1&cid="+id+(sousuoci!=null?"&key="+Uri.encode(sousuoci):"");
	}
	/**
	 * Returns false on any exception, and state changes made before the exception stay in place.
	 * The page size of 10 in the URL is what marks a short page as the last one. Page 1 replaces
	 * the rows and updates the loading view, while later pages append. For example, page 2 with 4
	 * rows appends them and sets state 1, which stops further scroll loads.
	 */
	public boolean shouyejsonjiexi(String strDecode){
		try {
            JSONObject jsObject = new JSONObject(strDecode);
            JSONArray fabiaojson3 = jsObject.optJSONArray("data");
            if (page != 1) {
                if (fabiaojson3 == null || fabiaojson3.length() < 10) {
                    yijiazaiwan = 1;
                    loushizixunliebiao.yijiazaiwan("已没有更多数据");
                } else {
                    yijiazaiwan = 0;
                }
            } else {
                if (fabiaojson3 == null || fabiaojson3.length() == 0) {
                	jiazaibuju.shuliangweiling("没有数据");
                    yijiazaiwan = 1;
                } else if (fabiaojson3.length() < 10) {
                	jiazaibuju.yincangjiazai();
                    loushizixunliebiao.yijiazaiwan("已没有更多数据");
                    yijiazaiwan = 1;
                } else {
                	jiazaibuju.yincangjiazai();
                    yijiazaiwan = 0;
                }
                // Cleared only for page 1, after the counts are checked, so the loop below appends
                // to an empty list.
                shuzu.clear();
            }
            if (fabiaojson3 != null && fabiaojson3.length() != 0) {
                for (int i = 0; i < fabiaojson3.length(); i++) {
                    JSONObject jsObject2 = fabiaojson3.optJSONObject(i);
                    Loushizixunshuju sj = new Loushizixunshuju();
                    int comment_genre = jsObject2.optInt("attend_id");
                    sj.attend_id=comment_genre;
                    String building_name = jsObject2.optString("building");
                    sj.building=building_name;
                    String build_id = jsObject2.optString("attend_user");
                    sj.attend_user=build_id;
                    String comment_attend_tel_ago = jsObject2.optString("attend_tel_ago");
                    sj.attend_tel_ago=comment_attend_tel_ago;
                    String comment_attend_tel_after = jsObject2.optString("attend_tel_after");
                    sj.attend_tel_after=comment_attend_tel_after;
                    String comment_broker = jsObject2.optString("broker");
                    sj.broker=comment_broker;
                    String comment_company = jsObject2.optString("company");
                    sj.company=comment_company;
                    long comment_attend_time = jsObject2.optLong("attend_time");
                    // Stored scaled by 1000, e.g. 1500000000 becomes 1500000000000, and getView
                    // formats this scaled value.
                    sj.attend_time=comment_attend_time*1000;
                    int comment_attend_status = jsObject2.optInt("attend_status");
                    sj.attend_status=comment_attend_status;
                    shuzu.add(sj);
                }
            }
            shezhishipeiqi();
            return true;
          } catch (Exception e) {
            System.out.println(e.toString());
            return false;
          }
        
	}
	/**
	 * The adapter is created once and then given the same shuzu list again, so later pages only
	 * trigger notifyDataSetChanged.
	 */
	private void shezhishipeiqi() {
		if(shuzu!=null){
			if(sousuoshipeiqi==null){
				sousuoshipeiqi=new Loushizixunshipeiqi(shuzu);
				loushizixunliebiao.setAdapter(sousuoshipeiqi);
			}else{
				sousuoshipeiqi.shezhishuzu(shuzu);
			}
		}
	}
	/**
	 * One row of the list, filled from a JSON object by shouyejsonjiexi.
	 */
	class Loushizixunshuju{
		String building;
		int attend_id;
		String attend_user;
		long attend_time;
		String attend_tel_ago;
		String attend_tel_after;
		int attend_status;
		int attend_invalid;
		String broker;
		String company;
	}
	/**
	 * Adapter over the list handed in by shezhishipeiqi, which is the fragment's shuzu; every row
	 * is inflated and bound through the TYPE_3 branch.
	 */
	public class Loushizixunshipeiqi extends BaseAdapter{
		ArrayList<Loushizixunshuju> jsonshuzu;
		final int TYPE_2 = 0;
		final int TYPE_3 = 2;
		
		Handler Handler=new Handler();
		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> jsonshuzu2){
			this.jsonshuzu=jsonshuzu2;
		}
		class Yunxing  implements Runnable{
			LinearLayout xinfanggundongbuju;
			int position;
			Shituchongyong holder;
			View convertView;
			public Yunxing(View convertView,LinearLayout xinfanggundongbuju){
				this.convertView=convertView;
				this.xinfanggundongbuju=xinfanggundongbuju;
			}
			public Yunxing(View convertView,Shituchongyong holder,int position) {
				super();
				this.convertView=convertView;
				this.holder=holder;
				this.position=position;
			}
			@Override
			public void run() {
				
			}
		} 
		/**
		 * View holder stored as a tag under the R.layout.sousuoxiangmu key, which getView uses to
		 * read it back from a recycled row; p remembers the attend_id last bound.
		 */
		class Shituchongyong{
			public TextView dichan;
			public TextView kehu;
			public TextView dianhua;
			public TextView zhuangtai;
			public TextView jingjiren;
			int p;
			TextView shijian;
			TextView xiangmu;
			public Shituchongyong(View convertView,int position){
				convertView.setTag(R.layout.sousuoxiangmu, this);
			}
		}
		@Override
		public int getViewTypeCount() {
			return 1;
		}
		@Override
		public int getItemViewType(int position) {
			return TYPE_3;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Shituchongyong holder = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case TYPE_2:
					break;
				case TYPE_3:
					convertView = LayoutInflater.from(huodong).inflate(R.layout.wodekehuxiangmu,parent, false);
					holder = new Shituchongyong(convertView, position);
					holder.xiangmu=(TextView) convertView.findViewById(R.id.wodedingzhibiaoti);
					holder.shijian=(TextView) convertView.findViewById(R.id.wodedingzhishijian);
					holder.kehu=(TextView) convertView.findViewById(R.id.wodedingzhineirong);
					holder.jingjiren=(TextView) convertView.findViewById(R.id.jingjiren);
					holder.zhuangtai=(TextView) convertView.findViewById(R.id.zhuangtai);
					break;
				}
			} else {
				switch (type) {
				case TYPE_2:
					break;
				case TYPE_3:
					holder=(Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
					break;
				}
			}

			switch (type) {
				case TYPE_2:
					break;
				case TYPE_3:
					Loushizixunshuju sj=jsonshuzu.get(position);
					int building_id=sj.attend_id;
					// The three name texts are rewritten only when the recycled row last showed a
					// different attend_id, while time, status and the click target are set on
					// every bind.
					if(holder.p!=building_id){
						holder.p=building_id;
						holder.xiangmu.setText("项目:"+sj.building);
						holder.kehu.setText("客户:"+sj.attend_user);
						holder.jingjiren.setText("经纪人:"+sj.broker);
					}
						// The position is captured in the listener, and a click reads the
						// fragment's shuzu at that index to pass the record's attend_id as
						// baobeiid to the detail fragment.
						convertView.setOnClickListener(new Anniujiantingqi(position){
							@Override
							public void onClick(View v) {
								Bundle b=new Bundle();
								b.putInt("baobeiid",shuzu.get(this.position).attend_id);
								huodong.qiehuan(huodong.dangqianpianduan, Baobeixiangqingpianduan.class, R.id.fragment_content4, b);
							}
						});
						holder.shijian.setText(App.zhuanhuanriqigeshi2(Long.valueOf(sj.attend_time), "yyyy-MM-dd HH:mm:ss"));
						// Status codes 0 to 6 each get a label; any other code leaves the text
						// from the row's previous use.
						switch(sj.attend_status){
							case 0:
								holder.zhuangtai.setText("已报备");
								break;
							case 1:
								holder.zhuangtai.setText("已带看");
								break;
							case 2:
								holder.zhuangtai.setText("已成交");
								break;
							case 3:
								holder.zhuangtai.setText("已回款");
								break;
							case 4:
								holder.zhuangtai.setText("结佣中");
								break;
							case 5:
								holder.zhuangtai.setText("已完成");
								break;
							case 6:
								holder.zhuangtai.setText("已失效");
								break;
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
		@Override
		public int getCount() {
			// The row count comes straight from the list, so rows appended by the parser appear
			// after notifyDataSetChanged.
			return jsonshuzu.size();
		}
		/**
		 * Replaces the backing list and redraws; the parser passes the same shuzu each time.
		 */
		public void shezhishuzu(
				ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu=jsonshuzu;
			notifyDataSetChanged();
		}
	}
	/**
	 * Click listener base that only stores the row position; the subclass in getView supplies
	 * onClick and reads this.position.
	 */
	class Anniujiantingqi implements android.view.View.OnClickListener{
		int position;
		public Anniujiantingqi(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View v) {
		}
	}
}
