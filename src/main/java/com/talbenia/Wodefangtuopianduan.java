/*
 * Builds a fragment page whose header and lower block depend on the login state held in Gongju1,
 * and which shows up to two recommended listings. onCreateView inflates the root view once and
 * keeps it; when the thread's message queue first goes idle, message 11 on the chuli handler looks
 * up the two container layouts and runs denglugengxin. denglugengxin fills the containers with a
 * personal or agent layout and wires their buttons to the one shared listener. For the personal
 * layout it also loads recommendations, from a stored copy when one parses or else from a
 * download. A download reply comes back as message 0 to chuli, goes through DES3.decode and
 * zhuyejsonjiexi, and is stored again when parsing succeeds, while the parsed sousuoshuju objects
 * are read later by the click handler.
 */
package com.talbenia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju1;

public class Wodefangtuopianduan extends Fragment {

	List<BasicNameValuePair> cs;
	View gen;
	/**
	 * Host activity, cast in onCreateView; it supplies preferences, the app object with the city
	 * id and image options, and the page switch call yemianqiehuan2. It is null until the first
	 * onCreateView, which gengxin checks.
	 */
	Zhuhuodong huodong;
	/**
	 * Listing behind the first recommendation row, rebuilt by each parse that finds item 0; the
	 * click handler copies its fields into preferences.
	 */
	private Sousuoshuju sousuoshuju;
	/**
	 * Listing behind the second row; replaced with a new object before the parser checks whether
	 * item 1 exists.
	 */
	private Sousuoshuju sousuoshuju2;
	/**
	 * Set together with canshu before each request; chuli's message 0 reads both again as the
	 * storage key, so a newer request that changes them before an older reply arrives also changes
	 * where that reply is saved.
	 */
	private String wangzhi;// 下载链接
	private String canshu;// 下载参数
	private View shouye_xiangmutuijianbiaoti;// 顶部项目推荐
	private TextView wodefangtuotuijianbiaoti;// 标题
	private ImageView wodefangtuotuijiantupian;// 缩略图
	private TextView wodefangtuotuijiantingshu;// 3室2厅1卫/40㎡
	private TextView wodefangtuotuijianzongjia;// 总计135万
	private TextView wodefangtuotuijiantese1;// 特色1
	private TextView wodefangtuotuijiantese2;// 特色2
	private TextView wodefangtuotuijiantese3;// 特色3
	private TextView wodefangtuotuijiandianhua1;// 联系人
	private TextView wodefangtuotuijianjuli;// 房源名称
	private View wodefangtuoxiangmutuijian1;// 项目推荐点击整条
	private TextView wodefangtuotuijianbiaoti2;// 标题
	private ImageView wodefangtuotuijiantupian2;// 缩略图
	private TextView wodefangtuotuijiantingshu2;// 3室2厅1卫/40㎡
	private TextView wodefangtuotuijianzongjia2;// 总计135万
	private TextView wodefangtuotuijian2tese1;// 特色1
	private TextView wodefangtuotuijian2tese2;// 特色2
	private TextView wodefangtuotuijian2tese3;// 特色3
	private TextView wodefangtuotuijiandianhua2;// 联系人
	private TextView wodefangtuotuijianjuli2;// 房源名称
	private View wodefangtuoxiangmutuijian2;// 项目推荐点击整条
	protected RelativeLayout denglufu;// 登录父
	private RelativeLayout dengludingbufu;// 登录顶部父
	private int dangqiandengluleixing;// 0-个人，1-经纪人
	private View weidengluxiangmu;// 未登录显示项目
	private View yidengluxiangmu;//  已登录显示项目
	public static final int CHULITUIJIAN = 1;// 处理请求结果
	public static final int CHULIYICHANG = 6;// 处理异常

