/*
 * Shows a paginated, searchable list of property listings inside the hosting activity and keeps
 * the search text in sync between a pinned top bar and a search row inside the list. onCreateView
 * loads a cached first page if one parses, and otherwise downloads it; responses arrive on the
 * Handler, get decoded and are parsed by shouyejsonjiexi into the shared shuzu list, which the
 * adapter shows after two fixed rows. Scrolling near the end requests the next page, and typing
 * triggers a fresh page-1 search. The field yijiazaiwan carries paging state between the scroll
 * listener, the parser and the failure handler.
 */
package com.talbenia;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.listviewdemo.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju1;

public class Dailixinfangpianduan extends Fragment {
	View gen;
	Zhuhuodong huodong;
	private XListView loushizixunliebiao;
	private String shouyewangzhi;
	private Loushizixunshipeiqi sousuoshipeiqi;
	private Jiazaibuju jiazaibuju;
	private int dp66;
	private ViewGroup dailixinfangdingbubuju;
	private EditText shurukuang;
	/**
	 * Shared click handler for the back button, the client button, the cancel buttons in both
	 * search boxes and the loading layout.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.loushizixunfanhuianniu: {
				huodong.onBackPressed();
				break;
			}
			case R.id.kehu: {
				huodong.qiehuan(huodong.dangqianpianduan,
						Dailixinfangkehupianduan.class,
						R.id.fragment_content4, null);
				break;
			}
			// Clearing the active box fires the text watcher with an empty string, which runs an
			// unfiltered search when the old text was not empty; zifuchuan is then reset so later
			// comparisons start from empty.
			case R.id.quxiaoanniu:

				paramView.setVisibility(View.GONE);
				dangqianshurukuang.getText().clear();
				zifuchuan = "";
				break;
			// Tapping the loading layout reloads the unfiltered first page; the active box may
			// still be null if the list's search row has not been built yet.
			case R.id.jiazaibuju:
				if (dangqianshurukuang != null) {
					dangqianshurukuang.getText().clear();
				}
				zifuchuan = "";
				sousuo("");
				break;
			}
		}
	};
	protected String sousuowangzhi;
	protected int page = 1;
	/**
	 * Points at whichever search box is on screen, either the pinned bar's box or the list row's
	 * box, so the cancel button clears the visible one.
	 */
	private EditText dangqianshurukuang;
	public EditText liebiaoshurukuang;
	private View quxiaoanniu;
	/**
	 * The current search text, shared by both boxes; it is copied into the newly active box
	 * whenever the scroll handoff switches boxes.
	 */
	protected CharSequence zifuchuan = "";
	private View dangqianquxiaoanniu;
	public View liebiaoquxiaoanniu;
	/**
	 * Paging state as the code sets it: 0 means a full page arrived and more may follow, 1 means
	 * the end was reached, 2 means a next-page request is in flight, and 3 means that request
	 * failed and can be retried.
	 */
	protected int yijiazaiwan;
	/**
	 * Receives download results; what 0 carries a Gongju1.Jieguo whose daima 0 means the request
	 * succeeded and 1 means it failed.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) {
				case 0: {
					String jieguo = DES3.decode(result.jieguo);
					// A result is parsed only if its URL equals the current paging URL or the
					// current search URL; replies to any other URL are dropped.
					if (result.wangzhi.equals(shouyewangzhi)) {
						boolean jiexichenggong = shouyejsonjiexi(jieguo);
						if (jiexichenggong) {
							Gongju1.baocungetjson(shouyewangzhi, result.jieguo,
									huodong);
							break;
						}
					} else if (result.wangzhi.equals(sousuowangzhi)) {
						boolean jiexichenggong = shouyejsonjiexi(jieguo);
						if (jiexichenggong) {
							break;
						}

					} else {
						break;
					}
				}
				// Reached directly when a download fails, or by falling through from case 0 when
				// parsing fails.
				case 1:
					// Undoes the page increment of a failed next-page load; for example, page 3
					// goes back to 2 and the state becomes 3, so the next idle scroll at the
					// bottom retries page 3.
					if (yijiazaiwan == 2 && page > 1) {
						yijiazaiwan = 3;
						page -= 1;
					}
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
			}
			return true;
		}

	});
	ArrayList<Loushizixunshuju> shuzu = new ArrayList<Loushizixunshuju>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built once and reused when the fragment's view is created again, so the
		// list, its adapter and the loaded data survive.
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			huodong.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			gen = inflater.inflate(R.layout.dailixinfangbuju, container, false);
			gen.findViewById(R.id.loushizixunfanhuianniu).setOnClickListener(
					anniujiantingqi);
			gen.findViewById(R.id.kehu).setOnClickListener(anniujiantingqi);
			loushizixunliebiao = (XListView) gen
					.findViewById(R.id.loushizixunliebiao);
			dp66 = (int) getResources().getDimension(R.dimen.dp66);
			dailixinfangdingbubuju = (ViewGroup) gen
					.findViewById(R.id.dailixinfangdingbubuju);
			shurukuang = (EditText) gen.findViewById(R.id.sousuoshurukuang1);
			shurukuang.addTextChangedListener(watcher);
			quxiaoanniu = gen.findViewById(R.id.quxiaoanniu);
			quxiaoanniu.setOnClickListener(anniujiantingqi);
			// Handles both infinite paging and the handoff between the in-list search row and the
			// pinned top bar.
			loushizixunliebiao.setOnScrollListener(new AbsListView.OnScrollListener() {
				private int lastItemIndex;

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// The adapter adds two fixed rows, so with 10 items getCount is 12 and a load
					// starts once the first visible index plus the visible count exceeds 9; states
					// 1 and 2 block it, so no request starts after the end or during a load.
					if (scrollState == SCROLL_STATE_IDLE
							&& sousuoshipeiqi != null && lastItemIndex > sousuoshipeiqi.getCount() - 3
							&& yijiazaiwan != 1 && yijiazaiwan != 2) {
						// After a failure a retry is sent only while connected, and the footer
						// text is cleared first.
						if (yijiazaiwan == 3) {
							if (NetReceiver.yilianwang()) {
								loushizixunliebiao.yijiazaiwan("");
								yijiazaiwan = 2;
								page += 1;
								pingjiewangzhi();
								Gongju1.xiazai(shouyewangzhi, chuli);
							}
						} else {
							yijiazaiwan = 2;
							page += 1;
							pingjiewangzhi();
							Gongju1.xiazai(shouyewangzhi, chuli);
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					lastItemIndex = firstVisibleItem + visibleItemCount;

					// Position 1 is the in-list search row; once index 2 is first and touches the
					// top, that row has scrolled away, so the pinned bar is shown with the same
					// text and becomes the active box.
					if (firstVisibleItem == 2) {
						ViewGroup view2 = (ViewGroup) loushizixunliebiao
								.getChildAt(0);
						if (view2 != null) {
							if (view2.getTop() <= 0) {
								if (dailixinfangdingbubuju != null
										&& dailixinfangdingbubuju
												.getVisibility() == View.GONE) {
									if (zifuchuan.length() > 0) {
										quxiaoanniu.setVisibility(View.VISIBLE);
									}
									dangqianquxiaoanniu = quxiaoanniu;
									dailixinfangdingbubuju
											.setVisibility(View.VISIBLE);
									shurukuang.setText(zifuchuan);
									shurukuang.requestFocus();
									dangqianshurukuang = shurukuang;
								}
							} else {
								if (dailixinfangdingbubuju != null
										&& dailixinfangdingbubuju
												.getVisibility() == View.VISIBLE) {
									if (zifuchuan.length() > 0) {
										liebiaoquxiaoanniu
												.setVisibility(View.VISIBLE);
									}
									dangqianquxiaoanniu = liebiaoquxiaoanniu;
									if (liebiaoshurukuang != null) {
										liebiaoshurukuang.requestFocus();
										liebiaoshurukuang.setText(zifuchuan);
									}
									dangqianshurukuang = liebiaoshurukuang;
									dailixinfangdingbubuju
											.setVisibility(View.GONE);
								}
							}
						}
					} else if (firstVisibleItem == 0 || firstVisibleItem == 1) {
						// While row 0 or 1 is visible, the in-list search row is on screen, so the
						// pinned bar is hidden and the list's box becomes active again.
						if (dailixinfangdingbubuju != null
								&& dailixinfangdingbubuju.getVisibility() == View.VISIBLE) {
							if (zifuchuan.length() > 0) {
								liebiaoquxiaoanniu.setVisibility(View.VISIBLE);
							}
							dangqianquxiaoanniu = liebiaoquxiaoanniu;
							dangqianshurukuang = liebiaoshurukuang;
							if (liebiaoshurukuang != null) {
								liebiaoshurukuang.requestFocus();
								liebiaoshurukuang.setText(zifuchuan);
							}
							dailixinfangdingbubuju.setVisibility(View.GONE);
						}
					}
				}
			});

			ViewGroup zhubuju1 = (ViewGroup) gen.findViewById(R.id.zhubuju1);
			jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(
					R.layout.jiazaibujuv1, zhubuju1, false);
			jiazaibuju.findViewById(R.id.jiazaibuju).setOnClickListener(
					anniujiantingqi);
			zhubuju1.addView(jiazaibuju);

			// Page 1 with page size 10, which matches the 10-item threshold that shouyejsonjiexi
			// uses to decide whether more pages exist.
			shouyewangzhi = "http://api.newhomes.example/index.php/attend/index.html?uid="
					+ Gongju1.user_id + "&page=1&pageSize=10";
			// Cached JSON is shown at once; only if it parses is the fresh download given the
			// activity rather than this fragment's handler.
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

		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		} // 注意一次只能给一个View指定父窗体
		return gen;
	}

	/**
	 * Rebuilds shouyewangzhi for the current page and adds the encoded search key when there is
	 * text, so the handler's URL check matches next-page replies.
	 */
	protected void pingjiewangzhi() {
		shouyewangzhi = "http://api.newhomes.example/index.php/attend/index.html?uid="
				+ Gongju1.user_id + "&page=" + page + "&pageSize=10"
				+ (zifuchuan.length() > 0 ? "&key=" + Uri.encode(zifuchuan.toString()) : "");

	}

