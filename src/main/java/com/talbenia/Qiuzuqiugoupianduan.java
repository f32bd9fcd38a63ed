/*
 * Shows the logged-in user's list of custom requests in a swipe-menu list and lets the user edit
 * or delete each entry. Loading and network results are handled by the handler `chuli`.
 * `onCreateView` inflates the root once and queues an idle callback that posts message 11. Message
 * 11 wires the views and loads the list, first from the cache and otherwise from the network.
 * Message 0 carries `Gongju1.Jieguo` results, which are routed by URL. A match with `wangzhi` is a
 * list load and is parsed into `shuzu`. A match with `tijiaowangzhi` is a delete request and
 * removes the entry at `dangqiandianjiweizhi`.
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

public class Qiuzuqiugoupianduan extends Fragment implements Bangninzhaofangmaixinfangxiugaipianduan.Wodedingzhijiekou {

	/**
	 * Host activity, cast from `getActivity()`; used for navigation, dialogs and the cache.
	 */
	Zhuhuodong huodong;
	/**
	 * Root view, inflated once and returned again on each later `onCreateView` call.
	 */
	View gen;
	/**
	 * Adapter, created on the first successful parse and then reused.
	 */
	Wodedingzhishipeiqi ditushipeiqizufang;
	private Jiazaibuju jiazaibuju;
	/**
	 * Backing list; the adapter holds this same reference, so a clear or add here shows up after
	 * `notifyDataSetChanged`.
	 */
	ArrayList<Wodedingzhishuju> shuzu = new ArrayList<Wodedingzhishuju>();
	/**
	 * List URL; a result whose `wangzhi` equals it is treated as a list load.
	 */
	private String wangzhi;
	private boolean meijiazai;
	/**
	 * Delete URL; it stays null until a delete is confirmed, so no earlier result can match it.
	 */
	private String tijiaowangzhi;

	private SwipeMenuListView wodefangliebiao;
	/**
	 * Position of the last swipe-menu click; read by `dedaocanshu` and by the delete callbacks.
	 */
	protected int dangqiandianjiweizhi;
	/**
	 * Taken from the `pianduan` argument; the value 2 changes how the publish button navigates.
	 */
	private int pianduan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once. Later calls detach it from its old parent at 66–68, because
		// a view can have only one parent.
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();

			gen = inflater.inflate(R.layout.qiuzuqiugoubuju, container, false);
			// 检查是否存储列表数据如果不着就访问网络，如果有则解析数据
			MessageQueue.IdleHandler s = new MessageQueue.IdleHandler() {
				@Override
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
	 * Converts dp to pixels with the display density; for example, 10dp at density 2.0 gives 20.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.wodedingzhifanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.fabu:
				// When `pianduan` is 2, `qiehuan` gets no fragment and container 0; otherwise it
				// gets this fragment and `fragment_content4`.
				if (pianduan == 2) {
					huodong.qiehuan(null,
							Bangninzhaofangpianduan.class, 0, null);
				} else {
					huodong.qiehuan(Qiuzuqiugoupianduan.this,
							Bangninzhaofangpianduan.class, R.id.fragment_content4, null);
				}
				break;
			
			}

		}

	};

	/**
	 * Created during fragment construction, so it uses that thread's looper. Message 0 is a
	 * download result and message 11 is the deferred setup.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean cg;
			// The label lets success paths jump past the failure handling at 157.
			xiaoxi: switch (msg.what) {
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) {
				case 0:
					// A null decode skips both branches and falls through to the failure handling.
					String jieguo = DES3.decode(result.jieguo);
					if (jieguo != null) {
						if (result.wangzhi.equals(wangzhi)) {
							// The list is cleared and the adapter notified before parsing, so a
							// fresh response replaces cached entries instead of being appended to
							// them.
							shuzu.clear();
							if (ditushipeiqizufang != null) {
								ditushipeiqizufang.notifyDataSetChanged();
							}
							cg = wodedingzhijsonjiexi(jieguo, shuzu);
							if (cg) {
								// Only after a successful parse is the raw, still-encoded text
								// saved under the URL; message 11 reads it back with
								// `dedaogetjsoncongcipan`.
								Gongju1.baocungetjson(result.wangzhi,
										result.jieguo, huodong);
								break xiaoxi;
							}
						} else  if(result.wangzhi.equals(tijiaowangzhi)){
							try {
								JSONObject jsObject = new JSONObject(jieguo);
								// Code 200 shows the server's text in a dialog, and its callback
								// removes the clicked entry. Any other code, or a JSON error,
								// falls through to the submit-failed dialog at 165.
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								jsObject.optString("data");
								switch (code) {
								case 200:
									 huodong.yincangtijiao(Html.fromHtml(text),
											 new Zhuhuodong.Duihuakuangjiantingqi() {
												 @Override
												 public void huidiao(int id, String string) {
													 shuzu.remove(dangqiandianjiweizhi);
													 ditushipeiqizufang.notifyDataSetChanged();
												 }
											 });

									break xiaoxi;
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
				// Reached when `daima` is nonzero, decoding fails, the list parse fails or the
				// delete is rejected. A list load shows the offline or load-failed state depending
				// on `NetReceiver.yilianwang()`.
				if (result.wangzhi.equals(wangzhi)) {
				if (!NetReceiver.yilianwang()) {
					if(jiazaibuju!=null){
					jiazaibuju.weilianwang();}
				} else {  if(jiazaibuju!=null){
					jiazaibuju.jiazaishibai();} 
				}
				}else if(result.wangzhi.equals(tijiaowangzhi)){
					 huodong.yincangtijiao(Html.fromHtml("提交失败"),
							 new Zhuhuodong.Duihuakuangjiantingqi() {
								 @Override
								 public void huidiao(int id, String string) {
									
								 }
							 });
				}
				break;
			// One-time setup. It runs after the idle callback and must finish before any parse,
			// because the parse uses `wodefangliebiao`.
			case 11:
				Bundle b = getArguments();
				if (b != null) {
					pianduan = b.getInt("pianduan");

				}
				gen.findViewById(R.id.wodedingzhifanhuianniu)
						.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.fabu).setOnClickListener(anniujiantingqi);
				wodefangliebiao = (SwipeMenuListView) gen
						.findViewById(R.id.wodedingzhiliebiao);
				// Menu item order sets the index passed to `onMenuItemClick`: 0 is edit and 1 is
				// delete.
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					@Override
					public void create(SwipeMenu menu) {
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
								// The position is saved first, because both the edit path (through
								// `dedaocanshu`) and the delete callback read it later.
								dangqiandianjiweizhi = position;
								switch (index) {
								case 0:// 点击修改了
									// This fragment is passed as the `Wodedingzhijiekou`
									// implementation, whose `dedaocanshu` returns the clicked
									// entry.
									huodong.qiehuan(Qiuzuqiugoupianduan.this, Bangninzhaofangmaixinfangxiugaipianduan.class, R.id.fragment_content4, null);
									break;
								case 1:// 点击删除按钮了
									 huodong.xianshiwenti(Html.fromHtml("确定要删除吗?"),
											 new Zhuhuodong.Duihuakuangjiantingqi() {
												 @Override
												 public void huidiao(int id, String wenben) {	
													 huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
													 
														// The URL is set before the request so that message
														// 0 can recognise the response.
														tijiaowangzhi="http://api.house.example/index.php/broker/subscribeExit.html";					
														// Sends the user id and the `house_id` of the entry
														// at the saved position.
														String canshu="uid="+Gongju1.user_id+"&id="+shuzu.get(dangqiandianjiweizhi).house_id;	
														Gongju1.xiazai(tijiaowangzhi, canshu, chuli);
												 }
											 }, false);
									break;
								}
							}
						});
				// 使用swipe的listener
				wodefangliebiao
						.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

							@Override
							public void onSwipeStart(int position) {
								// swipe start

							}

							@Override
							public void onSwipeEnd(int position) {
								// swipe end
							}
						});
				ViewGroup zhubuju1 = (ViewGroup) gen.findViewById(R.id.zhubuju1);
				// The loading layout is created here, so `jiazaibuju` is null before message 11;
				// hence the null checks in the parse and failure paths.
				jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(
						R.layout.jiazaibujuv1, zhubuju1, false);
				zhubuju1.addView(jiazaibuju);
				// Without a logged-in user, nothing is loaded and a login prompt is shown.
				if (Gongju1.user_id != null) {
					wangzhi = "http://api.house.example/index.php/broker/myCustom.html?uid="
							+ Gongju1.user_id;
					String aa2 = Gongju1.dedaogetjsoncongcipan(wangzhi,huodong);
					if (aa2 != null) {
						// If the cached text parses, the list shows immediately and the refresh
						// request is given the activity rather than `chuli`. A missing or
						// unparseable cache is fetched through `chuli` instead.
						boolean asd2 = wodedingzhijsonjiexi(aa2, shuzu);
						if (!asd2) {
							Gongju1.xiazai(wangzhi, chuli);
						}else{
							Gongju1.xiazai(wangzhi, huodong);
						}
					} else  {
						Gongju1.xiazai(wangzhi, chuli);
					}
				} else {
					jiazaibuju.qingxiandenglu();
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Confirms deletion of the entry at `p`, naming its `circle`, and removes it locally only,
	 * without any request.
	 */
	class Anniujiantingqi implements View.OnClickListener {
		int p;

		public Anniujiantingqi(int p) {
			this.p = p;
		}

		@Override
		public void onClick(View v) {
			Wodedingzhishuju sj = shuzu.get(p);
			Spanned asd22 = Html.fromHtml("删除<font color=#209526>"
					+ sj.circle + "</font>zhe'ti吗?");
			 huodong.xianshiwenti(asd22,
					 new Zhuhuodong.Duihuakuangjiantingqi() {
						 @Override
						 public void huidiao(int id, String wenben) {
							 shuzu.remove(p);
							 ditushipeiqizufang.notifyDataSetChanged();
						 }
					 });

		}

	}

	/**
	 * Adapter over the shared list. `getItem` returns null and `getItemId` returns 0; rows are
	 * read by position only.
	 */
	class Wodedingzhishipeiqi extends BaseAdapter {
		ArrayList<Wodedingzhishuju> sousuoquyushuzu;
		Zhuhuodong zhuhuodong;
		Fragment pianduan;
		int weizhi;

		public Wodedingzhishipeiqi(Zhuhuodong huodong,
				Fragment wodedingzhipianduan, int fragmentContent4,
				ArrayList<Wodedingzhishuju> shuzu) {
			pianduan = wodedingzhipianduan;
			weizhi = fragmentContent4;
			zhuhuodong = huodong;
			sousuoquyushuzu = shuzu;
		}

		/**
		 * Ignores its argument and only notifies, which works because the adapter already holds
		 * the same list.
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
		 * View holder; `p` records the position at creation and is not updated when the row is
		 * reused.
		 */
		class Shituchongyong {
			TextView wodedingzhibiaoti;
			TextView wodedingzhineirong;
			public TextView wodedingzhileixing;
			public TextView wodedingzhishijian;
			public TextView wodedingzhilianxiren;
			public View wodedingzhidianhua;
			int p;

			public Shituchongyong(View convertView, int p) {
				this.p = p;
				// The holder is stored under a keyed tag, which needs a resource id as the key;
				// 362 reads it back with the same key.
				convertView.setTag(R.layout.sousuoxiangmu, this);
			}
		}

		@Override
		public View getView(int p, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(zhuhuodong);
			Shituchongyong holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.qiuzuqiugouxiangmu,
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
				holder.wodedingzhidianhua = (View) convertView
						.findViewById((R.id.wodedingzhidianhua));
			} else {
				holder = (Shituchongyong) convertView
						.getTag(R.layout.sousuoxiangmu);
			}

			sousuoquyushuzu.get(p).getHouse_id();
			int house_type = sousuoquyushuzu.get(p).getHouse_type();
			// Maps `house_type` to a label: 1 is a new house, 2 is second-hand, 3 is a rental, and
			// any other value gives an empty label.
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
			// Creation time is in seconds; multiplying by 1000 gives milliseconds, for example
			// 1500000000 becomes 1500000000000.
			holder.wodedingzhishijian.setText(App
					.zhuanhuanriqigeshi(house_create_time * 1000));
			sousuoquyushuzu.get(p).getHouse_rent_type();

			// 点击电话按钮拨打联系人电话
			holder.wodedingzhidianhua.setOnClickListener(new Anniujiantingqi(p) {
				@Override
				public void onClick(View v) {
					String dianhua = sousuoquyushuzu.get(p).house_tel;
					Intent intent = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + dianhua));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});

			String house_model = sousuoquyushuzu.get(p).house_model;
			StringBuffer hehe = new StringBuffer();
			hehe.append("意向:");
			// The literal text "null" is skipped. For example, country "A", circle "null" and
			// model "B" give "意向:A,B".
			if (!"null".equals(country)) {
				hehe.append("" + country);
			}
			if (!"null".equals(circle)) {
				hehe.append(circle);
			}
			hehe.append(",");
			hehe.append(house_model);
			String biaoti = hehe.toString();
			holder.wodedingzhibiaoti.setText(biaoti);
			holder.wodedingzhineirong.setText("说明:" + house_content);
			holder.wodedingzhilianxiren.setText("联系人:"
					+ sousuoquyushuzu.get(p).house_linkman);

			return convertView;
		}
	}

	/**
	 * Returns the entry at the last clicked menu position.
	 */
	@Override
	public Wodedingzhishuju dedaocanshu() {
		return shuzu.get(dangqiandianjiweizhi);
	}

	/**
	 * Parses `data` into `shuzu` by appending without clearing, so callers must clear first. It
	 * returns false when `data` is missing, is not an array or the JSON is invalid. An empty array
	 * shows the empty message.
	 */
	public boolean wodedingzhijsonjiexi(String strDecode,
			ArrayList<Wodedingzhishuju> shuzu) {

		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONArray sousuoquyushuzu = jsObject.optJSONArray("data");

			if (sousuoquyushuzu == null) {
				return false;
			} else {
				if (sousuoquyushuzu == null || sousuoquyushuzu.length() == 0) {
					if(jiazaibuju!=null){
					jiazaibuju.shuliangweiling("还没有定制数据");}
				} else {
					if(jiazaibuju!=null){
					jiazaibuju.yincangjiazai();}
				}
				for (int p = 0; p < sousuoquyushuzu.length(); p++) {
					Wodedingzhishuju sj = new Wodedingzhishuju();
					int house_id = sousuoquyushuzu.optJSONObject(p).optInt(
							"house_id");
					sj.setHouse_id(house_id);
					int house_type = sousuoquyushuzu.optJSONObject(p).optInt(
							"house_type");
					sj.setHouse_type(house_type);
					String house_rent_type = sousuoquyushuzu.optJSONObject(p)
							.optString("house_rent_type");
					sj.setHouse_rent_type(house_rent_type);
					String house_model = sousuoquyushuzu.optJSONObject(p)
							.optString("house_model");
					sj.setHouse_model(house_model);
					String house_content = sousuoquyushuzu.optJSONObject(p)
							.optString("house_content");
					sj.setHouse_content(house_content);
					long house_create_time = sousuoquyushuzu.optJSONObject(p)
							.optLong("house_create_time");
					sj.setHouse_create_time(house_create_time);
					String house_price = sousuoquyushuzu.optJSONObject(p)
							.optString("house_price");
					sj.house_price = house_price;
					String country = sousuoquyushuzu.optJSONObject(p)
							.optString("country");
					sj.country = country;
					String circle = sousuoquyushuzu.optJSONObject(p).optString(
							"circle");
					sj.circle = circle;
					String house_tel = sousuoquyushuzu.optJSONObject(p)
							.optString("house_tel");
					sj.house_tel = house_tel;
					String house_linkman = sousuoquyushuzu.optJSONObject(p)
							.optString("house_linkman");
					sj.house_linkman = house_linkman;
					shuzu.add(sj);
				}
			}
			// The first success creates the adapter and attaches it; later successes notify it and
			// scroll back to the top.
			if (ditushipeiqizufang == null) {
				ditushipeiqizufang = new Wodedingzhishipeiqi(huodong,
						Qiuzuqiugoupianduan.this, R.id.fragment_content4, shuzu);
				wodefangliebiao.setAdapter(ditushipeiqizufang);
			} else {
				ditushipeiqizufang.shezhishuzu(shuzu);
				wodefangliebiao.setSelection(0);
			}
			return true;
		} catch (JSONException e) {
			System.out.println("JSONException:" + strDecode);
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Refetches the list from the network; with no user logged in it shows the login prompt, which
	 * needs message 11 to have run.
	 */
	public void gengxin() {
		if (Gongju1.user_id != null) {
			wangzhi = "http://api.house.example/index.php/broker/myCustom.html?uid="
					+ Gongju1.user_id;
			Gongju1.xiazai(wangzhi, chuli);
		} else {
			jiazaibuju.xianshi();
			jiazaibuju.qingxiandenglu();
		}
	}

}
