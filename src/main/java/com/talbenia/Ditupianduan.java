/*
 * Shows housing listings on a map for one of three page kinds: new houses, second-hand or rentals,
 * chosen in yemian from saved state or defaulting to XINFANG. onCreateView builds the view once
 * and, when the message queue goes idle, creates the map, draws cached listing JSON and requests
 * fresh data. Replies reach the chuli handler, which decodes them and picks a parser by comparing
 * the reply's URL with the URL fields. resetMarks groups the on-screen markers into clusters and
 * redraws them after every camera stop. Tapping a cluster loads its listings into a slide-in list;
 * category buttons replace the markers with a nearby POI search.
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

abstract public class Ditupianduan extends Fragment {

	protected static final int QUANBUFANGYUAN = 7;
	protected static final int CHULIXIAOXI = 0;

	/**
	 * Adapter for the second-hand or rental list, created on the first wangzhi2 reply and then
	 * reused with new data.
	 */
	Ershoufang2shipeiqi ditushipeiqizufang;
	/**
	 * Root view, inflated only once and kept across onCreateView calls; it is detached from any
	 * old parent before being returned again.
	 */
	private View gen;
	private Zhuhuodong huodong;
	private Animation dituxianshidonghua;
	private Animation dituyincangdonghua;
	private View dituliebiaobuju;
	private XListView dituliebiao;
	private TextView ditushouqi;
	private TextView zaishoushuiang;
	private TextView zaishoubiaoti;
	protected String shouyewangzhi;

	/**
	 * Marker for the user's own position; resetMarks adds it again after every aMap.clear, and the
	 * marker click listener shows its info window.
	 */
	Marker dangqian;
	private ImageView yinhangtupian;
	private TextView yinhangwenben;
	private ImageView gongjiaotupian;
	private TextView gongjiaowenben;
	private ImageView ditietupian;
	private TextView ditiewenben;
	private ImageView jiaoyutupian;
	private TextView jiaoyuwenben;
	private ImageView yiyuantupian;
	private TextView yiyuanwenben;
	private ImageView xiuxiantupian;
	private TextView xiuxianwenben;
	private ImageView gouwutupian;
	private TextView gouwuwenben;
	private ImageView jiankangtupian;
	private TextView jiankangwenben;
	private ImageView meishitupian;
	private TextView meishiwenben;
	/**
	 * Adapter for the new-house list filled from shouyewangzhi replies; created lazily in
	 * jsonjiexi.
	 */
	Shipeiqi1 ditushipeiqi;
	/****地图***/
	protected String wangzhi1;
	/**
	 * URL of the last cluster list request for second-hand or rental pages; chuli uses it to
	 * recognise that reply.
	 */
	protected String wangzhi2;
	/**
	 * POST body for the map request, e.g. "cityID=5&type=2"; together with the URL it is the key
	 * for the disk cache read and written through Gongju1.
	 */
	protected String canshu;
	private AMap aMap;
	private LatLng zuobiaodian;
	protected MyLocationStyle myLocationStyle;
	/**
	 * Parsed from the activity's app string fields in onCreateView, so Double.valueOf there throws
	 * if those strings are not numeric.
	 */
	private double weidu, jingdu;
	private LatLonPoint latLonPoint;
	private PoiResult poiResult; // poi返回的结果
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private PoiOverlay poiOverlay;// poi图层
	private List<PoiItem> poiItems;// poi数据

	private Marker detailMarker;// 显示Marker的详情

	/**
	 * Page kind, holding XINFANG, ERSHOUFANG or ZUFANG; it selects titles, request URLs, parsers
	 * and the detail fragment a list row opens.
	 */
	int yemian = 1;

	protected String wangzhi;
	/**
	 * Handles back, search, list collapse and the nine category buttons. Each category case acts
	 * only when it is not already selected: it restores the previous button with leixingfangfa,
	 * records the new leixing, highlights the button and starts the POI search.
	 */
	private View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ditufanhuianniu:
				huodong.houtui1(gen, Ditupianduan.this);
				break;
			case R.id.ditusousuoanniu:
				huodong.qiehuan(Ditupianduan.this, Sousuopianduan.class,
						R.id.fragment_content3, null);
				break;
			case R.id.ditushouqi:
				// Only starts the hide animation; its listener sets the list layout to GONE when
				// the animation ends, so the list stays visible while it slides away.
				dituliebiaobuju.startAnimation(dituyincangdonghua);
				break;
			case R.id.yinhang:
				if (leixing != YINHANG) {
					leixingfangfa(leixing);
					leixing = YINHANG;
					yinhangtupian.setImageResource(R.drawable.yinhang_anxia);
					yinhangwenben.setTextColor(huodong.co_xuanzhong);
					// Several POI types are joined with semicolons in one string and passed as the
					// search type.
					sousuo("银行;自动提款机");
				}

				break;
			case R.id.gongjiao:
				if (leixing != GONGJIAO) {
					leixingfangfa(leixing);
					leixing = GONGJIAO;
					gongjiaotupian.setImageResource(R.drawable.gongjiao_anxia);
					gongjiaowenben.setTextColor(huodong.co_xuanzhong);
					sousuo("公交车站相关");
				}
				break;
			case R.id.ditie:
				if (leixing != DITIE) {
					leixingfangfa(leixing);
					leixing = DITIE;
					ditietupian.setImageResource(R.drawable.ditie_anxia);
					ditiewenben.setTextColor(huodong.co_xuanzhong);
					sousuo("地铁站");
				}
				break;
			case R.id.jiaoyu:
				if (leixing != JIAOYU) {
					leixingfangfa(leixing);
					leixing = JIAOYU;
					jiaoyutupian.setImageResource(R.drawable.jiaoyu_anxia);
					jiaoyuwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("学校");
				}
				break;
			case R.id.yiyuan:
				if (leixing != YIYUAN) {
					leixingfangfa(leixing);
					leixing = YIYUAN;
					yiyuantupian.setImageResource(R.drawable.yiyuan_anxia);
					yiyuanwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("专科医院;综合医院;诊所");
				}
				break;
			case R.id.xiuxian:
				if (leixing != XIUXIAN) {
					leixingfangfa(leixing);
					leixing = XIUXIAN;
					xiuxiantupian.setImageResource(R.drawable.xiuxian_anxia);
					xiuxianwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("影剧院;娱乐场所;休闲场所");
				}
				break;
			case R.id.gouwu:
				if (leixing != GOUWU) {

					leixingfangfa(leixing);
					leixing = GOUWU;
					gouwutupian.setImageResource(R.drawable.gouwu_anxia);
					gouwuwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("商场;便利店;超级市场");
				}
				break;
			case R.id.jiankang:
				if (leixing != JIANKANG) {
					leixingfangfa(leixing);
					leixing = JIANKANG;
					jiankangtupian.setImageResource(R.drawable.jiankang_anxia);
					jiankangwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("运动场馆;高尔夫相关;");

				}
				break;
			case R.id.meishi:
				if (leixing != MEISHI) {
					leixingfangfa(leixing);
					leixing = MEISHI;
					meishitupian.setImageResource(R.drawable.meishi_anxia);
					meishiwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("餐饮服务;餐饮相关场所;餐饮相关");

				}
				break;
			}
		}

	};
	/**
	 * Category ids kept in leixing; its start value of -1 matches no case, so the first click has
	 * nothing to restore.
	 */
	public static final int YINHANG = 0;
	public static final int GONGJIAO = 1;
	public static final int DITIE = 2;
	public static final int JIAOYU = 3;
	public static final int YIYUAN = 4;
	public static final int XIUXIAN = 5;
	public static final int GOUWU = 6;
	public static final int JIANKANG = 7;
	public static final int MEISHI = 8;
	private int leixing = -1;

	/**
	 * Created when the fragment is constructed, so messages run on that thread's looper. what 0
	 * carries a Gongju1.Jieguo: daima 0 decodes and parses the body, daima 1 only warns when there
	 * is no network. what 3 redraws the clusters.
	 */
	Handler chuli = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CHULIXIAOXI:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) {
				case 0:
					// The reply is matched by URL against shouyewangzhi, then wangzhi2, wangzhi
					// and wangzhi1 in that order. The first equal field wins, and a reply matching
					// none of them is dropped.
					String jieguo = DES3.decode(result.jieguo);
					if (result.wangzhi.equals(shouyewangzhi)) {
						jsonjiexi(jieguo);
					} else if (result.wangzhi.equals(wangzhi2)) {
						// Cleared before parsing so the list shows only the tapped cluster's
						// listings. setSelection(0) scrolls a reused list back to the top.
						shuzu.clear();
						Gongju1.zufangjsonjiexi(jieguo, shuzu, yemian);
						if (ditushipeiqizufang == null) {
							ditushipeiqizufang = new Ershoufang2shipeiqi(
									huodong, Ditupianduan.this,
									R.id.fragment_content3, shuzu);
							dituliebiao.setAdapter(ditushipeiqizufang);
						} else {
							ditushipeiqizufang.shezhishuzu(shuzu);
							dituliebiao.setSelection(0);
						}
					} else if (result.wangzhi.equals(wangzhi)) {
						zhuyejsonjiexi(jieguo);
						// Markers are redrawn right after parsing. The still-encoded body is then
						// saved under URL plus canshu, which is the form onCreateView reads back
						// from disk on the next visit.
						resetMarks();
						Gongju1.baocunpostjson(wangzhi, canshu, result.jieguo,
								huodong);
					} else if (result.wangzhi.equals(wangzhi1)) {
						zhuyejsonjiexi2(jieguo);
						resetMarks();
						Gongju1.baocunpostjson(wangzhi1, canshu, result.jieguo,
								huodong);
					}
					break;
				case 1:
					// 下载失败时，没有联网就提示
					if (!NetReceiver.yilianwang()) {

						Gongju.Tishia(huodong, "没有网络");

					}
					break;
				}
				break;
			// Sent after each camera stop and after cached data parses.
			case 3:
				resetMarks();
				break;
			}
			return true;
		}
	});

	/**
	 * Subset of markerOptionsList whose projected point lies on screen; it is rebuilt from scratch
	 * by every resetMarks call.
	 */
	private CopyOnWriteArrayList<Biaozhixuanxiang> markerOptionsListInView = new CopyOnWriteArrayList<Biaozhixuanxiang>();
	ArrayList<Sousuoshuju> shuzu = new ArrayList<Sousuoshuju>();
	/**
	 * Every marker parsed from the last map reply. Both parsers clear it first, so a failed parse
	 * can leave it partly filled.
	 */
	private CopyOnWriteArrayList<Biaozhixuanxiang> markerOptionsList = new CopyOnWriteArrayList<Biaozhixuanxiang>();
	ArrayList<Quyushuju> sousuoquyushuzu = new ArrayList<Quyushuju>();

	public static final int SHANGYEDICHAN = 4;
	public static final int WOSHOUCANGDEZUFANG = 5;
	public static final int WOSHOUCANGDEXINFANG = 6;
	/**
	 * Page kinds compared against yemian; only these three values have cases in this file's
	 * switches.
	 */
	public static final int XINFANG = 1;
	public static final int ERSHOUFANG = 2;
	public static final int ZUFANG = 3;

	/**
	 * Projects each parsed marker to screen pixels and keeps those inside 0..App.pingmukuandu by
	 * 0..App.pingmugaodu, edges included. It then groups them greedily in list order: a marker
	 * joins the first cluster whose bounds contain it, or else starts a new cluster. For example,
	 * A starts cluster 1, B falls inside it and joins, C lies outside and starts cluster 2, so two
	 * markers are drawn. Because of this, the grouping can change with list order.
	 */
	private void resetMarks() {
		Projection projection = aMap.getProjection();
		markerOptionsListInView.clear();
		for (Biaozhixuanxiang mp : markerOptionsList) {
			Point p = projection.toScreenLocation(mp.xx
					.getPosition());
			if (p.x >= 0 && p.y >= 0 && p.x <= App.pingmukuandu
					&& p.y <= App.pingmugaodu) {
				markerOptionsListInView.add(mp);
			}
		}
		ArrayList<MyMarkerCluster> clustersMarker = new ArrayList();

		for (Biaozhixuanxiang mp : markerOptionsListInView) {
			if (clustersMarker.size() == 0) {
				clustersMarker.add(new MyMarkerCluster(huodong, mp, projection,
						100));
				continue;
			}
			boolean isIn = false;
			for (MyMarkerCluster cluster : clustersMarker) {
				if (cluster.getBounds().contains(mp.xx.getPosition())) {
					cluster.addMarker(mp);
					isIn = true;
					break;
				}
			}
			if (!isIn) {
				clustersMarker.add(new MyMarkerCluster(huodong, mp, projection,
						100));
			}
		}
		// Each cluster's position and icon are fixed only after all members are added, so
		// getOptions below reflects the whole group.
		for (MyMarkerCluster mmc : clustersMarker) {
			mmc.setpositionAndIcon();
		}
		// Clearing removes every overlay, including the own-position marker and any POI overlay
		// from sousuo, which is why the own marker is rebuilt below.
		aMap.clear();
		for (MyMarkerCluster cluster : clustersMarker) {

			MarkerOptions xx = cluster.getOptions();
			Marker aaa = aMap.addMarker(xx);
			// The marker click listener casts this object to Biaozhixuanxiang, so whatever is
			// stored here must be of that type.
			aaa.setObject(cluster.snippet);
		}
		MarkerOptions xx;
		try {
			// The own-position marker is added without an object; the click listener uses that
			// null to tell it apart from cluster markers. The stream is closed in finally even
			// when decoding fails, and on IOException dangqian is not replaced.
			InputStream in = huodong.getAssets().open("marker_gps_no_sharing.png");
			Bitmap mCompassBmp;
			try {
				mCompassBmp = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			xx = new MarkerOptions()
			// 指定Marker的锚点为费方框中点

					.anchor(0.5f, 0.5f)
					// 设置Marker的图标
					.icon(BitmapDescriptorFactory.fromBitmap(mCompassBmp))
					// 设置Marker的坐标
					.position(zuobiaodian).title("我的位置");
			// 添加图层
			dangqian = aMap.addMarker(xx);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the cluster's building list into ditushipeiqi. If "data" is missing, an existing
	 * adapter keeps its old array but still refreshes, while a new adapter gets null. Returns
	 * false on any exception; chuli ignores the result.
	 */
	private boolean jsonjiexi(String strDecode) {
		boolean asdf = true;
		JSONArray fabiaojson3 = null;
		try {

			JSONObject jsObject = new JSONObject(strDecode);
			fabiaojson3 = jsObject.optJSONArray("data");
			if (ditushipeiqi == null) {
				ditushipeiqi = new Shipeiqi1(fabiaojson3);
				dituliebiao.setAdapter(ditushipeiqi);
			} else {
				ditushipeiqi.shezhishuzu(fabiaojson3);
				dituliebiao.setSelection(0);
			}
		} catch (JSONException e) {
			asdf = false;
			System.out.println(e.toString());
		}

		catch (NullPointerException e) {
			asdf = false;
			System.out.println(e.toString());
		} catch (Exception e) {
			asdf = false;
			System.out.println(e.toString());
		}

		return asdf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Everything inside runs only on the first call; later calls reuse gen and skip reloading
		// the map.
		if (gen == null) {
			if (savedInstanceState != null) {
				yemian = savedInstanceState.getInt("type");
			} else {
				yemian = XINFANG;
			}
			gen = inflater.inflate(R.layout.ditubuju, container, false);
			huodong = (Zhuhuodong) this.getActivity();
			// 看看是什么页面，就显示什么
			TextView ditubiaoti = (TextView) gen.findViewById(R.id.ditubiaoti);
			switch (yemian) {
			case XINFANG:
				ditubiaoti.setText("新房");
				break;
			case ERSHOUFANG:
				ditubiaoti.setText("二手房");
				break;
			case ZUFANG:
				ditubiaoti.setText("租房");
				break;
			}
			gen.findViewById(R.id.ditusousuoanniu).setOnClickListener(
					anniujiantingqi);

			dituliebiaobuju = gen.findViewById(R.id.dituliebiaobuju);
			zaishoushuiang = (TextView) gen.findViewById(R.id.zaishoushuliang);
			zaishoubiaoti = (TextView) gen.findViewById(R.id.zaishoubiaoti);
			dituxianshidonghua = AnimationUtils.loadAnimation(huodong,
					R.animator.dituxianshidonghua);
			dituyincangdonghua = AnimationUtils.loadAnimation(huodong,
					R.animator.dituyincangdonghua);
			dituyincangdonghua
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							dituliebiaobuju.setVisibility(View.GONE);
						}
					});
			dituliebiao = (XListView) gen.findViewById(R.id.dituliebiao);
			// Pull-to-refresh and load-more are stopped at once, so the list has no paging.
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
			gen.findViewById(R.id.ditufanhuianniu).setOnClickListener(
					anniujiantingqi);
			gen.findViewById(R.id.yinhang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.gongjiao).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.ditie).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.jiaoyu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.yiyuan).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.xiuxian).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.gouwu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.jiankang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.meishi).setOnClickListener(anniujiantingqi);
			/****** 下面是地图 *****/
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

			weidu = Double.valueOf(huodong.app.weidu);
			jingdu = Double.valueOf(huodong.app.jingdu);
			latLonPoint = new LatLonPoint(weidu, jingdu);
			zuobiaodian = new LatLng(latLonPoint.getLatitude(),
					latLonPoint.getLongitude());
			// Map setup is deferred until the main queue is idle, after pending layout work.
			// Returning false at the end removes the handler, so setup runs only once.
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {

					// Camera starts at the user's position at zoom 14, facing north and untilted.
					CameraPosition LUJIAZUI = new CameraPosition.Builder()
							.target(zuobiaodian).zoom(14).bearing(0).tilt(0)
							.build();
					AMapOptions aOptions = new AMapOptions();
					aOptions.scaleControlsEnabled(true);
					aOptions.scrollGesturesEnabled(true);
					aOptions.compassEnabled(true);
					aOptions.zoomGesturesEnabled(true);
					aOptions.scrollGesturesEnabled(true);
					aOptions.camera(LUJIAZUI);
					SupportMapFragment aMapFragment = SupportMapFragment
							.newInstance(aOptions);
					FragmentTransaction fragmentTransaction = getChildFragmentManager()
							.beginTransaction();
					fragmentTransaction.replace(R.id.ditu, aMapFragment);
					// Allowing state loss keeps the commit from throwing if it runs after the
					// activity saved its state.
					fragmentTransaction.commitAllowingStateLoss();

					if (aMap == null) {
						aMap = aMapFragment.getMap();
					}

					aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
						@Override
						public void onCameraChangeFinish(
								CameraPosition cameraPosition) {
							// Removing a pending message 3 first means quick successive camera
							// stops queue at most one redraw.
							chuli.removeMessages(3);
							chuli.sendEmptyMessage(3);
						}

						@Override
						public void onCameraChange(CameraPosition cameraPosition) {
						}
					});
					aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(Marker marker) {

							// A null object marks the own-position marker; true consumes that
							// click after its info window is shown.
							Object aa = marker.getObject();
							if (aa == null) {
								// 就是我的位置
								if (dangqian != null) {
									dangqian.showInfoWindow();
								}
								return true;
							} else {
								Biaozhixuanxiang canshu = (Biaozhixuanxiang) aa;
								// Clusters with an empty id are ignored. Otherwise the last
								// character of the id is cut before it goes into the URL: an id of
								// length n sends its first n-1 characters.
								if (canshu.id.length() != 0) {
									zaishoushuiang.setText("在售"
											+ canshu.sl + "套房源");
									zaishoubiaoti.setText(canshu.house_title);
									// id 末尾多一个分隔符，去掉后再请求
									switch (yemian) {
									case XINFANG:
										shouyewangzhi = "http://api.listing.example"
												+ "/index.php/newhouse/getBuildingList?id="
												+ canshu.id.substring(0,
														canshu.id.length() - 1);
										Gongju1.xiazai(shouyewangzhi, chuli);
										break;
									case ERSHOUFANG:
									case ZUFANG:
										wangzhi2 = "http://api.listing.example"
												+ "/index.php/house/getHouseList.html?id="
												+ canshu.id.substring(0,
														canshu.id.length() - 1);
										Gongju1.xiazai(wangzhi2, chuli);
										break;
									}
									// The list is made visible before the show animation starts,
									// because the hide animation leaves it GONE.
									dituliebiaobuju.setVisibility(View.VISIBLE);
									dituliebiaobuju
											.startAnimation(dituxianshidonghua);
								}
							}
							// Returning false for cluster markers leaves the map's default
							// marker-click handling in place.
							return false;
						}
					});
					aMap.getUiSettings().setMyLocationButtonEnabled(false);
					aMap.setMyLocationEnabled(false);
					// 先用本地缓存显示，再从网上拿数据
					switch (yemian) {
					case XINFANG:
						wangzhi = "http://api.listing.example"
								+ "/index.php/newhouse/newhouseMap.html";
						canshu = new StringBuffer().append("cityID=")
								.append(huodong.app.chengshiid).toString();
						Gongju1.xiazai(wangzhi, canshu, chuli);
						String aa223 = Gongju1.dedaopostjsoncongcipan(wangzhi,
								canshu, huodong);
						if (aa223 != null) {
							boolean asd223 = zhuyejsonjiexi(aa223);

							if (asd223) {
								chuli.sendEmptyMessage(3);
								Gongju1.xiazai(wangzhi, canshu, huodong);
							} else {
								Gongju1.xiazai(wangzhi, canshu, chuli);
							}
						} else {
							Gongju1.xiazai(wangzhi, canshu, chuli);
						}
						break;
					case ERSHOUFANG:
						// Second-hand and rental pages share this URL and zhuyejsonjiexi2; they
						// differ only by type=2 or type=3 in canshu.
						wangzhi1 = "http://api.listing.example" + "/index.php/house/houseMap.html";
						canshu = new StringBuffer().append("cityID=")
								.append(huodong.app.chengshiid).append("&type=")
								.append(2).toString();
						String aa223z = Gongju1.dedaopostjsoncongcipan(wangzhi1,
								canshu, huodong);
						if (aa223z != null) {
							boolean asd223z = zhuyejsonjiexi2(aa223z);
							if (asd223z) {
								chuli.sendEmptyMessage(3);

								Gongju1.xiazai(wangzhi1, canshu, huodong);
							} else {
								Gongju1.xiazai(wangzhi1, canshu, chuli);
							}
						} else {
							Gongju1.xiazai(wangzhi1, canshu, chuli);
						}

						break;
					case ZUFANG:

						wangzhi1 = "http://api.listing.example" + "/index.php/house/houseMap.html";

						canshu = new StringBuffer().append("cityID=")
								.append(huodong.app.chengshiid).append("&type=")
								.append(3).toString();
						String aa2231 = Gongju1.dedaopostjsoncongcipan(wangzhi1,
								canshu, huodong);
						if (aa2231 != null) {
							boolean asd2231 = zhuyejsonjiexi2(aa2231);
							if (asd2231) {
								chuli.sendEmptyMessage(3);
								Gongju1.xiazai(wangzhi1, canshu, huodong);
							} else {
								Gongju1.xiazai(wangzhi1, canshu, chuli);
							}
						} else {
							Gongju1.xiazai(wangzhi1, canshu, chuli);
						}

						break;
					}

					return false;
				}
			});
		}
		// A kept root view may still be attached to the container of an earlier creation, and
		// returning a view that has a parent would make the framework's addView throw.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * Parses a second-hand or rental map reply. Each house_location must split on the literal
	 * "|||" into exactly two non-empty parts; other entries are skipped without error. The second
	 * part is passed to LatLng as its first argument: "121.5|||31.2" gives LatLng(31.2, 121.5).
	 * Returns false when "data" is not an array, on a bad number or on bad JSON.
	 */
	public boolean zhuyejsonjiexi2(String strDecode) {
		boolean haha = true;
		try {
			markerOptionsList.clear();
			JSONObject jsObject = new JSONObject(strDecode);
			JSONArray fabiaojson3 = jsObject.optJSONArray("data");
			if (fabiaojson3 == null) {
				return false;
			}
			for (int i = 0; i < fabiaojson3.length(); i++) {
				String building_direction = fabiaojson3.optJSONObject(i)
						.optString("house_location");
				int building_id = fabiaojson3.optJSONObject(i).optInt(
						"house_id");
				String house_name = fabiaojson3.optJSONObject(i).optString(
						"house_name");
				fabiaojson3.optJSONObject(i).optString("house_title");

				String[] zuobiao = building_direction.split("\\|\\|\\|");
				if (zuobiao.length == 2) {
					if (zuobiao[1].length() == 0 || zuobiao[0].length() == 0) {
					} else {
						// 经度
						double jingdu = Double.valueOf(zuobiao[1]);
						// 纬度
						double weidu = Double.valueOf(zuobiao[0]);
						LatLng latLng = new LatLng(jingdu, weidu);
						// Each marker's icon is a bitmap rendered from a text view holding the
						// house name.
						MarkerOptions xxxx = new MarkerOptions()
								.position(latLng).icon(
										BitmapDescriptorFactory.fromView(this
												.getView(house_name)));
						Biaozhixuanxiang bz = new Biaozhixuanxiang();
						bz.xx = xxxx;
						// The id is kept as text so the cluster code and the click listener can
						// treat it as a string; a missing house_id becomes "0" through optInt.
						bz.id = new StringBuilder(String.valueOf(building_id))
								.toString();
						bz.house_title = new StringBuilder(
								String.valueOf(house_name)).toString();
						markerOptionsList.add(bz);
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			haha = false;
		} catch (JSONException e) {
			System.out.println(new StringBuilder("JSONException:")
					.append(strDecode).toString());
			e.printStackTrace();
			haha = false;
		}

		return haha;
	}

	/**
	 * Parses the new-house map reply into markerOptionsList from building_direction, building_id
	 * and building_name. Returns false on a malformed number, on malformed JSON or when "data" is not an array.
	 */
	public boolean zhuyejsonjiexi(String strDecode) {
		boolean haha = true;
		try {
			markerOptionsList.clear();
			JSONObject jsObject = new JSONObject(strDecode);
			JSONArray fabiaojson3 = jsObject.optJSONArray("data");
			if (fabiaojson3 == null) {
				return false;
			}
			for (int i = 0; i < fabiaojson3.length(); i++) {
				String building_direction = fabiaojson3.optJSONObject(i)
						.optString("building_direction");
				int building_id = fabiaojson3.optJSONObject(i).optInt(
						"building_id");

				String building_name = fabiaojson3.optJSONObject(i).optString(
						"building_name");

				// Coordinates here are comma-separated: "121.5,31.2" becomes LatLng(31.2, 121.5),
				// and entries without exactly two non-empty parts are skipped.
				String[] zuobiao = building_direction.split(",");
				if (zuobiao.length == 2) {
					if (zuobiao[1].length() == 0 || zuobiao[0].length() == 0) {
					} else {
						// 经度
						double jingdu = Double.valueOf(zuobiao[1]);
						// 纬度
						double weidu = Double.valueOf(zuobiao[0]);
						LatLng latLng = new LatLng(jingdu, weidu);
						MarkerOptions xxxx = new MarkerOptions()
								.position(latLng).icon(
										BitmapDescriptorFactory.fromView(this
												.getView(building_name)));
						Biaozhixuanxiang bz = new Biaozhixuanxiang();
						bz.xx = xxxx;
						bz.id = new StringBuilder(String.valueOf(building_id))
								.toString();
						bz.house_title = new StringBuilder(
								String.valueOf(building_name)).toString();
						markerOptionsList.add(bz);
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			haha = false;
		} catch (JSONException e) {
			System.out.println(new StringBuilder("JSONException:")
					.append(strDecode).toString());
			e.printStackTrace();
			haha = false;
		}
		return haha;
	}

	/**
	 * Inflates a new label for each call with no parent, so each marker gets its own view; the
	 * cast requires dituxiangmu's root to be a TextView.
	 */
	public View getView(String hehe) {
		TextView mCompassBmp = (TextView) huodong.getLayoutInflater().inflate(
				R.layout.dituxiangmu, null);
		mCompassBmp.setText(hehe);
		return mCompassBmp;
	}

	/**
	 * Searches with an empty keyword, the given type string and the app's city, 10 results per
	 * page, starting at page 0, limited to 2000 m around latLonPoint. Only a reply whose query
	 * equals the current one is drawn, so a late reply from an earlier category is ignored. The
	 * POI overlay lasts only until the next camera stop, when resetMarks clears the map again.
	 */
	protected void sousuo(String deepType) {
		aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
		query = new PoiSearch.Query("", deepType, huodong.app.chengshi);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页

		if (latLonPoint != null) {
			poiSearch = new PoiSearch(huodong, query);
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
				@Override
				public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
					// Detail text is built only for rCode 0 and a non-null detailMarker. If
					// group-buy or discount entries exist, the first of each is appended to the
					// snippet; otherwise address, phone and type are shown.
					if (rCode == 0) {
						if (result != null && detailMarker != null) {

							StringBuffer sb = new StringBuffer(result
									.getSnippet());

							if ((result.getGroupbuys() != null && result
									.getGroupbuys().size() > 0)
									|| (result.getDiscounts() != null && result
											.getDiscounts().size() > 0)) {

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
								sb = new StringBuffer("地址：" + result.getSnippet()
										+ "\n电话：" + result.getTel() + "\n类型："
										+ result.getTypeDes());
							}
							if (result.getDeepType() != null) {
								detailMarker.setSnippet(sb.toString());
							}
						}
					}
				}

				@Override
				public void onPoiSearched(PoiResult result, int rCode) {
					if (rCode == 0) {
						if (result != null && result.getQuery() != null
								&& result.getQuery().equals(query)) {
							poiResult = result;
							poiItems = poiResult.getPois();
							List<SuggestionCity> suggestionCities = poiResult
									.getSearchSuggestionCitys();
							if (poiItems != null && poiItems.size() > 0) {
								// The map is cleared first, so clusters and the own-position
								// marker disappear while the POI overlay is shown.
								aMap.clear();
								poiOverlay = new PoiOverlay(aMap, poiItems);
								poiOverlay.removeFromMap();
								poiOverlay.addToMap();
							} else if (suggestionCities != null
									&& suggestionCities.size() > 0) {
								String infomation = "推荐城市\n";
								for (int i = 0; i < suggestionCities.size(); i++) {
									infomation += "城市名称:"
											+ suggestionCities.get(i)
													.getCityName() + "城市区号:"
											+ suggestionCities.get(i)
													.getCityCode() + "城市编码:"
											+ suggestionCities.get(i)
													.getAdCode() + "\n";
								}
							}
						}
					}
				}
			});
			poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 2000, true));// 设置搜索区域为以lp点为圆心，其周围2000米范围
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	// 把该类型按钮恢复成默认的图标和文字颜色
	protected void leixingfangfa(int leixing) {
		// The parameter shadows the field; the click handler passes the old selection, and -1
		// matches no case and changes nothing.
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
		}
	}

	/**
	 * List adapter backed directly by a JSONArray of buildings. getItem and getItemId return
	 * placeholders, so rows are handled only in getView.
	 */
	class Shipeiqi1 extends BaseAdapter {

		JSONArray jsonshuzu;

		public Shipeiqi1(JSONArray fabiaojson3) {
			this.jsonshuzu = fabiaojson3;
		}

		@Override
		public int getCount() {
			int haha = jsonshuzu.length();
			return haha;
		}

		/**
		 * A null array keeps the previous data, but the list is still told to refresh.
		 */
		public void shezhishuzu(JSONArray fabiaojson3) {
			if (fabiaojson3 != null) {
				this.jsonshuzu = fabiaojson3;
			}
			this.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int p, View convertView, ViewGroup parent) {
			// The holder is stored as a tag keyed by R.layout.sousuoxiangmu in its constructor, so
			// this lookup must use the same key for recycled rows.
			Shituchongyong holder = null;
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
			int building_id = jsonshuzu.optJSONObject(p).optInt("building_id");
			// A fresh listener is bound on every bind, so a recycled row opens its current
			// building. The bundle puts the same id under both building_id and ershoufangid, and
			// yemian picks which detail fragment is shown.
			convertView.setOnClickListener(new Xinfangjiantingqi(building_id) {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("building_id", sj);
					bundle.putInt("ershoufangid", sj);
					bundle.putInt("pianduan", 4);
					bundle.putInt("weizhi", R.id.fragment_content3);
					// 抬头是1）新房2）二手房3）租房
					switch (yemian) {
					case XINFANG:
						huodong.qiehuan(Ditupianduan.this,
								Xinfangxinxipianduan.class,
								R.id.fragment_content3, bundle);
						break;
					case ERSHOUFANG:
						huodong.qiehuan(Ditupianduan.this,
								Ershoufangxinxipianduan.class,
								R.id.fragment_content3, bundle);
						break;
					case ZUFANG:
						huodong.qiehuan(Ditupianduan.this,
								Zufangxinxi3pianduan.class,
								R.id.fragment_content3, bundle);
						break;
					}
				}
			});
			// 房子名称
			String building_name = jsonshuzu.optJSONObject(p).optString(
					"building_name");
			System.out.println("" + building_name);
			holder.biaoti.setText("" + building_name);
			// 小区名称
			String building_address = jsonshuzu.optJSONObject(p).optString(
					"building_address");
			holder.suoshuloupan.setText("" + building_address);

			// 房子图片// 小区图片
			String building_pic = jsonshuzu.optJSONObject(p).optString(
					"building_pic");
			ImageLoader.getInstance().displayImage("http://api.listing.example" + building_pic,
					holder.tupian);
			jsonshuzu.optJSONObject(p).optString("building_tag");
			String building_room_area = jsonshuzu.optJSONObject(p).optString(
					"building_room_area");
			// "-", the text "null" and an empty string, which optString returns when the key is
			// missing, all show the unknown label.
			if (("-".equals(building_room_area))
					|| ("null".equals(building_room_area))
					|| ("".equals(building_room_area))) {
				holder.tingshu.setText("未知");
			} else {
				holder.tingshu.setText(""+building_room_area);
			}

			int building_price = jsonshuzu.optJSONObject(p).optInt(
					"building_price");
			// optInt gives 0 when the price is missing or not numeric, which shows the pending
			// label; 12000 shows "12000元/㎡".
			if (building_price == 0) {
				holder.zongjia.setText("价格待定");
			} else {
				holder.zongjia.setText(building_price + "元/㎡");
			}
			// Forced visible so a recycled row always shows, whatever visibility it had before.
			convertView.setVisibility(View.VISIBLE);
			return convertView;
		}
	}

	/**
	 * Row view holder for Shipeiqi1; its constructor stores itself in the row's tags under
	 * R.layout.sousuoxiangmu, where getView looks it up when a row is recycled.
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

}
