/*
 * Builds a home screen with two banner pagers and indicator dots, housing totals, two
 * recommended-listing cards and a set of buttons that open other fragments through the host
 * activity. On first view creation it reads cached JSON for two endpoints, parses it into the
 * views and requests fresh data. Download results come back as message 0 on the handler chuli,
 * which picks shouyejsonjiexi or zhuyejsonjiexi by URL and caches the response when parsing
 * succeeds. The same handler drives banner auto-paging through message 1. The parse methods fill
 * sousuoshuju and sousuoshuju2, which the click listener later reads to record a viewed house and
 * open its detail page.
 */
package com.talbenia;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

public class Shouyepianduan extends Fragment {
	/**
	 * Root view, inflated once and kept across onCreateView calls, so views, listeners and loaded
	 * data are reused rather than rebuilt.
	 */
	View gen;
	/**
	 * Host activity, cast in onCreateView; used for fragment switching, SharedPreferences, the
	 * context of created image views, and app-wide values such as the city name, city id and image
	 * options.
	 */
	Zhuhuodong huodong;
	private LinearLayout gengduobuju;
	private TextView shouye_tuijianbiaoti;
	private TextView shouye_tuijiantingshu;
	private TextView shouye_tuijiantese1;
	private TextView shouye_tuijiantese2;
	private TextView shouye_tuijiantese3;
	private TextView shouye_tuijianjuli;
	private TextView shouye_tuijianzongjia;
	private TextView shouye_tuijiandianhua1;
	private ImageView shouye_tuijiantupian;
	private View shouye_xiangmutuijianbiaoti;
	private View shouye_xiangmutuijian1;
	private View shouye_xiangmutuijian2;
	private TextView shouye_tuijianbiaoti2;
	private TextView shouye_tuijiantingshu2;
	private TextView shouye_tuijian2tese1;
	private TextView shouye_tuijian2tese2;
	private TextView shouye_tuijian2tese3;
	private TextView shouye_tuijianjuli2;
	private TextView shouye_tuijianzongjia2;
	private TextView shouye_tuijiandianhua2;
	private ImageView shouye_tuijiantupian2;
	private TextView chengshi;
	/**
	 * Recommendation endpoint; the handler compares each result's URL with this and with
	 * shouyewangzhi to choose the parser.
	 */
	private String wangzhi;
	private String shouyewangzhi;
	/**
	 * POST body for the recommendation request: the current city id, the first page and two items,
	 * one for each recommendation card.
	 */
	private String canshu;
	/**
	 * Listing behind the first card; zhuyejsonjiexi fills it and the first card's click handler
	 * reads it.
	 */
	private Sousuoshuju sousuoshuju;
	private Sousuoshuju sousuoshuju2;
	private ViewPagerCompat  xinfangdingbuyemian;
	/**
	 * Pages of the lower banner; its length is the modulus that maps pager positions to indicator
	 * dots.
	 */
	private ImageView[] mImageViews ;	
    ViewPagerCompat shouyeyemian;
    /**
     * Indicator dots for the lower banner, one per image and in the same order as mImageViews.
     */
    private ImageView[] tips;
    protected Gongju1.Jieguo lastResult;
    private TextView benyuexinzeng;
    private TextView zongtaoshu;
	/**
	 * One listener is shared by every clickable view; it dispatches on the view id and mostly asks
	 * the activity to switch to another fragment under the given tag.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sousuoanniu:
				// 不调整布局并隐藏软键盘
				huodong.getWindow().setSoftInputMode(50);
				huodong.yemianqiehuan(Sousuozhuyepianduan.class,null);
				break;
			case R.id.shouye_dingweianniu:
				huodong.yemianqiehuan2(Dituzhaofangpianduan.class,"Dituzhaofangpianduan",null);
				break;
			case R.id.chengshi:
				huodong.yemianqiehuan2(Chengshixuanzepianduan.class, "Xuanzechengshipianduan",null);
				break;
			case R.id.anjiedaikuan:
				huodong.yemianqiehuan2(Shenqingdaikuanpianduan.class, "Dituzhaofangpianduan",null);
				break;
			case R.id.xinfanganniu:
				huodong.yemianqiehuan2(Xinfangpianduan.class, "Xinfangpianduan",null);
				break;
			case R.id.ershoufanganniu:
				huodong.yemianqiehuan2(Ershoufangpianduan.class, "ershoufang",null);
				break;
			case R.id.zufanganniu:
				huodong.yemianqiehuan2(Zufangpianduan.class, "Zufangpianduan",null);
				break;
			case R.id.fangpananniu:
				huodong.yemianqiehuan2(Woyaofangpanpianduan.class, "Fangdaijisuanqipianduan",null);
				break;
			case R.id.dituzhaofanganniu:
				huodong.yemianqiehuan2(Dituzhaofangpianduan.class, "Dituzhaofangpianduan",null);
				break;
			case R.id.shangyedichananniu:
				huodong.yemianqiehuan2(Shangyedichanpianduan.class, "Shangyedichanpianduan",null);
				break;
			case R.id.loushizixunanniu:
				huodong.yemianqiehuan2(Loushizixunpianduan.class, "Shangyedichanpianduan",null);
				break;
			// Toggles the extra button row between shown and gone.
			case R.id.gengduo:
				if(gengduobuju.getVisibility()==View.VISIBLE){
					gengduobuju.setVisibility(View.GONE);
				}else {
					gengduobuju.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.shoufukuan:
				huodong.yemianqiehuan2(Shenqingdaikuanpianduan.class, "Dituzhaofangpianduan",null);
				break;
			case R.id.shuloudai:
				huodong.yemianqiehuan2(Shenqingdaikuanpianduan.class, "Dituzhaofangpianduan",null);
				break;
			case R.id.shouyefangdaijisuanqi:
				huodong.yemianqiehuan2(Fangdaijisuanqipianduan.class, "Fangdaijisuanqipianduan",null);
				break;
			// Taps do nothing until a listing with a non-zero house_id has been parsed. Each field
			// is stored under its key name suffixed by the id, e.g. house_price57 for house 57, so
			// many viewed houses coexist in the kanguofangyuan preferences and viewing one again
			// overwrites only its own entries.
			case R.id.shouye_xiangmutuijian1:
				if(sousuoshuju.house_id!=0){
					SharedPreferences kanguofangyuanxuanxiang = huodong.getSharedPreferences("kanguofangyuan", 0);
					SharedPreferences.Editor kanguofangyuanbianjiqi = kanguofangyuanxuanxiang.edit();
					kanguofangyuanbianjiqi.putInt("house_id"+sousuoshuju.house_id, sousuoshuju.house_id);
					kanguofangyuanbianjiqi.putString("house_name"+sousuoshuju.house_id, sousuoshuju.house_name);
					kanguofangyuanbianjiqi.putString("house_linkman"+sousuoshuju.house_id, sousuoshuju.house_linkman);
					kanguofangyuanbianjiqi.putString("house_tel"+sousuoshuju.house_id, sousuoshuju.house_tel);
					kanguofangyuanbianjiqi.putString("house_price"+sousuoshuju.house_id, sousuoshuju.house_price);
					kanguofangyuanbianjiqi.putString("house_the"+sousuoshuju.house_id, sousuoshuju.house_the);
					kanguofangyuanbianjiqi.putString("house_square"+sousuoshuju.house_id, sousuoshuju.house_square);
					kanguofangyuanbianjiqi.putString("house_model"+sousuoshuju.house_id, sousuoshuju.house_model);
					kanguofangyuanbianjiqi.putString("house_title"+sousuoshuju.house_id, sousuoshuju.house_title);
					kanguofangyuanbianjiqi.putString("house_pic2"+sousuoshuju.house_id, sousuoshuju.house_pic2);	
					kanguofangyuanbianjiqi.putInt("type"+sousuoshuju.house_id, sousuoshuju.type);
					Kanguofangyuanpianduan.xugenxin=true;
					kanguofangyuanbianjiqi.commit();
					// The detail fragment receives the house id under ershoufangid; this card also
					// passes pianduan 2.
					Bundle bundle = new Bundle();
					bundle.putInt("ershoufangid", sousuoshuju.house_id);
					bundle.putInt("pianduan", 2);
					huodong.yemianqiehuan2(Ershoufangxinxipianduan.class, "Ershoufangxinxipianduan",bundle);
				}
				break;
			case R.id.shouye_xiangmutuijian2:
				// Same recording as the first card but from sousuoshuju2; when the response had no
				// second item, that object's house_id is never set by zhuyejsonjiexi.
				if(sousuoshuju2.house_id!=0){
					SharedPreferences kanguofangyuanxuanxiang = huodong.getSharedPreferences("kanguofangyuan", 0);
					SharedPreferences.Editor kanguofangyuanbianjiqi = kanguofangyuanxuanxiang.edit();
					kanguofangyuanbianjiqi.putInt("house_id"+sousuoshuju2.house_id, sousuoshuju2.house_id);
					kanguofangyuanbianjiqi.putString("house_name"+sousuoshuju2.house_id, sousuoshuju2.house_name);
					kanguofangyuanbianjiqi.putString("house_linkman"+sousuoshuju2.house_id, sousuoshuju2.house_linkman);
					kanguofangyuanbianjiqi.putString("house_tel"+sousuoshuju2.house_id, sousuoshuju2.house_tel);
					kanguofangyuanbianjiqi.putString("house_price"+sousuoshuju2.house_id, sousuoshuju2.house_price);
					kanguofangyuanbianjiqi.putString("house_the"+sousuoshuju2.house_id, sousuoshuju2.house_the);
					kanguofangyuanbianjiqi.putString("house_square"+sousuoshuju2.house_id, sousuoshuju2.house_square);
					kanguofangyuanbianjiqi.putString("house_model"+sousuoshuju2.house_id, sousuoshuju2.house_model);
					kanguofangyuanbianjiqi.putString("house_title"+sousuoshuju2.house_id, sousuoshuju2.house_title);
					kanguofangyuanbianjiqi.putString("house_pic2"+sousuoshuju2.house_id, sousuoshuju2.house_pic2);	
					kanguofangyuanbianjiqi.putInt("type"+sousuoshuju2.house_id, sousuoshuju2.type);
					kanguofangyuanbianjiqi.commit();
					Kanguofangyuanpianduan.xugenxin=true;
					
					Bundle bundle2 = new Bundle();
					bundle2.putInt("ershoufangid",sousuoshuju2.house_id);
					huodong.yemianqiehuan2(Ershoufangxinxipianduan.class, "Ershoufangxinxipianduan",bundle2);
				}
			default:
				break;
			}
		}
	};
	/**
	 * Runs on the thread that created the fragment, so both download results and auto-paging
	 * update views directly.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Download result: daima 0 means success. The payload is decoded with DES3 before
			// parsing, but the raw payload is what gets cached, and only when the parser returned
			// true.
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo)msg.obj;
				switch (result.daima) {
				case 0:
					boolean asd = false;
					String jieguo = DES3.decode(result.jieguo);
					// Chooses the parser by the URL the result came from; results for any other
					// URL are ignored.
					if(wangzhi.equals(result.wangzhi)){
						asd = zhuyejsonjiexi(jieguo);
						if(asd){
							//缓存数据
							Gongju1.baocunpostjson(wangzhi, canshu, result.jieguo, huodong);}
					}
					else if(shouyewangzhi.equals(result.wangzhi)){
						asd = shouyejsonjiexi(jieguo);
						if(asd){
							Gongju1.baocungetjson(shouyewangzhi, result.jieguo, huodong);
						}
					}
					break;

				default:
					break;
				}
				break;
			// Auto-advance moves the lower banner one page forward with animation; the next
			// advance is queued by the pager's scroll-state callback once that scroll settles.
			case 1:
				int huajidangqianshu = shouyeyemian.getCurrentItem()+1;
				shouyeyemian.setCurrentItem(huajidangqianshu, true);
			default:
				break;
			}
				
			return true;
		}
	});
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only while gen is null; later calls skip it and reuse the existing view with
		// its listeners and data.
		if(gen==null){			
			gen = inflater.inflate(R.layout.shouyebuju, container,false);		
		    huodong =(Zhuhuodong) getActivity();
		    gengduobuju = (LinearLayout)gen.findViewById(R.id.gengduobuju);
		    zongtaoshu=(TextView)gen.findViewById(R.id.fangyuanzongtaoshu);
		    benyuexinzeng =(TextView) gen.findViewById(R.id.benyuexinzeng);
		    gen.findViewById(R.id.sousuoanniu).setOnClickListener(anniujiantingqi);
		    gen.findViewById(R.id.gengduo).setOnClickListener(anniujiantingqi);
		    chengshi = (TextView) gen.findViewById(R.id.chengshi);
		    chengshi.setOnClickListener(anniujiantingqi);
		    // Shows the stored city name when one is set, otherwise the layout's text stays.
		    if(huodong.app.shi!=null){
		    
		    	chengshi.setText(huodong.app.shi);
		    }
		    xinfangdingbuyemian = (ViewPagerCompat) gen.findViewById(R.id.shouyedingbuyemian);

		    shouyeyemian = (ViewPagerCompat) gen.findViewById(R.id.shouyeyemian);
		    
		    // First auto-advance after five seconds; onPageScrollStateChanged schedules each later
		    // one.
		    chuli.sendEmptyMessageDelayed(1, 5000);
		    gen.findViewById(R.id.ershoufanganniu).setOnClickListener(anniujiantingqi);
		    gen.findViewById(R.id.zufanganniu).setOnClickListener(anniujiantingqi);
		    gen.findViewById(R.id.xinfanganniu).setOnClickListener(anniujiantingqi);
		    gen.findViewById(R.id.fangpananniu).setOnClickListener(anniujiantingqi);
		    gen.findViewById(R.id.dituzhaofanganniu).setOnClickListener(anniujiantingqi);
		    gen.findViewById(R.id.shouyefangdaijisuanqi).setOnClickListener(anniujiantingqi);
		    gen.findViewById(R.id.anjiedaikuan).setOnClickListener(anniujiantingqi);
		    gen.findViewById(R.id.loushizixunanniu).setOnClickListener(anniujiantingqi);
		    gen.findViewById(R.id.shangyedichananniu).setOnClickListener(anniujiantingqi);
		    gen.findViewById(R.id.shouye_dingweianniu).setOnClickListener(anniujiantingqi);
		    shouye_tuijianbiaoti = (TextView) gen.findViewById(R.id.shouye_tuijianbiaoti);
		    shouye_tuijiantupian =(ImageView) gen.findViewById(R.id.shouye_tuijiantupian);
		    shouye_tuijiantingshu=(TextView) gen.findViewById(R.id.shouye_tuijiantingshu);
		    shouye_tuijianzongjia = (TextView) gen.findViewById(R.id.shouye_tuijianzongjia);
		    shouye_tuijiantese1 = (TextView) gen.findViewById(R.id.shouye_tuijiantese1);
		    shouye_tuijiantese2 = (TextView) gen.findViewById(R.id.shouye_tuijiantese2);
		    shouye_tuijiantese3 = (TextView) gen.findViewById(R.id.shouye_tuijiantese3);
		    shouye_tuijiandianhua1 = (TextView) gen.findViewById(R.id.shouye_tuijiandianhua1);
		    shouye_tuijianjuli=(TextView) gen.findViewById(R.id.shouye_tuijianjuli);
		    shouye_xiangmutuijian2 = gen.findViewById(R.id.shouye_xiangmutuijian2);
		    shouye_xiangmutuijian2.setOnClickListener(anniujiantingqi);
		    shouye_xiangmutuijian1 = gen.findViewById(R.id.shouye_xiangmutuijian1);
		    shouye_xiangmutuijian1.setOnClickListener(anniujiantingqi);
		    shouye_tuijianbiaoti2 = (TextView) gen.findViewById(R.id.shouye_tuijianbiaoti2);
		    shouye_xiangmutuijianbiaoti =gen.findViewById(R.id.shouye_xiangmutuijianbiaoti);
		    shouye_tuijiantupian2 = (ImageView) gen.findViewById(R.id.shouye_tuijiantupian2);
		    shouye_tuijiantingshu2 = (TextView) gen.findViewById(R.id.shouye_tuijiantingshu2);
		    shouye_tuijianzongjia2 = (TextView) gen.findViewById(R.id.shouye_tuijianzongjia2);
		    shouye_tuijian2tese1 = (TextView) gen.findViewById(R.id.shouye_tuijian2tese1);
		    shouye_tuijian2tese2 = (TextView) gen.findViewById(R.id.shouye_tuijian2tese2);
		    shouye_tuijian2tese3 = (TextView) gen.findViewById(R.id.shouye_tuijian2tese3);
		    shouye_tuijiandianhua2 = (TextView) gen.findViewById(R.id.shouye_tuijiandianhua2);
		    shouye_tuijianjuli2 =(TextView)  gen.findViewById(R.id.shouye_tuijianjuli2);
		    gen.findViewById(R.id.shoufukuan).setOnClickListener(anniujiantingqi);
		    gen.findViewById(R.id.shuloudai).setOnClickListener(anniujiantingqi);
		    wangzhi = "http://api.fangchan.example/index.php/index/ftw_recommend.html";
		    
		    canshu = "cityID="+huodong.app.chengshiid+"&page=1&pageSize=2";
		    // Cache-first load: cached JSON, when present, is parsed and shown straight away
		    // before any download.
		    String aa = Gongju1.dedaopostjsoncongcipan(wangzhi, canshu, huodong);
		
		    // If the cached copy parses, the refresh goes to the activity instead of chuli, so its
		    // result does not pass through this fragment's handler. If the cache is missing or
		    // fails to parse, the download goes through chuli, which parses the result and caches
		    // it on success.
		    if(aa!=null){
		    	boolean asd = zhuyejsonjiexi(aa);
		    	if(!asd){
		    		Gongju1.xiazai(wangzhi, canshu, chuli);
		    	}else {
		    		Gongju1.xiazai(wangzhi, canshu, huodong);
		    	}
		    }
		    else{
		    	Gongju1.xiazai(wangzhi,canshu, chuli);
		    
			
		    }
		    shouyewangzhi = "http://api.fangchan.example/index.php/";
			// Same cache-first pattern for the banner and totals endpoint, using the GET cache
			// keyed by URL only.
			String aa2 =Gongju1.dedaogetjsoncongcipan(shouyewangzhi, huodong);
		    if (aa2!=null){
			boolean asd2 = shouyejsonjiexi(aa2);
			if(!asd2){
				Gongju1.xiazai(shouyewangzhi, chuli);
			}else {
				//更新缓存
				Gongju1.xiazai(shouyewangzhi, huodong);
			}
		    }else {
				Gongju1.xiazai(shouyewangzhi, chuli);
			}
		}
		
		// A reused gen may still be attached to the container from an earlier onCreateView; a view
		// can have only one parent, so it is detached before being returned.
		ViewGroup p = (ViewGroup) gen.getParent();
		if (p != null) {
			p.removeView(gen);
		}
		return gen;
	}
	/**
	 * Highlights the dot at selectItems and unhighlights the rest; the index must lie within tips,
	 * which the modulus in onPageSelected ensures because tips and mImageViews share the same
	 * length.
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
	public void onDestroy() {
		// Drops queued result and auto-advance messages so the handler does not update this
		// fragment's views after it is destroyed.
		chuli.removeMessages(0);
		chuli.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * Parses the banner and totals response: data.adv1.flash fills the top pager, data.adv2.flash
	 * fills the lower pager with its dots, and two counts fill the total and monthly labels.
	 * Returns true unless an exception occurs.
	 */
	public boolean shouyejsonjiexi(String strDecode){
    	boolean asd = true;
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONObject fabiaojson3 = jsObject.optJSONObject("data");
			
			// A missing data or adv1 object gives null here, and the next call throws
			// NullPointerException, which the catch below turns into a false result.
			JSONObject adv1 = fabiaojson3.optJSONObject("adv1");
			JSONArray flash = adv1.optJSONArray("flash");
			if(flash!=null){
				ImageView[] mImageViews22 = new ImageView[flash.length()];
				for (int i = 0; i <flash.length(); i++) {
					String pic = flash.optJSONObject(i).optString("pic");
					String url = flash.optJSONObject(i).optString("url");
						ImageView imageView = new ImageView(huodong);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						mImageViews22[i] = imageView;
						ImageLoader.getInstance().displayImage("http://api.fangchan.example"+pic,imageView,huodong.app.options);
					
				}
				
			
				// Fewer than three images use the plain adapter starting at item 0. Otherwise
				// Yemianshipeiqi is used and the pager starts at length*200, e.g. item 800 for 4
				// images, a position whose remainder by the image count is 0, so the first image
				// shows.
				if(mImageViews22.length<3){
					xinfangdingbuyemian .setAdapter(new Yemianshipeiqi_putong(mImageViews22));
				}
				else{
					xinfangdingbuyemian .setAdapter(new Yemianshipeiqi(mImageViews22));
					xinfangdingbuyemian.setCurrentItem(flash.length()*200,false);}
			}
			JSONObject adv2 = fabiaojson3.optJSONObject("adv2");
			JSONArray flash2 = adv2.optJSONArray("flash");
			if(flash2!=null){
			
		
			 // Dots are added to viewGroup as squares yuankuan wide, each with a left margin of
			 // half that width, e.g. 10 px dots with 5 px gaps.
			 LinearLayout group = (LinearLayout) gen.findViewById(R.id.viewGroup);
				tips = new ImageView[flash2.length()];
				int yuankuan = (int) getResources().getDimension(R.dimen.yuandiankuandu);
						
				mImageViews = new ImageView[flash2.length()];
				for (int i = 0; i <flash2.length(); i++) {
					String pic =  flash2.optJSONObject(i).optString("pic");
					String url =  flash2.optJSONObject(i).optString("url");
					ImageView imageView = new ImageView(huodong);
					tips[i] = imageView;
					LinearLayout.LayoutParams cs = new LinearLayout.LayoutParams(yuankuan, yuankuan);
					cs.leftMargin = yuankuan/2;
					imageView.setLayoutParams(cs);					

				// The first dot starts highlighted, matching the start position chosen below.
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				group.addView(imageView);
					ImageView imageView2 = new ImageView(huodong);
					imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mImageViews[i] = imageView2;
					ImageLoader.getInstance().displayImage("http://api.fangchan.example"+pic,imageView2,huodong.app.options);
				
			}
			shouyeyemian.setAdapter(new Yemianshipeiqi(mImageViews));
			// Keeps the dots in step with the pager: position % count picks the dot, e.g. position
			// 801 with 4 images highlights dot 1.
			shouyeyemian.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					setImageBackground(position % mImageViews.length);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					switch (state) {
					// While the user drags, any pending auto-advance is cancelled so the page does
					// not jump under the finger.
					case 1:// 手势滑动中
						// 停止自动翻页
						chuli.removeMessages(1);
						break;
					case 2:// 界面切换中
						break;
					case 0:// 滑动结束，即切换完毕或者加载完毕

						// When scrolling settles, whether after a drag or after the handler's own
						// advance, the next advance is queued three seconds later, which keeps the
						// loop going.
						chuli.sendEmptyMessageDelayed(1, 3000);
						break;
					}
				}
			});
			// Starts at a multiple of the image count so that the first page and the focused first
			// dot line up.
			shouyeyemian.setCurrentItem(flash2.length()*200, false);
			}
			String houseTotalCount = fabiaojson3.optString("houseTotalCount");
			String monthHouseCount = fabiaojson3.optString("monthHouseCount");
			// Three nested small tags shrink the unit 套 shown next to each count.
			Spanned asd1 = Html.fromHtml(houseTotalCount+" <small><small><small>套</small></small></small>");
			zongtaoshu.setText(asd1);
			Spanned asd2 = Html.fromHtml(monthHouseCount+" <small><small><small>套</small></small></small>");
			benyuexinzeng.setText(asd2);
		} catch (JSONException e) {
			// Any failure, including missing objects, gives false: onCreateView then downloads
			// through chuli, and the handler skips caching.
			asd = false;
			System.out.println(e.toString());
		}
		catch (NullPointerException e) {
			asd = false;
			e.printStackTrace();
			System.out.println(e.toString());
		}
		catch (Exception e) {
			asd = false;
			System.out.println(e.toString());
		}
		return asd;
    	
    }
    /**
     * Fills the two recommendation cards from the first two entries of the data array, storing
     * each listing's fields in sousuoshuju or sousuoshuju2 for the click handler. A missing data
     * array throws and gives false.
     */
    public boolean zhuyejsonjiexi(String strDecode){
    	boolean asd = true;
    	try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONArray fabiaojson3 = jsObject.optJSONArray("data");
			JSONObject item = fabiaojson3.optJSONObject(0);
			// An empty array gives no first item: the whole recommendation section is hidden and
			// false is returned, so this response is not cached.
			if(item==null){
				shouye_xiangmutuijianbiaoti.setVisibility(View.GONE);
				shouye_xiangmutuijian1.setVisibility(View.GONE);
				shouye_xiangmutuijian2.setVisibility(View.GONE);
				asd =false;
			}else {
				shouye_xiangmutuijianbiaoti.setVisibility(View.VISIBLE);
				// A fresh holder is made on every parse; the click listener reads whichever object
				// is current when the card is tapped.
				sousuoshuju = new Sousuoshuju();
				int house_id = item.optInt("house_id");
				sousuoshuju.house_id = house_id;
				
				String house_name = item.optString("house_name");
				sousuoshuju.house_name = house_name;
				
				shouye_tuijianjuli.setText(house_name);
				String house_title = item.optString("house_title");
				
				sousuoshuju.house_title = house_title;
				shouye_tuijianbiaoti.setText(house_title);
				String house_pic2 = item.optString("house_pic2");
				sousuoshuju.house_pic2 = house_pic2;
				ImageLoader.getInstance().displayImage("http://api.fangchan.example"+house_pic2,shouye_tuijiantupian,huodong.app.options);
				String house_model = item.optString("house_model");
				sousuoshuju.house_model = house_model;
				String[] shuzu = house_model.split("||");
				String house_square = item.optString("house_square");
				sousuoshuju.house_square = house_square;
				// Room text takes bedroom, living-room and bathroom counts from indexes 3, 6 and 9
				// of shuzu, adding parts as the array grows; an array with fewer than four entries
				// throws and ends the parse as a failure.
				if(shuzu.length<=6){
					shouye_tuijiantingshu.setText(shuzu[3]+"室"+" "+house_square+"㎡");
				}else if (shuzu.length<=9) {
					shouye_tuijiantingshu.setText(shuzu[3]+"室"+shuzu[6]+"厅"+" "+house_square+"㎡");
				}else if (shuzu.length<=12) {
					shouye_tuijiantingshu.setText(shuzu[3]+"室"+shuzu[6]+"厅"+shuzu[9]+"卫"+" "+house_square+"㎡");
				}					
				String house_the = item.optString("house_the");
				sousuoshuju.house_the = house_the;
				String teseshuzu[] = house_the.split(",");
							
				// All three tag views are hidden first, then the switch falls through on purpose:
				// three or more tags show the third, second and first, while two tags show the
				// second and first, e.g. "a,b" shows a and b. Tags after the third are ignored,
				// and empty ones stay hidden.
				shouye_tuijiantese1.setVisibility(View.GONE);
				shouye_tuijiantese2.setVisibility(View.GONE);
				shouye_tuijiantese3.setVisibility(View.GONE);
				switch (teseshuzu.length) {
				default:
					if(teseshuzu[2]!=null&&!"".equals(teseshuzu[2])){
						
					shouye_tuijiantese3.setVisibility(View.VISIBLE);
					shouye_tuijiantese3.setText(teseshuzu[2]);
					}
				case 2:
					if(teseshuzu[1]!=null&&!"".equals(teseshuzu[1])){
						shouye_tuijiantese2.setVisibility(View.VISIBLE);
						shouye_tuijiantese2.setText(teseshuzu[1]);
					}
				case 1:
					if(teseshuzu[0]!=null&&!"".equals(teseshuzu[0])){
						shouye_tuijiantese1.setVisibility(View.VISIBLE);
						shouye_tuijiantese1.setText(teseshuzu[0]);
					}
					break;
				case 0:
					break;
				}
				
				String house_price = item.optString("house_price");
				sousuoshuju.house_price = house_price;
				shouye_tuijianzongjia.setText(house_price+"万");
				String house_linkman = item.optString("house_linkman");
				sousuoshuju.house_linkman = house_linkman;
				shouye_tuijiandianhua1.setText(house_linkman);
				shouye_xiangmutuijian1.setVisibility(View.VISIBLE);
				// Type 2 is recorded with the listing when the card is tapped and saved to the
				// viewed-houses preferences.
				sousuoshuju.type = 2;
				
				
				//第二个
				sousuoshuju2 =new Sousuoshuju();
				// With only one item, the second card is hidden and true is returned early, so a
				// one-item response still counts as success and is cached.
				if(fabiaojson3.optJSONObject(1)==null){
					shouye_xiangmutuijian2.setVisibility(View.GONE);
					return asd;
				}
				int house_id2 = fabiaojson3.optJSONObject(1).optInt("house_id");
				sousuoshuju2.house_id = house_id2;
				String house_name2 = fabiaojson3.optJSONObject(1).optString("house_name");
				sousuoshuju2.house_name = house_name2;
				shouye_tuijianjuli2.setText(house_name2);
				String house_title2 = fabiaojson3.optJSONObject(1).optString("house_title");
				sousuoshuju2.house_title = house_title2;
				shouye_tuijianbiaoti2.setText(house_title2);
				String house_pic22 = fabiaojson3.optJSONObject(1).optString("house_pic2");
				sousuoshuju2.house_pic2 = house_pic22;
				ImageLoader.getInstance().displayImage("http://api.fangchan.example"+house_pic22,shouye_tuijiantupian2,huodong.app.options);
				
				String house_model2 = fabiaojson3.optJSONObject(1).optString("house_model");
				sousuoshuju2.house_model = house_model2;
				// Same room and tag handling as the first card, applied to the second item.
				String[] shuzu2 = house_model2.split("||");
				String house_square2 = fabiaojson3.optJSONObject(1).optString("house_square");
				sousuoshuju2.house_square = house_square2;
				if(shuzu2.length<=6){
					shouye_tuijiantingshu2.setText(shuzu2[3]+"室"+" "+house_square2+"㎡");
				
					
				}else if (shuzu2.length<=9) {
					shouye_tuijiantingshu2.setText(shuzu2[3]+"室"+shuzu2[6]+"厅"+" "+house_square2+"㎡");
				
					
				}else if (shuzu2.length<=12) {
					shouye_tuijiantingshu2.setText(shuzu2[3]+"室"+shuzu2[6]+"厅"+shuzu2[9]+"卫"+" "+house_square2+"㎡");
				
				}
				String house_the2 = fabiaojson3.optJSONObject(1).optString("house_the");
				sousuoshuju2.house_the = house_the2;
				String teseshuzu2[] = house_the2.split(",");
				shouye_tuijian2tese1.setVisibility(View.GONE);
				shouye_tuijian2tese2.setVisibility(View.GONE);
				shouye_tuijian2tese3.setVisibility(View.GONE);
				switch (teseshuzu2.length) {
				default:
					if(teseshuzu2[2]!=null&&!"".equals(teseshuzu2[2])){
					shouye_tuijian2tese3.setVisibility(View.VISIBLE);
					shouye_tuijian2tese3.setText(teseshuzu2[2]);
					}
				case 2:
					if(teseshuzu2[1]!=null&&!"".equals(teseshuzu2[1])){
					shouye_tuijian2tese2.setVisibility(View.VISIBLE);
					shouye_tuijian2tese2.setText(teseshuzu2[1]);
					}
				case 1:
					if(teseshuzu2[0]!=null&&!"".equals(teseshuzu2[0])){
					shouye_tuijian2tese1.setVisibility(View.VISIBLE);
					shouye_tuijian2tese1.setText(teseshuzu2[0]);
					}
					break;

				case 0:
					break;
				}
				String house_price2 = fabiaojson3.optJSONObject(1).optString("house_price");
				sousuoshuju2.house_price = house_price2;
				shouye_tuijianzongjia2.setText(house_price2+"万");
				String house_linkman2 = fabiaojson3.optJSONObject(1).optString("house_linkman");
				sousuoshuju2.house_linkman = house_linkman2;
				sousuoshuju2.type = 2;
				shouye_tuijiandianhua2.setText(house_linkman2);
				shouye_xiangmutuijian2.setVisibility(View.VISIBLE);
				
			
			}
		} catch (JSONException e) {
			asd = false;
			System.out.println(e.toString());
		}
		catch (NullPointerException e) {
			asd = false;
			System.out.println(e.toString());
		}
		catch (Exception e) {
			asd = false;
			System.out.println(e.toString());
		}
		return asd;
    	
    }
    /**
     * Reloads the recommendations for the city now stored in the app, always through chuli so the
     * result is parsed and cached, and refreshes the city label. The scroll is posted so that it
     * runs after pending layout, then moves the scroll view to a fixed vertical offset of 1500
     * pixels.
     */
    public void gengxin(){
    	wangzhi = "http://api.fangchan.example/index.php/index/ftw_recommend.html";
	    
        canshu = "cityID="+huodong.app.chengshiid+"&page=1&pageSize=2";
    	Gongju1.xiazai(wangzhi, canshu, chuli);
    	
        chengshi.setText(huodong.app.shi+"");
        //滚动到固定位置
        final View shouyegundong = gen.findViewById(R.id.shouyegundong);
        shouyegundong.post(new Runnable() {
			
			@Override
			public void run() {
				shouyegundong.scrollTo(0, 1500);
			}
		});
    }
    /**
     * Location listener for the map SDK. Only the Location overload does anything: for a non-null
     * fix it shows a toast with longitude, latitude, accuracy in metres, the provider and the fix
     * time formatted by App.zhuanhuanriqigeshi. The provider callbacks only print messages.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
		

	    /**
	     * 当监听器监听到一个新的定位数据,该事件回调就会被执行
	     */
		@Override
		public void onLocationChanged(AMapLocation location) {
		}

		@Override
		public void onProviderDisabled(String provider) {
			System.out.println("onProviderDisabled为空");
		}

		@Override
		public void onProviderEnabled(String provider) {
			System.out.println("onProviderEnabled为空");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			System.out.println("onStatusChanged为空");
		}

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
			    Double geoLat = location.getLatitude();
			    Double geoLng = location.getLongitude();
			    String str = "定位成功:(" + geoLng + "," + geoLat + ")"
				    + "\n精    度    :" + location.getAccuracy() + "米" + "\n"
				    + "定位方式:" + location.getProvider() + "\n定位时间:"
					    + App.zhuanhuanriqigeshi(location.getTime());
			    Toast.makeText(huodong, str, Toast.LENGTH_SHORT).show();
			}
		}
	};
}
