/*
 * Shows the detail page for one rental listing. The first time its view is built, it inflates the
 * layout, reads the listing id from the arguments and, once the message queue is idle, fills the
 * page from a cached JSON response before requesting the detail URL again. Replies arrive on the
 * chuli handler, which tells the detail, collect and is-collected requests apart by comparing each
 * reply's URL with the fields holding those URLs, decodes the body with DES3 and routes it.
 * zhuyejsonjiexi fills the text views, the static map, the photo pager and two lists of related
 * listings; tapping a related listing opens this same fragment class with that listing's id. One
 * shared click listener handles collecting, dialing, sharing, toggling sections, opening the map
 * or photo viewer and retrying a failed load, and picArr hands the photo paths to the image
 * viewer.
 */
package com.talbenia;

import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju;
import ui.Gongju1;

public class Zufangxinxi3pianduan extends Fragment implements Kantupianduan_ershoufang.Kantujiekou,Pianduanhuidiaojiekou{
	private TextView ershoufanglianxirenxingming;
	private TextView ershoufanglianxirendizhi;
	private ViewPager fangyemian;
	private TextView biaoti1;
	private TextView biaoti;
	private TextView chanquanxingzhi;
	private TextView jiansheleibie;
	
	private LinearLayout group;
	/**
	 * One dot per photo inside group; setImageBackground gives the focused drawable to exactly one
	 * of them.
	 */
	private ImageView[] tips;
	/**
	 * Pages handed to the pager adapter, one per photo; element 0 also supplies the bitmap for
	 * sharing.
	 */
	private ImageView[] mImageViews;
	private int[] imgIdArray;
	private TextView fabushijian;
	private TextView louceng;
	private TextView jianzhumianji;
	private TextView jiaotong;
	private TextView zhuangxiu;
	private TextView zujin;
	private TextView weizhi;
	private LinearLayout tongjiageershoufangbuju;
	private LinearLayout qitaershoufangbuju;
	private ImageView ershoufangtouxiang;
	private TextView tongjiageershoufangshuliang;
	private TextView qitaershoufangshuliang;
	private View qitaershoufangfubuju;
	private View tongjiageershoufangfubuju;
	private TextView ganxingquzufang;
	private TextView tongjiazufang;

	/**
	 * Loading/error overlay: hidden once the info object parses, shown with a message when the
	 * detail load fails, and then made clickable so a tap retries.
	 */
	private View zufangjiazaizhongbuju;
	private TextView ershoufangjiazaizhongwenben;
	
	private MapView mapView;
	private AMap aMap;
	
	/**
	 * Host activity, cast in onCreateView; used for dialogs, fragment switching, assets and image
	 * options.
	 */
	Zhuhuodong huodong;
	/**
	 * Root view, kept across view recreation so the layout is inflated and wired only once per
	 * fragment instance.
	 */
	View gen;
	/**
	 * Detail URL for building_id; the handler recognises detail replies by comparing their URL
	 * with this field.
	 */
	private String wangzhi;
	protected String shoucangwangzhi;
	private TextView chaoxiang;
	private TextView niandai;
	private ImageView xialaanniu;
	/**
	 * True while the description is clamped to 3 lines; the toggle button flips it.
	 */
	protected boolean shouqi;
	private TextView fangwujianjie;
	private Animation quyuxianshidonghua;
	private Animation quyuyincangdonghua;//动画
	private ImageView zufangshoucanganniu;
	private ImageView zufangfenxianganniu;
	/**
	 * Container id from the "weizhi" argument; related listings open their new page there.
	 */
	private int yemianweizhi;
	private int dangqianweizhi;
	protected boolean tongjiage;
	/**
	 * Line count of the description, read right after its text is set and restored when the user
	 * expands it.
	 */
	private int maxLines;
	private TextView tedian1;
	private TextView tedian2;
	private TextView tedian3;
	private TextView huxing;
	private TextView peitaosheshi;
	private TextView zulinfangshi;
	/**
	 * Set to 3 whenever the detail load fails.
	 */
	protected int yijiazaiwan;
	String jieguo,yichang;
	/**
	 * Listing id from the "ershoufangid" argument; goes into the detail URL and the hid parameter
	 * of both collect requests.
	 */
	private int building_id;
	/**
	 * Coordinates parsed from house_location; they stay 0 until a location parses, and the map
	 * button does nothing while either one is 0.
	 */
	private double jingdu;
	private double weidu;
	private String building_name;
	private String broker_tel;
	
