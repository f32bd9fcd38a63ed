/*
 * Shows one brokerage company's detail page as a fragment. onCreateView inflates the layout once,
 * reads "dianpuid" from the arguments, wires the navigation buttons, and fills the company fields
 * from cached JSON when that parses, otherwise from a download whose reply arrives on the chuli
 * handler. chuli decodes the reply with DES3, parses it with shouyejsonjiexi, and caches it on
 * success. dianji records a viewed house in the "kanguofangyuan" preferences before opening its
 * detail fragment. The view fields, huodong and shouyewangzhi are shared by all of these paths.
 */
package com.talbenia;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

//经纪公司详情片段
public class Jingjigongsixiangqingpianduan extends Fragment {
	
	public static final int GENGDUO = 4;
	public static final int KANGUOFANGYUAN = 2;
	public static final int MAIFANGYAOQIU = 1;
	public static final int SHOUYE = 0;
	public static final int WODEFANGTUO = 3;
	
	/**
	 * Root view kept across onCreateView calls, so the layout and loaded data survive when the
	 * fragment's view is rebuilt.
	 */
	View gen;
	/**
	 * Set from getActivity() in the first onCreateView; dianji, the click listener and the handler
	 * all use it afterwards.
	 */
	Zhuhuodong huodong;
	private TextView gongsidianhua;
	private TextView gongsimingcheng;
	private TextView suozaidiqu;
	private TextView yinyefanwei;
	private TextView biaoti;
	private ImageView jingjigongsilogo;
	private TextView gongsimingcheng2;
	private TextView chenglishijian;
	private int dianpuid;
	/**
	 * Request URL, also used as the cache key; the handler ignores replies whose wangzhi differs
	 * from it.
	 */
	private String shouyewangzhi;
	private LinearLayout gengduobuju;
	private TextView zongtaoshu;
	private TextView benyuexinzeng;
	protected Gongju1.Jieguo jg2;
	
	
	public void gengxin() {
		
	}
	
	/**
	 * Stores every field of the clicked house under its name with house_id appended, e.g. id 57
	 * gives "house_id57" and "house_name57". Clicking the same id again overwrites its entries.
	 * The static flag Kanguofangyuanpianduan.xugenxin is raised before commit, then type 2 opens
	 * Ershoufangxinxipianduan and any other type opens Zufangxinxi3pianduan, both with
	 * "ershoufangid" and "pianduan" 2.
	 */
	void dianji(Sousuoshuju sousuoshuju){
		// A house_id of 0 is neither recorded nor opened.
		if(sousuoshuju.house_id!=0){
			SharedPreferences kanguofangyuanxuanxiang=huodong.getSharedPreferences("kanguofangyuan", 0); 
			SharedPreferences.Editor kanguofangyuanbianjiqi=kanguofangyuanxuanxiang.edit();
			kanguofangyuanbianjiqi.putInt("house_id"+sousuoshuju.house_id,sousuoshuju.house_id);
			kanguofangyuanbianjiqi.putString("house_name"+sousuoshuju.house_id,sousuoshuju.house_name);
			kanguofangyuanbianjiqi.putString("house_linkman"+sousuoshuju.house_id,sousuoshuju.house_linkman);
			kanguofangyuanbianjiqi.putString("house_tel"+sousuoshuju.house_id,sousuoshuju.house_tel);
			kanguofangyuanbianjiqi.putString("house_price"+sousuoshuju.house_id,sousuoshuju.house_price);
			kanguofangyuanbianjiqi.putString("house_the"+sousuoshuju.house_id,sousuoshuju.house_the);
			kanguofangyuanbianjiqi.putString("house_square"+sousuoshuju.house_id,sousuoshuju.house_square);
			kanguofangyuanbianjiqi.putString("house_model"+sousuoshuju.house_id,sousuoshuju.house_model);
			kanguofangyuanbianjiqi.putString("house_title"+sousuoshuju.house_id,sousuoshuju.house_title);
			kanguofangyuanbianjiqi.putString("house_pic2"+sousuoshuju.house_id,sousuoshuju.house_pic2);
			kanguofangyuanbianjiqi.putInt("type"+sousuoshuju.house_id,sousuoshuju.type);
			Kanguofangyuanpianduan.xugenxin=true;
			kanguofangyuanbianjiqi.commit();
			
			Bundle bundle=new Bundle();
			bundle.putInt("ershoufangid", sousuoshuju.house_id);
			bundle.putInt("pianduan", 2);	
			if(sousuoshuju.type==2){
				huodong.qiehuan(this, Ershoufangxinxipianduan.class, R.id.fragment_content4,bundle);
			}else{
				huodong.qiehuan(this, Zufangxinxi3pianduan.class,R.id.fragment_content4,bundle);
			}
		}
	}
	
