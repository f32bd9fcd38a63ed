/*
 * Shows a company back-office screen and routes its buttons to other screens. The root view is
 * inflated once and reused. Every button shares one click listener that asks the host activity to
 * swap a target fragment into fragment_content4. The company name and logo come from a URL built
 * from the "id" argument. JSON cached on disk is parsed first, and a fresh download is then
 * requested. Only downloads handed to the local handler are decrypted, parsed and written back to
 * the cache.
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

public class Kaifashanghoutaipianduan extends Fragment {
	public static final int SHOUYE=0;
	public static final int MAIFANGYAOQIU=1;
	public static final int KANGUOFANGYUAN=2;
	public static final int WODEFANGTUO=3;
	public static final int GENGDUO=4;
	/**
	 * Root view kept across onCreateView calls, so the layout is built and the listeners are bound
	 * only once per fragment instance.
	 */
	View gen;
	Zhuhuodong huodong;
	private ImageView jingjigongsilogo;
	private TextView biaoti,gongsimingcheng;
	private String dianpuid;
	protected Gongju1.Jieguo jieguo;
	private ImageView[] mImageViews;
	private ImageView[] tips;
	private TextView zongtaoshu;
	private TextView benyuexinzeng;
	private String shouyewangzhi;
	private LinearLayout gengduobuju;
	/**
	 * Cases that pass getArguments() forward this fragment's own bundle, including its "id", so
	 * the target screen can work on the same company.
	 */
	View.OnClickListener anniujiantingqi=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int	id=v.getId();
			switch(id){
			case R.id.sousuoanniu:
				huodong.getWindow().setSoftInputMode(50);
				huodong.yemianqiehuan(Sousuozhuyepianduan.class, null);
				break;
			case R.id.kanguofangyuan:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Bangninzhaofangpianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.shouye_dingweianniu: //place search
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Dizhixuanzepianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.daibanguohu:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Kaifashanghoutaidaibanguohupianduan.class,R.id.fragment_content4,getArguments());
				break;
			case R.id.xinfanganniu:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Xinfangpianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.ershoufanganniu:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Jingjirenguanlipianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.zufanganniu:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Zufangpianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.fangpananniu:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Jingjigongsipianduan.class,R.id.fragment_content4,getArguments());
				break;
			case R.id.wodefangyuanfanhuianniu:
				huodong.onBackPressed();
				break;
			// Logout clears the stored developer state, then replaces the parent fragment rather
			// than this one, so the whole back-office container switches to the login screen.
			case R.id.tuichudenglu:
				Gongju1.qingchukaifashang();
				huodong.qiehuan(getParentFragment(),Kaifashanghoutaidenglupianduan.class,R.id.fragment_content4,null);
				break;
			case R.id.zhanghuwanshanziliao:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Wanshanziliaopianduan_kaifashang.class,R.id.fragment_content4,getArguments());
				break;
			case R.id.baobeijilu:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Kaifashanghoutaibaobeijilupianduan.class,R.id.fragment_content4,getArguments());
				break;
			case R.id.yezhuweituo:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Kaifashanghoutaiyezhuweituopianduan.class,R.id.fragment_content4,getArguments());
				break;
			case R.id.qiuzuqiugou:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Kaifashanghoutaiqiuzuqiugoupianduan.class,R.id.fragment_content4,getArguments());
				break;
			case R.id.fangjiapinggu:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Kaifashanghoutaifangjiapinggupianduan.class,R.id.fragment_content4,getArguments());
				break;
			case R.id.daikuanshenqing:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Kaifashanghoutaidaikuanshenqingpianduan.class,R.id.fragment_content4,getArguments());
				break;
			case R.id.zhuangxiushengqing:
				huodong.qiehuan(Kaifashanghoutaipianduan.this,Kaifashanghoutaizhuangxiushenqingpianduan.class,R.id.fragment_content4,getArguments());
				break;
			case R.id.gengduo:
				if(gengduobuju.getVisibility()==View.VISIBLE){
					gengduobuju.setVisibility(View.GONE);
				}else{
					gengduobuju.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	/**
	 * Does nothing when house_id is 0. Otherwise it records the listing as viewed and opens its
	 * detail screen.
	 */
	void dianji(Sousuoshuju sr){
		if(sr.house_id!=0){
			SharedPreferences kanguofangyuanxuanxiang=huodong.getSharedPreferences("kanguofangyuan", huodong.MODE_PRIVATE);
			SharedPreferences.Editor kanguofangyuanbianjiqi=kanguofangyuanxuanxiang.edit();
			// Each key is suffixed with the id, so many listings can share one preferences file;
			// for house_id 15 this writes keys such as "house_name15" and "type15".
			kanguofangyuanbianjiqi.putInt("house_id"+sr.house_id, sr.house_id);
			kanguofangyuanbianjiqi.putString("house_name"+sr.house_id,sr.house_name);
			kanguofangyuanbianjiqi.putString("house_linkman"+sr.house_id,sr.house_linkman);
			kanguofangyuanbianjiqi.putString("house_tel"+sr.house_id,sr.house_tel);
			kanguofangyuanbianjiqi.putString("house_price"+sr.house_id,sr.house_price);
			kanguofangyuanbianjiqi.putString("house_the"+sr.house_id,sr.house_the);
			kanguofangyuanbianjiqi.putString("house_square"+sr.house_id,sr.house_square);
			kanguofangyuanbianjiqi.putString("house_model"+sr.house_id,sr.house_model);
			kanguofangyuanbianjiqi.putString("house_title"+sr.house_id,sr.house_title);
			kanguofangyuanbianjiqi.putString("house_pic2"+sr.house_id,sr.house_pic2);
			kanguofangyuanbianjiqi.putInt("type"+sr.house_id,sr.type);
			// Flag set so the viewed-listings screen reloads the next time it is shown.
			Kanguofangyuanpianduan.xugenxin=true;
			kanguofangyuanbianjiqi.commit();
			Bundle b=new Bundle();
			b.putInt("ershoufangid", sr.house_id);
			b.putInt("pianduan", 2);
			// Type 2 opens the second-hand detail screen and any other type opens the rental
			// detail screen; both receive the id and a "pianduan" value of 2.
			if(sr.type==2){
				huodong.qiehuan(this,Ershoufangxinxipianduan.class,R.id.fragment_content4,b);
			}else{
				huodong.qiehuan(this,Zufangxinxi3pianduan.class,R.id.fragment_content4,b);
			}
		}
		
	}
	
	/**
	 * Marks only the indicator at selectItems as focused; an index outside tips leaves every
	 * indicator unfocused.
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
		// On later calls, for example after returning from the back stack, the cached view is
		// returned without inflating again or issuing new requests.
		if(gen == null){	
			gen = inflater.inflate(R.layout.kaifashanghoutaixiangqingbuju, container, false);
			biaoti=(TextView)gen.findViewById(R.id.biaoti);
			gongsimingcheng=(TextView)gen.findViewById(R.id.gongsimingcheng);
			jingjigongsilogo=(ImageView)gen.findViewById(R.id.jingjigongsilogo);
			huodong=(Zhuhuodong)getActivity();
			// Requires arguments with an "id" entry; if the fragment has no arguments this line
			// throws a NullPointerException.
			dianpuid=getArguments().getString("id");
			gen.findViewById(R.id.ershoufanganniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.zufanganniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.baobeijilu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.qiuzuqiugou).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.fangjiapinggu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.daibanguohu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.daikuanshenqing).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.zhuangxiushengqing).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.yezhuweituo).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.xinfanganniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.tuichudenglu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.fangpananniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.zhanghuwanshanziliao).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.wodefangyuanfanhuianniu).setOnClickListener(anniujiantingqi);
			shouyewangzhi="http://api.house.example/index.php/companySet/index.html?cid="+dianpuid;
			String shouyejson=Gongju1.dedaogetjsoncongcipan(shouyewangzhi,huodong);
			// When the cached JSON parses, the refresh download is given the host activity instead
			// of chuli. When there is no cache or the parse fails, chuli receives the download
			// result.
			if(shouyejson!=null){
				boolean i=shouyejsonjiexi(shouyejson);
				if(!i){
					Gongju1.xiazai(shouyewangzhi, chuli);
				}else{
					Gongju1.xiazai(shouyewangzhi, huodong);
				}
			}else{
				Gongju1.xiazai(shouyewangzhi, chuli);
			}
			
		}
		// The reused view may still be attached to the container of an earlier creation; adding a
		// view that already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup)gen.getParent();
        if(parent !=null){
        	parent.removeView(gen);
        }
        return gen;                                                 
	}
	public void gengxin(){

	}
	
	/**
	 * Handles only messages with what 0 and result code 0; every other message is consumed and
	 * ignored.
	 */
	private Handler chuli=new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gongju1.Jieguo jieguo1=(Gongju1.Jieguo)msg.obj;
				switch(jieguo1.daima){
				case 0:
					// The downloaded body is encrypted, so it is DES3-decoded before parsing.
					String jieguo=DES3.decode(jieguo1.jieguo);
					// Only a result whose URL matches this fragment's company URL is applied, so
					// downloads started for other URLs do not overwrite the header.
					if(shouyewangzhi.equals(jieguo1.wangzhi)){
						boolean i=shouyejsonjiexi(jieguo);
						if(i){
							// The raw body, still encrypted, is cached, and only after a
							// successful parse, so a malformed response never replaces a good
							// cache entry.
							Gongju1.baocungetjson(shouyewangzhi, jieguo1.jieguo, huodong);
						}
					}
					break;
				}
				break;
			}
			return true;
		}});
	@Override
	public void onDestroy() {
		// Drops any queued download results so the handler does not update views after the
		// fragment is destroyed.
		chuli.removeMessages(0);
		super.onDestroy();
	}
	/**
	 * Fills the title, the company name and the logo from the "data" object. It returns true only
	 * if no exception occurs.
	 */
	public boolean shouyejsonjiexi(String strDecode){
		boolean jiexi=false;
		try {
			JSONObject jso = new JSONObject(strDecode);
			// If "data" is missing, optJSONObject returns null and the next line throws a
			// NullPointerException, which is caught below and makes the method return false.
			JSONObject data=jso.optJSONObject("data");
			String company_logo=data.optString("logo");
			String company_name=data.optString("name");
			// The logo field holds a path that is appended to the API host; for example
			// "/up/a.png" loads from the host plus "/up/a.png".
			ImageLoader.getInstance().displayImage("http://api.house.example"+company_logo, jingjigongsilogo,huodong.app.options);
			gongsimingcheng.setText(company_name+"");
			biaoti.setText(company_name);
			jiexi=true;
		} catch (JSONException e) {
			System.out.println(e.toString());
		}catch (NullPointerException e) {
			e.printStackTrace();
			System.out.println(e.toString());
		}catch (Exception e) {
			System.out.println(e.toString());
		}
		return jiexi;
		
	}
	/**
	 * Location callbacks; status and provider changes are only logged.
	 */
	private AMapLocationListener locationListener = new AMapLocationListener(){

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			System.out.println("onStatusChanged为空");
		}

		@Override
		public void onProviderEnabled(String provider) {
			System.out.println("onProviderEnabled为空");
		}

		@Override
		public void onProviderDisabled(String provider) {
			System.out.println("onProviderDisabled为空");
		}

		@Override
		public void onLocationChanged(Location location) {
			// Builds a toast that lists longitude before latitude, then the accuracy in metres,
			// the provider and the formatted fix time.
			if (location != null) {
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				String lat = "定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :" + location.getAccuracy() +
						"米\n定位方式:" + location.getProvider() + "\n定位时间:" + App.zhuanhuanriqigeshi(location.getTime());
				Toast.makeText(huodong, lat, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			
		}
	}
	;
	
}
