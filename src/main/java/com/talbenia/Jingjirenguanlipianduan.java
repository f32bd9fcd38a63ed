/*
 * Shows the list of comments for the current user, fetched by a POST request carrying the user id,
 * with a summary row of three averaged scores at the top. onCreateView builds the view once and
 * keeps it in gen. It first parses a cached response from Gongju1 and then starts a download. When
 * no usable cache exists, the download result reaches the handler chuli. shouyejsonjiexi turns the
 * JSON into Loushizixunshuju entries appended to shuzu, computes the averages, updates the loading
 * overlay jiazaibuju and hands the list to the adapter through shezhishipeiqi, whose row 0 is the
 * score header and row n shows entry n-1.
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

public class Jingjirenguanlipianduan extends Fragment {
	View gen;
	Zhuhuodong huodong;
	private Loushizixunshipeiqi sousuoshipeiqi;
	private Jiazaibuju jiazaibuju;
	private int zhuanyedu;
	private int zhenshidu;
	private int manyidu;
	/**
	 * The same address and uid parameter are passed when reading the cache in onCreateView and
	 * when saving it in chuli.
	 */
	private String shouyewangzhi;
	private int yijiazaiwan;
	private XListView loushizixunliebiao;
	/**
	 * Only the back button is handled; its case falls into default, which does nothing more.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.loushizixunfanhuianniu: {
				huodong.onBackPressed();
			}
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only on the first call; later calls reuse gen with its
		// list, adapter and loaded data.
		if (gen == null) {
			gen = inflater.inflate(R.layout.pingjiawodebuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			gen.findViewById(R.id.loushizixunfanhuianniu).setOnClickListener(
					anniujiantingqi);
			loushizixunliebiao = (XListView) gen
					.findViewById(R.id.loushizixunliebiao);
			// Pull-to-refresh and load-more end at once without fetching anything, so the list
			// changes only through the initial load.
			loushizixunliebiao
					.setXListViewListener(new IXListViewListener() {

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

				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
				}

				private int lastItemIndex;

				@SuppressWarnings("unused")
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					lastItemIndex = firstVisibleItem + visibleItemCount;
				}

			});
			shouyewangzhi="http://api.listings.example/index.php/broker/comment.html";
			String canshu = "uid="+Gongju1.user_id;
			ViewGroup zhubuju1 = (ViewGroup) gen.findViewById(R.id.zhubuju1);
			jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(
					R.layout.jiazaibujuv1, zhubuju1, false);
			zhubuju1.addView(jiazaibuju);
			// Show the cached response first; if it parses, only refresh the cache
			String aa=Gongju1.dedaopostjsoncongcipan(shouyewangzhi,canshu,huodong);
			 // A cached response that fails to parse, or no cache at all, sends the download
			 // result to chuli for parsing and display; otherwise the activity is passed as the
			 // download target.
			 if (aa != null) {
				 boolean asd2 =shouyejsonjiexi(aa);
					if (!asd2) {
						Gongju1.xiazai(
								shouyewangzhi,canshu,chuli
						);
						}else{
							Gongju1.xiazai(
									shouyewangzhi,canshu, huodong);
						}
					}else{
						Gongju1.xiazai(shouyewangzhi,canshu,chuli);
					}
		}
		// A kept gen may still be attached to the container from an earlier creation; it is
		// detached here because a view can have only one parent.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}
	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				// A result.daima of 0 leads to decoding and parsing, while 1 goes straight to the
				// error display.
				switch (result.daima) {
				case 0:
					// The body is DES3-decoded before parsing, but the copy that gets saved is
					// result.jieguo as received, not the decoded text.
					String jieguo = DES3.decode(result.jieguo);
					boolean jiexichenggong = shouyejsonjiexi(jieguo);
					if (jiexichenggong) {
						Gongju1.baocunpostjson(shouyewangzhi, "uid="+Gongju1.user_id, result.jieguo,
								huodong);
						return true;
					}
				// Reached directly for daima 1, and by fall-through from case 0 when parsing
				// fails. Without a network connection the overlay shows the offline state;
				// otherwise it shows the load-failed state.
				case 1:
					if (!NetReceiver.yilianwang()) {
						if (jiazaibuju != null) {
							jiazaibuju.weilianwang();
						}
					} else {
						if (jiazaibuju != null) {
							jiazaibuju.jiazaishibai();
						}
					}
				default:
					break;
				}
			}
			return true;
		}
	});

	ArrayList<Loushizixunshuju> shuzu = new ArrayList<Loushizixunshuju>();

	/**
	 * Returns false only when an exception is thrown, such as for text that is not a JSON object;
	 * a missing or empty data array still returns true after showing the empty-data message.
	 */
	public boolean shouyejsonjiexi(String strDecode){
        try {
            JSONObject jsObject = new JSONObject(strDecode);
            JSONArray fabiaojson = jsObject.optJSONArray("data");
            JSONObject fabiaojson2 = null;

            int comment_hzong=0,comment_bzong=0,comment_szong=0;
            int comment_h=0,comment_b=0,comment_s=0;

            // Each entry is appended to the shared list shuzu, which is not cleared here, so a
            // second successful parse adds to the earlier entries.
            if(fabiaojson!=null && fabiaojson.length()!=0){
                for (int i = 0; i < fabiaojson.length(); i++) {
                    fabiaojson2 = fabiaojson.optJSONObject(i);
                    Loushizixunshuju sj = new Loushizixunshuju();
                    int comment_id = fabiaojson2.optInt("comment_id");sj.comment_id = comment_id;
                    String comment_genre = fabiaojson2.optString("comment_genre");sj.comment_genre = comment_genre;
                    String comment_user = fabiaojson2.optString("comment_user");sj.comment_user = comment_user;
                    String comment_broker = fabiaojson2.optString("comment_broker");sj.comment_broker = comment_broker;
                    comment_h = fabiaojson2.optInt("comment_h");comment_hzong += comment_h;
                    comment_b = fabiaojson2.optInt("comment_b");comment_bzong += comment_b;
                    comment_s = fabiaojson2.optInt("comment_s");comment_szong +=  comment_s;
                    String comment_eva = fabiaojson2.optString("comment_eva");sj.comment_eva = comment_eva;
                    String comment_content = fabiaojson2.optString("comment_content");sj.comment_content = comment_content;
                    String comment_time = fabiaojson2.optString("comment_time");sj.comment_time = comment_time;
                    String user_name = fabiaojson2.optString("user_name");sj.user_name = user_name;
                    String broker_name = fabiaojson2.optString("broker_name");sj.broker_name = broker_name;
                    shuzu.add(sj);
                }

                // Integer averages truncate: comment_h values 5, 4 and 4 sum to 13, and 13/3 gives
                // zhuanyedu 4. The division runs only inside this branch, where the array length
                // is non-zero.
                zhuanyedu = comment_hzong/fabiaojson.length();
                zhenshidu = comment_bzong/fabiaojson.length();
                manyidu = comment_szong/fabiaojson.length();

                if(jiazaibuju!=null){
                    jiazaibuju.yincangjiazai();
                }
            }else{
                if(jiazaibuju!=null){
                    jiazaibuju.shuliangweiling("暂无数据");
                }
            }

            // Called in both branches so the adapter exists even with no data, which lets the
            // header row appear.
            shezhishipeiqi();
            return true;
        } catch (Exception e) {
            System.out.println(e.toString());
            return false;
        }
    }
	/**
	 * Creates the adapter on first use; later it passes the list again so that
	 * notifyDataSetChanged redraws. Both paths hand over shuzu itself.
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

	public class Loushizixunshipeiqi extends BaseAdapter {
		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu = jsonshuzu;
		}

		Handler Handler = new Handler();
		ArrayList<Loushizixunshuju> jsonshuzu;

		@Override
		public int getViewTypeCount() {
			// Position 0 maps to TYPE_2 (0) and every other position to TYPE_3 (2); a count of 3
			// keeps both values below it, as BaseAdapter requires.
			return 3;
		}

		final int TYPE_2 = 0;
		final int TYPE_3 = 2;

		@Override
		public int getItemViewType(int groupPosition) {
			return groupPosition == 0 ? TYPE_2 : TYPE_3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// holder stays null for the header row and is used only under TYPE_3.
			Shituchongyong holder = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case TYPE_2:
					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.pingjiawodedingbubuju, parent, false);
					// The scores are written only when a header view is inflated, so they reflect
					// the field values at that moment.
					TextView manyidu =(TextView)convertView.findViewById(R.id.manyidu);
					manyidu.setText("满意度:"+Jingjirenguanlipianduan.this.manyidu+" 分");
					TextView zhenshidu =(TextView)convertView.findViewById(R.id.zhenshidu);
					zhenshidu.setText("真实度:"+Jingjirenguanlipianduan.this.zhenshidu+" 分");
					TextView zhuanyedu =(TextView)convertView.findViewById(R.id.zhuanyedu);
					zhuanyedu.setText("专业度:"+Jingjirenguanlipianduan.this.zhuanyedu+" 分");


					TextView chaping =(TextView)convertView.findViewById(R.id.chaping);
					chaping.setText("差评");

					break;
				case TYPE_3:
					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.pingjiawodexiangmu, parent, false);
					holder = new Shituchongyong(convertView, position);
					holder.biaoti = (TextView) convertView
							.findViewById(R.id.wodedingzhibiaoti);
					holder.shijian = (TextView) convertView
							.findViewById(R.id.wodedingzhishijian);
					holder.neirong = (TextView) convertView
							.findViewById(R.id.wodedingzhineirong);
					break;
				}
			} else {
				switch (type) {
				case TYPE_3:
					// Reads back the holder stored under the same tag key that the Shituchongyong
					// constructor uses.
					holder = (Shituchongyong) convertView
							.getTag(R.layout.sousuoxiangmu);
					break;
				}
			}
			switch (type) {
			case TYPE_3:
				// Row 0 is the summary header, so data rows are shifted by one
				final int wei = position - 1;
				// For example, position 3 reads jsonshuzu index 2.
				Loushizixunshuju sj = jsonshuzu.get(wei);
				int building_id = sj.comment_id;
				// holder.position holds the comment_id last bound to this view, so rebinding is
				// skipped when a recycled row already shows the same comment.
				if (holder.position != building_id) {
					holder.position = building_id;
					holder.biaoti.setText("会员:"+sj.user_name);
					holder.neirong.setText("内容:"+sj.comment_content);
					// comment_time is read as seconds and multiplied by 1000 to get milliseconds,
					// e.g. "1500000000" becomes 1500000000000. A non-numeric value makes
					// Long.valueOf throw.
					holder.shijian.setText(App.zhuanhuanriqigeshi(Long
							.valueOf(sj.comment_time) * 1000L));

				}
				break;
			}
			return convertView;
		}

		class Yunxing implements Runnable {
			View convertView;
			Shituchongyong holder;
			int p;

			public Yunxing(View convertView2, Shituchongyong holder2, int p2) {
				convertView = convertView2;
				holder = holder2;
				p = p2;
			}

			public Yunxing(View convertView,
					LinearLayout xinfanggundongbuju) {
				this.convertView = convertView;
				this.xinfanggundongbuju = xinfanggundongbuju;
			}

			@Override
			public void run() {

			}
			

			LinearLayout xinfanggundongbuju;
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
			// One more than the entry count to make room for the header row, so an empty list
			// still shows the header.
			return jsonshuzu.size() + 1;
		}

		public void shezhishuzu(ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu = jsonshuzu;
			notifyDataSetChanged();
		}

		class Shituchongyong {
			int position;
			TextView biaoti, shijian;
			public TextView neirong;

			/**
			 * Stores itself as the view's tag under the key R.layout.sousuoxiangmu; the position
			 * argument is not kept, so holder.position starts at 0.
			 */
			public Shituchongyong(View convertView, int position) {
				convertView.setTag(R.layout.sousuoxiangmu, this);
			}
		}

	}


	/**
	 * comment_h, comment_b and comment_s are never filled in; shouyejsonjiexi only sums those JSON
	 * values into the averages.
	 */
	class Loushizixunshuju {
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

}
