/*
 * Shows the details of one listing whose id arrives in the fragment arguments under "dianpuid". On
 * the first idle moment after the view is built, it requests a URL that carries the user id and
 * that listing id. It first tries a locally cached copy of that URL's JSON, then downloads a fresh
 * copy. zhuyejsonjiexi fills the text views, the room rows and an image pager with dot indicators
 * from the "data" object. The chuli handler receives downloads, and anniujiantingqi routes button
 * taps to other fragments through the hosting activity.
 */
package com.talbenia;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.App;
import ui.Gongju;
import ui.Gongju1;

/**
 * The inflated view is kept in gen and reused, so the request and the parsing run only on the
 * first onCreateView of an instance.
 */
public class Dailixinfangxiangqingpianduan extends Fragment{
	/**
	 * Listing id read from the "dianpuid" argument, used in the request URL and handed to the next
	 * screens.
	 */
	int building_id;
	/**
	 * Container id passed to huodong.qiehuan for most screen switches from this fragment.
	 */
	private int yemian;
	private Zhuhuodong huodong;
	private View gen;
	private TextView xinfangshijian,daikeliang,yongjin,
	xinfang_biaoti,kaifashang,xinfangjiage,xinfangleixing,xinfangweizhi,wuyegongsi,zhubiaoti,
	lianxirenxingming,lianxirendianhua;
	private LinearLayout huxingfu;
	private LinearLayout xiaoshouguwenfu;
	private String wangzhi;
	private Jiazaibuju jiazaibuju;
	private Resources res;
	private ViewPager fangyemian;
	/**
	 * tips are the dot indicators and mImageViews the pager pages; both are built together with
	 * one entry per picture path.
	 */
	private ImageView[] tips,mImageViews;
	private LinearLayout group; 
	private ImageView xinfangshoucanganniu;
	private Bundle bundle;
	private String building_phone,building_name;
	/**
	 * The map screen opens only when both values are non-zero.
	 */
	private double jingdu,weidu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Later onCreateView calls skip this block and return the same view with its data, instead
		// of inflating and requesting again.
		if(gen == null){
			huodong = (Zhuhuodong) getActivity();
			res = getResources();
			gen = inflater.inflate(R.layout.dailixinfangxiangqingbuju, container,false);
			ViewGroup zhubuju1 = (ViewGroup) gen.findViewById(R.id.zhubuju1);
			// Loading overlay placed inside zhubuju1; the parser hides it, and chuli switches it
			// to the offline or failure state.
			jiazaibuju = (Jiazaibuju)LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1, zhubuju1,false);
			zhubuju1.addView(jiazaibuju);
			yemian = R.id.fragment_content4;
			xinfangshoucanganniu = (ImageView) gen.findViewById(R.id.xinfangshoucanganniu);
			gen.findViewById(R.id.xinfangfenxianganniu).setOnClickListener(anniujiantingqi); 
			xinfangshoucanganniu.setOnClickListener(anniujiantingqi);
			xinfangshijian = (TextView) gen.findViewById(R.id.xinfangshijian);
			daikeliang = (TextView) gen.findViewById(R.id.daikeliang);
			lianxirenxingming = (TextView) gen.findViewById(R.id.lianxirenxingming);
			lianxirendianhua = (TextView) gen.findViewById(R.id.lianxirendianhua);
			yongjin = (TextView) gen.findViewById(R.id.yongjin);
			xinfang_biaoti = (TextView) gen.findViewById(R.id.xinfangbiaoti);
			kaifashang = (TextView) gen.findViewById(R.id.kaifashang);
			zhubiaoti = (TextView) gen.findViewById(R.id.zhubiaoti);
			xinfangjiage = (TextView) gen.findViewById(R.id.xinfangjiage);
			xinfangleixing = (TextView) gen.findViewById(R.id.xinfangleixing);
			xinfangweizhi = (TextView) gen.findViewById(R.id.xinfangweizhi);
			wuyegongsi = (TextView) gen.findViewById(R.id.zuizaojiaofang);
			huxingfu = (LinearLayout) gen.findViewById(R.id.huxingfu);
			gen.findViewById(R.id.huxingjieshao).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.xinfangfanhuianniu).setOnClickListener(anniujiantingqi);
			group = (LinearLayout) gen.findViewById(R.id.xinfangyuandian);
			fangyemian = (ViewPager) gen.findViewById(R.id.xinfangyemian);
			bundle = getArguments();
			// Without arguments no request is made, and bundle stays null for the screens that are
			// later given it.
			if(bundle == null){
				System.out.println("bundle == null");
			}else{
				building_id = bundle.getInt("dianpuid");
				gen.findViewById(R.id.baobeianniu).setOnClickListener(anniujiantingqi);
				// Deferring the work to an idle callback lets the view be returned and drawn
				// first; returning false removes the callback after this single run.
				Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
					@Override
					public boolean queueIdle() {
						//首先读取本地json数据
						wangzhi = "http://api.listing.example/index.php/attend/info.html?uid="+Gongju1.user_id+"&id="+building_id;
						String aa = Gongju1.dedaogetjsoncongcipan(wangzhi, huodong);
						if(aa !=null){
							// A cached copy that parses fills the screen at once, so the refresh
							// download is given the activity instead of chuli and its result does
							// not come back through this fragment's handler; otherwise chuli
							// parses the download.
							boolean asd = zhuyejsonjiexi(aa);
							if(asd ==false){
								Gongju1.xiazai(wangzhi,chuli);
							}else{
								Gongju1.xiazai(wangzhi,huodong);
							}
						}else{
							//如果读取本地失败的话需要重新下载打开之后获取最新的数据
							Gongju1.xiazai(wangzhi,chuli);
						}
						return false;
					}
				});
			}
		}
		
		//因为必须要调用remove后才能被添加到一个viewGroup中，否则会出现已经有个父类问题
		ViewGroup parent = (ViewGroup) gen.getParent();
		if(parent!=null){
			parent.removeView(gen);
		}
		
		return gen;
	}
	
	/**
	 * Handles what == 0 messages carrying a Gongju1.Jieguo. The daima 0 case decodes the body with
	 * DES3 and accepts it only if its URL equals the current wangzhi and parsing succeeds; any
	 * other outcome falls through into the error branch below.
	 */
	Handler chuli =   new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
					Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
					switch (result.daima) {
						case 0:
							String jieguo = DES3.decode(result.jieguo);
							if(	result.wangzhi.equals(wangzhi) && zhuyejsonjiexi(jieguo) ){
								// The stored text is the body as received, not the decoded string,
								// and is keyed by the request URL.
								Gongju1.baocungetjson(result.wangzhi, result.jieguo,huodong);
								return false;
							}
						default:
					}
					// Results for some other URL are ignored here, so they leave the loading
					// overlay unchanged.
					if(	result.wangzhi.equals(wangzhi)){
						// The error state depends on connectivity: no network shows the offline
						// state, otherwise the generic load failure.
						if(NetReceiver.yilianwang()==false){
							jiazaibuju.weilianwang();
						}else{
							jiazaibuju.jiazaishibai();
						}
					}
					break;
			}
			return true;
		}
	});
	
	
	//网址主页的json数据解析
	public boolean zhuyejsonjiexi(String strDecode) {
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONObject fabiaojson3 = jsObject.optJSONObject("data");
			if(fabiaojson3 ==null){
				System.out.println("datajson为空");
				return false;
			}else {
				
				jiazaibuju.yincangjiazai();
				
				// The id is stored in the fragment's own argument bundle, which the room and sales
				// screens later receive.
				bundle.putInt("building_id", fabiaojson3.optInt("building_id"));
				
				building_name = fabiaojson3.optString("building_name");
				
				String building_pic2 = fabiaojson3.optString("building_pic2");
				
				// split always returns an array: "a.jpg,b.jpg" gives two paths, and an empty or
				// missing field gives one empty path and thus one page.
				String[] picArr = building_pic2.split(",");

				xinfang_biaoti.setText(""+building_name);
				zhubiaoti.setText(""+building_name);
				String category_name =  fabiaojson3.optString("category_name");
				
				// Android's optString turns a JSON null into the text "null", so this comparison
				// keeps such values off screen.
				if("null".equals(category_name)==false){
					xinfangleixing.setText(""+category_name);
					xinfangleixing.setVisibility(View.VISIBLE);
				}
				long report_begin = fabiaojson3.optLong("report_begin");
				long report_end = fabiaojson3.optLong("report_end");
				String report_gold = fabiaojson3.optString("report_gold");
				yongjin.setText(report_gold+" 元");
				String count = fabiaojson3.optString("count");
				daikeliang.setText(count);
				String report_user = fabiaojson3.optString("report_user");
				lianxirenxingming.setText("负责人:"+report_user);
				String report_tel = fabiaojson3.optString("report_tel");
				lianxirendianhua.setText("电话:"+report_tel);
				
				// The begin and end values are in seconds and are multiplied by 1000 to get the
				// milliseconds the formatter receives.
				String shijian1 = App.zhuanhuanriqigeshi2(report_begin*1000, "yyyy.MM.dd HH:mm");
				String shijian2 = App.zhuanhuanriqigeshi2(report_end*1000, "yyyy.MM.dd HH:mm");
				
				xinfangshijian.setText("团购时间　"+shijian1+" - "+shijian2);
				
				int building_price =  fabiaojson3.optInt("building_price");
				
				xinfangjiage.setText(building_price+"元/㎡");
				
				String building_address =  fabiaojson3.optString("building_address");
				
				xinfangweizhi.setText(""+building_address);
				
				String building_develop_name =  fabiaojson3.optString("develop_name");
				
				if("null".equals(building_develop_name)==false){
					kaifashang.setText(""+building_develop_name);
				} 
				
				String property_name =  fabiaojson3.optString("property_name");
				
				if("null".equals(property_name)==false){
					wuyegongsi.setText(""+property_name);
				}
				
				
				
				
				//户型信息
				JSONArray list3 = fabiaojson3.optJSONArray("room");
				// One row is inflated per room object; a missing or empty array adds a single
				// placeholder text instead.
				if(list3 != null && list3.length() != 0){
					for(int j = 0 ; j < list3.length() ; j ++){
						list3.optJSONObject(j).optString("room_id");
						
						String room_title = list3.optJSONObject(j).optString("room_title");
						
						int room_price = list3.optJSONObject(j).optInt("room_price");
						
						String room_pic = list3.optJSONObject(j).optString("room_pic");
						
						View zitubiaobuju = LayoutInflater.from(huodong).inflate(R.layout.dailixinfanghuxingxiangmu, huxingfu,false);
						huxingfu.addView(zitubiaobuju);
						
						ImageView huxingxiangmutupian2 =  (ImageView)zitubiaobuju.findViewById(R.id.huxingxiangmutupian2);
						
						// Image paths are relative and get the API host prefixed.
						ImageLoader.getInstance().displayImage("http://api.listing.example"+room_pic,huxingxiangmutupian2,huodong.app.options);
						
						TextView huxingbiaoti2 = (TextView)zitubiaobuju.findViewById(R.id.huxingbiaoti2);
						huxingbiaoti2.setText(""+room_title);
						
						TextView huxingwenben2 = (TextView) zitubiaobuju.findViewById(R.id.huxingwenben2);
						
						int room_total_price = list3.optJSONObject(j).optInt("room_total_price");
						
						String room_bedroom = list3.optJSONObject(j).optString("room_bedroom");
						
						String room_parlor = list3.optJSONObject(j).optString("room_parlor");
						
						String room_lav = list3.optJSONObject(j).optString("room_lav");
						
						String room_kitchen = list3.optJSONObject(j).optString("room_kitchen");
						
						String room_build_square = list3.optJSONObject(j).optString("room_build_square");
						
						huxingwenben2.setText(room_bedroom+"室 "+
								room_parlor+"厅 "+
								room_lav+"卫 "+
								room_kitchen+"厨 "+
								room_build_square+"平方");
						//总价
						TextView huxingzaishou2 = (TextView) zitubiaobuju.findViewById(R.id.huxingzaishou2);
						huxingzaishou2.setText("总价:"+room_total_price+"元");
						//均价
						TextView huxingzaishou3 = (TextView) zitubiaobuju.findViewById(R.id.huxingzaishou3);
						huxingzaishou3.setText("均价:"+room_price+"元/㎡");
						
					}
			}else{
				TextView zitubiaobuju = (TextView)LayoutInflater.from(huodong).inflate(R.layout.xiaoshouguwenweikongxiangmu, huxingfu,false);
				zitubiaobuju.setText("暂无户型信息");
				huxingfu.addView(zitubiaobuju);
			}
				
				if (picArr != null) {
					tips = new ImageView[picArr.length];
					// Each dot is yuankuan square with a quarter of it as margin on both sides,
					// e.g. 20px dots with 5px margins take 30px each.
					int yuankuan = (int)res.getDimension(R.dimen.yuandiankuandu);
					

					mImageViews = new ImageView[picArr.length];
					for (int i = 0; i < picArr.length; i++) {
						ImageView imageView = new ImageView(huodong);
						tips[i] = imageView;
						LinearLayout.LayoutParams cs1 = new LinearLayout.LayoutParams(yuankuan,yuankuan);

						cs1.leftMargin = yuankuan/4;
						cs1.rightMargin = yuankuan/4;
						imageView.setLayoutParams(cs1);

						// Only the first dot starts focused, matching the pager's initial page.
						if (i == 0) {
							tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
						} else {
							tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
						}

						group.addView(imageView);
						
						ImageView imageView1 = new ImageView(huodong);
						imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
						mImageViews[i] =imageView1;
						
						imageView1.setOnClickListener(new Anniujtq(i));
						String building_id = picArr[i];

						tupianwangzhishuzu.add(building_id);

						ImageLoader.getInstance().displayImage("http://api.listing.example"+building_id,imageView1, huodong.app.options);

					} 
						// With three or more pictures Yemianshipeiqi is used and the pager starts
						// at n*200, so position % n still points at the first image; with 4
						// pictures that is item 800, and 800 % 4 = 0.
						if(mImageViews.length<3){
							fangyemian.setAdapter(new Yemianshipeiqi_putong(mImageViews));
						}else{
							fangyemian.setAdapter(new Yemianshipeiqi(mImageViews));
							fangyemian.setCurrentItem((picArr.length)*200,false);
						}
						fangyemian.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int position) {
								// Pager positions can exceed the picture count, so the modulo maps
								// them back to a dot index.
								setImageBackground(position% mImageViews.length);
							}

							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2) {
							}

							@Override
							public void onPageScrollStateChanged(int arg0) {
							}
						});
			
			}
				return true; 
			}
		} catch (Exception ee) {
			System.out.println(ee.toString());
		}
		return false;
	}
	
	class Jtq implements View.OnClickListener{
		int building_id;
		public Jtq(int i) {
			this.building_id = i;
		}
		@Override
		public void onClick(View v) {
		}
	}
	
	
	
	/**
	 * Dispatches on the tapped view's id; onCreateView attaches it to the share, favourite, room
	 * info, back and report buttons.
	 */
	private View.OnClickListener anniujiantingqi = new View.OnClickListener(){
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.xinfangditu:
					System.out.println("呵呵");
					break;
				case R.id.xinfangfenxianganniu:
					// Shares the first pager image's bitmap; the drawable is cast to
					// BitmapDrawable, and a null bitmap shows a notice yet is still passed on.
					if(mImageViews != null && mImageViews.length > 0 && mImageViews[0] !=null){
						BitmapDrawable bd = (BitmapDrawable) mImageViews[0].getDrawable();
						Bitmap bm = bd.getBitmap();
						if(bm == null){
							Gongju.Tishia(huodong, "Bitmap为空");
						}
						huodong.xianshifenxiang("", bm);	
					}
					break;
					//户型介绍
				case R.id.huxingjieshao:
					huodong.qiehuan(Dailixinfangxiangqingpianduan.this,Huxingjieshaopianduan.class,yemian,bundle);
					break;
				// A fresh bundle repeats the id under "dianpuid", the key this fragment itself
				// reads, for the next screen.
				case R.id.baobeianniu: {
						Bundle bundle = new Bundle();
						bundle.putInt("dianpuid",building_id);
						huodong.qiehuan(Dailixinfangxiangqingpianduan.this,Kehubaobeipianduan.class,yemian,bundle);
					break;
				}
				case R.id.zixunshoulouchu:
					// Confirms before dialling; ACTION_DIAL opens the dialer with the number
					// filled in rather than placing the call.
					Spanned asd2 = Html.fromHtml("要拨打电话<font color=#209526>"+building_phone+"</font>吗?");
					huodong.xianshiwenti(asd2,new Zhuhuodong.Duihuakuangjiantingqi() { 
						@Override
						public void huidiao(int id, String wenben) {
							//加载系统电话功能
							Intent intent = new Intent(Intent.ACTION_DIAL, 
									Uri.parse("tel:"+building_phone));  
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
							startActivity(intent);  

						}
					});  					
					break;
				case R.id.lijidianping:
					// A null user_id counts as not logged in, so the login screen is offered;
					// otherwise the listing id goes to the next screen as "loupanid".
					if(Gongju1.user_id==null){
						Spanned asd = Html.fromHtml("还未登录,现在去登录吗?");
						huodong.xianshiwenti(asd,new Zhuhuodong.Duihuakuangjiantingqi() {
							@Override
							public void huidiao(int id, String wenben) {
									Bundle asd = new Bundle();
									asd.putInt("pianduan", 4);
									huodong.qiehuan(Dailixinfangxiangqingpianduan.this,Denglupianduan.class,R.id.fragment_content4,asd);
							}
						});
					}else{
						Bundle asds = new Bundle();
						asds.putInt("loupanid", building_id);
						huodong.qiehuan(Dailixinfangxiangqingpianduan.this,Fabiaopinglunpianduan.class,R.id.fragment_content4,asds);
					}
					
					break;
				case R.id.loupandianping: {
					Bundle bundle = new Bundle();
					bundle.putInt("loupanid", building_id);
					
					huodong.qiehuan(Dailixinfangxiangqingpianduan.this,Pinglunpianduan.class,yemian,bundle);
					break;
				}
				case R.id.xiaoshouguwen:
					huodong.qiehuan(Dailixinfangxiangqingpianduan.this,Xiaoshouguwenpianduan.class,yemian,bundle);
					break;
				case R.id.weizhijizhoubian:
				case R.id.ma1:
					if(jingdu !=0 && weidu !=0 && building_name !=null){
						Bundle arguments = new Bundle();
						arguments.putDouble("jingdu", jingdu);
						arguments.putDouble("weidu", weidu);
						arguments.putString("building_name", building_name);
						huodong.qiehuan(Dailixinfangxiangqingpianduan.this, Weizhijizhoubianpianduan.class, yemian, arguments );
					}
					break;
				case R.id.xinfangfanhuianniu:
					huodong.onBackPressed();
					break;
				}

			}
	};
	
	 /**
	  * Attached to each pager image with that image's index; taps on the images trigger nothing.
	  */
	 class Anniujtq implements View.OnClickListener{
		 int i;
		public Anniujtq(int i) {
			this.i = i;
		}
		@Override
		public void onClick(View v) {
		}
	}
	
	
	 
	// 选中的页面点的背景
			private void setImageBackground(int selectItems) {
				for (int i = 0; i < tips.length; i++) {
					if (i == selectItems) {
						tips[i]
								.setBackgroundResource(R.drawable.page_indicator_focused);
					} else {
						tips[i]
								.setBackgroundResource(R.drawable.page_indicator_unfocused);
					}
				}
			}
			
			/**
			 * Picture paths collected in parse order; picArr() returns this same list, not a copy.
			 */
			ArrayList<String> tupianwangzhishuzu = new ArrayList<String>();
			public ArrayList<String> picArr(){
				return tupianwangzhishuzu;
			}
			@Override
			public void onDestroy() {
				super.onDestroy();
			}
			
			public void gengxinpinglun(){
			}
}