	/**
	 * 按钮监听
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		// Dispatches on the clicked view's id. Entries guarded by Gongju1.user_id send a user with
		// no id to Denglupianduan instead, and the others open their target directly. Every branch
		// passes a fragment class, a string tag and a Bundle, null except for the two
		// recommendation rows, to huodong.yemianqiehuan2.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.guanzhushoucang:// 关注收藏
				if (Gongju1.user_id != null) {
					huodong.yemianqiehuan2(Guanzhushoucangpianduan.class, "Hongbaopianduan", null);
				} else {
					huodong.yemianqiehuan2(Denglupianduan.class, "denglu", null);
				}
				break;
			case R.id.wodedingzhi:// 我的订阅
				if (Gongju1.user_id != null) {
					huodong.yemianqiehuan2(Wodedingzhipianduan.class, "Hongbaopianduan", null);
				} else {
					huodong.yemianqiehuan2(Denglupianduan.class, "denglu", null);
				}
				break;
			case R.id.wodekehu://我的客户
				huodong.yemianqiehuan2(Wodezhanghupianduan.class, "Wodezhanghupianduan", null);
				break;

			case R.id.wodefangyuan:// 我的房源
				if (Gongju1.user_id != null) {
					huodong.yemianqiehuan2(Wodefangyuanpianduan.class, "Qianbaopianduan", null);
				} else {
					huodong.yemianqiehuan2(Denglupianduan.class, "denglu", null);
				}
				break;
			case R.id.fabuchushou:// 发布出售
				huodong.yemianqiehuan2(Woyaomaifangpianduan.class, "Wodezhanghupianduan", null);
				break;
			case R.id.fabuchuzu:// 发布出租
				huodong.yemianqiehuan2(Bangninchuzupianduan.class, "Wodezhanghupianduan", null);
				break;
			case R.id.shuifeijisuanqi:// 税费计算器
				huodong.yemianqiehuan2(Shuifeijisuanqipianduan.class, "shuifeijisuanqi", null);
				break;
			case R.id.pingjiajubao:// 评价与举报
				if (Gongju1.user_id != null) {
					huodong.yemianqiehuan2(Pingjiajubaopianduan.class, "Hongbaopianduan", null);
				} else {
					huodong.yemianqiehuan2(Denglupianduan.class, "denglu", null);
				}
				break;
			case R.id.wodefangtuokanguofangyuan:// 我看过的房源
				huodong.yemianqiehuan2(Kanguofangyuanpianduan.class, "kanguofangyuan", null);
				break;
			case R.id.qiuzuqiugou:// 求租求购
				huodong.yemianqiehuan2(Qiuzuqiugoupianduan.class, "Wodezhanghupianduan", null);
				break;
			// Both parts of the logged-out header lead to the same login page.
			case R.id.weidenglutouxiang:// 未登录头像
			case R.id.weidengluanniu:// 未登录按钮
				huodong.yemianqiehuan2(Denglupianduan.class, "denglu", null);
				break;
			case R.id.bangninzhaofang:// 帮你找房
				huodong.yemianqiehuan2(Bangninzhaofangpianduan.class, "kanguofangyuan", null);
				break;
			case R.id.wodedaikuan:// 我的贷款
				huodong.yemianqiehuan2(Wodedaikuanpianduan.class, "wodedaikuan", null);
				break;
			case R.id.fangdaijisuanqi:// 房贷计算器
				huodong.yemianqiehuan2(Fangdaijisuanqipianduan.class, "fangdaijisuanqi", null);
				break;
			case R.id.woyaomaifang:// 我要卖房
				if (Gongju1.user_id != null) {
					huodong.yemianqiehuan2(Woyaomaifangpianduan.class, "bangninchuzu", null);
				} else {
					huodong.yemianqiehuan2(Denglupianduan.class, "denglu", null);
				}
				break;
			case R.id.bangninchuzu:// 帮你出租
				if (Gongju1.user_id != null) {
					huodong.yemianqiehuan2(Bangninchuzupianduan.class, "bangninchuzu", null);
				} else {
					huodong.yemianqiehuan2(Denglupianduan.class, "denglu", null);
				}
				break;
			case R.id.bangninzhuangxiu:// 帮你装修
				huodong.yemianqiehuan2(Bangninzhuangxiupianduan.class, "bangninzhuangxiu", null);
				break;
			case R.id.hetongxiazai:// 合同下载
				huodong.yemianqiehuan2(Jingjigongsipianduan.class, "bangninzhuangxiu", null);
				break;
			case R.id.dailixinfang:// 代理新房
				huodong.yemianqiehuan2(Dailixinfangpianduan.class, "Wodezhanghupianduan", null);
				break;
			case R.id.wofabudefangyuan:// 我发布的房源
				huodong.yemianqiehuan2(Wodefangyuanpianduan.class, "Wodezhanghupianduan", null);
				break;
			case R.id.pingjiawode:// 评价我
				huodong.yemianqiehuan2(Pingjiawodepianduan.class, "Wodezhanghupianduan", null);
				break;
			case R.id.yuyuewode:// 预约我的
				huodong.yemianqiehuan2(Yuyuewodepianduan.class, "Wodezhanghupianduan", null);
				break;
			case R.id.wodedianpu:// 我的店铺
				huodong.yemianqiehuan2(Wodedianpupianduan.class, "Wodezhanghupianduan", null);
				break;
			case R.id.yidenglutouxiang:// 已登录头像
				huodong.yemianqiehuan2(Wodezhanghupianduan.class, "Wodezhanghupianduan", null);
				break;
			case R.id.wodefangtuoxiangmutuijian1:// 项目推荐
				// house_id comes from optInt, which gives 0 when the key is missing or not a
				// number, so a row without a usable id does nothing on click.
				if (sousuoshuju.house_id != 0) {
					// Each field is stored under its name plus the house id, e.g. house_id 57
					// gives the keys house_id57, house_name57 and type57; clicking the same
					// listing again overwrites those keys instead of adding a second entry. Mode 0
					// is Context.MODE_PRIVATE.
					SharedPreferences kanguofangyuanxuanxiang = huodong.getSharedPreferences("kanguofangyuan", 0);
					SharedPreferences.Editor kanguofangyuanbianjiqi = kanguofangyuanxuanxiang.edit();
					kanguofangyuanbianjiqi.putInt("house_id" + sousuoshuju.house_id, sousuoshuju.house_id);
					kanguofangyuanbianjiqi.putString("house_name" + sousuoshuju.house_id, sousuoshuju.house_name);
					kanguofangyuanbianjiqi.putString("house_linkman" + sousuoshuju.house_id,
							sousuoshuju.house_linkman);
					kanguofangyuanbianjiqi.putString("house_tel" + sousuoshuju.house_id, sousuoshuju.house_tel);
					kanguofangyuanbianjiqi.putString("house_price" + sousuoshuju.house_id, sousuoshuju.house_price);
					kanguofangyuanbianjiqi.putString("house_the" + sousuoshuju.house_id, sousuoshuju.house_the);
					kanguofangyuanbianjiqi.putString("house_square" + sousuoshuju.house_id, sousuoshuju.house_square);
					kanguofangyuanbianjiqi.putString("house_model" + sousuoshuju.house_id, sousuoshuju.house_model);
					kanguofangyuanbianjiqi.putString("house_title" + sousuoshuju.house_id, sousuoshuju.house_title);
					kanguofangyuanbianjiqi.putString("house_pic2" + sousuoshuju.house_id, sousuoshuju.house_pic2);
					kanguofangyuanbianjiqi.putInt("type" + sousuoshuju.house_id, sousuoshuju.type);
					// Raises the static flag on Kanguofangyuanpianduan; commit then writes
					// synchronously, so the stored entry exists before yemianqiehuan2 is called
					// below.
					Kanguofangyuanpianduan.xugenxin = true;
					kanguofangyuanbianjiqi.commit();
					Bundle bundle22 = new Bundle();
					bundle22.putInt("ershoufangid", sousuoshuju.house_id);
					// The detail page receives the listing id and pianduan 2; type is likewise
					// stored as 2 for both rows by zhuyejsonjiexi.
					bundle22.putInt("pianduan", 2);
					huodong.yemianqiehuan2(Ershoufangxinxipianduan.class, "Ershoufangxinxipianduan", bundle22);
				}
				break;
			case R.id.wodefangtuoxiangmutuijian2:// 项目推荐
				// Same steps as the first row with sousuoshuju2's fields, written into the same
				// preference file.
				if (sousuoshuju2.house_id != 0) {
					SharedPreferences kanguofangyuanxuanxiang2 = huodong.getSharedPreferences("kanguofangyuan", 0);
					SharedPreferences.Editor kanguofangyuanbianjiqi2 = kanguofangyuanxuanxiang2.edit();
					kanguofangyuanbianjiqi2.putInt("house_id" + sousuoshuju2.house_id, sousuoshuju2.house_id);
					kanguofangyuanbianjiqi2.putString("house_name" + sousuoshuju2.house_id, sousuoshuju2.house_name);
					kanguofangyuanbianjiqi2.putString("house_linkman" + sousuoshuju2.house_id,
							sousuoshuju2.house_linkman);
					kanguofangyuanbianjiqi2.putString("house_tel" + sousuoshuju2.house_id, sousuoshuju2.house_tel);
					kanguofangyuanbianjiqi2.putString("house_price" + sousuoshuju2.house_id, sousuoshuju2.house_price);
					kanguofangyuanbianjiqi2.putString("house_the" + sousuoshuju2.house_id, sousuoshuju2.house_the);
					kanguofangyuanbianjiqi2.putString("house_square" + sousuoshuju2.house_id, sousuoshuju2.house_square);
					kanguofangyuanbianjiqi2.putString("house_model" + sousuoshuju2.house_id, sousuoshuju2.house_model);
					kanguofangyuanbianjiqi2.putString("house_title" + sousuoshuju2.house_id, sousuoshuju2.house_title);
					kanguofangyuanbianjiqi2.putString("house_pic2" + sousuoshuju2.house_id, sousuoshuju2.house_pic2);
					kanguofangyuanbianjiqi2.putInt("type" + sousuoshuju2.house_id, sousuoshuju2.type);
					Kanguofangyuanpianduan.xugenxin = true;
					kanguofangyuanbianjiqi2.commit();
					Bundle bundle2 = new Bundle();
					bundle2.putInt("pianduan", 2);
					bundle2.putInt("ershoufangid", sousuoshuju2.house_id);
					huodong.yemianqiehuan2(Ershoufangxinxipianduan.class, "Ershoufangxinxipianduan", bundle2);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Inflates the layout only on the first call and keeps it in gen, so later calls reuse the
	 * same view tree with its filled data and listeners.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 判断布局是否已经保存起来
		if (gen == null) {
			gen = inflater.inflate(R.layout.wodefangtuobuju, container, false);
			huodong = (Zhuhuodong) getActivity();// 与activity即主函数相交换
			// Defers the login-dependent setup until this thread's queue has nothing else to run;
			// returning false from queueIdle removes the idle handler after its single run.
			MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					// Even with no delay the work goes through chuli, so message 11 runs as a
					// normal message after the idle callback has returned.
					Wodefangtuopianduan.this.chuli.sendEmptyMessageDelayed(11, 0);
					return false;
				}
			};

			// 消息队列空闲时进行显示布局处理
			Looper.myQueue().addIdleHandler(idleHandler);
		}
		// 进行布局显示的设置
		final ViewGroup parent = (ViewGroup) gen.getParent();
		// A reused gen can still be attached to the container from an earlier view creation, and a
		// View may have only one parent, so it is detached before being returned for attaching
		// again.
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * 解析首页json
	 * 
	 * @param strDecode
	 *            json字符串，筛选结果
	 * @return 无数据或解析出错返回false，解析成功返回true
	 */
	public boolean zhuyejsonjiexi(String strDecode) {
		// Returns true only when item 0 was parsed and shown, with or without item 1. It returns
		// false for an empty array and for any exception, including a missing data array, where
		// optJSONArray gives null and the next call throws NullPointerException.
		boolean z = false;
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONArray fabiaojson3;

			fabiaojson3 = jsObject.optJSONArray("data");

			// 如果有0个筛选结果，说明无推荐

			if (fabiaojson3.optJSONObject(0) == null) {

				// 项目推荐

				shouye_xiangmutuijianbiaoti.setVisibility(View.GONE);
				wodefangtuoxiangmutuijian2.setVisibility(View.GONE);
				wodefangtuoxiangmutuijian1.setVisibility(View.GONE);

				z = false;

			} else {

				shouye_xiangmutuijianbiaoti.setVisibility(View.VISIBLE);

				// 首页推荐项目1^_^

				sousuoshuju = new Sousuoshuju();
				// The opt getters do not throw for absent keys: optInt gives 0 and optString gives
				// an empty string, so a sparse item still fills every view.
				int house_id = fabiaojson3.optJSONObject(0).optInt("house_id");
				sousuoshuju.house_id = house_id;

				String house_name = fabiaojson3.optJSONObject(0).optString("house_name");
				sousuoshuju.house_name = house_name;
				wodefangtuotuijianjuli.setText(house_name);
				String house_title = fabiaojson3.optJSONObject(0).optString("house_title");
				sousuoshuju.house_title = house_title;
				wodefangtuotuijianbiaoti.setText(house_title);
				String house_pic2 = fabiaojson3.optJSONObject(0).optString("house_pic2");
				sousuoshuju.house_pic2 = house_pic2;
				ImageLoader.getInstance().displayImage("http://api.listing.example" + house_pic2,
						wodefangtuotuijiantupian, huodong.app.options);
				String house_model = fabiaojson3.optJSONObject(0).optString("house_model");
				sousuoshuju.house_model = house_model;
				// split takes a regular expression, and || is a set of empty alternatives that
				// matches at every position, so the model string is broken at each character
				// rather than at a literal || separator.
				String[] shuzu = house_model.split("||");
				String house_square = fabiaojson3.optJSONObject(0).optString("house_square");
				sousuoshuju.house_square = house_square;
				// The piece count picks the text: up to 6 shows rooms only, 7 to 9 adds halls and
				// 10 to 12 adds baths; e.g. 8 pieces give shuzu[3] 室 shuzu[6] 厅 and the area.
				// Fewer than 4 pieces make index 3 throw, which the last catch turns into false,
				// and more than 12 set no text, so the view keeps what it showed before.
				if (shuzu.length <= 6) {
					String roomCount = shuzu[3];
					wodefangtuotuijiantingshu.setText(shuzu[3] + "室" + " " + house_square + "㎡");
				} else if (shuzu.length <= 9) {
					wodefangtuotuijiantingshu
							.setText(shuzu[3] + "室" + shuzu[6] + "厅" + " " + house_square + "㎡");
					String roomCount = shuzu[3];
					String hallCount = shuzu[6];
				} else if (shuzu.length <= 12) {
					wodefangtuotuijiantingshu
							.setText(shuzu[3] + "室" + shuzu[6] + "厅" + shuzu[9] + "卫" + " " + house_square + "㎡");
					String roomCount = shuzu[3];
					String hallCount = shuzu[6];
					String bathCount = shuzu[9];
				}
				String house_the = fabiaojson3.optJSONObject(0).optString("house_the");
				sousuoshuju.house_the = house_the;
				String[] teseshuzu = house_the.split(",");
				wodefangtuotuijiantese1.setVisibility(View.GONE);
				wodefangtuotuijiantese2.setVisibility(View.GONE);
				wodefangtuotuijiantese3.setVisibility(View.GONE);
				// split drops trailing empty strings, so an empty house_the yields one empty piece
				// and "a,," yields one piece. The cases fall through from the highest index down:
				// "A,B" has length 2, enters case 2 to show B in the second tag, falls into case 1
				// to show A in the first, and stops at case 0; "a,b,c,d" goes to default and shows
				// only the first three.
				switch (teseshuzu.length) {
				default:
					// An empty tag is skipped; all three tag views are hidden first, so a shorter
					// list leaves none from before.
					if (teseshuzu[2] != null && !"".equals(teseshuzu[2])) {
						wodefangtuotuijiantese3.setVisibility(View.VISIBLE);
						wodefangtuotuijiantese3.setText(teseshuzu[2]);
					}
				case 2:
					if (teseshuzu[1] != null && !"".equals(teseshuzu[1])) {
						wodefangtuotuijiantese2.setVisibility(View.VISIBLE);
						wodefangtuotuijiantese2.setText(teseshuzu[1]);
					}
				case 1:
					if (teseshuzu[0] != null && !"".equals(teseshuzu[0])) {
						wodefangtuotuijiantese1.setVisibility(View.VISIBLE);
						wodefangtuotuijiantese1.setText(teseshuzu[0]);
					}
				case 0:

					break;
				}
				String house_price = fabiaojson3.optJSONObject(0).optString("house_price");
				sousuoshuju.house_price = house_price;
				// The price text gets 万 appended, e.g. 135 shows as 135万.
				wodefangtuotuijianzongjia.setText(house_price + "万");
				String house_linkman = fabiaojson3.optJSONObject(0).optString("house_linkman");
				sousuoshuju.house_linkman = house_linkman;
				wodefangtuotuijiandianhua1.setText(house_linkman);
				wodefangtuoxiangmutuijian1.setVisibility(View.VISIBLE);
				// type is fixed at 2 for recommended rows; the click handler stores it next to the
				// listing.
				sousuoshuju.type=2;

				// 首页推荐项目2^_^

				sousuoshuju2 = new Sousuoshuju();
				// With a single item the second row is hidden and the method returns true at once,
				// so item 0 alone counts as success.
				if (fabiaojson3.optJSONObject(1) == null) {
					wodefangtuoxiangmutuijian2.setVisibility(View.GONE);
					return true;
				}
				// Item 1 goes through the same steps as item 0, into the second set of views and
				// sousuoshuju2.
				int house_id2 = fabiaojson3.optJSONObject(1).optInt("house_id");
				sousuoshuju2.house_id = house_id2;
				String house_name2 = fabiaojson3.optJSONObject(1).optString("house_name");
				sousuoshuju2.house_name = house_name2;
				wodefangtuotuijianjuli2.setText(house_name2);
				String house_title2 = fabiaojson3.optJSONObject(1).optString("house_title");
				sousuoshuju2.house_title = house_title2;
				wodefangtuotuijianbiaoti2.setText(house_title2);
				String house_pic22 = fabiaojson3.optJSONObject(1).optString("house_pic2");
				sousuoshuju2.house_pic2 = house_pic22;
				ImageLoader.getInstance().displayImage("http://api.listing.example" + house_pic22,
						wodefangtuotuijiantupian2, huodong.app.options);
				String house_model2 = fabiaojson3.optJSONObject(1).optString("house_model");
				sousuoshuju2.house_model = house_model2;
				String[] shuzu2 = house_model2.split("||");
				String house_square2 = fabiaojson3.optJSONObject(1).optString("house_square");
				sousuoshuju2.house_square = house_square2;
				if (shuzu2.length <= 6) {
					wodefangtuotuijiantingshu2.setText(shuzu2[3] + "室" + " " + house_square2 + "㎡");
				} else if (shuzu2.length <= 9) {
					wodefangtuotuijiantingshu2
							.setText(shuzu2[3] + "室" + shuzu2[6] + "厅" + " " + house_square2 + "㎡");
				} else if (shuzu2.length <= 12) {
					wodefangtuotuijiantingshu2
							.setText(shuzu2[3] + "室" + shuzu2[6] + "厅" + shuzu2[9] + "卫" + " " + house_square2 + "㎡");
				}
				String house_the2 = fabiaojson3.optJSONObject(1).optString("house_the");
				sousuoshuju2.house_the = house_the2;
				String[] teseshuzu2 = house_the2.split(",");
				wodefangtuotuijian2tese1.setVisibility(View.GONE);
				wodefangtuotuijian2tese2.setVisibility(View.GONE);
				wodefangtuotuijian2tese3.setVisibility(View.GONE);
				switch (teseshuzu2.length) {
				default:
					if (teseshuzu2[2] != null && !"".equals(teseshuzu2[2])) {
						wodefangtuotuijian2tese3.setVisibility(View.VISIBLE);
						wodefangtuotuijian2tese3.setText(teseshuzu2[2]);
					}
				case 2:
					if (teseshuzu2[1] != null && !"".equals(teseshuzu2[1])) {
						wodefangtuotuijian2tese2.setVisibility(View.VISIBLE);
						wodefangtuotuijian2tese2.setText(teseshuzu2[1]);
					}
				case 1:
					if (teseshuzu2[0] != null && !"".equals(teseshuzu2[0])) {
						wodefangtuotuijian2tese1.setVisibility(View.VISIBLE);
						wodefangtuotuijian2tese1.setText(teseshuzu2[0]);
					}
				case 0:

					break;
				}
				String house_price2 = fabiaojson3.optJSONObject(1).optString("house_price");
				sousuoshuju2.house_price = house_price2;
				wodefangtuotuijianzongjia2.setText(house_price2 + "万");
				String house_linkman2 = fabiaojson3.optJSONObject(1).optString("house_linkman");
				sousuoshuju2.house_linkman = house_linkman2;
				sousuoshuju2.type=2;
				wodefangtuotuijiandianhua2.setText(house_linkman2);
				wodefangtuoxiangmutuijian2.setVisibility(View.VISIBLE);
				// Reached only when both items were parsed and shown.
				z = true;
			}

		} catch (final JSONException e) {

			// Thrown by the JSONObject constructor when strDecode is not a JSON object; the raw
			// input is printed.
			z = false;// json解析出错
			System.out.println("JSONException:" + strDecode);
		} catch (final NullPointerException e) {
			// Also covers recommendation views that denglugengxin has not looked up yet, as it
			// does so only for the personal layout.
			z = false;
			System.out.println(e.toString());
		} catch (final Exception e) {
			// Catches the rest, such as an index past the end of the model pieces.
			z = false;
			System.out.println(e.toString());
		}

