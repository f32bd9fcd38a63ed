/*
 * Shows a paged, searchable list of brokers for the shop id passed in the fragment arguments.
 * onCreateView builds the view once, shows a cached first page if it parses, and requests pages of
 * ten from the broker API. Typing in the search box restarts at page 1 with a key, and scrolling
 * near the end asks for the next page. Responses to requests made with chuli arrive on that
 * handler, which matches each URL against the current list or search URL, parses it with
 * shouyejsonjiexi into shuzu and refreshes the adapter. The fields page and yijiazaiwan are shared
 * by the scroll listener, handler and parser to track paging.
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

public class Jingjigongsijingjirenpianduan1 extends Fragment {
	private XListView loushizixunliebiao;
	private String shouyewangzhi;
	View gen;
	private Jiazaibuju jiazaibuju;
	Zhuhuodong huodong;
	private int jingjirenid;
	private String sousuowangzhi;
	/**
	 * Paging state: 0 more pages may exist, 1 no more data, 2 a next-page request is in flight, 3
	 * the last next-page request failed.
	 */
	private int yijiazaiwan;
	private View quxiaoanniu;
	private EditText jingjirensousuoshurukuang;
	private Loushizixunshipeiqi sousuoshipeiqi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once and reused when the fragment's view is recreated, so
		// listeners, adapter and loaded rows survive.
		if (gen == null) {
			gen = inflater.inflate(R.layout.jingjirenbuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			// getArguments() must carry the dianpuid int; without arguments this line throws.
			jingjirenid = getArguments().getInt("dianpuid");
			gen.findViewById(R.id.loushizixunfanhuianniu).setOnClickListener(
					anniujiantingqi);
			loushizixunliebiao = (XListView) gen
					.findViewById(R.id.loushizixunliebiao);
			jingjirensousuoshurukuang = (EditText) gen
					.findViewById(R.id.jingjirensousuoshurukuang);
			quxiaoanniu = gen.findViewById(R.id.quxiaoanniu);
			quxiaoanniu.setOnClickListener(anniujiantingqi);
			jingjirensousuoshurukuang.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Clearing the text hides the cancel button and still calls sousuo, which
					// reloads the first page with an empty key.
					if (s.length() > 0)
						quxiaoanniu.setVisibility(View.VISIBLE);
					else
						quxiaoanniu.setVisibility(View.GONE);
					sousuo(s.toString());
				}
			});
			

			jingjirensousuoshurukuang
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView paramTextView,
								int paramInt, KeyEvent paramKeyEvent) {
							boolean kexuansuang = false;
							// 6 is EditorInfo.IME_ACTION_DONE; the keyboard is hidden and the
							// action consumed, while other actions are passed on.
							if (paramInt == 6) {
								View dangqianjujiaoshitu = huodong
										.getCurrentFocus();
								if (dangqianjujiaoshitu != null)
									huodong.app.imm.hideSoftInputFromWindow(
											dangqianjujiaoshitu.getWindowToken(),
											0);
								kexuansuang = true;
								
							}
							return kexuansuang;
						}
					});

			// Pull-to-refresh and the built-in load-more are stopped at once; paging is driven by
			// the scroll listener below instead.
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
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Loads the next page when scrolling stops near the end: with 10 rows, first
					// visible 5 and 6 visible, lastItemIndex is 11, above 10 - 3 = 7.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& sousuoshipeiqi != null && lastItemIndex > sousuoshipeiqi.getCount() - 3) {
						// States 1 and 2 block a new request; after a failure (state 3) it retries
						// only when NetReceiver reports a connection.
						if (yijiazaiwan != 1 && yijiazaiwan != 2) {
							if (yijiazaiwan == 3) {
								if (NetReceiver.yilianwang()) {
									loushizixunliebiao
											.yijiazaiwan("");
									yijiazaiwan = 2;
									// The next-page URL is written into shouyewangzhi, so the
									// handler treats its response as the list branch; sousuocanshu
									// keeps any search key, so paging continues the search.
									page++;
									shouyewangzhi = "http://api.housing.example/index.php/company/broker?id="
											+ jingjirenid
											+ "&page="
											+ page
											+ "&pageSize=10" + sousuocanshu();
									Gongju1.xiazai(
											shouyewangzhi,
											chuli);
								}
							} else {
								yijiazaiwan = 2;
								page++;
								shouyewangzhi = "http://api.housing.example/index.php/company/broker?id="
										+ jingjirenid
										+ "&page="
										+ page
										+ "&pageSize=10" + sousuocanshu();
								Gongju1.xiazai(
										shouyewangzhi,
										chuli);
							}
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					this.lastItemIndex = firstVisibleItem + visibleItemCount;
				}

			});
			shouyewangzhi = "http://api.housing.example/index.php/company/broker?id="
					+ jingjirenid + "&page=1&pageSize=10";
			ViewGroup zhubuju1 = (ViewGroup) gen
					.findViewById(R.id.zhubuju1);
			// The loading panel is added on top of the main layout and is hidden by the parser
			// once rows arrive.
			jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(
					R.layout.jiazaibujuv1, zhubuju1, false);
			zhubuju1.addView(jiazaibuju);
			// A cached copy is shown at once if it parses, and then a fresh download goes through
			// the overload taking the activity instead of chuli; without a cache, or if it fails
			// to parse, the download goes through chuli so the result is parsed here.
			String aa = Gongju1.dedaogetjsoncongcipan(shouyewangzhi,
					huodong);
			if (aa != null) {
				boolean asd2 = shouyejsonjiexi(aa);
				if (!asd2) {
					Gongju1.xiazai(shouyewangzhi,
							chuli);
				}else{
					Gongju1.xiazai(shouyewangzhi,huodong);
				}

			} else {
				Gongju1.xiazai(shouyewangzhi, chuli);
			}

		}
		// A View can have only one parent, so the reused view is detached from its previous
		// container before being returned.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	protected void sousuo(String string) {
		// Resets to page 1 so the parser clears shuzu; the result matches sousuowangzhi in the
		// handler and is not cached.
		page = 1;
		sousuowangzhi = "http://api.housing.example/index.php/company/broker?id="+jingjirenid+"&page=1&pageSize=10&key=" +bianma(string);
		Gongju1.xiazai(sousuowangzhi, chuli);
	}

	/**
	 * Percent-encodes the key as UTF-8, so "a b" becomes "a+b"; the fallback returns the raw text.
	 */
	private static String bianma(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private String sousuocanshu() {
		String key = jingjirensousuoshurukuang.getText().toString();
		// An empty box adds nothing, so next-page URLs match the unfiltered list.
		return key.length() > 0 ? "&key=" + bianma(key) : "";
	}

	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.loushizixunfanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.quxiaoanniu:
				// Clearing fires afterTextChanged, which hides this button and reloads the
				// unfiltered list.
				jingjirensousuoshurukuang.getText().clear();
				break;
			}

		}
	};

	protected int page = 1;

	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only what 0 is handled; it carries a Gongju1.Jieguo whose daima is 0 for a
			// downloaded body and 1 for a failure.
			switch (msg.what) {
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) {
				case 0:
					// The body is decoded with DES3 before parsing, but the still-encoded body is
					// what gets cached.
					String jieguo = DES3.decode(result.jieguo);
					// Responses are matched by URL; one for neither the current list URL nor the
					// current search URL is dropped, so an older search result does not overwrite
					// newer rows.
					if (result.wangzhi.equals(shouyewangzhi)) {
						boolean jiexichenggong = shouyejsonjiexi(jieguo);
						if (jiexichenggong) {
							Gongju1.baocungetjson(
									shouyewangzhi, result.jieguo,
									huodong);
							break;
						}
					}else if(result.wangzhi.equals(sousuowangzhi)){
						boolean jiexichenggong = shouyejsonjiexi(jieguo);
						if (jiexichenggong) {
							break;
						}
					} else {
						break;
					}

				// A successful download that fails to parse falls through into this branch and is
				// reported like a download failure.
				case 1:
					// A failed next-page request rolls page back and sets state 3, so the scroll
					// listener retries the same page once the network is up.
					if (yijiazaiwan == 2 && page > 1) {
						yijiazaiwan = 3;
						page--;
					}
					if (!NetReceiver.yilianwang()) {
						if (jiazaibuju != null) {
							jiazaibuju.weilianwang();
						}
					} else {
						if (jiazaibuju != null)
							jiazaibuju.jiazaishibai();
					}
					break;
				}
				break;
			}
			return true;
		}
	});
	ArrayList<Loushizixunshuju> shuzu = new ArrayList<Loushizixunshuju>();

	/**
	 * 解析获取到的网络数据
	 * 
	 * @param strDecode
	 *            网络数据
	 * @return 此数据解析是否成功
	 */
	public boolean shouyejsonjiexi(String strDecode) {
		try {
			JSONObject jsonstr = new JSONObject(strDecode);
			JSONArray fabiaojson3 = jsonstr.optJSONArray("data");
			// After page 1, fewer than 10 items means the last page: a 7-item page 2 sets state 1
			// and shows the no-more footer, while exactly 10 leaves state 0.
			if (page != 1) {
				if (fabiaojson3 == null || fabiaojson3.length() < 10) {
					yijiazaiwan = 1;
					loushizixunliebiao.yijiazaiwan("已没有更多数据");
				} else {
					yijiazaiwan = 0;
				}
			} else {
				// On page 1 an empty array shows the empty message on the panel; the list is
				// cleared only here, so later pages append to shuzu.
				if (fabiaojson3 == null || fabiaojson3.length() == 0) {
					jiazaibuju.shuliangweiling("没有经纪人数据");
					yijiazaiwan = 1;
				} else if (fabiaojson3.length() < 10) {
					jiazaibuju.yincangjiazai();
					loushizixunliebiao.yijiazaiwan("已没有更多数据");
					yijiazaiwan = 1;
				} else {
					jiazaibuju.yincangjiazai();
					yijiazaiwan = 0;
				}
				shuzu.clear();
			}

			// Items are read with opt methods, so a missing key gives 0 or an empty string instead
			// of an error.
			if (fabiaojson3 != null && fabiaojson3.length() != 0) {
				for (int i = 0; i < fabiaojson3.length(); i++) {

					JSONObject jsObject2 = fabiaojson3.optJSONObject(i);

					Loushizixunshuju sj = new Loushizixunshuju();

					int comment_id = jsObject2.optInt("broker_id");
					sj.broker_id = comment_id;

					String comment_genre = jsObject2.optString("second");
					sj.second = comment_genre;

					String comment_user = jsObject2.optString("rent");
					sj.rent = comment_user;

					String comment_broker = jsObject2.optString("broker_tel");
					sj.broker_tel = comment_broker;

					String comment_eva = jsObject2
							.optString("broker_realname");
					sj.broker_realname = comment_eva;

					String comment_content = jsObject2.optString("broker_pic");
					sj.broker_pic = comment_content;

					String comment_time = jsObject2.optString("broker_scope");
					sj.broker_scope = comment_time;

					shuzu.add(sj);

				}
				if (jiazaibuju != null)
					jiazaibuju.yincangjiazai();
			}
			shezhishipeiqi();
			return true;
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return false;
	}

	private void shezhishipeiqi() {
		shezhishipeiqi(shuzu);
	}

	/**
	 * Creates the adapter on the first call and later only hands it the list and notifies it; both
	 * paths pass the same shuzu object.
	 */
	private void shezhishipeiqi(ArrayList<Loushizixunshuju> shuzu) {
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

		ArrayList<Loushizixunshuju> jsonshuzu;
		final int TYPE_2 = 0;
		final int TYPE_3 = 2;

		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu = jsonshuzu;
		}

		Handler Handler = new Handler();

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int groupPosition) {
			return TYPE_3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Shituchongyong holder = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case TYPE_2:
					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.pingjiawodedingbubuju, parent, false);
					break;
				case TYPE_3:

					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.jingjirenxiangmu, parent, false);
					holder = new Shituchongyong(convertView, position);
					holder.jingjirenxingming = (TextView)convertView
							.findViewById(R.id.jingjirenxingming);
					holder.jingjirendianhua = (TextView) convertView
							.findViewById(R.id.jingjirendianhua);
					holder.jingjirendiqu = (TextView) convertView
							.findViewById(R.id.jingjirendiqu);
					holder.zu = (TextView) convertView.findViewById(R.id.zu);
					holder.shou = (TextView) convertView.findViewById(R.id.shou);
					holder.tp = (ImageView) convertView.findViewById(R.id.tp);
					break;
				}
			} else {
				switch (type) {
				case TYPE_3:
					// Recycled rows get their holder back from the tag set in the Shituchongyong
					// constructor.
					holder = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
					break;
				}
			}
			switch (type) {
			case TYPE_2:

				break;
			case TYPE_3:
				Loushizixunshuju sj = jsonshuzu.get(position);
				int building_id = sj.broker_id;
				// Views are rebound only when the row's broker id differs from the one the holder
				// last showed, so a recycled row showing the same broker is not reloaded.
				if (holder.boundId != building_id) {
					holder.boundId = building_id;
					holder.jingjirenxingming.setText(sj.broker_realname);
					holder.jingjirendianhua.setText("联系电话：" + sj.broker_tel);
					holder.jingjirendiqu.setText("服务区域：" + sj.broker_scope);
					holder.zu.setText(sj.rent);
					holder.shou.setText(sj.second);

					// broker_pic is a path appended to the API host; the image is loaded with the
					// activity's avatar options.
					ImageLoader
							.getInstance()
							.displayImage(
									"http://api.housing.example" + sj.broker_pic,
									holder.tp, huodong.app.touxiangxuanxiang);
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
			return jsonshuzu.size();
		}

		class Yunxing implements Runnable {

			View convertView;
			Shituchongyong holder;
			LinearLayout xinfanggundongbuju;
			int position;

			public Yunxing(View convertView, Shituchongyong holder, int position) {
				this.convertView = convertView;
				this.holder = holder;
				this.position = position;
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

			public TextView shou;
			public TextView zu;
			public TextView jingjirendiqu;
			public TextView jingjirendianhua;
			public TextView jingjirenxingming;

			int boundId;

			ImageView tp;

			public Shituchongyong(View convertView, int position) {
				convertView.setTag(R.layout.sousuoxiangmu, this);
			}

		}

		public void shezhishuzu(ArrayList<Loushizixunshuju> jsonshuzu2) {
			this.jsonshuzu = jsonshuzu2;
			notifyDataSetChanged();
		}
	}

	/**
	 * One broker entry from the data array, filled by shouyejsonjiexi.
	 */
	class Loushizixunshuju {

		int broker_id;

		String second;

		String rent;

		String broker_tel;

		String broker_realname;

		String broker_pic;

		String broker_scope;
	}
}
