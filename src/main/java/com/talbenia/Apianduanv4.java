/*
 * Shows a paged, searchable list of brokers for the shop whose id arrives in the "dianpuid"
 * argument. onCreateView builds the view once, shows any locally stored first page and starts a
 * request through Gongju1.xiazai. Replies reach the handler chuli, which runs them through
 * DES3.decode and hands them to shouyejsonjiexi. That parser updates the shared list shuzu, the
 * paging state in page and yijiazaiwan, and the loading layout, then calls shezhishipeiqi to
 * refresh the adapter. Typing and scrolling near the end both send new requests, and chuli matches
 * each reply against shouyewangzhi and sousuowangzhi.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.listviewdemo.widget.IXListViewListener;
import com.example.listviewdemo.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.Gongju1;

public class Apianduanv4 extends Fragment {
 /**
  * Root view, inflated only on the first onCreateView call and reused afterwards, so list contents
  * and paging state survive the view being recreated.
  */
 View gen;
 Zhuhuodong huodong;
 private XListView loushizixunliebiao;
 
 private EditText jingjirensousuoshurukuang ;
 private View quxiaoanniu ;
 private String sousuowangzhi ;
 private int jingjirenid ;
 private String shouyewangzhi;  
 // 加载布局
 private Jiazaibuju jiazaibuju;
 /**
  * Clearing the text fires afterTextChanged, which hides the clear button and runs a search with
  * an empty key.
  */
 View.OnClickListener anniujiantingqi = new View.OnClickListener() {
     @Override
     public void onClick(View v) {
         switch (v.getId()) {
		case R.id.loushizixunfanhuianniu:
            huodong.onBackPressed();
			
			break;
		case  R.id.quxiaoanniu:
			jingjirensousuoshurukuang.getText().clear();
		    break;
         }
         
     }
 };
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
     // Inflation and wiring run only while gen is null; a missing "dianpuid" argument makes getInt
     // return 0.
     if(gen==null){gen = inflater.inflate(R.layout.pingjiawodebuju, container, false);
     huodong =(Zhuhuodong) getActivity();
     jingjirenid =getArguments().getInt("dianpuid");
       gen.findViewById(R.id.loushizixunfanhuianniu).setOnClickListener(anniujiantingqi);
       loushizixunliebiao = (XListView) gen.findViewById(R.id.loushizixunliebiao);
       jingjirensousuoshurukuang=(EditText)gen.findViewById(R.id.jingjirensousuoshurukuang);
       quxiaoanniu=gen.findViewById(R.id.quxiaoanniu);
       quxiaoanniu.setOnClickListener(anniujiantingqi);
       jingjirensousuoshurukuang.addTextChangedListener(new TextWatcher() {

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
           }

           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {
           }

           @Override
           public void afterTextChanged(Editable s) {
               // Every edit, clearing included, starts a fresh first-page search, so the list is
               // replaced on each keystroke.
               if (s.length() > 0) {
            	   quxiaoanniu.setVisibility(View.VISIBLE);
               } else {
            	   quxiaoanniu.setVisibility(View.GONE);
               }
              sousuo(s.toString());
           }
       });
       jingjirensousuoshurukuang.setOnEditorActionListener(new TextView.OnEditorActionListener() {

           @Override
           public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
               boolean handled = false;

               // Only the Done action is consumed, hiding the keyboard for whichever view has
               // focus; other actions return false so default handling still runs.
               if (actionId == EditorInfo.IME_ACTION_DONE) {
                   /*隐藏软键盘*/
                   View view = huodong.getCurrentFocus();
                   if (view != null) {
                       huodong.app.imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                   }

                   handled = true;
               }

               return handled;
           }
       });
       
       // Pull-to-refresh and the built-in load-more only stop their indicators; paging is driven
       // by the scroll listener below.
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
       // 设置滚动条监听
       loushizixunliebiao.setOnScrollListener(new AbsListView.OnScrollListener() {

           // Loads the next page when scrolling stops near the end: with 10 rows, a lastItemIndex
           // of 8 passes 8 > 10 - 3. States 1 (no more data) and 2 (request in flight) block
           // another request, so one page is not asked for twice.
           @Override
           public void onScrollStateChanged(AbsListView view, int scrollState) {
               //当不滚动时
               if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                   // 判断当前是否已经到底
                   if (sousuoshipeiqi != null && lastItemIndex > sousuoshipeiqi.getCount() - 3) {
                       // 已加载完或正在加载时不再加载
                       if (yijiazaiwan == 1 || yijiazaiwan == 2) {
                       } else {
                    
                           // State 3 means the last next-page request failed and page was stepped
                           // back, so a retry is sent only when yilianwang reports a connection;
                           // state 0 sends without that check.
                           if (yijiazaiwan == 3) {
                               // 从加载失败情况下
                               if (NetReceiver.yilianwang()) {
                            	   loushizixunliebiao.yijiazaiwan("");
                            	   yijiazaiwan = 2;
                            	   page+=1;
							// Reassigning shouyewangzhi lets chuli accept this page's reply, and
							// sousuocanshu keeps the search key, e.g. page 2 with "a" typed
							// becomes "...&page=2&pageSize=10&key=a".
							shouyewangzhi = "http://api.housing.example/index.php/company/broker?id="+jingjirenid+"&page="
									+ page + "&pageSize=10" + sousuocanshu();
									Gongju1.xiazai(shouyewangzhi, chuli);
									
                                                               }
                           } else {
                               // 还没加载失败情况下
                        	   yijiazaiwan = 2;
                        	   page+=1;
								shouyewangzhi = "http://api.housing.example/index.php/company/broker?id="+jingjirenid+"&page="
										+ page + "&pageSize=10" + sousuocanshu();
										Gongju1.xiazai(shouyewangzhi, chuli);
										
                           }

                       }
                   }
                
               }

           }

           // Set by onScroll and read when scrolling stops; it counts rows up to the end of the
           // visible range rather than giving a zero-based index.
           private int lastItemIndex;

           @Override
           public void onScroll(AbsListView view, int firstVisibleItem,
                   int visibleItemCount, int totalItemCount) {
               // 获取当前页面最后一个索引值(即已经加载出来的条目数)
               lastItemIndex = firstVisibleItem + visibleItemCount;

           }

       });
	
     // 设置首页网址
			shouyewangzhi = "http://api.housing.example/index.php/company/broker?id="+jingjirenid+"&page=1&pageSize=10";
			// The loading layout sits in the main layout and is switched by the parser and handler
			// through yincangjiazai, shuliangweiling, weilianwang and jiazaishibai.
			ViewGroup zhubuju1=(ViewGroup)gen.findViewById(R.id.zhubuju1); 
			jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(
					R.layout.jiazaibujuv1, zhubuju1,false);
			zhubuju1.addView(jiazaibuju);
			//先设置本地数据
			String aa =	Gongju1.dedaogetjsoncongcipan(shouyewangzhi,huodong);
			// A stored copy of the first page is shown at once; if it parses, the refresh request
			// targets the activity instead of chuli, otherwise the reply goes through chuli as on
			// a fresh start.
			if(aa!=null){
			boolean asd2 = shouyejsonjiexi(aa);
			if(!asd2){
				// 先联网
				 Gongju1.xiazai(shouyewangzhi,chuli);
			}else{
				//从新联网
				Gongju1.xiazai(shouyewangzhi, huodong);
			}
			}else{
				// 先联网
	      		 Gongju1.xiazai(shouyewangzhi,chuli);
			}
     }

     // On later calls the reused root may still be attached to the previous container and must be
     // detached before the framework adds it again.
     ViewGroup parent = (ViewGroup) gen.getParent();
     if (parent != null) {
         parent.removeView(gen);
     }
     return gen;
 }

 /**
  * Resets page to 1 so the parser replaces the list; each call overwrites sousuowangzhi, so after
  * typing "a" then "ab", a late reply for key=a matches neither stored URL and chuli drops it.
  */
 protected void sousuo(String shuru) { 
	 page=1;  
	   shuru = bianma(shuru);
	   sousuowangzhi = "http://api.housing.example/index.php/company/broker?id="
  				+ jingjirenid
				+ "&page=1&pageSize=10&key=" +shuru; 
				Gongju1.xiazai(sousuowangzhi, chuli);
				

}

