/*
 * Builds a brokerage company's home page as a Fragment, which is created once and then reused. On
 * the first onCreateView it inflates the layout and routes every button to the shared listener
 * anniujiantingqi. From the dianpuid argument it builds three request URLs, one each for the shop
 * header, second-hand listings and rental listings. For each URL it first tries the disk cache and
 * otherwise downloads into the Handler chuli. chuli matches each download to its parser by URL and
 * persists the body after a successful parse; it also drives the banner carousel on a timer. Rows
 * the parsers add go to dianji when tapped, which records the listing as viewed and opens its
 * detail page.
 */
package com.talbenia;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

/**
 * 经纪公司主页界面
 */
public class Jingjigongsishouyepianduan extends Fragment {
	protected Gongju1.Jieguo jg2;
	Zhuhuodong huodong;
	View gen;
	ViewPagerCompat shouyeyemian;
	private TextView zongtaoshu;

	/** 首页 */
	public static final int SHOUYE = 0;
	/** 看过房源 */
	public static final int KANGUOFANGYUAN = 2;
	/** 我的房托 */
	public static final int WODEFANGTUO = 3;
	/** 更多 **/
	public static final int GENGDUO = 4;
	/**
	 * Tab index for the buying-requirements page; the tab constants run from 0 to 4, and this one
	 * takes 1.
	 */
	public static final int MAIFANGYAOQIU = 1;
	/** 首页轮播的ViewPager的视图点集合 */
	private ImageView[] tips;

