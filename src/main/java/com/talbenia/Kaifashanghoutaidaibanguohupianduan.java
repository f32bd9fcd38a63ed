/*
 * Shows a swipeable list of records for the company id passed in the fragment arguments, and lets
 * the user remove entries through two different POST requests. Setup is deferred to an idle
 * callback that posts message 11 to chuli, and that handler wires the views and starts the list
 * download. Every download result comes back to chuli as message 0 and is routed by comparing its
 * URL with wangzhi, biaojiwangzhi or tijiaowangzhi. The shared list shuzu is the adapter's backing
 * store, so it is cleared and refilled in place, and each removal uses the row index saved when
 * the action began.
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

public class Kaifashanghoutaidaibanguohupianduan extends Fragment {

	
	
	/**
	 * Host activity, taken from getActivity on first view creation; dialogs, navigation and
	 * downloads all go through it.
	 */
	Zhuhuodong huodong;
	/**
	 * Null until message 11 has run, which is why the parse and failure paths check it before use.
	 */
	private Jiazaibuju jiazaibuju;

	private SwipeMenuListView wodefangliebiao;
	/**
	 * List URL with the current cid; it is also the key that tells a list response apart from
	 * submit responses in message 0.
	 */
	private String wangzhi;
	Wodedingzhishipeiqi ditushipeiqizufang;
	/**
	 * Root view, inflated once and kept so later onCreateView calls reuse it instead of
	 * rebuilding.
	 */
	View gen;
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		public void onClick(View view) {

			switch (view.getId()) {

			case R.id.wodedingzhifanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.fabu:

				huodong.qiehuan(Kaifashanghoutaidaibanguohupianduan.this,
						Bangninzhaofangpianduan.class, R.id.fragment_content4,
						null);
				break;
			}

		}

	};

	/**
	 * Backing list shared with the adapter by reference; replace its contents, never the field, or
	 * the adapter keeps showing the old list.
	 */
	ArrayList<Wodedingzhishuju> shuzu = new ArrayList<Wodedingzhishuju>();
	protected String id;
	private boolean meijiazai;
	/**
	 * While true, the default, the list is always downloaded; only when false is the disk cache
	 * tried first.
	 */
	protected boolean gengxin=true;
    /**
     * URL of the swipe-menu removal request, set just before sending so message 0 can recognise
     * its reply.
     */
    private String tijiaowangzhi;
    /**
     * Row index of the last row-button click, removed after a 200 reply to biaojiwangzhi.
     */
    protected int dangqiaweizhi;
    protected String biaojiwangzhi;
    /**
     * Row index of the last swipe-menu click, removed after a 200 reply to tijiaowangzhi.
     */
    protected int dangqiandianjiweizhi;

	/**
	 * Message 11 does one-time setup and message 0 carries a Gongju1.Jieguo download result.
	 * Returning false lets the Handler's own handleMessage run too, which does nothing by default.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			

			case 11:

				// id stays null without arguments, which leads to jiazaibuju.qingxiandenglu
				// instead of a download.
				Bundle bundle = getArguments(); // 传入的参数
				if (bundle != null) {
					id = bundle.getString("id");
				}

				gen.findViewById(R.id.wodedingzhifanhuianniu)
						.setOnClickListener(anniujiantingqi);

				gen.findViewById(R.id.fabu).setOnClickListener(anniujiantingqi);

				wodefangliebiao = (SwipeMenuListView) gen
						.findViewById(R.id.wodedingzhiliebiao);
				// step 1. create a MenuCreator
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					@Override
					public void create(SwipeMenu menu) {
					}
				};
				wodefangliebiao.setMenuCreator(creator);

				wodefangliebiao
						.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

							@Override
							public void onMenuItemClick(int position,
									SwipeMenu menu, int index) {
								// Saved before the dialog so the confirm callback and the later
								// response act on the same row.
								dangqiandianjiweizhi=position;
								switch (index) {
								case 0:
									huodong.qiehuan(
											Kaifashanghoutaidaibanguohupianduan.this,
											Bangninzhaofangmaixinfangxiugaipianduan.class,
											R.id.fragment_content4, null);
									break;
								case 1:

									Spanned asd2 = Html
											.fromHtml("确定要删除吗?");
									huodong.xianshiwenti(asd2, new Zhuhuodong.Duihuakuangjiantingqi() {
												
												@Override
												public void huidiao(int id, String wenben) {
													

													Spanned asd22 = Html
															.fromHtml("正在为您提交...");
													huodong.tijiaozhong(asd22);	
													// Set before sending so message 0 can recognise the
													// reply; the body is uid plus the clicked row's
													// apply_id, e.g. uid=7&id=42.
													tijiaowangzhi="http://api.houses.example/index.php/broker/subscribeExit.html";
													
													String canshu = new StringBuffer().
															
															append("uid=").
															append(Gongju1.user_id)
														.append("&id=")
														.append(shuzu.get(dangqiandianjiweizhi).apply_id).toString();
													
													Gongju1.xiazai(tijiaowangzhi, canshu, chuli);
													
												}
											}, false);
									
									break;
								}
								
							}
						});

				// set SwipeListener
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
				
				
				
				ViewGroup zhubuju1 = (ViewGroup)gen.findViewById(R.id.zhubuju1);
				// Inflated unattached and then added by hand to zhubuju1, so the loading view sits
				// inside this fragment's layout.
				jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1, zhubuju1,
						false);
				zhubuju1.addView(jiazaibuju);
				
				if (id != null) {
					wangzhi ="http://api.houses.example/index.php/companySet/dbgh.html?cid="+id;
						// Cache path: a stored response is parsed first; if parsing fails the list
						// is downloaded through chuli, otherwise Gongju1.xiazai is called with
						// huodong in place of chuli.
						if(gengxin==false)
						{
							String aa = Gongju1.dedaogetjsoncongcipan(wangzhi, huodong);
							
							if(aa!=null)
							{
								boolean asd = wodedingzhijsonjiexi(aa, shuzu);
								if(asd==false)
								{
									Gongju1.xiazai(wangzhi, chuli);
								}else
								{
									Gongju1.xiazai(wangzhi, huodong);
								}
								
							}else
							{
								Gongju1.xiazai(wangzhi, chuli);
								
							}
						}else
						{
							Gongju1.xiazai(wangzhi, chuli);
						}
					
				} else {
					jiazaibuju.qingxiandenglu();
				}
				break;
		case 0:
				
				// daima 0 marks success; any other code goes straight to the failure handling
				// under default.
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				jieguochuli:
				switch (result.daima) {
				
				case 0:// 如果下載成功
					
					// A null decode skips all routing and falls through to default as a failure.
					String jieguo = DES3.decode(result.jieguo);
					if (jieguo != null) {
						
						if(result.wangzhi.equals(wangzhi))
						{
							// Copy taken before clearing because parsing appends into shuzu; if
							// parsing fails the old rows are restored, the adapter refreshed, and
							// control falls through to default.
							ArrayList<Wodedingzhishuju> jiushuzu = new ArrayList<Wodedingzhishuju>(shuzu);
							shuzu.clear();
							boolean cg = wodedingzhijsonjiexi(jieguo, shuzu);
							if(cg)
							{
								
								// The raw, still-encoded response is cached under its URL, which
								// the gengxin==false path reads back.
								Gongju1.baocungetjson(result.wangzhi, result.jieguo,huodong);	
								break jieguochuli;
							}
							shuzu.clear();
							shuzu.addAll(jiushuzu);
							if (ditushipeiqizufang != null) {
								ditushipeiqizufang.notifyDataSetChanged();
							}
						}else if(result.wangzhi.equals(biaojiwangzhi))
						{
							try {
								
								JSONObject jsObject = new JSONObject(jieguo);
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								String data = jsObject.optString("data");
								
								
								// Only code 200 is handled; any other code, or a JSON error,
								// leaves the try and falls through to default, which shows a
								// failure dialog.
								switch(code)
								{
								case 200:
									
									Spanned asd22 = Html
											.fromHtml(text);
									
									huodong.yincangtijiao(asd22, new Zhuhuodong.Duihuakuangjiantingqi() {
										
										@Override
										public void huidiao(int id, String wenben) {
											// The row is removed by the index saved on click, and
											// only once the dialog calls back.
											shuzu.remove(dangqiaweizhi);
											ditushipeiqizufang.notifyDataSetChanged();
											
										}
									});
									
									
									break jieguochuli;
								
								}
								
							} catch (Exception e) {
								
								e.printStackTrace();
							}
							
						}else if(result.wangzhi.equals(tijiaowangzhi))
						{
							try {
								
								JSONObject jsObject = new JSONObject(jieguo);
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								String data = jsObject.optString("data");
								
								
								switch(code)
								{
								case 200:
									
									Spanned asd22 = Html
											.fromHtml(text);
									
									huodong.yincangtijiao(asd22, new Zhuhuodong.Duihuakuangjiantingqi() {
										
										@Override
										public void huidiao(int id, String wenben) {
											shuzu.remove(dangqiandianjiweizhi);
											ditushipeiqizufang.notifyDataSetChanged();
											
										}
									});
									
									
									break jieguochuli;
								
								}
								
							} catch (Exception e) {
								
								e.printStackTrace();
							}
							

						}
						
					}
					
					// 未能成功处理时继续按失败处理
					default:
						

						// List failures pick a state by connectivity: weilianwang when not
						// connected, jiazaishibai otherwise.
						if(result.wangzhi.equals(wangzhi))
						{
							if (!NetReceiver.yilianwang()) {
								
								if (jiazaibuju != null) {
									jiazaibuju.weilianwang();
								}
							} else {
								
								if (jiazaibuju != null) {
									jiazaibuju.jiazaishibai();
								}
							}
				
						}else if(result.wangzhi.equals(tijiaowangzhi))
						{
							

							// Submit failures only show a dialog; the list is left unchanged.
							huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {
								
								@Override
								public void huidiao(int id, String wenben) {
									
									
									
								}
							});
							
							
						}else if(result.wangzhi.equals(biaojiwangzhi))
						{
							

							huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {
								
								@Override
								public void huidiao(int id, String wenben) {
									
									
									
								}
							});

						}
				break;
					
						
				}
				break;
			
			}
			
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		// View and setup are made only once; a returning fragment reuses gen and skips message 11.
		if (gen == null) {
			huodong=(Zhuhuodong) getActivity();
			gen = inflater.inflate(R.layout.kaifashanghoutaidaibanguohubuju, container, false);

			
			
					// Setup waits until the current thread's queue has no pending work; returning
					// false removes the handler, so message 11 is sent only once.
					MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
						
						
						@Override
						public boolean queueIdle() {
						
							
							chuli.sendEmptyMessage(11);
							return false;
						}
					};

					
					Looper.myQueue().addIdleHandler(idleHandler);


		
		
	
			
		}
		// A kept view may still be attached to the previous container; adding a view that already
		// has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * Converts dp to pixels with the screen density and truncates, e.g. 10 dp at density 1.5 gives
	 * 15.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Appends one row per element of the JSON data array to the given list without clearing it
	 * first. A missing data array returns false before any view is touched; an empty one shows the
	 * empty message and still returns true. A JSONException returns false. Needs wodefangliebiao,
	 * which message 11 sets.
	 */
	public boolean wodedingzhijsonjiexi(String strDecode,
			ArrayList<Wodedingzhishuju> shuzu) {
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONArray sousuoquyushuzu = jsObject.optJSONArray("data");

			if(sousuoquyushuzu==null)
			{
				return false;
			}
			
			if (sousuoquyushuzu == null || sousuoquyushuzu.length()==0) {
				
				if (jiazaibuju != null) {
					jiazaibuju.shuliangweiling("还没有定制数据");
				}
				
			}else
			{
				if(jiazaibuju!=null)
				{
					jiazaibuju.yincangjiazai();
				}
			}
			
			
			if (sousuoquyushuzu != null && sousuoquyushuzu.length() != 0) {

				for (int p = 0; p < sousuoquyushuzu.length(); p++) {
					Wodedingzhishuju sj = new Wodedingzhishuju();

					// Each field uses opt*, so a missing key gives 0 or an empty string rather
					// than an error.
					int house_id = sousuoquyushuzu.optJSONObject(p).optInt(
							"apply_id");
					sj.apply_id = house_id;

					String house_rent_type = sousuoquyushuzu.optJSONObject(p)
							.optString("apply_tel");
					sj.apply_tel = house_rent_type;
					// Keys and fields differ: apply_name feeds apply_user and apply_xiaoqu feeds
					// apply_area.
					String house_model = sousuoquyushuzu.optJSONObject(p)
							.optString("apply_name");
					sj.apply_user = house_model;

					String apply_area = sousuoquyushuzu.optJSONObject(p)
							.optString("apply_xiaoqu");
					sj.apply_area = apply_area;

					long house_create_time = sousuoquyushuzu.optJSONObject(p)
							.optLong("apply_time");
					sj.apply_time = house_create_time;

					// "city":"城市",

					String house_city = sousuoquyushuzu.optJSONObject(p)
							.optString("city");
					sj.city = house_city;

					shuzu.add(sj);

				}
			}

			// The adapter keeps the list passed on this first call; later calls only notify it and
			// scroll to the top, so callers must keep passing the same list.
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
	 * Re-downloads the list through chuli, bypassing the cache; without an id it shows jiazaibuju
	 * in the qingxiandenglu state. Needs message 11 to have run, since jiazaibuju is created
	 * there.
	 */
	public void gengxin() {
		if (id != null) {
			
			wangzhi ="http://api.houses.example/index.php/companySet/dbgh.html?cid="+id;
			Gongju1.xiazai(wangzhi, chuli);
		} else {

			jiazaibuju.xianshi();
			jiazaibuju.qingxiandenglu();
		}
	}

	/**
	 * Adapter reading rows straight from the list it was built with; count and rows come from that
	 * list, while getItem and getItemId return fixed values.
	 */
	class Wodedingzhishipeiqi extends BaseAdapter {

		Fragment pianduan;
		int weizhi;
		Zhuhuodong zhuhuodong;

		ArrayList<Wodedingzhishuju> sousuoquyushuzu;

		public Wodedingzhishipeiqi(Zhuhuodong huodong,
				Fragment ditushoucangpianduan, int fragmentContent4,
				ArrayList<Wodedingzhishuju> shuzu) {

			this.pianduan = ditushoucangpianduan;
			this.weizhi = fragmentContent4;
			this.zhuhuodong = huodong;
			this.sousuoquyushuzu = shuzu;

		}

		/**
		 * Ignores its argument and only notifies, which shows new rows because the adapter already
		 * holds the fragment's list.
		 */
		public void shezhishuzu(ArrayList<Wodedingzhishuju> shuzu) {

			this.notifyDataSetChanged();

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
		 * Holds a row's views, stored as a keyed tag on the row so recycled rows skip
		 * findViewById.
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

				// The layout id serves only as the tag key; getView reads the holder back with the
				// same key.
				convertView.setTag(R.layout.sousuoxiangmu, this);

			}

		}

		@Override
		public View getView(int p, View convertView, ViewGroup parent) {

			Shituchongyong holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(zhuhuodong).inflate(
						R.layout.kaifashanghoutaiyezhuweituoxiangmu, parent,
						false);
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

			Wodedingzhishuju sj = sousuoquyushuzu.get(p);

			final int apply_id = sj.apply_id;
			// Row numbers are one-based: position 0 shows 1.
			holder.wodedingzhileixing.setText((p + 1) + "");
			
			holder.wodedingzhineirong.setText("所在小区:"+sj.apply_area+";");
			
			long house_create_time = sousuoquyushuzu.get(p).apply_time;

			// apply_time is multiplied by 1000 before formatting, e.g. 1500000000 becomes
			// 1500000000000.
			holder.wodedingzhishijian.setText(App.zhuanhuanriqigeshi(house_create_time*1000));
			
			// A new listener per bind, so a recycled row view always carries its current position.
			holder.wodedingzhidianhua
					.setOnClickListener(new Anniujiantingqi(p) {
						@Override
						public void onClick(View v) {
							
							
							
							// p here is the Anniujiantingqi field set from the constructor
							// argument; saving it lets a 200 reply remove this row.
							dangqiaweizhi=p;
							
							final String dianhua = sousuoquyushuzu
									.get(p).apply_id+"";
							

							// No query string, unlike wangzhi, so message 0 can route this reply
							// separately; cid goes in the body instead, as id=<apply_id>&cid=<id>.
							biaojiwangzhi ="http://api.houses.example/index.php/companySet/dbgh.html";
							
							
							
							
							Spanned asd2 = Html
									.fromHtml("正在为您提交...");
							huodong.tijiaozhong(asd2);	
							
							
							String canshu = new StringBuffer().
								append("id=").
								append(dianhua)
							.append("&cid=")
								.append(id).toString();
							
							Gongju1.xiazai(biaojiwangzhi, canshu, chuli);
							

							
							

						}
					});

			StringBuffer hehe = new StringBuffer();

			hehe.append("客户姓名:");
			
			// E.g. user Li with phone 123 gives 客户姓名:Li - 123.
			String text=hehe.append(sj.apply_user).append(" - ").append(sj.apply_tel).toString();
			
			holder.wodedingzhibiaoti.setText(text);
			
			holder.wodedingzhilianxiren.setText("房屋位置:"+sj.city+";");
			
			return convertView;
		}

	}

	/**
	 * Base click listener that only remembers a row position; getView subclasses it and overrides
	 * onClick.
	 */
	class Anniujiantingqi implements View.OnClickListener {
		int p;
		public Anniujiantingqi(int p) {
			this.p = p;
		}

		public void onClick(View v) {

			
		}
	}

	/**
	 * One list row, filled by wodedingzhijsonjiexi and read by the adapter.
	 */
	public class Wodedingzhishuju {

		public String apply_area;
		public int apply_id;
		public String apply_tel;

		public long apply_time;
		public String city;

		public String apply_user;
	}

}