/**
 * URL-encodes in UTF-8, e.g. "a b" becomes "a+b"; the raw string is returned if the encoding is
 * rejected.
 */
private static String bianma(String s) {
	try {
		return URLEncoder.encode(s, "UTF-8");
	} catch (UnsupportedEncodingException e) {
		return s;
	}
}

/**
 * Returns "" when the box is empty, so paged URLs keep the unfiltered form.
 */
private String sousuocanshu() {
	String shuru = jingjirensousuoshurukuang.getText().toString();
	return shuru.length() > 0 ? "&key=" + bianma(shuru) : "";
}

//处理网络结果
private Handler chuli = new Handler(new Handler.Callback() {

	@Override
	public boolean handleMessage(Message msg) {
		// A what of 0 carries a Gongju1.Jieguo whose daima selects success (0) or failure (1);
		// every path returns true, marking the message handled.
		switch (msg.what) {

		case 0:
			
			Gongju1.Jieguo jieguomsg = (Gongju1.Jieguo) msg.obj;
			switch (jieguomsg.daima) {
			case 0:
				
				
				String strDecode = DES3.decode(jieguomsg.jieguo);
				// 判断到底是那个地址
				if (jieguomsg.wangzhi.equals(shouyewangzhi)) {
					// A parsed first-load or paged reply is stored under its URL in raw, undecoded
					// form for the next start; search replies are not stored.
					boolean asd2 = shouyejsonjiexi(strDecode);
					if (asd2) {
						// 保存json
						Gongju1.baocungetjson(shouyewangzhi,
								jieguomsg.jieguo,  huodong);
						return true;
					}
				}else if (jieguomsg.wangzhi.equals(sousuowangzhi)) {
					boolean asd2 = shouyejsonjiexi(strDecode);
					if (asd2) {
						return true;
					}
				} else {
					// 地址已过时的结果直接忽略
					return true;
				}
				// 解析失败时按加载失败处理
			case 1:
				// Only a failed next-page request (state 2) moves to state 3 and steps page back,
				// e.g. a failed page 3 returns page to 2 so the retry scroll asks for 3 again.
				if (yijiazaiwan == 2) {
					// 下一页加载失败，允许重试
					yijiazaiwan = 3;
					if (page > 1) {
						page -= 1;
					}
				}
				if (!NetReceiver.yilianwang()) {
					//「└未联网┘」
					if(jiazaibuju!=null){
					jiazaibuju.weilianwang();}
				} else {
					if(jiazaibuju!=null){
					jiazaibuju.jiazaishibai();}
					//「└请重试┘」
				}
				return true;
			default:
				return true;
			}

		case 1:
			

			return true;
		}
		return true;

	}
});
/**
 * Any exception returns false, which in chuli falls through to the failure branch; page decides
 * whether rows replace or extend shuzu.
 */