		return z;

	}

	/**
	 * 处理
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		// The handler takes the Looper of the thread that created the fragment, and both download
		// results and message 11 are handled there. Message 0 carries a Gongju1.Jieguo with a
		// result code and body; message 11 comes from the idle handler. Returning false lets
		// Handler's own handleMessage run as well, which does nothing for this handler.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 下载结果
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;

				switch (result.daima) {

				// Only code 0 is used; any other code is ignored, so the page keeps what the
				// stored copy or an earlier reply showed.
				case 0:// 链接成功
					// 通过Decode解码，json字符串!
					final String jieguo = DES3.decode(result.jieguo);
					final boolean jiexichenggong = zhuyejsonjiexi(jieguo);

					if (jiexichenggong) {
						// Stored only after a successful parse, so a reply that fails to parse
						// never replaces the stored copy; the text saved is result.jieguo as
						// received, under the current wangzhi and canshu.
						Gongju1.baocunpostjson(wangzhi, canshu, result.jieguo, huodong);

					}
					break;

				default:// 网址连接出错
					break;
				}

				break;

			case 11:

				// 登录父
				dengludingbufu = (RelativeLayout) gen.findViewById(R.id.dengludingbufu);
				denglufu = (RelativeLayout) gen.findViewById(R.id.denglufu);

				// 登录结果
				denglugengxin();
				break;

			}
			return false;
		}
	});

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 登录
	 */
	public void denglugengxin() {
		// 还没打开过“我的”页时视图未建，建好时（消息 11）再按登录状态刷新
		if (denglufu == null) return;
		// 判断是否登录
		if (Gongju1.dengluleixing == 0 || Gongju1.user_id == null) {
			dangqiandengluleixing = 0;// 个人登录
			// Clearing first keeps repeated calls from stacking layouts; a new child is inflated
			// each time and its buttons are wired again.
			denglufu.removeAllViews();
			View child = LayoutInflater.from(huodong).inflate(R.layout.wodefangtuozibuju_geren, denglufu, false);
			denglufu.addView(child);

			// 找房子
			{// 我看过的房源
				child.findViewById(R.id.wodefangtuokanguofangyuan).setOnClickListener(anniujiantingqi);
			}
			{// 帮你找房
				child.findViewById(R.id.bangninzhaofang).setOnClickListener(anniujiantingqi);
			}
			{// 我的贷款
				child.findViewById(R.id.wodedaikuan).setOnClickListener(anniujiantingqi);
			}
			{// 我要卖房
				child.findViewById(R.id.woyaomaifang).setOnClickListener(anniujiantingqi);
			}
			{// 帮你出租
				child.findViewById(R.id.bangninchuzu).setOnClickListener(anniujiantingqi);
			}
			{// 帮你装修
				child.findViewById(R.id.bangninzhuangxiu).setOnClickListener(anniujiantingqi);
			}

			// 工具
			{// 合同下载
				child.findViewById(R.id.hetongxiazai).setOnClickListener(anniujiantingqi);
			}
			{// 房贷计算器
				child.findViewById(R.id.fangdaijisuanqi).setOnClickListener(anniujiantingqi);
			}

			// 我的
			{// 我的订阅
				child.findViewById(R.id.wodedingzhi).setOnClickListener(anniujiantingqi);
			}
			{// 关注收藏
				child.findViewById(R.id.guanzhushoucang).setOnClickListener(anniujiantingqi);
			}
			{// 评价与举报
				child.findViewById(R.id.pingjiajubao).setOnClickListener(anniujiantingqi);
			}
			{// 我的房源
				child.findViewById(R.id.wodefangyuan).setOnClickListener(anniujiantingqi);
			}
			{// 税费计算器
				child.findViewById(R.id.shuifeijisuanqi).setOnClickListener(anniujiantingqi);
			}
			// 项目推荐//
			{// 首页推荐^_^
				// The recommendation views live in gen, not in the inflated child, and are looked
				// up again on every personal refresh.
				wodefangtuotuijianbiaoti = (TextView) gen.findViewById(R.id.wodefangtuotuijianbiaoti);
				wodefangtuotuijiantupian = (ImageView) gen.findViewById(R.id.wodefangtuotuijiantupian);
				wodefangtuotuijiantingshu = (TextView) gen.findViewById(R.id.wodefangtuotuijiantingshu);
				wodefangtuotuijianzongjia = (TextView) gen.findViewById(R.id.wodefangtuotuijianzongjia);
				wodefangtuotuijiantese1 = (TextView) gen.findViewById(R.id.wodefangtuotuijiantese1);
				wodefangtuotuijiantese2 = (TextView) gen.findViewById(R.id.wodefangtuotuijiantese2);
				wodefangtuotuijiantese3 = (TextView) gen.findViewById(R.id.wodefangtuotuijiantese3);
				wodefangtuotuijiandianhua1 = (TextView) gen.findViewById(R.id.wodefangtuotuijiandianhua1);
				wodefangtuotuijianjuli = (TextView) gen.findViewById(R.id.wodefangtuotuijianjuli);
				// 项目推荐
				{
					wodefangtuotuijianbiaoti2 = (TextView) gen.findViewById(R.id.wodefangtuotuijianbiaoti2);
					wodefangtuotuijiantupian2 = (ImageView) gen.findViewById(R.id.wodefangtuotuijiantupian2);
					wodefangtuotuijiantingshu2 = (TextView) gen.findViewById(R.id.wodefangtuotuijiantingshu2);
					wodefangtuotuijianzongjia2 = (TextView) gen.findViewById(R.id.wodefangtuotuijianzongjia2);
					wodefangtuotuijian2tese1 = (TextView) gen.findViewById(R.id.wodefangtuotuijian2tese1);
					wodefangtuoxiangmutuijian2 = gen.findViewById(R.id.wodefangtuoxiangmutuijian2);
					wodefangtuoxiangmutuijian2.setOnClickListener(anniujiantingqi);
					shouye_xiangmutuijianbiaoti = gen.findViewById(R.id.wodefangtuo_xiangmutuijianbiaoti);
					wodefangtuoxiangmutuijian1 = gen.findViewById(R.id.wodefangtuoxiangmutuijian1);
					wodefangtuoxiangmutuijian1.setOnClickListener(anniujiantingqi);
					wodefangtuotuijian2tese2 = (TextView) gen.findViewById(R.id.wodefangtuotuijian2tese2);
					wodefangtuotuijian2tese3 = (TextView) gen.findViewById(R.id.wodefangtuotuijian2tese3);
					wodefangtuotuijiandianhua2 = (TextView) gen.findViewById(R.id.wodefangtuotuijiandianhua2);
					wodefangtuotuijianjuli2 = (TextView) gen.findViewById(R.id.wodefangtuotuijianjuli2);
				}
			}

			// 从网络下载首页的项目推荐内容,定位地址
			wangzhi = "http://api.listing.example/index.php/index/ftw_recommend.html";

			// pageSize=2 matches the two rows; with a city id of 3 the parameters read
			// cityID=3&page=1&pageSize=2.
			canshu = "cityID=" + huodong.app.chengshiid + "&page=" + 1 + "&pageSize=2";

			// A stored reply for the same address and parameters is shown without a network call;
			// a download starts only when none is stored or the stored one fails to parse, and its
			// reply arrives later as message 0.
			final String aa = Gongju1.dedaopostjsoncongcipan(wangzhi, canshu, huodong);
			if (aa != null) {

				final boolean asd2 = zhuyejsonjiexi(aa);
				if (!asd2) {
					Gongju1.xiazai(wangzhi, canshu, chuli);
				}
			} else {

				Gongju1.xiazai(wangzhi, canshu, chuli);

			}

		} else {

			if (Gongju1.dengluleixing == 1) {//jingjiren
				dangqiandengluleixing = 1;// 经纪人登录
				// Same clear-and-inflate as the personal branch; this branch looks up no
				// recommendation views and starts no download.
				denglufu.removeAllViews();
				View child = LayoutInflater.from(huodong).inflate(R.layout.wodefangtuozibuju_jingjiren, denglufu,
						false);
				denglufu.addView(child);

				// 管理房源
				{// 我发布的房源
					child.findViewById(R.id.wofabudefangyuan).setOnClickListener(anniujiantingqi);
				}
				{// 评价我
					child.findViewById(R.id.pingjiawode).setOnClickListener(anniujiantingqi);
				}
				{// 预约我的 
					child.findViewById(R.id.yuyuewode).setOnClickListener(anniujiantingqi);
				}
				{// 求租求购
					child.findViewById(R.id.qiuzuqiugou).setOnClickListener(anniujiantingqi);
				}

				// 新房销售
				{// 代理新房
					child.findViewById(R.id.dailixinfang).setOnClickListener(anniujiantingqi);
				}

				// 客户管理
				{// 我的客户
					child.findViewById(R.id.wodekehu).setOnClickListener(anniujiantingqi);
				}
				{// 我的店铺
					child.findViewById(R.id.wodedianpu).setOnClickListener(anniujiantingqi);
				}

				// 我要找房
				{// 发布出售
					child.findViewById(R.id.fabuchushou).setOnClickListener(anniujiantingqi);
				}
				{// 发布出租
					child.findViewById(R.id.fabuchuzu).setOnClickListener(anniujiantingqi);
				}
			}
		}

		// 现在布局头像
		if (Gongju1.user_id == null) {

			// The logged-out header is inflated once and kept, so its two listeners are set only
			// once; removeAllViews detaches it from the container before it is added again.
			dengludingbufu.removeAllViews();
			if (weidengluxiangmu == null) {
				weidengluxiangmu = LayoutInflater.from(huodong).inflate(R.layout.weidengluxiangmu, dengludingbufu,
						false);
				weidengluxiangmu.findViewById(R.id.weidengluanniu).setOnClickListener(anniujiantingqi);
				weidengluxiangmu.findViewById(R.id.weidenglutouxiang).setOnClickListener(anniujiantingqi);
			}
			dengludingbufu.addView(weidengluxiangmu);
		} else {

			dengludingbufu.removeAllViews();
			// The logged-in header is inflated afresh on every call, so the nickname, account and
			// avatar follow the current Gongju1 values.
			yidengluxiangmu = LayoutInflater.from(huodong).inflate(R.layout.yidengluxiangmu, dengludingbufu, false);
			final CircleImageView tx = (CircleImageView) yidengluxiangmu.findViewById(R.id.yidenglutouxiang);
			tx.setOnClickListener(anniujiantingqi);

			// An empty user_pic shows the bundled default avatar; any other value is appended to
			// the same host as the listing images.
			if ("".equals(Gongju1.user_pic)) {

				tx.setImageResource(R.drawable.morentouxiang);
			} else {

				ImageLoader.getInstance().displayImage("http://api.listing.example" + Gongju1.user_pic, tx,
						huodong.app.touxiangxuanxiang);
			}
			final TextView wodefangtuonicheng = (TextView) yidengluxiangmu.findViewById(R.id.wodefangtuonicheng);
			wodefangtuonicheng.setText(Gongju1.user_username + "!");
			final TextView wodefangtuozhanghao = (TextView) yidengluxiangmu.findViewById(R.id.wodefangtuozhanghao);
			wodefangtuozhanghao.setText(Gongju1.user_name);
			final TextView wodefangtuoshouji = (TextView) yidengluxiangmu.findViewById(R.id.wodefangtuoshouji);
			wodefangtuoshouji.setText(Gongju1.huoqushoujihao());

			dengludingbufu.addView(yidengluxiangmu);
		}
	}

	/**
	 * Fetches the recommendations straight from the network, skipping the stored copy. huodong and
	 * gen are set together in onCreateView, so the check also guards the gen lookup below, and
	 * before that first call the method does nothing.
	 */
	public void gengxin() {
		if (huodong != null) {
			// 从网络下载首页的项目推荐内容，定位地址

			wangzhi = "http://api.listing.example/index.php/index/ftw_recommend.html";

			canshu = "cityID=" + huodong.app.chengshiid + "&page=" + 1 + "&pageSize=2";
			Gongju1.xiazai(wangzhi, canshu, chuli);
			final View shouyegundong = gen.findViewById(R.id.wodefangtuogundong);
			// Posting queues the scroll on the view's message queue, so it runs after the current
			// work rather than during this call.
			shouyegundong.post(new Runnable() {
				@Override
				public void run() {
					shouyegundong.scrollTo(0, 1500);
				}
			});
		}
	}
}
