/*
 * Shows a map centred on one location with a titled marker, and lets the user pick one of nine
 * place categories, each of which runs a nearby place search around that point and draws the hits.
 * onCreateView builds the view once, reads the coordinates from the fragment arguments or from the
 * host activity, and adds a child map fragment. The map object is only fetched on the next idle
 * pass of the message queue, after that child has had a chance to attach. A shared click listener
 * tracks the selected category in leixing, resets the previous button through leixingfangfa,
 * highlights the new one and calls sousuo, whose asynchronous callback replaces the map's markers.
 * The host activity must be a Zhuhuodong, since it supplies the app data, the colours and the back
 * handling.
 */
package com.talbenia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.Discount;
import com.amap.api.services.poisearch.Groupbuy;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Weizhijizhoubianpianduan extends Fragment {
	private LocationSource.OnLocationChangedListener mListener;

	private View gen;
	private AMap aMap;
	/**
	 * Centre of both the building marker and the 2000 metre search circle; it is set once, in
	 * onCreateView.
	 */
	private LatLonPoint latLonPoint;
	private PoiSearch poiSearch;
	private List<PoiItem> poiItems;
	private PoiResult poiResult;
	/**
	 * Only read by the detail-search callback, which does nothing while it is null.
	 */
	private Marker detailMarker;
	/**
	 * Marker title; it stays null when the fragment has no arguments.
	 */
	private String building_name;
	private LatLng zuobiaodian;
	private PoiOverlay poiOverlay;
	/**
	 * Index of the highlighted category, matching the 0 to 8 constants below and the case values
	 * in the click listener; -1 means none is selected, and leixingfangfa ignores that value.
	 */
	private int leixing = -1;
	/**
	 * The most recent search query; the result callback compares against it so that a reply from
	 * an earlier category is dropped.
	 */
	private PoiSearch.Query query;
	private Zhuhuodong huodong;
	// 分类图片
	private ImageView yinhangtupian, gongjiaotupian, ditietupian,
			jiaoyutupian, yiyuantupian, xiuxiantupian, gouwutupian,
			jiankangtupian, meishitupian;
	// 分类文本
	private TextView yinhangwenben, gongjiaowenben, ditiewenben, jiaoyuwenben,
			yiyuanwenben, xiuxianwenben, gouwuwenben, jiankangwenben,
			meishiwenben;
	private double weidu, jingdu;
	/**
	 * Category indices; the click listener and leixingfangfa use the same numbers as literals, so
	 * any change here must be mirrored there.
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
	// 地图动画
	private Animation dituxianshidonghua, dituyincangdonghua;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is built only once and kept in gen, so returning to this fragment reuses the
		// same map, buttons and selected category instead of inflating again.
		if (gen == null) {
			gen = (View) inflater.inflate(R.layout.weizhijizhoubianbuju,
					container, false);
			// The cast throws ClassCastException if the host activity is not a Zhuhuodong.
			huodong = (Zhuhuodong) getActivity();
			// 监听返回键
			gen.findViewById(R.id.ditufanhuianniu).setOnClickListener(
					anniujiantingqi);
			// 功能按键
			gen.findViewById(R.id.yinhang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.gongjiao).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.ditie).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.jiaoyu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.yiyuan).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.xiuxian).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.gouwu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.jiankang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.meishi).setOnClickListener(anniujiantingqi);
			// 功能图片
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
			// With arguments, the coordinates and the marker title come from the caller; without
			// them, the activity's app object supplies the coordinates and no title is set.
			Bundle asd = getArguments();
			if (asd != null) {
				double jd1 = asd.getDouble("jingdu");
				double wd1 = asd.getDouble("weidu");
				weidu = jd1;
				jingdu = wd1;
				building_name = asd.getString("building_name");
			} else {
				weidu = Double.valueOf(huodong.app.weidu);
				jingdu = Double.valueOf(huodong.app.jingdu);
			}
			// LatLonPoint, used by the search API, and LatLng, used by the map API, hold the same
			// point in the two libraries' types.
			latLonPoint = new LatLonPoint(weidu, jingdu);
			zuobiaodian = new LatLng(latLonPoint.getLatitude(),
					latLonPoint.getLongitude());

			// The map opens at zoom level 14, facing north with no tilt, centred on the point.
			CameraPosition LUJIAZUI = new CameraPosition.Builder()
					.target(zuobiaodian).zoom(14).bearing(0).tilt(0).build();
			AMapOptions aOptions = new AMapOptions();

			aOptions.scaleControlsEnabled(true);
			aOptions.scrollGesturesEnabled(true);
			aOptions.compassEnabled(true);
			aOptions.zoomGesturesEnabled(true);
			aOptions.scrollGesturesEnabled(true);
			aOptions.camera(LUJIAZUI);
			SupportMapFragment.newInstance(aOptions);

			// Guards against adding a second map child fragment; the commit runs asynchronously,
			// so the map is not usable right after this block.
			if (aMapFragment == null) {
				aMapFragment = SupportMapFragment.newInstance(aOptions);

				FragmentTransaction fragmentTransaction = getChildFragmentManager()
						.beginTransaction();
				fragmentTransaction.add(R.id.ditu, aMapFragment, "map");
				fragmentTransaction.commit();
			}
			// 地图子碎片就绪后再取得 AMap 并放置建筑标记
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

				@Override
				public boolean queueIdle() {
					// Runs on the first idle pass of this thread's message queue, after the
					// pending commit has executed, so getMap can return the map; returning false
					// at the end removes the handler after that single run.
					if (aMap == null) {
						aMap = aMapFragment.getMap();
					}
					aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

						@Override
						public boolean onMarkerClick(Marker arg0) {
							arg0.showInfoWindow();
							// Returning false leaves the click unconsumed, so the map's own marker
							// handling still runs after the info window is shown.
							return false;
						}
					});
					// If the asset cannot be read, the stack trace is printed and the map is left
					// without the building marker.
					try {
						Bitmap mCompassBmp = duqutupian("marker_default.png");
						MarkerOptions xx = new MarkerOptions()
								.icon(BitmapDescriptorFactory
										.fromBitmap(mCompassBmp))
								.position(zuobiaodian).title(
										Weizhijizhoubianpianduan.this.building_name);

						aMap.addMarker(xx).showInfoWindow();
					} catch (IOException e) {
						e.printStackTrace();
					}

					UiSettings shezhi = aMap.getUiSettings();
					shezhi.setMyLocationButtonEnabled(false);

					return false;
				}

			});

		}

		// A cached view may still be attached to the container of an earlier onCreateView; Android
		// refuses to attach a view that already has a parent, so it is detached before being
		// returned.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}

		return gen;
	}

	protected SupportMapFragment aMapFragment;

	protected boolean shishouqi = true;

	/**
	 * One handler serves the back button and all nine category buttons, switching on the clicked
	 * view's id.
	 */
	private View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		int gao = 0;

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.ditufanhuianniu:
				huodong.houtui1(gen, Weizhijizhoubianpianduan.this);
				break;
			case R.id.yinhang:
				// Tapping the already selected category is ignored, so the same search is not
				// repeated. For example, with bank selected (0), tapping bus resets the bank icon
				// and text to their defaults, sets leixing to 1, highlights bus and searches the
				// bus-stop types.
				if (leixing != 0) {
					leixingfangfa(leixing);
					leixing = 0;
					yinhangtupian.setImageResource(R.drawable.yinhang_anxia);
					yinhangwenben.setTextColor(huodong.co_xuanzhong);
					// The string is passed to sousuo as the search's type filter; several types
					// are separated by semicolons.
					sousuo("银行;自动提款机");
				}

				break;
			case R.id.gongjiao:
				if (leixing != 1) {
					leixingfangfa(leixing);
					leixing = 1;
					gongjiaotupian.setImageResource(R.drawable.gongjiao_anxia);
					gongjiaowenben.setTextColor(huodong.co_xuanzhong);
					sousuo("公交车站相关");
				}

				break;
			case R.id.ditie:
				if (leixing != 2) {
					leixingfangfa(leixing);
					leixing = 2;
					ditietupian.setImageResource(R.drawable.ditie_anxia);
					ditiewenben.setTextColor(huodong.co_xuanzhong);
					sousuo("地铁站");
				}

				break;
			case R.id.jiaoyu:
				if (leixing != 3) {
					leixingfangfa(leixing);
					leixing = 3;
					jiaoyutupian.setImageResource(R.drawable.jiaoyu_anxia);
					jiaoyuwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("学校");
				}

				break;
			case R.id.yiyuan:
				if (leixing != 4) {
					leixingfangfa(leixing);
					leixing = 4;
					yiyuantupian.setImageResource(R.drawable.yiyuan_anxia);
					yiyuanwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("专科医院;综合医院;诊所");
				}

				break;
			case R.id.xiuxian:
				if (leixing != 5) {
					leixingfangfa(leixing);
					leixing = 5;
					xiuxiantupian.setImageResource(R.drawable.xiuxian_anxia);
					xiuxianwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("影剧院;娱乐场所;休闲场所");
				}

				break;
			case R.id.gouwu:
				if (leixing != 6) {
					leixingfangfa(leixing);
					leixing = 6;
					gouwutupian.setImageResource(R.drawable.gouwu_anxia);
					gouwuwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("商场;便利店;超级市场");
				}

				break;
			case R.id.jiankang:
				if (leixing != 7) {
					leixingfangfa(leixing);
					leixing = 7;
					jiankangtupian.setImageResource(R.drawable.jiankang_anxia);
					jiankangwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("运动场馆;高尔夫相关;");
				}

				break;
			case R.id.meishi:
				if (leixing != 8) {
					leixingfangfa(leixing);
					leixing = 8;
					meishitupian.setImageResource(R.drawable.meishi_anxia);
					meishiwenben.setTextColor(huodong.co_xuanzhong);
					sousuo("餐饮服务;餐饮相关场所;餐饮相关");
				}

				break;

			}
		}
	};

	/**
	 * Starts an asynchronous place search for the given types in the app's city, limited to a
	 * circle around latLonPoint; results arrive on the listener below, not as a return value. It
	 * needs aMap to be set, so it only works after the idle handler in onCreateView has fetched
	 * the map.
	 */
	protected void sousuo(String deepType) {
		aMap.setOnMapClickListener(null);
		// The keyword is empty, so matching relies on the type list alone; the query is stored in
		// the field before the search starts so the callback can recognise its reply.
		query = new PoiSearch.Query("", deepType, huodong.app.chengshi);
		// Only the first page, of at most 10 places, is requested; pages are numbered from 0.
		query.setPageSize(10);
		query.setPageNum(0);
		// Without a centre point no search is sent, although query has already been replaced.
		if (latLonPoint != null) {
			poiSearch = new PoiSearch(huodong, query);
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

				@Override
				public void onPoiSearched(PoiResult result, int rCode) {
					// Only result code 0 is handled; any other code leaves the map unchanged.
					if (rCode == 0) {
						if (result != null && result.getQuery() != null) {
							// A reply for a category the user has since left carries a different
							// query and is skipped here.
							if (result.getQuery().equals(query)) {
								poiResult = result;
								poiItems = poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
								List<SuggestionCity> suggestionCities = poiResult
										.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会有搜索关键字相关的城市信息
								// When the page has no places, the earlier markers stay on the
								// map.
								if (poiItems != null && poiItems.size() > 0) {
									// clear removes every overlay, including the building marker,
									// which is why that marker is added back below after the place
									// markers.
									aMap.clear();// 清理之前的图标
									poiOverlay = new PoiOverlay(aMap, poiItems);
									poiOverlay.removeFromMap();
									poiOverlay.addToMap();
									try {
										Bitmap mCompassBmp = duqutupian("marker_default2d.png");
										MarkerOptions xx = new MarkerOptions()
												.icon(BitmapDescriptorFactory
														.fromBitmap(mCompassBmp))
												.position(zuobiaodian)
												.title(Weizhijizhoubianpianduan.this.building_name);
										aMap.addMarker(xx).showInfoWindow();
									} catch (IOException e) {
										e.printStackTrace();
									}
								} else if (suggestionCities != null
										&& suggestionCities.size() > 0) {
									// With no places but some suggested cities, the suggestions
									// are only printed to standard output.
									String infomation = "推荐城市\n";
									for (int i = 0; i < suggestionCities.size(); i++) {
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
									System.out.println(infomation + "");
									return;
								}
							}
						}
					}
				}

				@Override
				public void onPoiItemDetailSearched(PoiItemDetail result,
						int rCode) {
					// Builds the info text for detailMarker: the snippet plus the detail of the
					// first group buy and of the first discount when either list has entries,
					// otherwise address, phone and type lines. For example, one group buy and no
					// discounts give the snippet followed by one group-buy line.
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
									sb
											.append("\n团购："
													+ ((Groupbuy) result.getGroupbuys()
															.get(0))
															.getDetail());
								}
								if (result.getDiscounts() != null
										&& result.getDiscounts().size() > 0) {
									sb
											.append("\n优惠："
													+ ((Discount) result.getDiscounts()
															.get(0))
															.getDetail());
								}
							} else {
								sb = new StringBuffer("地址：" + result.getSnippet()
										+ "\n电话：" + result.getTel() + "\n类型："
										+ result.getTypeDes());
							}

							// The built text is applied only when the place has a deep type.
							if (result.getDeepType() != null) {
								detailMarker.setSnippet(sb.toString());

							}

						}
					}
				}
			});
			// The radius is in metres; searchPOIAsyn returns at once and reports through the
			// listener when it completes.
			poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 2000, true));
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * Decodes an image from the app's assets; the stream is closed in finally even if decoding
	 * throws, and an IOException from opening the asset goes to the caller.
	 */
	private Bitmap duqutupian(String name) throws IOException {
		InputStream in = huodong.getAssets().open(name);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	@Override
	public void onDestroy() {

		// Drops the location-change listener reference before the fragment is torn down.
		mListener = null;
		super.onDestroy();
	}

	/**
	 * Restores the default icon and text colour of the category at the given index; indices
	 * outside 0 to 8, such as the initial -1, match no case and change nothing. The parameter
	 * shadows the field of the same name.
	 */
	protected void leixingfangfa(int leixing) {
		switch (leixing) {
		case 0:
			yinhangtupian.setImageResource(R.drawable.yinhang_moren);
			yinhangwenben.setTextColor(huodong.co_moren);
			break;
		case 1:
			gongjiaotupian.setImageResource(R.drawable.gongjiao_moren);
			gongjiaowenben.setTextColor(huodong.co_moren);
			break;
		case 2:
			ditietupian.setImageResource(R.drawable.ditie_moren);
			ditiewenben.setTextColor(huodong.co_moren);
			break;
		case 3:
			jiaoyutupian.setImageResource(R.drawable.jiaoyu_moren);
			jiaoyuwenben.setTextColor(huodong.co_moren);
			break;
		case 4:
			yiyuantupian.setImageResource(R.drawable.yiyuan_moren);
			yiyuanwenben.setTextColor(huodong.co_moren);
			break;
		case 5:
			xiuxiantupian.setImageResource(R.drawable.xiuxian_moren);
			xiuxianwenben.setTextColor(huodong.co_moren);
			break;
		case 6:
			gouwutupian.setImageResource(R.drawable.gouwu_moren);
			gouwuwenben.setTextColor(huodong.co_moren);
			break;
		case 7:
			jiankangtupian.setImageResource(R.drawable.jiankang_moren);
			jiankangwenben.setTextColor(huodong.co_moren);
			break;
		case 8:
			meishitupian.setImageResource(R.drawable.meishi_moren);
			meishiwenben.setTextColor(huodong.co_moren);
			break;

		}
	}

	AMapLocationListener jtq;
}
