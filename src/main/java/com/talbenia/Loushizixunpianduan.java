/*
 * Shows a paged list of housing news articles for the current city and opens an article's detail
 * fragment when a row is tapped. onCreateView builds the view once, fills the list from a cached
 * copy of page 1 when one parses, and requests the page from the network. Responses arrive in the
 * handler chuli, which decodes them and passes them to shouyejsonjiexi; that method appends rows
 * to the shared list shuzu and hands it to the adapter. The scroll listener requests the next
 * page, and yijiazaiwan guards this with three states: 0 idle, 2 loading, 1 no more pages.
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

import ui.App;
import ui.Gongju1;

public class Loushizixunpianduan extends Fragment {
	/**
	 * Set in onCreateView; the back button, the adapter's layout inflation, the row click switch
	 * and the request URLs all go through it.
	 */
	Zhuhuodong huodong;

	private View ershoufangjiazaizhongbuju;

	private TextView ershoufangjiazaizhongwenben;

	View gen;

	private Loushizixunshipeiqi sousuoshipeiqi;

	private XListView loushizixunliebiao;

	/**
	 * Paging state: 0 lets the scroll listener request another page, 2 means a page request is in
	 * flight, 1 means a later page came back empty and stops further requests.
	 */
	private int yijiazaiwan;

	private String shouyewangzhi;

	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.loushizixunfanhuianniu:
				huodong.onBackPressed();
				break;
			default:
				break;
			}
		}

	};
	protected int page = 1;

	/**
	 * Runs on the main thread, so it can touch views and the paging state that the scroll listener
	 * also changes.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A daima of 0 means the download returned a body and 1 means it failed.
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) {
				case 0:
					// The body arrives encoded, so it is decoded before parsing, but the encoded
					// form is what gets cached under the URL.
					String jieguo = DES3.decode(result.jieguo);
					boolean jiexichenggong = shouyejsonjiexi(jieguo);
					if (jiexichenggong) {
						Gongju1.baocungetjson(shouyewangzhi, result.jieguo,
								huodong);
					} else if (yijiazaiwan == 2) {
						yijiazaiwan = 0;
						page--;
					}
					break;
				case 1:
					// On failure the page number is rolled back the same way, e.g. page 3 returns
					// to 2 so the next request again asks for page 3.
					if (yijiazaiwan == 2) {
						yijiazaiwan = 0;
						page--;
					}
					if (NetReceiver.yilianwang() == false) {
						ershoufangjiazaizhongwenben.setText("没有网络");
						ershoufangjiazaizhongbuju.setVisibility(View.VISIBLE);
					}
					break;
				}
				break;

			}
			return true;
		}
	});
	ArrayList<Loushizixunshuju> shuzu = new ArrayList<Loushizixunshuju>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built only once and kept in gen, so the list, adapter and loaded rows
		// survive the fragment's view being recreated.
		if (gen == null) {
			gen = inflater.inflate(R.layout.loushizixunbuju, container, false);
			ershoufangjiazaizhongbuju = gen
					.findViewById(R.id.ershoufangjiazaizhongbuju);
			ershoufangjiazaizhongwenben = (TextView) gen
					.findViewById(R.id.ershoufangjiazaizhongwenben);
			huodong = (Zhuhuodong) getActivity();
			View fanhui = gen.findViewById(R.id.loushizixunfanhuianniu);
			fanhui.setOnClickListener(anniujiantingqi);
			loushizixunliebiao = (XListView) gen
					.findViewById(R.id.loushizixunliebiao);
			loushizixunliebiao
					.setXListViewListener(new IXListViewListener() {

						@Override
						public void onRefresh() {
							// Pull-to-refresh and the list's own load-more are closed at once; the
							// next page is loaded only by the scroll listener below.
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
				public void onScrollStateChanged(AbsListView paramAbsListView,
						int paramInt) {
					// Load the next page when scrolling stops near the end of the list
					if ((paramInt == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
							&& sousuoshipeiqi != null
							&& (lastItemIndex > sousuoshipeiqi.getCount() - 3)) {
						// Skips the request while a page is loading (2) or after the last page
						// (1), so only one request is in flight at a time.
						if (yijiazaiwan != 1 && yijiazaiwan != 2) {
							yijiazaiwan = 2;
							page++;
							shouyewangzhi = "http://api.housing.example/index.php/news/index.html?cityID="
									+ huodong.app.chengshiid
									+ "&page="
									+ page
									+ "&pageSize=10";
							Gongju1.xiazai(shouyewangzhi, chuli);
						}
					}
				}

				@Override
				public void onScroll(AbsListView paramAbsListView,
						int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					// Holds the number of rows up to and including the last visible one;
					// onScrollStateChanged compares it with the adapter count when scrolling
					// stops.
					lastItemIndex = (firstVisibleItem + visibleItemCount);

				}
			});
			shouyewangzhi = "http://api.housing.example/index.php/news/index.html?cityID="
					+ huodong.app.chengshiid + "&page=1&pageSize=10";
			// Cache first: a cached page 1 that parses fills the list at once; the network request
			// is still made in every branch, but only the branches that pass chuli have their
			// result parsed by this fragment.
			String aa = Gongju1.dedaogetjsoncongcipan(shouyewangzhi, huodong);
			if (aa != null) {
				boolean asd2 = shouyejsonjiexi(aa);
				if (!asd2) {
					Gongju1.xiazai(shouyewangzhi, chuli);
				} else {
					Gongju1.xiazai(shouyewangzhi, huodong);
				}
			} else {
				Gongju1.xiazai(shouyewangzhi, chuli);
			}
		}
		// A View can have only one parent, so the kept view is detached from its old container
		// before it is returned for reuse.
		ViewGroup viewGroup = (ViewGroup) gen.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(gen);
		}
		return gen;
	}

	/**
	 * Returns false on any exception, including a missing data object, and then the caller neither
	 * caches the body nor leaves the loading state.
	 */
	public boolean shouyejsonjiexi(String strDecode) {
		try {
			JSONObject aa = new JSONObject(strDecode);
			JSONObject asd1 = aa.optJSONObject("data");
			JSONArray fabiaojson = asd1.optJSONArray("list");
			// For later pages an empty list marks the end and shows the no-more-data footer; for
			// page 1 an empty list shows the no-results overlay instead.
			if (page != 1) {
				if (fabiaojson == null || fabiaojson.length() == 0) {
					yijiazaiwan = 1;
					loushizixunliebiao.yijiazaiwan("已没有更多数据");
				} else {
					yijiazaiwan = 0;
				}
			} else {
				if (fabiaojson == null || fabiaojson.length() == 0) {
					ershoufangjiazaizhongwenben.setText("没有结果");
					ershoufangjiazaizhongbuju.setVisibility(View.VISIBLE);
				} else {
					ershoufangjiazaizhongbuju.setVisibility(View.GONE);
				}
			}
			// Rows are appended to shuzu and never cleared, so each page adds to what earlier
			// pages loaded.
			if (fabiaojson != null && fabiaojson.length() != 0)
				for (int i = 0; i < fabiaojson.length(); i++) {
					Loushizixunshuju item = new Loushizixunshuju();

					int article_id = fabiaojson.optJSONObject(i).optInt(
							"article_id");
					item.article_id = article_id;
					long article_show_time = fabiaojson.optJSONObject(i)
							.optLong("article_show_time");
					item.article_show_time = article_show_time;
					String article_title = fabiaojson.optJSONObject(i)
							.optString("article_title");
					item.article_title = article_title;

					String article_description = fabiaojson.optJSONObject(i)
							.optString("article_description");
					item.article_description = article_description;
					String article_pic = fabiaojson.optJSONObject(i)
							.optString("article_pic");
					item.article_pic = article_pic;
					String cat_name = fabiaojson.optJSONObject(i).optString(
							"cat_name");
					item.cat_name = cat_name;
					shuzu.add(item);
				}
			shezhishipeiqi();
		} catch (Exception e) {
			System.out.println(e.toString());
			return false;
		}
		return true;

	}

	/**
	 * The first call creates the adapter and attaches it; later calls pass the same list object
	 * and trigger a redraw.
	 */
	private void shezhishipeiqi() {
		if (shuzu != null) {
			if (sousuoshipeiqi == null) {
				sousuoshipeiqi = new Loushizixunshipeiqi(shuzu);
				loushizixunliebiao.setAdapter(sousuoshipeiqi);
			} else {
				sousuoshipeiqi.shezhishuzu(shuzu);
			}
		}

	}

	/**
	 * Row 0 is a fixed header and rows 1..n show shuzu items 0..n-1, so every data lookup uses
	 * position - 1.
	 */
	public class Loushizixunshipeiqi extends BaseAdapter {
		Handler Handler = new Handler();
		ArrayList<Loushizixunshuju> jsonshuzu;
		         final int TYPE_2 = 0;
		final int TYPE_3 = 2;

		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> shuzu) {
			this.jsonshuzu = shuzu;
		}

		@Override
		public int getViewTypeCount() {
			// Reports 3 view types so that the type values 0 and 2 used below both fall inside the
			// range 0..2 that the list expects.
			return 3;
			
		}
		
		@Override
		public int getItemViewType(int position) {
			return position == 0 ? TYPE_2 : TYPE_3;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			Shituchongyong holder = null;

			if (convertView == null) {
				switch (type) {
				case TYPE_2:
					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.loushizixunxiangmudingbu, parent, false);
					break;
				case TYPE_3:
					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.xinfangxiangmu, parent, false);
					// The holder stores itself as the view's tag under the R.layout.sousuoxiangmu
					// key, and recycled views read it back with that same key.
					holder = new Shituchongyong(convertView,position);
					holder.tupian = (ImageView) convertView
							.findViewById(R.id.quyusousuotupian);
					holder.biaoti = (TextView) convertView
							.findViewById(R.id.quyusousuobiaoti);
					holder.tingshu = (TextView) convertView
							.findViewById(R.id.quyusousuotingshu);
					holder.zongjia = (TextView) convertView
							.findViewById(R.id.quyusousuozongjia);
					holder.suoshuloupan = (TextView) convertView
							.findViewById(R.id.quyusousuojuli);

					break;
				}
			} else {
				switch (type) {
				case TYPE_2:
					break;
				case TYPE_3:
					holder = (Shituchongyong) convertView
							.getTag(R.layout.sousuoxiangmu);
					break;
				}
			}
			switch (type) {
			case TYPE_2:

				break;
			case TYPE_3:
				// Position 0 is the header row, so data items are offset by one
				final int sj=jsonshuzu.get(position - 1).article_id;
				// Binding happens only when the holder's last article id differs from this row's;
				// a recycled view already bound to that id keeps its listener and text. The
				// holder's p starts at 0, so a new holder is always bound unless the id is 0.
				if(holder.p!=sj){
					holder.p=sj;
					convertView.setOnClickListener(new Xinfangjiantingqi(sj){
						@Override
						public void onClick(View paramView) {
							Bundle bundle = new Bundle();
							bundle.putInt("building_id", sj);
							// Opens the detail fragment and passes the article id under the
							// building_id key, which is the key the detail fragment reads.
							huodong.qiehuan(Loushizixunpianduan.this,Loushizixunxiangqingpianduan.class, R.id.fragment_content4, bundle);
						}
					});
				String building_name = jsonshuzu.get(position - 1).article_title;
				holder.biaoti.setText("" + building_name);
				long building_address = jsonshuzu.get(position - 1).article_show_time;
				// The show time is in seconds and is multiplied by 1000 to get milliseconds, e.g.
				// 1500000000 becomes 1500000000000.
				holder.suoshuloupan.setText("" + App.zhuanhuanriqigeshi(building_address*1000));
				String building_pic = jsonshuzu.get(position - 1).article_pic;
				// article_pic is a path appended to the API host to form the image URL.
				ImageLoader.getInstance().displayImage(
						"http://api.housing.example" + building_pic, holder.tupian,
						huodong.app.options );
				String building_room_area = jsonshuzu.get(position - 1).article_description;
					// The placeholder values "-", "null" and the empty string clear the text; any
					// other value is shown with a ㎡ suffix.
					if ("-".equals(building_room_area)
							|| "null".equals(building_room_area)
							|| "".equals(building_room_area)) {
						holder.tingshu.setText("");
					} else {
						holder.tingshu.setText(building_room_area + "㎡");
					}
				convertView.setVisibility(View.VISIBLE);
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
			// One more than the data size because of the header row, so an empty list still shows
			// the header.
			return jsonshuzu.size() +1;
		}

		public void shezhishuzu(ArrayList<Loushizixunshuju> shuzu) {
			this.jsonshuzu = shuzu;
			notifyDataSetChanged();

		}

		class Yunxing implements Runnable {
			Shituchongyong holder;
			LinearLayout xinfanggundongbuju;
			int p;
			View convertView;

			public Yunxing(View convertView, Shituchongyong holder, int p) {
				this.convertView = convertView;
				this.holder = holder;
				this.p = p;
			}

			public Yunxing(View convertView, LinearLayout xinfanggundongbuju) {
				this.convertView = convertView;
				this.xinfanggundongbuju = xinfanggundongbuju;
			}

			@Override
			public void run() {

				
			}

		}

		class Shituchongyong {
			int p;
			ImageView tupian = null;
			TextView biaoti;
			TextView tingshu;
			TextView zongjia;
			TextView suoshuloupan;

			public Shituchongyong(View convertView, int position) {
				convertView.setTag(R.layout.sousuoxiangmu, this);
			}
		}

	}

	/**
	 * One article row parsed from an entry in data.list; the adapter reads its title, time,
	 * picture and description, and the click handler reads its id.
	 */
	class Loushizixunshuju {
		String article_description;
		String article_pic;
		String cat_name;
		int article_id;
		long article_show_time;

		String  article_title;
	}
}
