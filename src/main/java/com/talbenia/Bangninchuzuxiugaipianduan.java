/*
 * Builds a form for editing an existing property listing: it loads the listing's details from the
 * server, fills the inputs, lets the user change photos, region, map position and orientation, and
 * then validates the form and posts it back. onCreateView inflates the root once and defers
 * building the rest of the form to an idle-time message 11 on the chuli handler. That message
 * binds the input views and, on a later idle pass, requests the details URL stored in wangzhi.
 * Network replies (what 0) and photo-upload results (what 5) also come back to chuli, and the
 * input-view fields stay null until message 11 has run. Picker fragments report back through the
 * implemented interface methods, which write into the shared region, coordinate and photo-list
 * fields that validation and submission read.
 */
package com.talbenia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju;
import ui.Gongju1;

public class Bangninchuzuxiugaipianduan extends Fragment implements
		Dizhixuanzepianduan.Dizhixuanzejiekou, Tupianjiekou, Dituxuanzejiekou {

	/**
	 * Details URL, set at idle time in message 11; case 0 compares each reply's URL with it to
	 * route detail replies to zhuyejsonjiexi.
	 */
	private String wangzhi;
	private String xiaoqumingcheng;
	String biaoti;
	/**
	 * The region ids below are written only by gengxinfupianduan and sent unchanged as city,
	 * county, province and cicle.
	 */
	private int shiqu;
	private int qu;
	private int sheng;
	private int shangquan;
	private String xiangxidizhi;
	private String mianji;
	private String lianxiren;
	private String dianhua;// 电话号码
	/**
	 * Floor numbers are filled in by shuruzhengque, where a blank input becomes 1.
	 */
	private int zongcengshu;
	private int loucengshu;

	protected int tingshu;
	protected int weishu;
	private int shishu;
	/**
	 * One-based index into the orientation list built in the click listener, so 1 is the first
	 * entry. It stays 0 until the dialog or the loaded house_aspect sets it.
	 */
	private int chaoxiangid;// 朝向ID值

	String jianzhuniandai;
	String jianjie;
	private EditText qingshurubiaoti;

	private EditText ting;
	private EditText shi;
	private EditText wei;

	/**
	 * Coordinates come from shezhiweizhi or from the loaded house_location. A longitude of exactly
	 * 0 counts as "no map position" in validation.
	 */
	double jingdu;
	double weidu;
	/**
	 * Total price truncated to an integer during validation, for example "128.7" becomes 128.
	 */
	int zongjia;
	private EditText qingshuruxiaoqumingcheng;
	private EditText fangwuxiangqingshurukuang;
	private EditText mianjishurukuang;
	private EditText zongloucengshurukuang;
	private EditText loucengshurukuang;
	private EditText lianxirenshurukuang;
	private EditText dianhuashurukuang;
	private TextView xiaoqumingchengwenben;
	private TextView dituweizhiwenben;

	private EditText qingshuruxiangxidizhi;
	private EditText zongjiashurukuang;
	private LinearLayout woyaomaifangtupianfu;

	/**
	 * Host activity, cast once on the first onCreateView; every dialog and navigation call goes
	 * through it.
	 */
	Zhuhuodong huodong;
	/**
	 * Root view, kept across onCreateView calls so that the form and its filled values survive
	 * when the view is recreated.
	 */
	ViewGroup gen;
	private ImageView woyaomaifangtianjiatupian;

	// 获得焦点时隐藏提示文字，失去焦点时恢复
	View.OnFocusChangeListener hintToggleListener = new View.OnFocusChangeListener() {
		// When a field gains focus for the first time, its original hint is saved in the view tag;
		// on blur the hint is read back from that tag.
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (v.getTag() == null) {
					String zf = ((EditText) v).getHint().toString();
					v.setTag(zf);
				}
				((EditText) v).setHint("");
			} else {
				String hint = v.getTag().toString();
				((EditText) v).setHint(hint);
			}
		}
	};

	public double dedaojingdu() {

		return jingdu;
	}

	public double dedaoweidu() {
		return weidu;
	}

	/**
	 * Checks the inputs in a fixed order and stops at the first failure, reporting it via
	 * Gongju.Tishia. It also copies the trimmed-free text of each field into the member fields
	 * that the submit branch then serializes.
	 */
	private boolean shuruzhengque() {
		if (filelist.size() != 0) {
			// Counts only photos that already have a server path; photos that are still uploading
			// or that failed do not count.
			int count = 0;
			for (int i = 0; i < filelist.size(); i++) {
				if (filelist.get(i).wangzhi != null) {
					count++;
				}
			}
			if (count == 0) {
				Gongju.Tishia(huodong, "请上传图片");
				return false;
			}
			if (jingdu == 0) {
				Gongju.Tishia(huodong, "请选择地图位置");
				return false;
			}

			if ("".equals(xiaoqumingchengwenben.getText().toString())) {
				Gongju.Tishia(huodong, "请选择所在城市");
				return false;
			}

			xiangxidizhi = qingshuruxiangxidizhi.getText().toString();
			if ("".equals(xiangxidizhi)) {
				Gongju.Tishia(huodong, "请输入详细地址");
				return false;
			}

			biaoti = qingshurubiaoti.getText().toString();
			if ("".equals(biaoti)) {
				Gongju.Tishia(huodong, "请输入标题");
				return false;
			}
			

			jianzhuniandai = jianzhuniandaishurukuang.getText().toString();
			if ("".equals(jianzhuniandai)) {
				Gongju.Tishia(huodong, "请输入建筑时间");
				return false;
			}

			xiaoqumingcheng = qingshuruxiaoqumingcheng.getText().toString();
			if ("".equals(xiaoqumingcheng)) {
				Gongju.Tishia(huodong, "请输入小区名称");
				return false;
			}
			
			jianjie = fangwuxiangqingshurukuang.getText().toString();
			if ("".equals(jianjie)) {
				Gongju.Tishia(huodong, "请输入房屋详情");
				return false;
			}

			lianxiren = lianxirenshurukuang.getText().toString();
			if ("".equals(lianxiren)) {
				Gongju.Tishia(huodong, "请输入联系人的姓名");
				return false;
			}
			dianhua = dianhuashurukuang.getText().toString();
			if ("".equals(dianhua)) {
				Gongju.Tishia(huodong, "请输入联系电话");
				return false;
			}

			
			String zongjia1 = zongjiashurukuang.getText().toString();
			if ("".equals(zongjia1)) {
				Gongju.Tishia(huodong, "请输入总价");
				return false;
			}
			// Double parsing accepts decimals, so "99.9" is stored as 99. Unparsable text is
			// reported with the same prompt as an empty field.
			try {
				zongjia=(int) Double.parseDouble(zongjia1);
			} catch (NumberFormatException e) {
				Gongju.Tishia(huodong, "请输入总价");
				return false;
			}
			// Area must parse and be positive: "abc" falls back to 0 and "-5" fails the > 0 test,
			// so both are rejected. The raw string is kept in mianji for the request.
			mianji=mianjishurukuang.getText().toString();
			double mianjizhi;
			try {
				mianjizhi=Double.parseDouble(mianji);
			} catch (NumberFormatException e) {
				mianjizhi=0;
			}
			if ("".equals(mianji) || !(mianjizhi > 0)){
				Gongju.Tishia(huodong, "请输入建筑面积");
				return false;
			}
			
			String louceng=loucengshurukuang.getText().toString();
			String zonglouceng=zongloucengshurukuang.getText().toString();
			
			// Blank floor inputs default to 1, so leaving both blank passes the comparison below.
			loucengshu="".equals(louceng)?1:Integer.valueOf(louceng);
			zongcengshu="".equals(zonglouceng)?1:Integer.valueOf(zonglouceng);
				
			// Rejects a floor above the building's total, for example floor 5 of 3.
			if (loucengshu>zongcengshu){
				Gongju.Tishia(huodong, "所在楼层必须大于楼层总数");
				return false;
			}
			return true;
		}
		Gongju.Tishia(huodong, "请上传图片");
		return false;
	}

	int tupianweizhi;
	private EditText jianzhuniandaishurukuang;// 日期
	private TextView chaoxiang;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();

			gen = (ViewGroup) inflater.inflate(R.layout.bangninchuzubuju1,
					container, false);

			// Returning false makes the idle handler run only once, after the queue drains, so the
			// root is shown before message 11 inflates the heavier layouts.
			MessageQueue.IdleHandler s = new MessageQueue.IdleHandler() {

				@Override
				public boolean queueIdle() {
					chuli.sendEmptyMessage(11);
					return false;
				}
			};

			Looper.myQueue().addIdleHandler(s);

		}
		// Because gen is reused, it may still be attached to an earlier container; adding a view
		// that already has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	OnClickListener anniujiantingqi = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.woyaomaifangfanhuianniu:
				huodong.onBackPressed();
				break;

			case R.id.woyaomaifangtianjiatupian:
				// Opens the photo picker in fragment_content4. The picker reads and extends
				// filelist through dedaoyixuantupian and then calls gengxin.
				huodong.qiehuan(Bangninchuzuxiugaipianduan.this,
						Tupianxuanzepianduan.class, R.id.fragment_content4,
						null);
				tupianweizhi = 0;
				break;

			case R.id.xiaoqudizhi:
			 
				huodong.qiehuan(Bangninchuzuxiugaipianduan.this,
						Dizhixuanzepianduan.class, R.id.fragment_content4, null);

				break;

			case R.id.dituweizhi:
				huodong.qiehuan(Bangninchuzuxiugaipianduan.this,
						Dituxuanzepianduan.class, R.id.fragment_content4, null);
				break;
			case R.id.chaoxiang:
				// The list order defines the ids: position 0 (东) maps to chaoxiangid 1, and so on
				// up to 10. This matches the switch in zhuyejsonjiexi.
				ArrayList<String> sz = new ArrayList<String>();
				sz.add("东");
				sz.add("南");
				sz.add("西");
				sz.add("北");
				sz.add("东南");
				sz.add("东北");
				sz.add("西南");
				sz.add("西北");
				sz.add("南北对流");
				sz.add("东西对流");

				huodong.xianshiduihuakuang2(sz, new Zhuhuodong.Duihuakuangjiantingqi() {
					@Override
					public void huidiao(int id, String wenben) {
						chaoxiang.setText(""+wenben);
						// For example, picking index 4 (东南) stores 5.
						chaoxiangid=id+1;
						switch(id){
						
						}
					}
				});

				break;

			case R.id.woyaomaifangfabu:
				// Validation must run first: it fills biaoti, mianji, zongjia and the other fields
				// read below, and it guarantees that at least one uploaded photo exists.
				if (shuruzhengque()) {
					huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
					// Blank room counts default to 1, in the same way as the floor fields.
					shishu="".equals(shi.getText().toString())?1:Integer.valueOf(shi
							.getText().toString());
					tingshu="".equals(ting.getText().toString())?1:Integer.valueOf(ting
							.getText().toString());
					weishu="".equals(wei.getText().toString())?1:Integer.valueOf(wei
							.getText().toString());

	
					// Unit price is the total divided by area, truncated: 1000000 / 89.5 =
					// 11173.18..., which becomes 11173.
					int junjia=(int) (zongjia/Double.parseDouble(mianji));
					StringBuffer canshu = new StringBuffer("uid=").append(
							Gongju1.user_id).append("&id=").append(getArguments().getInt("ershoufangid")).append("&type=").append(3)
							.append("&cover=");

					// The first photo with a server path becomes the cover. This loop ends because
					// validation has confirmed that such a photo exists.
					int fengmian = 0;
					while (filelist.get(fengmian).wangzhi == null) {
						fengmian++;
					}
					canshu.append(filelist.get(fengmian).wangzhi).append("&pic=");
					// Each later uploaded photo is appended with the suffix |||室内图 followed by a
					// comma; the trailing comma is then stripped. For example, paths a, b and c
					// give cover=a&pic=b|||室内图,c|||室内图.
					for (int i = fengmian + 1; i < filelist.size(); i++) {
						if (filelist.get(i).wangzhi != null) {
							canshu.append(filelist.get(i).wangzhi).append(
									"|||室内图,");
						}
					}
					if (canshu.charAt(canshu.length() - 1) == ',') {
						canshu.deleteCharAt(canshu.length() - 1);
					}

					// Free-text values are passed through Uri.encode; numeric ids, coordinates and
					// the area string are appended as they are.
					canshu.append("&house_title=").append(Uri.encode(biaoti))
							.append("&province=").append(sheng).append("&city=")
							.append(shiqu).append("&county=").append(qu)
							.append("&cicle=").append(shangquan)
							.append("&address=").append(Uri.encode(xiangxidizhi))
							.append("&longitude=").append(jingdu)
							.append("&latitude=").append(weidu)
							.append("&model=").append(shishu).append("&model2=")
							.append(tingshu).append("&model3=").append(weishu)
							.append("&floor=").append(loucengshu).append("&total_floor=").append(zongcengshu)
							.append("&house_aspect=").append(chaoxiangid).append("&house_age=").append(Uri.encode(jianzhuniandai))
							.append("&content=").append(Uri.encode(jianjie))
							.append("&square=").append(mianji)
							.append("&house_name=").append(Uri.encode(xiaoqumingcheng))
							.append("&price1=").append(junjia).append("&price=").append(zongjia)
							.append("&linkman=").append(Uri.encode(lianxiren)).append("&tel=")
							.append(Uri.encode(dianhua));
					
					String canshu1 = canshu.toString();
					System.out.println("canshu1:" + canshu1);
					
					// The reply comes back to chuli as message 0, and its URL equals
					// tijiaowangzhi.
					Gongju1.xiazai(tijiaowangzhi, canshu1, chuli);
				}
				break;
			}
		}
	};

	/**
	 * Submit endpoint; also the key case 0 uses to recognise submit replies.
	 */
	String tijiaowangzhi="http://api.example/index.php/house/sellHouse";
	/**
	 * Every asynchronous result returns here on the main thread: what 0 is a request reply, what 5
	 * is a single photo upload, and what 11 is the deferred form build.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				Gongju1.Jieguo result=(Gongju1.Jieguo) msg.obj;
				switch(result.daima){
				case 0://成功找到服务器
					// The reply body goes through DES3.decode before JSON parsing, for both submit
					// and detail replies.
					String jieguo=DES3.decode(result.jieguo);
					if (result.wangzhi.equals(tijiaowangzhi)){
				try {
					JSONObject jsObject = new JSONObject(jieguo);
					int code = jsObject.optInt("code");
					String text = jsObject.optString("text");
					String data = jsObject.optString("data");
					// Code 200 shows the server text, and dismissing that dialog leaves the
					// screen. Any other code shows the server text, or a generic failure message
					// when the text is empty. A parse error also shows the generic failure
					// message.
					switch(code){
					case 200://成功

						huodong.yincangtijiao(Html.fromHtml(text),
								new Zhuhuodong.Duihuakuangjiantingqi() {

									@Override
									public void huidiao(int id, String s) {
										huodong.onBackPressed();
									}
								});
						break;
					default:
						huodong.yincangtijiao(Html.fromHtml("".equals(text) ? "提交失败" : text),
								new Zhuhuodong.Duihuakuangjiantingqi() {

									@Override
									public void huidiao(int id, String s) {
									}
								});
					
					}
				} catch (Exception e) {
					e.printStackTrace();
					huodong.yincangtijiao(Html.fromHtml("提交失败"),
							new Zhuhuodong.Duihuakuangjiantingqi() {

								@Override
								public void huidiao(int id, String s) {
								}
							});
				}
					}
					// A detail reply refills the whole form, including the photo row.
					if (result.wangzhi.equals(wangzhi)){
						zhuyejsonjiexi(jieguo);
					}
					break;
					// A non-zero daima means the request itself failed; a dialog is shown only for
					// a failed submit.
					default:
						if (result.wangzhi.equals(tijiaowangzhi)){
							huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {
								
								@Override
								public void huidiao(int id, String string) {
									
								}
							});
						}
						if (result.wangzhi.equals(wangzhi)){
						}
						break;
				}


				break;
			case 5:
				// Upload result for one filelist entry; it is matched to its thumbnail through the
				// local path stored in each row's tag.
				Shangchuan item=(Shangchuan) msg.obj;
				switch(item.daima) {
				case 0://成功找到服务器
					try {
						String jieguo=DES3.decode(item.jieguo);
						JSONObject jsObject = new JSONObject(jieguo);
						int code = jsObject.optInt("code");
						String text = jsObject.optString("text");
						String data = jsObject.optString("data");
						switch (code) {
							case 200://成功
								// On success, the server path from data becomes the entry's
								// wangzhi, which makes the entry count for validation and
								// submission. Status 1 means uploaded, and child 1 of the row is
								// its status icon.
								item.wangzhi = data;
								item.zhuangtai = 1;
								for (int i = 0; i < woyaomaifangtupianfu.getChildCount(); i++) {
									RelativeLayout abb = (RelativeLayout) woyaomaifangtupianfu.getChildAt(i);
									String asd = (String) abb.getTag();
									if (item.bendidizhi.equals(asd)) {
										abb.getChildAt(1).setVisibility(View.GONE);
										break;
									}
								}
								// Returns early so that the failure marking below runs only for
								// non-200 codes, parse errors or a non-zero daima.
								return false;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
			}
				// Status 3 marks a failed upload; gengxin uses it to show the failure icon again
				// when it rebuilds the row.
				item.zhuangtai = 3;
					for(int i=0;i<woyaomaifangtupianfu.getChildCount();i++){
						RelativeLayout abb=(RelativeLayout) woyaomaifangtupianfu.getChildAt(i);
						String asd=(String) abb.getTag();
						if (item.bendidizhi.equals(asd)){
							ImageView h=(ImageView) abb.getChildAt(1);
							h.setImageResource(R.drawable.shangchuanshibai);
							break;
						}
					}

			
					break;
			// Deferred form build: adds the two remaining layouts to gen, then binds each field
			// and click target.
			case 11:

				View hehe = LayoutInflater.from(huodong).inflate(
						R.layout.bangninchuzubuju2, gen, false);

				gen.addView(hehe);
				View hehe2 = LayoutInflater.from(huodong).inflate(
						R.layout.woyaomaifangbuju4, gen, false);
				gen.addView(hehe2);
				FadeInBitmapDisplayer.animate(hehe, 200);
				
				
				
				
				xiaoqumingchengwenben=(TextView) gen.findViewById(R.id.xiaoqumingchengwenben);
				qingshurubiaoti=(EditText) gen.findViewById(R.id.qingshurubiaoti);
				qingshuruxiaoqumingcheng=(EditText) gen.findViewById(R.id.xiaoqumingchengshurukuang);
				qingshuruxiangxidizhi=(EditText) gen.findViewById(R.id.xiangxidizhishurukuang);
				loucengshurukuang=(EditText) gen.findViewById(R.id.loucengshurukuang);
				loucengshurukuang.setOnFocusChangeListener(hintToggleListener);
				zongloucengshurukuang=(EditText) gen.findViewById(R.id.zongloucengshurukuang);
				zongloucengshurukuang.setOnFocusChangeListener(hintToggleListener);
				
				jianzhuniandaishurukuang=(EditText) gen.findViewById(R.id.jianzhuniandaishurukuang);
				fangwuxiangqingshurukuang=(EditText) gen.findViewById(R.id.fangwuxiangqingshurukuang);
				mianjishurukuang=(EditText) gen.findViewById(R.id.mianjishurukuang);
				lianxirenshurukuang=(EditText) gen.findViewById(R.id.lianxirenshurukuang);
				dianhuashurukuang=(EditText) gen.findViewById(R.id.dianhuashurukuang);
				zongjiashurukuang=(EditText) gen.findViewById(R.id.zongjiashurukuang);
				woyaomaifangtupianfu=(LinearLayout) gen.findViewById(R.id.woyaomaifangtupianfu);
				gen.findViewById(R.id.woyaomaifangfanhuianniu)
				.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.woyaomaifangfabu)
				.setOnClickListener(anniujiantingqi);
				
				chaoxiang=(TextView) gen.findViewById(R.id.chaoxiangwenben);
				dituweizhiwenben=(TextView) gen.findViewById(R.id.dituweizhiwenben);
				gen.findViewById(R.id.dituweizhi)//地图位置
				.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.xiaoqudizhi)//小区
				.setOnClickListener(anniujiantingqi);

				shi=(EditText) gen.findViewById(R.id.shi);
				shi.setOnFocusChangeListener(hintToggleListener);
				ting=(EditText) gen.findViewById(R.id.ting);
				ting.setOnFocusChangeListener(hintToggleListener);
				wei=(EditText) gen.findViewById(R.id.wei);
				wei.setOnFocusChangeListener(hintToggleListener);
				woyaomaifangtianjiatupian=(ImageView) gen
				.findViewById(R.id.woyaomaifangtianjiatupian);
				woyaomaifangtianjiatupian.setImageResource(R.drawable.tianjiatupian);
				woyaomaifangtianjiatupian.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.chaoxiang)//朝向
				.setOnClickListener(anniujiantingqi);

					// Without arguments no details are requested, and the form stays empty.
					Bundle s = getArguments();
				if (s==null){
					System.out.println("bundle == null");
					break;
				}
				final int building_id = s.getInt("ershoufangid");

				// 空闲时加载房源详情
				MessageQueue.IdleHandler s1 = new MessageQueue.IdleHandler() {

					@Override
					public boolean queueIdle() {
						// Builds the details URL from the listing id in the arguments, on yet
						// another idle pass so that the new views can lay out first.
						wangzhi = "http://api.example/index.php/house/detail?id="+building_id;
						Gongju1.xiazai(wangzhi, chuli);
							return false;
					}
				};

				Looper.myQueue().addIdleHandler(s1);

				break;
			}
			// True tells the Handler that the message was consumed.
			return true;
		}
	});



	ArrayList<String> tupianwangzhi = new ArrayList<String>();
	/**
	 * Photo entries shared with the picker. wangzhi is the server path once the upload has
	 * succeeded, and bendidizhi is the local file path. Entries loaded from the server have only
	 * wangzhi.
	 */
	private ArrayList<Shangchuan> filelist = new ArrayList<Shangchuan>();

	/**
	 * Callback from the address picker: stores the four region ids for submission and shows the
	 * chosen name. That name being non-empty is what validation checks.
	 */
	@Override
	public void gengxinfupianduan(String xiaoqumingcheng1, int sheng2, int shi2,
			int qu2, int shangchuan) {
		sheng = sheng2;
		shiqu = shi2;
		qu = qu2;
		shangquan = shangchuan;
		xiaoqumingchengwenben.setText(xiaoqumingcheng1);
	}

	// 解析房源详情并填入表单
	protected boolean zhuyejsonjiexi(String strDecode) {
		// Returns false when data or info is missing or when any exception occurs. Fields that
		// were already set before the failure keep their values.
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONObject fabiaojson3=jsObject.optJSONObject("data");
			if (fabiaojson3==null){
				System.out.println("datajson为空");
				return false;
			}
			JSONArray mating = fabiaojson3.optJSONArray("mating");
			String hehe = "";
			if (mating != null)
				for (int i = 0; i < mating.length(); i++) {
					hehe += mating.optJSONObject(i).opt("group_title") + " ";
				}

			JSONObject infojson = fabiaojson3.optJSONObject("info");
			if (infojson==null){
				System.out.println("infojson为空");
				return false;
			}

			xiaoqumingcheng=infojson.optString("house_name");
			qingshuruxiaoqumingcheng.setText(xiaoqumingcheng);
			biaoti=infojson.optString("house_title");
			qingshurubiaoti.setText(biaoti);
			String zongjia=infojson.optString("house_price");
			zongjiashurukuang.setText(zongjia);
			String loucengshu=infojson.optString("house_floor");
			loucengshurukuang.setText(loucengshu);
			String zongcengshu=infojson.optString("house_total_floor");
			zongloucengshurukuang.setText(zongcengshu);
			String house_age = infojson.optString("house_age");
			if (!"".equals(house_age)){
				jianzhuniandaishurukuang.setText(house_age);
			}
			// The stored value uses the same 1 to 10 order as the orientation dialog. A value
			// outside that range sets chaoxiangid but leaves the label unchanged.
			int house_aspect=infojson.optInt("house_aspect");
			chaoxiangid=house_aspect;
			switch (house_aspect){
			case 1:
				chaoxiang.setText("东");
				break;
			case 2:
				chaoxiang.setText("南");

				break;
			case 3:
				chaoxiang.setText("西");
				break;
			case 4:
				chaoxiang.setText("北");
				break;
			case 5:
				chaoxiang.setText("东南");
				break;
			case 6:
				chaoxiang.setText("东北");
				break;
			case 7:
				chaoxiang.setText("西南");
				break;
			case 8:
				chaoxiang.setText("西北");
				break;
			case 9:
				chaoxiang.setText("南北对流");
				break;
			case 10:
				chaoxiang.setText("东西对流");
				break;

			}
			String category=infojson.optString("category");
			if (!"".equals(category)){
			
			}
			String decorate=infojson.optString("decorate");
			if ("null".equals(decorate)){
				
			}
			String property=infojson.optString("property");
			if (!"".equals(property)){
			}
			String house_address=infojson.optString("house_address");
			qingshuruxiangxidizhi.setText(house_address);

			String house_bus = infojson.optString("house_bus");
			String house_content=infojson.optString("house_content");
			if (house_content.length()!=0){
				fangwuxiangqingshurukuang.setText(Html.fromHtml(house_content));
			}


			String house_location=infojson.optString("house_location");
			// Location is "longitude|||latitude", for example "116.4|||39.9" gives jingdu 116.4
			// and weidu 39.9. A value without the separator throws here; the outer catch then
			// returns false and the remaining fields stay unfilled.
			String[] zuobiao = house_location.split("\\|\\|\\|");
			jingdu=Double.valueOf(zuobiao[0]);
			weidu=Double.valueOf(zuobiao[1]);
			gengxinweizhi();




			String house_square = infojson.optString("house_square");
			mianjishurukuang.setText(house_square);
			String house_model = infojson.optString("house_model");
			// Cases fall through on purpose: "x||3||2||1" splits into 4 parts and sets wei 1, ting
			// 2 and shi 3. Index 0 is never used, and with only 2 parts only shi is set.
			String[] shuzu2 = house_model.split("\\|\\|");
			switch (shuzu2.length){
			case 4:
				wei.setText(shuzu2[3]);
			case 3:
				ting.setText(shuzu2[2]);
			case 2:
				shi.setText(shuzu2[1]);
			}
			JSONObject userinfo = fabiaojson3.optJSONObject("userinfo");
			String broker_name=userinfo.optString("broker_name");
			lianxirenshurukuang.setText(broker_name);
			String broker_tel=userinfo.optString("broker_tel");
			dianhuashurukuang.setText(broker_tel);

			JSONArray picArr1 = fabiaojson3.optJSONArray("picList");
			// Only the first inner array of picList is read. Each path becomes an entry with
			// status 1 that is already uploaded, so an unchanged listing passes photo validation.
			JSONArray picArr = picArr1.optJSONArray(0);
			if (picArr != null) {
				for (int i = 0; i < picArr.length(); i++) {
					String building_id = picArr.optString(i);

					Shangchuan s2=new Shangchuan();
					s2.wangzhi=building_id;
					s2.zhuangtai=1;
					filelist.add(s2);
					View jianbianbuju = LayoutInflater.from(huodong).inflate(R.layout.shangchuantupianxiangmu, woyaomaifangtupianfu, false);
					ImageView tupian=(ImageView) jianbianbuju.findViewById(R.id.tupian);
					ImageView zhuangtai=(ImageView) jianbianbuju.findViewById(R.id.zhuangtai);
					jianbianbuju.setTag(filelist.get(i).bendidizhi);
					woyaomaifangtupianfu.addView(jianbianbuju);
					zhuangtai.setVisibility(View.GONE);
					jianbianbuju.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							huodong.xianshiwenti(Html.fromHtml("设为封面"),
									new Zhuhuodong.Duihuakuangjiantingqi() {

										@Override
										public void huidiao(int id, String wenben) {
										}

									});
						}
					});
					// Server paths are relative, so the host is prepended before loading.
					ImageLoader.getInstance().displayImage(
							"http://api.example"+filelist.get(i).wangzhi,
							tupian, huodong.app.options);




				}
			}
			return true;
		} catch (JSONException e) {
			System.out.println("JSONException:" + strDecode);
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			System.out.println("Exception:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Called after the picker returns. It starts uploading the whole list, whose results arrive as
	 * message 5, and then rebuilds every thumbnail from filelist.
	 */
	@Override
	public void gengxin() {
		// 开始上传
		if (filelist.size() != 0) {
			Gongju1.Kaishishangchuan(filelist, chuli);
		}

		woyaomaifangtupianfu.removeAllViews();
		for (int i = 0; i < filelist.size(); i++) {
			View jianbianbuju = LayoutInflater.from(huodong).inflate(R.layout.shangchuantupianxiangmu, woyaomaifangtupianfu, false);
			ImageView tupian=(ImageView) jianbianbuju.findViewById(R.id.tupian);
			ImageView zhuangtai=(ImageView) jianbianbuju.findViewById(R.id.zhuangtai);



			jianbianbuju.setTag(filelist.get(i).bendidizhi);
			woyaomaifangtupianfu.addView(jianbianbuju);
			// Status 1 hides the status icon and 3 shows the failure image; any other status keeps
			// the icon from the layout.
			switch (filelist.get(i).zhuangtai){
				case 1:
					zhuangtai.setVisibility(View.GONE);
					break;
				case 3:
					zhuangtai.setImageResource(R.drawable.shangchuanshibai);
					break;
			}

			jianbianbuju.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					huodong.xianshiwenti(Html.fromHtml("设为封面"),
							new Zhuhuodong.Duihuakuangjiantingqi() {

								@Override
								public void huidiao(int id, String wenben) {

								}

							});
					}
				});
			// A local file is preferred for preview; otherwise the server copy is loaded.
			String tupiandizhi = filelist.get(i).bendidizhi != null
					? "file://" + filelist.get(i).bendidizhi
					: "http://api.example" + filelist.get(i).wangzhi;
			ImageLoader.getInstance().displayImage(tupiandizhi, tupian, huodong.app.options);
		}
		int zongshu = woyaomaifangtupianfu.getChildCount();
		FrameLayout.LayoutParams s=(FrameLayout.LayoutParams) woyaomaifangtupianfu
				.getLayoutParams();

		// 图片超过4张时靠左排列，否则居中
		if (zongshu > 4) {
			s.gravity = Gravity.LEFT;
		} else {
			s.gravity = Gravity.CENTER;
		}
	}

	/**
	 * Returns null when the URI cannot be opened, when reading fails, or when the stream does not
	 * decode to a bitmap.
	 */
	protected Bitmap loadBitmap(Uri uri) {
		Bitmap image = null;

		InputStream in;
		try {
			in = huodong.getContentResolver().openInputStream(uri);

			image = BitmapFactory.decodeStream(in);
			in.close();

		} catch (FileNotFoundException e) {

		} catch (IOException e) {
		}
		return image;
	}

	/**
	 * Returns the list itself rather than a copy, so changes made by the picker are what gengxin
	 * and submission see.
	 */
	@Override
	public ArrayList<Shangchuan> dedaoyixuantupian() {
		return filelist;
	}

	/**
	 * Shows the current coordinates as "(经度,纬度):(lng,lat)". It must be called after shezhiweizhi
	 * for a new position to appear.
	 */
	@Override
	public void gengxinweizhi() {
		dituweizhiwenben.setText("(经度,纬度):(" + jingdu + "," + weidu + ")");
	}

	/**
	 * Only stores the coordinates; the label changes only when gengxinweizhi is called.
	 */
	@Override
	public void shezhiweizhi(double jingdu, double weidu) {
		this.jingdu = jingdu;
		this.weidu = weidu;
	}

	class PositionClickListener implements OnClickListener {
		int weizhi;

		public PositionClickListener(int weizhi) {
			super();
			this.weizhi = weizhi;
		}

		@Override
		public void onClick(View v) {

		}

	}
}
