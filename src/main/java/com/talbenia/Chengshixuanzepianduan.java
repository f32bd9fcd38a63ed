/*
 * Shows a searchable city list with a letter sidebar, and fills in a "located city" entry from the
 * device position. When the main queue first goes idle, a raw JSON resource is parsed into
 * chengshishuzu behind two synthetic header entries, and cityHandler then sorts and sections that
 * list into the adapter. init starts AMap location updates and stops them after the first
 * callback. A fix is reverse-geocoded to a city name, which jsonjiexi2 matches against the parsed
 * list to update locatedCity and the saved preferences. Typing in the search box re-filters the
 * full list into sousuoshuzu and rebuilds the sections from it.
 */
package com.talbenia;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chengshixuanzepianduan extends Fragment   {
	/**
	 * 定位出来的城市
	 */
	private Chengshi locatedCity;

	/**
	 * Stays null until shezhishipeiqi first runs with a non-empty list; location callbacks call
	 * notifyDataSetChanged on it.
	 */
	private Chengshishipeiqi mAdapter;
	/**
	 * 存放存在的汉语拼音首字母和与之对应的列表位置
	 */
	private HashMap<String, Integer> mIndexer;
	private BladeView mLetter;
	PinnedHeaderListView mListView;
	/**
	 * The root view is kept across onCreateView calls, so the setup inside the null check
	 * (listeners, idle loading, location start) happens once per fragment instance.
	 */
	View gen;
	
	Zhuhuodong huodong;
	/**
	 * The back button hands off to the activity's own back handling.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.xuanzechengshifanhuianniu:
				huodong.onBackPressed();
				break;
			default:
				break;
			}
		}
	};
	
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (gen == null) {
			gen = inflater.inflate(R.layout.chengshixuanzebuju, container, false);
			// The hosting activity must be a Zhuhuodong; its app object supplies the current city,
			// the preferences editor and the stored coordinates used below.
			huodong = (Zhuhuodong) getActivity();
			gen.findViewById(R.id.xuanzechengshifanhuianniu).setOnClickListener(anniujiantingqi);
			
			EditText sousuoshurukuang = (EditText) gen.findViewById(R.id.sousuoshurukuang);
			sousuoshurukuang.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				// Each edit filters the whole city list again, including after a deletion.
				public void afterTextChanged(Editable s) {
					sousuo(s.toString());
				}
			});
			
			final PullToRefreshLayout ptrl = (PullToRefreshLayout) gen.findViewById(R.id.refresh_view);
			// Both pull and load-more report completion at once; no data is reloaded.
			ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
					pullToRefreshLayout.refreshFinish(0);
				}

				@Override
				public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					ptrl.loadmoreFinish(0);

				}
			});
			
			
			mListView = (PinnedHeaderListView) gen.findViewById(R.id.chengshiliebiao);
			mLetter = (BladeView) gen.findViewById(R.id.chengshizimuliebiao);
		    
			// 空闲时读取城市数据并开始定位，只执行一次
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					InputStream ips = getResources().openRawResource(R.raw.chengshi);
					DataInputStream dis = new DataInputStream(ips);
					try {
						// The buffer is sized from available() and the bytes are decoded as GBK
						// text.
						byte[] bytestring = new byte[dis.available()];
						String yonghuxieyizifu = null;
						while (ips.read(bytestring) != -1) {       
							yonghuxieyizifu = new String(bytestring, "GBK");     
						}
						if (yonghuxieyizifu != null) {
							jsonjiexi(yonghuxieyizifu);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {       
							dis.close();         
							ips.close();      
						} catch (IOException e) {     
							e.printStackTrace();      
						}  
					}
						// jsonjiexi creates locatedCity before it parses, so the location
						// callbacks find that entry whenever some text was read.
						init();
					return false;
				} 
			});
		}
	    
		// A cached root may still be attached to an earlier container; detaching it avoids adding
		// one view to two parents.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}
	
	/**
	 * Held so onDestroy can stop updates; set to null once the listener has torn the manager down
	 * after its first callback.
	 */
	private LocationManagerProxy mLocationManager;
	private AMapLocationListener mLocationListener;

	@Override
	public void onDestroy() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mLocationListener);
			mLocationManager.destroy();
			mLocationManager = null;
		}
		super.onDestroy();
	}
	
	/**
	 * AMap's requestLocationData arguments are provider, minimum interval in milliseconds and
	 * minimum distance in metres, here 2000 ms and 10 m.
	 */
	private void init() {
		final LocationManagerProxy locationManager = LocationManagerProxy.getInstance(huodong);
		mLocationManager = locationManager;
		AMapLocationListener locationListener = new AMapLocationListener() {
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			@Override
			public void onProviderEnabled(String provider) {
			}
			@Override
			public void onProviderDisabled(String provider) {
			}
			@Override
			public void onLocationChanged(Location arg0) {}
			@Override
			public void onLocationChanged(AMapLocation location) {
				if (location != null) {
					Double geoLat = location.getLatitude();
					Double geoLng = location.getLongitude();
					String weidu = String.valueOf(geoLat);
					String jingdu = String.valueOf(geoLng);
					// A position of exactly (0, 0) is treated as a failed fix.
					if (geoLat != 0 || geoLng != 0) {
						System.out.println("定位成功1:" + jingdu + "," + weidu);
						// Coordinates go both to the preferences editor and to the in-memory app
						// fields, so later reads see them without reloading preferences.
						huodong.app.shouciqidongbianjiqi.putString("weidu", weidu);
						huodong.app.shouciqidongbianjiqi.putString("jingdu", jingdu);
						huodong.app.weidu = weidu;
						huodong.app.jingdu = jingdu;
						huodong.app.shouciqidongbianjiqi.commit();

						// Reverse geocoding needs the network; it searches within 200 m using the
						// "autonavi" coordinate type.
						if (NetReceiver.yilianwang()) {
							LatLonPoint latLonPoint = new LatLonPoint(geoLat, geoLng);
							RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
									"autonavi");
							GeocodeSearch geocoderSearch = new GeocodeSearch(huodong);
							geocoderSearch
									.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
										@Override
										public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
											// Only rCode 0 is handled; other codes leave the
											// "定位中..." label unchanged.
											if (rCode == 0) {
												if (result != null
														&& result.getRegeocodeAddress() != null
														&& result.getRegeocodeAddress()
																.getFormatAddress() != null) {
													String getCity = result.getRegeocodeAddress().getCity();
													// An empty city name counts as a failure: the entry
													// shows "定位失败" and takes the current city's id.
													if ("".equals(getCity)) {
														System.out.println("定位失败");
														locatedCity.local_name = "定位失败";
														locatedCity.local_id = huodong.app.chengshiid;
													    mAdapter.notifyDataSetChanged();
													} else {
														System.out.println("定位成功2:" + getCity);
														huodong.app.shouciqidongbianjiqi
																.putString("dingweichengshi",
																		getCity);
														huodong.app.dingweichengshi = getCity;
														huodong.app.shouciqidongbianjiqi
																.commit();
														((Shouyepianduan) huodong.spq.getItem(0)).gengxin();
														
														// Once the name is saved in app.dingweichengshi,
														// jsonjiexi2 looks it up in the already parsed list
														// to find its id.
														InputStream ips = getResources().openRawResource(R.raw.chengshi);
														DataInputStream dis = new DataInputStream(ips);
														try {
															byte[] bytestring = new byte[dis.available()];
															String yonghuxieyizifu = null;
															while (ips.read(bytestring) != -1) {       
																yonghuxieyizifu = new String(bytestring, "GBK");           
															}
															if (yonghuxieyizifu != null) {
																jsonjiexi2(yonghuxieyizifu);
															}
														} catch (IOException e) {
															e.printStackTrace();
														} finally {
															try {       
																dis.close();           
																ips.close();      
															} catch (IOException e) {     
																e.printStackTrace();      
															}       
														} 
														
														
														result.getRegeocodeAddress().getCityCode();
														result.getRegeocodeAddress()
																.getDistrict();
														result.getRegeocodeAddress()
																.getProvince();
													}
												}
											}
										}
										@Override
										public void onGeocodeSearched(
												GeocodeResult result, int rCode) {
										}
									});
							geocoderSearch.getFromLocationAsyn(query);
						} else {
							System.out.println("无法连接网络定位失败");
							locatedCity.local_name = "定位失败";
							locatedCity.local_id = huodong.app.chengshiid;
						    mAdapter.notifyDataSetChanged();
						}
						// Updates are removed after the first callback, so each init yields one
						// location attempt.
						if (locationManager != null) {
							locationManager.removeUpdates(this);
							locationManager.destroy();
							mLocationManager = null;
						}
					} else {
						if (locationManager != null) {
							locationManager.removeUpdates(this);
							locationManager.destroy();
							mLocationManager = null;
						}
						System.out.println("定位失败");
						locatedCity.local_name = "定位失败";
						locatedCity.local_id = huodong.app.chengshiid;
						mAdapter.notifyDataSetChanged();
					}
				} else {
					if (locationManager != null) {
						locationManager.removeUpdates(this);
						locationManager.destroy();
						mLocationManager = null;
					}
					System.out.println("定位失败");
				}
			}
		};
		mLocationListener = locationListener;
		// With network access the "lbs" provider is used, otherwise "gps".
		if (NetReceiver.yilianwang()) {
			locationManager.requestLocationData("lbs",
					2000, 10, locationListener);
		} else {
			locationManager.requestLocationData("gps",
					2000, 10, locationListener);
		}
	}
	
	/**
	 * The query is upper-cased and matched against the pinyin key, and matched as typed against
	 * the name, so "b" finds every city under key "B". An empty query matches every entry. When
	 * nothing matches, shezhishipeiqi does nothing and the list keeps its previous contents.
	 */
	protected void sousuo(String string) {
		sousuoshuzu.clear();
	    for(Chengshi sj: chengshishuzu){
	    	if (sj.pinyin.contains(string.toUpperCase(Locale.getDefault())) || sj.local_name.contains(string)) {
				sousuoshuzu.add(sj);
			}
	    }
		shezhishipeiqi(sousuoshuzu);
	}
	/**
	 * Reused for every search and cleared first; when a search has results, the adapter is given
	 * this same list object.
	 */
	ArrayList<Chengshi> sousuoshuzu = new ArrayList<Chengshi>();
	
	/**
	 * Runs the first list setup as a message after jsonjiexi has filled chengshishuzu.
	 */
	Handler cityHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message paramMessage) {
			shezhishipeiqi(chengshishuzu);
			return true;
		}
	});
	
	ArrayList<Chengshi> chengshishuzu = new ArrayList<Chengshi>();
	/**
	 * One list row. pinyin holds the JSON group key, or a Chinese label for the two header
	 * entries. compareTo orders rows with a Locale.CHINA Collator over that key.
	 */
	class Chengshi implements Comparable<Chengshi>{
		public int local_id;
		public String local_name;
		private String pinyin;
		@Override
		public int compareTo(Chengshi shuju) {
			Collator myCollator = Collator.getInstance(Locale.CHINA);  
			return myCollator.compare(this.pinyin, shuju.pinyin);  
		}
	}
	/**
	 * Expects {"data": {key: [{"local_name", "local_id"}, ...]}}, and each array element becomes a
	 * row whose pinyin is its key. A missing local_id gives 0. The two header rows are added
	 * before parsing, so they remain even if parsing throws. Returns true only when every group
	 * was read, and only then is the list setup posted.
	 */
	private boolean jsonjiexi(String yonghuxieyizifu){
		boolean z = false;
		Chengshi shedingquyu = new Chengshi();
		shedingquyu.local_name = huodong.app.chengshi;
		shedingquyu.local_id = huodong.app.chengshiid;
		shedingquyu.pinyin = "当前城市";
		chengshishuzu.add(shedingquyu);
		
		locatedCity = new Chengshi();
		locatedCity.local_name = "定位中...";
		locatedCity.local_id = huodong.app.chengshiid;
		locatedCity.pinyin = "定位城市";
		chengshishuzu.add(locatedCity);
		
		JSONObject obj;
		try {
			obj = new JSONObject(yonghuxieyizifu);
			JSONObject shuzu = obj.optJSONObject("data");
			String key;
			Iterator<?> it = shuzu.keys();
			while(it.hasNext()){
				key = (String) it.next();
				JSONArray value = shuzu.optJSONArray(key);
				for (int i = 0; i < value.length(); i++) {
					String local_name = value.optJSONObject(i).optString("local_name");
					int local_id = value.optJSONObject(i).optInt("local_id");
					Chengshi cs = new Chengshi();
					cs.local_name = local_name;
					cs.local_id = local_id;
					cs.pinyin = key;
					chengshishuzu.add(cs);
				}
			}
			cityHandler.sendEmptyMessage(0);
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
	 * Letters found in mIndexer jump to the first row of their section. Otherwise "★" jumps to row
	 * 0, "☆" to row 1, and any other symbol does nothing.
	 */
	BladeView.OnItemClickListener cityLetterClickListener = new BladeView.OnItemClickListener() {
		@Override
		public void onItemClick(String s) {
			 if (mIndexer.get(s) != null) {
		         mListView.setSelection((Integer) mIndexer.get(s));
		     } else {
		    	 if ("★".equals(s)) {
		    		 mListView.setSelection(0);
		    	 } else if ("☆".equals(s)) {
		    		 mListView.setSelection(1);
		    	} 
		     }
		}
	};
	
	/**
	 * Sorts the given list in place and groups rows by the first character of pinyin. A Latin
	 * letter forms its own section, "当" maps to "当前城市" and "定" to "定位城市". Sections follow their
	 * first appearance in the sorted order. Each section's start row is the running total of
	 * earlier section sizes, so sections A with 3 rows and B with 2 give A→0 and B→3.
	 */
	private void shezhishipeiqi(ArrayList<Chengshi> chengshishuzu) {
		// An empty list leaves the adapter and the index untouched.
		if (chengshishuzu.size() != 0) {
			Collections.sort(chengshishuzu);
			List<String> mSections = new ArrayList<String>();
			Map<String, List<String>> mMap = new HashMap<String, List<String>>();
			List<Integer> mPositions = new ArrayList<Integer>();
			mIndexer = new HashMap<String, Integer>();
			for (int i = 0; i < chengshishuzu.size(); i++) {
				String firstName = chengshishuzu.get(i).pinyin.substring(0, 1);
			    if (firstName.matches("^[a-z,A-Z].*$")) {
					if (mSections.contains(firstName)) {
						mMap.get(firstName).add(chengshishuzu.get(i).pinyin);
					} else {
						mSections.add(firstName);
						List<String> list = new ArrayList<String>();
						list.add(chengshishuzu.get(i).pinyin);
						mMap.put(firstName, list);
					}
				} else if (firstName.matches("当")) {
					if (mSections.contains("当前城市")) {
						mMap.get("当前城市").add(chengshishuzu.get(i).pinyin);
					} else {
						mSections.add("当前城市");
						List<String> list = new ArrayList<String>();
						list.add(chengshishuzu.get(i).pinyin);
						mMap.put("当前城市", list);
					}
			    } else if (firstName.matches("定")) {
					if (mSections.contains("定位城市")) {
						mMap.get("定位城市").add(chengshishuzu.get(i).pinyin);
					} else {
						mSections.add("定位城市");
						List<String> list = new ArrayList<String>();
						list.add(chengshishuzu.get(i).pinyin);
						mMap.put("定位城市", list);
					}
				}
			}
			int position = 0;
			for (int i = 0; i < mSections.size(); i++) {
				mIndexer.put(mSections.get(i), position);
				mPositions.add(position);
				position += mMap.get(mSections.get(i)).size();
			}
		    // The first call wires the letter bar, scroll listener and pinned header; later calls
		    // only hand the adapter new data and sections.
		    if (mAdapter == null) {
		    	mLetter.setOnItemClickListener(cityLetterClickListener);
		    	mAdapter = new Chengshishipeiqi(huodong, this,chengshishuzu, mSections, mPositions);
		    	mListView.setAdapter(mAdapter);
		    	mListView.setOnScrollListener(mAdapter);
		    	mListView.setPinnedHeaderView(LayoutInflater.from(huodong).inflate(R.layout.chengshixiangmu_tou, mListView, false));
		    } else {
			    mAdapter.shezhishuzu(chengshishuzu, mSections, mPositions);
		    }
		}
	 }
	/**
	 * Scans the parsed rows for a name exactly equal to the geocoded city. The first match saves
	 * its id to preferences and the app, and copies name and id into locatedCity. With no match it
	 * returns false and the entry keeps its earlier label.
	 */
	private boolean jsonjiexi2(String yonghuxieyizifu) {
		boolean z = false;
		for (int i = 0; i < chengshishuzu.size(); i++) {
			String local_name = chengshishuzu.get(i).local_name;
			if (local_name.equals(huodong.app.dingweichengshi)) {
				int local_id = chengshishuzu.get(i).local_id;
				huodong.app.shouciqidongbianjiqi.putInt("dingweichengshiid", local_id);
				huodong.app.dingweichengshiid = local_id;
				huodong.app.shouciqidongbianjiqi.commit();
				locatedCity.local_name = local_name;
				locatedCity.local_id = local_id;
				mAdapter.notifyDataSetChanged();
				z = true;
				break;
			}
		}
		return z;
	}

}
