/*
 * Collects a loan application (building name, city, contact, phone, amount, purchase type and loan
 * product) and sends it as a form-encoded string. onCreateView inflates the layout once and routes
 * every tappable view to the shared listener anniujiantingqi. City choice opens
 * Dizhixuanzepianduan, which reports back through gengxinfupianduan. On submit, shuruzhengque
 * fills the string fields from the inputs, the button is disabled, and the body goes with the URL
 * and the chuli handler to Gongju1.xiazai. A nested adapter binds article rows below a header row.
 */
package com.talbenia;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

public class Shenqingdaikuanpianduan extends Fragment implements
		Dizhixuanzepianduan.Dizhixuanzejiekou {
	/**
	 * Loan product id sent as "used"; it starts at 13, the same value the second product choice
	 * sets.
	 */
	private int daikuanid = 13;
	private TextView quyuwenben;
	/**
	 * Filled by gengxinfupianduan; only sheng and shiqu are written into the request.
	 */
	private int sheng;
	private int shiqu;
	private int qu;
	private int shangquan;
	View gen;
	private EditText qingshurudaikuanjine;
	Zhuhuodong huodong;
	private EditText lianxiren;
	private EditText xiaoqumingchengshurukuang;
	private String xiaoqumingcheng;
	private EditText shoujihaoma;
	private TextView daikuanchanpinwenben;
	private String lianxiren2;
	private String shoujihaoma2;
	private String jine;
	/**
	 * Sent as "type"; the two purchase-type buttons toggle it, and it defaults to the first one's
	 * value.
	 */
	protected String goufangleixing="新房";
	protected String wangzhi;
	private View tijiaoanniu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in gen and reused, so listener wiring and view lookups run
		// once per fragment instance.
		if (gen == null) {
			gen = inflater
					.inflate(R.layout.shenqingdaikuanbuju, container, false);
			
			gen.findViewById(R.id.goufangchengshi).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.goufangleixing_xinfang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.goufangleixing_ershoufang).setOnClickListener(anniujiantingqi);
			
			tijiaoanniu = gen.findViewById(R.id.tijiao);
			tijiaoanniu.setOnClickListener(anniujiantingqi);
			quyuwenben = (TextView) gen.findViewById(R.id.quyuwenben);
			qingshurudaikuanjine = (EditText) gen
					.findViewById(R.id.qingshurudaikuanjine);
			lianxiren = (EditText) gen.findViewById(R.id.lianxiren);
			xiaoqumingchengshurukuang = (EditText) gen
					.findViewById(R.id.xiaoqumingchengshurukuang);
			shoujihaoma = (EditText) gen.findViewById(R.id.shoujihaoma);

			// Puts the cursor after any preset text in the amount field.
			qingshurudaikuanjine
					.setSelection(qingshurudaikuanjine.length());

			huodong = (Zhuhuodong) getActivity();
			
			gen.findViewById(R.id.shenqingdaikuanfanhuianniu)
					.setOnClickListener(anniujiantingqi);
			
			
			gen.findViewById(R.id.daikuanchanpin).setOnClickListener(
					anniujiantingqi);
			daikuanchanpinwenben = (TextView) gen
					.findViewById(R.id.daikuanchanpinwenben);

		}

		// A reused view may still be attached to an old container, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * One listener serves every button and dispatches on the view id.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.shenqingdaikuanfanhuianniu: // 返回按钮
				huodong.onBackPressed();
				break;
			case R.id.daikuanchanpin: // 贷款产品
				ArrayList<String> sz1 = new ArrayList<>();
				sz1.add("赎楼贷");
				sz1.add("首付贷");
				sz1.add("按揭贷");
				huodong.xianshiduihuakuang2(sz1, new Zhuhuodong.Duihuakuangjiantingqi() {
					@Override
					public void huidiao(int id, String wenben) {
						daikuanchanpinwenben.setText(wenben+"");
						switch (id) {
						// Maps the chosen list index to a product id: 0 gives 1, 1 gives 13 and 2
						// gives 19; any other index keeps the previous id.
						case 0: daikuanid=1;
							break;
						case 1: daikuanid=13;
							break;
						case 2: daikuanid=19;
							break;
						}
						
					}
				});
				break;
			case R.id.goufangleixing_xinfang: //购房类型
				goufangleixing = "新房";
				break;
				
			case R.id.goufangleixing_ershoufang: //购房类型
				goufangleixing = "二手房";
				break;
			case R.id.goufangchengshi: //购房城市选择
				huodong.qiehuan(Shenqingdaikuanpianduan.this,
						Dizhixuanzepianduan.class, R.id.fragment_content4, null);
				break;
			case R.id.tijiao: //提交
				// Only a true result guarantees that jine, xiaoqumingcheng, lianxiren2 and
				// shoujihaoma2 hold the current input before they are encoded.
				if(shuruzhengque()){
					View dangqianjujiaoshitu2 = huodong.getCurrentFocus();
					if (dangqianjujiaoshitu2 != null) {
						huodong.app.imm.hideSoftInputFromWindow(
								dangqianjujiaoshitu2.getWindowToken(), 0);
					}
					// Disabled to block a second send; chuli enables it again unless the server
					// answers with code 200.
					paramView.setEnabled(false);
					huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
					StringBuffer bf=new StringBuffer();
					// Text values go through Uri.encode so that &, = or Chinese text cannot break
					// the form body; the int ids are appended as they are.
					bf.append("type=").append(Uri.encode(goufangleixing));
					bf.append("&used=").append(daikuanid);
					bf.append("&price=").append(Uri.encode(jine));
					bf.append("&province=").append(sheng);
					bf.append("&city=").append(shiqu);
					bf.append("&build=").append(Uri.encode(xiaoqumingcheng));
					bf.append("&name=").append(Uri.encode(lianxiren2));
					bf.append("&tel=").append(Uri.encode(shoujihaoma2));
					wangzhi="http://api.loanapp.example/index.php/loan/applyLoan.html";
					Gongju1.xiazai(wangzhi, bf.toString(), chuli);
				}
				
			default:
				break;
			}
		}
	};
	/**
	 * Receives the request result as message what 0, with a Gongju1.Jieguo in obj.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message paramAnonymousMessage) {

			boolean z = true;
			switch (paramAnonymousMessage.what) {

			case 0: // -------------在线下载
				Gongju1.Jieguo result = (Gongju1.Jieguo) paramAnonymousMessage.obj;
				// A daima of -1 skips straight to the failure path below.
				switch (result.daima) {
				case -1:

					break;
				case 0: // -------请求成功

					String jieguo = result.jieguo;
					// The body is run through DES3.decode before it is parsed as JSON.
					jieguo = DES3.decode(jieguo);
					System.out.println("结构" + jieguo);
					try {
						JSONObject jsS1 = new JSONObject(jieguo);
						int code = jsS1.optInt("code");
						String text = jsS1.optString("text");
						jsS1.optString("data");
						// Only code 200 counts as success; any other code, or a parse exception,
						// drops through to the failure path.
						switch (code) {
						case 200: // -------------提交成功
							
							huodong.yincangtijiao(Html.fromHtml(text),
									new Zhuhuodong.Duihuakuangjiantingqi() {
										@Override
										public void huidiao(int id,
												String string) {
											// Pops back only when this fragment is not nested
											// inside another fragment.
											if (getParentFragment() == null) {
												huodong.houtui(huodong.dangqianpianduan, false);
											}
										}
									});
							// Returning here skips re-enabling the button, so a successful
							// application cannot be sent twice.
							z = false;
							return z;
							
						}

					} catch (Exception e) {
						e.printStackTrace();
					} 

					break;

				}
				// Reached for daima -1, a non-200 code or a parse failure.
				tijiaoanniu.setEnabled(true);
				huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {
					@Override
					public void huidiao(int id, String string) {
					}
				});
				

				break;
			}

			// A true result tells Handler that the message was handled; only the success path
			// returns false.
			return z;
		}
	});
	ArrayList<Loushizixunshuju> shuzu = new ArrayList<Loushizixunshuju>();
	/**
	 * Row data for the adapter; article_show_time is scaled by 1000 before it is formatted.
	 */
	class Loushizixunshuju {
		String article_description;
		int article_id;
		String article_pic;
		long article_show_time;
		String article_title;
		String cat_name;
	}

	private void shezhishipeiqi() {
	}

	/**
	 * Row 0 is a header layout, and every other row p shows jsonshuzu element p-1, so getCount
	 * adds one to the list size.
	 */
	public class Loushizixunshipeiqi extends BaseAdapter {
		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> jsonshuzu2) {
			this.jsonshuzu = jsonshuzu2;
		}

		ArrayList<Loushizixunshuju> jsonshuzu;
		final int TYPE_2 = 0;
		final int TYPE_3 = 2;

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Every position except 0 gets TYPE_3, whose value is 2.
			int p = 2;
			switch (position) {
			case 0:
				p = TYPE_2;
				break;
			}
			return p;
		}

		@Override
		public int getCount() {
			return jsonshuzu.size() + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		Handler Handler = new Handler();

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			Shituchongyong holder = null;
			int type = getItemViewType(position);

			// New views are inflated per type; only TYPE_3 rows get a holder, and the holder tags
			// the view with itself.
			if (arg1 == null) {
				switch (type) {

				case TYPE_3:
					arg1 = LayoutInflater.from(huodong).inflate(
							R.layout.xinfangxiangmu, arg2, false);
					holder = new Shituchongyong(arg1);
					holder.tupian = (ImageView) arg1
							.findViewById(R.id.quyusousuotupian);
					holder.biaoti = (TextView) arg1
							.findViewById(R.id.quyusousuobiaoti);
					holder.tingshu = (TextView) arg1
							.findViewById(R.id.quyusousuotingshu);
					holder.zongjia = (TextView) arg1
							.findViewById(R.id.quyusousuozongjia);
					holder.suoshuloupan = (TextView) arg1
							.findViewById(R.id.quyusousuojuli);
					break;
				case TYPE_2:
					arg1 = LayoutInflater.from(huodong).inflate(
							R.layout.loushizixunxiangmudingbu, arg2, false);
					break;
				}
			} else {
				switch (type) {

				case TYPE_3:
					// A recycled row reads its holder back under the same tag key that the
					// Shituchongyong constructor used.
					holder = (Shituchongyong) arg1
							.getTag(R.layout.sousuoxiangmu);
					break;
				}
			}
			switch (type) {

			case TYPE_3:
				final View convertView = arg1;
				final Shituchongyong holder2 = holder;
				// Binding is posted with zero delay, so it runs on a later pass of the main loop
				// rather than inside getView.
				Handler.postDelayed(new Yunxing(convertView, holder2, position) {
					@Override
					public void run() {
						// For position 3 this reads element 2, and a click passes that element's
						// article_id as "building_id" to the detail fragment.
						final int building_id=jsonshuzu.get(position-1).article_id;
						convertView.setOnClickListener(new Xinfangjiantingqi(building_id) {
							@Override
							public void onClick(View v) {
								Bundle a=new Bundle();
								a.putInt("building_id", sj);
								huodong.qiehuan(Shenqingdaikuanpianduan.this,
										Loushizixunxiangqingpianduan.class,
										R.id.fragment_content4, a);
							}
						});
						String building_name=jsonshuzu.get(position-1).article_title;
						holder.biaoti.setText(building_name+"");
						long building_address=jsonshuzu.get(position-1).article_show_time;
						// For example, a stored value of 1 becomes 1000 before
						// App.zhuanhuanriqigeshi formats it.
						holder.suoshuloupan.setText(App
								.zhuanhuanriqigeshi(building_address*1000)
								+ "");
						String building_pic=jsonshuzu.get(position-1).article_pic;
						ImageLoader.getInstance().displayImage("http://api.loanapp.example"
								+ building_pic, holder.tupian,
								huodong.app.options);
						String building_room_area = jsonshuzu.get(position-1).article_description;
						// "-", the text "null" and the empty string all show as unknown; any other
						// text gets a square-metre suffix.
						if ("-".equals(building_room_area)
								|| "null".equals(building_room_area)
								|| "".equals(building_room_area)) {
							holder.tingshu
									.setText("未知");
						} else {
							holder.tingshu
									.setText(building_room_area + "㎡");
						}
						convertView.setVisibility(View.VISIBLE);
					}
				}, 0);

				break;

			}
			return arg1;
		}

		/**
		 * Caches a row's child views; the constructor stores the holder as a tag keyed by
		 * R.layout.sousuoxiangmu.
		 */
		class Shituchongyong {
			public Shituchongyong(View convertView) {
				super();
				convertView.setTag(R.layout.sousuoxiangmu, this);
			}

			ImageView tupian = null;
			TextView biaoti;
			TextView tingshu;
			TextView zongjia;
			TextView suoshuloupan;
		}

		/**
		 * Carries a row view, its holder and position into posted work; run does nothing here, so
		 * callers override it. The second constructor leaves holder null and position 0.
		 */
		class Yunxing implements Runnable {

			public Yunxing(View convertView, Shituchongyong holder, int position) {
				super();
				this.convertView = convertView;
				this.holder = holder;
				this.position = position;
			}

			Shituchongyong holder;
			View convertView;

			@Override
			public void run() {
			}

			int position;
			LinearLayout xinfanggundongbuju;

			public Yunxing(View convertView2, LinearLayout xinfanggundongbuju) {
				super();
				this.convertView = convertView2;
				this.xinfanggundongbuju = xinfanggundongbuju;
			}

		}

		/**
		 * Swaps the backing list and redraws; the header still occupies position 0.
		 */
		public void shezhishuzu(ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu = jsonshuzu;
			notifyDataSetChanged();
		}
	}

	/**
	 * Stores the picked region ids and shows the region name; that name being non-empty is what
	 * shuruzhengque checks for the city.
	 */
	@Override
	public void gengxinfupianduan(String obj, int sheng, int shi, int qu,int shangquan) {
		
			this.sheng=sheng;
			this.shiqu=shi;
			this.qu=qu;
			this.shangquan=shangquan;
			quyuwenben.setText(obj);
	}

	/**
	 * Checks the building, city, contact, phone and amount in that order; the first empty one
	 * shows a toast and returns false. Only an exact empty string fails, so whitespace passes. The
	 * values read are kept in fields for the request.
	 */
	private boolean shuruzhengque() {
		boolean bool=false;
		
		xiaoqumingcheng = xiaoqumingchengshurukuang.getText().toString();
		if ("".equals(xiaoqumingcheng)) {
			Toast.makeText(huodong, "请输入购房楼盘名称", Toast.LENGTH_SHORT).show();
			return bool;
		} 
		String quyuwenben2 = quyuwenben.getText().toString();
		if ("".equals(quyuwenben2)) {
			Toast.makeText(huodong, "请选择购房城市", Toast.LENGTH_SHORT).show();
			return bool;
		} 
		
		lianxiren2 = lianxiren.getText().toString();
		if ("".equals(lianxiren2)) {
			Toast.makeText(huodong, "请输入联系人", Toast.LENGTH_SHORT).show();
			return bool;
		} 
		shoujihaoma2 = shoujihaoma.getText().toString();
		if ("".equals(shoujihaoma2)) {
			Toast.makeText(huodong, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return bool;
		} 
		jine = qingshurudaikuanjine.getText().toString();
		if ("".equals(jine)) {
			Toast.makeText(huodong, "请输入贷款金额", Toast.LENGTH_SHORT).show();
			return bool;
		}
		
		return !bool;
	}

}