public boolean shouyejsonjiexi(String strDecode) {
		try {
			int comment_id;
			String comment_genre;
			String comment_user;
			String comment_broker;
			String comment_eva;
			String comment_content;
			String comment_time;
			JSONObject jiexijson1 = new JSONObject(strDecode);
//解析经纪人列表
			JSONArray fabiaojson3 = jiexijson1.optJSONArray("data");

			// For later pages a full 10 rows keep state 0 so more can load; fewer mark the end,
			// and an empty or missing array returns without touching the adapter.
			if (page!=1) {// 当page不等于1时

				if (fabiaojson3 != null && fabiaojson3.length() >= 10) {

					yijiazaiwan = 0;

				} else {
					
					yijiazaiwan = 1;
					
					loushizixunliebiao.yijiazaiwan("已没有更多数据");
					if (fabiaojson3 == null || fabiaojson3.length() == 0) {
						return true;
					}

				}
			} else {
				
				// 当page等于1时
				if (fabiaojson3 != null&&fabiaojson3.length()!=0) {
                   // On page 1, 1 to 9 rows are final, 10 rows allow more, and an empty or missing
                   // array shows the empty message.
                   if(fabiaojson3.length()<10){
                	   jiazaibuju.yincangjiazai();
                	   loushizixunliebiao.yijiazaiwan("已没有更多数据");
   					yijiazaiwan = 1;
                   }else{
					jiazaibuju.yincangjiazai();
					yijiazaiwan = 0;}
				} else {
					
					
					yijiazaiwan = 1;
					//「└没有经纪人数据┘」
					jiazaibuju.shuliangweiling("没有经纪人数据");

				}

			
				// Only page 1 clears shuzu, so a first load or search replaces rows while later
				// pages append.
				shuzu.clear();
			}
			

			if (fabiaojson3 != null&&fabiaojson3.length()!=0) {
				for (int i = 0; i < fabiaojson3.length(); i++) {


					// optInt and optString give 0 and "" for missing keys instead of throwing, so
					// incomplete rows still appear.
					JSONObject jsObject2 = fabiaojson3.optJSONObject(i);// 经纪人对象

					Loushizixunshuju sj = new Loushizixunshuju();

					comment_id = jsObject2.optInt("broker_id");

					sj.broker_id = comment_id;

					comment_genre = jsObject2.optString("second");
					sj.second = comment_genre;
					comment_user = jsObject2.optString("rent");
					sj.rent = comment_user;
					comment_broker = jsObject2.optString("broker_tel");
					sj.broker_tel = comment_broker;
					comment_eva = jsObject2.optString("broker_realname");
					sj.broker_realname = comment_eva;
					comment_content = jsObject2.optString("broker_pic");
					sj.broker_pic = comment_content;
					comment_time = jsObject2.optString("broker_scope");
					sj.broker_scope = comment_time;

					shuzu.add(sj);




				}
				
				if (jiazaibuju != null) {
					// 「└隐藏加载布局┘」
					jiazaibuju.yincangjiazai();
				}

			}
			// 配适
			shezhishipeiqi();
			
			return true;
		} catch (Exception e) {
			
			System.out.println(e.toString());
			return false;
		}
	}
 
protected int page=1;//页
/**
 * 0 means more pages may exist, 1 no more data, 2 a next-page request in flight, 3 the last
 * next-page request failed and may be retried.
 */