	 private ImageView[] mImageViews;
	 private ImageView[] tips;
	 /**
	  * Gives tips[selectItems] the focused background and every other tip the unfocused one. An
	  * index outside the array leaves all tips unfocused.
	  */
	 private void setImageBackground(int selectItems) {
		 for (int i = 0; i < tips.length; i++) {
			 if (i == selectItems) {
				 tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			 } else {   
			 
				 tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				 }
		 }
	 }
	 
	 
	 
	 
	 
	 
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation, lookups and loading run only for the first view; later calls just return gen.
		if(gen==null){
			gen=inflater.inflate(R.layout.jingjigongsixiangqingbuju, container, false);
			biaoti=(TextView) gen.findViewById(R.id.biaoti);
			gongsidianhua=(TextView) gen.findViewById(R.id.gongsidianhuawenben);
			gongsimingcheng=(TextView) gen.findViewById(R.id.gongsimingchengwenben);
			suozaidiqu=(TextView) gen.findViewById(R.id.suozaidiquwenben);
			chenglishijian=(TextView) gen.findViewById(R.id.chenglishijianwenben);
			yinyefanwei=(TextView) gen.findViewById(R.id.yinyefanweiwenben);
			huodong=(Zhuhuodong) getActivity();
			Bundle jinglirenid2=getArguments();
			// Bundle.getInt yields 0 when "dianpuid" is absent, and that 0 is then used in the
			// request URL.
			dianpuid=jinglirenid2.getInt("dianpuid");
			jingjigongsilogo=(ImageView)gen.findViewById(R.id.jingjigongsilogo);
			gongsimingcheng2=(TextView) gen.findViewById(R.id.gongsimingcheng);
			
			// Posts what=1 after five seconds; the handler's case 1 returns without doing
			// anything.
			chuli.sendEmptyMessageDelayed(1, 5000);
			gen.findViewById(R.id.ershoufanganniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.zufanganniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.yidonghoutai).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.xinfanganniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.fangpananniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.wodefangyuanfanhuianniu).setOnClickListener(anniujiantingqi);
			
