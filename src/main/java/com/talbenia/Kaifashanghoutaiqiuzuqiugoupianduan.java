/*
 * Shows a list of records fetched from a server for the company id passed in the fragment
 * arguments, and lets the user mark or delete entries through two further requests that carry
 * parameters. onCreateView inflates the root view once and, when the main looper goes idle, sends
 * message 11 to the handler chuli. That message wires the buttons, the swipe list and a loading
 * layout, then starts the list download. Every download through chuli comes back as message 0, and
 * the handler tells the three requests apart only by comparing the returned URL with wangzhi,
 * biaojiwangzhi and tijiaowangzhi. The list shuzu is shared by reference with the adapter, so
 * changes to it appear after notifyDataSetChanged.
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
import android.text.TextUtils;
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

public class Kaifashanghoutaiqiuzuqiugoupianduan extends Fragment {

	/**
	 * Created lazily by the first successful parse and holds the same list object as shuzu.
	 */
	Wodedingzhishipeiqi ditushipeiqizufang;
	private boolean meijiazai;
	/**
	 * Rows behind the list; cleared and refilled on each list response, and shrunk by the mark and
	 * delete callbacks.
	 */
	ArrayList<Wodedingzhishuju> shuzu = new ArrayList<Wodedingzhishuju>();
	Zhuhuodong huodong;
	View gen;
	private String wangzhi;
	private SwipeMenuListView wodefangliebiao;
	protected String id;
	private Jiazaibuju jiazaibuju;
	protected String biaojiwangzhi;
	private String tijiaowangzhi;
	/**
	 * Row index captured when a row's mark view is clicked; that row is removed after the server
	 * answers code 200.
	 */
	protected int dangqiaweizhi;
	protected boolean gengxin = true;// 为false时先读取磁盘缓存
	/**
	 * Row index from the last swipe-menu click, used both for the delete parameters and for
	 * removing the row after code 200.
	 */
	protected int dangqiandianjiweizhi;
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			// The back-button case has no break but only falls into default, which breaks.
			switch (paramView.getId()) {
			case R.id.fabu:
				huodong.qiehuan(Kaifashanghoutaiqiuzuqiugoupianduan.this,Bangninzhaofangpianduan.class, R.id.fragment_content4, null);

				break;
			case R.id.wodedingzhifanhuianniu:
				huodong.onBackPressed();
			default:
				break;
			}
		}
	};
	/**
	 * Message 0 carries a Gongju1.Jieguo download result, and message 11 triggers the deferred
	 * setup.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message xiaoxi) {
			switch (xiaoxi.what) {
			// 下载结果
			case 0:
				Gongju1.Jieguo fanhui = (Gongju1.Jieguo) xiaoxi.obj;
				// daima 0 means the request went through. Any other code, a null decode, a failed
				// parse or a non-200 code leaves this switch and reaches the failure handling
				// below, while each success path returns early to skip it.
				switch (fanhui.daima) {
				case 0:// 访问网络顺利进行
					String jieguo = DES3.decode(fanhui.jieguo);
					if (jieguo != null) {
						// 列表数据
						if(fanhui.wangzhi.equals(wangzhi)){
							// Clearing before parsing means a failed parse leaves an empty list,
							// and the adapter is told at once so it shows no old rows.
							shuzu.clear();
							if (ditushipeiqizufang != null)
								ditushipeiqizufang.notifyDataSetChanged();
							boolean cg = wodedingzhijsonjiexi(jieguo, shuzu);
							if (cg) {
								// Only a response that parsed is written to the disk cache, keyed
								// by its URL and stored still encoded.
								Gongju1.baocungetjson(fanhui.wangzhi,
										fanhui.jieguo, huodong);
								return false;
							}
							break;
						}
						// 标记
						if(fanhui.wangzhi.equals(biaojiwangzhi)){
							try {
								JSONObject jsObject = new JSONObject(jieguo);
								// optInt gives 0 when "code" is missing, so such a response is
								// handled as a failure.
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								jsObject.optString("data");
							
								switch (code) {
								case 200:
									Spanned asd2 =Html.fromHtml( ""+text+"");
									// The row at dangqiaweizhi is removed only when the dialog's
									// callback fires, not when the response arrives.
									huodong.yincangtijiao(asd2, new Zhuhuodong.Duihuakuangjiantingqi() {
										@Override
										public void huidiao(int id, String wenben) {
											shuzu.remove(dangqiaweizhi);
											ditushipeiqizufang.notifyDataSetChanged();
										}
									});

									return false;

								default:
									break;
								}
								// This break leaves the daima switch, so a non-200 mark answer
								// reaches the failure dialog.
								break;

							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
							
						}
						if(fanhui.wangzhi.equals(tijiaowangzhi)){
							try {
								JSONObject jsObject = new JSONObject(jieguo);
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								jsObject.optString("data");
							
								switch (code) {
								case 200:
									Spanned asd2 =Html.fromHtml( ""+text+"");
									huodong.yincangtijiao(asd2, new Zhuhuodong.Duihuakuangjiantingqi() {
										@Override
										public void huidiao(int id, String wenben) {
											shuzu.remove(dangqiandianjiweizhi);
											ditushipeiqizufang.notifyDataSetChanged();
										}
									});

									return false;

								default:
									break;
								}

								

							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
						}
					}
					break;
				default:
					break;
				}

				// 请求失败的处理
				if (fanhui.wangzhi.equals(wangzhi)) {
					// For the list URL the loading layout shows either the offline state or the
					// load-failed state, depending on NetReceiver.yilianwang().
					if (!NetReceiver.yilianwang()) {
						if (jiazaibuju != null)
							jiazaibuju.weilianwang();
					} else {
						if (jiazaibuju != null)
							jiazaibuju.jiazaishibai();
					}
				} else if (fanhui.wangzhi.equals(tijiaowangzhi)) {
					// Mark and delete failures show the same message, with a callback that does
					// nothing.
					Spanned asd2 =Html.fromHtml( "提交失败");
					huodong.yincangtijiao(asd2, new Zhuhuodong.Duihuakuangjiantingqi() {
						@Override
						public void huidiao(int id, String wenben) {
						}
					});
					
				} else if (fanhui.wangzhi.equals(biaojiwangzhi)) {
					Spanned asd2 =Html.fromHtml( "提交失败");
					huodong.yincangtijiao(asd2, new Zhuhuodong.Duihuakuangjiantingqi() {
						@Override
						public void huidiao(int id, String wenben) {
						}
					});
					
				}
				break;

			case 11: {// 初始化加载
				// Without an "id" argument the list is never requested and the login prompt is
				// shown instead.
				Bundle b = getArguments();
				if (b != null) {
					id = b.getString("id");
				}
				gen.findViewById(R.id.wodedingzhifanhuianniu)
				.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.fabu)
						.setOnClickListener(anniujiantingqi);
				wodefangliebiao = (SwipeMenuListView) gen
						.findViewById(R.id.wodedingzhiliebiao);

				// 侧滑菜单不添加任何菜单项
				SwipeMenuCreator creator = new SwipeMenuCreator() {
					@Override
					public void create(SwipeMenu menu) {
					};
				};
				// 3. 为listview设置creator
				wodefangliebiao.setMenuCreator(creator);
				// 4.设置menu点击动作监听
				wodefangliebiao
						.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
							@Override
							public void onMenuItemClick(int position,
									SwipeMenu menu, int index) {
								// Stored before the switch so the confirmation callback and the
								// later 200 response both use this position.
								dangqiandianjiweizhi = position;
								switch (index) {
								
								case 0://编辑
								// Index 0 opens the edit fragment in fragment_content4 with no
								// arguments.
								huodong.qiehuan(Kaifashanghoutaiqiuzuqiugoupianduan.this,Bangninzhaofangmaixinfangxiugaipianduan.class, R.id.fragment_content4, null);
								break;
								
								case 1://删除
									Spanned asd2 =Html.fromHtml( "确定要删除吗?");
									// Nothing is sent until the user confirms; the callback shows
									// the submitting state, then sends uid and the apply_id of the
									// swiped row.
									huodong.xianshiwenti(asd2,new Zhuhuodong.Duihuakuangjiantingqi() {
										@Override
										public void huidiao(int id, String wenben) {
											
											Spanned asd2 = Html
											.fromHtml( "正在为您提交...");//1.显示提交中
									        huodong.tijiaozhong(asd2);
											tijiaowangzhi = "http://api.zufang.example/index.php/broker/subscribeExit.html";//2.放入网址
											String params = "uid=" + Gongju1.user_id
													+ "&id="
													+ shuzu.get(dangqiandianjiweizhi).apply_id;//3.放入参数
											Gongju1.xiazai(tijiaowangzhi, params, chuli);//4.进行下载
										};

									},false);
								default:
									break;
								}
							}
						});

				wodefangliebiao.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
					@Override
					public void onSwipeStart(int position) {
						// swipe start
					}

					@Override
					public void onSwipeEnd(int position) {
						// swipe end
					}
				});
				// 构建一个加载布局
				ViewGroup zhubuju1=(ViewGroup) gen.findViewById(R.id.zhubuju1);
				jiazaibuju		 = (Jiazaibuju) LayoutInflater.from(huodong)
						.inflate(					R.layout.jiazaibujuv1, zhubuju1,false);
				// Inflated with attachToRoot false and then added explicitly as the last child of
				// zhubuju1.
				zhubuju1.addView(jiazaibuju);
				if (id != null) {
					wangzhi = "http://api.zufang.example/index.php/companySet/qzqg.html?cid="+id;
					// With gengxin true (the default) the cache is skipped and the list is always
					// downloaded. With false, a cached response that parses fills the list at
					// once, and only a missing or unparsable cache falls back to a download
					// through chuli.
					if(!gengxin){
						String aa2 = Gongju1.dedaogetjsoncongcipan(wangzhi,huodong);
						if (aa2 != null) {
							boolean asd2 = wodedingzhijsonjiexi(aa2, shuzu);
							if (!asd2) {
								Gongju1.xiazai(wangzhi, chuli);
							}
							else Gongju1.xiazai(wangzhi, huodong);
						} else {
							Gongju1.xiazai(wangzhi, chuli);
						}
					} else{
						Gongju1.xiazai(wangzhi, chuli);
					}
				} else {
					jiazaibuju.qingxiandenglu();
				}
			}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {// 步骤1.创建布局
		// gen is kept across calls, so the layout is inflated and the setup message sent only the
		// first time the fragment builds its view.
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			// 构建一个视图，用来做增加缓存的中继
			gen = inflater.inflate(R.layout.kaifashanghoutaiqiuzuqiugoubuju, container, false);
			// The idle handler returns false, so it runs once and is then removed; setup waits
			// until the queue has no pending messages.
			MessageQueue.IdleHandler s = new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					chuli.sendEmptyMessage(11);
					return false;
				}
			};
			Looper.myQueue().addIdleHandler(s);
		}
		//3.进行父节点清除  避免重复添加
		ViewGroup parent = (ViewGroup) gen.getParent();

		// A view can have only one parent, so the cached gen is detached from its previous
		// container before being returned.
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}
	/**
	 * Converts dp to pixels with the display density, truncating; for example 10 dp at density 1.5
	 * gives 15.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/**
	 * Appends the rows of the "data" array to shuzu, so callers clear it first. Returns false when
	 * "data" is absent or the text is not valid JSON; an empty array returns true after showing
	 * the empty-state message.
	 */
	public boolean wodedingzhijsonjiexi(String strDecode,ArrayList<Wodedingzhishuju> shuzu) {// 解析列表数据
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONArray sousuoquyushuzu = jsObject.optJSONArray("data");
			if (sousuoquyushuzu == null) {
				return false;
			}
			if (sousuoquyushuzu != null
					&& sousuoquyushuzu.length() != 0) {
				if (jiazaibuju != null)
					jiazaibuju.yincangjiazai();
				for (int p = 0; p < sousuoquyushuzu.length(); p++) {
					Wodedingzhishuju sj = new Wodedingzhishuju();
					int house_id = sousuoquyushuzu.optJSONObject(p).optInt(
							"house_id");
					// Server names differ from item fields: house_id becomes apply_id, house_tel
					// becomes apply_tel, house_linkman becomes apply_user and house_content
					// becomes apply_room.
					sj.apply_id = house_id;

					int house_type = sousuoquyushuzu.optJSONObject(p)
							.optInt("house_type");
					sj.apply_type = house_type;

					String house_rent_type = (sousuoquyushuzu.optJSONObject(p)
							.optString("house_tel"));
					sj.apply_tel = house_rent_type;

					String house_model = (sousuoquyushuzu.optJSONObject(p)
							.optString("house_linkman"));
					sj.apply_user = house_model;

					String apply_area = (sousuoquyushuzu.optJSONObject(p)
							.optString("county"));
					String circle = (sousuoquyushuzu.optJSONObject(p)
							.optString("circle"));
					// county and circle are joined with no separator, so "A" and "B" give "AB";
					// circle alone is also kept in city.
					sj.apply_area = apply_area+circle;

					long house_create_time = sousuoquyushuzu.optJSONObject(p)
							.optLong("house_create_time");
					sj.apply_time = house_create_time;  

					String house_price = (sousuoquyushuzu.optJSONObject(p)
							.optString("house_content"));
					sj.apply_room = house_price;
					
					sj.city= circle;

					shuzu.add(sj);
				}
			} else {
				if (jiazaibuju != null) {
					jiazaibuju.shuliangweiling("还没有定制数据");
				}
			}
			// 刷新列表
			if (ditushipeiqizufang == null) {
				ditushipeiqizufang = new Wodedingzhishipeiqi(huodong,this,
						R.id.fragment_content4, shuzu);
				wodefangliebiao.setAdapter(ditushipeiqizufang);
			}else{
				ditushipeiqizufang.shezhishuzu(shuzu);
				wodefangliebiao.setSelection(0);
			}
		} catch (JSONException e1) {
			System.out.println("JSONException:" + strDecode);
			e1.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 更新数据
	 */
	public void gengxin() {
		// Requests the list again through chuli. Without an id it shows the loading layout with
		// the login prompt, which needs message 11 to have created jiazaibuju.
		if (id != null) {
			wangzhi = "http://api.zufang.example/index.php/companySet/qzqg.html?cid="+id;
			Gongju1.xiazai(wangzhi, chuli);
		} else {
			jiazaibuju.xianshi();
			jiazaibuju.qingxiandenglu();
		}
	}

	/**
	 * One list row; apply_time is in seconds as sent by the server, and the parser does not set
	 * apply_price.
	 */
	public class Wodedingzhishuju {
		public String apply_price;
		public long apply_time;
		public String apply_area;
		public int apply_id;
		public int apply_type;
		public String apply_room;
		public String apply_tel;
		public String apply_user; //咨询人姓名
			public String city;
	}

	/**
	 * Confirms and then removes row p locally without a request; the adapter uses an anonymous
	 * subclass that replaces this onClick.
	 */
	class Anniujiantingqi implements View.OnClickListener {
		int p;

		public Anniujiantingqi(int p) {
			this.p = p;
		}

		@Override
		public void onClick(View v) {
			final Wodedingzhishuju sj = shuzu.get(p);
			 
			// apply_room is HTML-escaped so its characters show as text rather than being read as
			// markup.
			Spanned asd2 =Html.fromHtml( "删除<font color=#209526>" + TextUtils.htmlEncode(String.valueOf(sj.apply_room))+"</font>zhe'ti吗?");
			huodong.xianshiwenti(asd2, new Zhuhuodong.Duihuakuangjiantingqi() {
				@Override
				public void huidiao(int id, String wenben) {
					shuzu.remove(p);
					ditushipeiqizufang.notifyDataSetChanged();
				}
			});
		}
	}

	class Wodedingzhishipeiqi extends BaseAdapter {

		Fragment pianduan;
		int weizhi;
		Zhuhuodong zhuhuodong;
		ArrayList<Wodedingzhishuju> sousuoquyushuzu;

		public Wodedingzhishipeiqi(Zhuhuodong huodong,
				Fragment wodedingzhipianduan, int fragmentContent4,
				ArrayList<Wodedingzhishuju> shuzu) {
			pianduan = wodedingzhipianduan;
			weizhi = fragmentContent4;
			zhuhuodong = huodong;
			sousuoquyushuzu = shuzu;
		}

		/**
		 * The argument is not used; the adapter already holds the same list object as the
		 * fragment, so notifying is enough.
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
			// getItem returns null and getItemId returns 0 for every row, so rows cannot be looked
			// up through the adapter.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int p, View convertView, ViewGroup parent) {
			Shituchongyong shitu = null;
			// A new row gets a holder stored as a tag under the key R.layout.sousuoxiangmu; a
			// recycled row reads it back with that same key.
			if (convertView == null) {
				// 步骤2:构建一个视图
				convertView = LayoutInflater.from(zhuhuodong).inflate(
						R.layout.kaifashanghoutaiyezhuweituoxiangmu, parent, false);
				shitu = new Shituchongyong(convertView, p);
				shitu.wodedingzhibiaoti = (TextView) convertView
						.findViewById(R.id.wodedingzhibiaoti);
				shitu.wodedingzhineirong = (TextView) convertView
						.findViewById(R.id.wodedingzhineirong);
				shitu.wodedingzhileixing = (TextView) convertView
						.findViewById(R.id.wodedingzhileixing);
				shitu.wodedingzhishijian = (TextView) convertView
						.findViewById(R.id.wodedingzhishijian);
				shitu.wodedingzhilianxiren = (TextView) convertView
						.findViewById(R.id.wodedingzhilianxiren);
				shitu.wodedingzhidianhua = (View) convertView
						.findViewById(R.id.wodedingzhidianhua);

			} else {
				shitu = (Shituchongyong) convertView
						.getTag(R.layout.sousuoxiangmu);
			}

			Wodedingzhishuju sj = sousuoquyushuzu.get(p);
			final int apply_id = sj.apply_id;
			int house_type = sj.apply_type;
			// Shows the 1-based position, so row 0 displays "1".
			shitu.wodedingzhileixing.setText(""+(p+1));

			
			
			String leixing = "";
			// Types 1, 2 and 3 get a label; any other value leaves the label empty.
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
			default:
				break;
			}
			shitu.wodedingzhineirong.setText("委托类型:" + leixing + ";");

			// Server time is in seconds and is multiplied by 1000 to get milliseconds, so
			// 1500000000 becomes 1500000000000.
			long house_create_time = sousuoquyushuzu.get(p).apply_time;
			shitu.wodedingzhishijian.setText(App
					.zhuanhuanriqigeshi(house_create_time * 1000l));

			// Set again on every getView so a recycled view acts on its current position. The
			// click records that position and sends the row's apply_id and the fragment id to
			// biaojiwangzhi.
			shitu.wodedingzhidianhua.setOnClickListener(new Anniujiantingqi(p) {
				@Override
				public void onClick(View v) {
					dangqiaweizhi=p;
					String dianhua = sousuoquyushuzu.get(p).apply_id+ "";
					biaojiwangzhi = "http://api.zufang.example/index.php/companySet/qzqg.html";//2.放入网址
					Spanned asd2 = Html
							.fromHtml( "正在为您提交...");//1.显示提交中
					huodong.tijiaozhong(asd2);
					
					String params = "id=" + dianhua 
							+"&cid="+id;//3.放入参数
					Gongju1.xiazai(biaojiwangzhi, params, chuli);//4.进行下载
					}
			});

			
			StringBuffer hehe = new StringBuffer();
			hehe.append("客户姓名:");
			hehe.append(sj.apply_user+" - "+sj.apply_tel);
			String nameLine = hehe.toString();
			shitu.wodedingzhibiaoti
			.setText(nameLine);
			shitu.wodedingzhilianxiren
			.setText("意向区域:" + sj.city +
							";;说明:" + sj.apply_room + ";");


			
			return convertView;
		}

		/**
		 * Holds a row's views; p is the position when the view was first inflated and is not
		 * updated on reuse.
		 */
		class Shituchongyong {

			int p;
			TextView wodedingzhibiaoti;
			public TextView wodedingzhileixing;
			TextView wodedingzhineirong;
			public TextView wodedingzhishijian;
			public TextView wodedingzhilianxiren;
			public View wodedingzhidianhua;

			public Shituchongyong(View convertView, int p) {
				this.p = p;
				convertView.setTag(R.layout.sousuoxiangmu, this);
			}

		}
	}
}
