/*
 * Shows an agent's customer list as a paged, searchable list in a fragment. The first page comes
 * from a disk cache when it parses, and otherwise from a download whose reply arrives in the chuli
 * handler. The handler decodes the reply, parses it with shouyejsonjiexi and saves it to disk.
 * Parsed rows go into shuzu, which the adapter displays. The yijiazaiwan flag ties the scroll
 * listener, parser and handler together: 0 means more pages may exist, 1 means all are loaded, 2
 * means a load-more is in flight, and 3 means the last load-more failed.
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

public class Dailixinfangkehupianduan extends Fragment{
	View 										gen;							//主缓冲布局
	Zhuhuodong 									huodong;						//主布局活动
	private EditText 							jingjirensousuoshurukuang;		//搜索框
	private ImageView 							quxiaoanniu;					//清除按钮
	private XListView 							loushizixunliebiao;				//楼市资讯列表
	private String 								shouyewangzhi;					//网址								
	private Loushizixunshipeiqi 				sousuoshipeiqi;					//适配器
	private int 								yijiazaiwan;						//已加载完
	/**
	 * Handles only the back button, which passes the press to the activity; any other view id is
	 * ignored.
	 */
	View.OnClickListener 						anniujiantingqi=new View.OnClickListener() {			//按钮点击监听器
				@Override
				public void onClick(View paramView) {										
					switch(paramView.getId()){
					case R.id.loushizixunfanhuianniu:										//如果是返回按钮
						huodong.onBackPressed();											//点击返回键
						break;
					}
				}
			};
	/**
	 * Carries a row position into a click listener; getView subclasses it so each row's click
	 * knows which entry of shuzu it belongs to.
	 */
	class Anniujiantingqi implements View.OnClickListener{					//按钮事件监听器								
		int p;																//参数	
		public Anniujiantingqi(int p){										//按钮监听器构造函数
			this.p=p;														//p=位置
		}
		@Override
		public void onClick(View v) {			
			
		}
	}
	/**
	 * Current page number in the request address; it is raised before each load-more and lowered
	 * again if that load fails.
	 */
	protected int page=1;													//默认页
	private Jiazaibuju 							jiazaibuju;

	/**
	 * Receives download results; what 0 carries a Gongju1.Jieguo whose daima is 0 for success and
	 * 1 for failure.
	 */
	private Handler chuli=new Handler(new Handler.Callback() {				//处理器
		@Override
		public boolean handleMessage(Message paramMessage) {
			switch(paramMessage.what){
			case 0:																//如果是0
				Gongju1.Jieguo r=(Gongju1.Jieguo) paramMessage.obj;				//强制转换
				switch(r.daima){												//如果代码是
				case 0:															//0
					// The reply body is decoded before parsing, but the undecoded text is what
					// gets cached on disk.
					String jieguo = DES3.decode(r.jieguo);		
					boolean jiexichenggong = shouyejsonjiexi(jieguo);			//解析json
					if(jiexichenggong){											//如果解析成功
						Gongju1.baocungetjson(shouyewangzhi,r.jieguo,huodong);	//保存至磁盘
						// When parsing fails, there is no break or return, so control continues
						// into case 1 and the failure display runs.
						return true;
					}
				case 1:															//如果是1
					// A failed load-more (state 2) becomes state 3 and gives back its page
					// increment, so the next retry asks for the same page again.
					if(yijiazaiwan==2){yijiazaiwan=3;if(page>1)page-=1;}
					// Chooses between the no-network view and the generic load-failed view on the
					// loading layout.
					if(!NetReceiver.yilianwang()){				//如果它还没连接网络
						if(jiazaibuju!=null)jiazaibuju.weilianwang();
					}else{
						if(jiazaibuju!=null)jiazaibuju.jiazaishibai();
					}
					break;
				}
				
			}
			return true;
		}
	});
	
	 ArrayList<Loushizixunshuju> shuzu=new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {		//完成创建
		// The inflated root is kept in gen and reused, so listeners, adapter and first load are
		// set up only on the first call.
		if(gen==null){
			gen=paramLayoutInflater.inflate(R.layout.dailixinfangwodekehubuju, paramViewGroup, false);								//布局填充器加载
			huodong=(Zhuhuodong) getActivity();
			jingjirensousuoshurukuang=(EditText) gen.findViewById(R.id.jingjirensousuoshurukuang);		//搜索输入框
			jingjirensousuoshurukuang.addTextChangedListener(new TextWatcher() {		//搜索输入改变监听器
				
				public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
					
				}
				
				public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
					
				}



				
				  public void afterTextChanged(Editable s) {
				          // Every edit starts a new search from page 1; the clear button is shown
				          // only while there is text.
				          sousuo(s.toString());  
				          if(s.length()>0){
				        	 quxiaoanniu.setVisibility(View.VISIBLE);
				          }else{
				        	 quxiaoanniu.setVisibility(View.GONE);
				          }
				        }
				  private void sousuo(String paramString) {
					   // Resets paging so the reply is parsed as a first page, which clears shuzu
					   // before the results are added.
					   page=1;
				   	   shouyewangzhi="http://api.fangke.example/index.php/attend/meClient.html?page="+1+"&pageSize=10&status=-1&uid="+Gongju1.user_id+"&key="+Uri.encode(paramString);
					   Gongju1.xiazai(shouyewangzhi, chuli);
				  }  
			});
			quxiaoanniu=(ImageView) gen.findViewById(R.id.quxiaoanniu);			//清除按钮
			gen.findViewById(R.id.loushizixunfanhuianniu).setOnClickListener(anniujiantingqi);					//返回按钮
			loushizixunliebiao=(XListView) gen.findViewById(R.id.loushizixunliebiao);							//楼市资讯列表
			// Pull-to-refresh and the list's own load-more are stopped at once; paging is done by
			// the scroll listener below instead.
			loushizixunliebiao.setXListViewListener(new IXListViewListener() {									//监听器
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
				public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
				    if (paramInt == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { 
				        //判断是否滚动到底部  
				        if (sousuoshipeiqi != null && lastItemIndex > sousuoshipeiqi.getCount()-3) {  
				        	// Does nothing while everything is loaded or a request is already in
				        	// flight, which prevents duplicate page requests.
				        	if(yijiazaiwan==1||yijiazaiwan==2)return;
				            //加载更多功能的代码  
				        	if(yijiazaiwan==3){
				        		if(NetReceiver.yilianwang()){
				        			loushizixunliebiao.yijiazaiwan("");
				        			yijiazaiwan=2;
									page+=1;
									pingjiewangzhi();
				        			Gongju1.xiazai(shouyewangzhi, chuli);
				        		}
				        	}else{
				        			yijiazaiwan=2;
									page+=1;
									pingjiewangzhi();
				        			Gongju1.xiazai(shouyewangzhi, chuli);
				        	}
				        }  
				    } 
				}
				@Override
				public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
					 // Index just past the last visible row. For example, first visible 5 with 8
					 // rows visible gives 13.
					 lastItemIndex = paramInt1 + paramInt2;
				}
			});
			shouyewangzhi="http://api.fangke.example/index.php/attend/meClient.html?page=1&pageSize=10&status=-1&uid="+Gongju1.user_id;
			 ViewGroup  zhubuju         = (ViewGroup)gen.findViewById(R.id.zhubuju1);       // 获得缓冲布局模板中的和这里引用的布局id一样的控件         
		     // The loading layout is added over the main layout; the parser later hides it or
		     // shows an empty message.
		     jiazaibuju      = (Jiazaibuju)LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1, zhubuju, false);     // 引入加载布局（缓冲布局）      
		   zhubuju.addView(jiazaibuju);														//主布局添加加载布局
		    // Cached JSON for the page-1 address is shown first if present; if it fails to parse
		    // or is absent, the list is downloaded through chuli.
		    String aa=Gongju1.dedaogetjsoncongcipan(shouyewangzhi,huodong);
		    if(aa!=null){
		            boolean asd2=shouyejsonjiexi(aa);
		            if(asd2==false){
		            	Gongju1.xiazai(shouyewangzhi,chuli);
		             }else if(asd2==true){
		            	 // This call passes the activity instead of chuli, so its result does not
		            	 // come back through this fragment's handler.
		            	 Gongju1.xiazai(shouyewangzhi,huodong);
		            	}
		   }else if(aa==null){
			   Gongju1.xiazai(shouyewangzhi,chuli);
			}
		}	
		 // The cached root may still be attached to a previous container, and a view can have only
		 // one parent, so it is detached before being returned.
		 ViewGroup parent = (ViewGroup) gen.getParent();  
        if (parent != null) {  
        parent.removeView(gen);  
        }
		return gen;
	}
	/**
	 * Rebuilds the address from the current page and search text; it is called after page is
	 * raised for a load-more.
	 */
	protected void pingjiewangzhi() {
		shouyewangzhi="http://api.fangke.example/index.php/attend/meClient.html?page="+page+"&pageSize=10&status=-1&uid="+Gongju1.user_id+"&key="+Uri.encode(jingjirensousuoshurukuang.getText().toString());
	}
	
	/**
	 * Parses one page into shuzu and sets yijiazaiwan, returning true on success and false on any
	 * exception. A page with fewer than 10 items counts as the last page. For example, page 1 with
	 * 7 items hides the loading view and marks all loaded, while page 3 with 10 items sets state 0
	 * and appends.
	 */
	public boolean shouyejsonjiexi(String strDecode) {
		try {
			JSONObject jsObject = new JSONObject(strDecode);
				JSONArray fabiaojson3 = jsObject.optJSONArray("data");				//获取数组				
				if(page!=1){
					// A later page without a data array marks the end and returns early, without
					// touching shuzu or the adapter.
					if(fabiaojson3==null){
						yijiazaiwan=1;
						loushizixunliebiao.yijiazaiwan("已没有更多数据");
						return true;
					}else{
						int a = fabiaojson3.length();
						if(a<10){
							yijiazaiwan=1;
							loushizixunliebiao.yijiazaiwan("已没有更多数据");
						}else{
							yijiazaiwan=0;
						}
					}
				}else{	
					if(fabiaojson3==null||fabiaojson3.length()==0){
						jiazaibuju.shuliangweiling("没有数据");
						yijiazaiwan=1;
					}else if(fabiaojson3.length()<10){
						jiazaibuju.yincangjiazai();
						loushizixunliebiao.yijiazaiwan("已没有更多数据");
						yijiazaiwan=1;
					}else{
						jiazaibuju.yincangjiazai();
						yijiazaiwan=0;
					}
					// Only page 1 clears shuzu, so later pages append to the rows already shown.
					shuzu.clear();			
				}
				if(fabiaojson3!=null&&fabiaojson3.length()!=0){
					for(int k=0;k<fabiaojson3.length();k++)	{
						JSONObject jsObject2 = fabiaojson3.optJSONObject(k);
						Loushizixunshuju sj=new Loushizixunshuju();
						int attend_id = jsObject2.optInt("attend_id");
						sj.attend_id=attend_id;
						String comment_genre = jsObject2.optString("building");						
						sj.building=comment_genre;
						String comment_user = jsObject2.optString("attend_user");
						sj.attend_user=comment_user;
						String comment_broker = jsObject2.optString("attend_tel_ago");
						sj.attend_tel_ago=comment_broker;
						String comment_eva = jsObject2.optString("attend_tel_after");
						sj.attend_tel_after=comment_eva;
						String comment_content= jsObject2.optString("broker");						
						sj.broker=comment_content;
						String comment_time = jsObject2.optString("company");
						sj.company=comment_time;
						long user_name = jsObject2.optLong("attend_time");
						// Stored as 1000 times the server value (5 becomes 5000); getView formats
						// this stored value as a date.
						sj.attend_time=1000*user_name;
						
						int broker_name = jsObject2.optInt("attend_status");
						sj.attend_status=broker_name;
						shuzu.add(sj);
					
					}
					
				}	
				shezhishipeiqi();
				return true;
		
		} catch (Exception e) {			
			System.out.println(e.toString());
		}
		return false;
	}	
	/**
	 * Creates the adapter on the first parse; after that, it hands over the same list and
	 * refreshes the view.
	 */
	private void shezhishipeiqi() {
		if (shuzu != null) {																//如果数组不为空
			if(sousuoshipeiqi==null){														//如果搜索适配器等于空
				sousuoshipeiqi = new Loushizixunshipeiqi(shuzu);							//用数组创建搜索适配器
				loushizixunliebiao.setAdapter(sousuoshipeiqi);								//楼市资讯列表添加适配器
			}else {																			//否则	
				sousuoshipeiqi.shezhishuzu(shuzu);											//适配器加数组
			}
		}	
	
	}
	public class Loushizixunshipeiqi extends BaseAdapter{
		Handler Handler=new Handler();															//处理器
		ArrayList<Loushizixunshuju> jsonshuzu;												//JSON数组
		/**
		 * Every row uses TYPE_3, since getItemViewType always returns it.
		 */
		final int TYPE_2 = 0, TYPE_3 = 2;	
		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> jsonshuzu){							//适配器构造函数
			this.jsonshuzu=jsonshuzu;									//参数为JSON数组
		}
		
		@Override
		public int getViewTypeCount() {																			// 获取到要显示的全部布局类型数量
			return 1 ;																				// 要显示1种布局
		}

		@Override
		public int getItemViewType(int position) {																//设置列表项显示类型
			return TYPE_3;																			//显示的类型是2,TYPE_3=2
		}

		@Override
		public View getView(int p, View convertView,  ViewGroup parent) {
			Shituchongyong holder = null;																	//视图缓冲区
			final int type = getItemViewType(p);															//显示类型
			if (convertView == null) {																		//如果视图缓冲区为空
				switch (type) {																				//如果类型
				case TYPE_3:																				//为2					
					convertView = LayoutInflater.from(huodong).inflate(R.layout.wodekehuxiangmu,parent, false);		//布局填充器引入这个布局来填充缓冲区
					holder = new Shituchongyong(convertView,p);															//视图缓冲区赋值
					holder.xiangmu =(TextView)convertView.findViewById(R.id.wodedingzhibiaoti);
					holder.shijian =(TextView)convertView.findViewById(R.id.wodedingzhishijian);
					holder.kehu=(TextView) convertView.findViewById(R.id.wodedingzhineirong);
					holder.jingjiren=(TextView) convertView.findViewById(R.id.jingjiren);
					holder.zhuangtai=(TextView) convertView.findViewById(R.id.zhuangtai);
					break;
				default:
					break;
				}
			}else{
				switch (type) {
				case TYPE_3:
				     // Recycled rows get their holder back from the tag that the Shituchongyong
				     // constructor stored under this key.
				     holder = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);               // 从缓冲区获取到布局
					break;
				}
			}
				switch (type) {
				case TYPE_3:
				    final Loushizixunshuju sj = jsonshuzu.get(p);                              
				    int building_id  = sj.attend_id;
				    // A row is rebound only when the holder last showed a different attend_id; if
				    // the id matches, the texts, listener and time stay as they were.
				    if (holder.p != building_id) {                                           // 第p项数据发生了改变， 否则不改变（能提高速度）
				    holder.p = building_id;		                                   
				    holder.xiangmu.setText("项目:"+sj.building);                                     
				    holder.kehu.setText("客户:"+sj.attend_user);
				    holder.jingjiren.setText("经纪人:"+sj.broker);
				    // The listener captures position p and, on click, opens
				    // Baobeixiangqingpianduan with that entry's attend_id under key baobeiid.
				    convertView.setOnClickListener(new Anniujiantingqi(p){
						@Override
						public void onClick(View v) {
							Bundle b=new Bundle();
							b.putInt("baobeiid",shuzu.get(this.p).attend_id);
							huodong.qiehuan(huodong.dangqianpianduan,Baobeixiangqingpianduan.class, R.id.fragment_content4, b);
						}
					}); 
				    holder.shijian.setText(App.zhuanhuanriqigeshi2(Long.valueOf(sj.attend_time), "yyyy-MM-dd HH:mm:ss"));
				    
				    int attend_status = sj.attend_status;
					// Maps status 0 to 6 to its label; any other value leaves the previous text in
					// place.
					switch (attend_status) {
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
				}
				break;	
				}
			return convertView;
		}

		@Override
		public long getItemId(int position) {																	// 获取当前的项目id信息
			return 0;
		}

		@Override
		public Object getItem(int position) {																	// 获取当前项
			return null;
		}

		@Override
		public int getCount() {																					// 获取一共有多少项
			return jsonshuzu.size();
		}
		class Shituchongyong{                                                                                   // 缓冲视图
			int p ;                                                                                            // 当前项的id信息
			TextView xiangmu, shijian ,kehu,jingjiren;                                                     // 需要用到的控件
			public TextView dichan;	public TextView dianhua;public TextView zhuangtai;
			/**
			 * Stores itself as the view's tag so that getView can fetch it when the row is
			 * recycled.
			 */
			public Shituchongyong(View convertView,int p) {                                  // 构造方法
				convertView.setTag(R.layout.sousuoxiangmu,this);                                  // 给视图做标识，常规做法
			}    
			
		}
		
		/**
		 * Swaps in the given list and asks the list view to redraw.
		 */
		public void shezhishuzu(ArrayList<Loushizixunshuju> shuzu) {
			this.jsonshuzu=shuzu;
			notifyDataSetChanged();
		}
		class Yunxing implements Runnable{
			int p;Shituchongyong holder;View convertView;LinearLayout xinfanggundongbuju;
			public Yunxing(View convertView,Shituchongyong holder,int p){
				this.convertView=convertView;
				this.holder=holder;
				this.p=p;
			}
			public Yunxing(View convertView, LinearLayout xinfanggundongbuju) {
				this.convertView=convertView;
				this.xinfanggundongbuju=xinfanggundongbuju;
			}
			@Override
			public void run() {
			}
		
		}
	}
	class Loushizixunshuju{
		int attend_id;//','带看提交的attend_id',
		String building;//','带看提交的building',
		String company;//','带看提交的company',
		String broker;//','带看经纪人',
		long attend_time;//','带看时间',
		int attend_status;//','带看状态 0：已报备、1：已带看、2：已成交、3：已回款、4：结佣中、5：已完成、6：已失效',
		String attend_user;//','带看客户',
		String attend_tel_ago;//','带看客户电话',
		String attend_tel_after;//','带看客户电话',
		int  attend_invalid;//','带看报备是否有效(1:有效;0,无效',
	}
}
