/*
 * Loads a list of decoration-application records for the company id passed in the fragment
 * arguments, shows them in a swipe list, and lets the user mark a record with a per-row button or
 * delete one through a swipe menu. onCreateView inflates the layout once and queues an idle
 * callback that sends message 11 to the handler chuli, which wires the views and starts the first
 * download. Every download reports back as message 0, and the handler routes the reply by
 * comparing its URL with the wangzhi, biaojiwangzhi and tijiaowangzhi fields. The row list shuzu
 * is the same object the adapter reads, and the position fields are set before a request so its
 * success callback knows which row to remove.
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

public class Kaifashanghoutaizhuangxiushenqingpianduan extends Fragment {

	View gen;
	Zhuhuodong huodong;
	private Jiazaibuju jiazaibuju;

	/**
	 * Shared by the back button and the publish button, and dispatched on view id; clicks from any
	 * other view do nothing.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
        public void onClick(View paramView) {
            switch (paramView.getId()) {
                default:
                    return;
                case R.id.wodedingzhifanhuianniu:
                    huodong.onBackPressed();
                    return;
                case R.id.fabu:
                    // Replaces this fragment in the fragment_content4 container with no arguments.
                    huodong.qiehuan(Kaifashanghoutaizhuangxiushenqingpianduan.this, Bangninzhaofangpianduan.class, R.id.fragment_content4, null);
            	return;
            }
        }
    };
	/**
	 * Stays null until the first successful parse, which creates it and attaches it to the list.
	 */
	Wodedingzhishipeiqi ditushipeiqizufang;
	/**
	 * The adapter holds this same list object, so clearing it or removing from it changes the rows
	 * once notifyDataSetChanged runs.
	 */
	ArrayList<Wodedingzhishuju> shuzu = new ArrayList();
	private SwipeMenuListView wodefangliebiao;
	/**
	 * Row whose mark button was tapped last; the success dialog for biaojiwangzhi removes this
	 * index.
	 */
	protected int dangqiaweizhi;
	private String wangzhi;
	/**
	 * While true, the first load always downloads; when false it first tries JSON cached on disk
	 * for the list URL.
	 */
	protected boolean gengxin = true;
	private String tijiaowangzhi;
	/**
	 * Row whose swipe menu was used last; the delete success dialog removes this index.
	 */
	protected int dangqiandianjiweizhi;
	protected String biaojiwangzhi;
	protected String id;
	private boolean meijiazai;

	/**
	 * Message 0 carries a download result and message 11 runs the deferred view setup; the handler
	 * is bound to the looper of the thread that constructs the fragment.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
        // 处理子线程给我们发送的消息。
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// daima 0 means the download succeeded, jieguo is the encoded body, and
					// wangzhi is the request URL used to route the reply.
					final Gongju1.Jieguo result = (Gongju1.Jieguo)msg.obj;
					switch(result.daima){
					case 0:
						// A null decode result skips every success branch and falls through to the
						// failure handling below.
						String jieguo = DES3.decode(result.jieguo);
		                if(jieguo!=null){
		                	// Each success branch returns early; any case that does not return (a
		                	// parse error or a code other than 200) ends up in the failure block
		                	// after the switch.
		                	if(result.wangzhi.equals(wangzhi)){
		                		// Clear before parsing so a reload replaces the rows instead of
		                		// appending, and notify at once so the list does not read a list
		                		// that has changed size.
		                		shuzu.clear();
		                		if (ditushipeiqizufang != null) {
		                			ditushipeiqizufang.notifyDataSetChanged();
		                		}
		                		boolean cg = wodedingzhijsonjiexi(jieguo,shuzu);
		                		if(cg){
		                			// The still-encoded body is cached under its URL only after it
		                			// parsed, so a bad reply is never cached.
		                			Gongju1.baocungetjson(result.wangzhi, result.jieguo, huodong);
		                			return false;
		                		}
		                	}else if(result.wangzhi.equals(biaojiwangzhi)){
	                			try {
									JSONObject jsObject = new JSONObject(jieguo);
									int code = jsObject.optInt("code");
									String text=jsObject.optString("text");
									String data=jsObject.optString("data");
									switch(code){
									case 200:
										// On code 200 the server text is shown, and the row is
										// removed only when the dialog calls back, using the
										// position stored when the button was tapped.
										huodong.yincangtijiao(Html.fromHtml(text),new Zhuhuodong.Duihuakuangjiantingqi() {
											public void huidiao(int weizhi,String jieguo) {
												shuzu.remove(dangqiaweizhi);
												ditushipeiqizufang.notifyDataSetChanged();
											}
										});
										return false;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
		                	}else if(result.wangzhi.equals(tijiaowangzhi)){
	                			try {
									JSONObject jsObject = new JSONObject(jieguo);
									int code = jsObject.optInt("code");
									String text=jsObject.optString("text");
									String data=jsObject.optString("data");
									switch(code){
									case 200:
										huodong.yincangtijiao(Html.fromHtml(text),new Zhuhuodong.Duihuakuangjiantingqi() {
											public void huidiao(int weizhi,String jieguo) {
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
					default:break;
					}
					
					// Reached when the download failed, decoding failed, or the reply was not a
					// handled success; for the list URL it chooses between load-failed and
					// not-connected views by the current network state.
					if(result.wangzhi.equals(wangzhi)){
                		if(NetReceiver.yilianwang()){
                			if(jiazaibuju!=null){
                				jiazaibuju.jiazaishibai();
                			}
                		}else{
                			if(jiazaibuju!=null){
                				jiazaibuju.weilianwang();
                			}
                		}
                	}else if(result.wangzhi.equals(tijiaowangzhi)){
	                	// The empty callback leaves the dialog with nothing to do after it closes.
	                	huodong.yincangtijiao(Html.fromHtml("提交失败"),new Zhuhuodong.Duihuakuangjiantingqi() {
	            			@Override
	            			public void huidiao(int weizhi, String jieguo) {
	            			}
	            		});
                	}else if(result.wangzhi.equals(biaojiwangzhi)){
	                	Spanned asd2 = Html.fromHtml("提交失败");
	                	huodong.yincangtijiao(asd2,new Zhuhuodong.Duihuakuangjiantingqi() {
	            			@Override
	            			public void huidiao(int weizhi, String jieguo) {
	            			}
	            		});
                	}
					break;
				// Runs once, at the first idle moment after onCreateView, because the idle handler
				// removes itself.
				case 11:
					Bundle b = getArguments();
					if(b!=null){
						// Without an id no request is made and the login prompt is shown instead.
						id = b.getString("id");
					}
					
					gen.findViewById(R.id.wodedingzhifanhuianniu).setOnClickListener(anniujiantingqi);
					gen.findViewById(R.id.fabu).setOnClickListener(anniujiantingqi);
					//设置自定义操作栏目列表
					wodefangliebiao = (SwipeMenuListView)gen.findViewById(R.id.wodedingzhiliebiao);
					// The creator adds no menu items.
					SwipeMenuCreator creator = new SwipeMenuCreator() {
						@Override
						public void create(SwipeMenu menu) {
						}
					};
					// set creator
					wodefangliebiao.setMenuCreator(creator);
					wodefangliebiao.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
						@Override
						public void onMenuItemClick(int position, SwipeMenu menu, int index) {
							// Stored before acting so the delete request and its success callback
							// use the same row.
							dangqiandianjiweizhi = position;
							switch (index) {
							case 0:
								huodong.qiehuan(Kaifashanghoutaizhuangxiushenqingpianduan.this, Bangninzhaofangmaixinfangxiugaipianduan.class, R.id.fragment_content4, null);
								//修改
								break;
							case 1:
								//删除
								final Spanned asd2 = Html.fromHtml("确定要删除吗?");
								huodong.xianshiwenti(asd2,
										new Zhuhuodong.Duihuakuangjiantingqi() {
											public void huidiao(int weizhi,String wenben) {
												final Spanned asd2 = Html.fromHtml("正在为您提交...");
												huodong.tijiaozhong(asd2);
												
												tijiaowangzhi = "http://api.housing.example/index.php/broker/subscribeExit.html";
												// The row is looked up when the user confirms, so
												// the body carries uid and that row's decorate_id.
												String canshu = new StringBuffer().append("uid=").append(Gongju1.user_id).append("&id=").append(shuzu.get(dangqiandianjiweizhi).decorate_id).toString();
												Gongju1.xiazai(tijiaowangzhi, canshu,chuli);
											}
										},false);

								break;
							}
						}
					});
					
					// 设置滑动监听
					wodefangliebiao.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
						@Override
						public void onSwipeStart(int position) {
						}
						@Override
						public void onSwipeEnd(int position) {
						}
					});
					
					final ViewGroup zhubuju1 = (ViewGroup)gen.findViewById(R.id.zhubuju1);
					// Inflated with attachToRoot false and then added by hand to zhubuju1.
					jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1, zhubuju1, false);
					zhubuju1.addView(jiazaibuju);	

					if(id!=null){
						wangzhi = "http://api.housing.example/index.php/companySet/zxsq.html?cid="+id;
						if(!gengxin){
							// If the cached JSON parses, the list shows it straight away and the
							// refresh is started with huodong rather than chuli as its target; a
							// missing or unparsable cache falls back to a normal download.
							String aa = Gongju1.dedaogetjsoncongcipan(wangzhi, huodong);
		                	if(aa!=null){
		                		boolean asd = wodedingzhijsonjiexi(aa,shuzu);	
		                		if(!asd){
		                			Gongju1.xiazai(wangzhi, chuli);
		                		}else{
		                			Gongju1.xiazai(wangzhi, huodong);
		                		}
		                	}else{
		                		Gongju1.xiazai(wangzhi, chuli);
		                	}
						}else{
							Gongju1.xiazai(wangzhi, chuli);
						}
					}else{
	                    jiazaibuju.qingxiandenglu();
					}
					break;
				}
				return false;
			}
	});

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is built once and reused on later calls, so the list and its state survive the
		// fragment being detached and reattached.
		if(gen==null){
			huodong = (Zhuhuodong) getActivity();
			gen = inflater.inflate(R.layout.kaifashanghoutaizhuangxiushenqingbuju, container,false);
			MessageQueue.IdleHandler s = new MessageQueue.IdleHandler(){
				public boolean queueIdle() {
					chuli.sendEmptyMessage(11);
					// Returning false unregisters the idle handler after its first run.
					return false;
				}};
			Looper.myQueue().addIdleHandler(s);
			
		}
		// A view can have only one parent, so the reused view is detached from its old container
		// before being returned again.
		ViewGroup parent = (ViewGroup)gen.getParent();  
		if(parent != null){  
			parent.removeView(gen);  
		}  
		return gen;
	}
		
	/**
	 * 将dp转换为px
	 */
	private int dp2px(int dp) {
		// For example, 10 dp at density 2.0 gives 20 px; the cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Appends parsed rows to the given list, and callers clear it first. It returns false on
	 * malformed JSON or when "data" is missing or not an array. An empty array still returns true
	 * after showing the empty message.
	 */
	public boolean wodedingzhijsonjiexi(String strDecode,ArrayList<Wodedingzhishuju> shuzu) {
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONArray sousuoquyushuzu = jsObject.optJSONArray("data");
			if(sousuoquyushuzu!=null&&sousuoquyushuzu.length()==0){
				if(jiazaibuju!=null){
					jiazaibuju.shuliangweiling("还没有定制数据");
				}
			}
			if(sousuoquyushuzu==null){
				return false;
			}
			if(sousuoquyushuzu!=null&&sousuoquyushuzu.length()!=0){
				if(jiazaibuju!=null){
					jiazaibuju.yincangjiazai();
				}
			
				for (int i = 0; i < sousuoquyushuzu.length(); i++) {
					Wodedingzhishuju sj = new Wodedingzhishuju();
					int house_id = sousuoquyushuzu.optJSONObject(i).optInt("decorate_id");
					sj.decorate_id = house_id;
					String house_rent_type = sousuoquyushuzu.optJSONObject(i).optString("decorate_tel");
					sj.decorate_tel = house_rent_type;
					String house_model = sousuoquyushuzu.optJSONObject(i).optString("decorate_user_name");
					sj.decorate_user_name = house_model;
					String apply_area = sousuoquyushuzu.optJSONObject(i).optString("decorate_house");
					sj.decorate_house = apply_area;
					// The value is in seconds and is multiplied by 1000 when displayed.
					long house_create_time = sousuoquyushuzu.optJSONObject(i).optLong("decorate_time");
					sj.decorate_time = house_create_time;
					String country = sousuoquyushuzu.optJSONObject(i).optString("decorate_model");
					sj.decorate_model = country;
					shuzu.add(sj);
				}
			}
			
			// This needs wodefangliebiao to be set, which message 11 does before any parse; later
			// parses only refresh the adapter and scroll back to the top.
			if(ditushipeiqizufang==null){
            	//设置一个选择集
                ditushipeiqizufang = new Wodedingzhishipeiqi(huodong, this, R.id.fragment_content4,shuzu);
                wodefangliebiao.setAdapter(ditushipeiqizufang);
			}else{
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
	 * Reloads the list from the network; without an id it shows the loading view with the login
	 * prompt, which needs message 11 to have created jiazaibuju.
	 */
	public void gengxin(){
		if(id!=null){
			wangzhi = "http://api.housing.example/index.php/companySet/zxsq.html?cid="+id;
			Gongju1.xiazai(wangzhi, chuli);
		}else{
			jiazaibuju.xianshi();
			jiazaibuju.qingxiandenglu();
		}
	}
	
	/**
	 * One row of the list, filled field by field from an element of the "data" array.
	 */
	public class Wodedingzhishuju{
		public int decorate_id;//id
		public String decorate_tel;//电话
		public String decorate_user_name;//用户名
		public String decorate_house;//房屋
		public long decorate_time;//时间
		public String decorate_model;//户型
	}
	
	/**
	 * Reads the fragment's shuzu directly, so getCount follows every change made to that list.
	 */
	class Wodedingzhishipeiqi extends BaseAdapter {
		ArrayList<Wodedingzhishuju> sousuoquyushuzu;
		int weizhi;
		Fragment pianduan;
		Zhuhuodong zhuhuodong;
		//适配器的初始化化方法
		public Wodedingzhishipeiqi(Zhuhuodong huodong, Fragment wodedingzhipianduan,int fragmentContent4 ,ArrayList<Wodedingzhishuju> shuzu) {
			this.pianduan = wodedingzhipianduan;
			this.weizhi = fragmentContent4;
			this.zhuhuodong = huodong;
			this.sousuoquyushuzu = shuzu;
		}
		
		/**
		 * Only notifies, because the adapter already holds the same list object that was passed
		 * in.
		 */
		public void shezhishuzu(ArrayList<Wodedingzhishuju> shuzu) {
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return sousuoquyushuzu.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(final int p, View convertView, ViewGroup parent) {
			// Holder pattern: a new row stores its holder as a tag keyed by
			// R.layout.sousuoxiangmu, and a recycled row reads it back with that same key.
			Shituchongyong view2 = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(zhuhuodong).inflate(R.layout.kaifashanghoutaiyezhuweituoxiangmu, parent, false);
				view2 = new Shituchongyong(convertView,p);
				view2.wodedingzhibiaoti = (TextView) convertView.findViewById(R.id.wodedingzhibiaoti);
				view2.wodedingzhineirong = (TextView) convertView.findViewById(R.id.wodedingzhineirong);
				view2.wodedingzhileixing = (TextView) convertView.findViewById(R.id.wodedingzhileixing);
				view2.wodedingzhishijian = (TextView) convertView.findViewById(R.id.wodedingzhishijian);
				view2.wodedingzhilianxiren = (TextView) convertView.findViewById(R.id.wodedingzhilianxiren);
				view2.wodedingzhidianhua = convertView.findViewById(R.id.wodedingzhidianhua);
			} else {
				view2 = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
			}
			
			Wodedingzhishuju sj = sousuoquyushuzu.get(p);
			int decorate_id = sj.decorate_id;
			// Shows a 1-based number, so p = 0 displays "1".
			view2.wodedingzhileixing.setText((p+1)+"");
			
			view2.wodedingzhineirong.setText("房屋信息:"+sj.decorate_house+";"+sj.decorate_model+";");
			
			long house_create_time = sousuoquyushuzu.get(p).decorate_time;
			// Seconds become milliseconds, so 1,000 s becomes 1,000,000 ms before formatting.
			view2.wodedingzhishijian.setText(App.zhuanhuanriqigeshi(1000*house_create_time));
			
			// A fresh listener is set on each bind, so a recycled row always carries its current
			// position.
			view2.wodedingzhidianhua.setOnClickListener(new Anniujiantingqi(p){
				@Override
				public void onClick(View v) {
					dangqiaweizhi = this.p;
					String dianhua = sousuoquyushuzu.get(p).decorate_id+"";
					
					biaojiwangzhi = "http://api.housing.example/index.php/companySet/zxsq.html";
                	huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
					
					// The body sends the row's decorate_id as id together with the fragment's cid.
					String canshu = new StringBuffer().append("id=").append(dianhua).append("&cid=").append(id).toString();
					Gongju1.xiazai(biaojiwangzhi, canshu,chuli);
				}
			});
			
			StringBuffer hehe = new StringBuffer();
			hehe.append("客户姓名:").append(sj.decorate_user_name).append(" - ").append(sj.decorate_tel);
			String title = hehe.toString();
			view2.wodedingzhibiaoti.setText(title);
			// The contact line is hidden on every row.
			view2.wodedingzhilianxiren.setVisibility(View.GONE);
			return convertView;
		}	
		
		class Shituchongyong {
			TextView wodedingzhibiaoti;
			TextView wodedingzhineirong;
			public TextView wodedingzhileixing;
			public TextView wodedingzhishijian;
			public View wodedingzhidianhua;
			public TextView wodedingzhilianxiren;
			int p;
			/**
			 * The holder registers itself as the row's tag, which is what the recycled-view branch
			 * reads.
			 */
			public Shituchongyong(View convertView, int i) {
				this.p = i;
				convertView.setTag(R.layout.sousuoxiangmu,this);
			}
		}
	}
	/**
	 * Carries a row position into click listeners; onClick does nothing here and subclasses
	 * override it.
	 */
	class Anniujiantingqi implements View.OnClickListener {
        int p;

        public Anniujiantingqi(int p) {
            this.p = p;
        }
		@Override
		public void onClick(View v) {
		}
    }

}
