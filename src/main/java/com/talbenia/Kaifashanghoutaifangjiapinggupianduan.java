/*
 * Shows a list of records fetched for the company id passed in the fragment arguments, and lets
 * the user act on single rows. Setup is deferred: onCreateView queues an idle callback that posts
 * message 11, and the handler then wires the views and starts the list download. Every network
 * result comes back as message 0 and is routed by comparing its URL with the list, row-button and
 * delete URLs held in fields. The fragment and its adapter share one ArrayList, so handler
 * callbacks that clear, fill or remove from it only need notifyDataSetChanged to refresh the
 * screen.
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

/**
 * The handler, the swipe-menu listeners and the adapter's row buttons all reach these fields, so a
 * position or URL written in one place is read later in another.
 */
public class Kaifashanghoutaifangjiapinggupianduan extends Fragment {
	View gen;
	Zhuhuodong huodong;
	Wodedingzhishipeiqi ditushipeiqizufang;
	private Jiazaibuju jiazaibuju;
	private SwipeMenuListView wodefangliebiao;
	/**
	 * Row index from the last row-button click, read by the success callback for biaojiwangzhi to
	 * remove that row.
	 */
	protected int dangqiaweizhi;
	private String wangzhi;
	/**
	 * URLs of the last row-button and delete requests; a response is matched to its branch only by
	 * equality with these strings.
	 */
	protected String biaojiwangzhi;
	private String tijiaowangzhi;
	/**
	 * Row index from the last swipe-menu click, used to build the delete request and to remove the
	 * row once it succeeds.
	 */
	protected int dangqiandianjiweizhi;
	protected String id;
	private boolean meijiazai;

	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		public void onClick(View anniu) {
			switch(anniu.getId()){
			case R.id.wodedingzhifanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.fabu:
				huodong.qiehuan(Kaifashanghoutaifangjiapinggupianduan.this, Bangninzhaofangpianduan.class, R.id.fragment_content4, null);

				break;
			}
		}

	};
	/**
	 * The one list backing the adapter: parsing appends to it and callbacks remove from it in
	 * place.
	 */
	ArrayList<Wodedingzhishuju> shuzu = new ArrayList<Kaifashanghoutaifangjiapinggupianduan.Wodedingzhishuju>();
	/**
	 * When true, message 11 downloads the list directly instead of trying the disk copy first.
	 */
	protected boolean gengxin = true;

	/**
	 * Handles message 11 (one-time view setup and first load) and message 0 (a finished request
	 * whose obj is a Gongju1.Jieguo).
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message xinxi) {
			switch (xinxi.what) {
			case 11:
				// Without an "id" argument, id stays null and the setup below shows the login
				// prompt instead of loading.
				Bundle b = getArguments();
				if (b != null) {
					id = b.getString("id");
				}
				gen.findViewById(R.id.wodedingzhifanhuianniu)
						.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.fabu).setOnClickListener(anniujiantingqi);
				wodefangliebiao = (SwipeMenuListView) gen
						.findViewById(R.id.wodedingzhiliebiao);

				SwipeMenuCreator creator = new SwipeMenuCreator() {
					public void create(SwipeMenu menu) {
					}
				};
				wodefangliebiao.setMenuCreator(creator);
				wodefangliebiao
						.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
							public void onMenuItemClick(int pianyizhiliebiao,
									SwipeMenu menu, int peizhi) {
								// Stored before any dialog opens, so the confirm callback and the
								// later result use the same row.
								dangqiandianjiweizhi = pianyizhiliebiao;
								switch (peizhi) {
								case 0:

									huodong.qiehuan(Kaifashanghoutaifangjiapinggupianduan.this,
											Bangninzhaofangmaixinfangxiugaipianduan.class,
											R.id.fragment_content4, null);
									break;
								case 1:

									Spanned asd2 = Html.fromHtml("确定要删除吗?");
									Zhuhuodong.Duihuakuangjiantingqi bbb2 = new Zhuhuodong.Duihuakuangjiantingqi() {
										public void huidiao(int peizhi, String senses) {
											huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
											// Set just before sending, so message 0 can recognise
											// this response by its URL.
											tijiaowangzhi = "http://api.listing.example/index.php/broker/subscribeExit.html";
											// Body is "uid=<user>&id=<apply_id of the chosen
											// row>", for example "uid=5&id=42".
											String canshu = new StringBuffer()
													.append("uid=")
													.append(Gongju1.user_id)
													.append("&id=")
													.append(shuzu
															.get(dangqiandianjiweizhi).apply_id)
													.toString();
											Gongju1.xiazai(tijiaowangzhi,
													canshu,
													chuli);
										}
									};

									huodong.xianshiwenti(asd2, bbb2,false);
									break;
								}
							}
						});
				wodefangliebiao
						.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
							public void onSwipeStart(int pianyizhiliebiao) {
							}

							public void onSwipeEnd(int pianyizhiliebiao) {
							}
						});

				ViewGroup zujian1 = (ViewGroup) gen
						.findViewById(R.id.zhubuju1);
				LayoutInflater zhanqi = LayoutInflater.from(huodong);
				jiazaibuju = (Jiazaibuju) zhanqi.inflate(R.layout.jiazaibujuv1,
						zujian1, false);
				zujian1.addView(jiazaibuju);
				// break leaves the switch here, so no list request is sent while there is no id.
				if (id == null) {
					jiazaibuju.qingxiandenglu();
					break;
				} else {
					// For id "7" this gives ".../fjpg.html?cid=7", the value later compared
					// against each response's URL.
					wangzhi = "http://api.listing.example/index.php/companySet/fjpg.html?"
							+ "cid=" + id;
				}
				if (gengxin) {
					Gongju1.xiazai(wangzhi,  chuli);
				} else {
					// The disk copy is read by URL; if it is missing or fails to parse, a normal
					// download to this handler follows.
					String aa2 = Gongju1.dedaogetjsoncongcipan(wangzhi,
							huodong);
					if (aa2 != null) {
						boolean asd2 = wodedingzhijsonjiexi(
								aa2, shuzu);
						if (!asd2) {
							Gongju1.xiazai(wangzhi,
									 chuli);
						} else {
							Gongju1.xiazai(wangzhi,
									 huodong);
						}
					} else {
						Gongju1.xiazai(wangzhi,
								 chuli);
					}
				}
				break;

			case 0:
				Gongju1.Jieguo jieguo = (Gongju1.Jieguo) xinxi.obj;
				switch (jieguo.daima) {
				case 0:
					// Only result code 0 with a payload that DES3.decode turns into non-null text
					// is looked at; every other case drops to the failure handling below.
					String jm = DES3.decode(jieguo.jieguo);
					if (jm != null) {
						if (jieguo.wangzhi.equals(wangzhi)) {
							// Emptied and redrawn first because wodedingzhijsonjiexi appends
							// rather than replaces.
							shuzu.clear();
							if (ditushipeiqizufang != null) {
								ditushipeiqizufang.notifyDataSetChanged();
							}
							boolean cg = wodedingzhijsonjiexi(jm, shuzu);
							if (cg) {
								// Saves the undecoded response under its URL, the same key the
								// disk read in message 11 uses.
								Gongju1.baocungetjson(jieguo.wangzhi,
										jieguo.jieguo, huodong);
								// handled; skip the failure handling below
								return false;
							}
						} else if (jieguo.wangzhi.equals(biaojiwangzhi)) {
							try {
								JSONObject jsonDuixiang = new JSONObject(jm);
								int fanhuima = jsonDuixiang.optInt("code");
								String shanghuqi = jsonDuixiang
										.optString("text");
								String fanhuishuju = jsonDuixiang.optString("data");
								switch (fanhuima) {
								case 200:
									Spanned asd21 = Html.fromHtml(shanghuqi);
									Zhuhuodong.Duihuakuangjiantingqi bbb2 = new Zhuhuodong.Duihuakuangjiantingqi() {
										public void huidiao(int peizhi, String senses) {

											// Removes the row index saved when its button was
											// clicked, not the current list state.
											shuzu.remove(dangqiaweizhi);
											ditushipeiqizufang
													.notifyDataSetChanged();
										}
									};
									huodong.yincangtijiao(asd21, bbb2);
									return false;
								default:
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (jieguo.wangzhi.equals(tijiaowangzhi)) {
							try {
								JSONObject jsonDuixiang = new JSONObject(jm);
								int fanhuima = jsonDuixiang.optInt("code");
								String shanghuqi = jsonDuixiang
										.optString("text");
								String fanhuishuju = jsonDuixiang.optString("data");
								switch (fanhuima) {
								case 200:
									Spanned asd21 = Html.fromHtml(shanghuqi);
									Zhuhuodong.Duihuakuangjiantingqi bbb2 = new Zhuhuodong.Duihuakuangjiantingqi() {
										public void huidiao(int peizhi, String senses) {  
											shuzu.remove(dangqiandianjiweizhi);
											ditushipeiqizufang
													.notifyDataSetChanged();
										}
									};
									huodong.yincangtijiao(asd21, bbb2);
									return false;
								default:
									break;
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
				// Reached when the code is not 0, decoding or parsing fails, or the reply is not
				// 200; the URL decides which failure is shown.
				if (jieguo.wangzhi.equals(wangzhi)) {
					// With no connection the loading view shows the offline state, otherwise the
					// load-failed state.
					boolean a = NetReceiver.yilianwang();
					if (!a) {
						if (jiazaibuju != null)
							jiazaibuju.weilianwang();
					} else {
						if (jiazaibuju != null)
							jiazaibuju.jiazaishibai();
					}
				} else if (jieguo.wangzhi.equals(tijiaowangzhi)) {
					Spanned asd22 = Html.fromHtml("提交失败");
					Zhuhuodong.Duihuakuangjiantingqi bbb22 = new Zhuhuodong.Duihuakuangjiantingqi() {
						public void huidiao(int peizhi, String senses) {

						}
					};
					huodong.yincangtijiao(asd22, bbb22);
				} else if (jieguo.wangzhi.equals(biaojiwangzhi)) {
					Spanned asd22 = Html.fromHtml("提交失败");
					Zhuhuodong.Duihuakuangjiantingqi bbb22 = new Zhuhuodong.Duihuakuangjiantingqi() {
						public void huidiao(int peizhi, String senses) {

						}
					};
					huodong.yincangtijiao(asd22, bbb22);
				}
				break;

			default:
				break;
			}
			return false;
		}

	});

	/**
	 * Converts dp to pixels with the screen density, truncating; at density 1.5, 10 dp gives 15
	 * px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * The root view is inflated once and kept, so later calls return the same view with its list
	 * and state.
	 */
	public View onCreateView(LayoutInflater ssj, ViewGroup su, Bundle not) {
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			gen = ssj.inflate(R.layout.kaifashanghoutaifangjiapinggubuju, su,
					false);
			// queueIdle returns false, so the callback runs once, after the queue is idle, and
			// posts message 11.
			MessageQueue.IdleHandler s = new MessageQueue.IdleHandler() {

				
				public boolean queueIdle() {

					chuli.sendEmptyMessage(11);
					return false;
				}
			};
			Looper.myQueue().addIdleHandler(s);
		}
		ViewGroup parent = (ViewGroup) gen.getParent();
		// A view can have only one parent, so it is detached from the old container before being
		// returned again.
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * Parses the "data" array of strDecode into records appended to shuzu and attaches or
	 * refreshes the adapter. Returns false on a JSON error or a missing "data", true otherwise,
	 * including for an empty array, which shows the "no data" state. Needs wodefangliebiao, which
	 * message 11 sets before any parse.
	 */
	public boolean wodedingzhijsonjiexi(String strDecode,
			ArrayList<Wodedingzhishuju> shuzu) {
		try {
			JSONObject jsonDuixiang = new JSONObject(strDecode);
			JSONArray sousuoquyushuzu = jsonDuixiang.optJSONArray("data");
			if (sousuoquyushuzu == null) {
				return false;
			}
			if (sousuoquyushuzu != null && sousuoquyushuzu.length() != 0) {
				if (jiazaibuju != null) {
					jiazaibuju.yincangjiazai();
				}

				for (int p = 0; p < sousuoquyushuzu.length(); p++) {
					Wodedingzhishuju sj = new Wodedingzhishuju();

					// JSON keys differ from field names: "apply_name" fills apply_user and
					// "apply_xiaoqu" fills apply_area.
					int house_id = sousuoquyushuzu.optJSONObject(p).optInt(
							"apply_id");
					sj.apply_id = house_id;

					String house_rent_type = sousuoquyushuzu.optJSONObject(p)
							.optString("apply_tel");
					sj.apply_tel = house_rent_type;

					String house_model = sousuoquyushuzu.optJSONObject(p)
							.optString("apply_name");
					sj.apply_user = house_model;

					String apply_area = sousuoquyushuzu.optJSONObject(p)
							.optString("apply_xiaoqu");
					sj.apply_area = apply_area;

					long house_create_time = sousuoquyushuzu.optJSONObject(p)
							.optLong("apply_time");
					sj.apply_time = house_create_time;
					String country = sousuoquyushuzu.optJSONObject(p)
							.optString("apply_square");
					sj.apply_square = country;
					String circle = sousuoquyushuzu.optJSONObject(p)
							.optString("city");
					sj.city = circle;

					shuzu.add(sj);
				}
			} else {
				if (jiazaibuju != null)
					jiazaibuju.shuliangweiling("还没有定制数据");
			}
			// The first successful parse creates the adapter on the shared list; later ones only
			// notify and scroll to the top.
			if (ditushipeiqizufang == null) {
				ditushipeiqizufang = new Wodedingzhishipeiqi(huodong, this,
						R.id.fragment_content4, shuzu);
				wodefangliebiao.setAdapter(ditushipeiqizufang);
			} else {
				ditushipeiqizufang.shezhishuzu(shuzu);
				wodefangliebiao.setSelection(0);

			}
			return true;
		} catch (JSONException e) {
			System.out.println("JSONException:" + strDecode);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Keeps a row position for anonymous subclasses; its own onClick does nothing.
	 */
	class Anniujiantingqi implements View.OnClickListener {
		int p;

		public Anniujiantingqi(int pianyi) {
			this.p = pianyi;
		}

		public void onClick(View anniu) {

		}

	}

	/**
	 * Shows the entries of the list it was given, which is the fragment's shuzu.
	 */
	class Wodedingzhishipeiqi extends BaseAdapter {
		Fragment pianduan;
		int weizhi;
		Zhuhuodong zhuhuodong;
		ArrayList<Wodedingzhishuju> sousuoquyushuzu;

		public Wodedingzhishipeiqi(Zhuhuodong huodong,
				Fragment wodedingzhipianduan, int pianyiliang,
				ArrayList<Wodedingzhishuju> shuzu) {
			pianduan = wodedingzhipianduan;
			weizhi = pianyiliang;
			zhuhuodong = huodong;
			sousuoquyushuzu = shuzu;
		}

		/**
		 * Ignores its argument and only notifies, which is enough because the fragment passes the
		 * same list the constructor stored.
		 */
		public void shezhishuzu(ArrayList<Wodedingzhishuju> shuzu) {
			notifyDataSetChanged();
		}

		public int getCount() {
			return sousuoquyushuzu.size();
		}

		public Object getItem(int keyi) {
			return null;
		}

		public long getItemId(int weizhi) {
			return 0;
		}

		/**
		 * Reuses a row's holder through the tag keyed by R.layout.sousuoxiangmu, which the holder
		 * constructor sets on new rows.
		 */
		public View getView(int pianyi, View xiangxi, ViewGroup su) {
			Shituchongyong bt1 = null;
			if (xiangxi == null) {
				LayoutInflater zhanqi = LayoutInflater.from(zhuhuodong);
				xiangxi = zhanqi.inflate(R.layout.kaifashanghoutaiyezhuweituoxiangmu,
						su, false);
				bt1 = new Shituchongyong(xiangxi, pianyi);
				bt1.wodedingzhibiaoti = (TextView) xiangxi
						.findViewById(R.id.wodedingzhibiaoti);
				bt1.wodedingzhineirong = (TextView) xiangxi
						.findViewById(R.id.wodedingzhineirong);
				bt1.wodedingzhileixing = (TextView) xiangxi
						.findViewById(R.id.wodedingzhileixing);
				bt1.wodedingzhishijian = (TextView) xiangxi
						.findViewById(R.id.wodedingzhishijian);
				bt1.wodedingzhilianxiren = (TextView) xiangxi
						.findViewById(R.id.wodedingzhilianxiren);
				bt1.wodedingzhidianhua = (View) xiangxi
						.findViewById(R.id.wodedingzhidianhua);

			} else {
				bt1 = (Shituchongyong) xiangxi.getTag(R.layout.sousuoxiangmu);
			}
			Wodedingzhishuju sj = sousuoquyushuzu.get(pianyi);
			final int apply_id = sj.apply_id;
			// Rows are numbered from 1, so position 0 shows "1".
			bt1.wodedingzhileixing.setText("" + (pianyi + 1));
			bt1.wodedingzhineirong
					.setText("所在小区:" + sj.apply_area + ";面积:"
							+ sj.apply_square + "㎡;");
			long house_create_time = sousuoquyushuzu.get(pianyi).apply_time;
			// apply_time is in seconds and is turned into milliseconds for the date text;
			// 1700000000 becomes 1700000000000.
			bt1.wodedingzhishijian.setText(App
					.zhuanhuanriqigeshi(house_create_time * 1000));

			// A new listener is attached on every bind, so a recycled row sends the apply_id of
			// its current position.
			bt1.wodedingzhidianhua.setOnClickListener(new Anniujiantingqi(
					pianyi) {
				public void onClick(View anniu) {
					dangqiaweizhi = p;
					final String dianhua = new StringBuilder().append(
							sousuoquyushuzu.get(p).apply_id).toString();
					biaojiwangzhi = "http://api.listing.example/index.php/companySet/fjpg.html";
					huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
					// Body is "id=<apply_id>&cid=<company id>", for example "id=42&cid=7".
					String canshu = new StringBuffer().append("id=").append(dianhua).append("&cid=").append(id).toString();
					Gongju1.xiazai(biaojiwangzhi, canshu,chuli);
				}
			});
			StringBuffer hehe = new StringBuffer();
			hehe.append("客户姓名:");
			String title = hehe.append(sj.apply_user).append(" - ").append(sj.apply_tel).toString();
			bt1.wodedingzhibiaoti.setText(title);
			bt1.wodedingzhilianxiren.setText("所在位置:" + sj.city + ";");
			return xiangxi;
		}

		/**
		 * Holds the row's child views so they are looked up only when a row is inflated.
		 */
		class Shituchongyong {

			public View wodedingzhidianhua;
			public TextView wodedingzhishijian;
			public TextView wodedingzhileixing;
			TextView wodedingzhibiaoti;
			TextView wodedingzhineirong;
			int p;

			public Shituchongyong(View xiangxi, int pianyi) {
				p = pianyi;

				xiangxi.setTag(R.layout.sousuoxiangmu, this);
			}

			public TextView wodedingzhilianxiren;
		}
	}

	/**
	 * One row's data, filled only by wodedingzhijsonjiexi; apply_time holds seconds.
	 */
	public class Wodedingzhishuju {
		public int apply_id;
		public String apply_tel;
		public long apply_time;
		public String apply_square;
		public String city;
		public String apply_area;
		public String apply_user;
	}

	/**
	 * Reloads the list for the current id through the handler; with no id it shows the login
	 * prompt, so it must run after message 11 has created jiazaibuju.
	 */
	public void gengxin() {
		if (id != null) {
			wangzhi = "http://api.listing.example/index.php/companySet/fjpg.html?".concat("cid=").concat(id);
			Gongju1.xiazai(wangzhi, chuli);
		} else {
			jiazaibuju.xianshi();
			jiazaibuju.qingxiandenglu();
		}

	}
}
