/*
 * Collects a house-for-sale listing on a form and posts it to the listing endpoint as a
 * URL-encoded body. The form is built in stages. onCreateView inflates a first layout and an idle
 * callback posts message 11. Message 11 adds a second layout and posts message 10, which adds the
 * last layout and binds every view field and click listener, so those fields are null until it has
 * run. Picker fragments opened from the click handler report back through the implemented
 * interface methods, filling the region ids, the coordinates and the shared image list. The one
 * Handler chuli receives image-upload results (what 5) and the submit answer (what 0); both are
 * decoded with DES3 and read as JSON in which code 200 means success.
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import ui.Gongju;
import ui.Gongju1;

/**
 * State lives in fields: shuruzhengque copies the validated text and numbers into the String and
 * int fields below, and the publish branch of the click handler reads them back to build the
 * request.
 */
public class Woyaomaifangpianduan extends Fragment implements
		Dizhixuanzepianduan.Dizhixuanzejiekou, Tupianjiekou,Dituxuanzejiekou {
	/**
	 * Root view, inflated once and kept across onCreateView calls; messages 11 and 10 append the
	 * other two layouts to it, and every findViewById goes through it.
	 */
	ViewGroup gen;
	int tupianweizhi;
	private ImageView woyaomaifangtianjiatupian;
	ArrayList<String> tupianwangzhi = new ArrayList<String>();

	private EditText qingshurubiaoti;
	private EditText qingshuruxiaoqumingcheng;
	private EditText qingshuruxiangxidizhi;
	private EditText loucengshurukuang;
	private EditText zongloucengshurukuang;
	private EditText jianzhuniandaishurukuang;
	private EditText fangwuxiangqingshurukuang;
	private EditText mianjishurukuang;
	private EditText zongjiashurukuang;// 售价
	private EditText shoufushurukuang;
	private EditText lianxirenshurukuang;
	private EditText dianhuashurukuang;
	private EditText shi, ting, wei;

	private TextView xiaoqumingchengwenben;
	private TextView dituweizhiwenben;
	private TextView chaoxiang;
	
	/**
	 * Submit endpoint; the what-0 branch of chuli also compares a response's wangzhi with it to
	 * recognise the submit answer.
	 */
	String tijiaowangzhi = "http://api.fangchan.example/index.php/house/sellHouse";
	Zhuhuodong huodong;
	/**
	 * Region ids from the address picker, sent as province, city, county and cicle; they stay 0
	 * until gengxinfupianduan runs.
	 */
	private int sheng, shiqu, qu, shangquan;
	private LinearLayout woyaomaifangtupianfu;
	private int loucengshu;
	private int zongcengshu;
	/**
	 * Stays 0 if no orientation is ever picked, and is then sent as house_aspect=0.
	 */
	private int chaoxiangid;
	private int shishu;
	protected int tingshu;
	protected int weishu;
	private String mianji;
	/**
	 * Total price as entered, parsed with Integer.valueOf in shuruzhengque; sent as price and used
	 * to derive price1.
	 */
	int zongjia;
	String jianjie;
	String jianzhuniandai;
	private String dianhua;
	private String lianxiren;
	String biaoti;
	/**
	 * 获取焦点时隐藏提示文字，失去焦点时恢复提示文字
	 */
	View.OnFocusChangeListener focusHintListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// 获取焦点
				if (v.getTag() == null) {
					// The hint is saved in the tag only on the first focus, so later focus gains,
					// when the hint is already blank, keep the saved text instead of overwriting
					// it with an empty one.
					String zf = ((EditText) v).getHint().toString();
					v.setTag(zf);
				}
				((EditText) v).setHint("");
			} else {
				// 失去焦点
				String hint = v.getTag().toString();
				((EditText) v).setHint(hint);
			}
		}
	};
	private String xiaoqumingcheng;
	private String xiangxidizhi;

	/**
	 * One click handler for all form buttons, dispatched on view id; the picker branches pass this
	 * fragment to qiehuan and show the picker in R.id.fragment_content4.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.woyaomaifangfanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.woyaomaifangtianjiatupian:
				huodong
						.qiehuan(Woyaomaifangpianduan.this,
								Tupianxuanzepianduan.class, R.id.fragment_content4,
								null);
				tupianweizhi = 0;
				break;
			case R.id.xiaoqudizhi:
				huodong.qiehuan(Woyaomaifangpianduan.this,
						Dizhixuanzepianduan.class, R.id.fragment_content4,
						null);
				break;
			case R.id.dituweizhi:
				huodong.qiehuan(Woyaomaifangpianduan.this,
						Dituxuanzepianduan.class, R.id.fragment_content4,
						null);
				break;
			case R.id.chaoxiang:
				ArrayList<String> sz1 = new ArrayList<String>();
				sz1.add("东");
				sz1.add("南");
				sz1.add("西");
				sz1.add("北");
				sz1.add("东南");
				sz1.add("东北");
				sz1.add("西南");
				sz1.add("西北");
				sz1.add("南北对流");
				sz1.add("东西对流");
				huodong.xianshiduihuakuang2(sz1,
						new Zhuhuodong.Duihuakuangjiantingqi() {
							// id is the index in the list above (0 to 9); house_aspect is sent as
							// the code 1 = 东 ... 10 = 东西对流.
							public void huidiao(int id, String wenben) {
								chaoxiang.setText("" + wenben);
								chaoxiangid = id + 1;
								switch (id) {
								case 0:
									break;
								}
							}
						});
				break;
			case R.id.woyaomaifangfabu:
				// shuruzhengque fills biaoti, mianji, zongjia, the floor counts and the other text
				// fields read below, so it must pass before the body is built.
				if (shuruzhengque()) {
					String shoufu;
					huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
					shoufu = shoufushurukuang.getText().toString();
					// An empty down payment is sent as price2=0.
					if ("".equals(shoufu)) {
						shoufu = "0";
					}
					// Room, hall and bathroom counts default to 1 when left empty; shi "3" with
					// ting and wei empty gives model=3, model2=1, model3=1.
					shishu="".equals(shi.getText().toString()) ? 1 : Integer.valueOf(shi.getText().toString());
					tingshu="".equals(ting.getText().toString()) ? 1 : Integer.valueOf(ting.getText().toString());
					weishu="".equals(wei.getText().toString()) ? 1 : Integer.valueOf(wei.getText().toString());
					// Unit price in 元/㎡ from the total in 万元, truncated to an int. The area was
					// already checked as a positive number. For example 456 万 over 128 ㎡ gives 35625.
					int junjia=(int)(zongjia*10000/Double.valueOf(mianji));
					StringBuffer canshu=new StringBuffer();
					// The first image is the cover and the rest that have an upload address go into pic as "url|||室内图" joined
					// by commas. With two extra images that gives "a|||室内图,b|||室内图". A cover that
					// has no address yet is sent as an empty string.
					canshu.append("uid="+Gongju1.user_id+"&type="+2+"&cover="+bianma(filelist.get(0).wangzhi)+"&pic=");
					for (int i = 1; i < filelist.size(); i++) {
						if (filelist.get(i).wangzhi != null) {
							canshu.append(bianma(filelist.get(i).wangzhi)+"|||室内图,");
						}
					}
					// Drops the comma after the last extra image; with no extra images the buffer
					// ends in "pic=", so nothing is removed.
					if(canshu.charAt(canshu.length()-1)==','){
						canshu.deleteCharAt(canshu.length()-1);
					}
					// Every user-entered string goes through bianma so characters such as & or =
					// inside it cannot break the key=value layout; numeric fields are appended as
					// they are.
					canshu.append("&house_title="+bianma(biaoti));
					canshu.append("&province="+sheng+"&city="+shiqu+"&county="+qu+"&cicle="+shangquan+"&address="+bianma(xiangxidizhi));
					canshu.append("&longitude="+jingdu+"&latitude="+weidu);
					canshu.append("&model="+shishu+"&model2="+tingshu+"&model3="+weishu);
					canshu.append("&floor="+loucengshu+"&total_floor="+zongcengshu+"&house_aspect="+chaoxiangid+"&house_age="+bianma(jianzhuniandai));
					canshu.append("&content="+bianma(jianjie));
					canshu.append("&square="+bianma(mianji)+"&price2="+bianma(shoufu));
					canshu.append("&house_name="+bianma(xiaoqumingcheng)+"&price1="+junjia+"&price="+zongjia+"&linkman="+bianma(lianxiren)+"&tel="+bianma(dianhua));
					String canshu1=canshu.toString();
					System.out.println("canshu1:"+canshu1);
					// chuli receives the answer; the what-0 branch matches it by comparing its
					// wangzhi with tijiaowangzhi.
					Gongju1.xiazai(tijiaowangzhi, canshu1, chuli);
				}
				break;
			}
		}
	};
	/**
	 * Coordinates from the map picker; shuruzhengque takes jingdu equal to 0 as no position
	 * chosen.
	 */
	double jingdu;
	double weidu;
	private Handler chuli = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Last build stage: binds all remaining view fields and wires the click and focus
			// listeners, after which the form is usable.
			case 10:
				View hehe2 = LayoutInflater.from(huodong).inflate(
						R.layout.woyaomaifangbuju4, gen, false);
				gen.addView(hehe2);
				xiaoqumingchengwenben = (TextView) gen
						.findViewById(R.id.xiaoqumingchengwenben);
				qingshurubiaoti=(EditText) gen
						.findViewById(R.id.qingshurubiaoti);
				qingshuruxiaoqumingcheng = (EditText) gen
						.findViewById(R.id.xiaoqumingchengshurukuang);
				qingshuruxiangxidizhi = (EditText) gen
						.findViewById(R.id.xiangxidizhishurukuang);
				
				loucengshurukuang = (EditText) gen
						.findViewById(R.id.loucengshurukuang);
				loucengshurukuang.setOnFocusChangeListener(focusHintListener);
				zongloucengshurukuang=(EditText) gen
						.findViewById(R.id.zongloucengshurukuang);
				zongloucengshurukuang.setOnFocusChangeListener(focusHintListener);
				jianzhuniandaishurukuang=(EditText) gen
						.findViewById(R.id.jianzhuniandaishurukuang);
				fangwuxiangqingshurukuang=(EditText) gen
						.findViewById(R.id.fangwuxiangqingshurukuang);
				mianjishurukuang=(EditText) gen
						.findViewById(R.id.mianjishurukuang);
				shoufushurukuang=(EditText) gen
						.findViewById(R.id.shoufushurukuang);
				lianxirenshurukuang=(EditText) gen
						.findViewById(R.id.lianxirenshurukuang);
				dianhuashurukuang=(EditText) gen
						.findViewById(R.id.dianhuashurukuang);
				zongjiashurukuang=(EditText) gen
						.findViewById(R.id.zongjiashurukuang);
				woyaomaifangtupianfu = (LinearLayout) gen
						.findViewById(R.id.woyaomaifangtupianfu);
				gen.findViewById(R.id.woyaomaifangfanhuianniu).setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.woyaomaifangfabu).setOnClickListener(anniujiantingqi);
				chaoxiang = (TextView) gen
						.findViewById(R.id.chaoxiangwenben);
				dituweizhiwenben = (TextView) gen
						.findViewById(R.id.dituweizhiwenben);
				gen.findViewById(R.id.dituweizhi).setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.xiaoqudizhi).setOnClickListener(anniujiantingqi);
				shi = (EditText) gen.findViewById(R.id.shi);
				shi.setOnFocusChangeListener(focusHintListener);
				ting = (EditText) gen.findViewById(R.id.ting);
				ting.setOnFocusChangeListener(focusHintListener);
				wei = (EditText) gen.findViewById(R.id.wei);
				wei.setOnFocusChangeListener(focusHintListener);
				woyaomaifangtianjiatupian = (ImageView) gen
						.findViewById(R.id.woyaomaifangtianjiatupian);
				woyaomaifangtianjiatupian
						.setImageResource(R.drawable.tianjiatupian);
				woyaomaifangtianjiatupian.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.chaoxiang).setOnClickListener(anniujiantingqi);
				woyaomaifangtianjiatupian.setEnabled(true);
				break;
			case 11:
				View hehe = LayoutInflater.from(huodong).inflate(
						R.layout.woyaomaifangbuju3, gen, false);
				gen.addView(hehe);
				FadeInBitmapDisplayer.animate(hehe, 200);
				// Posting 10 from inside 11 ensures woyaomaifangbuju4 is always added after
				// woyaomaifangbuju3, in a later handler turn.
				chuli.sendEmptyMessage(10);
				break;
			case 5:
				// Only daima 0 is decoded; any other daima, a non-200 code or a parse error falls
				// through to the failure marking below.
				Shangchuan shangchuan = (Shangchuan) msg.obj;
				switch (shangchuan.daima) {
				case 0:
					try {
						String jieguo=DES3.decode(shangchuan.jieguo);
						JSONObject jsObject = new JSONObject(jieguo);
						int code = jsObject.optInt("code");
						jsObject.optString("text");
						String data = jsObject.optString("data");
						switch (code) {
						case 200:
							// The server's data string becomes the image's upload address, so the
							// image now counts in validation and is sent as cover or in pic.
							shangchuan.wangzhi = data;
							shangchuan.zhuangtai =1;
							// gengxin tags each thumbnail row with its local path, so the tag
							// finds the row; child 1 of the row is the status icon, hidden on
							// success.
							detu: for (int i = 0; i < woyaomaifangtupianfu
									.getChildCount(); i++) {
								RelativeLayout abb = (RelativeLayout) woyaomaifangtupianfu
										.getChildAt(i);
								String asd = (String) abb.getTag();
								if (asd.equals(shangchuan.bendidizhi)) {
									abb.getChildAt(1).setVisibility(View.GONE);
									break detu;
								}
							}
							return false;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				}
				// 上传失败：标记状态并显示失败图标
				shangchuan.zhuangtai = 3;
				detu2: for (int i = 0; i < woyaomaifangtupianfu
						.getChildCount(); i++) {
					RelativeLayout abb = (RelativeLayout) woyaomaifangtupianfu
							.getChildAt(i);
					String asd = (String) abb.getTag();
					if (asd.equals(shangchuan.bendidizhi)) {
						((ImageView) abb.getChildAt(1))
								.setImageResource(R.drawable.shangchuanshibai);
						break detu2;
					}
				}
				break;
			case 0:
				// Result of a Gongju1.xiazai request, handled in the same way as the upload
				// branch: decrypt, parse, then act on code 200.
				Gongju1.Jieguo result=(Gongju1.Jieguo) msg.obj;
				switch (result.daima) {
				case 0:
					String jieguo=DES3.decode(result.jieguo);
					// Only the answer from tijiaowangzhi is handled; any other URL, a non-zero
					// daima, a non-200 code or a JSON error ends in the 提交失败 dialog below.
					if (result.wangzhi.equals(tijiaowangzhi)) {
						try {
							JSONObject jsObject = new JSONObject(jieguo);
							int code = jsObject.optInt("code");
							String text = jsObject.optString("text");
							jsObject.optString("data");
							switch (code) {
							case 200:
								// Shows the server's text; confirming the dialog backs out of the
								// current fragment and sets Wodefangyuanpianduan.buxuyaogengxin to
								// false.
								huodong.yincangtijiao(Html.fromHtml(text),new Zhuhuodong.Duihuakuangjiantingqi() {
									public void huidiao(int id, String string) {
										huodong.houtui(huodong.dangqianpianduan, false);
										Wodefangyuanpianduan.buxuyaogengxin=false;
									}
								});
								return false;
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
				
				huodong.yincangtijiao(Html.fromHtml("提交失败"),new Zhuhuodong.Duihuakuangjiantingqi() {
					public void huidiao(int id, String string) {
						
					}
				});
				break;
			}
			return true;
		}
	});
	/**
	 * Images chosen for the listing; entry 0 is sent as the cover. Each entry carries its local
	 * path (bendidizhi), its upload address (wangzhi) and a status (zhuangtai: 1 uploaded, 3
	 * failed).
	 */
	private ArrayList<Shangchuan> filelist = new ArrayList<Shangchuan>();

	/**
	 * Null becomes an empty string, so an unset field is sent as an empty value and not as the
	 * text "null" that string concatenation would produce.
	 */
	private static String bianma(String zhi) {
		if (zhi == null) {
			return "";
		}
		try {
			return URLEncoder.encode(zhi, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return zhi;
		}
	}

	/**
	 * 验证输入是否正确
	 * 
	 * @return
	 */
	private boolean shuruzhengque() {
		if (filelist.size() != 0) {
			int count = 0;
			for (int i = 0; i < filelist.size(); i++) {
				if (filelist.get(i).wangzhi != null) {
					count++;
				}
			}
			// At least one image must have an upload address; images whose wangzhi is still null
			// are not counted.
			if (count == 0) {
				Gongju.Tishia(huodong, "请上传图片");
				return false;
			}else if(jingdu==0){
				Gongju.Tishia(huodong, "请选择地图位置");
				return false;
			}else  if ("".equals(xiaoqumingchengwenben.getText().toString())) {
				Gongju.Tishia(huodong, "请选择所在城市");
				return false;
			}
			xiangxidizhi=qingshuruxiangxidizhi.getText().toString();
			if ("".equals(xiangxidizhi)) {
				Gongju.Tishia(huodong, "请输入详细地址");
				return false;
			}
			biaoti=qingshurubiaoti.getText().toString();
			if("".equals(biaoti)){
				Gongju.Tishia(huodong, "请输入标题");
				return false;
			}
			jianzhuniandai=jianzhuniandaishurukuang.getText().toString();
			if("".equals(jianzhuniandai)){
				Gongju.Tishia(huodong, "请输入建筑时间");
				return false;
			}
			xiaoqumingcheng=qingshuruxiaoqumingcheng.getText().toString();
			if ("".equals(xiaoqumingcheng)) {
				Gongju.Tishia(huodong, "请输入小区名称");
				return false;
			}
			jianjie=fangwuxiangqingshurukuang.getText().toString();
			if("".equals(jianjie)){
				Gongju.Tishia(huodong, "请输入房屋详情");
				return false;
			}
			lianxiren=lianxirenshurukuang.getText().toString();
			if("".equals(lianxiren)){
				Gongju.Tishia(huodong, "请输入联系人的姓名");
				return false;
			}
			dianhua=dianhuashurukuang.getText().toString();
			if("".equals(dianhua)){
				Gongju.Tishia(huodong, "请输入联系电话");
				return false;
			}
			String zongjia1=zongjiashurukuang.getText().toString();
			if("".equals(zongjia1)){
				Gongju.Tishia(huodong, "请输入总价");
				return false;
			}else{
				zongjia=Integer.valueOf(zongjia1);
			}
			mianji=mianjishurukuang.getText().toString();
			if("".equals(mianji)){
				Gongju.Tishia(huodong, "请输入建筑面积");
				return false;
			}
			// A non-numeric area becomes 0, and the !(x > 0) form also rejects NaN, so the
			// unit-price division in the publish branch always has a positive divisor.
			double mianjishu;
			try {
				mianjishu = Double.parseDouble(mianji);
			} catch (NumberFormatException e) {
				mianjishu = 0;
			}
			if(!(mianjishu > 0)){
				Gongju.Tishia(huodong, "请输入建筑面积");
				return false;
			}
			String louceng=loucengshurukuang.getText().toString();
			String zonglouceng=zongloucengshurukuang.getText().toString();
			// Empty floor fields default to 1: floor empty with total 5 gives 1 of 5 and passes,
			// while floor 8 with total 6 is rejected.
			loucengshu="".equals(louceng) ? 1 : Integer.valueOf(louceng);
			zongcengshu="".equals(zonglouceng) ? 1 : Integer.valueOf(zonglouceng);
			if(loucengshu>zongcengshu){
				Gongju.Tishia(huodong, "所在楼层不能大于楼层总数");
				return false;
			}
		} else {
			Gongju.Tishia(huodong, "请上传图片");
			return false;
		}
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built only on the first call and reused after that.
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			gen = (ViewGroup) inflater.inflate(R.layout.woyaomaifangbuju0,
					container, false);
			// The rest of the form is only inflated once the queue is idle, so the first layout
			// can show before the other two are added.
			MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					// 当消息队列空闲时，加载其余布局
					chuli.sendEmptyMessage(11);
					return false; // 返回false，只在首次空闲时执行一次
				}
			};
			Looper.myQueue().addIdleHandler(idleHandler);
		}
		// A cached root still attached to an earlier container is detached first, since a view
		// cannot be added to a second parent.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	@Override
	public void gengxinfupianduan(String wenben, int sheng, int shi, int qu,
			int shangquan) {
		this.sheng = sheng;
		this.shiqu = shi;
		this.qu = qu;
		this.shangquan = shangquan;
		xiaoqumingchengwenben.setText(wenben);
	}

	@Override
	public void gengxin() {
		// Hands the whole list and chuli to Gongju1.Kaishishangchuan when it has images, then
		// rebuilds the thumbnail row from scratch.
		if (filelist.size() != 0) {
			Gongju1.Kaishishangchuan(filelist, chuli);
		}
		woyaomaifangtupianfu.removeAllViews();
		for (int i = 0; i < filelist.size(); i++) {
			View jianbianbuju = LayoutInflater.from(huodong).inflate(
					R.layout.shangchuantupianxiangmu, woyaomaifangtupianfu,
					false);
			ImageView tupian = (ImageView) jianbianbuju
					.findViewById(R.id.tupian);
			ImageView zhuangtai = (ImageView) jianbianbuju
					.findViewById(R.id.zhuangtai);
			// The local path is the key that the what-5 branch uses to find this row when an
			// upload result arrives.
			jianbianbuju.setTag(filelist.get(i).bendidizhi);
			woyaomaifangtupianfu.addView(jianbianbuju);
			// Status 1 hides the icon and 3 shows the failure image; 0 and other values keep the
			// icon as inflated.
			switch (filelist.get(i).zhuangtai) {
			case 0:

				break;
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
					
					huodong.xianshiwenti(Html.fromHtml("设为封面"), new Zhuhuodong.Duihuakuangjiantingqi() {
						
						@Override
						public void huidiao(int id, String wenben) {
							
						}
					});
				}
			});
			// The thumbnail is read from the local file, not from the upload address, so it shows
			// before any upload finishes.
			ImageLoader.getInstance().displayImage(
					"file://" + filelist.get(i).bendidizhi, tupian,
					huodong.app.options);
		}
		int weizhi = woyaomaifangtupianfu.getChildCount();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) woyaomaifangtupianfu
				.getLayoutParams();
		// More than four thumbnails are left-aligned and up to four are centred: 5 images give
		// LEFT, 4 give CENTER.
		if (weizhi > 4) {
			params.gravity = Gravity.LEFT;
		} else {
			params.gravity = Gravity.CENTER;
		}

	}

	/**
	 * Returns null when the URI cannot be opened or read, or when the stream does not decode to an
	 * image.
	 */
	protected Bitmap loadBitmap(Uri uri) {
		Bitmap bpp = null;
		try {
			InputStream input = huodong.getContentResolver().openInputStream(
					uri);
			bpp = BitmapFactory.decodeStream(input);
			input.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return bpp;
	}

	@Override
	public ArrayList<Shangchuan> dedaoyixuantupian() {
		return filelist;
	}

	@Override
	public void gengxinweizhi() {
		// Shows the coordinates as they were last stored by shezhiweizhi.
		dituweizhiwenben.setText("(经度,纬度):("+jingdu+","+weidu+")");
		
	}

	@Override
	public void shezhiweizhi(double jingdu, double weidu) {
		this.jingdu=jingdu;
		this.weidu=weidu;
		
	}

	@Override
	public double dedaojingdu() {
		return jingdu;
	}

	@Override
	public double dedaoweidu() {
		return weidu;
	}

	class PositionClickListener implements View.OnClickListener {
		int weizhi;

		public PositionClickListener(int weizhi) {
			this.weizhi = weizhi;
		}

		@Override
		public void onClick(View v) {
		}
	}
}