	/** 显示的多个轮播内容的视图的集合 */
	private ImageView[] mImageViews;
	/**
	 * Shop id read from the fragment arguments in onCreateView; it is embedded in all three
	 * request URLs.
	 */
	private int dianpuid;
	private TextView jizu;
	private TextView benyuexinzeng;
	private TextView jishou;
	private View shouye_xiangmutuijian2biaoti;
	private ViewGroup shouye_xiangmu2tuijian;
	private View shouye_xiangmutuijianbiaoti;
	private ViewGroup shouye_xiangmutuijian;
	private ImageView jingjigongsilogo;
	private TextView gongsimingcheng;
	/**
	 * The URL with type=2, also the cache key. The Handler compares incoming downloads against it,
	 * so it must be assigned before any result arrives.
	 */
	private String wangzhi1;
	/**
	 * The URL with type=3, also the cache key, matched the same way in the Handler.
	 */
	private String wangzhi2;
	private ImageView jingjigongsidingbu;
	/**
	 * The shop-info URL; its result is parsed by shouyejsonjiexi into the header and carousel.
	 */
	private String shouyewangzhi;
	/**
	 * Used only for the top shop picture. It caches on disk but not in memory, decodes as RGB_565
	 * and downsamples by powers of two; the same placeholder covers loading, empty and failed
	 * states.
	 */
	private DisplayImageOptions options;
	/**
	 * One listener serves the page buttons and the items of the pop-up menu. Because menu items
	 * are wired back to this same object, their clicks return into this switch.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view id. Most targets replace the content of
			// R.id.fragment_content4. Some pass getArguments() so that dianpuid travels on to the
			// next page, while others pass null.
			switch (v.getId()) {
			/** 搜索按钮 **/
			case R.id.sousuoanniu:
				// Sets the soft keyboard to neither resize nor show before the search page opens.
				huodong.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				huodong.yemianqiehuan(Sousuozhuyepianduan.class,null);
				break;
			case R.id.maifangyaoqiu:
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Woyaomaifangpianduan.class, R.id.fragment_content4, null);
				break;
			case R.id.kanguofangyuan:
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Bangninzhaofangpianduan.class, R.id.fragment_content4, null);
				break;
			case R.id.wodefangtuo:
				// Forwards this fragment's own arguments, including dianpuid, to the valuation
				// page.
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Pinggufangjiapianduan.class, R.id.fragment_content4, getArguments());
				break;
			/** 底部的左下的更多按钮 嵌套弹出 */
			case R.id.gengduocaidan:
			case R.id.shouye_dingweianniu :
				// Inflates the menu layout against huodong.jianbianbuju for its layout parameters
				// only, without attaching it; the activity shows it in a dialog later.
				View duihuakuangfubuju = LayoutInflater.from(huodong).inflate(R.layout.gengduoduihuakuang, huodong.jianbianbuju, false);
				// Eleven menu items are wired to this listener, so the cases below handle dialog
				// clicks and bottom-bar clicks together.
				duihuakuangfubuju.findViewById(R.id.ershoufang).setOnClickListener(anniujiantingqi);
				duihuakuangfubuju.findViewById(R.id.zufang).setOnClickListener(anniujiantingqi);
				duihuakuangfubuju.findViewById(R.id.shezhianniu1).setOnClickListener(anniujiantingqi);
				duihuakuangfubuju.findViewById(R.id.jingjiren).setOnClickListener(anniujiantingqi);
				duihuakuangfubuju.findViewById(R.id.gongsizixun).setOnClickListener(anniujiantingqi);
				duihuakuangfubuju.findViewById(R.id.daibanguohu).setOnClickListener(anniujiantingqi);
				duihuakuangfubuju.findViewById(R.id.anjiedaikuan).setOnClickListener(anniujiantingqi);
				duihuakuangfubuju.findViewById(R.id.bangninzhuangxiu).setOnClickListener(anniujiantingqi);
				duihuakuangfubuju.findViewById(R.id.shequfuwu).setOnClickListener(anniujiantingqi);
				duihuakuangfubuju.findViewById(R.id.fangdaijisuanqi).setOnClickListener(anniujiantingqi);
				duihuakuangfubuju.findViewById(R.id.shuifeijisuanqi).setOnClickListener(anniujiantingqi);

				huodong.xianshiduihuakuang(duihuakuangfubuju);
				break;
			/** 二手房 **/
			case R.id.ershoufang:
				// Closes the menu, then falls through with no break into the bottom-bar case, so
				// both entry points open the same second-hand list.
				huodong.yincangduihuakuang();
			case R.id.ershoufanganniu:
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Ershoufangpianduan.class, R.id.fragment_content4, null);
				break;
			/** 设置 **/
			case R.id.shezhianniu1:
				// A null kaifashangid is read as not logged in and leads to the login page;
				// otherwise the id is passed to the admin page in a Bundle.
				huodong.yincangduihuakuang();
				//如果已经登录就跳 到后台设置
				if(Gongju1.kaifashangid==null){
					huodong.qiehuan(Jingjigongsishouyepianduan.this, Kaifashanghoutaidenglupianduan.class, R.id.fragment_content4, null);
				}else{
					Bundle asd = new Bundle();
					asd.putString("id", Gongju1.kaifashangid);
					huodong.qiehuan(Jingjigongsishouyepianduan.this, Kaifashanghoutaipianduan.class, R.id.fragment_content4, asd);
				}
				break;
			/** 租房 **/
			case R.id.zufang:
				// Closes the menu, then falls through into the rental-list case.
				huodong.yincangduihuakuang();
			case R.id.zufanganniu:
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Zufangpianduan.class, R.id.fragment_content4, null);
				break;

			/** 经纪人 **/
			case R.id.jingjiren:
				// Closes the menu, then falls through into the broker-list case, which keeps the
				// current arguments.
				huodong.yincangduihuakuang();
			case R.id.fangpananniu:
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Jingjigongsijingjirenpianduan1.class,
						R.id.fragment_content4, getArguments());
				break;
			/** 中间信息按钮，去贷款 */
			case R.id.anjiedaikuan:
				huodong.yincangduihuakuang();
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Shenqingdaikuanpianduan.class, R.id.fragment_content4,
						getArguments());
				break;
			/** 中间信息按钮，去帮你装修列表 */
			case R.id.bangninzhuangxiu:
				huodong.yincangduihuakuang();
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Bangninzhuangxiupianduan.class,
						R.id.fragment_content4, getArguments());
				break;
			/** 中间信息按钮，去房贷计算器 */
			case R.id.fangdaijisuanqi:
				huodong.yincangduihuakuang();
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Fangdaijisuanqipianduan.class,
						R.id.fragment_content4, getArguments());
				break;
			/** 中间信息按钮，去税费计算器*/
			case R.id.shuifeijisuanqi:
				huodong.yincangduihuakuang();
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Shuifeijisuanqipianduan.class,
						R.id.fragment_content4, getArguments());
				break;
			/** 经纪公司介绍 **/
			case R.id.jingjigongsilogo:
			// The logo and the company name both open the company detail page.
			case R.id.gongsimingcheng:
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Jingjigongsixiangqingpianduan.class,
						R.id.fragment_content4, getArguments());
				break;
			/** 新房按钮 **/
			case R.id.xinfanganniu:
				huodong.qiehuan(Jingjigongsishouyepianduan.this, Xinfangpianduan.class, R.id.fragment_content4, null);
				break;
			/** 经纪公司详情返回键 **/
			case R.id.xiangqingfanhuianniu:
				// Delegates to the activity's back handling rather than swapping fragments.
				huodong.onBackPressed();
				break;
			}

		}
	};

	/**
	 * 根据ID跳到相应的房源信息类
	 */
	void dianji(Sousuoshuju sousuoshuju) {
		// A house_id of 0 means no listing; optInt in the parsers returns 0 when the field is
		// missing. In that case the method neither records nor navigates.
		if (sousuoshuju.house_id != 0) {
			// Each field key carries the house id as a suffix, for example house_name123 for id
			// 123, so many viewed listings share one preferences file. Viewing the same listing
			// again overwrites its keys.
			SharedPreferences kanguofangyuanxuanxiang = huodong.getSharedPreferences("kanguofangyuan",
					Zhuhuodong.MODE_PRIVATE);
			SharedPreferences.Editor kanguofangyuanbianjiqi = kanguofangyuanxuanxiang.edit();
			kanguofangyuanbianjiqi.putInt("house_id" + sousuoshuju.house_id, sousuoshuju.house_id);
			kanguofangyuanbianjiqi.putString("house_name" + sousuoshuju.house_id, sousuoshuju.house_name);
			kanguofangyuanbianjiqi.putString("house_linkman" + sousuoshuju.house_id, sousuoshuju.house_linkman);
			kanguofangyuanbianjiqi.putString("house_tel" + sousuoshuju.house_id, sousuoshuju.house_tel);
			kanguofangyuanbianjiqi.putString("house_price" + sousuoshuju.house_id, sousuoshuju.house_price);
			kanguofangyuanbianjiqi.putString("house_the" + sousuoshuju.house_id, sousuoshuju.house_the);
			kanguofangyuanbianjiqi.putString("house_square" + sousuoshuju.house_id, sousuoshuju.house_square);
			kanguofangyuanbianjiqi.putString("house_model" + sousuoshuju.house_id, sousuoshuju.house_model);
			kanguofangyuanbianjiqi.putString("house_title" + sousuoshuju.house_id, sousuoshuju.house_title);
			kanguofangyuanbianjiqi.putString("house_pic2" + sousuoshuju.house_id, sousuoshuju.house_pic2);
			kanguofangyuanbianjiqi.putInt("type" + sousuoshuju.house_id, sousuoshuju.type);
			// Raises the viewed-list refresh flag before the commit, so the next visit to that
			// page reloads it.
			Kanguofangyuanpianduan.xugenxin = true;
			kanguofangyuanbianjiqi.commit();

			Bundle bundle = new Bundle();
			bundle.putInt("ershoufangid", sousuoshuju.house_id);
			bundle.putInt("pianduan", 2);
			// type 2 is set by the second-hand parser and opens the second-hand detail page. Any
			// other value, 3 from the rental parser, opens the rental detail page.
			if (sousuoshuju.type == 2) {
				huodong.qiehuan(this, Ershoufangxinxipianduan.class, R.id.fragment_content4, bundle);
			} else {
				huodong.qiehuan(this, Zufangxinxi3pianduan.class, R.id.fragment_content4, bundle);
			}
		}
	}

	/** Handler传递过来的字符串不是为别的变量赋值用的，是用于区别对字符串中解析的方式不同 */
	private Handler chuli = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// what 0 carries a download result in msg.obj; what 1 is a carousel tick.
			switch (msg.what) {
			case 0:// 解析Json
				Gongju1.Jieguo download = (Gongju1.Jieguo) msg.obj;
				// daima 0 is the success path. Any other code is consumed without updating the
				// view.
				switch (download.daima) {
				case 0:
					// The body is decoded with DES3 before parsing, but the still-encoded
					// download.jieguo is what gets persisted.
					String jieguo = DES3.decode(download.jieguo);
					// Dispatches by comparing the downloaded URL with the stored ones: the type=2
					// result goes to wangzhi2jsonjiexi and the type=3 result to wangzhi1jsonjiexi.
					if (wangzhi1.equals(download.wangzhi)) {
						boolean jiexichenggong = wangzhi2jsonjiexi(jieguo);
						// json成功解析之后再本地持久化
						if (jiexichenggong) {
							// Caches only after a successful parse, so a malformed body is never
							// stored for the next start.
							Gongju1.baocungetjson(wangzhi1, download.jieguo, huodong);
						}
						return true;
					} else if (wangzhi2.equals(download.wangzhi)) {
						boolean jiexichenggong = wangzhi1jsonjiexi(jieguo);
						// json成功解析之后再本地持久化
						if (jiexichenggong) {
							Gongju1.baocungetjson(wangzhi2, download.jieguo, huodong);
						}
						return true;
					} else if (shouyewangzhi.equals(download.wangzhi)) {
						boolean jiexichenggong = shouyejsonjiexi(jieguo);
						// json成功解析之后再本地持久化
						if (jiexichenggong) {
							Gongju1.baocungetjson(shouyewangzhi, download.jieguo, huodong);
						}
					}
					return true;

				}
				return true;
			case 1: // 切换轮播,图片切换
				// Moves one page forward with animation. No new tick is posted here; page2lis
				// schedules the next one once the pager returns to idle.
				int yeshu = (shouyeyemian.getCurrentItem() + 1);
				shouyeyemian.setCurrentItem(yeshu, true);
				break;
			}
			return true;
		}

	});

	/**
	 * Marks the dot at selectItems as focused and every other dot as unfocused. The caller must
	 * pass an index below tips.length.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Guards the one-time setup, so listeners, URLs and downloads are created only on the
		// first call. Later calls return the same view tree.
		if (gen == null) {
			gen = inflater.inflate(R.layout.jingjigongsishouyebuju, container, false);
			gen.findViewById(R.id.maifangyaoqiu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.kanguofangyuan).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.gengduocaidan).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.wodefangtuo).setOnClickListener(anniujiantingqi);

			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.denglubeijing) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.denglubeijing)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.denglubeijing) // 设置图片加载/解码过程中错误时候显示的图片
					.resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位
					.cacheInMemory(false)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.build();// 构建完成

			huodong = (Zhuhuodong) getActivity();
			// Requires arguments containing dianpuid; a fragment created without arguments fails
			// here.
			dianpuid = getArguments().getInt("dianpuid");

			// 设置搜索按钮点击搜索事件
			gen.findViewById(R.id.sousuoanniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.jizugengduo).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.jishougengduo).setOnClickListener(anniujiantingqi);

			jingjigongsilogo = (ImageView) gen.findViewById(R.id.jingjigongsilogo);
			gongsimingcheng = (TextView) gen.findViewById(R.id.gongsimingcheng);
			gongsimingcheng.setOnClickListener(anniujiantingqi);
			jingjigongsilogo.setOnClickListener(anniujiantingqi);
			jizu = (TextView) gen.findViewById(R.id.jizu);
			jishou = (TextView) gen.findViewById(R.id.jishou);

			jingjigongsidingbu = (ImageView) gen.findViewById(R.id.jingjigongsidingbu);

			shouyeyemian = (ViewPagerCompat) gen.findViewById(R.id.shouyeyemian);
			// The first carousel tick fires after 5 s. Later ticks come from page2lis with a 3 s
			// delay.
			chuli.sendEmptyMessageDelayed(1, 5000);

			// 设置底部按钮点击事件
			gen.findViewById(R.id.ershoufanganniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.zufanganniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.xinfanganniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.fangpananniu).setOnClickListener(anniujiantingqi);
			
			//定位按钮
			gen.findViewById(R.id.shouye_dingweianniu).setOnClickListener(anniujiantingqi);
			
			//详情返回按钮
			gen.findViewById(R.id.xiangqingfanhuianniu).setOnClickListener(anniujiantingqi);
			
			//推荐房源标题
			shouye_xiangmutuijian2biaoti=gen.findViewById(R.id.shouye_xiangmu2tuijianbiaoti);
			// 推荐房源二手房的容器
			shouye_xiangmu2tuijian = (ViewGroup) gen.findViewById(R.id.shouye_xiangmu2tuijian);
			//推荐房源租房标题
			shouye_xiangmutuijianbiaoti=gen.findViewById(R.id.shouye_xiangmutuijianbiaoti);
			//推荐房源租房的容器
			shouye_xiangmutuijian = (ViewGroup) gen.findViewById(R.id.shouye_xiangmutuijian);

			wangzhi1 = "http://api.fangyuan.example/index.php/company/getHouse?id=" + dianpuid + "&type=2";
			// Reads the cached body for this URL, or null if nothing is cached yet.
			String aan = Gongju1.dedaogetjsoncongcipan(wangzhi1, huodong);
			if (aan != null) {
				boolean asd2 = wangzhi2jsonjiexi(aan);
				// If the cached body fails to parse, any partly added rows are cleared and a
				// download goes to chuli so the fresh body is parsed here. If it parses, the
				// download is handed to the activity instead and this fragment does not re-render.
				if (!asd2) {
					shouye_xiangmu2tuijian.removeAllViews();
					Gongju1.xiazai(wangzhi1, chuli);
				} else {
					Gongju1.xiazai(wangzhi1, huodong);
				}
			} else {
				// With no cache, the first download is sent to chuli, which parses it and then
				// persists it.
				Gongju1.xiazai(wangzhi1, chuli);
			}

			wangzhi2 = "http://api.fangyuan.example/index.php/company/getHouse?id=" + dianpuid + "&type=3";
			String aa1 = Gongju1.dedaogetjsoncongcipan(wangzhi2, huodong);
			if (aa1 != null) {
				boolean asd2 = wangzhi1jsonjiexi(aa1);
				// Same cache-then-download pattern for the rental list and its container.
				if (!asd2) {
					shouye_xiangmutuijian.removeAllViews();
					Gongju1.xiazai(wangzhi2, chuli);
				} else {
					Gongju1.xiazai(wangzhi2, huodong);
				}
			} else {
				Gongju1.xiazai(wangzhi2, chuli);
			}

			shouyewangzhi = "http://api.fangyuan.example/index.php/company/shop?id=" + dianpuid;
			String aa = Gongju1.dedaogetjsoncongcipan(shouyewangzhi, huodong);
			if (aa != null) {
				boolean asd2 = shouyejsonjiexi(aa);
				// The header has no container to clear, so a failed cached parse only triggers a
				// download to chuli.
				if (!asd2) {
					Gongju1.xiazai(shouyewangzhi, chuli);
				} else {
					Gongju1.xiazai(shouyewangzhi, huodong);
				}
			} else {
				Gongju1.xiazai(shouyewangzhi, chuli);
			}

		}
		/**
		 * 每次切换的时候都要对parent父节点中的该View移除处理
		 */
		ViewGroup parent = (ViewGroup) gen.getParent();
		// The reused view may still be attached to the container from the previous transaction.
		// Detaching it first keeps the fragment manager from adding a view that already has a
		// parent.
		if (parent != null) {
			parent.removeView(gen);
		}

		return gen;
	}

	@Override
	public void onDestroy() {
		// Drops pending download results and carousel ticks, so chuli never touches views after
		// the fragment is destroyed.
		chuli.removeMessages(0);
		chuli.removeMessages(1);
		super.onDestroy();
	}

	private ViewPager.OnPageChangeListener page2lis = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int position) {
			// State 0 means idle, so the next tick is scheduled 3 s out. State 1 means the user is
			// dragging, so pending ticks are cancelled and the auto-advance does not fight the
			// finger. State 2, settling, is ignored.
			switch (position) {
			case 0:// 默认值
				chuli.sendEmptyMessageDelayed(1, 3000);
				break;
			case 1:// 拖动中
				chuli.removeMessages(1);
				break;
			}

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			// Pager positions run past the image count, so the dot index wraps modulo the number
			// of images. For example, position 601 with 3 images lights dot 1.
			setImageBackground(arg0 % mImageViews.length);
		}
	};


	public void gengxin() {

	}

	/** 解析首页： */
	public boolean shouyejsonjiexi(String strDecode) {
		// Returns true once the header is filled, even when there is no slide array. Any
		// exception, such as a missing data or info object throwing NullPointerException, returns
		// false, and the caller then re-downloads instead of keeping the cache.
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			// 最外层
			JSONObject dataobjcet2 = jsObject.optJSONObject("data");
			JSONObject info = dataobjcet2.optJSONObject("info");
			String company_shop_pic = info.optString("company_shop_pic");
			String company_logo = info.optString("company_logo");
			String company_name = info.optString("company_name");
			// The logo uses the activity's shared image options, while the top shop picture uses
			// this fragment's disk-only options. Server paths are relative, so the host is
			// prefixed.
			ImageLoader.getInstance().displayImage("http://api.fangyuan.example" + company_logo, jingjigongsilogo,huodong.app.options);
			gongsimingcheng.setText(company_name+"");
			ImageLoader.getInstance().displayImage("http://api.fangyuan.example" + company_shop_pic, jingjigongsidingbu,options);

			JSONArray flash = dataobjcet2.optJSONArray("slide");
			if (flash != null) {
				String banner_img;

				LinearLayout view_group = (LinearLayout) gen.findViewById(R.id.viewGroup);
				// Each slide produces one indicator dot in viewGroup and one ImageView page. The
				// two arrays are indexed together, so their lengths always match flash.length().
				tips = new ImageView[flash.length()];
				int yuandianziduankuandu = (int) getResources().getDimension(R.dimen.yuandiankuandu);
				// 动态生成小圆点
				mImageViews = new ImageView[flash.length()];
				for (int i = 0; i < flash.length(); i++) {
					JSONObject lunbojson = flash.optJSONObject(i);

					banner_img = lunbojson.optString("slide_pic");
					lunbojson.optString("slide_id");

					ImageView imageView = new ImageView(huodong);
					tips[i] = imageView; // 动态生成小圆点
					// Dots are square, sized by the yuandiankuandu dimension, and spaced by a left
					// margin of half that size.
					LinearLayout.LayoutParams quanfudekongjian = new LinearLayout.LayoutParams(yuandianziduankuandu, yuandianziduankuandu);
					quanfudekongjian.leftMargin = yuandianziduankuandu / 2;
					imageView.setLayoutParams(quanfudekongjian);
					if (i == 0) {
						tips[i].setBackgroundResource(R.drawable.page_indicator_focused); // 默认第一个点选中
					} else {
						tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
					}
					view_group.addView(imageView); // 添加到视图组中
					// 动态生成ImageView来展示ViewPage的内容
					ImageView mImageView = new ImageView(huodong);
					mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mImageViews[i] = mImageView;
					ImageLoader.getInstance().displayImage("http://api.fangyuan.example" + banner_img, mImageView,
							huodong.app.options);
				}
				shouyeyemian.setAdapter(new Yemianshipeiqi(mImageViews));
				shouyeyemian.setOnPageChangeListener(page2lis);
				// Starts far into the pager without animation. With 3 slides it starts at position
				// 600, and 600 % 3 = 0 matches the first dot focused in the loop above.
				shouyeyemian.setCurrentItem(flash.length() * 200, false);

			}

			return true;
		} catch (JSONException e) {
			System.out.println(e.toString());
		} catch (NullPointerException e) {
			e.printStackTrace();
			System.out.println(e.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return false;

	}

	/** 解析租房列表（type=3） */
	public boolean wangzhi1jsonjiexi(String strDecode) {
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			// 最外层
			JSONObject dataobjcet2 = jsObject.optJSONObject("data");
			 JSONArray dataarray2 = dataobjcet2.optJSONArray("list");
			  String total = dataobjcet2.optString("total");
			  // total is shown as given, for example 急租（12）; if the field is missing, optString
			  // gives an empty string.
			  jizu.setText("急租（"+total+"）");
			if (dataarray2 != null) {
				for (int i = 0; i < dataarray2.length(); i++) {
					JSONObject asdobject = dataarray2.optJSONObject(i);
					// A null entry in list hides the title and the container and returns false.
					// Rows added for earlier entries stay in the container until the caller clears
					// it.
					if(asdobject==null){
						shouye_xiangmutuijianbiaoti.setVisibility(View.GONE);
						shouye_xiangmutuijian.setVisibility(View.GONE);
						return false;
					}else{
						shouye_xiangmutuijian.setVisibility(View.VISIBLE);
						shouye_xiangmutuijianbiaoti.setVisibility(View.VISIBLE);
					}
					// Inflated against the container for layout parameters only and then added
					// explicitly. The final sousuoshuju3 is captured by the click listener and
					// filled in by the lines below before any tap can occur.
					final View abb = LayoutInflater.from(huodong).inflate(R.layout.sousuoxiangmu, shouye_xiangmutuijian,
							false);
					 final Sousuoshuju sousuoshuju3 = new Sousuoshuju();
					abb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dianji(sousuoshuju3);
						}
					});
					shouye_xiangmutuijian.addView(abb);
					int house_id1 = asdobject.optInt("house_id");
					sousuoshuju3.house_id=house_id1;
					 String house_name = asdobject.optString("house_name");
					 sousuoshuju3.house_name=house_name;
					 ((TextView) abb.findViewById(R.id.quyusousuojuli)).setText(house_name);
					 String house_title = asdobject.optString("house_title");
					 sousuoshuju3.house_title=house_title;
					 ((TextView) abb.findViewById(R.id.quyusousuobiaoti)).setText(house_title);
					 String house_pic2 = asdobject.optString("house_pic2");
					 sousuoshuju3.house_pic2=house_pic2;
					 ImageLoader.getInstance().displayImage("http://api.fangyuan.example" + house_pic2,
					 (ImageView)
					 abb.findViewById(R.id.quyusousuotupian),huodong.app. options);
					 
					 
					 String house_model = asdobject.optString("house_model");
					 sousuoshuju3.house_model=house_model;
					 // The pieces of house_model are chosen by array length: up to 6 shows rooms,
					 // up to 9 adds halls, and up to 12 adds bathrooms. Index 3 is read in every
					 // branch, and a length over 12 leaves the text unchanged.
					 String[] shuzu = house_model.split("||");	 
					 String house_square = asdobject.optString("house_square");
					 sousuoshuju3.house_square=house_square;
					if (shuzu.length <= 6) {
						((TextView) abb.findViewById(R.id.quyusousuotingshu)).setText(shuzu[3] + "室" + " "
								+ house_square + "㎡");
					} else if (shuzu.length <= 9) {
						((TextView) abb.findViewById(R.id.quyusousuotingshu)).setText(shuzu[3] + "室" + shuzu[6]
								+ "厅" + " " + house_square + "㎡");
					} else if (shuzu.length <= 12) {
						((TextView) abb.findViewById(R.id.quyusousuotingshu)).setText(shuzu[3] + "室" + shuzu[6]
								+ "厅" + shuzu[9] + "卫" + " " + house_square + "㎡");
					}
					 String house_the = asdobject.optString("house_the");
					 sousuoshuju3.house_the=house_the;
					 // Feature tags split on commas and fill from the highest slot down through
					 // the fall-through. Longer lists enter at case 3, so only the first three
					 // show, and empty pieces stay hidden. For example, "a,b" has length 2, giving
					 // tag2=b and tag1=a.
					 String[] teseshuzu = house_the.split(",");
					 switch (teseshuzu.length) {
					default:
					case 3:
						if (teseshuzu[2] != null && !"".equals(teseshuzu[2])) {
							((TextView) abb.findViewById(R.id.xinfangsousuotese3)).setVisibility(View.VISIBLE);
							((TextView) abb.findViewById(R.id.xinfangsousuotese3)).setText(teseshuzu[2]);
						}
					case 2:
						if (teseshuzu[1] != null && !"".equals(teseshuzu[1])) {
							((TextView) abb.findViewById(R.id.xinfangsousuotese2)).setVisibility(View.VISIBLE);
							((TextView) abb.findViewById(R.id.xinfangsousuotese2)).setText(teseshuzu[1]);
						}
					case 1:
						if (teseshuzu[0] != null && !"".equals(teseshuzu[0])) {
							((TextView) abb.findViewById(R.id.xinfangsousuotese1)).setVisibility(View.VISIBLE);
							((TextView) abb.findViewById(R.id.xinfangsousuotese1)).setText(teseshuzu[0]);
						}
						break;
					case 0:
						break;
					}
					
					 String house_price = asdobject.optString("house_price");
					 sousuoshuju3.house_price=house_price;
					 ((TextView) abb.findViewById(R.id.quyusousuozongjia)).setText(house_price+"元");
					 String house_linkman = asdobject.optString("house_linkman");
					 sousuoshuju3.house_linkman=house_linkman;
					 ((TextView) abb.findViewById(R.id.xinfanglianxiren)).setText( house_linkman);
					 // Marks the row as a rental so dianji opens the rental detail page.
					 sousuoshuju3.type=3;
				}
			}

			return true;
		} catch (JSONException e) {
			System.out.println(e.toString());
		} catch (NullPointerException e) {
			e.printStackTrace();
			System.out.println(e.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return false;

	}

	/** 解析二手房列表（type=2） */
	public boolean wangzhi2jsonjiexi(String strDecode) {
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			// 最外层
			JSONObject dataobjcet2 = jsObject.optJSONObject("data");
			 JSONArray dataarray2 = dataobjcet2.optJSONArray("list");
			 String total = dataobjcet2.optString("total");
			  jishou.setText("急售（"+total+"）");
			if (dataarray2 != null) {
				for (int i = 0; i < dataarray2.length(); i++) {
					JSONObject asdobject = dataarray2.optJSONObject(i);
					// A null list entry hides the second-hand title and container and returns
					// false, which makes onCreateView clear the rows and re-download.
					if(asdobject==null){
						shouye_xiangmutuijian2biaoti.setVisibility(View.GONE);
						shouye_xiangmu2tuijian.setVisibility(View.GONE);
						return false;
					}else{
						shouye_xiangmu2tuijian.setVisibility(View.VISIBLE);
						shouye_xiangmutuijian2biaoti.setVisibility(View.VISIBLE);
					}
					final View abb = LayoutInflater.from(huodong).inflate(R.layout.sousuoxiangmu, shouye_xiangmu2tuijian,
							false);
					  final Sousuoshuju sousuoshuju3 = new Sousuoshuju();
					abb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dianji(sousuoshuju3);
						}
					});
					shouye_xiangmu2tuijian.addView(abb);
					int house_id1 = asdobject.optInt("house_id");
					 sousuoshuju3.house_id=house_id1;
					 String house_name = asdobject.optString("house_name");
					 sousuoshuju3.house_name=house_name;
					 ((TextView) abb.findViewById(R.id.quyusousuojuli)).setText(house_name);
					 String house_title = asdobject.optString("house_title");
					 sousuoshuju3.house_title=house_title;
					 ((TextView) abb.findViewById(R.id.quyusousuobiaoti)).setText(house_title);
					 String house_pic2 = asdobject.optString("house_pic2");
					 sousuoshuju3.house_pic2=house_pic2;
					 ImageLoader.getInstance().displayImage("http://api.fangyuan.example" + house_pic2,
					 (ImageView)
					 abb.findViewById(R.id.quyusousuotupian),huodong.app. options);
					 
					 
					 String house_model = asdobject.optString("house_model");
					 sousuoshuju3.house_model=house_model;
					 String[] shuzu = house_model.split("||");	 
					 String house_square = asdobject.optString("house_square");
					 sousuoshuju3.house_square=house_square;
					if (shuzu.length <= 6) {
						((TextView) abb.findViewById(R.id.quyusousuotingshu)).setText(shuzu[3] + "室" + " "
								+ house_square + "㎡");
					} else if (shuzu.length <= 9) {
						((TextView) abb.findViewById(R.id.quyusousuotingshu)).setText(shuzu[3] + "室" + shuzu[6]
								+ "厅" + " " + house_square + "㎡");
					} else if (shuzu.length <= 12) {
						((TextView) abb.findViewById(R.id.quyusousuotingshu)).setText(shuzu[3] + "室" + shuzu[6]
								+ "厅" + shuzu[9] + "卫" + " " + house_square + "㎡");
					}
					 String house_the = asdobject.optString("house_the");
					 sousuoshuju3.house_the=house_the;
					 String[] teseshuzu = house_the.split(",");
					 switch (teseshuzu.length) {
					default:
					case 3:
						if (teseshuzu[2] != null && !"".equals(teseshuzu[2])) {
							((TextView) abb.findViewById(R.id.xinfangsousuotese3)).setVisibility(View.VISIBLE);
							((TextView) abb.findViewById(R.id.xinfangsousuotese3)).setText(teseshuzu[2]);
						}
					case 2:
						if (teseshuzu[1] != null && !"".equals(teseshuzu[1])) {
							((TextView) abb.findViewById(R.id.xinfangsousuotese2)).setVisibility(View.VISIBLE);
							((TextView) abb.findViewById(R.id.xinfangsousuotese2)).setText(teseshuzu[1]);
						}
					case 1:
						if (teseshuzu[0] != null && !"".equals(teseshuzu[0])) {
							((TextView) abb.findViewById(R.id.xinfangsousuotese1)).setVisibility(View.VISIBLE);
							((TextView) abb.findViewById(R.id.xinfangsousuotese1)).setText(teseshuzu[0]);
						}
						break;
					case 0:
						break;
					}
					
					 String house_price = asdobject.optString("house_price");
					 sousuoshuju3.house_price=house_price;
					 ((TextView) abb.findViewById(R.id.quyusousuozongjia)).setText(house_price+"万");
					 String house_linkman = asdobject.optString("house_linkman");
					 sousuoshuju3.house_linkman=house_linkman;
					 ((TextView) abb.findViewById(R.id.xinfanglianxiren)).setText( house_linkman);
					 // Marks the row as second-hand so dianji opens the second-hand detail page.
					 sousuoshuju3.type=2;
				}
			}

			return true;
		} catch (JSONException e) {
			System.out.println(e.toString());
		} catch (NullPointerException e) {
			e.printStackTrace();
			System.out.println(e.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return false;

	}

	// 获取当前手机的位置信息
	private AMapLocationListener jtq = new AMapLocationListener() {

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
		public void onLocationChanged(AMapLocation location) {
		}

		// 在这里拿到了手机的位置信息
		@Override
		public void onLocationChanged(Location location) {
			StringBuffer resultBuffer = new StringBuffer();
			// A null location produces no toast. Otherwise the toast shows longitude before
			// latitude, the accuracy in metres, the provider, and the fix time formatted by
			// App.zhuanhuanriqigeshi.
			if (location != null) {
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();

				resultBuffer.append("定位成功" + ":(" + geoLng + "," + geoLat + ")" + "\n精    度    :"
						+ location.getAccuracy() + "米" + "\n定位方式:" + location.getProvider() + "\n定位时间:"
						+ App.zhuanhuanriqigeshi(location.getTime()));
				Toast.makeText(huodong, resultBuffer.toString(), Toast.LENGTH_SHORT).show();
			}

		}
	};
}