			shouyewangzhi="http://api.house-listing.example/index.php/company/detail?id="+dianpuid;
			// A cached body that parses fills the page at once and the download gets huodong. With
			// no cache, or a cache that fails to parse, the download reports to chuli, which
			// parses and stores the reply.
			String aa=Gongju1.dedaogetjsoncongcipan(shouyewangzhi,huodong);
			if(aa!=null){
				boolean asd2=shouyejsonjiexi(aa);
				if(asd2==false){
					Gongju1.xiazai(shouyewangzhi,chuli);
				}else{
					Gongju1.xiazai(shouyewangzhi,huodong);
				}
			}else{
				Gongju1.xiazai(shouyewangzhi,chuli);
			}
		}
		// gen may still be attached to a parent from an earlier call. Adding a view that already
		// has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup)gen.getParent();
    	if(parent!=null){
    		parent.removeView(gen);
    	}
		return gen;
	}
	
	
	/**
	 * Dispatches on the clicked view's id; most cases swap in another fragment inside
	 * fragment_content4.
	 */
	View.OnClickListener anniujiantingqi=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.sousuoanniu:
				huodong.getWindow().setSoftInputMode(50);
				huodong.yemianqiehuan(Sousuozhuyepianduan.class,null);
				break;
			case R.id.maifangyaoqiu:
				huodong.qiehuan(Jingjigongsixiangqingpianduan.this, Woyaomaifangpianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.kanguofangyuan:
				huodong.qiehuan(Jingjigongsixiangqingpianduan.this, Bangninzhaofangpianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.shouye_dingweianniu:
				huodong.qiehuan(Jingjigongsixiangqingpianduan.this, Dizhixuanzepianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.xinfanganniu:
				huodong.qiehuan(Jingjigongsixiangqingpianduan.this, Xinfangpianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.ershoufanganniu:
				huodong.qiehuan(Jingjigongsixiangqingpianduan.this, Ershoufangpianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.zufanganniu:
				huodong.qiehuan(Jingjigongsixiangqingpianduan.this, Zufangpianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.fangpananniu:
				// Passes this fragment's own arguments on, so "dianpuid" reaches
				// Jingjigongsijingjirenpianduan1.
				huodong.qiehuan(Jingjigongsixiangqingpianduan.this, Jingjigongsijingjirenpianduan1.class,R.id.fragment_content4,getArguments());
				break;
			case R.id.wodefangyuanfanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.yidonghoutai:
				// With Gongju1.kaifashangid set, its value is passed as "id" to
				// Kaifashanghoutaipianduan; otherwise the login fragment opens.
				if(Gongju1.kaifashangid!=null){
					Bundle asd=new Bundle();
					asd.putString("id", Gongju1.kaifashangid);
					huodong.qiehuan(Jingjigongsixiangqingpianduan.this, Kaifashanghoutaipianduan.class, R.id.fragment_content4,asd);
				}else{
					huodong.qiehuan(Jingjigongsixiangqingpianduan.this, Kaifashanghoutaidenglupianduan.class,R.id.fragment_content4,null);
				}
				break;
			case R.id.gengduo:
				// Toggles the panel between VISIBLE and GONE on each click.
				if(gengduobuju.getVisibility()==View.VISIBLE){
					gengduobuju.setVisibility(View.GONE);
				}else{
					gengduobuju.setVisibility(View.VISIBLE);
				}
				
				break;
				
	
			}
		}
	};
	@Override
	public void onDestroy() {
		// Drops the delayed what=1 message and any queued download reply, so none is handled after
		// the fragment is destroyed.
		chuli.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * what=0 carries a Gongju1.Jieguo; only daima 0 is handled, and other codes are silently
	 * ignored.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				{
					Gongju1.Jieguo result=(Gongju1.Jieguo) msg.obj;
					switch(result.daima){
					case 0:
						// The reply body is decoded before parsing, but the undecoded
						// result.jieguo is what gets cached.
						String jieguo=DES3.decode(result.jieguo);
						if(shouyewangzhi.equals(result.wangzhi)){
							boolean jiexichenggong=shouyejsonjiexi(jieguo);
							// Caching only after a successful parse keeps an unparseable reply
							// from replacing the stored copy on this path.
							if(jiexichenggong==true){
							Gongju1.baocungetjson(shouyewangzhi,result.jieguo,huodong);
							}
						}
						break;
					
					}
				}
				return true;
			case 1:
	            return true;
			}
			return true;
		}
	});
	/**
	 * Reads the "data" object and copies its fields into the views, returning true only when every
	 * view was set. If "data" is missing, the NullPointerException is caught and the method
	 * returns false. Absent string fields become empty text through optString. company_time is in
	 * seconds, so 1500000000 becomes 1500000000000 ms before formatting as yyyy-MM-d. The logo
	 * path is appended to the API host for ImageLoader.
	 */
	public boolean shouyejsonjiexi(String strDecode) {
		boolean z;
		try {
			JSONObject fabiaojson2 = new JSONObject(strDecode);
			JSONObject fabiaojson3 = fabiaojson2.optJSONObject("data");
			String company_logo = fabiaojson3.optString("company_logo");
			String company_name = fabiaojson3.optString("company_name");
			String company_phone= fabiaojson3.optString("company_phone");
			gongsidianhua.setText(company_phone);
			long company_time= fabiaojson3.optLong("company_time");
			chenglishijian.setText(App.zhuanhuanriqigeshi2(company_time*1000,"yyyy-MM-d"));
			String company_license_address= fabiaojson3.optString("company_license_address");
			suozaidiqu.setText(company_license_address);
			String company_business= fabiaojson3.optString("company_business");
			yinyefanwei.setText(company_business);
			
			ImageLoader.getInstance().displayImage("http://api.house-listing.example"+company_logo, jingjigongsilogo, huodong.app.options);
			gongsimingcheng.setText(company_name+"");
			gongsimingcheng2.setText(company_name+"");
			biaoti.setText(company_name);
			
			z = true;
	} catch (JSONException e) {
		System.out.println(e.toString());
		z = false;
	} catch(NullPointerException ee){
		ee.printStackTrace();
		System.out.println(ee.toString());
		z = false;
	}catch(Exception ee){
		System.out.println(ee.toString());
		z = false;
	}
	return z;
	
}
	
	
	
	/**
	 * Shows a toast with longitude, latitude, accuracy in metres, provider and fix time for each
	 * plain Location update. The AMapLocation overload does nothing, and the status and provider
	 * callbacks only log.
	 */
	private AMapLocationListener locationListener= new AMapLocationListener()
	{

	    @Override
	    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	        System.out.println("onStatusChanged为空");

	    }

	    @Override
	    public void onProviderEnabled(String arg0) {
	        System.out.println("onProviderEnabled为空");

	    }

	    @Override
	    public void onProviderDisabled(String arg0) {
	        System.out.println("onProviderDisabled为空");

	    }

		@Override
		public void onLocationChanged(Location arg0) {
			// A null location is ignored, so no toast is shown.
			if (arg0!= null) {  
				Double geoLat = arg0.getLatitude();
				Double geoLng = arg0.getLongitude();

					String Jwd = "定位成功:(" + geoLng + "," + geoLat + ")"
							+ "\n精    度    :" + arg0.getAccuracy() + "米"
							+ "\n定位方式:" + arg0.getProvider() + "\n定位时间:"
							+ App.zhuanhuanriqigeshi(arg0.getTime());
			
					Toast.makeText(huodong, Jwd, Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		public void onLocationChanged(AMapLocation arg0) {
			
		}
	};
	
}
