/*
 * A fragment that collects a house listing form, uploads the chosen pictures one by one and posts
 * every field as one URL-encoded query string. onCreateView inflates only the first layout and
 * queues an idle callback; that callback sends message 11 to chuli, which inflates the other two
 * layouts and binds every field, so those fields stay null until the main queue first goes idle.
 * The address, picture and map pickers open in fragment_content4 and report back through the
 * interface methods near the end of the class. chuli also receives per-picture upload results
 * (what 5) and the submit reply (what 0). The publish button runs shuruzhengque, which both
 * validates and copies input into fields, and then builds the request from those fields.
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

public class Bangninchuzupianduan extends Fragment implements Dizhixuanzepianduan.Dizhixuanzejiekou,Tupianjiekou,Dituxuanzejiekou {
	/**
	 * Root view, kept across onCreateView calls so the entered form survives when the view is
	 * rebuilt; each later call only re-parents it.
	 */
	ViewGroup gen;
	private EditText shi, ting;
	
	private TextView chaoxiang;
	/**
	 * One-based index of the chosen orientation, sent as house_aspect; it stays 0 until the user
	 * picks one.
	 */
	private int chaoxiangid;
	int tupianweizhi;
	private ImageView woyaomaifangtianjiatupian;
	private LinearLayout woyaomaifangtupianfu;
	// 房屋地址中详细地址的编辑框
	private EditText xiangxidizhishurukuang;
	/**小区地址*/
	private TextView xiaoqudizhiwenben;
	private TextView dituweizhiwenben;
	private EditText qingshurubiaoti, xiaoqumingchengshurukuang,
			jianzhuniandaishurukuang, zongloucengshurukuang, mianjishurukuang,
			zongjiashurukuang, fangwuxiangqingshurukuang, lianxirenshurukuang, dianhuashurukuang,loucengshurukuang,wei;
	/**
	 * Room, hall and bathroom counts filled from shi, ting and wei at submit time; a blank box
	 * counts as 1.
	 */
	private int shishu;
	protected int tingshu,weishu;
	/**
	 * sheng, shiqu, qu and shangquan hold the region codes from the address picker; loucengshu and
	 * zongcengshu are set during validation.
	 */
	private int sheng, shiqu, qu, shangquan,loucengshu,zongcengshu;
	private String xiangxidizhi, xiaoqumingcheng,mianji,lianxiren,dianhua;
	String biaoti,jianzhuniandai,jianjie;
	int zongjia;
	/**
	 * A longitude of exactly 0 is read by shuruzhengque as no map position chosen yet.
	 */
	double jingdu,weidu;
	/**
	 * Pictures shared with the picture picker through dedaoyixuantupian; an entry's wangzhi stays
	 * null until its upload succeeds.
	 */
	private ArrayList<Shangchuan> filelist=new ArrayList<Shangchuan>();
	Zhuhuodong huodong;
	/**
	 * On first focus the hint is saved in the view's tag, and it is cleared while the box has
	 * focus; on blur it comes back from the tag, which focus has always set by then.
	 */
	View.OnFocusChangeListener hintFocusListener = new View.OnFocusChangeListener() {
		@Override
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
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.woyaomaifangfanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.woyaomaifangtianjiatupian:
				// Opens the picture picker in the fragment_content4 container; the picker adds to
				// filelist and then calls gengxin.
				huodong.qiehuan(Bangninchuzupianduan.this, Tupianxuanzepianduan.class, R.id.fragment_content4,
						null);
				tupianweizhi = 0;
				break;
			case R.id.xiaoqudizhi:
				huodong.qiehuan(Bangninchuzupianduan.this, Dizhixuanzepianduan.class, R.id.fragment_content4,
						null);
				break;
			case R.id.dituweizhi:
				huodong.qiehuan(Bangninchuzupianduan.this, Dituxuanzepianduan.class, R.id.fragment_content4,
						null);
				break;
			case R.id.chaoxiang:
				// Ten orientation choices; the callback stores id+1, so picking the third entry
				// (id 2) sends house_aspect=3.
				ArrayList<String> sz1 = new ArrayList<String>();
				sz1.add("东");sz1.add("南");sz1.add("西");sz1.add("北");
				sz1.add("东南");sz1.add("东北");sz1.add("西南");sz1.add("西北");
				sz1.add("南北对流");sz1.add("东西对流");
				huodong.xianshiduihuakuang2(sz1, new Zhuhuodong.Duihuakuangjiantingqi() {
					@Override
					public void huidiao(int id, String wenben) {
						chaoxiang.setText("" + wenben);
						chaoxiangid=id+1;
						switch (id) {
						
						}
					}
				});
				break;
			case R.id.woyaomaifangfabu:
				// shuruzhengque also fills biaoti, mianji, zongjia and the other fields that the
				// request below reads.
				if(shuruzhengque()){
					ViewGroup	abc=	(ViewGroup)gen.findViewById(R.id.fragment_content4);
					huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
					// A blank count defaults to 1.
					shishu="".equals(shi.getText().toString())?1:Integer.valueOf(shi.getText().toString());
					tingshu="".equals(ting.getText().toString())?1:Integer.valueOf(ting.getText().toString());
					weishu="".equals(wei.getText().toString())?1:Integer.valueOf(wei.getText().toString());
					// Average price is the total divided by the area, cut down to an int: a total
					// of 1000000 over "80" gives 12500. Validation has already made sure the area
					// is greater than zero.
					int junjia=(int)(zongjia/Double.valueOf(mianji));
					StringBuffer canshu=new StringBuffer();
					canshu.append("uid=").append(Gongju1.user_id).append("&type=")
					.append(3).append("&cover=");
					// The first uploaded picture becomes the cover and each later one is added to
					// pic. Uploaded addresses a, b and c give "cover=a&pic=b|||室内图,c|||室内图,".
					// Entries with a null wangzhi are skipped.
					boolean youfengmian=false;
					for (int i = 0; i < filelist.size(); i++) {
						if(filelist.get(i).wangzhi==null){
							continue;
						}
						if(!youfengmian){
							canshu.append(filelist.get(i).wangzhi).append("&pic=");
							youfengmian=true;
						}else{
				canshu.append(filelist.get(i).wangzhi).append("|||室内图,");
						}
					}
					// Drops the trailing comma left by the last pic entry; with only a cover the
					// string ends in "&pic=" and nothing is removed.
					if(canshu.charAt(canshu.length()-1)==','){
						canshu.deleteCharAt(canshu.length()-1);
					}
				// Text fields pass through bianma so that & and = in user input cannot split the
				// query, while numeric values are appended raw.
				canshu.append("&house_title=").append(bianma(biaoti)).append("&province=").
				append(sheng).append("&city=").append(shiqu).append("&county=").
				append(qu).append("&cicle=").append(shangquan).append("&address=").
				append(bianma(xiangxidizhi)).append("&longitude=").append(jingdu).append("&latitude=")
				.append(weidu).append("&model=").append(shishu).append("&model2=").append(tingshu)
				.append("&model3=").append(weishu).append("&floor=").append(loucengshu).
				append("&total_floor=").append(zongcengshu).append("&house_aspect=").
				append(chaoxiangid).append("&house_age=").append(bianma(jianzhuniandai))
				.append("&content=").append(bianma(jianjie)).append("&square=").append(bianma(mianji))
				.append("&house_name=").append(bianma(xiaoqumingcheng)).append("&price1=").append(junjia)
				.append("&price=").append(zongjia).append("&linkman=").append(bianma(lianxiren))
				.append("&tel=").append(bianma(dianhua));
					String canshu1=canshu.toString();
					System.out.println("canshu1:"+canshu1);
					// chuli's case 0 picks out the reply by comparing result.wangzhi with
					// tijiaowangzhi.
					Gongju1.xiazai(tijiaowangzhi, canshu1, chuli);
				}
				break;
			default:
				break;
			}
		}
	};
	    String tijiaowangzhi="http://api.housing.example/index.php/house/sellHouse";

	    /**
	     * URL-encodes as UTF-8. Java must support UTF-8, so the fallback that returns the raw text
	     * is not reached in practice.
	     */
	    private static String bianma(String zhi) {
	    	try {
	    		return URLEncoder.encode(zhi, "UTF-8");
	    	} catch (UnsupportedEncodingException e) {
	    		return zhi;
	    	}
	    }

	    /**
	     * Handler bound to the Looper of the thread that builds the fragment; it handles upload
	     * results (5), request results (0) and deferred layout setup (11).
	     */
	    private Handler chuli = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				//这里是上传图片的handler
				case 5:
					 // Result of one picture upload; the code treats daima 0 as a received reply
					 // whose body still has to be decoded.
					 Shangchuan item=(Shangchuan) msg.obj;
					 switch (item.daima) {
						case 0:
							try {
								// The body is DES3-decoded and parsed as JSON; code 200 means
								// success and data carries the picture's remote address.
								String jieguo = DES3.decode(item.jieguo);
								JSONObject jsObject = new JSONObject(jieguo);
								int code = jsObject.optInt("code");
								 jsObject.optString("text");
								 String data= jsObject.optString("data");
								switch (code) {
								case 200:
									item.wangzhi=data;
									// zhuangtai 1 means uploaded and 3 means failed; gengxin reads
									// the same values when it redraws the thumbnails.
									item.zhuangtai=1;
									// Thumbnails are tagged with their local path, so a match
									// finds the picture; child 1 is the status icon, hidden here.
									for (int i = 0; i < woyaomaifangtupianfu.getChildCount(); i++) {
										RelativeLayout abb=(RelativeLayout) woyaomaifangtupianfu.getChildAt(i);
										String asd=(String)abb.getTag();
										if(asd.equals(item.bendidizhi)){
											abb.getChildAt(1).setVisibility(View.GONE);
											break;
										}
									}
									// Returning here skips the failure marking below.
									return false;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						// A nonzero daima, a code other than 200 or a parse exception all fall
						// through to this point, so the picture is marked failed.
						default:
							break;
					}
					item.zhuangtai=3;
					for (int i = 0; i < woyaomaifangtupianfu.getChildCount(); i++) {
						RelativeLayout abb=(RelativeLayout) woyaomaifangtupianfu.getChildAt(i);
						String asd=(String)abb.getTag();
						if(asd.equals(item.bendidizhi)){
							ImageView shibai=(ImageView)abb.getChildAt(1);
							shibai.setImageResource(R.drawable.shangchuanshibai);
							break;
						}
					}
					 break;
				case 0:
					// Result of a plain request made through Gongju1.xiazai.
					Gongju1.Jieguo result=(Gongju1.Jieguo) msg.obj;
					switch (result.daima) {
					case 0:
						String jieguo=DES3.decode(result.jieguo);
						// Only the submit address is handled; a reply from any other address with
						// daima 0 is consumed without any UI change.
						if (result.wangzhi.equals(tijiaowangzhi)) {
						   try {
							   JSONObject jsObject = new JSONObject(jieguo);
							   int code = jsObject.optInt("code");
							   jsObject.optString("text");
							   jsObject.optString("data");
							   switch (code) {
							case 200:
								huodong.yincangtijiao(Html.fromHtml("提交成功"),new Zhuhuodong.Duihuakuangjiantingqi() {
									
									@Override
									public void huidiao(int id, String string) {
										huodong.onBackPressed();
										// Sets the static flag that Wodefangyuanpianduan reads,
										// after leaving this screen.
										Wodefangyuanpianduan.buxuyaogengxin=false;
									}
								});
								return true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached when the code is not 200 or when parsing throws.
						huodong.yincangtijiao(Html.fromHtml("提交失败"),new Zhuhuodong.Duihuakuangjiantingqi() {
							@Override
							public void huidiao(int id, String string) {
							}
						});
					} 
						return true;
					default:
						// A nonzero daima also shows the failure dialog.
						huodong.yincangtijiao(Html.fromHtml("提交失败"),new Zhuhuodong.Duihuakuangjiantingqi() {
							
							@Override
							public void huidiao(int id, String string) {
							}
						});
						return true;
					}
				// 空闲时加载其余布局并初始化控件
				case 11:
					// Deferred setup: adds the second and fourth layouts to gen and binds the
					// views that most other methods use.
					View buju2 = LayoutInflater.from(huodong).inflate(R.layout.bangninchuzubuju2, gen, false);
					gen.addView(buju2);
					View buju4 = LayoutInflater.from(huodong).inflate(R.layout.woyaomaifangbuju4, gen, false);
					gen.addView(buju4);
					FadeInBitmapDisplayer.animate(buju2, 200);
					// The city label is looked up by the id xiaoqumingchengwenben.
					xiaoqudizhiwenben=(TextView)gen.findViewById(R.id.xiaoqumingchengwenben);
					qingshurubiaoti=(EditText)gen.findViewById(R.id.qingshurubiaoti);
					xiaoqumingchengshurukuang=(EditText)gen.findViewById(R.id.xiaoqumingchengshurukuang);
					xiangxidizhishurukuang=(EditText)gen.findViewById(R.id.xiangxidizhishurukuang);
					loucengshurukuang=(EditText)gen.findViewById(R.id.loucengshurukuang);
					loucengshurukuang.setOnFocusChangeListener(hintFocusListener);
					zongloucengshurukuang=(EditText)gen.findViewById(R.id.zongloucengshurukuang);
					zongloucengshurukuang.setOnFocusChangeListener(hintFocusListener);
					jianzhuniandaishurukuang=(EditText)gen.findViewById(R.id.jianzhuniandaishurukuang);
					fangwuxiangqingshurukuang=(EditText)gen.findViewById(R.id.fangwuxiangqingshurukuang);
					mianjishurukuang=(EditText)gen.findViewById(R.id.mianjishurukuang);
					lianxirenshurukuang=(EditText)gen.findViewById(R.id.lianxirenshurukuang);
					dianhuashurukuang=(EditText)gen.findViewById(R.id.dianhuashurukuang);
					zongjiashurukuang=(EditText)gen.findViewById(R.id.zongjiashurukuang);
					woyaomaifangtupianfu=(LinearLayout)gen.findViewById(R.id.woyaomaifangtupianfu);
					gen.findViewById(R.id.woyaomaifangfanhuianniu).setOnClickListener(anniujiantingqi);
					gen.findViewById(R.id.woyaomaifangfabu).setOnClickListener(anniujiantingqi);
					chaoxiang=(TextView)gen.findViewById(R.id.chaoxiangwenben);
					dituweizhiwenben=(TextView)gen.findViewById(R.id.dituweizhiwenben);
					gen.findViewById(R.id.dituweizhi).setOnClickListener(anniujiantingqi);
					gen.findViewById(R.id.xiaoqudizhi).setOnClickListener(anniujiantingqi);
					shi=(EditText)gen.findViewById(R.id.shi);
					shi.setOnFocusChangeListener(hintFocusListener);
					ting=(EditText)gen.findViewById(R.id.ting);
					ting.setOnFocusChangeListener(hintFocusListener);
					wei=(EditText)gen.findViewById(R.id.wei);
					wei.setOnFocusChangeListener(hintFocusListener);
					woyaomaifangtianjiatupian=(ImageView)gen.findViewById(R.id.woyaomaifangtianjiatupian);
					woyaomaifangtianjiatupian.setImageResource(R.drawable.tianjiatupian);
					woyaomaifangtianjiatupian.setOnClickListener(anniujiantingqi);
					gen.findViewById(R.id.chaoxiang).setOnClickListener(anniujiantingqi);
					break;
				default:
					break;
				}
				return true;
			}
		});

	    /**
	     * Checks in a fixed order and stops at the first failure, showing its prompt and returning
	     * false. z never changes, so true means every check passed, with all values now copied
	     * into fields.
	     */
	    private boolean shuruzhengque(){
	    	boolean z=true;
	    	// At least one picture must have finished uploading, meaning it has a non-null
	    	// wangzhi.
	    	if(filelist.size()==0){
	    		Gongju.Tishia(huodong, "请上传图片");
	    		return false;
	    	}else{
	    		int a=0;
	    		for(int i=0;i<filelist.size();i++){
	    			if(filelist.get(i).wangzhi!=null){
	    				a++;
	    			}
	    		}
	    		if(a==0){
		    		Gongju.Tishia(huodong, "请上传图片");
		    		return false;
	    		}
	    	}
			// The map position is checked before the text fields, so a missing location is
			// reported first.
			if(jingdu==0.00){
				Gongju.Tishia(huodong, "请选择地图位置");
				return false; 	
			}
			else{
				if("".equals(xiaoqudizhiwenben.getText().toString())){
					Gongju.Tishia(huodong, "请选择所在城市"); 
					return false;
				}else{
					xiangxidizhi=xiangxidizhishurukuang.getText().toString();
					if("".equals(xiangxidizhi)){
						Gongju.Tishia(huodong, "请输入详细地址");
						return false;
					}else{
						biaoti=qingshurubiaoti.getText().toString();
						if("".equals(biaoti)){
							Gongju.Tishia(huodong, "请输入标题");
							return false;
						}else{
							jianzhuniandai=jianzhuniandaishurukuang.getText().toString();
							if("".equals(jianzhuniandai)){
								Gongju.Tishia(huodong, "请输入建筑时间");
								return false;
							}else{
								xiaoqumingcheng=xiaoqumingchengshurukuang.getText().toString();
								if("".equals(xiaoqumingcheng)){
									Gongju.Tishia(huodong, "请输入小区名称");
									return false;
								}else{
									jianjie=fangwuxiangqingshurukuang.getText().toString();
									if("".equals(jianjie)){
										Gongju.Tishia(huodong, "请输入房屋详情");
										return false;
									}else{
										lianxiren=lianxirenshurukuang.getText().toString();
										if("".equals(lianxiren)){
											Gongju.Tishia(huodong, "请输入联系人的姓名");
											return false;
										}else{
											dianhua=dianhuashurukuang.getText().toString();
											if("".equals(dianhua)){
												Gongju.Tishia(huodong, "请输入联系电话");
												return false;
											}else{
												String zongjia1=zongjiashurukuang.getText().toString();
												if("".equals(zongjia1)){
													Gongju.Tishia(huodong, "请输入总价");
													return false;
												}else{
													try {
														// The total may contain a decimal point but is cut
														// down to an int: "1234.9" becomes 1234.
														zongjia=(int) Double.parseDouble(zongjia1);
													} catch (NumberFormatException e) {
														Gongju.Tishia(huodong, "请输入总价");
														return false;
													}
													mianji=mianjishurukuang.getText().toString();
													// The area must be positive because the click
													// handler divides by it.
													if("".equals(mianji)||Double.valueOf(mianji)<=0){
														Gongju.Tishia(huodong, "请输入建筑面积");
														return false;
													}else{
														String louceng=loucengshurukuang.getText().toString();
														String zonglouceng=zongloucengshurukuang.getText().toString();
														// Blank floor boxes default to 1. A floor above the
														// total, such as 5 of 3, is rejected.
														loucengshu="".equals(louceng)?1:Integer.valueOf(louceng);
														zongcengshu="".equals(zonglouceng)?1:Integer.valueOf(zonglouceng);
														if(loucengshu>zongcengshu){
															Gongju.Tishia(huodong, "所在楼层必须大于楼层总数");
															return false;
														} 
													}
												} 	
											}
										}
										
											
									}
								}
							}
						}
					}
					
				}
			}
			return z;
	    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs only the first time; later calls return the same gen.
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			gen = (ViewGroup)inflater.inflate(R.layout.bangninchuzubuju1, container, false);
			// Returning false removes the idle handler after one run, so message 11 is sent once
			// and the heavier layouts wait until the first frame is idle.
			MessageQueue.IdleHandler s = new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					chuli.sendEmptyMessage(11);
					return false;
				}
			};Looper.myQueue().addIdleHandler(s);
			
			
		}
		// A view can have only one parent, so gen is detached from the old container before it is
		// returned again.
		ViewGroup old = (ViewGroup) gen.getParent();
		if (old != null) {
			old.removeView(gen);
		}
		return gen;
	}

	@Override
	public void gengxinfupianduan(String wenben, int sheng, int shi, int qu,
			int shangquan) {
		// Called by the address picker; xiaoqudizhiwenben must already be bound by message 11.
		this.sheng = sheng;
		this.shiqu = shi;
		this.qu = qu;
		this.shangquan = shangquan;
		xiaoqudizhiwenben.setText(wenben);
	}

	ArrayList<String> tupianwangzhi=new ArrayList<String>();
	// 开始上传已选图片并刷新图片列表
	@Override
	public void gengxin() {
	// Hands the whole list to the upload helper with chuli, whose case 5 receives each picture's
	// result.
	if(filelist.size()!=0){
		Gongju1.Kaishishangchuan(filelist, chuli);
	}
		// Rebuilds every thumbnail from filelist and tags each one with its local path, which is
		// what case 5 matches on.
		woyaomaifangtupianfu.removeAllViews();
		for (int i = 0; i < filelist.size(); i++) {
			View jianbianbuju = LayoutInflater.from(huodong).inflate(R.layout.shangchuantupianxiangmu, woyaomaifangtupianfu,false);
			ImageView tupian = (ImageView) jianbianbuju.findViewById(R.id.tupian);
			ImageView zhuangtai = (ImageView) jianbianbuju.findViewById(R.id.zhuangtai);
			jianbianbuju.setTag(filelist.get(i).bendidizhi);
			woyaomaifangtupianfu.addView(jianbianbuju);
			// Restores the status icon from the stored state, so pictures that already finished
			// keep their look after a redraw.
			switch (filelist.get(i).zhuangtai) {
			case 1:
				zhuangtai.setVisibility(View.GONE);
				break;
			case 3:
				zhuangtai.setImageResource(R.drawable.shangchuanshibai);
				break;
			default:
				break;
			}
			jianbianbuju.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						huodong.xianshiwenti(Html.fromHtml("设为封面"),new Zhuhuodong.Duihuakuangjiantingqi() {
							@Override
							public void huidiao(int id, String wenben) {
							}
						});
				}
			});
			ImageLoader.getInstance().displayImage("file://" + filelist.get(i).bendidizhi, tupian, huodong.app.options);
		}
		//每当有添加图片时更新图片的gravity
		int weizhi=woyaomaifangtupianfu.getChildCount();
		FrameLayout.LayoutParams s=(android.widget.FrameLayout.LayoutParams) woyaomaifangtupianfu.getLayoutParams();
		if(weizhi>4){
			s.gravity=3;
		}else{
			s.gravity=Gravity.CENTER;
		}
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

	// 加载图片
	protected Bitmap loadBitmap(Uri uri) {
		// Returns null when the stream cannot be opened or read, since both exceptions are
		// swallowed.
		Bitmap bitmap = null;
		try {
			InputStream in = huodong.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return bitmap;
	}
	
	/**返回已选择的图片*/
	@Override
	public ArrayList<Shangchuan> dedaoyixuantupian() {
		// Returns the live list itself, so the picker's changes show up here directly.
		return filelist;
	}
	/**更新地图位置显示*/
	@Override
	public void gengxinweizhi() {
		// Shows the coordinates stored by shezhiweizhi.
		dituweizhiwenben.setText("(经度,纬度):("+jingdu+","+weidu+")");
	}
	/**设置经纬度*/
	@Override
	public void shezhiweizhi(double jingdu, double weidu) {
		// Only stores the values; the text changes once gengxinweizhi is called.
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
	
}
