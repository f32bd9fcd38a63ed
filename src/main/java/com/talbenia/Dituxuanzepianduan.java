/*
 * A child fragment that lets the user pick a point on an AMap map and reports it to its parent
 * fragment through Dituxuanzejiekou. On the first onCreateView it inflates and caches its view and
 * reads a start coordinate from the parent. If either value is 0.0, it falls back to the
 * activity's app coordinates, then sends the result straight back. Map setup waits for an idle
 * handler on the main looper, which adds a SupportMapFragment and a draggable marker. Map taps and
 * marker drag ends push the new position to the parent, and the confirm button asks the parent to
 * apply it and then goes back.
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
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.io.InputStream;

public class Dituxuanzepianduan extends Fragment {
	private View gen;
	private Zhuhuodong huodong;
	
	private Dituxuanzejiekou pickerCallback;
	private LatLonPoint latLonPoint;
	private double weidu;
	private double jingdu;
	private LatLng zuobiaodian;
	private AMap aMap;
	protected SupportMapFragment aMapFragment;
	protected Marker mak;
	AMapLocationListener jtq;
	private LocationSource.OnLocationChangedListener mListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup con, Bundle saved) {
		
		// The root view is built only once, and later calls return the same view after detaching
		// it from any old parent, since a view can have only one parent.
		if(gen == null){
			gen = inflater.inflate(R.layout.dituxuanzebuju, con,false);
			huodong=(Zhuhuodong)getActivity();
			// The parent fragment must implement Dituxuanzejiekou, or this cast throws
			// ClassCastException.
			pickerCallback=(Dituxuanzejiekou)getParentFragment();

			gen.findViewById(R.id.ditufanhuianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.quedinganniu).setOnClickListener(anniujiantingqi);
			double jingdudedao=pickerCallback.dedaojingdu();
			double weidudedao=pickerCallback.dedaoweidu();
			// A 0.0 in either coordinate counts as unset: if the parent returns (116.4, 0.0), both
			// values come from huodong.app.
			if(jingdudedao==0.0||weidudedao==0.0){
				weidu=Double.valueOf(huodong.app.weidu);
				jingdu=Double.valueOf(huodong.app.jingdu);
			}else{
				weidu=weidudedao;
				jingdu=jingdudedao;
			}
			pickerCallback.shezhiweizhi(jingdu, weidu);
			// LatLonPoint takes latitude first, unlike shezhiweizhi just above.
			latLonPoint= new LatLonPoint(weidu, jingdu);
			zuobiaodian = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());

			// 地图在主线程空闲时再创建
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				// Returning false at the end removes this idle handler, so the map is set up only
				// once.
				public boolean queueIdle() {
					CameraPosition LUJIAZUI = new CameraPosition.Builder()
							.target(zuobiaodian).zoom(14).bearing(0).tilt(0).build(); 
					AMapOptions aOptions = new AMapOptions();
			        aOptions.scaleControlsEnabled(true);
			        aOptions.scrollGesturesEnabled(true);
			        aOptions.compassEnabled(true);
			        aOptions.zoomGesturesEnabled(true);
			        aOptions.scrollGesturesEnabled(true);
			        aOptions.camera(LUJIAZUI);
			        aMapFragment=SupportMapFragment.newInstance(aOptions);
			        aMapFragment=SupportMapFragment.newInstance(aOptions);
				    FragmentTransaction fragmentTransaction=getChildFragmentManager().beginTransaction();
				    fragmentTransaction.add(R.id.ditu, aMapFragment,"map");
				    fragmentTransaction.commit();
				    // Running the pending transaction now attaches the map fragment before getMap
				    // is called below.
				    getChildFragmentManager().executePendingTransactions();
					if (aMap == null) {
						aMap = aMapFragment.getMap();
					}
					aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

						@Override
						public void onMapClick(LatLng latLng) {
							// Taps that land before the marker exists are ignored.
							if (mak != null)
							{
								mak.setPosition(latLng);
								pickerCallback.shezhiweizhi(mak.getPosition().longitude, mak.getPosition().latitude);
							}
						}
					});
					aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

						public boolean onMarkerClick(Marker arg0) {
							arg0.showInfoWindow();
							// Returning false lets the map's default marker handling run after the
							// info window is shown.
							return false;
						}
					});
							
					aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {

						public void onMarkerDragStart(Marker arg0) {
							
						}
						
						public void onMarkerDragEnd(Marker arg0) {
							// The parent learns the position only when a drag ends, not while the
							// marker is moving.
							pickerCallback.shezhiweizhi(arg0.getPosition().longitude, arg0.getPosition().latitude);		
						}
						
						public void onMarkerDrag(Marker arg0) {
						}
					});
							
							
					try {
						InputStream in = huodong.getAssets().open("marker_default.png");
						Bitmap mCompassBmp;
						try {
							mCompassBmp = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
						MarkerOptions xx = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(mCompassBmp)).draggable(true)
								.position(zuobiaodian);
						mak = aMap.addMarker(xx);
					} catch (IOException e) {
	
						e.printStackTrace();
					}
							
					UiSettings shezhi=aMap.getUiSettings();
					shezhi.setMyLocationButtonEnabled(false);
					return false;
				}
			});
		}
		ViewGroup parent=(ViewGroup)gen.getParent();
		if(parent!=null){
			parent.removeView(gen);
		}
	    return gen;
	}

	@Override
	public void onDestroy() {
		mListener=null;
		super.onDestroy();
	}
	protected boolean shishouqi=true;
	private View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ditufanhuianniu:
				// The back button hands the root view and this fragment to the activity's houtui1.
				huodong.houtui1(gen,Dituxuanzepianduan.this);
				break;
			case R.id.quedinganniu:
				Fragment fu2=getParentFragment();
				// Confirm notifies the parent only when it implements the interface, and in both
				// cases the picker then closes through onBackPressed.
				if(fu2 instanceof Dituxuanzejiekou){
					((Dituxuanzejiekou)fu2).gengxinweizhi();
				}
				huodong.onBackPressed();
				break;
			default:
				break;
			}
		}
	};
}
