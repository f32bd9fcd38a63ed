/*
 * Shows the detail page of one new-house building, identified by the "building_id" argument. On
 * the first idle pass of the main queue it creates the map and renders any cached detail response
 * through zhuyejsonjiexi, then requests fresh data through Gongju1.xiazai. Network results come
 * back to the chuli handler, which routes each one by its request URL: the detail URL, the
 * favorite toggle URL or the favorite-status URL. zhuyejsonjiexi fills the texts, the map marker,
 * the consultant, comment, room-type and related-building lists, and the picture pager with its
 * dot row. Button clicks go through anniujiantingqi, mostly asking the host activity to switch
 * fragments. gengxinpinglun and denglu refresh the page after a comment is posted or the login
 * state changes.
 */
package com.talbenia;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.App;
import ui.Gongju;
import ui.Gongju1;

public class Xinfangxinxipianduan  extends Fragment implements Pianduanhuidiaojiekou{
	/**
	 * URL of the favorite-status request. It stays null until the idle handler or denglu runs with
	 * a logged-in user, so chuli never routes a response to that branch before then.
	 */
	protected String shifoushoucangwangzhi;
	/**
	 * URL of the favorite toggle request. It is set in the idle handler and compared against
	 * result.wangzhi in chuli to route responses.
	 */
	protected String shoucangwangzhi;
	/**
	 * Read from the "weizhi" argument and passed unchanged to qiehuan when a related building is
	 * opened.
	 */
	private int weizhi ;
	private LinearLayout xiaoshouguwenfu;
	private Zhuhuodong huodong ;//所属Activity 作为Context
	/**
	 * Root view, inflated once and kept across onCreateView calls, so views already filled from
	 * JSON survive when the fragment's view is re-created.
	 */
	private View gen ;//所属布局文件
	private Resources res;//资源类
	private ImageView[]  tips;//存放小圆点
	private LinearLayout group;//小圆点组
	private View zufangjiazaizhongbuju;//租房加载中布局 
	private TextView ershoufangjiazaizhongwenben; //租房加载中文本
	private TextView xinfang_biaoti;//标题
	private TextView xinfangjiage;//价格
	private TextView xinfangleixing;//类型
	private TextView xinfangweizhi;//位置
	private TextView zixunshoulouchu;
	private TextView wuyegongsi;//物业公司
	private ImageView xinfangshoucanganniu;//收藏按钮
	private LinearLayout ganxingqudezufangbuju;//感兴趣的楼盘布局
	private LinearLayout pinglunfu;//评论父
	private LinearLayout huxingfu;//户型父
	private MapView mapView ;
	private  AMap aMap;//地图
	private TextView xinfangshijian;
	private ViewPager fangyemian;
	private ImageView[] mImageViews;
	/**
	 * Container id for follow-up fragments; onCreateView sets it to R.id.fragment_content4.
	 */
	private  int yemian  ;
	/**
	 * Detail request URL, set in the idle handler. chuli also compares against it, and
	 * gengxinpinglun reuses it with zcanshu to download again.
	 */
	private String wangzhi;
	protected String zcanshu;
	/**
	 * Set to 3 by chuli whenever the detail load ends in the failure or no-network state.
	 */
	protected int yijiazaiwan;
	private String zongjia;
	private String mianji;
	private String junjia;
	private String fangxiang;
    /**
     * Building id from the arguments. It is used in the detail, favorite and comment requests;
     * without arguments it stays 0.
     */
    int building_id;
    private String biaoti;
    private String suoshuloupan;
    private String tese;
    private String building_name;
    private String building_phone;
    protected String shifoushoucangcanshu;
    /**
     * Fragment arguments, forwarded as-is to Huxingjieshaopianduan and Xiaoshouguwenpianduan.
     */
    private Bundle bundle;
    /**
     * jingdu and weidu stay 0.0 until building_direction parses into two non-empty parts; the map
     * button checks for that before opening the location page.
     */
    private double jingdu ;
    private double weidu ;
    ArrayList<String>  tupianwangzhishuzu = new ArrayList<String>();//图片地址数组，由picArr()返回
    private int woshishuliang ;//卧室数量 
    private int ketingshuliang ;//客厅数量 
    private int chufangshuliang;//厨房数量 
    private int xishoujianshuliang ;//洗手间数量 



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the view tree only on the first call. Later calls return the same gen, so
		// listeners, loaded lists and the pager are not set up twice.
		if(gen == null){
			huodong = (Zhuhuodong) getActivity();		
			res = getResources();
			gen=inflater.inflate(R.layout.xinfangxinxibuju,container,false);			
			zufangjiazaizhongbuju = gen.findViewById(R.id.ershoufangjiazaizhongbuju);	
			ershoufangjiazaizhongwenben = (TextView) gen.findViewById(R.id.ershoufangjiazaizhongwenben);
			yemian = R.id.fragment_content4;
			xinfangshoucanganniu = (ImageView) gen.findViewById(R.id.xinfangshoucanganniu);
			(gen.findViewById(R.id.xinfangfenxianganniu)).setOnClickListener(anniujiantingqi);
			(gen.findViewById(R.id.lijidianping)).setOnClickListener(anniujiantingqi);
			xinfangshoucanganniu.setOnClickListener(anniujiantingqi);
			xinfangshijian = (TextView) gen.findViewById(R.id.xinfangshijian);
			xinfang_biaoti = (TextView) gen.findViewById(R.id.xinfangbiaoti);//标题
			xinfangjiage = (TextView) gen.findViewById(R.id.xinfangjiage);//价格
			xinfangleixing= (TextView) gen.findViewById(R.id.xinfangleixing);//类型			
			xinfangweizhi = (TextView) gen.findViewById(R.id.xinfangweizhi);//位置
			wuyegongsi = (TextView) gen.findViewById(R.id.zuizaojiaofang);//物业公司
			zixunshoulouchu = (TextView) gen.findViewById(R.id.zixunshoulouchu);//咨询售楼处
			zixunshoulouchu.setOnClickListener(anniujiantingqi);
			ganxingqudezufangbuju = (LinearLayout) gen.findViewById(R.id.xinfangganxingqudezufangbuju);//布局
			pinglunfu = (LinearLayout) gen.findViewById(R.id.pinglunfu);
			huxingfu  = (LinearLayout) gen.findViewById(R.id.huxingfu);
			mapView = (MapView) gen.findViewById(R.id.xinfangditu);	
			(gen.findViewById(R.id.ma1)).setOnClickListener(anniujiantingqi);
			(gen.findViewById(R.id.weizhijizhoubian)).setOnClickListener(anniujiantingqi);
			(gen.findViewById(R.id.xiaoshouguwen)).setOnClickListener(anniujiantingqi);
			xiaoshouguwenfu = (LinearLayout) gen.findViewById(R.id.xiaoshouguwenfu);
			(gen.findViewById(R.id.loupandianping)).setOnClickListener(anniujiantingqi);
			(gen.findViewById(R.id.huxingjieshao)).setOnClickListener(anniujiantingqi);
			(gen.findViewById(R.id.xinfangfanhuianniu)).setOnClickListener(anniujiantingqi);
                			
			group = (LinearLayout) gen.findViewById(R.id.xinfangyuandian);
			fangyemian= (ViewPager) gen.findViewById(R.id.xinfangyemian);
			
			bundle = this.getArguments();
			// Without arguments nothing is loaded: no idle handler is queued, and the URLs and map
			// stay uninitialised.
			if(bundle == null){
				System.out.println("bundle == null");
			}else{
				 building_id = bundle.getInt("building_id");
				 weizhi = bundle.getInt("weizhi");
					
					// Defers map creation and the first load until the main queue has no pending
					// work. Returning false removes the handler, so this block runs once per
					// onCreateView that reaches it.
					Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
						@Override
						public boolean queueIdle() {
							// MapView needs onCreate before getMap is used in zhuyejsonjiexi. That
							// is why this call comes before the cached JSON is parsed.
							mapView.onCreate(savedInstanceState);
							wangzhi = "http://api.house.example/index.php/newhouse/detail.html";
							zcanshu = new StringBuffer().append("&id=").append(building_id).toString();
							shoucangwangzhi = "http://api.house.example/index.php/house/collectHouse.html";
							// Looks up a cached response for the same URL and parameters. When the
							// cache renders, the fresh download is passed the activity rather than
							// chuli, so chuli does not parse it. When the cache is missing or
							// fails to render, chuli receives the download and renders it.
							String json = Gongju1.dedaopostjsoncongcipan(wangzhi,zcanshu, huodong);
							if(json!=null){
								boolean shifo =  zhuyejsonjiexi(json); 								
								if(!shifo){
									Gongju1.xiazai(wangzhi,zcanshu, chuli);
								}else{
									Gongju1.xiazai(wangzhi,zcanshu, huodong);
								}
							}else{
								Gongju1.xiazai(wangzhi,zcanshu, chuli);
								
							}
							
							 // Favorite status is only queried for a logged-in user. Otherwise the
							 // button shows the not-collected icon with no request.
							 if(Gongju1.user_id != null){
									shifoushoucangwangzhi = "http://api.house.example/index.php/newhouse/isCollect.html";
									shifoushoucangcanshu  = new StringBuffer().append("uid=").append(Gongju1.user_id).append("&hid=").append(building_id  ).toString();
									Gongju1.xiazai(shifoushoucangwangzhi,shifoushoucangcanshu, chuli);
							 }else{
								 xinfangshoucanganniu.setImageResource(R.drawable.weishoucang);
							 }
							
							return false;
						}
					});

			}

		}
		// A View can have only one parent, and gen may still be attached from the previous view
		// lifecycle. It is detached here so the framework can attach it again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if(parent != null){
			parent.removeView(gen);
		}
		return gen;
	}
	
	
	/**
	 * Parses one detail response and fills the page. It returns true when a "data" object exists
	 * and every step succeeds, and false when "data" is absent or any exception occurs. A failure
	 * part-way can leave views that were already added in place.
	 */
	public boolean zhuyejsonjiexi(String strDecode) {		
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONObject fabiaojson3 = jsObject.optJSONObject("data");
			 if(fabiaojson3!=null){
					// Hides the loading or failure layout as soon as a "data" object is present.
					zufangjiazaizhongbuju.setVisibility(View.GONE);
					JSONObject infojson = fabiaojson3.optJSONObject("info");			 
	     			 int id11 = infojson.optInt("building_id");//id 
	     			 
	     			 building_name = infojson.optString("building_name");
	     			 xinfang_biaoti.setText(""+building_name);//标题显示
	     			 String building_english_name = infojson.optString("building_name");//楼盘名 			     			 
	     			 String category_name = infojson.optString("category_name");			     			 
	     			 // optString turns a JSON null into the text "null". In that case the type
	     			 // label keeps its layout state instead of showing "null".
	     			 if(!"null".equals(category_name)){
			     		xinfangleixing.setText(   new StringBuilder().append(category_name).toString() );
			     		xinfangleixing.setVisibility(View.VISIBLE);			     			
			     	}
	     			 // The map block runs only while aMap is null. A second parse, such as from
	     			 // gengxinpinglun, therefore keeps the first camera position and adds no
	     			 // second marker.
	     			 if(aMap==null){
	     				aMap = mapView.getMap();
	    					String house_location = infojson.optString("building_direction");
	    					// For a building_direction of "x,y", y goes into jingdu and is the
	    					// first LatLng argument, and x goes into weidu. A value without
	    					// exactly one comma, or with an empty side, leaves both at 0.0. A
	    					// non-numeric side throws NumberFormatException, which lands in the
	    					// catch below.
	    					String[] zuobiao = house_location.split(",");
	    					if(zuobiao.length==2){
	    						if(zuobiao[1].length()!=0&&zuobiao[0].length()!=0){
	    							jingdu = Double.valueOf(zuobiao[1]);
	    							weidu = Double.valueOf(zuobiao[0]);
	    						}					
	    					}	    				 	     	
	    	     			 LatLng zuobiaodian= new LatLng(jingdu, weidu);
	    	     		     CameraUpdate CameraUpdate = CameraUpdateFactory.newLatLngZoom(zuobiaodian, 17);
	    	     		     aMap.moveCamera(CameraUpdate);
	    	     		     UiSettings shezhi = aMap.getUiSettings();
	    	     		     // Turns off every gesture, then repeats the scroll and zoom settings,
	    	     		     // leaving a static map with only the scale control shown.
	    	     		     shezhi.setAllGesturesEnabled(false);
	    	     		     shezhi.setScrollGesturesEnabled(false);
	    	     		     shezhi.setScaleControlsEnabled(true);
	    	     		     shezhi.setZoomControlsEnabled(false);
	    	     		     shezhi.setZoomGesturesEnabled(false);
	    	     		     
	    	     		    // The marker icon is decoded from an asset, and the stream is closed
	    	     		    // in finally even if decoding throws. An IOException from open ends
	    	     		    // the parse through the catch below.
	    	     		    InputStream mCompassIn = huodong.getAssets().open("marker_default.png");
	    	     		    Bitmap mCompassBmp;
	    	     		    try {
	    	     		    	mCompassBmp = BitmapFactory.decodeStream(mCompassIn);
	    	     		    } finally {
	    	     		    	mCompassIn.close();
	    	     		    }
	    	     		     aMap.addMarker(new MarkerOptions()
	    	     		     .icon(BitmapDescriptorFactory.fromBitmap(mCompassBmp))
	    	     		     .position(zuobiaodian)
	    	     		     .title( building_name)
	    	     		     .snippet(zuobiao.length > 1 ? new StringBuilder().append(zuobiao[1]).append(",").append(zuobiao[0]).toString() : house_location)	    	     		     
	    	     		     );
	     			}	     		    
	     		     
					long building_sta_time = infojson.optLong("building_sta_time");//开盘时间
					// Server times are in seconds and the formatter takes milliseconds. For
					// example, 1500000000 becomes 1500000000000; multiplying by a long keeps the
					// product from overflowing int.
					String shijian = App.zhuanhuanriqigeshi2(1000*building_sta_time, "yyyy年MM月dd日 最新开盘");
					xinfangshijian.setText(shijian);
					
					int building_sort =  infojson.optInt("building_sort");
					int building_price = infojson.optInt("building_price");//价格
					xinfangjiage.setText(new StringBuilder().append(building_price).append("元/㎡").toString());
					int building_size = infojson.optInt("building_size");
					int building_bbs =  infojson.optInt("building_bbs");
					int building_visit  = infojson.optInt("building_visit");
					String building_content = infojson.optString("building_content");
					String  building_company = infojson.optString("building_company");
			     	 building_phone = infojson.optString("building_phone");
			     		// optString returns "" for a missing key. An empty phone number disables
			     		// the sales-office button, so its dial dialog cannot open with no number.
			     		if(building_phone!=null && !"".equals(building_phone)){
			     			zixunshoulouchu.setText("咨询售楼处:"+building_phone);
			     		}else{
			     			zixunshoulouchu.setText("咨询售楼处");
			     			zixunshoulouchu.setEnabled(false);
			     		}
			     	 	String building_address = infojson.optString("building_address");		
					xinfangweizhi.setText(  new StringBuilder().append(building_address).toString());
					int building_develop_id = infojson.optInt("building_develop_id");
					int building_property_id = infojson.optInt("building_property_id");
					String building_develop_name = infojson.optString("building_develop_name");
					String building_property_name = infojson.optString("building_property_name");
					if(!"".equals(building_property_name)){
						wuyegongsi.setText(  new StringBuilder().append(building_property_name).toString());
					}
					
					// consultantArr, commentArr, roomArr and buildRandom are dereferenced without
					// a null check. If any of them is missing, the NullPointerException ends the
					// parse with false.
					JSONObject consultantArr = fabiaojson3.optJSONObject("consultantArr");
					JSONArray list = consultantArr.optJSONArray("list");
					if(list!=null && list.length()!=0){
						for (int j = 0; j < list.length(); j++) {//置业顾问
							 // Each consultant row is added to xiaoshouguwenfu. gengxinpinglun
							 // clears this parent before re-parsing, so rows do not pile up.
							 View zitubiaobuju = LayoutInflater.from(huodong).inflate(R.layout.xiaoshouguwenxiangmu, xiaoshouguwenfu, false);
							 xiaoshouguwenfu.addView(zitubiaobuju);
							 // The tel value is captured as final so the dial and SMS listeners of
							 // this row each use their own consultant's number.
							 final String consultant_id = list.optJSONObject(j).optString("consultant_id");
							 final  String consultant_name = list.optJSONObject(j).optString("consultant_name");
							 final String consultant_tel = list.optJSONObject(j).optString("consultant_tel");
							 String consultant_headimg = list.optJSONObject(j).optString("consultant_headimg");
							 ImageView dianpingtouxiang = (ImageView) zitubiaobuju.findViewById(R.id.xiaoshouguwentupian);
							 ImageLoader.getInstance().displayImage(new StringBuilder().append("http://api.house.example").append(consultant_headimg).toString(), dianpingtouxiang, huodong.app.touxiangxuanxiang);
							 TextView dianpingyonghumingcheng = (TextView) zitubiaobuju.findViewById(R.id.guwenmingcheng);
							 dianpingyonghumingcheng.setText(  new StringBuilder().append(consultant_name).toString());
							 ImageView dianpingxiaoxi = (ImageView) zitubiaobuju.findViewById(R.id.guwenzhidian);
							 dianpingxiaoxi.setOnClickListener(new View.OnClickListener() {								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(Intent.ACTION_DIAL,   
							                Uri.parse("tel:"+consultant_tel));  
							 		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							 		startActivity(intent);
								}
							});
							 ImageView guwenduihua = (ImageView) zitubiaobuju.findViewById(R.id.guwenduihua);
							 guwenduihua.setOnClickListener(new View.OnClickListener() {								
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto://"+consultant_tel));  
										intent.putExtra("sms_body", "send detail");  
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent); 
									}
								});
													 
						}
					}else{
						// An empty or missing list gets a single placeholder row instead of
						// consultant rows. The comment and room-type lists below follow the same
						// pattern.
						TextView zitubiaobuju = (TextView) LayoutInflater.from(huodong).inflate(R.layout.xiaoshouguwenweikongxiangmu, xiaoshouguwenfu, false);
						zitubiaobuju.setText("暂无置业顾问");
						xiaoshouguwenfu.addView(zitubiaobuju);
					}
					
										
					JSONObject commentArr = fabiaojson3.optJSONObject("commentArr");				
					JSONArray list2 = commentArr.optJSONArray("list");
					if(list2 !=null && list2.length()!=0){
						for (int j = 0; j < list2.length(); j++) {//评论消息
							 View zitubiaobuju = LayoutInflater.from(huodong).inflate(R.layout.pinglunxiangmu, pinglunfu, false);
							 pinglunfu.addView(zitubiaobuju);
							 String comment_id = list2.optJSONObject(j).optString("comment_id");//评论id
							 String user_username = list2.optJSONObject(j).optString("user_username");//用户名
							 String comment_content = list2.optJSONObject(j).optString("comment_content");//评论内容
							 long comment_time = list2.optJSONObject(j).optLong("comment_time");//评论时间
							 String user_pic = list2.optJSONObject(j).optString("user_pic");//用户图片
							 CircleImageView dianpingtouxiang = (CircleImageView) zitubiaobuju.findViewById(R.id.dianpingtouxiang);
							 ImageLoader.getInstance().displayImage(new StringBuilder().append("http://api.house.example").append(user_pic).toString(), dianpingtouxiang, huodong.app.touxiangxuanxiang);
							 TextView dianpingyonghumingcheng = (TextView) zitubiaobuju.findViewById(R.id.dianpingyonghumingcheng);
							 dianpingyonghumingcheng.setText(  new StringBuilder().append(user_username).toString());
							 TextView dianpingxiaoxi = (TextView) zitubiaobuju.findViewById(R.id.dianpingxiaoxi);
							 dianpingxiaoxi.setText( new StringBuilder().append(comment_content).toString());
							 TextView dianpingshijian = (TextView) zitubiaobuju.findViewById(R.id.dianpingshijian);							
							 dianpingshijian.setText(""+App.zhuanhuanriqigeshi2(1000*comment_time, "yyyy-MM-dd HH:mm"));
							 TextView shoucangshuliang = (TextView) zitubiaobuju.findViewById(R.id.shoucangshuliang);
							 // Like and reply counts are always written as "0"; the response
							 // fields are not read for them.
							 shoucangshuliang.setText("0");
							 TextView dianpinghuifu = (TextView) zitubiaobuju.findViewById(R.id.dianpinghuifu);
							 dianpinghuifu.setText("0");								 
						}
					}else{
						TextView zitubiaobuju = (TextView) LayoutInflater.from(huodong).inflate(R.layout.xiaoshouguwenweikongxiangmu, pinglunfu, false);
						zitubiaobuju.setText("暂无评论信息");
						pinglunfu.addView(zitubiaobuju);
					}
					
					
					JSONObject roomArr = fabiaojson3.optJSONObject("roomArr");				
					JSONArray list3 = roomArr.optJSONArray("list");
					if(list3!=null && list3.length()!=0){
						for (int j = 0; j < list3.length(); j++) {//户型
							final String room_id = list3.optJSONObject(j).optString("room_id");
							String room_title = list3.optJSONObject(j).optString("room_title");
							String room_desc = list3.optJSONObject(j).optString("room_desc");
							int room_price = list3.optJSONObject(j).optInt("room_price");
							String room_pic = list3.optJSONObject(j).optString("room_pic");
							
							View zitubiaobuju = LayoutInflater.from(huodong).inflate(R.layout.huxingxiangmu, huxingfu, false);
							huxingfu.addView(zitubiaobuju);
							ImageView huxingxiangmutupian2 = (ImageView) zitubiaobuju.findViewById(R.id.huxingxiangmutupian2);							 
							ImageLoader.getInstance().displayImage(new StringBuilder().append("http://api.house.example").append(room_pic).toString(), huxingxiangmutupian2, huodong.app.options);
							TextView huxingbiaoti2 = (TextView) zitubiaobuju.findViewById(R.id.huxingbiaoti2);
							huxingbiaoti2.setText(  new StringBuilder().append(room_title).toString());
							TextView huxingwenben2 = (TextView) zitubiaobuju.findViewById(R.id.huxingwenben2);							
							huxingwenben2.setText( new StringBuilder().append(room_desc).toString());
							TextView huxingzongjia2 = (TextView) zitubiaobuju.findViewById(R.id.huxingzongjia2);
							huxingzongjia2.setText(new StringBuilder().append(room_price).append("元/㎡").toString());
							TextView huxingzaishou2 = (TextView) zitubiaobuju.findViewById(R.id.huxingzaishou2);
							huxingzaishou2.setText("在售");
						}
					}else{
						TextView zitubiaobuju = (TextView) LayoutInflater.from(huodong).inflate(R.layout.xiaoshouguwenweikongxiangmu, huxingfu, false);
						zitubiaobuju.setText("暂无户型信息");
						huxingfu.addView(zitubiaobuju);
					}
					
					
					JSONArray buildRandom = fabiaojson3.optJSONArray("buildRandom");
					for (int i = 0; i< buildRandom.length(); i++) {
					    // This local building_id shadows the field. It is handed to
					    // BuildingClickListener so each click opens the building from its own row,
					    // not the last one in the loop.
					    int building_id = buildRandom.optJSONObject(i).optInt("building_id");
					    String building_pic =  buildRandom.optJSONObject(i).optString("building_pic");
						View zitubiaobuju = LayoutInflater.from(huodong).inflate(R.layout.sousuoyinqingxiangmu, ganxingqudezufangbuju  , false);	
						ImageView 	zitubiaotupian = (ImageView) zitubiaobuju.findViewById(R.id.zitubiaotupian);				
						TextView zitubiaowenben  = (TextView) zitubiaobuju.findViewById(R.id.zitubiaowenben);
					    final  String building_name = buildRandom.optJSONObject(i).optString("building_name");
					      zitubiaowenben.setText(  new StringBuilder().append(building_name).toString());
					      zitubiaobuju.setOnClickListener(new BuildingClickListener(building_id) {
							
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putInt("building_id", this.building_id);
								// Opens another instance of this fragment for the chosen building,
								// switched through the parent fragment with the same weizhi.
								huodong.qiehuan(getParentFragment(), Xinfangxinxipianduan.class,weizhi, bundle);
							}
						});
					     ganxingqudezufangbuju.addView(zitubiaobuju);
					     ImageLoader.getInstance().displayImage(new StringBuilder().append("http://api.house.example").append(building_pic).toString(), zitubiaotupian, huodong.app.options);
					}
					
					
					
					JSONArray picArr = fabiaojson3.optJSONArray("picArr");
						if(picArr!=null){
						 			// One dot and one page are created per picture, so tips,
						 			// mImageViews and picArr always have the same length. For
						 			// example, a dot size of 8 px gives 2 px margins on each side.
						 			tips = new ImageView[picArr.length()] ;
						 			   int yuankuan = (int) res.getDimension(R.dimen.yuandiankuandu);
						 			  mImageViews = new ImageView[picArr.length()]; 						   
								        for(int i=0; i<picArr.length(); i++){  
								            ImageView imageView = new ImageView(huodong);  
								            tips[i] = imageView;  
								            LinearLayout.LayoutParams cs1 = new LinearLayout.LayoutParams(yuankuan,yuankuan);  
								            cs1.leftMargin = yuankuan/4;  
								            cs1.rightMargin = yuankuan/4;  
								            imageView.setLayoutParams(cs1);  
								            // Only the first dot starts focused, matching the page
								            // shown first.
								            if(i == 0)  
								                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);  
								            else{  
								                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);  
								            }  
								            group.addView(imageView);  
								        }	
					 			 
							 	for (int i = 0; i < picArr.length(); i++) {
							 		
							 		ImageView imageView = new  ImageView(huodong);
							 		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							 		mImageViews[i] = imageView;
							 		// The loop variable i is not final. Inside this subclass, i
							 		// resolves to the field inherited from PhotoClickListener,
							 		// which holds the index passed to the constructor.
							 		imageView.setOnClickListener(new PhotoClickListener(i) {								
										@Override
										public void onClick(View v) {
							 			Bundle sj = new Bundle();
							 			sj.putInt("yema", i);
							 			// Opens Kantupianduan at the tapped picture's index via
							 			// "yema" in the yemian container.
							 			huodong.qiehuan(Xinfangxinxipianduan.this, Kantupianduan.class,yemian, sj);
										}
									});
									// Each entry is a path appended to the image host. It is also
									// collected in tupianwangzhishuzu so picArr() can return the
									// same list in page order.
									String building_id  =  picArr.optString(i);									
									tupianwangzhishuzu.add(building_id);
									ImageLoader.getInstance().displayImage(new StringBuilder().append("http://api.house.example").append(building_id).toString(), imageView, huodong.app.options);
									
								}
							 	// With fewer than three pictures, the plain adapter is used with
							 	// no starting offset.
							 	if(mImageViews.length<3){
							 		fangyemian.setAdapter(new Yemianshipeiqi_putong(mImageViews));
							 	}else{
							 	fangyemian.setAdapter(new Yemianshipeiqi(mImageViews));
							 	// 从靠中间的位置开始，便于左右循环滑动
							 	fangyemian.setCurrentItem((picArr.length()) * 200,false);							 	
							 	}
							 	fangyemian.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
									

									@Override
									public void onPageScrollStateChanged(int arg0) {
										
									}

									@Override
									public void onPageScrolled(int arg0, float arg1, int arg2) {
										
									}

									@Override
									public void onPageSelected(int position) {
										// Maps the adapter position back to a picture index. For
										// example, position 803 with 4 pictures focuses dot 3.
										setImageBackground(position% mImageViews.length  );
										
									}
								});
					 
					 }
					 return true;
		    
		     }else{
			     System.out.println("datajson为空");
			     return false;
		     }
		} catch (Exception e) {
			// Any exception is printed and the method returns false on the first pass. Callers
			// then show the failure state or start a download.
			for (;;) {
				System.out.println(e.toString());
				try {
					return false;
				} catch (Exception e2) {
				}
			}
		}
	}


	/**
	 * Carries a loop index into a click handler; its own onClick does nothing, and the anonymous
	 * subclass above supplies the behaviour.
	 */
	class PhotoClickListener implements   View.OnClickListener{
		int i;
		public  PhotoClickListener(int i){
			this.i = i;
		}
		
		@Override
		public void onClick(View v) {
		}
		
	}
	
	/**
	 * Carries a building id into a click handler; its own onClick is empty, and the anonymous
	 * subclass in zhuyejsonjiexi overrides it.
	 */
	class BuildingClickListener implements   View.OnClickListener{
		int  building_id;
		public  BuildingClickListener(int building_id){
			this. building_id = building_id;
		}
		
		@Override
		public void onClick(View v) {
		}
		
	}
	 

	
	 /**
	  * chuli is created in a field initializer, so it uses the looper of the thread that
	  * constructs the fragment. Only msg.what 0 is handled, and every message is reported handled
	  * by returning true.
	  */
	 Handler chuli = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what){
				case 0:
					Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
					// daima 0 means the download succeeded. Any other value is treated as a
					// failure of whichever request result.wangzhi names.
					switch (result.daima) {//0.没有下载错误
					  case 0:		
						// The body is decoded with DES3 before parsing. The raw result.jieguo, not
						// the decoded text, is what baocunpostjson stores as the cache.
						String jieguo = DES3.decode(result.jieguo);
						if(result.wangzhi.equals(wangzhi)){
							if(zhuyejsonjiexi(jieguo)){
								Gongju1.baocunpostjson(result.wangzhi, result.canshu, result.jieguo, huodong);
							}else{
								yijiazaiwan = 3;
								ershoufangjiazaizhongwenben.setText( "加载失败");
								zufangjiazaizhongbuju.setVisibility(View.VISIBLE);
								zufangjiazaizhongbuju.setOnClickListener(anniujiantingqi);
							}
						}else if(result.wangzhi.equals(shoucangwangzhi)){	
							// The button is re-enabled before the body is parsed, so a malformed
							// reply still leaves it clickable. The toast text is shown for every
							// code.
							xinfangshoucanganniu.setEnabled(true);
							try {
								JSONObject jsObject = new JSONObject(jieguo);
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								
								Gongju.Tishia(huodong, text);
								switch (code) {
								// Code 200 shows the collected icon and 201 the not-collected
								// icon. Any other code leaves the icon unchanged.
								case 200:
									xinfangshoucanganniu.setImageResource(R.drawable.shoucang);
									break;
								case 201:
									xinfangshoucanganniu.setImageResource(R.drawable.weishoucang);
									break;
								default:
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}else if(result.wangzhi.equals(shifoushoucangwangzhi)){
							try {
								JSONObject jsObject = new JSONObject(jieguo);
								int code = jsObject.optInt("code");
								String text = jsObject.optString("text");
								switch (code) {
								case 200:
									// Only code 200 with text "1" shows the collected icon and
									// returns. Code 200 with any other text falls through to
									// default and reaches the not-collected icon below, as do
									// other codes and parse errors.
									if("1".equals(text)){
										xinfangshoucanganniu.setImageResource(R.drawable.shoucang);
										return true;
									}
								default:
									break;
								}							
							} catch (Exception e) {
								e.printStackTrace();
							}
							xinfangshoucanganniu.setImageResource(R.drawable.weishoucang);
						}
							break;						
						default:
							// A failed status check shows the not-collected icon. A failed detail
							// load shows the loading layout again with a no-network or load-failed
							// message, chosen by NetReceiver.yilianwang().
							if(result.wangzhi.equals(shifoushoucangwangzhi)){								
								xinfangshoucanganniu.setImageResource(R.drawable.weishoucang);
								break;
							}
							if(result.wangzhi.equals(wangzhi)){
								if(!NetReceiver.yilianwang()){
									yijiazaiwan = 3;
									ershoufangjiazaizhongwenben.setText("没有网络");
									zufangjiazaizhongbuju.setVisibility(View.VISIBLE);
									zufangjiazaizhongbuju.setOnClickListener(anniujiantingqi);
								}else{
									yijiazaiwan = 3;
									ershoufangjiazaizhongwenben.setText( "加载失败");
									zufangjiazaizhongbuju.setVisibility(View.VISIBLE);
									zufangjiazaizhongbuju.setOnClickListener(anniujiantingqi);
								}
							}
							break;
					}			
					break;				

			}
			return true;
			}	
	    	
	    });
	
	 private View.OnClickListener anniujiantingqi = new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.xinfangfanhuianniu:
					huodong.onBackPressed();
					break;
				case R.id.xinfangfenxianganniu:
					// Shares the bitmap of the first pager picture. The cast assumes ImageLoader
					// set a BitmapDrawable there. A null bitmap triggers a toast, and the share is
					// still opened.
					if(mImageViews!=null && mImageViews.length>0 && mImageViews[0]!=null){
						BitmapDrawable drawable = (BitmapDrawable) mImageViews[0].getDrawable();
						Bitmap bitmap = drawable.getBitmap();
						if(bitmap == null){
							Gongju.Tishia(huodong, "Bitmap为空");
									
						}
						huodong.xianshifenxiang("",bitmap);
					}
					break;
				case R.id.xinfangshoucanganniu:
					// Logged-out users get a dialog whose confirm opens the login fragment with
					// "pianduan" 4. Logged-in users send the toggle request with type=1.
					if(Gongju1.user_id == null){				
						huodong.xianshiwenti(Html.fromHtml("还未登录,现在去登录吗?"),new Zhuhuodong.Duihuakuangjiantingqi() {							
							@Override
							public void huidiao(int weizhi, String wenben) {
								Bundle  bundle = new Bundle();
								bundle .putInt("pianduan", 4);
								huodong.qiehuan(Xinfangxinxipianduan.this, Denglupianduan.class, R.id.fragment_content4,bundle );
							}
						});
					}else{
						// The button stays disabled until chuli receives the toggle response,
						// which blocks repeated requests while one is pending.
						xinfangshoucanganniu.setEnabled(false);
						String canshu = new StringBuffer().append("uid=").append(Gongju1.user_id).append("&hid=").append(building_id).append("&type=").append(1).toString();
						Gongju1.xiazai(shoucangwangzhi, canshu, chuli);
					}
					break;		
				case R.id.huxingjieshao:
					huodong.qiehuan(Xinfangxinxipianduan.this, Huxingjieshaopianduan.class, yemian, bundle);	
					break;
				case R.id.zixunshoulouchu:
					// The phone number is HTML-escaped before being embedded in the dialog markup.
					// String.valueOf turns a null number into "null".
					Spanned question = Html.fromHtml( "要拨打电话<font color=#209526>"+TextUtils.htmlEncode(String.valueOf(building_phone))+"</font>吗?");					
					huodong.xianshiwenti(question,new Zhuhuodong.Duihuakuangjiantingqi() {							
						@Override
						public void huidiao(int weizhi, String wenben) {
							 Intent intent = new Intent(Intent.ACTION_DIAL,   
						                Uri.parse("tel:"+building_phone));  
						 		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 		startActivity(intent);
						}
					});
					
					break;
					
				case R.id.weizhijizhoubian:
				case R.id.ma1:
					// Opens the location page only after a parse has set non-zero coordinates and
					// a building name.
					if(jingdu!=0.0&&weidu!=0.0&&building_name!=null){
						Bundle bundle = new Bundle();
						bundle.putDouble("jingdu", jingdu);
						bundle.putDouble("weidu", weidu);
						bundle.putString("building_name", building_name);
						huodong.qiehuan(Xinfangxinxipianduan.this, Weizhijizhoubianpianduan.class, yemian,bundle );
					}	
					break;
					
				case R.id.xinfangditu:
					System.out.println("呵呵");
					break;
							
				case R.id.loupandianping:
					Bundle bundle1 = new Bundle();
					bundle1.putInt("loupanid", building_id);
					huodong.qiehuan(Xinfangxinxipianduan.this, Pinglunpianduan.class,yemian,bundle1 );
					break;
					
				case R.id.lijidianping:
					if(Gongju1.user_id == null){				
						huodong.xianshiwenti(Html.fromHtml("还未登录,现在去登录吗?"),new Zhuhuodong.Duihuakuangjiantingqi() {							
							@Override
							public void huidiao(int weizhi, String wenben) {
								Bundle  bundle = new Bundle();
								bundle .putInt("pianduan", 4);
								huodong.qiehuan(Xinfangxinxipianduan.this, Denglupianduan.class, R.id.fragment_content4,bundle );
							}
						});
					}else{
						Bundle	bundle = new Bundle();
						bundle.putInt("loupanid", building_id);
						// Logged-in users open the comment editor for this building;
						// gengxinpinglun exists to reload the page afterwards.
						huodong.qiehuan(Xinfangxinxipianduan.this, Fabiaopinglunpianduan.class, R.id.fragment_content4,bundle );
					}
					
					break;
					
				case R.id.xiaoshouguwen:
					huodong.qiehuan(Xinfangxinxipianduan.this, Xiaoshouguwenpianduan.class, yemian, bundle);	
					break;		

				default:
					break;
				}
			}
		};
	    
		/**
		 * Marks only the dot at selectItems as focused and all others unfocused. An index outside
		 * 0 to tips.length-1 leaves every dot unfocused.
		 */
		private void setImageBackground(int selectItems){
			for(int i=0; i<tips.length; i++){
				if(i == selectItems){
					tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
				}else{
					tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
			}
		}
		
		/**
		 * Returns the field itself, not a copy, so callers see the list refill or clear when the
		 * page reloads.
		 */
		public ArrayList<String> picArr(){
			return tupianwangzhishuzu;
			
		}



		public void gengxinpinglun() {
			// 发表评论后重新下载详情；先清空按详情添加的各项，免得重复
			pinglunfu.removeAllViews();
			xiaoshouguwenfu.removeAllViews();
			huxingfu.removeAllViews();
			ganxingqudezufangbuju.removeAllViews();
			group.removeAllViews();
			tupianwangzhishuzu.clear();
			// The map is not reset: aMap is already set, so the re-parse skips the camera and
			// marker steps and does not duplicate them. The detail response returns to chuli,
			// which re-renders it and caches it on success.
			Gongju1.xiazai(wangzhi, zcanshu, chuli);
		}
		
		/**
		 * 登录状态变化后刷新收藏按钮状态
		 * */
		@Override
		public void denglu() {
			// Uses the same request as the idle handler in onCreateView. After a logout the icon
			// switches to not-collected without a request.
			if(Gongju1.user_id != null){
				shifoushoucangwangzhi = "http://api.house.example/index.php/newhouse/isCollect.html";
				shifoushoucangcanshu  = new StringBuffer().append("uid=").append(Gongju1.user_id).append("&hid=").append(building_id  ).toString();
				Gongju1.xiazai(shifoushoucangwangzhi,shifoushoucangcanshu, chuli);
		 }else{
			 xinfangshoucanganniu.setImageResource(R.drawable.weishoucang);
		 }
			
		}
		
		@Override
		public void onDestroy() {
			// MapView destruction is deferred to the next idle pass, in the same way its creation
			// was in onCreateView. The fragment's own onDestroy runs immediately.
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					mapView.onDestroy();
					return false;
				}
			});
			super.onDestroy();
		}
}