	public TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// When diyici is false, exactly one change is swallowed and the flag is set back to
			// true.
			if (diyici == false) {
				diyici = true;
			} else if (!s.toString().equals(zifuchuan.toString())) {
				sousuo(s.toString());
				zifuchuan = s.toString();
				if (s.length() > 0) {
					dangqianquxiaoanniu.setVisibility(View.VISIBLE);
				} else {
					dangqianquxiaoanniu.setVisibility(View.GONE);
				}
			}

		}
	};

	protected boolean diyici = true;

	/**
	 * Every search restarts at page 1 and uses its own URL field, so the parser clears the old
	 * list when the reply arrives.
	 */
	protected void sousuo(String string) {
		page = 1;
		sousuowangzhi = "http://api.newhomes.example/index.php/attend/index.html?uid="
				+ Gongju1.user_id + "&page=1&pageSize=10&key=" + Uri.encode(string);
		Gongju1.xiazai(sousuowangzhi, chuli);
	}

	public boolean shouyejsonjiexi(String string) {
		boolean chenggong;
		try {
			JSONObject jsObject = new JSONObject(string);
			JSONArray flash = jsObject.optJSONArray("data");
			// For later pages, a reply with fewer than 10 items marks the end and shows an end
			// message in the list footer.
			if (page != 1) {
				if (flash != null && flash.length() >= 10) {
					yijiazaiwan = 0;
				} else {
					yijiazaiwan = 1;
					loushizixunliebiao.yijiazaiwan("已没有更多数据");
				}
			} else {
				// An empty first page shows one message without a search and another with the
				// query quoted; 1 to 9 items hide the loading layout and mark the end, and 10
				// items leave paging open.
				if (flash == null || flash.length() == 0) {
					if ("".equals(zifuchuan)) {
						jiazaibuju.shuliangweiling("没有数据");

					} else {
						jiazaibuju.shuliangweiling("没有" + "\"" + zifuchuan
								+ "\"" + "的搜索结果");

					}
					yijiazaiwan = 1;
				} else if (flash.length() < 10) {
					jiazaibuju.yincangjiazai();
					loushizixunliebiao.yijiazaiwan("已没有更多数据");
					yijiazaiwan = 1;
				} else {
					jiazaibuju.yincangjiazai();
					yijiazaiwan = 0;
				}
				// Only a first-page reply clears the list, so later pages are appended after it.
				shuzu.clear();
			}
			// Missing fields become empty strings through optString and report_id becomes 0
			// through optInt; a null array element throws and ends parsing with false.
			if (flash != null) {
				if (flash.length() != 0) {
					for (int i = 0; i < flash.length(); i++) {
						int id = flash.optJSONObject(i).optInt("report_id");
						Loushizixunshuju danliang = new Loushizixunshuju();
						danliang.report_id = id;
						String company_name = flash.optJSONObject(i).optString(
								"building_name");
						danliang.building_name = company_name;
						String company_pic = flash.optJSONObject(i).optString(
								"building_pic");
						danliang.building_pic = company_pic;
						String report_gold = flash.optJSONObject(i).optString(
								"report_gold");
						danliang.report_gold = report_gold;
						String gold_type = flash.optJSONObject(i).optString(
								"gold_type");
						danliang.gold_type = gold_type;
						String building_price = flash.optJSONObject(i)
								.optString("building_price");
						danliang.building_price = building_price;
						String report_fav = flash.optJSONObject(i).optString(
								"report_fav");
						danliang.report_fav = report_fav;
						String building_address = flash.optJSONObject(i)
								.optString("building_address");
						danliang.building_address = building_address;
						String city_name = flash.optJSONObject(i).optString(
								"city_name");
						danliang.city_name = city_name;
						String count = flash.optJSONObject(i)
								.optString("count");
						danliang.count = count;
						String report_hot = flash.optJSONObject(i).optString(
								"report_hot");
						danliang.report_hot = report_hot;

						shuzu.add(danliang);
					}
				}
			}
			// Success is reported only after every item was added; any exception returns false,
			// which the handler treats as a failed load.
			chenggong = true;
			shezhishipeiqi();
		} catch (JSONException ex) {
			// 异常处理代码
			chenggong = false;
			System.out.println(ex.toString());
		} catch (NullPointerException ex2) {
			chenggong = false;
			System.out.println(ex2.toString());
		} catch (Exception e) {
			chenggong = false;
			System.out.println(e.toString());
		}
		return chenggong;
	}

	/**
	 * The adapter is created once; later calls pass the same shuzu instance back and trigger a
	 * redraw.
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
	 * Returns the live list that the adapter shows, not a copy.
	 */
	public ArrayList<Loushizixunshuju> huoquliebiao() {
		return shuzu;
	}

	class Loushizixunshuju {
		int report_id;
		String building_name;
		String building_pic;
		String report_gold;
		String gold_type;
		String building_price;
		String report_fav;
		String building_address;
		String city_name;
		String count;
		String report_hot;
	}

	/**
	 * Position 0 is a fixed header, position 1 the in-list search row, and position p of 2 or more
	 * shows item p - 2.
	 */
	public class Loushizixunshipeiqi extends BaseAdapter {

		final int TYPE_2 = 0;
		final int TYPE_1 = 1;
		final int TYPE_3 = 2;
		Handler Handler = new Handler();
		ArrayList<Loushizixunshuju> jsonshuzu;

		public int getViewTypeCount() {
			return 3;
		}

		/**
		 * The three view types keep recycled header, search and item views apart, so a recycled
		 * view is always reused for the same kind of row.
		 */
		public int getItemViewType(int position) {
			int p = 2;
			if (position == 0) {
				p = TYPE_2;
			} else if (position == 1) {
				p = TYPE_1;
			} else {
				p = TYPE_3;
			}
			return p;
		}

		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu = jsonshuzu;
		}

		@Override
		public View getView(int p, View convertView, ViewGroup parent) {
			Shituchongyong holder = null;
			final int type = getItemViewType(p);
			if (convertView == null) {
				switch (type) {
				case TYPE_2: {
					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.jingjigongsidingbu, parent, false);
				}
					break;
				case TYPE_1: {
					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.dailixinfangdingbubuju, parent, false);
					// Each newly inflated search row replaces the public box and button references
					// and becomes the active pair.
					liebiaoshurukuang = (EditText) convertView
							.findViewById(R.id.sousuoshurukuang1);
					liebiaoshurukuang.addTextChangedListener(watcher);
					liebiaoquxiaoanniu = convertView
							.findViewById(R.id.quxiaoanniu);
					liebiaoquxiaoanniu.setOnClickListener(anniujiantingqi);
					dangqianquxiaoanniu = liebiaoquxiaoanniu;
					dangqianshurukuang = liebiaoshurukuang;
				}
					break;
				case TYPE_3: {
					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.dailixinfangxiangmu, parent, false);
					holder = new Shituchongyong(convertView);
					holder.tupian = (ImageView) convertView
							.findViewById(R.id.tp);
					holder.biaoti = (TextView) convertView
							.findViewById(R.id.quyusousuobiaoti);
					holder.tese = (TextView) convertView
							.findViewById(R.id.tese);
					holder.baobei = (TextView) convertView
							.findViewById(R.id.baobei);
					holder.junjia = (TextView) convertView
							.findViewById(R.id.junjia);
					holder.yongjin = (TextView) convertView
							.findViewById(R.id.yongjin);
					holder.dizhi = (TextView) convertView
							.findViewById(R.id.dizhi);
				}
					break;
				}
			} else {
				switch (type) {
				case TYPE_3: {
					holder = (Shituchongyong) convertView.getTag();
				}
					break;
				}
			}

			switch (type) {
			case TYPE_3: {
				// Example: position 5 shows shuzu element 3.
				Loushizixunshuju sj = jsonshuzu.get(p - 2);
				int id = sj.report_id;
				// A recycled view that already shows this report_id skips the rebinding; otherwise
				// new click handlers carry the id into the bundle under "dianpuid", opening either
				// the detail page or the client-report page.
				if (id != holder.p) {
					holder.p = id;
					convertView.setOnClickListener(new Xinfangjiantingqi(id) {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putInt("dianpuid", this.sj);
							huodong.qiehuan(Dailixinfangpianduan.this,
									Dailixinfangxiangqingpianduan.class,
									R.id.fragment_content4, bundle);
						}

					});
					holder.baobei.setOnClickListener(new Xinfangjiantingqi(id) {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putInt("dianpuid", this.sj);
							huodong.qiehuan(Dailixinfangpianduan.this,
									Kehubaobeipianduan.class,
									R.id.fragment_content4, bundle);
						}

					});

					String company_name = sj.building_name;
					holder.biaoti.setText("" + company_name);
					String company_pic = sj.building_pic;
					// building_pic is treated as a path appended to the API host.
					String ritu = "http://api.newhomes.example" + company_pic;
					ImageLoader.getInstance().displayImage(ritu, holder.tupian,
							huodong.app.options);
					String building_address = sj.building_address;
					holder.dizhi.setText("" + building_address);
					String sdf = sj.building_price;
					Spanned asd2 = Html.fromHtml("均价: <font color=#209526>" + sdf
							+ "</font>");
					holder.junjia.setText(asd2);

					String report_gold = sj.report_gold;
					String fasf = report_gold + "%";
					Spanned asda = Html.fromHtml("佣金: <font color=#209526>" + fasf
							+ "</font>");
					holder.yongjin.setText(asda);
				}
			}
				break;
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// The header and search rows count even with no data, so an empty list still has 2
			// rows.
			return jsonshuzu.size() + 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Swaps in the given list and asks the list view to redraw.
		 */
		public void shezhishuzu(ArrayList<Loushizixunshuju> jsonshuzu2) {
			this.jsonshuzu = jsonshuzu2;
			notifyDataSetChanged();
		}

		class Shituchongyong {

			/**
			 * Tags the row with its own holder so a recycled item view is found again through
			 * getTag.
			 */
			public Shituchongyong(View convertView) {
				convertView.setTag(this);
			}

			ImageView tupian = null;
			TextView biaoti;
			public TextView tese;
			public TextView baobei;
			public TextView junjia;
			public TextView yongjin;
			public TextView dizhi;
			public int p;

		}
	}
}
