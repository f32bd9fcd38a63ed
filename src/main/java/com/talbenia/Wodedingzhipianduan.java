/*
 * Shows the signed-in user's custom housing requests in a swipe list, where each row offers edit
 * and delete. onCreateView inflates the layout once and, after the main thread goes idle, posts
 * message 11 to the chuli handler, which wires the views and loads the list from the disk cache or
 * the network. Download results come back to the same handler as message 0, where the list URL and
 * the delete URL are told apart by comparing result.wangzhi. wodedingzhijsonjiexi fills shuzu,
 * which the inner adapter reads directly, and dangqiandianjiweizhi records the row last acted on
 * for delete and for dedaocanshu.
 */
package com.talbenia;

import android.content.Intent;
import android.net.Uri;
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

public class Wodedingzhipianduan extends Fragment implements Bangninzhaofangmaixinfangxiugaipianduan.Wodedingzhijiekou {
	/**
	 * Read from the "pianduan" argument: 2 makes the publish button switch with no parent
	 * fragment, and 0 makes a confirmed delete also call huodong.wodedingzhi().
	 */
	private int pianduan;
	/**
	 * Root view inflated on the first onCreateView and kept, so later calls return the same view
	 * with its list already loaded.
	 */
	View gen;
	private SwipeMenuListView wodefangliebiao;
	Wodedingzhishipeiqi ditushipeiqizufang;

