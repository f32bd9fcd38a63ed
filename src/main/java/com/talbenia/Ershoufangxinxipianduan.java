/*
 * Shows the details of one house listing inside a support Fragment. onCreateView inflates the
 * layout once, then an idle handler starts the map and loads the listing JSON, first from the
 * local cache and then over the network through Gongju1.xiazai. Every network reply arrives on the
 * chuli Handler, which tells the detail, collect and is-collected requests apart by comparing
 * result.wangzhi with the stored request strings. zhuyejsonjiexi fills the text views, the static
 * AMap preview, the image pager with its dots and the two related-house lists. Its boolean result
 * decides between caching the reply and showing the retry overlay, and one shared click listener,
 * anniujiantingqi, handles every button by view id.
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

/**
 * Implements Kantujiekou by handing out the image path list, and Pianduanhuidiaojiekou through
 * denglu; the hosting activity must be a Zhuhuodong because onCreateView casts getActivity() to
 * it.
 */
public class Ershoufangxinxipianduan extends Fragment implements
		Kantupianduan_ershoufang.Kantujiekou, Pianduanhuidiaojiekou {
	/**
	 * Root view kept across onCreateView calls; while it is non-null the layout is not inflated
	 * again and no new load is queued, so fields and listeners keep their earlier state.
	 */
	View gen;
	private OverScrollView fanggundong;
	private View zufangjiazaizhongbuju;
	private TextView ershoufangjiazaizhongwenben;
	private ImageView fangfenxianganniu;
	private ImageView xialaanniu;
	/**
	 * True while the description is collapsed to three lines; the xialaanniu branch flips it.
	 */
	protected boolean shouqi = true;
	private TextView tedian1;
	private TextView tedian2;
	private TextView tedian3;
	private TextView zhuangxiu;
	private TextView zujin;
	private TextView junjia;
	private TextView shoufu;// 参考首付
	private TextView huxing;
	private TextView niandai;
	private TextView jianzhumianji;
	private TextView weizhi;
	private TextView peitaosheshi;
	private TextView jiaotong;
	private TextView chaoxiang;
	private TextView jiansheleibie;
	private TextView chanquanxingzhi;
	private TextView fangwujianjie;
	private ImageView ershoufangtouxiang;
	private ImageView ershoufangshoucanganniu;
	private TextView louceng;
	private TextView ershoufanglianxirenxingming;
	private TextView ershoufanglianxirendizhi;
	private TextView fabushijian;
	private TextView biaoti1;
	private TextView biaoti;
	private ViewPager fangyemian;
	private LinearLayout group;
	private TextView qitaershoufangshuliang;
	private LinearLayout qitaershoufangbuju;
	private TextView tongjiageershoufangshuliang;
	private LinearLayout tongjiageershoufangbuju;
	private View tongjiagefu;
	private View qitafu;
	Zhuhuodong huodong;
	/**
	 * Listing id read from the "ershoufangid" argument; it goes into the detail request, the
	 * collect parameters and the is-collected parameters.
	 */
	private int building_id;
	private String wangzhi;
	private View qitaershoufangfubuju;
	private View tongjiageershoufangfubuju;
	private Animation quyuxianshidonghua;
	private Animation quyuyincangdonghua;
	/**
	 * Full line count of fangwujianjie, taken right after its text is set and restored when the
	 * description is expanded.
	 */
	private int maxLines;
	protected int gundongy;
	private MapView mapView;
	/**
	 * Stay 0 until zhuyejsonjiexi parses house_location, and are not updated again once aMap
	 * exists.
	 */
	private double jingdu;
	private double weidu;
	private String building_name;
	private AMap aMap;
	/**
	 * One dot view per pager image; setImageBackground marks exactly one of them as focused.
	 */
	private ImageView[] tips;
	private ImageView[] mImageViews;
	private String broker_tel;
	/**
	 * Value of the "weizhi" argument; 0 makes related-house clicks go through yemianqiehuan2, and
	 * any other value swaps the parent fragment's fragment_content3.
	 */
	private int weizhi1;

	@Override
	public void onDestroy() {
		// Forwards the destroy to the MapView, whose onCreate is called from the idle handler
		// queued in onCreateView.
		mapView.onDestroy();
		super.onDestroy();
	}

	private Resources res;

	/**
	 * Single listener shared by every clickable view; the switch on view id picks the action, and
	 * an id that is not listed does nothing.
	 */
	private View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.ma:
				// The coordinates and name are only set once zhuyejsonjiexi reaches the map block,
				// so before that the click is ignored instead of opening the location page with
				// empty values.
				if (jingdu == 0 || weidu == 0 || building_name == null) {
					break;
				}
				Bundle bundle = new Bundle();
				bundle.putDouble("jingdu", jingdu);
				bundle.putDouble("weidu", weidu);
				bundle.putString("building_name", building_name);
				huodong.qiehuan(Ershoufangxinxipianduan.this,
						Weizhijizhoubianpianduan.class, R.id.fragment_content4,
						bundle);
				break;
			case R.id.qitaershoufang:
				// tongjiage records which related list was toggled last; the branch itself only
				// flips its section between VISIBLE and GONE.
				tongjiage = false;
				if (qitaershoufangfubuju.getVisibility() == View.VISIBLE) {
					qitaershoufangfubuju.setVisibility(View.GONE);
				} else {
					qitaershoufangfubuju.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tongjiageershoufang:
				tongjiage = true;
				if (tongjiageershoufangfubuju.getVisibility() == View.VISIBLE) {
					tongjiageershoufangfubuju.setVisibility(View.GONE);
				} else {
					tongjiageershoufangfubuju.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.zhidiananniu:
				// The number is shown in green in a confirm dialog, and the dialer opens only when
				// the dialog's callback runs; ACTION_DIAL fills in the number without placing the
				// call.
				Spanned asd22 = Html
						.fromHtml("要拨打电话<font color=#209526>"
								+ broker_tel
								+ "</font>吗?");
				huodong.xianshiwenti(asd22,
						new Zhuhuodong.Duihuakuangjiantingqi() {
							@Override
							public void huidiao(int a, String b) {
								Intent intent = new Intent(
										Intent.ACTION_DIAL, Uri.parse("tel:"
												+ broker_tel));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});

				break;

			case R.id.ershoufangfangdaijisuanqi:
				huodong.qiehuan(Ershoufangxinxipianduan.this,
						Fangdaijisuanqipianduan.class, R.id.fragment_content4,
						null);
				break;
			case R.id.ershoufangshoucanganniu:

				// A null user_id means nobody is logged in; confirming the dialog opens
				// Denglupianduan in fragment_content4 with pianduan set to 4.
				if (Gongju1.user_id == null) {
					Spanned asd2 = Html
							.fromHtml("还未登录,现在去登录吗?");
					huodong.xianshiwenti(asd2,
							new Zhuhuodong.Duihuakuangjiantingqi() {

								@Override
								public void huidiao(int id, String wenben) {
									Bundle asd = new Bundle();
									asd.putInt("pianduan", 4);
									huodong.qiehuan(
											Ershoufangxinxipianduan.this,
											Denglupianduan.class,
											R.id.fragment_content4, asd);

								}
							});
				} else {
					// Sends uid and hid to shoucangwangzhi. The button stays disabled until chuli
					// gets the reply, which re-enables it on both success and failure, so repeated
					// taps cannot queue duplicate requests.
					canshu = new StringBuffer().append("uid=")
							.append(Gongju1.user_id).append("&hid=")
							.append(building_id).toString();
					Gongju1.xiazai(shoucangwangzhi, canshu, chuli);
					ershoufangshoucanganniu.setEnabled(false);
				}
				break;
			// The loading overlay only gets this listener after a failed load; removing it first
			// means a second tap cannot start another request while this one runs, and chuli puts
			// it back on the next failure.
			case R.id.ershoufangjiazaizhongbuju:
				zufangjiazaizhongbuju.setOnClickListener(null);
				Gongju1.xiazai(wangzhi, chuli);
				break;
			case R.id.fangfanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.xialaanniu:
				// Expanding lifts the three-line limit to the measured maxLines and saves the
				// current scroll offset in gundongy; collapsing goes back to three lines.
				if (shouqi) {
					xialaanniu.setImageResource(R.drawable.xiangshang);
					fangwujianjie.setMaxLines(maxLines);
					shouqi = false;
					gundongy = fanggundong.getScrollY();
				} else {
					xialaanniu.setImageResource(R.drawable.xiangxia);
					shouqi = true;
					fangwujianjie.setMaxLines(3);
				}
				fangwujianjie.postInvalidate();
				break;
			case R.id.fangfenxianganniu:
				// Shares the bitmap of the first pager image; the cast assumes the image loader
				// has set a BitmapDrawable on it, and a null bitmap shows a notice through
				// Gongju.Tishia before the share call.
				if (mImageViews != null && mImageViews.length > 0
						&& mImageViews[0] != null) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) mImageViews[0]
							.getDrawable();
					Bitmap bitmap = bitmapDrawable.getBitmap();

					if (bitmap == null) {
						Gongju.Tishia(huodong, "Bitmap为空");
					}
					huodong.xianshifenxiang("", bitmap);
				}
				break;
			}

		}
	};

	/**
	 * Set to 3 by chuli each time the detail load fails.
	 */
	protected int yijiazaiwan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// gen is reused when the fragment comes back from the back stack, so the view lookups, the
		// listeners and the queued load happen only on the first call.
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			res = this.getResources();
			gen = inflater
					.inflate(R.layout.ershoufangxinxibuju, container, false);
			fanggundong = (OverScrollView) gen.findViewById(R.id.fanggundong);// 总滚动
			zufangjiazaizhongbuju = gen
					.findViewById(R.id.ershoufangjiazaizhongbuju);
			ershoufangjiazaizhongwenben = (TextView) gen
					.findViewById(R.id.ershoufangjiazaizhongwenben);

			fangfenxianganniu = (ImageView) gen
					.findViewById(R.id.fangfenxianganniu);// 房详情里分享图标
			fangfenxianganniu.setOnClickListener(anniujiantingqi);
			xialaanniu = (ImageView) gen.findViewById(R.id.xialaanniu);// 下拉
																	// 展开简介时
			xialaanniu.setOnClickListener(anniujiantingqi);
			tongjiageershoufangbuju = (LinearLayout) gen
					.findViewById(R.id.tongjiageershoufangbuju);
			tongjiageershoufangshuliang = (TextView) gen
					.findViewById(R.id.tongjiageershoufangshuliang);
			tongjiagefu = gen.findViewById(R.id.tongjiagefu);
			qitafu = gen.findViewById(R.id.qitafu);
			qitaershoufangbuju = (LinearLayout) gen
					.findViewById(R.id.qitaershoufangbuju);
			qitaershoufangshuliang = (TextView) gen
					.findViewById(R.id.qitaershoufangshuliang);
			mapView = (MapView) gen.findViewById(R.id.map1111);
			gen.findViewById(R.id.ma).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.fangfanhuianniu).setOnClickListener(
					anniujiantingqi);
			gen.findViewById(R.id.ershoufangfangdaijisuanqi).setOnClickListener(
					anniujiantingqi);
			gen.findViewById(R.id.qitaershoufang).setOnClickListener(
					anniujiantingqi);
			gen.findViewById(R.id.tongjiageershoufang).setOnClickListener(
					anniujiantingqi);
			tongjiageershoufangfubuju = (View) gen
					.findViewById(R.id.tongjiageershoufangfubuju);
			qitaershoufangfubuju = (View) gen
					.findViewById(R.id.qitaershoufangfubuju);
			// 为了加上开篇那个圆点
			group = (LinearLayout) gen.findViewById(R.id.fangyuandian);

			fangyemian = (ViewPager) gen.findViewById(R.id.fangyemian);

			jiansheleibie = (TextView) gen.findViewById(R.id.jiansheleibie);
			chanquanxingzhi = (TextView) gen.findViewById(R.id.chanquanxingzhi);
			// 副标题
			biaoti1 = (TextView) gen.findViewById(R.id.ershoufangbiaoti1);
			// 主标题
			biaoti = (TextView) gen.findViewById(R.id.ershoufangbiaoti);

			// 详情里发布时间
			fabushijian = (TextView) gen.findViewById(R.id.fabushijian);

			// 房屋单价
			junjia = (TextView) gen.findViewById(R.id.junjia);
			// 参考首付
			shoufu = (TextView) gen.findViewById(R.id.cankaoshoufu);
			// 朝向
			chaoxiang = (TextView) gen.findViewById(R.id.chaoxiang);
			// 户型
			huxing = (TextView) gen.findViewById(R.id.huxing);
			// 年代
			niandai = (TextView) gen.findViewById(R.id.niandai);
			// 总价
			zujin = (TextView) gen.findViewById(R.id.ershoufangzongjia);
			// 建筑面积
			jianzhumianji = (TextView) gen.findViewById(R.id.jianzhumianji);
			// 装修
			zhuangxiu = (TextView) gen.findViewById(R.id.zhuangxiu);
			// 楼层
			louceng = (TextView) gen.findViewById(R.id.louceng);

			tedian1 = (TextView) gen.findViewById(R.id.ershoufangtedian1);// 特点标签1
			tedian2 = (TextView) gen.findViewById(R.id.ershoufangtedian2);// 特点标签2
			tedian3 = (TextView) gen.findViewById(R.id.ershoufangtedian3);// 特点标签3
			// 位置
			weizhi = (TextView) gen.findViewById(R.id.ershoufangweizhi);
			// 配套设施
			peitaosheshi = (TextView) gen.findViewById(R.id.peitaosheshi);
			// 交通轨道交通
			jiaotong = (TextView) gen.findViewById(R.id.jiaotong);
			// 详情里房屋简介
			fangwujianjie = (TextView) gen.findViewById(R.id.fangwujianjie);
			// 详情里联系人头像
			ershoufangtouxiang = (ImageView) gen
					.findViewById(R.id.ershoufangtouxiang);
			// 详情里房屋联系人姓名
			ershoufanglianxirenxingming = (TextView) gen
					.findViewById(R.id.ershoufanglianxirenxingming);
			ershoufangshoucanganniu = (ImageView) gen
					.findViewById(R.id.ershoufangshoucanganniu);
			ershoufangshoucanganniu.setOnClickListener(anniujiantingqi);
			// 详情里房屋联系人电话
			ershoufanglianxirendizhi = (TextView) gen
					.findViewById(R.id.ershoufanglianxirendizhi);

			// Without arguments there is no listing id, so no request is queued.
			Bundle bundle = getArguments();

			if (bundle == null) {
				System.out.println("bundle == null");
				
			} else {
				building_id = bundle.getInt("ershoufangid");
				weizhi1 = bundle.getInt("weizhi");
				// The load is queued as an idle handler so it runs once the main thread's message
				// queue is idle; returning false removes the handler after this single run.
				Looper.myQueue().addIdleHandler(
						new MessageQueue.IdleHandler() {
							@Override
							public boolean queueIdle() {
								// 加载地图
								mapView.onCreate(savedInstanceState);
								wangzhi = "http://api.listing-service.example/index.php/house/detail?id="
										 + building_id;
								shoucangwangzhi = "http://api.listing-service.example/index.php/house/collectHouse.html";
								// Cached JSON for this request string is tried first. If it
								// parses, the page is filled at once and Gongju1.xiazai is called
								// with huodong instead of chuli; with no cache or a failed parse,
								// the download goes through chuli, whose success path parses and
								// caches the reply.
								String aa = Gongju1.dedaogetjsoncongcipan(
										wangzhi, huodong);
								if (aa != null) {
									boolean asd2 = zhuyejsonjiexi(aa);
									if (!asd2) {
										Gongju1.xiazai(wangzhi, chuli);
									}else{
										Gongju1.xiazai(wangzhi, huodong);
									}
								}else{
									Gongju1.xiazai(wangzhi, chuli);
								}	
								// The collected state is only asked for a logged-in user, with
								// uid, hid and type=2; a logged-out user sees the not-collected
								// icon.
								if (Gongju1.user_id != null) {
									shifoushoucangwangzhi = "http://api.listing-service.example/index.php/house/isCollect.html";
									shifoushoucangcanshu = new StringBuffer()
											.append("uid=")
											.append(Gongju1.user_id)
											.append("&hid=").append(building_id)
											.append("&type=")
											.append(2).toString();
									Gongju1.xiazai(shifoushoucangwangzhi,
											shifoushoucangcanshu, chuli);
								} else {
									ershoufangshoucanganniu
											.setImageResource(R.drawable.weishoucang);
								}
								return false;
							}
						});

			}
		}
		// A reused gen may still be attached to the container of an earlier view hierarchy;
		// detaching it first avoids the "child already has a parent" IllegalStateException when
		// the fragment manager adds it again.
		ViewGroup parent = (ViewGroup) gen.getParent();
	    if (parent != null) {
	        parent.removeView(gen);
	    }
		return gen;
	}

	/**
	 * Parses one detail reply and writes it into the views, returning false when "data" or "info"
	 * is missing or any exception is thrown and true otherwise. It can run more than once for the
	 * same page (cached copy, then network reply), so containers are cleared before refilling,
	 * while views that a later run skips keep their earlier text. A false result can come after
	 * some views were already filled.
	 */
	public boolean zhuyejsonjiexi(String strDecode) {
		boolean ok = true;
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONObject fabiaojson3 = jsObject.optJSONObject("data");
			if (fabiaojson3 == null) {
				System.out.println("datajson为空");
				ok = false;
			} else {
				// The loading overlay is hidden as soon as "data" exists, even if "info" later
				// turns out to be missing.
				zufangjiazaizhongbuju.setVisibility(View.GONE);

				// 配套设施
				JSONArray mating = fabiaojson3
						.optJSONArray("mating");
				// Joins each group's group_title followed by a space, so two groups A and B give
				// "A B "; a missing array leaves the text empty.
				String hehe = "";
				if (mating != null) {
					for (int i = 0; i < mating.length(); i++) {
						hehe = new StringBuilder(hehe).append(
								mating.optJSONObject(i)
										.opt("group_title")).append(" ")
								.toString();
					}
				}
				peitaosheshi.setText(hehe);

				JSONObject infojson = fabiaojson3
						.optJSONObject("info");
				if (infojson == null) {
					System.out.println("infojson为空");
					ok = false;
				} else {

					JSONArray picArr1 = fabiaojson3
							.optJSONArray("picList");
					infojson.optInt("house_id");// 记录ID

					building_name = infojson.optString("house_name");// 记录名字
					String building_subname = infojson
							.optString("house_title");
					biaoti1.setText(""+building_name);
					biaoti.setText(new StringBuilder().append(building_subname)
							.toString());
					long building_time = infojson
							.optLong("house_create_time");
					// The stored time is multiplied by 1000 before App.zhuanhuanriqigeshi formats
					// it, e.g. 1500000000 becomes 1500000000000.
					building_time = building_time * 1000;
					
					
					String shijian = App
							.zhuanhuanriqigeshi(building_time);
					fabushijian.setText(new StringBuilder().append(shijian)
							.toString());
					// house_price goes into zujin unchanged, while house_price1 and house_price2
					// get unit suffixes.
					String FUJINJIAGE = infojson.optString("house_price");
					String junjia1 = infojson.optString("house_price1");
					junjia.setText(new StringBuilder().append(junjia1)
							.append("元/㎡").toString());
					String aaa = infojson.optString("house_price2");
					shoufu.setText(new StringBuilder().append(aaa).append("万元")
							.toString());
					zujin.setText(FUJINJIAGE);
					String yuezujin = infojson.optString("house_floor");
					String yuezujin1 = infojson
							.optString("house_total_floor");
					// Floor 5 of 18 gives 第5层(共18层).
					louceng.setText(new StringBuilder().append("第").append(yuezujin)
							.append("层(共").append(yuezujin1).append("层)").toString());// 楼层
					String huxingshi = infojson
							.optString("house_age");
					// Codes 1 to 10 map to a direction text; any other code, including 0 for a
					// missing key, leaves chaoxiang unchanged.
					switch (infojson.optInt("house_aspect")) {
					case 1:
						chaoxiang.setText(new StringBuilder().append("东").toString());
						break;
					case 2:
						chaoxiang.setText(new StringBuilder().append("南").toString());
						break;
					case 3:
						chaoxiang.setText(new StringBuilder().append("西").toString());
						break;
					case 4:
						chaoxiang.setText(new StringBuilder().append("北").toString());
						break;
					case 5:
						chaoxiang.setText(new StringBuilder().append("东南").toString());
						break;
					case 6:
						chaoxiang.setText(new StringBuilder().append("东北").toString());
						break;
					case 7:
						chaoxiang.setText(new StringBuilder().append("西南").toString());
						break;
					case 8:
						chaoxiang.setText(new StringBuilder().append("西北").toString());
						break;
					case 9:
						chaoxiang.setText(new StringBuilder().append("南北对流").toString());
						break;
					case 10:
						chaoxiang.setText(new StringBuilder().append("东西对流").toString());
						break;
					default:
						break;
					}
					// optString returns the text "null" for a JSON null and "" for a missing key,
					// so both are filtered before the year suffix is added.
					if (!"null".equals(huxingshi) && !"".equals(huxingshi)) {
						niandai.setText(new StringBuilder().append(huxingshi).append("年").toString());
					}

					String mianji = infojson
							.optString("category");
					if (!"".equals(mianji) && (mianji != null) && !"null".equals(mianji)) {
						jiansheleibie
								.setText(new StringBuilder().append(mianji).toString());
					}
					String zhuangant = infojson.optString("decorate");
					// Only the "null" text is filtered here, so a missing decorate key sets
					// zhuangxiu to an empty string.
					if (!"null".equals(zhuangant)) {
						zhuangxiu.setText(new StringBuilder().append(zhuangant).toString());
					}
					String loufloorceng = infojson.optString("property");
					if (!"".equals(loufloorceng) && (loufloorceng != null)) {

						chanquanxingzhi.setText(new StringBuilder().append(loufloorceng).toString());

					}
					String weizhizi1111 = infojson
							.optString("house_address");
					if((weizhizi1111 != null) && (!"".equals(weizhizi1111))){
					weizhi.setText(new StringBuilder().append(weizhizi1111).toString());
					}
					String jiaotong1 = infojson.optString("house_bus");
					if((jiaotong1 != null) && (!"".equals(jiaotong1))){
					jiaotong.setText(new StringBuilder().append(jiaotong1).toString());
					}
					String fangwu = infojson
							.optString("house_content");
					// An empty house_content shows a placeholder and hides the expand button;
					// otherwise the HTML is rendered, its line count is stored in maxLines, and
					// the button appears only when the text has more than the three lines it is
					// clipped to.
					if (fangwu.length() == 0) {
						fangwujianjie.setText("暂无简介");
						xialaanniu.setVisibility(View.GONE);
					} else {
						fangwujianjie.setText(Html.fromHtml(fangwu));
						maxLines = fangwujianjie.getLineCount();
						fangwujianjie.setMaxLines(3);
						if (maxLines > 3) {
							xialaanniu.setVisibility(View.VISIBLE);
						} else {
							xialaanniu.setVisibility(View.GONE);
						}
					}
					// The map is set up only on the first pass that reaches here, so later parses
					// keep the first camera, marker and coordinates; all gestures and controls are
					// switched off, leaving a static preview.
					if (aMap == null) {
						aMap = mapView.getMap();
						UiSettings shezhi = aMap.getUiSettings();
						shezhi.setCompassEnabled(false);
						shezhi.setAllGesturesEnabled(false);
						shezhi.setScrollGesturesEnabled(false);
						shezhi.setScaleControlsEnabled(false);
						shezhi.setMyLocationButtonEnabled(false);
						shezhi.setZoomControlsEnabled(false);
						shezhi.setZoomGesturesEnabled(false);
						String jingweidu = infojson
								.optString("house_location");
						// house_location holds two numbers separated by "|||": the first goes to
						// weidu, the second to jingdu, and jingdu is passed as LatLng's first
						// (latitude) argument. For "116.4|||39.9", jingdu is 39.9 and weidu 116.4.
						// With fewer than two parts there is no camera move or marker, and a
						// non-numeric part throws into the outer catch.
						String aaaa[] = jingweidu.split("\\|\\|\\|");
						if (aaaa.length > 1) {
						jingdu = Double.valueOf(aaaa[1]);
						weidu = Double.valueOf(aaaa[0]);
						LatLng zuobiaodian = new LatLng(jingdu, weidu);
						CameraUpdate CameraUpdate = com.amap.api.maps2d.CameraUpdateFactory
								.newLatLngZoom(zuobiaodian, 17);
						aMap.moveCamera(CameraUpdate);
						// The marker icon is read from marker_default.png in assets; the stream is
						// closed in finally even if decoding throws, and an IOException from open
						// ends the whole parse with false.
						InputStream mCompassIn = huodong.getAssets().open(
								"marker_default.png");
						Bitmap mCompassBmp;
						try {
							mCompassBmp = BitmapFactory.decodeStream(mCompassIn);
						} finally {
							mCompassIn.close();
						}
						aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
								.fromBitmap(mCompassBmp)).position(zuobiaodian));
						}
					}
					
					String mianji2 = infojson.optString("house_square");
					jianzhumianji.setText(new StringBuilder(mianji2).append("㎡")
							.toString());
					String juzhu = infojson
							.optString("house_model");
					// house_model is split on "||" and element 0 is ignored: "x||3||2||1" gives
					// 3室2厅1卫, two parts give only the room count, and any other count leaves
					// huxing unchanged.
					String shuzu2[] = juzhu.split("\\|\\|");
					switch (shuzu2.length) {
					case 2:
						huxing.setText(new StringBuilder(shuzu2[1]).append("室")
								.toString());
						break;
					case 3:
						huxing.setText(new StringBuilder(shuzu2[1]).append("室")
								.append(shuzu2[2]).append("厅").toString());
						break;
					case 4:
						huxing.setText(new StringBuilder(shuzu2[1])
								.append("室").append(shuzu2[2]).append("厅")
								.append(shuzu2[3]).append("卫").toString());
						break;
					default:
						break;
					}

					JSONObject userinfo = fabiaojson3
							.optJSONObject("userinfo");

					// Image paths in the reply are relative, so each is appended to the service
					// host before ImageLoader fetches it; the avatar uses
					// huodong.app.touxiangxuanxiang and the other images use huodong.app.options.
					String broker_pic = userinfo.optString("broker_pic");
					ImageLoader.getInstance().displayImage(
							new StringBuilder("http://api.listing-service.example")
									.append(broker_pic).toString(),
							ershoufangtouxiang, huodong.app.touxiangxuanxiang);
					String xiubianshi = userinfo.optString("broker_name");
					ershoufanglianxirenxingming.setText("联系人:"+xiubianshi);
					// broker_tel is kept for the call dialog, and the call button only gets its
					// listener once a reply has been parsed this far.
					broker_tel = userinfo.optString("broker_tel");
					ershoufanglianxirendizhi
							.setText("联系电话:"+broker_tel);
					gen.findViewById(R.id.zhidiananniu).setOnClickListener(
							anniujiantingqi);

					// Only the first inner array of picList is used; the dots, pages and
					// tupianwangzhishuzu are rebuilt from scratch, so a second parse replaces them
					// instead of appending.
					if (picArr1 != null) {
						JSONArray picArr = picArr1.optJSONArray(0);
						if (picArr != null) {
							group.removeAllViews();
							tupianwangzhishuzu.clear();
							tips = new ImageView[picArr.length()];
							int dengdaikuandu = (int) res
									.getDimension(R.dimen.yuandiankuandu);

							mImageViews = new ImageView[picArr.length()];
							// 创建一个要显示的views的集合
							for (int i = 0; i < picArr.length(); i++) {
								ImageView imageView2 = new ImageView(huodong);
								tips[i] = imageView2;
								LinearLayout.LayoutParams cs1 = new LinearLayout.LayoutParams(
										dengdaikuandu, dengdaikuandu);
								// Each dot is a square of the yuandiankuandu dimension with a
								// quarter of that width as margin on each side; for 16px that is
								// 4px per side, so neighbouring dots sit 8px apart.
								cs1.leftMargin = dengdaikuandu / 4;
								cs1.rightMargin = dengdaikuandu / 4;
								imageView2.setLayoutParams(cs1);
								if (i == 0) {
									tips[i]
											.setBackgroundResource(R.drawable.page_indicator_focused);
								} else {
									tips[i]
											.setBackgroundResource(R.drawable.page_indicator_unfocused);
								}
								group.addView(imageView2);
								// itemView为ViewPager的一个界面
								ImageView imageView = new ImageView(huodong);
								// 通过ImageLoader加载图片
								imageView
										.setScaleType(ImageView.ScaleType.CENTER_CROP);
								// Anniujtq copies the loop index into its field i, and the
								// anonymous subclass reads that field, so each image opens
								// Kantupianduan_ershoufang with its own "yema" position even
								// though the loop variable keeps changing.
								imageView
										.setOnClickListener(new Anniujtq(i) {
											@Override
											public void onClick(View arg0) {
												Bundle sj = new Bundle();
												sj.putInt("yema", i);
												huodong
														.qiehuan(
																Ershoufangxinxipianduan.this,
																Kantupianduan_ershoufang.class,
																R.id.fragment_content4,
																sj);

											}
										});
								mImageViews[i] = imageView;

								String building_id1 = picArr.optString(i);
								tupianwangzhishuzu.add(building_id1);
								ImageLoader.getInstance().displayImage(
										new StringBuilder(
												"http://api.listing-service.example")
												.append(building_id1)
												.toString(), imageView,
										huodong.app.options);
							}
							// With fewer than three images the plain adapter is used. With three
							// or more, Yemianshipeiqi is set and the pager starts at
							// picArr.length() * 200, a multiple of the image count, so the start
							// position maps to image 0.
							if (mImageViews.length < 3) {
								fangyemian
										.setAdapter(new Yemianshipeiqi_putong(
												mImageViews));
							} else {
								fangyemian.setAdapter(new Yemianshipeiqi(
										mImageViews));

								fangyemian.setCurrentItem(
										picArr.length() * 200, false);
							}
							fangyemian
									.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

										@Override
										public void onPageSelected(int arg0) {
											// Positions map back to image indexes by modulo, e.g.
											// with 4 images page 803 selects dot 3; for the plain
											// adapter the position already is the index.
											setImageBackground(arg0
													% mImageViews.length);
										}

										@Override
										public void onPageScrolled(int arg0,
												float arg1, int arg2) {
										}

										@Override
										public void onPageScrollStateChanged(
												int arg0) {
										}
									});
						}
					}

					// Both related lists are cleared before filling so repeated parses do not
					// duplicate rows; an empty list hides its whole section through qitafu or
					// tongjiagefu, while a missing object only sets the count to 0.
					qitaershoufangbuju.removeAllViews();
					JSONObject otherHouse = fabiaojson3
							.optJSONObject("otherHouse");

					if (otherHouse != null) {
						JSONArray buildRandom1 = otherHouse
								.optJSONArray("list");
						String count = otherHouse.optString("count");
						if ((buildRandom1 != null)&&(buildRandom1.length()!=0)) {
							qitaershoufangshuliang.setText(new StringBuilder()
									.append(count).toString());

							for (int i = 0; i < buildRandom1.length(); i++) {

								 int house_id = buildRandom1.optJSONObject(i).optInt("house_id");
								String building_pic1 = buildRandom1
										.optJSONObject(i).optString("house_pic2");// 记录图片
								// Inflating against a parent with attachToRoot false gives the row
								// LinearLayout params without attaching it; the addView call below
								// attaches it.
								View zitubiaobuju = LayoutInflater.from(
										huodong).inflate(
										R.layout.sousuoyinqingxiangmu,
										tongjiageershoufangbuju, false);
								ImageView zitubiaotupian = (ImageView) zitubiaobuju
										.findViewById(R.id.zitubiaotupian);
								TextView zitubiaowenben = (TextView) zitubiaobuju
										.findViewById(R.id.zitubiaowenben);
								String building_name1 = buildRandom1
										.optJSONObject(i).optString("house_title");// 记录名字
								zitubiaowenben
										.setText(new StringBuilder()
												.append(building_name1).toString());
								// Each row carries its own house_id in a fresh Bundle, and a click
								// opens another instance of this fragment for that listing, with
								// weizhi1 choosing between yemianqiehuan2 and a swap inside the
								// parent fragment's fragment_content3.
								final Bundle bundle = new Bundle();
								bundle.putInt("ershoufangid", house_id);
								zitubiaobuju
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												if(weizhi1 == 0){
													huodong.yemianqiehuan2(
															Ershoufangxinxipianduan.class,
															"Ershoufangxinxipianduan",
															bundle);
												}else{
													huodong.qiehuan(
															getParentFragment(),
															Ershoufangxinxipianduan.class,
															R.id.fragment_content3,
															bundle);
												}
											}
										});
								qitaershoufangbuju.addView(zitubiaobuju);
								ImageLoader.getInstance().displayImage(
										new StringBuilder(
												"http://api.listing-service.example")
												.append(building_pic1)
												.toString(), zitubiaotupian,
										huodong.app.options);
							} 
						}else {
							qitafu.setVisibility(View.GONE);
						}
					} else {
						qitaershoufangshuliang.setText("0");
					}

					

					// Builds rows the same way as the other-house list, from samePriceHouse into
					// tongjiageershoufangbuju.
					tongjiageershoufangbuju.removeAllViews();
					JSONObject samePriceHouse = fabiaojson3
							.optJSONObject("samePriceHouse");
					if (samePriceHouse != null) {
						JSONArray buildRandom = samePriceHouse
								.optJSONArray("list");
						String count = samePriceHouse.optString("count");
						
						if ((buildRandom != null) && (buildRandom.length() != 0)){
							tongjiageershoufangshuliang.setText(count);

							for (int i = 0; i < buildRandom.length(); i++) {

								 int house_id = buildRandom.optJSONObject(i).optInt("house_id");
								String building_pic1 = buildRandom
										.optJSONObject(i).optString("house_pic2");// 记录图片
								View zitubiaobuju = LayoutInflater.from(
										huodong).inflate(
										R.layout.sousuoyinqingxiangmu,
										tongjiageershoufangbuju, false);
								ImageView zitubiaotupian = (ImageView) zitubiaobuju
										.findViewById(R.id.zitubiaotupian);
								TextView zitubiaowenben = (TextView) zitubiaobuju
										.findViewById(R.id.zitubiaowenben);
								String building_name1 = buildRandom
										.optJSONObject(i).optString("house_title");// 记录名字
								zitubiaowenben
										.setText(new StringBuilder()
												.append(building_name1).toString());
								final Bundle bundle = new Bundle();
								bundle.putInt("ershoufangid", house_id);
								zitubiaobuju
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												if (weizhi1 == 0) {
													huodong.yemianqiehuan2(
															Ershoufangxinxipianduan.class,
															"Ershoufangxinxipianduan",
															bundle);
												}else{
													huodong.qiehuan(getParentFragment(),
															Ershoufangxinxipianduan.class,
															R.id.fragment_content3,
															bundle);
												}												
											}
										});

								tongjiageershoufangbuju.addView(zitubiaobuju);
								ImageLoader.getInstance().displayImage(
										new StringBuilder(
												"http://api.listing-service.example")
												.append(building_pic1)
												.toString(), zitubiaotupian,
										huodong.app.options);

							}
						}else{
							tongjiagefu.setVisibility(View.GONE);
						}
					} else {
						tongjiageershoufangshuliang.setText("0");
					}
				}
			}
		} catch (JSONException e) {
			System.out.println(new StringBuilder("JSONException:").append(
					strDecode).toString());
			e.printStackTrace();
			ok = false;
		} catch (Exception e) {
			System.out.println("Exception:" + e.getMessage());
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	/**
	 * Marks dot selectItems as focused and every other dot as unfocused; the caller must pass an
	 * index already reduced modulo the image count, as onPageSelected does.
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
	 * Relative image paths in pager order, returned by picArr; zhuyejsonjiexi clears and refills
	 * the list on each parse that has pictures.
	 */
	ArrayList<String> tupianwangzhishuzu = new ArrayList<String>();

	@Override
	public ArrayList<String> picArr() {
		return tupianwangzhishuzu;
	}

	private int[] imgIdArray;

	/**
	 * Holds a per-item index i for anonymous subclasses to read; its own onClick does nothing, so
	 * only a subclass's override acts.
	 */
	class Anniujtq implements View.OnClickListener {
		int i;

		public Anniujtq(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View arg0) {

		}
	}

	/**
	 * Set at construction as well as in the idle handler, so a collect tap has a target before
	 * that handler runs; chuli matches collect replies against this exact string.
	 */
	String shoucangwangzhi = "http://api.listing-service.example/index.php/house/collectHouse.html";
	/**
	 * Parameter string of the last collect request.
	 */
	protected String canshu;
	/**
	 * Handles replies on the looper of the thread that created the fragment, so it can touch views
	 * when that thread is the main thread. Only what == 0 carrying a Gongju1.Jieguo is handled;
	 * daima 0 counts as success and any other daima as failure. Replies are routed by comparing
	 * result.wangzhi with wangzhi, shoucangwangzhi and shifoushoucangwangzhi.
	 */
	Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) {

				case 0:
					// The body is decoded with DES3.decode before parsing, while baocungetjson
					// stores result.jieguo as it arrived, under wangzhi, the same key onCreateView
					// reads with dedaogetjsoncongcipan; a failed parse shows 加载失败 and turns the
					// overlay into a retry button.
					String jieguo = DES3.decode(result.jieguo);
					if (result.wangzhi.equals(wangzhi)) {
						boolean asd2 = zhuyejsonjiexi(jieguo);
						if (asd2) {
							Gongju1.baocungetjson(result.wangzhi,
									result.jieguo, huodong);
						} else {
							yijiazaiwan = 3;
							ershoufangjiazaizhongwenben.setText("加载失败");
							zufangjiazaizhongbuju.setVisibility(View.VISIBLE);
							zufangjiazaizhongbuju
									.setOnClickListener(anniujiantingqi);
						}
					} else if (result.wangzhi.equals(shoucangwangzhi)) {
						// Re-enabled first so the button works again whatever the reply; the
						// server's text is shown, then code 200 sets the collected icon and 201
						// the not-collected icon.
						ershoufangshoucanganniu.setEnabled(true);
						try {
							JSONObject jsObject = new JSONObject(jieguo);
							int code = jsObject.optInt("code");
							String text11 = jsObject.optString("text");

							Gongju.Tishia(huodong, text11);
							switch (code) {
							case 200:
								ershoufangshoucanganniu
										.setImageResource(R.drawable.shoucang);
								break;
							case 201:
								ershoufangshoucanganniu
										.setImageResource(R.drawable.weishoucang);
								break;
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (result.wangzhi.equals(shifoushoucangwangzhi)) {
						try {
							JSONObject jsObject = new JSONObject(jieguo);
							int code = jsObject.optInt("code");
							String text11 = jsObject.optString("text");
							switch (code) {
							// Only code 200 with text "1" means collected and returns early; every
							// other case, including a parse error, falls through to the
							// not-collected icon below.
							case 200:
								boolean shifoushoucang = "1".equals(text11) ? true
										: false;
								if (shifoushoucang) {
									ershoufangshoucanganniu
											.setImageResource(R.drawable.shoucang);
									// 已收藏时不再显示为未收藏
									return true;
								}
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						ershoufangshoucanganniu
								.setImageResource(R.drawable.weishoucang);
					}
					break;

				default:
					// On failure the collect button is re-enabled, and only a failed detail
					// request changes the overlay: to 没有网络 when NetReceiver.yilianwang() is false,
					// otherwise to 加载失败, both with the retry listener.
					if (result.wangzhi.equals(shoucangwangzhi)) {
						ershoufangshoucanganniu.setEnabled(true);
					}
					if (!result.wangzhi.equals(shifoushoucangwangzhi)
							&& result.wangzhi.equals(wangzhi)) {
						if (!NetReceiver.yilianwang()) {
							yijiazaiwan = 3;
							ershoufangjiazaizhongwenben.setText("没有网络");
							zufangjiazaizhongbuju.setVisibility(View.VISIBLE);
							zufangjiazaizhongbuju
									.setOnClickListener(anniujiantingqi);
						} else {
							yijiazaiwan = 3;
							ershoufangjiazaizhongwenben.setText("加载失败");
							zufangjiazaizhongbuju.setVisibility(View.VISIBLE);
							zufangjiazaizhongbuju
									.setOnClickListener(anniujiantingqi);
						}
					}
					break;
				}
				break;
			default:
				break;
			}
			// Returning true marks every message as handled, including ones with an unknown what.
			return true;
		}
	});

	@Override
	public void denglu() {
		if (Gongju1.user_id != null) {
			shifoushoucangwangzhi = "http://api.listing-service.example/index.php/house/isCollect.html";
			shifoushoucangcanshu = new StringBuffer().append("uid=")
					.append(Gongju1.user_id).append("&hid=")
					.append(building_id).append("&type=")
					.append(2).toString();
			Gongju1.xiazai(shifoushoucangwangzhi, shifoushoucangcanshu, chuli);
		} else {
			ershoufangshoucanganniu.setImageResource(R.drawable.weishoucang);
		}
	}

	protected String shifoushoucangcanshu;
	protected String shifoushoucangwangzhi;
	protected boolean tongjiage;

}