private int yijiazaiwan;//第一次用，后来设置加载失败要用
private Loushizixunshipeiqi sousuoshipeiqi;
 /**
  * The adapter holds this same list reference, so parser changes show after notifyDataSetChanged.
  */
 ArrayList<Loushizixunshuju> shuzu = new ArrayList<Loushizixunshuju>();
 class Loushizixunshuju {
	 int broker_id;
	 String second;
	 String rent;
	 String broker_tel;
	 String broker_realname;
	 String broker_pic;
	 String broker_scope;
	}
 private void shezhishipeiqi(){
 	shezhishipeiqi(shuzu);
 }
 private void shezhishipeiqi(ArrayList<Loushizixunshuju> jsonshuzu) {
		if(jsonshuzu!=null){
		if (sousuoshipeiqi == null) {
			sousuoshipeiqi = new Loushizixunshipeiqi(jsonshuzu);
			loushizixunliebiao.setAdapter(sousuoshipeiqi);
		} else {
			sousuoshipeiqi.shezhishuzu(jsonshuzu);
		}
		}
 }
 /**
  * getItemViewType returns TYPE_3 for every position, so each row is inflated from
  * jingjirenxiangmu with a Shituchongyong holder.
  */
 public class Loushizixunshipeiqi extends BaseAdapter {
  
		final int TYPE_2 = 0;// 总布局
		final int TYPE_3 = 2;// 列表项目
		Handler Handler =new Handler();
		ArrayList<Loushizixunshuju> jsonshuzu;// 值的数组

		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> jsonshuzu) {

			this.jsonshuzu = jsonshuzu;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int i) {
			return TYPE_3;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Shituchongyong view = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case TYPE_2:
					//「└搜索总布局┘」
					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.pingjiawodedingbubuju, parent, false);

					break;

				case TYPE_3:
					// 「└搜索项目布局┘」
					convertView = LayoutInflater.from(huodong).inflate(R.layout.jingjirenxiangmu, parent,
							false);
					view = new Shituchongyong(convertView, position);
					view.jingjirenxingming=(TextView)convertView.findViewById(R.id.jingjirenxingming);
					view.jingjirendianhua=(TextView)convertView.findViewById(R.id.jingjirendianhua);
					view.jingjirendiqu=(TextView)convertView.findViewById(R.id.jingjirendiqu);
					view.zu=(TextView)convertView.findViewById(R.id.zu);
					view.shou=(TextView)convertView.findViewById(R.id.shou);
					view.tp=(ImageView)convertView.findViewById(R.id.tp);
					
					break;
				}
			} else {
				switch (type) {

				case TYPE_3:
					// The Shituchongyong constructor stores the holder as a keyed tag under
					// R.layout.sousuoxiangmu, and it is read back with that key.
					view = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
					break;
				}
			}

			switch (type) {

			case TYPE_3:
				
				Loushizixunshuju sj = (Loushizixunshuju) jsonshuzu.get(position);
				int building_id = sj.broker_id;
				// p remembers the broker_id last bound to this holder, so a recycled row showing
				// the same broker skips rebinding texts and reloading the avatar.
				if (view.p != building_id) {
					view.p = building_id;

  
					view.jingjirenxingming.setText(sj.broker_realname);
					view.jingjirendianhua.setText("联系电话："+sj.broker_tel);
					view.jingjirendiqu.setText("服务区域："+ sj.broker_scope);
					view.zu.setText(sj.rent);
					view.shou.setText(sj.second);
					ImageLoader.getInstance().displayImage("http://api.housing.example"+sj.broker_pic,
							view.tp, huodong.app.touxiangxuanxiang);

				}

				break;

			}

			return convertView;
		}

		// 「└运行类┘」
		class Yunxing implements Runnable {
			Shituchongyong view;
			View convertView;
			LinearLayout xinfanggundongbuju;
			int p;

			public Yunxing(View convertView, Shituchongyong view, int position) {
				this.convertView = convertView;
				this.view = view;
				this.p = position;
			}

			public Yunxing(View convertView, LinearLayout xinfanggundongbuju) {
				this.convertView = convertView;
				this.xinfanggundongbuju = xinfanggundongbuju;
			}

			@Override
			public void run() {

			}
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
			return jsonshuzu.size();

		}

		public void shezhishuzu(ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu = jsonshuzu;

			notifyDataSetChanged();

		}

		// 「└视图重用类┘」
		class Shituchongyong {
			ImageView tp;
			int p;
			public TextView jingjirenxingming;
			public TextView jingjirendianhua;
	        public TextView jingjirendiqu;
	        public TextView zu;
	        public TextView shou;
			public Shituchongyong(View convertView, int position) {
				convertView.setTag(R.layout.sousuoxiangmu,this);
			}
		}
	}

}
