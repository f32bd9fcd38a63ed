/*
 * Shows housing on a map in one of three modes (new houses, second-hand, rentals), drawn as
 * clustered markers; tapping a marker opens a sliding list, and category buttons search nearby
 * facilities. onCreateView inflates the layout once. When the main queue is idle it posts message
 * 11 to chuli, whose handler wires the buttons, creates the map and loads the current mode. Map
 * data is read first from a local cache and then downloaded, and both paths parse into
 * markerOptionsList and post message 3, which makes resetMarks cluster the visible entries and
 * redraw. Download replies return to the main thread through chuli, routed by message code and by
 * the address each request was sent to.
 */
package com.talbenia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.Projection;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.Discount;
import com.amap.api.services.poisearch.Groupbuy;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.listviewdemo.widget.IXListViewListener;
import com.example.listviewdemo.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju;
import ui.Gongju1;

public class Dituzhaofangpianduan extends Fragment {
	/**
	 * Message code for a finished download, whose msg.obj is a Gongju1.Jieguo; it shares the value
	 * 0 with YINHANG, but the two are only compared in separate switches.
	 */
	protected static final int CHULIXIAOXI = 0;
	public static final int YINHANG = 0;  // 周边设施类别
	public static final int GONGJIAO = 1;
	public static final int DITIE = 2;
	public static final int JIAOYU = 3;
	public static final int YIYUAN = 4;
	public static final int XIUXIAN = 5;
	public static final int GOUWU = 6;
	public static final int JIANKANG = 7;
	public static final int MEISHI = 8;
	/**
	 * Map-data address shared by the second-hand and rental modes; the two are told apart by
	 * canshu1 and canshu2, which also key their caches.
	 */
	protected String wangzhi1;
	private View gen;
	protected SupportMapFragment aMapFragment;
	private ImageView yinhangtupian;
	private ImageView gongjiaotupian;
	private ImageView ditietupian;
	private ImageView jiaoyutupian;
	private ImageView yiyuantupian;
	private ImageView xiuxiantupian;
	private ImageView gouwutupian;
	private ImageView jiankangtupian;
	private ImageView meishitupian;
	private TextView yinhangwenben;
	private TextView gongjiaowenben;
	private TextView ditiewenben;
	private TextView jiaoyuwenben;
	private TextView yiyuanwenben;
	private TextView xiuxianwenben;
	private TextView gouwuwenben;
	private TextView jiankangwenben;
	private TextView meishiwenben;
	private Zhuhuodong huodong;
	private AMap aMap;
	private String shouyewangzhi;
	/**
	 * Adapter for the buildings under a tapped new-house marker; the first jsonjiexi call creates
	 * it and later calls reuse it.
	 */
	Shipeiqi1 ditushipeiqi;
	private TextView ditushouqi;
	private TextView zaishoushuiang;
	private TextView zaishoubiaoti;
	/**
	 * weidu and jingdu hold the app's saved coordinates, parsed in message 11; they build
	 * latLonPoint and zuobiaodian.
	 */
	private double weidu;
	private double jingdu;
	private LatLonPoint latLonPoint;
	/**
	 * Camera target at start-up and position of the location marker added by each resetMarks.
	 */
	private LatLng zuobiaodian;
	protected MyLocationStyle myLocationStyle;
	/**
	 * Map-data address for new-house mode, assigned in message 11 and matched against reply
	 * addresses in chuli.
	 */
	protected String wangzhi;
	private TextView dituzhaofang_xinfang;
	private TextView dituzhaofang_ershoufang;
	private TextView dituzhaofang_zufang;
	private View dituliebiaobuju;
	private Animation dituxianshidonghua;
	private Animation dituyincangdonghua;
	/**
	 * Adapter for the listings under a tapped second-hand or rental marker, created on the first
	 * reply for wangzhi2.
	 */
	Ershoufang2shipeiqi ditushipeiqizufang;
	private PoiSearch.Query query;
	private PoiResult poiResult;
	private PoiSearch poiSearch;
	private List<PoiItem> poiItems;
	private PoiOverlay poiOverlay;
	/**
	 * Read only in onPoiItemDetailSearched, which writes its snippet only while it is non-null.
	 */
	private Marker detailMarker;
	/**
	 * Newest location marker, replaced on each resetMarks; tapping a marker that carries no object
	 * shows this marker's info window.
	 */
	Marker dangqian;
	private XListView dituliebiao;
	protected String canshu;
	/**
	 * Current mode: 1 new houses, 2 second-hand, 3 rentals. It stays 0 when the saved search type
	 * is none of these, and then message 11 loads nothing.
	 */
	int yemian;
	protected String canshu1;
	protected String canshu2;
	private String wangzhi2;
	/**
	 * Selected facility category, one of YINHANG to MEISHI, or -1 before the first choice so that
	 * the first reset in leixingfangfa matches no case.
	 */
	private int leixing=-1;
	/**
	 * One listener serves every button on the screen and dispatches on the view id.
	 */
	private View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ditufanhuianniu:
				huodong.houtui1(gen,Dituzhaofangpianduan.this);
				break;
			case R.id.ditushouqi:
				// The hide animation's listener sets the list GONE when it ends, so this call both
				// animates and hides the list.
				dituliebiaobuju.startAnimation(dituyincangdonghua);
				break;
			case R.id.yinhang:
				// A repeated tap on the selected category does nothing; otherwise the old category
				// is reset before leixing changes. Example: going from bank to bus calls
				// leixingfangfa(YINHANG) before leixing becomes GONGJIAO.
				if(leixing !=YINHANG){
					leixingfangfa(leixing);
					leixing = YINHANG;
					yinhangtupian.setImageResource(R.drawable.yinhang_anxia);
					yinhangwenben.setTextColor(huodong.co_xuanzhong);
					// The argument is a semicolon-separated list of POI types that sousuo uses as
					// the query's type filter.
					sousuo("银行;自动提款机");
				}
				break;
			case R.id.gongjiao:
				if(leixing !=GONGJIAO){
					leixingfangfa(leixing);
					leixing = GONGJIAO;
					gongjiaotupian.setImageResource(R.drawable.gongjiao_anxia);
					gongjiaowenben.setTextColor(huodong.co_xuanzhong);
					sousuo("公交车站相关");
				}
				break;
			case R.id.ditie:
				if(leixing !=DITIE){
					leixingfangfa(leixing);
					leixing = DITIE;
					ditietupian.setImageResource(R.drawable.ditie_anxia);
					ditiewenben.setTextColor(huodong.co_xuanzhong);
					sousuo("地铁站");
				}
				break;
			case R.id.jiaoyu:
				if(leixing !=JIAOYU){
					leixingfangfa(leixing);
					leixing = JIAOYU;
					jiaoyutupian.setImageResource(R.drawable.jiaoyu_anxia);
					jiaoyuwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("学校");
				}
				break;
			case R.id.yiyuan:
				if(leixing !=YIYUAN){
					leixingfangfa(leixing);
					leixing = YIYUAN;
					yiyuantupian.setImageResource(R.drawable.yiyuan_anxia);
					yiyuanwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("专科医院;综合医院;诊所");
				}
				break;
			case R.id.xiuxian:
				if(leixing !=XIUXIAN){
					leixingfangfa(leixing);
					leixing = XIUXIAN;
					xiuxiantupian.setImageResource(R.drawable.xiuxian_anxia);
					xiuxianwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("影剧院;娱乐场所;休闲场所");
				}
				break;
			case R.id.gouwu:
				if(leixing !=GOUWU){
					leixingfangfa(leixing);
					leixing = GOUWU;
					gouwutupian.setImageResource(R.drawable.gouwu_anxia);
					gouwuwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("商场;便利店;超级市场");
				}
				break;
			case R.id.jiankang:
				if(leixing !=JIANKANG){
					leixingfangfa(leixing);
					leixing = JIANKANG;
					jiankangtupian.setImageResource(R.drawable.jiankang_anxia);
					jiankangwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("运动场馆;高尔夫相关;");
				}
				break;
			case R.id.meishi:
				if(leixing !=MEISHI){
					leixingfangfa(leixing);
					leixing = MEISHI;
					meishitupian.setImageResource(R.drawable.meishi_anxia);
					meishiwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("餐饮服务;餐饮相关场所;餐饮相关");
				}
				break;
			case R.id.dituzhaofang_xinfang:
				// Tapping the current mode does nothing; qingchuxuanze must run before yemian
				// changes because it clears the button of the old mode.
				if(yemian !=1){
					qingchuxuanze();
					yemian = 1;
					dituzhaofang_xinfang.setSelected(true);
					// 新房
					Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
						@Override
						public boolean queueIdle() {
							// 先读取本地缓存
							String aa2 = Gongju1.dedaopostjsoncongcipan(
									wangzhi, canshu, huodong);
							// When the cached copy parses, the markers already come from it and
							// the download is started with huodong. Otherwise it is started with
							// chuli, so its reply can reach the CHULIXIAOXI branch, which parses
							// and caches it.
							if (!(aa2 == null)) {
								boolean asd2 = zhuyejsonjiexi(aa2);
								if (asd2) {
									chuli.sendEmptyMessage(3);
									Gongju1.xiazai(wangzhi,
											canshu,huodong);
								} else {
									Gongju1.xiazai(wangzhi,
											canshu,chuli);
								}
							} else {
								Gongju1.xiazai(wangzhi,
										canshu,chuli);
							}
							return false;
						}
					});
					// An open listing list belongs to the previous mode, so it is animated out.
					if(dituliebiaobuju.getVisibility()==View.VISIBLE){
						dituliebiaobuju
						.startAnimation(dituyincangdonghua);
					}
				}
				break;
			case R.id.dituzhaofang_ershoufang:
				if(yemian !=2){
					qingchuxuanze();
					yemian = 2;
					dituzhaofang_ershoufang.setSelected(true);
					// 二手房
					Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
						@Override
						public boolean queueIdle() {
							// 先读取本地缓存
							String aa22 = Gongju1.dedaopostjsoncongcipan(wangzhi1, canshu1, huodong);
							if (!(aa22 == null)) {
								boolean asd22 = zhuyejsonjiexi2(aa22);
								if (asd22) {
									Gongju1.xiazai(wangzhi1, canshu1,huodong);
								} else {
									Gongju1.xiazai(wangzhi1, canshu1,chuli);
								}
							} else {
								Gongju1.xiazai(wangzhi1, canshu1,chuli);
							}
							return false;
						}
					});
					if(dituliebiaobuju.getVisibility()==View.VISIBLE){
						dituliebiaobuju
						.startAnimation(dituyincangdonghua);
					}
				}
				break;
			case R.id.dituzhaofang_zufang:
				if(yemian !=3){
					qingchuxuanze();
					yemian = 3;
					dituzhaofang_zufang.setSelected(true);
					// 租房
					Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
						@Override
						public boolean queueIdle() {
							// 先读取本地缓存
							String aa221 = Gongju1.dedaopostjsoncongcipan(wangzhi1,
									canshu2, huodong);
							if (!(aa221 == null)) {
								boolean asd221 = zhuyejsonjiexi2(aa221);
								if (asd221) {
									Gongju1.xiazai(wangzhi1,
											canshu2,huodong);
								} else {
									Gongju1.xiazai(wangzhi1,
											canshu2,chuli);
								}
							} else {
								Gongju1.xiazai(wangzhi1,
										canshu2,chuli);
							}
							return false;
						}
					});
					if(dituliebiaobuju.getVisibility()==View.VISIBLE){
						dituliebiaobuju
						.startAnimation(dituyincangdonghua);
					}
				}
				break;
			case R.id.dituzhaofangsousuoanniu:
				// Opens the search fragment in container fragment_content4 with no arguments.
				huodong.qiehuan(Dituzhaofangpianduan.this, Sousuopianduan.class,
						R.id.fragment_content4, null);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs on the main thread and handles three codes: CHULIXIAOXI for download replies, 3 to
	 * recluster markers, and 11 to build the map screen.
	 */
	Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CHULIXIAOXI:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				// daima 1 marks a failed request, and the tip appears only if NetReceiver also
				// reports no connection; daima 0 is a success.
				switch (result.daima) {
				case 1:
					// 没有网络
					if (!NetReceiver.yilianwang()) {
						Gongju.Tishia(huodong, "没有网络");
					}
					break;
				case 0:
					// The reply is decoded with DES3 before parsing, while the caches below store
					// the undecoded result.jieguo.
					String  jieguo = DES3.decode(result.jieguo);
					// Routing is by request address: shouyewangzhi and wangzhi2 are the per-marker
					// lists, and wangzhi and wangzhi1 are the map data for a mode.
					if (result.wangzhi.equals(shouyewangzhi)) {
						// 这个是楼盘的
						jsonjiexi(jieguo);
					} else if (result.wangzhi.equals(wangzhi2)) {
						// 这个是房源的
						shuzu.clear();
						Gongju1.zufangjsonjiexi(jieguo, shuzu,yemian);	
						// The first listing reply creates the adapter; later replies swap its data,
						// give the list this adapter again (a new-house tap may have replaced it)
						// and scroll back to the top.
						if(ditushipeiqizufang==null){
							ditushipeiqizufang = new Ershoufang2shipeiqi(huodong,
									Dituzhaofangpianduan.this,R.id.fragment_content3, shuzu);
							dituliebiao.setAdapter(ditushipeiqizufang);
						}else{
							ditushipeiqizufang.shezhishuzu(shuzu);
							dituliebiao.setAdapter(ditushipeiqizufang);
							dituliebiao.setSelection(0);
						}
					} else if (result.wangzhi.equals(wangzhi)) {
						// 这个是新房的地图界面
						zhuyejsonjiexi(jieguo);
						Gongju1.baocunpostjson(wangzhi, canshu,
								result.jieguo, huodong);
					} else if (result.wangzhi.equals(wangzhi1)) {
						// 这个是二手房和租房的地图界面
						zhuyejsonjiexi2(jieguo);
						// Second-hand and rental replies both come from wangzhi1, so the request
						// parameters choose the cache key; a reply with other parameters is parsed
						// but not cached.
						if(result.canshu.equals(canshu1)){
							Gongju1.baocunpostjson(wangzhi1, canshu1,
									result.jieguo, huodong);
						}else if(result.canshu.equals(canshu2)){
							Gongju1.baocunpostjson(wangzhi1, canshu2,
									result.jieguo, huodong);
						}
					}
				default:
					break;
				}
				break;
			case 3:
				// Reclusters and redraws; the two map parsers post this code, and so does every
				// finished camera move.
				resetMarks();
				break;
			// Builds the rest of the screen, posted once from onCreateView's idle handler after
			// the layout exists.
			case 11:
				// 初始化地图
				// 搜索按键
				gen.findViewById(
						R.id.dituzhaofangsousuoanniu).setOnClickListener(
						anniujiantingqi);
				zaishoushuiang = (TextView) gen
						.findViewById(R.id.dituzhaofangzaishoushuliang);
				zaishoubiaoti = (TextView) gen
						.findViewById(R.id.dituzhaofangzaishoubiaoti);
				dituliebiaobuju = gen.findViewById(R.id.dituzhaofangliebiaobuju);
				dituxianshidonghua = AnimationUtils.loadAnimation(huodong,
						R.animator.dituxianshidonghua);
				dituyincangdonghua = AnimationUtils.loadAnimation(huodong,
						R.animator.dituyincangdonghua);
				// Hiding ends in GONE, so the hidden list takes no space or touches; the marker
				// click sets VISIBLE before starting the show animation.
				dituyincangdonghua
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								dituliebiaobuju.setVisibility(View.GONE);
							}
						});
				dituliebiao = (XListView) gen.findViewById(R.id.dituliebiao);
				// Refresh and load-more stop at once, so pulling the list does nothing.
				dituliebiao.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						dituliebiao.stopRefresh();
					}

					@Override
					public void onLoadMore() {
						dituliebiao.stopLoadMore();
					}
				});
				ditushouqi = (TextView) gen.findViewById(R.id.ditushouqi);
				ditushouqi.setOnClickListener(anniujiantingqi);
				// 返回按键
				gen.findViewById(R.id.ditufanhuianniu)
						.setOnClickListener(
								anniujiantingqi);
				
				gen.findViewById(R.id.yinhang)
						.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.gongjiao)
						.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.ditie)
						.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.jiaoyu)
						.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.yiyuan)
						.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.xiuxian)
						.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.gouwu)
						.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.jiankang)
						.setOnClickListener(anniujiantingqi);
				gen.findViewById(R.id.meishi)
						.setOnClickListener(anniujiantingqi);
				yinhangtupian = (ImageView) gen.findViewById(R.id.yinhangtupian);
				yinhangwenben = (TextView) gen.findViewById(R.id.yinhangwenben);
				gongjiaotupian = (ImageView) gen.findViewById(R.id.gongjiaotupian);
				gongjiaowenben = (TextView) gen.findViewById(R.id.gongjiaowenben);
				ditietupian = (ImageView) gen.findViewById(R.id.ditietupian);
				ditiewenben = (TextView) gen.findViewById(R.id.ditiewenben);
				jiaoyutupian = (ImageView) gen.findViewById(R.id.jiaoyutupian);
				jiaoyuwenben = (TextView) gen.findViewById(R.id.jiaoyuwenben);
				yiyuantupian = (ImageView) gen.findViewById(R.id.yiyuantupian);
				yiyuanwenben = (TextView) gen.findViewById(R.id.yiyuanwenben);
				xiuxiantupian = (ImageView) gen.findViewById(R.id.xiuxiantupian);
				xiuxianwenben = (TextView) gen.findViewById(R.id.xiuxianwenben);
				gouwutupian = (ImageView) gen.findViewById(R.id.gouwutupian);
				gouwuwenben = (TextView) gen.findViewById(R.id.gouwuwenben);
				jiankangtupian = (ImageView) gen.findViewById(R.id.jiankangtupian);
				jiankangwenben = (TextView) gen.findViewById(R.id.jiankangwenben);
				meishitupian = (ImageView) gen.findViewById(R.id.meishitupian);
				meishiwenben = (TextView) gen.findViewById(R.id.meishiwenben);
				
				// 使用应用保存的经纬度作为地图中心
				weidu = Double.valueOf(huodong.app.weidu);
				jingdu = Double.valueOf(huodong.app.jingdu);
				// latLonPoint is the centre for the camera, the location marker and the 2000 m
				// facility search; sousuo does nothing while it is null.
				latLonPoint = new LatLonPoint(weidu, jingdu);
				zuobiaodian = new LatLng(latLonPoint.getLatitude(),
						latLonPoint.getLongitude());
				// The camera starts on that point at zoom 14, facing north with no tilt.
				CameraPosition LUJIAZUI = new CameraPosition.Builder().target(
						zuobiaodian).zoom(14).bearing(0).tilt(0).build();
				AMapOptions aOptions = new AMapOptions();
				aOptions.scaleControlsEnabled(true);// 比例尺
				aOptions.scrollGesturesEnabled(true);// 地图可否拖动
				aOptions.compassEnabled(true);// 指南针
				aOptions.zoomGesturesEnabled(true);// 地图可否收缩放大
				aOptions.camera(LUJIAZUI);

				// The map lives in a child fragment created with these options and placed in
				// dituzhaofangditu.
				aMapFragment = SupportMapFragment.newInstance(aOptions);
				FragmentTransaction fragmentTransaction = getChildFragmentManager()
						.beginTransaction();
				fragmentTransaction.replace(R.id.dituzhaofangditu,
						aMapFragment);
				// commitAllowingStateLoss still commits after the activity's state was saved, at
				// the cost of that change being lost on restore.
				fragmentTransaction.commitAllowingStateLoss();
				// aMap is fetched once here and reused by resetMarks and sousuo.
				if (aMap == null) {
					aMap = aMapFragment.getMap();
				}
				// The location button and the location layer are both off; the position is drawn
				// instead as the marker that resetMarks adds.
				aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
				aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
				aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
					@Override
					public void onCameraChangeFinish(CameraPosition arg0) {
						// 先移除等待的消息，再重新计算覆盖物
						chuli.removeMessages(3);
						chuli.sendEmptyMessage(3);
					}

					@Override
					public void onCameraChange(CameraPosition arg0) {
					}
				});
				aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						// Cluster markers carry the object set in resetMarks; the location marker
						// and the facility markers carry none.
						Object tag = marker.getObject();
						if(tag == null){
							if (dangqian != null) {
								dangqian.showInfoWindow();
							}
							// Returning true consumes the tap so AMap's default marker handling is
							// skipped; the false below lets that handling run.
							return true;
						}else{
							Biaozhixuanxiang item = (Biaozhixuanxiang) tag;
							// An empty id leaves the list closed and loads nothing.
							if(item.id.length() ==0){
							}else{
								// The count is shown as 在售N套房源, for example sl 12 gives 在售12套房源.
								zaishoushuiang.setText("在售"+item.sl+"套房源");
								zaishoubiaoti.setText(item.house_title);
								switch (yemian) {
								case 1:
									// The id loses its last character before going into the query,
									// so an id of length 4 keeps its first 3 characters. The reply
									// returns with this exact address, and that address is how
									// chuli routes it.
									shouyewangzhi = "http://api.housing.example/index.php/newhouse/getBuildingList?id="+item.id.substring(0, item.id.length()-1);
									Gongju1.xiazai(shouyewangzhi, chuli);
									break;
								case 2:
								case 3:
									// Second-hand and rental share one listing address;
									// zufangjsonjiexi later uses yemian to read the reply.
									wangzhi2 = "http://api.housing.example/index.php/house/getHouseList.html?id="+item.id.substring(0, item.id.length()-1);
									Gongju1.xiazai(wangzhi2, chuli);
									break;
								default:
									break;
								}
								// Made visible before the show animation, since the hide listener
								// may have left it GONE.
								dituliebiaobuju.setVisibility(View.VISIBLE);
								dituliebiaobuju
								.startAnimation(dituxianshidonghua);
							}
							return false;
						}
					}
				});
				// 新房参数
				canshu = new StringBuffer().append("cityID=")
						.append(huodong.app.chengshiid).toString();
				// Request bodies per mode: with city id 5 they are cityID=5 for new houses,
				// cityID=5&type=3 for rentals and cityID=5&type=2 for second-hand.
				canshu2 = new StringBuffer()
						.append("cityID=")
						.append(huodong.app.chengshiid)
						.append("&type=")
						.append(3).toString();
				canshu1 = new StringBuffer()
				.append("cityID=")
				.append(huodong.app.chengshiid)
				.append("&type=")
				.append(2).toString();
				wangzhi="http://api.housing.example/index.php/newhouse/newhouseMap.html";
				wangzhi1 = "http://api.housing.example/index.php/house/houseMap.html";
				// Same cache-then-download step as the mode buttons, run for the mode chosen in
				// onCreateView.
				switch (yemian) {
				case 1:
					String aa2 = Gongju1.dedaopostjsoncongcipan(
							wangzhi, canshu, huodong);
					if (!(aa2 == null)) {
						boolean asd2 = zhuyejsonjiexi(aa2);
						if (asd2) {
							Gongju1.xiazai(wangzhi,
									canshu,huodong);
						} else {
							Gongju1.xiazai(wangzhi,
									canshu,chuli);
						}
					} else {
						Gongju1.xiazai(wangzhi,
								canshu,chuli);
					}
					break;
				case 2:
					String aa22 = Gongju1.dedaopostjsoncongcipan(wangzhi1, canshu1, huodong);
					if (!(aa22 == null)) {
						boolean asd22 = zhuyejsonjiexi2(aa22);
						if (asd22) {
							System.out.println("aa22解析"+aa22);
							Gongju1.xiazai(wangzhi1, canshu1,huodong);
						} else {
							Gongju1.xiazai(wangzhi1, canshu1,chuli);
						}
					} else {
						Gongju1.xiazai(wangzhi1, canshu1,chuli);
					}
					break;
				case 3:
					String aa221 = Gongju1.dedaopostjsoncongcipan(wangzhi1,
							canshu2, huodong);
					if (!(aa221 == null)) {
						boolean asd221 = zhuyejsonjiexi2(aa221);
						if (asd221) {
							Gongju1.xiazai(wangzhi1,
									canshu2,huodong);
						} else {
							Gongju1.xiazai(wangzhi1,
									canshu2,chuli);
						}
					} else {
						Gongju1.xiazai(wangzhi1,
								canshu2,chuli);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			return true;
		}
	});
	// 当前屏幕范围内的覆盖物
	private CopyOnWriteArrayList<Biaozhixuanxiang> markerOptionsListInView = new CopyOnWriteArrayList<Biaozhixuanxiang>();
	// 当前位置图标，只解码一次
	private Bitmap dingweiBmp;

	/**
	 * Rebuilds the map from markerOptionsList. It keeps the entries whose projected point lies on
	 * screen, groups them, clears the map and adds one marker per group plus the location marker.
	 * It needs aMap, so it must only run after message 11.
	 */
	private void resetMarks() {
		Projection projection = aMap.getProjection();
		// 更新数据
		markerOptionsListInView.clear();
		for (Biaozhixuanxiang mp : markerOptionsList) {
			Point p = projection.toScreenLocation(mp.xx
					.getPosition());
			// A point is on screen when 0 ≤ x ≤ App.pingmukuandu and 0 ≤ y ≤ App.pingmugaodu;
			// points exactly on an edge are kept.
			if (p.x >= 0 && p.y >= 0 && p.x <= App.pingmukuandu
					&& p.y <= App.pingmugaodu) {
				markerOptionsListInView.add(mp);
			}
		}
		// 将当前屏幕上的Marker封装成MyMarkerCluster
		ArrayList<MyMarkerCluster> clustersMarker = new ArrayList<MyMarkerCluster>();
		// Greedy grouping in list order: each entry joins the first cluster whose bounds contain
		// it, or starts a new one. Example: A starts cluster 1, B inside its bounds joins, C
		// outside starts cluster 2; another order can give other groups.
		for (Biaozhixuanxiang mp : markerOptionsListInView) {
			if (clustersMarker.size() == 0) {
				clustersMarker.add(new MyMarkerCluster(huodong, mp,projection,
						100));
			} else {
				boolean isIn = false;
				for (MyMarkerCluster cluster : clustersMarker) {
					if (cluster.getBounds().contains(mp.xx.getPosition())) {
						cluster.addMarker(mp);
						isIn = true;
						break;
					}
				}

				if (!isIn) {
					clustersMarker.add(new MyMarkerCluster(huodong, mp,projection,
							100));
				}
			}
		}
		// 拿到中心点
		for (MyMarkerCluster mmc : clustersMarker) {
			// Each cluster fixes its position and icon only after all its members are added.
			mmc.setpositionAndIcon();
		}
		// clear removes every marker, including facility results and the previous location marker,
		// before the clusters are added again.
		aMap.clear();

		// 重新添加Marker到地图
		for (MyMarkerCluster cluster : clustersMarker) {
			MarkerOptions markerOptions = cluster.getOptions();
			Marker aaa = aMap.addMarker(markerOptions);
			// The cluster's snippet object is attached to its marker, and onMarkerClick reads it
			// back as a Biaozhixuanxiang.
			aaa.setObject(cluster.snippet);
		}
		// 最后添加当前位置Marker
		Bitmap mCompassBmp;
		try {
			// The asset is decoded on the first redraw only and reused afterwards; the finally
			// block closes the stream even if decoding throws.
			if (dingweiBmp == null) {
				InputStream in = huodong.getAssets().open("marker_gps_no_sharing.png");
				try {
					dingweiBmp = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
			mCompassBmp = dingweiBmp;
			MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromBitmap(mCompassBmp))
					.position(zuobiaodian).title("我的位置");
			dangqian = aMap.addMarker(markerOptions);
		} catch (IOException e) {
			// A failed asset read is printed, and that redraw ends without a location marker.
			e.printStackTrace();
		}
	}

	/**
	 * Clears the selected state of the mode button that matches the current yemian; yemian 0
	 * touches nothing.
	 */
	protected void qingchuxuanze() {
		switch (yemian) {
		case 1:
			dituzhaofang_xinfang.setSelected(false);
			break;
		case 2:
			dituzhaofang_ershoufang.setSelected(false);;
			break;
		case 3:
			dituzhaofang_zufang.setSelected(false);
			break;
		default:
			break;
		}
	}

	/**
	 * List adapter over the JSON array of buildings for a new-house marker; each row opens a
	 * detail fragment chosen by yemian.
	 */
	class Shipeiqi1 extends BaseAdapter {
		JSONArray jsonshuzu;

		public Shipeiqi1(JSONArray fabiaojson3) {
			jsonshuzu = fabiaojson3;
			System.out.println("jsonshuzu"+jsonshuzu.length());
		}

		@Override
		public int getCount() {
			// The row count is the array length; shezhishuzu swaps the array and tells the list to
			// redraw.
			return jsonshuzu.length();
		}

		public void shezhishuzu(JSONArray fabiaojson3) {
			jsonshuzu = fabiaojson3;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			// Items and ids are not used by this list, because rows read the array directly by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int p, View convertView, ViewGroup parent) {
			System.out.println("p"+p);
			Shituchongyong holder;
			// New rows inflate xinfangxiangmu and keep their holder as a tag under
			// R.layout.sousuoxiangmu, the same key read back for recycled rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(huodong).inflate(
						R.layout.xinfangxiangmu, parent, false);
				holder = new Shituchongyong(convertView);
				holder.tupian = (ImageView) convertView
						.findViewById(R.id.quyusousuotupian);
				holder.biaoti = (TextView) convertView
						.findViewById(R.id.quyusousuobiaoti);
				holder.tingshu = (TextView) convertView
						.findViewById(R.id.quyusousuotingshu);
				holder.zongjia = (TextView) convertView
						.findViewById(R.id.quyusousuozongjia);
				holder.suoshuloupan = (TextView) convertView
						.findViewById(R.id.quyusousuojuli);
			} else {
				holder = (Shituchongyong) convertView
						.getTag(R.layout.sousuoxiangmu);
			}
			// optInt yields 0 when the field is missing or not a number.
			final int building_id =jsonshuzu.optJSONObject(p)
								.optInt("building_id");
			System.out.println("building_id"+building_id);
			// A fresh listener is set on every bind, so a recycled row opens the building it now
			// shows.
			convertView.setOnClickListener(new Xinfangjiantingqi(building_id){   
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// One value goes under both building_id and ershoufangid, so each detail
					// fragment finds the key it reads; pianduan 4 is passed as well.
					bundle.putInt("building_id", sj);
					bundle.putInt("ershoufangid", sj);
					bundle.putInt("pianduan", 4);
					switch (yemian) {
					case 1:
						huodong.qiehuan(Dituzhaofangpianduan.this,
								Xinfangxinxipianduan.class,R.id.fragment_content4,bundle);
						break;
					case 2:
						huodong.qiehuan(Dituzhaofangpianduan.this,
								Ershoufangxinxipianduan.class,R.id.fragment_content4,bundle);
						break;
					case 3:
						huodong.qiehuan(Dituzhaofangpianduan.this,
								Zufangxinxi3pianduan.class,R.id.fragment_content4,bundle);
						break;
					default:
						break;
					}
				}
			});
			String building_name =jsonshuzu.optJSONObject(p)
								.optString("building_name");
			System.out.println(""+building_name);
			holder.biaoti.setText("" + building_name);
			String building_address =jsonshuzu.optJSONObject(p)
								.optString("building_address");

			holder.suoshuloupan.setText("" + building_address);
			String building_pic =jsonshuzu.optJSONObject(p)
								.optString("building_pic");
			ImageLoader.getInstance().displayImage("http://api.housing.example" + building_pic, holder.tupian);
			jsonshuzu.optJSONObject(p).optString("building_tag");
			String building_room_area =jsonshuzu.optJSONObject(p)
								.optString("building_room_area");// 户型
			// A dash, the text null and an empty string all show as 未知.
			if ("-".equals(building_room_area)
					|| "null".equals(building_room_area)
					|| "".equals(building_room_area)) {
				holder.tingshu.setText("未知");
			} else {
				holder.tingshu.setText("" + building_room_area);// 户型
			}
			int building_price =jsonshuzu.optJSONObject(p).optInt("building_price");
			// A missing or zero price shows 价格待定; a price of 12000 shows 12000元/㎡.
			if(building_price == 0){
				holder.zongjia.setText("价格待定");
			}else{
				holder.zongjia.setText(building_price + "元/㎡");
			}
			convertView.setVisibility(View.VISIBLE);
			return convertView;
		}
	}

	/**
	 * Row view holder; its constructor registers it on the row under R.layout.sousuoxiangmu.
	 */
	class Shituchongyong {
		ImageView tupian = null;
		TextView biaoti;
		TextView tingshu;
		TextView zongjia;
		TextView suoshuloupan;
		public TextView tese1;
		public TextView tese2;
		public TextView tese3;
		public TextView lianxiren;

		public Shituchongyong(View convertView) {
			convertView.setTag(R.layout.sousuoxiangmu, this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built once and kept in gen, so later calls return the same view with
		// its map and state.
		if (gen == null) {
			gen = inflater.inflate(R.layout.dituzhaofangbuju, container,
					false);
			huodong = (Zhuhuodong) getActivity();
			dituzhaofang_xinfang = (TextView) gen.findViewById(R.id.dituzhaofang_xinfang);
			dituzhaofang_xinfang.setOnClickListener(anniujiantingqi);
			dituzhaofang_ershoufang = (TextView) gen.findViewById(R.id.dituzhaofang_ershoufang);
			dituzhaofang_ershoufang.setOnClickListener(anniujiantingqi);
			dituzhaofang_zufang = (TextView) gen.findViewById(R.id.dituzhaofang_zufang);
			dituzhaofang_zufang.setOnClickListener(anniujiantingqi);
			// The app's saved search type picks the starting mode and its selected button; any
			// other value leaves yemian at 0.
			switch (huodong.app.sousuoleixing) {
			case 1:
				yemian = 1;
				dituzhaofang_xinfang.setSelected(true);
				break;
			case 2:
				yemian = 2;
				dituzhaofang_ershoufang.setSelected(true);
				break;
			case 3:
				yemian = 3;
				dituzhaofang_zufang.setSelected(true);
				break;
			default:
				break;
			}
			// Map set-up waits until the main queue is idle, after the first layout; returning
			// false removes the handler after one run.
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					chuli.sendEmptyMessage(11);
					return false;
				}
			});
		}
		// The kept view may still be attached to its previous container, and a view can have only
		// one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}
	
	/**
	 * Parses second-hand and rental map data into markerOptionsList. It returns true on success
	 * and false on a JSON, number or missing-data error, which makes callers fetch from the network with chuli.
	 */
	public boolean zhuyejsonjiexi2(String strDecode) {
		try {
			// The list is cleared first, so after a failure it holds only the entries parsed
			// before the error.
			markerOptionsList.clear();
			JSONObject jsObject = new JSONObject(strDecode);
			// A missing data array gives null, and the length call then throws
			// NullPointerException, which ends in false.
			JSONArray fabiaojson3 = jsObject.optJSONArray("data");
			for (int i = 0; i < fabiaojson3.length(); ++i) {
				String building_direction = fabiaojson3
									.optJSONObject(i)
									.optString("house_location");
				int building_id = fabiaojson3.optJSONObject(i).optInt("house_id");
				String house_name = fabiaojson3.optJSONObject(i).optString("house_name");
				fabiaojson3.optJSONObject(i).optString("house_title");
				// house_location is split on the literal |||: a|||b gives two parts, while a|||
				// gives one because trailing empty parts are dropped, so that entry is skipped.
				String[] zuobiao = building_direction.split("\\|\\|\\|");
				if (zuobiao.length != 2|| zuobiao[1].length() == 0|| zuobiao[0].length() == 0) {
					// 经纬度格式不对，跳过
				} else {
					double jingdu = Double.valueOf(zuobiao[1]);
					double weidu = Double.valueOf(zuobiao[0]);
					// The part after the separator becomes LatLng's first (latitude) argument, and
					// the part before it becomes the second.
					LatLng latLng = new LatLng(jingdu, weidu);
					// The marker icon is the house name drawn on the view from getView(String).
					MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(getView(house_name)));
					Biaozhixuanxiang bz = new Biaozhixuanxiang();
					bz.xx = markerOptions;
					bz.id = new StringBuilder().append(building_id).toString();
					bz.house_title = new StringBuilder().append(house_name).toString();
					markerOptionsList.add(bz);
				}
			}
			// 直接交给主线程
			chuli.sendEmptyMessage(3);
			// An empty data array also returns true and leaves the list empty; the redraw was only
			// queued and runs later on chuli.
			return true;
		} catch (JSONException e) {
			System.out.println("JSONException:" + strDecode);
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * New-house counterpart of zhuyejsonjiexi2: it reads building_direction, building_id and
	 * building_name from data, fills markerOptionsList, posts 3 and returns false on any
	 * exception.
	 */
	public boolean zhuyejsonjiexi(String strDecode) {
		try {
			markerOptionsList.clear();
			JSONObject jsObject = new JSONObject(strDecode);
			JSONArray fabiaojson3 = jsObject.optJSONArray("data");
			System.out.println("fabiaojson3长" + fabiaojson3.length());
			// 新房的
			for (int i = 0; i < fabiaojson3.length(); ++i) {
				String building_direction = fabiaojson3
									.optJSONObject(i)
									.optString("building_direction");
				int building_id = fabiaojson3.optJSONObject(i).optInt("building_id");
				String building_name = fabiaojson3.optJSONObject(i).optString("building_name");
				// Coordinates are comma-separated here, as in a,b; any count other than two parts,
				// or an empty part, skips the entry.
				String[] zuobiao = building_direction.split(",");
				if (zuobiao.length != 2|| zuobiao[1].length() == 0|| zuobiao[0].length() == 0) {
					// 经纬度格式不对，跳过
				} else {
					double jingdu = Double.valueOf(zuobiao[1]);
					double weidu = Double.valueOf(zuobiao[0]);
					LatLng latLng = new LatLng(jingdu, weidu);
					MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(
									BitmapDescriptorFactory.fromView(getView(building_name)));
					Biaozhixuanxiang bz = new Biaozhixuanxiang();
					bz.xx = markerOptions;
					bz.id = new StringBuilder().append(building_id).toString();
					bz.house_title = new StringBuilder().append(building_name).toString();
					markerOptionsList.add(bz);
				}
			}
			System.out.println("aa2ershoufang2:::"+markerOptionsList.size());
			// 直接交给主线程
			chuli.sendEmptyMessage(3);
			return true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			System.out.println("JSONException:" + strDecode);
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("Exception:" + strDecode);
			e.printStackTrace();
		}
		return false;
	}
	// 楼名按键;
	public View getView(String hehe) {
		// Inflates dituxiangmu with no parent and sets the given text; the result becomes a marker
		// icon, and the cast requires the layout's root to be a TextView.
		View mCompassBmp;
		mCompassBmp = (TextView) huodong.getLayoutInflater().inflate(R.layout.dituxiangmu, null);
		((TextView) mCompassBmp).setText(hehe);
		return mCompassBmp;
	}
	/**
	 * Starts an asynchronous POI search for the given types in the app's city around latLonPoint;
	 * found results replace everything drawn on the map.
	 */
	protected void sousuo(String deepType) {
		aMap.setOnMapClickListener(null);// 首先需要构造PoiSearch对象，并设置监听。
		query = new PoiSearch.Query("", deepType, huodong.app.chengshi);
		// Only the first page of up to 10 results is requested.
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页

		if (latLonPoint != null) {
			poiSearch = new PoiSearch(huodong, query);
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
				@Override
				public void onPoiSearched(PoiResult result, int rCode) {
					if (rCode == 0) {
						if (result != null && result.getQuery() != null) {// 搜索poi的结果
							// A reply is used only if its query equals the current one, so a reply
							// to an earlier category is dropped.
							if (result.getQuery().equals(query)) {// 是否是同一条
								Dituzhaofangpianduan.this.poiResult = result;
								poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
								List<SuggestionCity> suggestionCities = poiResult
										.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有一些搜索城市，以下方法就是取得搜索城市
								// With results, the map is cleared, which also removes the housing
								// clusters until the next finished camera move posts 3; the
								// overlay then draws the new points.
								if (poiItems != null && poiItems.size() > 0) {
									// 通过overlay把数据加载到地图上面
									aMap.clear();// 清理之前的图标
									poiOverlay = new PoiOverlay(aMap, poiItems);
									poiOverlay.removeFromMap();
									poiOverlay.addToMap();
								} else if (suggestionCities != null
										&& suggestionCities.size() > 0) {
									String infomation = "推荐城市\n";
									for (int i = 0; i < suggestionCities
											.size(); i++) {
										infomation += "城市名称:"
												+ suggestionCities.get(i)
														.getCityName()
												+ "城市区号:"
												+ suggestionCities.get(i)
														.getCityCode()
												+ "城市编码:"
												+ suggestionCities.get(i)
														.getAdCode() + "\n";
									}
								}
							}
						}
					}
				}

				@Override
				public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
					// Builds detail text: with group-buy or discount data, the snippet plus the
					// first entry of each; otherwise address, phone and type. It is written to
					// detailMarker only when a deep type is present.
					if (rCode == 0) {
						if (result != null && detailMarker != null) {
							StringBuffer sb = new StringBuffer(result.getSnippet());
							if (result.getGroupbuys() != null&& result.getGroupbuys().size() > 0
									|| result.getDiscounts() != null&& result.getDiscounts().size() > 0) {
								//如果是团购信息
								if (result.getGroupbuys() != null
										&& result.getGroupbuys().size() > 0) {
									sb.append("\n团购："
											+ ((Groupbuy) result.getGroupbuys().get(0))
													.getDetail());
								}
								if (result.getDiscounts() != null
										&& result.getDiscounts().size() > 0) {
									sb.append("\n优惠："
											+ ((Discount) result.getDiscounts().get(0))
													.getDetail());
								}
							} else {
								sb = new StringBuffer("地址："
										+ result.getSnippet() + "\n电话："
										+ result.getTel() + "\n类型："
										+ result.getTypeDes());
							}
							if (result.getDeepType() != null) {
								detailMarker.setSnippet(sb.toString());
							}
						}
					}
				}
			});
			// searchPOIAsyn returns at once, and the result arrives later through the listener set
			// above.
			poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 2000, true));// 设置搜索区域为以latLonPoint为圆心，其周围2000米范围
			// 调用POI搜索方法
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * Restores the default icon and colour of the given category. The parameter hides the field,
	 * so callers pass the old leixing before replacing it, and -1 matches no case.
	 */
	protected void leixingfangfa(int leixing) {
		switch (leixing) {
		case YINHANG:
			yinhangtupian.setImageResource(R.drawable.yinhang_moren);
			yinhangwenben.setTextColor(huodong.co_moren);
			break;		
		case GONGJIAO:
			gongjiaotupian.setImageResource(R.drawable.gongjiao_moren);
			gongjiaowenben.setTextColor(huodong.co_moren);
			break;
		case DITIE:
			ditietupian.setImageResource(R.drawable.ditie_moren);
			ditiewenben.setTextColor(huodong.co_moren);
			break;
		case JIAOYU:
			jiaoyutupian.setImageResource(R.drawable.jiaoyu_moren);
			jiaoyuwenben.setTextColor(huodong.co_moren);
			break;
		case YIYUAN:
			yiyuantupian.setImageResource(R.drawable.yiyuan_moren);
			yiyuanwenben.setTextColor(huodong.co_moren);
			break;
		case XIUXIAN:
			xiuxiantupian.setImageResource(R.drawable.xiuxian_moren);
			xiuxianwenben.setTextColor(huodong.co_moren);
			break;
		case GOUWU:
			gouwutupian.setImageResource(R.drawable.gouwu_moren);
			gouwuwenben.setTextColor(huodong.co_moren);
			break;
		case JIANKANG:
			jiankangtupian.setImageResource(R.drawable.jiankang_moren);
			jiankangwenben.setTextColor(huodong.co_moren);
			break;
		case MEISHI:
			meishitupian.setImageResource(R.drawable.meishi_moren);
			meishiwenben.setTextColor(huodong.co_moren);
			break;
		default:
			break;
		}
	}
	/**
	 * Fills the list under a new-house marker from the data array. The first call creates
	 * Shipeiqi1; later calls swap its array, set it on the list again because the listing adapter
	 * may have replaced it, and scroll to the top. Returns true only when no exception was thrown.
	 */
	private boolean jsonjiexi(String strDecode) {
		boolean z = false;
		try {
			JSONArray fabiaojson3 = new JSONObject(strDecode).optJSONArray("data");
			if(ditushipeiqi == null){
				ditushipeiqi = new Shipeiqi1(fabiaojson3);
				dituliebiao.setAdapter(ditushipeiqi);
			}else{
				ditushipeiqi.shezhishuzu(fabiaojson3);
				dituliebiao.setAdapter(ditushipeiqi);
				dituliebiao.setSelection(0);
			}
			z = true;
		} catch (JSONException e) {
			System.out.println(e.toString());
		} catch (NullPointerException e) {
			System.out.println(e.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return z;
	}
	/**
	 * 地图覆盖物集合
	 */
	private CopyOnWriteArrayList<Biaozhixuanxiang> markerOptionsList = new CopyOnWriteArrayList<Biaozhixuanxiang>();
	/**
	 * 房源列表数据
	 */
	ArrayList<Sousuoshuju> shuzu = new ArrayList<Sousuoshuju>();
}