	public static final int CHULIYICHANG = 6;
	protected static final int CHULIXIAOXI = 2;
	@Override
	public void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
		if(gen == null)
		{
			huodong = (Zhuhuodong) getActivity();					//得到该Fragment所依附的Activity的引用
			gen = inflater.inflate(R.layout.zufangxinxibuju, container,false);//加载布局文件，得到布局信息对象
			xialaanniu = (ImageView) gen.findViewById(R.id.xialaanniu);
			xialaanniu.setOnClickListener(anniujiantingqi);
			zufangjiazaizhongbuju = gen.findViewById(R.id.ershoufangjiazaizhongbuju);
			ershoufangjiazaizhongwenben = (TextView) gen.findViewById(R.id.ershoufangjiazaizhongwenben);
			// Container used for fragments opened from this page: the full map and the photo
			// viewer.
			dangqianweizhi = R.id.fragment_content4;
		
			zufangshoucanganniu = (ImageView) gen.findViewById(R.id.zufangshoucanganniu);
			zufangshoucanganniu.setOnClickListener(anniujiantingqi);
			
			zufangfenxianganniu = (ImageView) gen.findViewById(R.id.zufangfenxianganniu);
			zufangfenxianganniu.setOnClickListener(anniujiantingqi);
			
			zulinfangshi = (TextView) gen.findViewById(R.id.zulinfangshi);//租赁方式
			
			tongjiageershoufangbuju = (LinearLayout) gen.findViewById(R.id.tongjiagezufangbuju);
			tongjiageershoufangshuliang = (TextView) gen.findViewById(R.id.tongjiagezufangshuliang);
			
			qitaershoufangbuju = (LinearLayout) gen.findViewById(R.id.qitazufangbuju);
			qitaershoufangshuliang = (TextView) gen.findViewById(R.id.qitazufangshuliang);
			
			mapView = (MapView) gen.findViewById(R.id.map);
			gen.findViewById(R.id.ma).setOnClickListener(anniujiantingqi);
			
			gen.findViewById(R.id.zufangfanhuianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.qitazufang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.tongjiagezufang).setOnClickListener(anniujiantingqi);
			tongjiageershoufangfubuju = gen.findViewById(R.id.tongjiagezufangfubuju);
			qitaershoufangfubuju = gen.findViewById(R.id.qitazufangfubuju);
			
			group = (LinearLayout) gen.findViewById(R.id.zufangyuandian);
			fangyemian = (ViewPager) gen.findViewById(R.id.zufangyemian);
			jiansheleibie= (TextView) gen.findViewById(R.id.jiansheleibie);
			
			chanquanxingzhi = (TextView) gen.findViewById(R.id.chanquanxingzhi);
			biaoti1 = (TextView) gen.findViewById(R.id.zufangbiaoti1);
			biaoti = (TextView) gen.findViewById(R.id.zufangbiaoti);
			fabushijian = (TextView) gen.findViewById(R.id.fabushijian);
			chaoxiang = (TextView) gen.findViewById(R.id.chaoxiang);
			huxing = (TextView) gen.findViewById(R.id.huxing);
			niandai = (TextView) gen.findViewById(R.id.niandai);
			zujin = (TextView) gen.findViewById(R.id.zufangzongjia);
			jianzhumianji = (TextView) gen.findViewById(R.id.jianzhumianji);
			zhuangxiu = (TextView) gen.findViewById(R.id.zhuangxiu);
			louceng = (TextView) gen.findViewById(R.id.louceng);
			tedian1 = (TextView) gen.findViewById(R.id.zufangtedian1);
			tedian2 = (TextView) gen.findViewById(R.id.zufangtedian2);
			tedian3 = (TextView) gen.findViewById(R.id.zufangtedian3);
			
			weizhi = (TextView) gen.findViewById(R.id.zufangweizhi);
			peitaosheshi = (TextView) gen.findViewById(R.id.peitaosheshi);
			jiaotong = (TextView) gen.findViewById(R.id.jiaotong);
			fangwujianjie = (TextView) gen.findViewById(R.id.fangwujianjie);
			ershoufangtouxiang = (ImageView) gen.findViewById(R.id.zufangtouxiang);
			ershoufanglianxirenxingming = (TextView) gen.findViewById(R.id.zufanglianxirenxingming);
			
			gen.findViewById(R.id.zufangshoucanganniu).setOnClickListener(anniujiantingqi);
			ershoufanglianxirendizhi = (TextView) gen.findViewById(R.id.zufanglianxirendizhi);
			
			Bundle bundle = getArguments();
			// Without arguments the page stays empty: the map is not created and no request is
			// sent.
			if(bundle==null)
			{
				System.out.println("bundle == null");
			}
			else
			{
				building_id = bundle.getInt("ershoufangid");
				yemianweizhi = bundle.getInt("weizhi");
				// The map view needs onCreate before getMap is used in zhuyejsonjiexi; null means
				// no saved map state is restored.
				mapView.onCreate(null);
				// Runs once, the first time the main queue goes idle after view setup; returning
				// false removes the idle handler.
				Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
					
					@Override
					public boolean queueIdle() {
						wangzhi = "http://api.fangwu.example/index.php/house/detail?id="+building_id;
						
						// Cached copy of the detail response, looked up by URL.
						String aa = Gongju1.dedaogetjsoncongcipan(wangzhi, huodong);
						if(aa!=null)
						{
							// A cached copy that fills the page leads to a refresh request given
							// the activity; a missing or unparseable copy leads to one given
							// chuli, whose reply is parsed below and cached on success.
							boolean asd = zhuyejsonjiexi(aa);
							if(!asd)
							{
								Gongju1.xiazai(wangzhi, chuli);
							}else
							{
								Gongju1.xiazai(wangzhi, huodong);
							}
						}else
						{
							Gongju1.xiazai(wangzhi, chuli); 
							
						}
						// The collect URL has to be set here before the collect button can send a
						// request.
						shoucangwangzhi="http://api.fangwu.example/index.php/house/collectHouse.html";
						
						// Logged in: ask whether this listing is already collected (uid, hid,
						// type=2); the reply sets the button icon. Otherwise the button shows the
						// not-collected icon.
						if(Gongju1.user_id!=null)
						{
							shifoushoucangwangzhi="http://api.fangwu.example/index.php/house/isCollect.html";
							shifoushoucangcanshu = new StringBuffer().append("uid=").append(Gongju1.user_id).append("&hid=")
									.append(building_id).append("&type="+2).toString();
							Gongju1.xiazai(shifoushoucangwangzhi, shifoushoucangcanshu, chuli);
							
						}else
						{
							zufangshoucanganniu.setImageResource(R.drawable.weishoucang);
						}
						return false;
					}
				});
			}
		}
		
		ViewGroup parent = (ViewGroup) gen.getParent();
		if(parent!=null)
		{
			parent.removeView(gen);				
		}
		return gen;
	}
	
	
	/**
	 * Is-collected request parameters and URL; the URL stays null until a logged-in check runs, so
	 * no reply matches it before then.
	 */
	protected String shifoushoucangcanshu;
	protected String shifoushoucangwangzhi;
	private View.OnClickListener anniujiantingqi = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) 
			{
			case R.id.zufangshoucanganniu:
				// Not logged in: a confirmation dialog switches to the login fragment in
				// fragment_content4 with pianduan=4.
				if(Gongju1.user_id==null)
				{
					
					huodong.xianshiwenti(Html.fromHtml("还未登录,现在去登录吗?"), new Zhuhuodong.Duihuakuangjiantingqi() {
						
						@Override
						public void huidiao(int which, String jieguo) {
							Bundle asd = new Bundle();
							asd.putInt("pianduan", 4);
							huodong.qiehuan(Zufangxinxi3pianduan.this, Denglupianduan.class, R.id.fragment_content4, asd);
						}
					});
				}else
				{
					// The button stays disabled until the handler gets the collect reply; both the
					// success and the failure branch turn it back on, so repeated taps cannot send
					// duplicate requests.
					String canshu = new StringBuffer().append("uid=").append(Gongju1.user_id).append("&hid=")
							.append(building_id).toString();
					Gongju1.xiazai(shoucangwangzhi, canshu, chuli);
					zufangshoucanganniu.setEnabled(false);
				}
				break;
			// This listener is attached only at the end of a successful detail parse, so
			// broker_tel is already set. ACTION_DIAL opens the dialer with the number and does not
			// place the call.
			case R.id.zhidiananniu:
				
				Spanned asd22 = Html.fromHtml("要拨打电话<font color=#209526>"
						+broker_tel
						+"</font>"
						+"吗?");
				huodong.xianshiwenti(asd22, new Zhuhuodong.Duihuakuangjiantingqi() {
					
					@Override
					public void huidiao(int which, String jieguo) {
						Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+broker_tel)); 
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						startActivity(intent);
						
					}
				});
				break;
			case R.id.zufangfenxianganniu:
				// Shares the bitmap of the first photo page. A null bitmap only shows a notice;
				// the share call still receives it.
				if(mImageViews!=null&&mImageViews.length>0&&mImageViews[0]!=null)
				{
					BitmapDrawable drawable = (BitmapDrawable) mImageViews[0].getDrawable();
					Bitmap bitmap = drawable.getBitmap();
					if(bitmap==null)
						Gongju.Tishia(huodong, "Bitmap为空");
					
					huodong.xianshifenxiang("", bitmap);
					
				}
				
				break;
			// Each related-listing header toggles only its own section between shown and gone.
			case R.id.qitazufang:
				tongjiage = false;
				if(qitaershoufangfubuju.getVisibility()==View.VISIBLE)
				{
					qitaershoufangfubuju.setVisibility(View.GONE);
				}else
				{
					qitaershoufangfubuju.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tongjiagezufang:
				tongjiage = true;
				if(tongjiageershoufangfubuju.getVisibility()==View.VISIBLE)
				{
					tongjiageershoufangfubuju.setVisibility(View.GONE);
				}else
				{
					tongjiageershoufangfubuju.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.zufangfanhuianniu:
				huodong.onBackPressed();
				break;
			// Expanding restores the measured line count; collapsing clamps to 3 lines and swaps
			// the arrow icon.
			case R.id.xialaanniu:
				if(shouqi)
				{
					fangwujianjie.setMaxLines(maxLines);
					xialaanniu.setImageResource(R.drawable.xiangshang);
					shouqi = false;
				}else
				{
					xialaanniu.setImageResource(R.drawable.xiangxia);
					shouqi = true;
					fangwujianjie.setMaxLines(3);
				}
				fangwujianjie.postInvalidate();
				
				break;
			case R.id.ershoufangjiazaizhongbuju:
				// Retry: the overlay drops its click listener first, so extra taps while the
				// request runs send nothing; the failure branches in chuli put it back.
				zufangjiazaizhongbuju.setOnClickListener(null);
				Gongju1.xiazai(wangzhi, chuli);
				break;
			case R.id.ma:
				// Opens the full map only after a location has parsed; for example jingdu 31.23,
				// weidu 121.47 and a name send all three values to the map fragment.
				if(jingdu!=0&&weidu!=0&&building_name!=null)
				{
					Bundle bun = new Bundle();
					bun.putDouble("jingdu", jingdu);
					bun.putDouble("weidu", weidu);
					bun.putString("building_name", building_name);
					
					huodong.qiehuan(Zufangxinxi3pianduan.this, Weizhijizhoubianpianduan.class, dangqianweizhi, bun);
				}
				break;
			}
			
			
		}
	};	
	
	/**
	 * Only messages with what == 0 are handled; result.daima 0 marks a successful download, and
	 * any other value goes to the failure branch.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what)
			{
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) 
				{
				case 0:
					String jieguo = DES3.decode(result.jieguo);
					// The request kind is chosen by comparing the reply's URL with the three URL
					// fields, so each field has to hold a distinct URL.
					if(result.wangzhi.equals(wangzhi)){
						
						boolean asd = zhuyejsonjiexi(jieguo);
						if(asd)
						{
							// A successful parse stores result.jieguo, the body as received before
							// DES3 decoding, under the detail URL.
							Gongju1.baocungetjson(result.wangzhi, result.jieguo, huodong);	
						}else
						{
							// A body that does not parse shows the overlay with "加载失败" and makes
							// it tappable to retry.
							yijiazaiwan = 3;
							ershoufangjiazaizhongwenben.setText("加载失败");
							zufangjiazaizhongbuju.setVisibility(View.VISIBLE);
							zufangjiazaizhongbuju.setOnClickListener(anniujiantingqi);
						}
						
					}else if(result.wangzhi.equals(shoucangwangzhi)){
						zufangshoucanganniu.setEnabled(true);
						try {
							// Collect reply: the server text is always shown as a notice; code 200
							// sets the collected icon and 201 the not-collected icon, and any
							// other code leaves the icon unchanged.
							JSONObject jsObject = new JSONObject(jieguo);
							int code = jsObject.optInt("code");
							String text = jsObject.optString("text");
							Gongju.Tishia(huodong, text);
							switch (code) {
							case 200:
								zufangshoucanganniu.setImageResource(R.drawable.shoucang);
								break;
							case 201:
								zufangshoucanganniu.setImageResource(R.drawable.weishoucang);
								break;
							}
						} catch (Exception e) {
							
							e.printStackTrace();
						}
					}else if(result.wangzhi.equals(shifoushoucangwangzhi)){
						// Only code 200 with text "1" marks the listing as collected and returns
						// early; any other code or text, or a parse error, falls through to the
						// not-collected icon below.
						try {
							JSONObject jsObject = new JSONObject(jieguo);
							int code = jsObject.optInt("code");
							String text = jsObject.optString("text");
							switch (code) {
							case 200:
								if("1".equals(text)){
									zufangshoucanganniu.setImageResource(R.drawable.shoucang);
									return true;
								}
								break;
							}
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						zufangshoucanganniu.setImageResource(R.drawable.weishoucang);
					}
					break;

				default:
					// Failed download: an is-collected failure is ignored, a collect failure
					// re-enables the button, and a detail failure shows "没有网络" when offline and
					// "加载失败" otherwise, each with a tap to retry.
					if(result.wangzhi.equals(shifoushoucangwangzhi)){
						
					}else if(result.wangzhi.equals(shoucangwangzhi)){
						zufangshoucanganniu.setEnabled(true);
					}else if(result.wangzhi.equals(wangzhi)){
						boolean zaixian = NetReceiver.yilianwang();//测试有没有连接网络
						if(!zaixian)
						{
							yijiazaiwan = 3;
							ershoufangjiazaizhongwenben.setText("没有网络");
							zufangjiazaizhongbuju.setVisibility(View.VISIBLE);
							zufangjiazaizhongbuju.setOnClickListener(anniujiantingqi);
						}else
						{
							yijiazaiwan = 3;
							ershoufangjiazaizhongwenben.setText("加载失败");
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
	/**
	 * Returns false if data or info is missing or anything throws, and true otherwise. Views
	 * filled before a failure keep their new values, so a false result can leave the page partly
	 * filled.
	 */
	public boolean zhuyejsonjiexi(String jsonjieguo)
	{
		
		try{
			JSONObject jsObject = new JSONObject(jsonjieguo);		
			
			JSONObject fabiaojson3 = jsObject.optJSONObject("data");	
			if(fabiaojson3==null)
			{
				System.out.println("datajson为空");
				return false;
			}
			// Facility titles joined with a trailing space;
			// [{"group_title":"A"},{"group_title":"B"}] gives "A B ".
			JSONArray mating = fabiaojson3.optJSONArray("mating");
			String hehe = "";
			if(mating!=null)
			{
				for(int i=0;i<mating.length();i++)
				{
					hehe += mating.optJSONObject(i).opt("group_title")+" ";
				}
			}
			peitaosheshi.setText(hehe);
			
			JSONObject infojson = fabiaojson3.optJSONObject("info");
			if(infojson==null){
				System.out.println("infojson为空");
				return false;
			}
			building_name = infojson.optString("house_name");
			String house_title = infojson.optString("house_title");
			biaoti1.setText(""+building_name);
			biaoti.setText(house_title+"");
			
			long house_create_time = infojson.optLong("house_create_time");
			// The server sends seconds; multiplying by 1000 gives milliseconds, e.g. 1500000000
			// becomes 1500000000000.
			String shijian = App.zhuanhuanriqigeshi(house_create_time*1000);
			fabushijian.setText(shijian+"");
			
			int house_price = infojson.optInt("house_price");
			zujin.setText(house_price+"");
			
			String house_floor = infojson.optString("house_floor");
			String house_total_floor = infojson.optString("house_total_floor");
			// For example floor "5" of "18" gives "第5层(共18层)".
			louceng.setText("第"+house_floor+"层(共"+house_total_floor+"层)");
			
			// Rent types 1 to 3 have labels; any other value leaves the view's previous text.
			switch(infojson.optInt("house_rent_genre"))
			{
			case 1:
				zulinfangshi.setText("整租");
				break;
			case 2:
				zulinfangshi.setText("合租");
				break;
			case 3:
				zulinfangshi.setText("短租");
				break;
			}
			// Reaching info means the detail parsed, so the loading overlay is hidden here.
			zufangjiazaizhongbuju.setVisibility(View.GONE);
			
			String house_age = infojson.optString("house_age");		//年代
			// Orientation codes 1 to 10 have labels; any other value leaves the previous text.
			switch(infojson.optInt("house_aspect"))
			{
			case 1:
				chaoxiang.setText("东");
				break;
			case 2:
				chaoxiang.setText("南");
				break;
			case 3:
				chaoxiang.setText("西");
				break;
			case 4:
				chaoxiang.setText("北");
				break;
			case 5:
				chaoxiang.setText("东南");
				break;
			case 6:
				chaoxiang.setText("东北");
				break;
			case 7:
				chaoxiang.setText("西南");
				break;
			case 8:
				chaoxiang.setText("西北");
				break;
			case 9:
				chaoxiang.setText("南北对流");
				break;
			case 10:
				chaoxiang.setText("东西对流");
				break;
			}
			
			
			// optString returns "null" for a JSON null, so both that and an empty string leave the
			// year view alone; "2005" becomes "2005年".
			if(!("null".equals(house_age)||"".equals(house_age)))
			{
				niandai.setText(house_age+"年");
				
			}
			
			String category = infojson.optString("category");  //建筑类别
			
			if(!("".equals(category)||category==null||"null".equals(category)))
			{
				jiansheleibie.setText(category+"");
			}
			
			String decorate = infojson.optString("decorate"); //装修状况
			// Only the literal "null" is filtered here; an empty decoration string is still
			// written.
			if(!"null".equals(decorate))
			{
				zhuangxiu.setText(decorate+"");
			}
			
			
			String property = infojson.optString("property");  //产权性质
			if(!"".equals(property)&&property!=null)
			{
				chanquanxingzhi.setText(property+"");
			}
			
			String house_address = infojson.optString("house_address");
			weizhi.setText(house_address+"");
			
			String house_bus = infojson.optString("house_bus");
			jiaotong.setText(house_bus+"");
			
			String house_content = infojson.optString("house_content");
			// With no description, a placeholder is shown and the expand button is hidden.
			if(house_content.length()==0)
			{
				fangwujianjie.setText("暂无简介");
				xialaanniu.setVisibility(View.GONE);
			}else
			{
				fangwujianjie.setText(Html.fromHtml(house_content));
				// The line count is read before clamping to 3, and the expand button appears only
				// when the text needs more than 3 lines.
				maxLines = fangwujianjie.getLineCount();
				fangwujianjie.setMaxLines(3);
				shouqi = true;
				xialaanniu.setImageResource(R.drawable.xiangxia);
				
				if(maxLines>3)
				{
					xialaanniu.setVisibility(View.VISIBLE);
				}else
				{
					xialaanniu.setVisibility(View.GONE);
				}
				
			}
			
			
			// The map is set up once per fragment instance: after aMap is assigned, later parses
			// do not move the camera or add another marker.
			if(aMap==null)
			{
				aMap = mapView.getMap();
				String house_location = infojson.optString("house_location");
				// The location is two numbers joined by "|||". The second goes to jingdu and is
				// passed first to LatLng, which takes latitude first. For example "121.47|||31.23"
				// gives LatLng(31.23, 121.47). Without the separator the map is left unset and the
				// rest of the page still fills.
				String[] zuobiao = house_location.split("\\|\\|\\|");
				if (zuobiao.length > 1) {
				jingdu = Double.valueOf(zuobiao[1]);
				weidu = Double.valueOf(zuobiao[0]);
				LatLng zuobiaodian = new LatLng(jingdu, weidu);
				CameraUpdate CameraUpdate = CameraUpdateFactory.newLatLngZoom(zuobiaodian, 17);
				aMap.moveCamera(CameraUpdate);
				// The embedded map is a fixed preview with gestures off and only the scale bar;
				// tapping the ma view opens the full map instead.
				UiSettings shezhi = aMap.getUiSettings();
				shezhi.setCompassEnabled(false);
				shezhi.setAllGesturesEnabled(false);
				shezhi.setScrollGesturesEnabled(false);
				shezhi.setScaleControlsEnabled(true);
				shezhi.setZoomControlsEnabled(false);
				shezhi.setZoomGesturesEnabled(false);
				// The marker image comes from the app assets; the stream is closed even if
				// decoding throws, and an IOException from open reaches the general catch and
				// makes the parse return false.
				InputStream liu = huodong.getAssets().open("marker_default.png");
				Bitmap mCompassBmp;
				try {
					mCompassBmp = BitmapFactory.decodeStream(liu);
				} finally {
					liu.close();
				}
				aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(mCompassBmp)).position(zuobiaodian));
				}
			}
			
			
			String house_square = infojson.optString("house_square");
			// For example "85" gives "85㎡".
			jianzhumianji.setText(house_square+"㎡");
			
			String house_model = infojson.optString("house_model");
			// The layout string is split on "||" and element 0 is skipped; "x||2||1||1" gives
			// "2室1厅1卫". Other element counts leave the view's previous text.
			String[] shuzu2 = house_model.split("\\|\\|");
			switch (shuzu2.length) {
			case 2:
				huxing.setText(shuzu2[1]+"室");
				break;
			case 3:
				huxing.setText(shuzu2[1]+"室"+shuzu2[2]+"厅");
				break;
			case 4:
				huxing.setText(shuzu2[1]+"室"+shuzu2[2]+"厅"+shuzu2[3]+"卫");
				break;
			}
			
			
			// If userinfo is absent, the next line throws a NullPointerException; the general
			// catch returns false with the views above already filled.
			JSONObject userinfo = fabiaojson3.optJSONObject("userinfo");
			String broker_pic = userinfo.optString("broker_pic");
			if(!"".equals(broker_pic))
			{
				ImageLoader.getInstance().displayImage("http://api.fangwu.example"+broker_pic, ershoufangtouxiang, huodong.app.touxiangxuanxiang);
			}
			
			String broker_name = userinfo.optString("broker_name");
			ershoufanglianxirenxingming.setText("联系人:"+broker_name);
			
			broker_tel = userinfo.optString("broker_tel");
			ershoufanglianxirendizhi.setText("联系电话:"+broker_tel);
			// Attached only now, so the dial button cannot be used before broker_tel holds a
			// value.
			gen.findViewById(R.id.zhidiananniu).setOnClickListener(anniujiantingqi);
			
			// Only the first inner array of picList is used; [["/a.jpg","/b.jpg"]] gives two pages
			// and two dots.
			JSONArray picArr1 = fabiaojson3.optJSONArray("picList");//picList
			if(picArr1!=null)
			{
				JSONArray picArr = picArr1.optJSONArray(0);
				if(picArr!=null)
				{
					// Old dots and photo paths are cleared, so a second parse rebuilds the pager
					// instead of appending to it.
					group.removeAllViews();
					tupianwangzhishuzu.clear();
					tips = new ImageView[picArr.length()];
					int yuankuan = (int) getResources().getDimension(R.dimen.yuandiankuandu);
					mImageViews = new ImageView[picArr.length()];
					for(int i=0;i<picArr.length();i++)
					{
						ImageView imageView = new ImageView(huodong);;
						tips[i] = imageView;
						
						LinearLayout.LayoutParams cs1 = new LinearLayout.LayoutParams(yuankuan, yuankuan);
						// Each dot is yuankuan square with a quarter of that on each side; an
						// 8-pixel dot gets 2-pixel margins.
						cs1.leftMargin = yuankuan/4;
						cs1.rightMargin = yuankuan/4;
						imageView.setLayoutParams(cs1);
						 
						if(i==0)
						{
							tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
						}else
						{
							tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
						}
						
						group.addView(imageView);
						
						imageView = new ImageView(huodong);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// The listener keeps the photo index, so tapping page 2 opens the image
						// viewer with yema=2; the viewer reads the paths through picArr.
						imageView.setOnClickListener(new Anniujtq(i){
							@Override
							public void onClick(View v) {
								Bundle sj = new Bundle();
								sj.putInt("yema", this.i);
								huodong.qiehuan(Zufangxinxi3pianduan.this, Kantupianduan_ershoufang.class, dangqianweizhi, sj);
							};
						});
						mImageViews[i] = imageView;
						// This local shadows the building_id field and holds a photo path, not the
						// listing id.
						String building_id = picArr.optString(i);
						tupianwangzhishuzu.add(building_id);
						ImageLoader.getInstance().displayImage("http://api.fangwu.example"+building_id, imageView, huodong.app.options);
					}
					// With fewer than 3 photos a plain adapter is used. Otherwise the pager starts
					// at length*200, a multiple of the count, so position % length is 0 and
					// matches the first dot; 4 photos start at item 800.
					if(mImageViews.length<3){
						fangyemian.setAdapter(new Yemianshipeiqi_putong(mImageViews));
					}else
					{
						fangyemian.setAdapter(new Yemianshipeiqi(mImageViews));
						fangyemian.setCurrentItem(picArr.length()*200, false); 
					}
					
					
					fangyemian.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						
						@Override
						public void onPageSelected(int position) {
							// Maps the pager position to a photo index; with 4 photos, position
							// 803 focuses dot 3.
							setImageBackground(position % mImageViews.length);						
						}
						
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
							
						}
						
						@Override
						public void onPageScrollStateChanged(int arg0) {
							
						}
					});
				}
			}
			
			
			// A missing otherHouse object or list shows a count of "0". Each entry opens this
			// fragment class with its house_id in the parent fragment's yemianweizhi container.
			final JSONObject otherHouse = fabiaojson3.optJSONObject("otherHouse");
			final JSONArray buildRandom1 = otherHouse==null?null:otherHouse.optJSONArray("list");
			qitaershoufangbuju.removeAllViews();
			if(buildRandom1==null)
			{
				qitaershoufangshuliang.setText("0");
			}else
			{
				qitaershoufangshuliang.setText(""+buildRandom1.length());
				for(int i=0;i<buildRandom1.length();i++)
				{
					final int house_id = buildRandom1.optJSONObject(i).optInt("house_id");
					String building_pic1 = buildRandom1.optJSONObject(i).optString("house_pic2");
					// The row is inflated against tongjiageershoufangbuju only to get layout
					// params and is not attached there; it is added to the other-listings section
					// below.
					View zitubiaobuju = LayoutInflater.from(huodong).inflate(R.layout.sousuoyinqingxiangmu, tongjiageershoufangbuju, false);
					
					ImageView zitubiaotupian = (ImageView) zitubiaobuju.findViewById(R.id.zitubiaotupian);
					TextView zitubiaowenben = (TextView) zitubiaobuju.findViewById(R.id.zitubiaowenben);
					String building_name2 = buildRandom1.optJSONObject(i).optString("house_title");
					zitubiaowenben.setText(building_name2+"");
					
					final Bundle bundle = new Bundle();
					bundle.putInt("ershoufangid", house_id);
					zitubiaobuju.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							huodong.qiehuan(Zufangxinxi3pianduan.this.getParentFragment(), Zufangxinxi3pianduan.class,yemianweizhi , bundle);
						}
					});
					qitaershoufangbuju.addView(zitubiaobuju);
					ImageLoader.getInstance().displayImage("http://api.fangwu.example"+building_pic1, zitubiaotupian, huodong.app.options);
					
				}
			}
			
			
			tongjiageershoufangbuju.removeAllViews();
			// Same-price listings are built like the list above; a missing object or list shows a
			// count of "0".
			final JSONObject samePriceHouse = fabiaojson3.optJSONObject("samePriceHouse");
			if(samePriceHouse!=null){
				JSONArray buildRandom = samePriceHouse.optJSONArray("list");
				if(buildRandom==null)
				{
					tongjiageershoufangshuliang.setText("0");
				}else
				{
					tongjiageershoufangshuliang.setText(""+buildRandom.length());
					for(int i=0;i<buildRandom.length();i++)
					{
						final int house_id = buildRandom.optJSONObject(i).optInt("house_id");
						String building_pic1 = buildRandom.optJSONObject(i).optString("house_pic2");
						View zitubiaobuju = LayoutInflater.from(huodong).inflate(R.layout.sousuoyinqingxiangmu, tongjiageershoufangbuju, false);
						ImageView zitubiaotupian = (ImageView) zitubiaobuju.findViewById(R.id.zitubiaotupian);
						TextView zitubiaowenben = (TextView) zitubiaobuju.findViewById(R.id.zitubiaowenben);
						String building_name2 = buildRandom.optJSONObject(i).optString("house_title");
						zitubiaowenben.setText(building_name2+"");
						
						final Bundle bundle = new Bundle();
						bundle.putInt("ershoufangid", house_id);
						zitubiaobuju.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								huodong.qiehuan(Zufangxinxi3pianduan.this.getParentFragment(), Zufangxinxi3pianduan.class,yemianweizhi , bundle);
							}
						});
						
						
						tongjiageershoufangbuju.addView(zitubiaobuju);
						ImageLoader.getInstance().displayImage("http://api.fangwu.example"+building_pic1, zitubiaotupian, huodong.app.options);
								
					}
				}
			}else
			{
				tongjiageershoufangshuliang.setText("0");
			}
			
		}
		catch(JSONException e)
		{
			// Prints the whole response that failed to parse before returning false.
			System.out.println("JSONException:"+jsonjieguo);
			e.printStackTrace();
			return false;
		}
		catch(Exception e)
		{
			// Covers everything else thrown during parsing, such as a missing userinfo or an asset
			// read failure, and returns false.
			System.out.println("Exception:"+e.toString());
			e.printStackTrace();
			
			return false;
		}
		return true;
	}
	
	// Click listener that remembers the index of the page it belongs to
	class Anniujtq implements android.view.View.OnClickListener
	{
		
		public Anniujtq(int i) {
			this.i = i;
		}
		int i;

		@Override
		public void onClick(View v) {
			
		}
		
	}
	
	/**
	 * Gives the focused drawable to the dot at selectItems and the unfocused one to every other
	 * dot; an index out of range leaves all dots unfocused.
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
	/**
	 * Photo paths in pager order, refilled on each parse; picArr returns this list object itself.
	 */
	ArrayList<String> tupianwangzhishuzu = new ArrayList<String>();
	@Override
	public ArrayList<String> picArr() {
		return tupianwangzhishuzu;
	}


	@Override
	public void denglu() {
		if(Gongju1.user_id!=null)
		{
			shifoushoucangwangzhi="http://api.fangwu.example/index.php/house/isCollect.html";
			shifoushoucangcanshu = new StringBuffer().append("uid=").append(Gongju1.user_id).append("&hid=")
					.append(building_id).append("&type="+2).toString();
			Gongju1.xiazai(shifoushoucangwangzhi, shifoushoucangcanshu, chuli);
			
		}else
		{
			zufangshoucanganniu.setImageResource(R.drawable.weishoucang);
		}
	}


}