	/**
	 * Row index from the last swipe-menu click, read by the delete request, by the removal after
	 * success and by dedaocanshu.
	 */
	protected int dangqiandianjiweizhi;
	/**
	 * List URL for the current user, compared with result.wangzhi to recognise list downloads.
	 */
	private String wangzhi;
	/**
	 * Delete URL, compared with result.wangzhi to recognise delete responses.
	 */
	private String tijiaowangzhi;
	/**
	 * List model; the adapter holds this same list, so changes appear after notifyDataSetChanged.
	 */
	ArrayList<Wodedingzhishuju> shuzu = new ArrayList<Wodedingzhishuju>();
	Zhuhuodong huodong;
	private boolean meijiazai;
	private Jiazaibuju jiazaibuju;
	/**
	 * Static, so it is shared by every instance; set true after a delete so the next message 11
	 * downloads fresh data instead of reading the cache.
	 */
	protected static boolean xuyaogengxin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only on the first call; later calls reuse gen and its handlers.
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			gen = inflater.inflate(R.layout.wodedingzhibuju, container, false);
			// 主线程空闲后再初始化列表
			MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					Handler ndl = chuli;
					ndl.sendEmptyMessage(11);
					// Returning false removes the idle handler after one run, so message 11 is
					// sent once per inflation.
					return false;
				}
			};
			Looper.myQueue().addIdleHandler(idleHandler);
		}

		// The kept view may still be attached to the previous container, and adding a view that
		// already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * Converts dp to pixels with the screen density, e.g. 8 dp at density 2.0 gives 16 px, and the
	 * cast truncates any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public Wodedingzhishuju dedaocanshu() {

		// Relies on dangqiandianjiweizhi being set by the swipe click before the edit fragment
		// opens; ArrayList.get throws if the list has since shrunk below that index.
		return shuzu.get(dangqiandianjiweizhi);
	}

	/**
	 * Built with the Looper of the thread that creates the fragment; what 11 runs the deferred
	 * setup and what 0 carries a Gongju1.Jieguo download result in msg.obj.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 11:

				Bundle args = getArguments();
				// Without arguments pianduan stays 0.
				if (args != null) {
					// 获取偏段
					pianduan = args.getInt("pianduan");

				}

				gen.findViewById(R.id.wodedingzhifanhuianniu)
						.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.fabu).setOnClickListener(anniujiantingqi);
				wodefangliebiao = (SwipeMenuListView) gen
						.findViewById(R.id.wodedingzhiliebiao);

				// Index 0 is the edit item and index 1 the delete item, in the order the click
				// switch below expects.
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					@Override
					public void create(SwipeMenu menu) {
						// menu指是整个这一项 包括了2部分
						menu.addMenuItem(R.layout.huadongcaidanxiangmu_xiugai);
						menu.addMenuItem(R.layout.huadongcaidanxiangmu_shanchu);
					}
				};
				wodefangliebiao.setMenuCreator(creator);
				wodefangliebiao
						.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
							@Override
							public void onMenuItemClick(int position,
									SwipeMenu menu, int index) {
								System.out.println("index" + index);
								// Stored before branching so both the edit fragment and the delete
								// callback see the same row.
								dangqiandianjiweizhi = position;
								switch (index) {

								case 0:
									huodong.qiehuan(
											Wodedingzhipianduan.this,
											Bangninzhaofangmaixinfangxiugaipianduan.class,
											R.id.fragment_content4, null);
									break;
								case 1:// 删除
									// Delete asks for confirmation first, then posts to
									// tijiaowangzhi, and the response returns as message 0.
									final Spanned asd = Html
											.fromHtml("确定要删除吗?");
									huodong.xianshiwenti(asd,
											new Zhuhuodong.Duihuakuangjiantingqi() {

												@Override
												public void huidiao(int id,
														String wenben) {
													final Spanned asd2 = Html
															.fromHtml("正在为您提交...");
													huodong.tijiaozhong(asd2);
													tijiaowangzhi = "http://api.housing.example/index.php/user/delColHouse.html";
													// For example, user_id "7" and house_id 42 give the
													// body "uid=7&hid=42".
													String canshu = new StringBuffer()
															.append("uid=")
															.append(Gongju1.user_id)
															.append("&hid=")
															.append(shuzu
																	.get(dangqiandianjiweizhi).house_id)
															.toString();
													Gongju1.xiazai(
															tijiaowangzhi,
															canshu, chuli);

												}
											}, false);

									break;
								default:
									break;
								}

							}
						});
				// set SwipeListener
				wodefangliebiao
						.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

							@Override
							public void onSwipeStart(int position) {

							}

							@Override
							public void onSwipeEnd(int position) {

							}
						});
				ViewGroup zhubuju1 = (ViewGroup) gen
						.findViewById(R.id.zhubuju1);
				// Loading layout laid over the main layout, used to show the loading, empty,
				// no-network, failure and login states.
				jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(
						R.layout.jiazaibujuv1, zhubuju1, false);
				zhubuju1.addView(jiazaibuju);
				// With no user id, nothing is requested here and the list stays empty.
				if (Gongju1.user_id != null) {
					wangzhi = "http://api.housing.example/index.php/user/myCustom.html?uid="
							+ Gongju1.user_id;
					// The cache is used only while no delete has happened since the last download.
					if (xuyaogengxin == false) {

						String aa = Gongju1.dedaogetjsoncongcipan(wangzhi,
								huodong);
						if (aa != null) {
							boolean asd = wodedingzhijsonjiexi(aa, shuzu);
							// Cached text that does not parse is replaced by a download through
							// chuli.
							if (asd == false) {
								// 数据有错误
								Gongju1.xiazai(wangzhi, chuli);
							} else {
								// The cache parsed, so its rows are shown and this download is
								// handed huodong rather than chuli.
								Gongju1.xiazai(wangzhi, huodong);
							}
						} else {
							Gongju1.xiazai(wangzhi, chuli);
						}
					} else {
						// After a delete the cache is skipped so the removed row does not
						// reappear.
						Gongju1.xiazai(wangzhi, chuli);
					}
				}

				break;

			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				// Only daima 0 is decoded; any other code goes straight to the failure handling
				// below.
				switch (result.daima) {
				case 0:
					// Decodes the response text; the undecoded result.jieguo is what gets written
					// to the cache.
					String jieguo = DES3.decode(result.jieguo);
					if (jieguo != null) {
						if (result.wangzhi.equals(wangzhi)) {

							// Cleared first because parsing appends to the list.
							shuzu.clear();
							if (ditushipeiqizufang != null) {
								ditushipeiqizufang.notifyDataSetChanged();
							}
							boolean cg = wodedingzhijsonjiexi(jieguo, shuzu);
							if (cg == true) {
								Gongju1.baocungetjson(result.wangzhi,
										result.jieguo, huodong);
								// Returning here skips the failure handling; a parse failure falls
								// through and shows the load-failure state.
								return false;
							}
						} else if (result.wangzhi.equals(tijiaowangzhi)) {
							try {
								JSONObject jsObject = new JSONObject(jieguo);
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								jsObject.optString("data");
								// Only code 200 counts as success; other codes and JSON errors
								// fall through to the "提交失败" dialog.
								switch (code) {
								case 200:
									final Spanned asd22 = Html.fromHtml(text);
									huodong.yincangtijiao(asd22,
											new Zhuhuodong.Duihuakuangjiantingqi() {

												@Override
												public void huidiao(int id,
														String string) {
													// Runs when the success dialog calls back and
													// removes the row at the index recorded by the swipe
													// click.
													shuzu.remove(dangqiandianjiweizhi);
													if (shuzu.size() == 0) {
														jiazaibuju
																.shuliangweiling("还没有定制数据");
													}
													ditushipeiqizufang
															.notifyDataSetChanged();
													xuyaogengxin = true;
													if (pianduan == 0) {
														huodong.wodedingzhi();
													}
												}
											});

									return false;

								default:
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					;
					break;

				default:
					break;
				}
				// 下载网址失败:
				if (result.wangzhi.equals(wangzhi)) {
					// Chooses the no-network view when NetReceiver reports no connection, and the
					// load-failure view otherwise.
					if (!NetReceiver.yilianwang()) {
						if (jiazaibuju != null) {

							jiazaibuju.weilianwang();
						}
					} else {

						if (jiazaibuju != null) {

							jiazaibuju.jiazaishibai();// 加载失败
						}
					}

				} else if (result.wangzhi.equals(tijiaowangzhi)) {
					// 提交网址错误
					final Spanned asd22 = Html.fromHtml("提交失败");
					huodong.yincangtijiao(asd22, new Zhuhuodong.Duihuakuangjiantingqi() {

						@Override
						public void huidiao(int id, String string) {

						}
					});
				}

				break;
			default:
				break;
			}

			return false;
		}
	});

	/**
	 * Appends one entry per element of the "data" array to the given list and returns true
	 * whenever that array exists, even empty; a missing "data" or invalid JSON returns false and
	 * leaves the list and adapter untouched. For example, {"data":[]} shows the empty message and
	 * returns true.
	 */
	public boolean wodedingzhijsonjiexi(String strDecode,
			ArrayList<Wodedingzhishuju> shuzu) {
		boolean z = false;
		try {

			JSONObject jsObject = new JSONObject(strDecode);

			JSONArray sousuoquyushuzu = jsObject.optJSONArray("data");
			if (sousuoquyushuzu == null) {

			} else {

				if (sousuoquyushuzu == null || sousuoquyushuzu.length() == 0) {
					// 没有定制数据
					if (jiazaibuju != null) {

						jiazaibuju.shuliangweiling("还没有定制数据");
					}
				} else {
					if (jiazaibuju != null) {

						jiazaibuju.yincangjiazai();
					}
					// Keys missing from an element become 0 or an empty string through the opt
					// defaults.
					for (int p = 0; p < sousuoquyushuzu.length(); p++) {
						// 每一种
						Wodedingzhishuju sj = new Wodedingzhishuju();

						int house_id = sousuoquyushuzu.optJSONObject(p)
								.optInt("house_id");
						sj.setHouse_id(house_id);
						int house_type = sousuoquyushuzu.optJSONObject(p)
								.optInt("house_type");
						sj.setHouse_type(house_type);

						String house_rent_type = sousuoquyushuzu
								.optJSONObject(p).optString("house_rent_type");
						sj.setHouse_rent_type(house_rent_type);

						String house_model = sousuoquyushuzu.optJSONObject(p)
								.optString("house_model");
						sj.setHouse_model(house_model);
						String house_content = sousuoquyushuzu
								.optJSONObject(p).optString("house_content");
						sj.setHouse_content(house_content);
						long house_create_time = sousuoquyushuzu
								.optJSONObject(p).optLong("house_create_time");
						sj.setHouse_create_time(house_create_time);
						String house_price = sousuoquyushuzu.optJSONObject(p)
								.optString("house_price");
						sj.house_price = house_price;
						String country = sousuoquyushuzu.optJSONObject(p)
								.optString("country");
						sj.country = country;
						String circle = sousuoquyushuzu.optJSONObject(p)
								.optString("circle");
						sj.circle = circle;

						String house_tel = sousuoquyushuzu.optJSONObject(p)
								.optString("house_tel");
						sj.house_tel = house_tel;
						String house_linkman = sousuoquyushuzu
								.optJSONObject(p).optString("house_linkman");
						sj.house_linkman = house_linkman;

						shuzu.add(sj);
					}

				}
				// The adapter binds to the list passed on the first call; later calls only refresh
				// and scroll to the top, because shezhishuzu ignores its argument.
				if (ditushipeiqizufang == null) {// 仅仅在第一次初始化一次shuzu
					ditushipeiqizufang = new Wodedingzhishipeiqi(huodong,
							Wodedingzhipianduan.this, R.id.fragment_content4,
							shuzu);
					wodefangliebiao.setAdapter(ditushipeiqizufang);
				} else {
					ditushipeiqizufang.shezhishuzu(shuzu);
					wodefangliebiao.setSelection(0);
				}
				z = true;
			}
		} catch (JSONException e) {
			System.out.println("JSONException:" + strDecode);
			e.printStackTrace();
		}
		return z;
	}

	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.wodedingzhifanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.fabu:

				// With pianduan 2 the switch gets no parent fragment and container 0; otherwise it
				// replaces content inside fragment_content4.
				if (pianduan == 2) {
					huodong.qiehuan(null, Bangninzhaofangpianduan.class, 0,
							null);
				} else {
					huodong.qiehuan(Wodedingzhipianduan.this,
							Bangninzhaofangpianduan.class,
							R.id.fragment_content4, null);
				}

				break;
			default:
				break;
			}

		}
	};

	/**
	 * Reloads the list through chuli. With no user it shows the login prompt, which needs
	 * jiazaibuju to have been created by message 11.
	 */
	public void gengxin() {
		if (Gongju1.user_id != null) {
			wangzhi = "http://api.housing.example/index.php/user/myCustom.html?uid="
					+ Gongju1.user_id;
			Gongju1.xiazai(wangzhi, chuli);
		} else {
			jiazaibuju.xianshi();
			jiazaibuju.qingxiandenglu();
		}
	}

	/**
	 * Binds a row position at construction; the default click confirms, then removes that row
	 * locally with no server call. getView subclasses it to dial the row's phone number.
	 */
	class Anniujiantingqi implements View.OnClickListener {
		int p;

		public Anniujiantingqi(int p) {
			this.p = p;
		}

		@Override
		public void onClick(View v) {
			Wodedingzhishuju sj = shuzu.get(p);
			final Spanned asd = Html.fromHtml("删除<font color=#209526>"
					+ sj.circle + "</font>zhe'ti吗?");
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
	 * Reads sousuoquyushuzu directly, so the row count is that list's size at each layout.
	 */
	class Wodedingzhishipeiqi extends BaseAdapter {

		Zhuhuodong zhuhuodong;
		Fragment pianduan;
		int weizhi;
		ArrayList<Wodedingzhishuju> sousuoquyushuzu;

		public Wodedingzhishipeiqi(Zhuhuodong huodong,
				Fragment wodedingzhipianduan1, int fragmentContent4,
				ArrayList<Wodedingzhishuju> shuzu) {
			pianduan = wodedingzhipianduan1;
			weizhi = fragmentContent4;
			zhuhuodong = huodong;
			sousuoquyushuzu = shuzu;
		}

		/**
		 * Stores nothing; it only asks the list view to rebind from the list it already holds.
		 */
		public void shezhishuzu(ArrayList<Wodedingzhishuju> shuzu) {
			notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return sousuoquyushuzu.size();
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
		 * Row holder, stored in the row view's tag under the key R.layout.sousuoxiangmu so
		 * recycled rows skip the findViewById lookups.
		 */
		class Shituchongyong {


			TextView wodedingzhibiaoti;
			TextView wodedingzhineirong;

			public View wodedingzhidianhua;
			public TextView wodedingzhilianxiren;
			public TextView wodedingzhileixing;
			public TextView wodedingzhishijian;
			int p;

			public Shituchongyong(View convertView, int p) {
				this.p = p;
				convertView.setTag(R.layout.sousuoxiangmu, this);
			}
		}

		@Override
		public View getView(int p, View convertView, ViewGroup parent) {
			Shituchongyong holder = null;
			// Only new rows are inflated; recycled rows get their holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(zhuhuodong).inflate(R.layout.qiuzuqiugouxiangmu,
						parent, false);
				holder = new Shituchongyong(convertView, p);
				holder.wodedingzhibiaoti = (TextView) convertView
						.findViewById(R.id.wodedingzhibiaoti);
				holder.wodedingzhineirong = (TextView) convertView
						.findViewById(R.id.wodedingzhineirong);
				holder.wodedingzhileixing = (TextView) convertView
						.findViewById(R.id.wodedingzhileixing);
				holder.wodedingzhishijian = (TextView) convertView
						.findViewById(R.id.wodedingzhishijian);
				holder.wodedingzhilianxiren = (TextView) convertView
						.findViewById(R.id.wodedingzhilianxiren);
				holder.wodedingzhidianhua = convertView
						.findViewById(R.id.wodedingzhidianhua);

			} else {
				holder = (Shituchongyong) convertView
						.getTag(R.layout.sousuoxiangmu);
			}

			sousuoquyushuzu.get(p).getHouse_id();
			int house_type = sousuoquyushuzu.get(p).getHouse_type();
			// Only types 1 to 3 set a label; any other value clears the text.
			switch (house_type) {
			case 1:
				holder.wodedingzhileixing.setText("新房");
				break;
			case 2:
				holder.wodedingzhileixing.setText("二手房");
				break;
			case 3:
				holder.wodedingzhileixing.setText("租房");
				break;

			default:
				holder.wodedingzhileixing.setText("");
				break;
			}

			String country = sousuoquyushuzu.get(p).getCountry();
			String circle = sousuoquyushuzu.get(p).getCircle();
			String house_content = sousuoquyushuzu.get(p).getHouse_content();
			long house_create_time = sousuoquyushuzu.get(p)
					.getHouse_create_time();
			// The stored time is multiplied by 1000 before formatting, e.g. 1500 becomes 1500000.
			String shijian = App.zhuanhuanriqigeshi(house_create_time * 1000);

			holder.wodedingzhishijian.setText(shijian);
			sousuoquyushuzu.get(p).getHouse_rent_type();
			// A new listener is set on every bind so a recycled row dials the number of the row it
			// now shows.
			holder.wodedingzhidianhua.setOnClickListener(new Anniujiantingqi(p) {

				@Override
				public void onClick(View v) {
					String dianhua = sousuoquyushuzu.get(this.p).house_tel;
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + dianhua));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			
			

			String house_model = sousuoquyushuzu.get(p).getHouse_model();
			StringBuffer hehe = new StringBuffer();
			hehe.append("意向:");
			
			// Skips the literal text "null"; for example, country "X", circle "null" and model "Y"
			// give "意向:X,Y". house_model is appended without this check.
			if (!"null".equals(country)) {
				hehe.append(country);
			}
			if (!"null".equals(circle)) {
				hehe.append(circle);
			}
			hehe.append(",").append(house_model);
			String fullAddress = hehe.toString();
			holder.wodedingzhibiaoti.setText(fullAddress);

			holder.wodedingzhineirong.setText("说明:" + house_content);
			holder.wodedingzhilianxiren.setText("联系人:"
					+ sousuoquyushuzu.get(p).house_linkman);

			return convertView;
		}

	}

}
