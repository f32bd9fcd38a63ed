/*
 * Shows a paged list of brokers for the shop id passed in the "dianpuid" argument, in an XListView
 * fed by the inner adapter. onCreateView builds the view once, shows disk-cached page-one JSON if
 * there is any, and starts a download; later pages are requested from the scroll listener.
 * Downloads answer through the chuli handler, which DES3-decodes the body, parses it with
 * shouyejsonjiexi and caches the raw body on success. The field yijiazaiwan holds the shared
 * paging state: 0 means more pages may follow, 1 no more, 2 a request is in flight and 3 the last
 * page request failed.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.listviewdemo.widget.IXListViewListener;
import com.example.listviewdemo.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.Gongju1;

public class Apianduanv3 extends Fragment
{
	Zhuhuodong huodong;
	protected int page=1;
	private String shouyewangzhi;
	private Loushizixunshipeiqi sousuoshipeiqi;
	ArrayList<Loushizixunshuju>shuzu=new ArrayList<Loushizixunshuju>();
	private int yijiazaiwan;
	private XListView loushizixunliebiao;
	private Jiazaibuju jiazaibuju;
	private int jingjirenid;
	/**
	 * Root view kept across onCreateView calls, so the list, adapter and paging state survive view
	 * recreation.
	 */
	View gen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is built only on the first call; later calls reuse gen and skip the initial
		// download.
		if(gen==null)
		{
			gen=inflater.inflate(R.layout.pingjiawodebuju, container, false);
			huodong=(Zhuhuodong) getActivity();
			// The fragment must be created with an arguments bundle, or getArguments() returns
			// null and this line throws.
			jingjirenid=getArguments().getInt("dianpuid");
			gen.findViewById(R.id.loushizixunfanhuianniu).setOnClickListener(anniujiantingqi);
			loushizixunliebiao=(XListView) gen.findViewById(R.id.loushizixunliebiao);
			loushizixunliebiao.setXListViewListener(new IXListViewListener()
			{
				
				@Override
				public void onRefresh()
				{
					// Pull-to-refresh and the load-more footer only end their spinners; real
					// paging is driven by the scroll listener below.
					loushizixunliebiao.stopRefresh();
				}
				
				@Override
				public void onLoadMore()
				{
					loushizixunliebiao.stopLoadMore();
				}
			});
			
			loushizixunliebiao.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				private int lastItemIndex;

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					// load the next page when scrolling stops near the end of the list
					if (scrollState == SCROLL_STATE_IDLE && sousuoshipeiqi != null && lastItemIndex > sousuoshipeiqi.getCount() - 3 && !(yijiazaiwan == 1) && !(yijiazaiwan == 2))
					{
						// After a failure, a retry is only sent when the network is up; otherwise
						// the state stays 3 and the next idle scroll checks again.
						if (yijiazaiwan == 3)
						{
							if (NetReceiver.yilianwang())
							{
								loushizixunliebiao.yijiazaiwan("");
								yijiazaiwan = 2;
								// page was rolled back on failure, so this asks for the same page
								// again: a failed page 3 leaves page at 2, and this makes it 3.
								page++;
								shouyewangzhi = "http://api.housing.example/index.php/company/broker?id="+jingjirenid+"&page=" + page + "&pageSize=10";
								Gongju1.xiazai(shouyewangzhi, chuli);
							}
							
					
						}
						else
						{
							yijiazaiwan = 2;
							page++;
							shouyewangzhi = "http://api.housing.example/index.php/company/broker?id="+jingjirenid+"&page=" + page + "&pageSize=10";
							Gongju1.xiazai(shouyewangzhi, chuli);
						}
					}
				
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
					// Position just past the last visible row; with 10 rows the load condition
					// needs a value above 7.
					lastItemIndex = firstVisibleItem + visibleItemCount;
				}
			});

	shouyewangzhi = "http://api.housing.example/index.php/company/broker?id="+jingjirenid+"&page=1&pageSize=10";

	ViewGroup zhubuju1 = (ViewGroup) gen.findViewById(R.id.zhubuju1);
	jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1, zhubuju1, false);
	zhubuju1.addView(jiazaibuju);
	
	// show cached data first, then refresh from the network
	String aa = Gongju1.dedaogetjsoncongcipan(shouyewangzhi, huodong);
	// On a cache hit that parses, the refresh is given the activity instead of chuli; when the
	// cache is missing or unparsable, chuli gets the download so its result is parsed and shown.
	if (aa != null)
	{
		boolean   	asd2 = shouyejsonjiexi(aa);
		if (!asd2)
		{
			Gongju1.xiazai(shouyewangzhi, chuli);
		}
		else
		{
			Gongju1.xiazai(shouyewangzhi, huodong);
		}
	}
	else
	{
		Gongju1.xiazai(shouyewangzhi, chuli);
	}


		}
		// A reused root may still be attached to the old container, and Android throws if a view
		// with a parent is added again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null)
		{
			parent.removeView(gen);
		}

		return gen;
	}
	

	
	LinearLayout.OnClickListener anniujiantingqi = new LinearLayout.OnClickListener()
	{
		@Override
		public void onClick(View paramView)
		{
			switch (paramView.getId())
			{
			case R.id.loushizixunfanhuianniu:
				huodong.onBackPressed();
				break;
			default:
				break;
			}
		}
	};


	private Handler chuli = new Handler(new Handler.Callback()
	{
		
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima)
				{
				// daima 1 is the download-failure result.
				case 1:
					if (yijiazaiwan == 2)
					{
						// Roll back only when a page request was in flight, so the failed page is
						// asked for again later.
						page--;
						yijiazaiwan = 3;
					}
					if (!NetReceiver.yilianwang())
					{
						if (jiazaibuju != null)
							jiazaibuju.weilianwang();
					}
					else
					{
						if (jiazaibuju != null)
							jiazaibuju.jiazaishibai();
					}
					break;
				case 0:
					String jieguo = result.jieguo;
					jieguo = DES3.decode(jieguo);
					boolean jiexichenggong = shouyejsonjiexi(jieguo);
					if (jiexichenggong)
					{ 
						Gongju1.baocungetjson(shouyewangzhi, result.jieguo, huodong);
					}
					else
					{
						// A body that fails to parse is treated the same as a failed download.
						if (yijiazaiwan == 2)
						{
							page--;
							yijiazaiwan = 3;
						}
						if (!NetReceiver.yilianwang())
						{
							if (jiazaibuju != null)
								jiazaibuju.weilianwang();
						}
						else
						{
							if (jiazaibuju != null)
								jiazaibuju.jiazaishibai();
						}
					}
					break;
				}
			}
			// Every message counts as handled, including any with a what other than 0.
			return true;
			}
	});
	
	public boolean shouyejsonjiexi(String strDecode)
	{
		try
		{

			JSONObject jsObject = new JSONObject(strDecode);
		

			// optJSONArray gives null when "data" is missing or not an array; both branches below
			// check for that.
			JSONArray fabiaojson3 = jsObject.optJSONArray("data");

if(page!=1)
{
	// 10 matches pageSize=10 in the URLs, so a shorter page is the last one: 7 items on page 3 set
	// state 1 and stop further loads.
	if(fabiaojson3==null	||fabiaojson3.length()<10)
	{
		yijiazaiwan=1;
		loushizixunliebiao.yijiazaiwan("已没有更多数据");
	}
	else
	{
		yijiazaiwan=0;
	}
}
else
{
	if(fabiaojson3==null||fabiaojson3.length()==0)
	{
		
		jiazaibuju.shuliangweiling("还没有经纪公司数据");
		yijiazaiwan=1;
	}
	else
	{
		
		if (    fabiaojson3.length()<10)
		{
			jiazaibuju.yincangjiazai();
			loushizixunliebiao.yijiazaiwan("已没有更多数据");
			yijiazaiwan = 1;
		}
		else
		{
			jiazaibuju.yincangjiazai();
			yijiazaiwan=0;
		}
		
	}

			// Page 1 replaces the list and later pages append, so cached page 1 followed by
			// network page 1 does not duplicate rows.
			shuzu.clear();
}
if(fabiaojson3==null	||fabiaojson3.length()==0){}
else
{
		for (int i=0;i<fabiaojson3.length();i++)
		{
			   JSONObject jsObject2 = fabiaojson3.optJSONObject(i);
			   Loushizixunshuju sj=new Loushizixunshuju();

			   // Missing keys give 0 or an empty string rather than throwing.
			   int comment_id = jsObject2.optInt("broker_id");
			   sj.broker_id = comment_id;
			   String comment_genre = jsObject2.optString("second");
			   sj.second = comment_genre;
			   String comment_user = jsObject2.optString("rent");
			   sj.rent = comment_user;
			   String comment_broker = jsObject2.optString("broker_tel");
			   sj.broker_tel = comment_broker;
			   String comment_eva = jsObject2.optString("broker_realname");
			   sj.broker_realname = comment_eva;
			   String comment_content = jsObject2.optString("broker_pic");
			   sj.broker_pic = comment_content;
			   String comment_time = jsObject2.optString("broker_scope");
			   sj.broker_scope = comment_time;
			   shuzu.add(sj);
		}
		
		if(jiazaibuju!=null)jiazaibuju.yincangjiazai();
}
// The adapter is refreshed after every successful parse, even one with no rows.
shezhishipeiqi();
return true;
		} catch (Exception e)
			{
				// Any exception, such as malformed JSON, ends here and returns false, which sends
				// chuli down its failure path.
				System.out.println(e.toString());
			}
				return false;
				}
	/**
	 * The first call creates the adapter over shuzu; later calls pass the same list back and
	 * trigger a redraw.
	 */
	private void shezhishipeiqi()
	{
		if(shuzu!=null)
		{
			if (sousuoshipeiqi == null)
			{
				sousuoshipeiqi = new Loushizixunshipeiqi(shuzu);
			loushizixunliebiao.setAdapter(sousuoshipeiqi);
			}
			else
			{
				sousuoshipeiqi.shezhishuzu(shuzu);
			}
		}
	}




	public class Loushizixunshipeiqi extends BaseAdapter
	{
		
		final int TYPE_2 = 0;
		final int TYPE_3 = 2;
		ArrayList<Loushizixunshuju> jsonshuzu;
		Handler Handler=new Handler();

		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> jsonshuzu)
		{
			this.jsonshuzu = jsonshuzu;
		}

		@Override
		public int getViewTypeCount()
		{
	        return 1;
	    }

	    @Override
	    public int getItemViewType(int groupPosition) {
	    	
	    	// The value returned for every position is 2, which equals TYPE_3, so getView always
	    	// takes the broker-row branch.
	    	int TYPE_2 = 2;
				return TYPE_2;
	    
	    }
		


		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public int getCount()
		{
			return jsonshuzu.size();
		}

		class Shituchongyong
		{


			/**
			 * Broker id last bound to this row; it starts at 0.
			 */
			int p;
			public TextView jingjirenxingming;
			public TextView jingjirendianhua;
			public TextView jingjirendiqu;
			public TextView zu;
			public TextView shou;
			ImageView tp;
		


			public Shituchongyong(View convertView, int position)
			{
				
				convertView.setTag(R.layout.sousuoxiangmu, this);
			}

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			Shituchongyong holder = null;

			int type = getItemViewType(position);
			if (convertView == null)
			{
				switch (type)
				{
				case TYPE_3:
					convertView = LayoutInflater.from(huodong).inflate(R.layout.jingjirenxiangmu, parent, false);
					holder = new Shituchongyong(convertView, position);
					holder.jingjirenxingming = (TextView) convertView.findViewById(R.id.jingjirenxingming); 
					holder.jingjirendianhua = (TextView) convertView.findViewById(R.id.jingjirendianhua); 
					holder.jingjirendiqu = (TextView) convertView.findViewById(R.id.jingjirendiqu); 
					holder.zu = (TextView) convertView.findViewById(R.id.zu); 
					holder.shou = (TextView) convertView.findViewById(R.id.shou); 
					holder.tp = (ImageView) convertView.findViewById(R.id.tp);
					break;
				case TYPE_2:
					convertView = LayoutInflater.from(huodong).inflate(R.layout.pingjiawodedingbubuju, parent, false);
					break;
				}
			}

			else
			{
					switch (type)
					{
					case TYPE_3:
						holder = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
						break;

					}
			
			}

			switch (type)
			{
			case TYPE_3:

				Loushizixunshuju sj = jsonshuzu.get(position);
				int building_id = sj.broker_id;
				// only rebind when the recycled view shows a different broker
				if (holder.p != building_id)
				{
					holder.p = building_id;
					holder.jingjirenxingming.setText(sj.broker_realname);
					holder.jingjirendianhua.setText(sj.broker_tel);
					holder.jingjirendiqu.setText(sj.broker_scope);
					holder.zu.setText(sj.rent);
					holder.shou.setText(sj.second);


				    // broker_pic is a path appended to the API host; the display options come from
				    // the activity's app object.
				    ImageLoader.getInstance().displayImage("http://api.housing.example" + sj.broker_pic, holder.tp, huodong.app.touxiangxuanxiang);

				
				}
		
				break;
			}
			return convertView;
		}

	
		class Yunxing implements Runnable
		{
			
			int  p;
			Shituchongyong holder;
			View convertView;
			LinearLayout xinfanggundongbuju;
			public Yunxing(View convertView,Shituchongyong holder,int p)
			{
				this.convertView=convertView;
				this.holder=holder;
				this.p=p;
			}
			public Yunxing(View convertView,LinearLayout xinfanggundongbuju)
			{
				this.convertView=convertView;
				this.xinfanggundongbuju=xinfanggundongbuju;
			}
			@Override
			public void run()
			{
			}
		}

		/**
		 * Replaces the list reference and notifies the list view to redraw.
		 */
		public void shezhishuzu(ArrayList<Loushizixunshuju>shuzu2)
		{
			jsonshuzu=shuzu2;
			notifyDataSetChanged();
		}

	}
	/**
	 * One broker row as parsed from the "data" array; second and rent are shown in the shou and zu
	 * views.
	 */
	class Loushizixunshuju
	{
		int broker_id;
		String second,rent,broker_tel,broker_realname,broker_pic,broker_scope;
	}
	
}
