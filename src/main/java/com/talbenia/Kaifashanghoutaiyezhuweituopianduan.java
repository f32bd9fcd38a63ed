/*
 * Shows a swipeable list of commission records for one company id, loads them from a remote
 * service, and lets the user delete or mark entries. onCreateView inflates the root view once and
 * queues message 11 for when the main looper goes idle. That message wires the buttons and the
 * list, then starts the list download. Each download started with chuli posts its outcome back as
 * message 0, which tells the list reply apart from the delete and mark replies by comparing the
 * result's address with the three stored addresses. Parsed records live in shuzu, which the
 * adapter reads directly, so changing shuzu and notifying the adapter updates the screen.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

public class Kaifashanghoutaiyezhuweituopianduan extends Fragment {
	protected String id;
	/**
	 * Root view, inflated once and reused on later onCreateView calls.
	 */
	View gen;
	Zhuhuodong huodong;
	/**
	 * Runs on the main looper: message 11 does the one-time setup, and message 0 carries a
	 * Gongju1.Jieguo from any download started with this handler.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message fx) {
			switch (fx.what) {
			case 11:
				// The company id comes from the arguments; without it no list is requested and the
				// login prompt is shown instead.
				Bundle b = getArguments();
				if (b != null) {
					id = b.getString("id");
				}
				gen.findViewById(R.id.wodedingzhifanhuianniu).setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.fabu).setOnClickListener(anniujiantingqi);
				wodefangliebiao = (SwipeMenuListView) gen.findViewById(R.id.wodedingzhiliebiao);

				// The creator adds no items, so the swipe menu starts empty; the click listener
				// below opens another fragment for index 0 and asks to delete for index 1.
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					@Override
					public void create(SwipeMenu menu) {
					}
				};
				wodefangliebiao.setMenuCreator(creator);
				wodefangliebiao.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu, int index) {
						// Kept in a field because the dialog callback and the later success reply
						// both need the row that was swiped.
						dangqiandianjiweizhi = position;
						Spanned asd;
						switch (index) {
						case 0:

							huodong.qiehuan(Kaifashanghoutaiyezhuweituopianduan.this,
									Bangninzhaofangmaixinfangxiugaipianduan.class, R.id.fragment_content4, null);

							break;
						case 1:

							asd = Html.fromHtml("确定要删除吗?");
							huodong.xianshiwenti(asd, new Zhuhuodong.Duihuakuangjiantingqi() {
								@Override
								public void huidiao(int id, String wenben) {

									Spanned asd = Html.fromHtml("正在为您提交...");
									huodong.tijiaozhong(asd);
									// Setting tijiaowangzhi before the request lets message 0
									// recognise this reply; the parameters are the user id and the
									// row's apply_id, for example uid=7&id=42.
									tijiaowangzhi = "http://api.host.example/index.php/broker/subscribeExit.html";
									String canshu = "uid=" + Gongju1.user_id + "&"
											+ "id=" + shuzu.get(dangqiandianjiweizhi).apply_id;
									Gongju1.xiazai(tijiaowangzhi, canshu, chuli);
								}
							}
,
							false);

							break;

						}
					}
				});
				wodefangliebiao.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
					@Override
					public void onSwipeStart(int position) {
					}

					@Override
					public void onSwipeEnd(int position) {
					}
				});
				// The loading layout is inflated into zhubuju1 and then driven by the calls below
				// and by wodedingzhijsonjiexi.
				ViewGroup zhubuju1 = (ViewGroup) gen.findViewById(R.id.zhubuju1);
				jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1, zhubuju1, false);

				zhubuju1.addView(jiazaibuju);

				if (id != null) {
					wangzhi = "http://api.host.example/index.php/companySet/yzwt.html?cid="+id;
					// With gengxin false, cached JSON is parsed first. If it parses, the fresh
					// download is aimed at the activity instead of chuli, so its reply never
					// reaches message 0. A missing or unparsable cache, or gengxin true, downloads
					// straight through chuli.
					if (!gengxin) {
						String aa = Gongju1.dedaogetjsoncongcipan(wangzhi, huodong);
						if (aa != null) {
							boolean asd = wodedingzhijsonjiexi(aa, shuzu);
							if (!asd) {
								Gongju1.xiazai(wangzhi, chuli);
							} else {
								Gongju1.xiazai(wangzhi, huodong);
							}
						} else {

							Gongju1.xiazai(wangzhi, chuli);
						}
					} else {
						Gongju1.xiazai(wangzhi, chuli);
					}
				} else {

					jiazaibuju.qingxiandenglu();
				}

				break;

			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) fx.obj;
			
				// Only result code 0 is decoded with DES3. Any other code, a null decode, an
				// unmatched address, or a reply not handled as success falls through to the
				// failure handling after this switch.
				switch (result.daima) {

				case 0:

					String jieguo = DES3.decode(result.jieguo);
					if (jieguo != null) {

						// The list address carries the cid query and biaojiwangzhi is the same
						// path without it, so these equals checks keep the two replies apart; for
						// id 5, only the list address ends in ?cid=5.
						if (result.wangzhi.equals(wangzhi)) {
							// The list is cleared and the adapter notified before parsing, so an
							// unparsable reply leaves an empty list on screen.
							shuzu.clear();
							if (ditushipeiqizufang != null) {
								ditushipeiqizufang.notifyDataSetChanged();
							}
							boolean cg = wodedingzhijsonjiexi(jieguo, shuzu);
							if (cg) {
								// Caches result.jieguo, the reply as received, under the request
								// address that the gengxin-false path reads back.
								Gongju1.baocungetjson(result.wangzhi, result.jieguo, huodong);
								// Success: skip the failure handling below
								return false;
							}
						} else if (result.wangzhi.equals(biaojiwangzhi)) {
							try {

								JSONObject jsObject = new JSONObject(jieguo);
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								jsObject.optString("data");

								switch (code) {
								// Only code 200 counts as success; the row removed is
								// dangqiaweizhi, the position captured when the mark view was
								// tapped.
								case 200:

									huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi() {
										@Override
										public void huidiao(int id, String string) {
											shuzu.remove(dangqiaweizhi);
											ditushipeiqizufang.notifyDataSetChanged();
										}
									});
									// Returning here skips the failure messages below.
									return false;

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (result.wangzhi.equals(tijiaowangzhi)) {
							try {

								JSONObject jsObject = new JSONObject(jieguo);
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								jsObject.optString("data");

								switch (code) {
								case 200:

									huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi() {
										@Override
										public void huidiao(int id, String string) {
											// Removes the row saved when the delete menu item was
											// clicked.
											shuzu.remove(dangqiandianjiweizhi);
											ditushipeiqizufang.notifyDataSetChanged();
										}
									});

									return false;

								}

							} catch (Exception e) {
								e.printStackTrace();

							}
						}
					}

					break;

				default:

					break;
				}
				// A failed list request picks its message from connectivity; a failed submission
				// of either kind shows a fixed failure dialog whose callback does nothing.
				if (result.wangzhi.equals(wangzhi)) {
					if (NetReceiver.yilianwang()) {
						if (jiazaibuju != null)
							jiazaibuju.jiazaishibai();
					} else {
						if (jiazaibuju != null)
							jiazaibuju.weilianwang();
					}
				} else if (result.wangzhi.equals(tijiaowangzhi)) {
					huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {
						@Override
						public void huidiao(int id, String string) {
						}
					});
				}

				else if (result.wangzhi.equals(biaojiwangzhi)) {
					huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {
						@Override
						public void huidiao(int id, String string) {
						}
					});
				}

				break;
			}
			return false;
		}
	});
	private String wangzhi;
	private Jiazaibuju jiazaibuju;
	/**
	 * Records shown in the list; the adapter reads this same list object.
	 */
	ArrayList<Wodedingzhishuju> shuzu = new ArrayList<>();
	/**
	 * While true, the first load skips the cache and downloads directly.
	 */
	protected boolean gengxin = true;
	/**
	 * Null until a delete is submitted, so until then no reply matches it.
	 */
	private String tijiaowangzhi;
	protected String biaojiwangzhi;
	private SwipeMenuListView wodefangliebiao;
	Wodedingzhishipeiqi ditushipeiqizufang;
	private boolean meijiazai;
	/**
	 * Row chosen from the swipe menu, used by the delete reply.
	 */
	protected int dangqiandianjiweizhi;
	/**
	 * Row whose mark view was tapped, used by the mark reply.
	 */
	protected int dangqiaweizhi;

	/**
	 * Inflates the root only on the first call and defers setup to an idle handler. Because
	 * queueIdle returns false, the handler is removed after one run, so message 11 is sent once
	 * per inflated root. Later calls detach the cached root from its old parent, since a view that
	 * still has a parent cannot be added again.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			gen = inflater.inflate(R.layout.kaifashanghoutaiyezhuweituobuju, container, false);

			MessageQueue.IdleHandler s = new MessageQueue.IdleHandler() {

				public boolean queueIdle() {
					chuli.sendEmptyMessage(11);
					return false;
				}
			};
			Looper.myQueue().addIdleHandler(s);

		}
		ViewGroup parent = (ViewGroup) gen.getParent();

		if (parent != null) {
			parent.removeView(gen);
		}

		return gen;
	}

	/**
	 * Converts dp to pixels with the display density and truncates; 10 dp at density 1.5 gives 15.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Returns false when the text is not JSON or has no data array; an empty array shows the empty
	 * message and still returns true. Each entry is read with opt calls, so missing keys become 0
	 * or an empty string. Records are appended to the given list without clearing it. The first
	 * successful parse creates the adapter and binds it to the list; later parses only refresh the
	 * list and scroll it to the top.
	 */
	public boolean wodedingzhijsonjiexi(String strDecode, ArrayList<Wodedingzhishuju> shuzu) {
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONArray sousuoquyushuzu = jsObject.optJSONArray("data");
			if (sousuoquyushuzu == null) {
				return false;
			} else {
				if (sousuoquyushuzu != null && sousuoquyushuzu.length() != 0) {
					if (jiazaibuju != null)
						jiazaibuju.yincangjiazai();
					for (int p = 0; p < sousuoquyushuzu.length(); p++) {
						Wodedingzhishuju sj = new Wodedingzhishuju();
						int house_id = sousuoquyushuzu.optJSONObject(p).optInt("apply_id");
						sj.apply_id = house_id;
						int house_type = sousuoquyushuzu.optJSONObject(p).optInt("apply_type");
						sj.apply_type = house_type;
						String house_rent_type = sousuoquyushuzu.optJSONObject(p).optString("apply_tel");
						sj.apply_tel = house_rent_type;
						String house_model = sousuoquyushuzu.optJSONObject(p).optString("apply_user");
						sj.apply_user = house_model;
						String house_title = sousuoquyushuzu.optJSONObject(p).optString("apply_area");
						sj.apply_area = house_title;
						long house_create_time = sousuoquyushuzu.optJSONObject(p).optLong("apply_time");
						sj.apply_time = house_create_time;
						String house_price = sousuoquyushuzu.optJSONObject(p).optString("apply_room");
						sj.apply_room = house_price;
						
						String adname = sousuoquyushuzu.optJSONObject(p).optString("apply_price");
						sj.apply_price = adname;
						String circle = sousuoquyushuzu.optJSONObject(p).optString("city");
						sj.city = circle;
						shuzu.add(sj);
					}
				} else {
					if (jiazaibuju != null)
						jiazaibuju.shuliangweiling("还没有定制数据");
				}

				if (ditushipeiqizufang == null) {
					ditushipeiqizufang = new Wodedingzhishipeiqi(huodong, this, R.id.fragment_content4, shuzu);
					wodefangliebiao.setAdapter(ditushipeiqizufang);
				} else {
					ditushipeiqizufang.shezhishuzu(shuzu);
					wodefangliebiao.setSelection(0);
				}

				return true;
			}

		} catch (JSONException e) {
			System.out.println("JSONException:" + strDecode);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Click handler bound to row position p; on confirmation it removes that row locally and sends
	 * no request.
	 */
	class Anniujiantingqi implements View.OnClickListener {

		public Anniujiantingqi(int p) {
			this.p = p;
		}

		int p;

		public void onClick(View v) {
			Wodedingzhishuju sj = shuzu.get(p);

			Spanned asd = Html.fromHtml("删除<font color=#209526>"+sj.apply_room+"</font>zhe'ti吗?");
			huodong.xianshiwenti(asd, new Zhuhuodong.Duihuakuangjiantingqi() {
				@Override
				public void huidiao(int id, String wenben) {
					shuzu.remove(p);
					ditushipeiqizufang.notifyDataSetChanged();
				}
			});

		}

	}

	/**
	 * Forces a fresh list download through chuli. Without an id it shows the login prompt instead,
	 * which needs the jiazaibuju created by message 11.
	 */
	public void gengxin() {
		if (id != null) {
			wangzhi = "http://api.host.example/index.php/companySet/yzwt.html?cid=" + id;
			Gongju1.xiazai(wangzhi, chuli);
		} else {
			jiazaibuju.xianshi();
			jiazaibuju.qingxiandenglu();
		}
	}

	/**
	 * Shared by the back button and the publish button; it branches on the clicked view's id.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.wodedingzhifanhuianniu:
				huodong.onBackPressed();

				break;
			case R.id.fabu:
				huodong.qiehuan(Kaifashanghoutaiyezhuweituopianduan.this, Bangninzhaofangpianduan.class, R.id.fragment_content4, null);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Adapter over the list it was built with; getCount and getView read that list directly, so
	 * callers' add, remove and clear calls show up after notifyDataSetChanged.
	 */
	class Wodedingzhishipeiqi extends BaseAdapter {
		Fragment pianduan;
		int weizhi;
		Zhuhuodong zhuhuodong;
		ArrayList<Wodedingzhishuju> sousuoquyushuzu;

		public Wodedingzhishipeiqi(Zhuhuodong paramDitushi, Fragment paramDitushipianduan, int paramInt,
				ArrayList<Wodedingzhishuju> shuzu) {
			this.pianduan = paramDitushipianduan;
			this.weizhi = paramInt;
			this.zhuhuodong = paramDitushi;
			this.sousuoquyushuzu = shuzu;
		}

		/**
		 * Only notifies the view; every caller in this class passes the same list the adapter
		 * already reads.
		 */
		public void shezhishuzu(ArrayList<Wodedingzhishuju> shuzu) {

			notifyDataSetChanged();
		}

		public int getCount() {

			return sousuoquyushuzu.size();
		}

		public Object getItem(int paramInt) {

			return null;
		}

		public long getItemId(int paramInt) {

			return 0L;
		}

		public View getView(final int p, View pingmudaixiaotong, ViewGroup paramViewGroup) {
			View v;
			Shituchongyong holder;
			// A new row stores its holder as a tag keyed by R.layout.sousuoxiangmu, and a recycled
			// row fetches the holder back with the same key.
			if (pingmudaixiaotong == null) {
				v = LayoutInflater.from(this.zhuhuodong).inflate(R.layout.kaifashanghoutaiyezhuweituoxiangmu,
						paramViewGroup, false);
				holder = new Shituchongyong(v, p);

				holder.wodedingzhibiaoti = (TextView) v.findViewById(R.id.wodedingzhibiaoti);
				holder.wodedingzhineirong = (TextView) v.findViewById(R.id.wodedingzhineirong);
				holder.wodedingzhileixing = (TextView) v.findViewById(R.id.wodedingzhileixing);
				holder.wodedingzhishijian = (TextView) v.findViewById(R.id.wodedingzhishijian);
				holder.wodedingzhilianxiren = (TextView) v.findViewById(R.id.wodedingzhilianxiren);
				holder.wodedingzhidianhua = (View) v.findViewById(R.id.wodedingzhidianhua);

			} else {
				v = pingmudaixiaotong;
				holder = (Shituchongyong) v.getTag(R.layout.sousuoxiangmu);
			}

			final Wodedingzhishuju sj = this.sousuoquyushuzu.get(p);
			int apply_id = sj.apply_id;
			int house_type = sj.apply_type;
			// Row numbers are one-based: position 0 shows 1.
			holder.wodedingzhileixing.setText((p + 1) + "");
			String leixing = "";
			// apply_type values 1, 2 and 3 map to labels; any other value leaves the label empty.
			switch (house_type) {
			case 1:
				leixing = "新房";
				break;
			case 2:
				leixing = "二手房";
				break;
			case 3:
				leixing = "租房";
				break;
			}
			holder.wodedingzhineirong.setText("委托类型:" + leixing + ";" + sj.apply_area + "㎡;" + sj.apply_price + "元;" );
			long house_create_time = sousuoquyushuzu.get(p).apply_time;
			// apply_time is multiplied by 1000 before formatting, so 60 becomes 60000.
			holder.wodedingzhishijian.setText(App.zhuanhuanriqigeshi(house_create_time * 1000));
			// This subclass replaces Anniujiantingqi's delete dialog. Tapping sends the row's
			// apply_id with the company id to biaojiwangzhi, and if message 0 reports code 200 the
			// position stored in dangqiaweizhi is removed.
			holder.wodedingzhidianhua.setOnClickListener(new Anniujiantingqi(p) {
				public void onClick(View v) {
					dangqiaweizhi = this.p;
					String dianhua = sousuoquyushuzu.get(p).apply_id + "";
					biaojiwangzhi = "http://api.host.example/index.php/companySet/yzwt.html";
					huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
					String canshu = new StringBuffer().append("id=").append(dianhua).append("&cid=").append(id).toString();
					Gongju1.xiazai(biaojiwangzhi, canshu, chuli);
				}
			});
			StringBuffer hehe=new StringBuffer();
			hehe.append("客户姓名:");
			String co =hehe.append(sj.apply_user).append(" - ").append(sj.apply_tel).toString();

			holder.wodedingzhibiaoti.setText(co);
			holder.wodedingzhilianxiren.setText("所在区域:" +sj.city+";;"+"小区名称:"+sj.apply_room+";");

			return v;
		}

		/**
		 * Holds a row's views and tags itself onto that row so getView can find it again.
		 */
		class Shituchongyong {
			TextView wodedingzhibiaoti;
			public TextView wodedingzhileixing;
			public TextView wodedingzhishijian;
			public TextView wodedingzhilianxiren;
			public View wodedingzhidianhua;
			TextView wodedingzhineirong;
			int p;

			public Shituchongyong(View v, int p) {
				this.p = p;
				v.setTag(R.layout.sousuoxiangmu, this);
			}

		}

	}

	/**
	 * One record per entry of the data array, filled by wodedingzhijsonjiexi and shown by getView.
	 */
	public class Wodedingzhishuju {
		public String apply_tel;
		public String apply_user;
		public int apply_id;
		public int apply_type;
		public String apply_area;
		public String apply_room;
		public String apply_price;
		public String city;
		public long apply_time;
	}
}
