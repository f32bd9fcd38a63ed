/*
 * Edits a saved rent-seeking request. onCreateView prefills the form from the parent fragment's
 * data. Dialog picks and the address picker add room, price and area codes to maixinfangcanshu. On
 * submit, shuruzhengque validates the form and yunxing posts the map on a worker thread. The
 * network callback stores the decoded reply in jieguo and signals timeHandler, which re-enables
 * the submit button and shows the server text or a failure prompt.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import ui.Gongju;
import ui.Gongju1;

/**
 * 帮您找房 求租修改
 */
public class Bangninzhaofangqiuzuxiugaipianduan extends Fragment implements Dizhixuanzepianduan.Dizhixuanzejiekou {
	// 放置界面控件
	private RadioGroup rentTypeGroup;
	private TextView qingxuanzehuxing;
	private TextView priceText;
	private TextView areaText;
	private EditText xinfanglianxiren;
	private EditText xinfangshoujihaoma;
	private EditText xinfangzhaofangyixiang;
	private View submitButton;
	protected int rent_type;
	String name;
	String tel;
	String content;
	View gen;
	Zhuhuodong huodong;
	private Fragment parentFragment;
	/**
	 * Written from the UI thread by the dialog and picker callbacks and from the worker thread by
	 * yunxing. ConcurrentHashMap rejects null values, so every value put here must be non-null.
	 */
	Map<String, String> maixinfangcanshu = new ConcurrentHashMap<String, String>();
	protected Runnable yunxing = new Runnable() {
		@Override
		public void run() {

			// uid is added only when a user id exists, because a null value would throw in this
			// map.
			if (Gongju1.user_id != null) {
				maixinfangcanshu.put("uid", Gongju1.user_id);
			}

			maixinfangcanshu.put("type", "0");
			maixinfangcanshu.put("name", name);
			maixinfangcanshu.put("tel", tel);
			maixinfangcanshu.put("content", content);
			// The radio choice is sent as text: 整租 gives "1", 合租 "2", 不限 "0".
			maixinfangcanshu.put("rent_type", rent_type + "");

			Gongju1.jtq asd = new Gongju1.jtq() {

				@Override
				public void xiazaiwancheng(int daima, String jieguo1) {
					// Only code 0 counts as a download success. Any other code, or a decode
					// exception, falls through to message 1.
					switch (daima) {
					case 0:
						try {
							// jieguo is written on the worker thread and read in timeHandler. The
							// message is sent after the write, so the handler sees the decoded
							// reply.
							jieguo = DES3.decode(jieguo1);
							Message asd = timeHandler.obtainMessage(0);
							timeHandler.sendMessage(asd);
							// Returning here keeps a success from also sending the failure message
							// below.
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
					Message asd = timeHandler.obtainMessage(1);
					timeHandler.sendMessage(asd);
				}
			};
			String url = "http://api.house.example/index.php/user/findHouse.html";
			Gongju1.xiazaistringpost(url, maixinfangcanshu, asd);
		}
	};
	protected String jieguo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// gen is built once and reused, so widgets, listeners and prefilled values are set up only
		// on the first call.
		if (gen == null) {

			// This fragment must be a child of a Wodedingzhipianduan, or the cast fails.
			Wodedingzhishuju asd = ((Wodedingzhipianduan) getParentFragment()).dedaocanshu();

			gen = inflater.inflate(R.layout.bangninzhaofang_qiuzuxiugai, container, false);
			TextView baozhangdijiawenben = (TextView) gen.findViewById(R.id.baozhangdijia1);
			baozhangdijiawenben.setText(Html.fromHtml("保障低价 安居顾问已经帮助 <font color=#209526>298564</font> 人找房"));

			gen.findViewById(R.id.bangninzhaofangqiuzuxiugaifanhuianniu).setOnClickListener(anniujiantingqi);

			// 引入Fragment主机
			parentFragment = getParentFragment();
			huodong = (Zhuhuodong) getActivity();
			rentTypeGroup = (RadioGroup) gen.findViewById(R.id.ninxiangzenmezu);
			qingxuanzehuxing = (TextView) gen.findViewById(R.id.qiuz_qingxuanzehuxing);
			// String concatenation turns a null field into the text "null". That text is
			// non-empty, so it passes the checks in shuruzhengque.
			qingxuanzehuxing.setText(asd.getHouse_type() + "");
			xinfanglianxiren = (EditText) gen.findViewById(R.id.zufanglianxiren);
			xinfanglianxiren.setText(asd.house_linkman + "");
			xinfangshoujihaoma = (EditText) gen.findViewById(R.id.zufangshoujihaoma2);
			xinfangshoujihaoma.setText(asd.house_tel + "");
			xinfangzhaofangyixiang = (EditText) gen.findViewById(R.id.zufangzhaofangyixiang);
			xinfangzhaofangyixiang.setText(asd.house_content + "");
			priceText = (TextView) gen.findViewById(R.id.qiuz_qingxuanzejiage);
			priceText.setText(asd.house_price + "");
			areaText = (TextView) gen.findViewById(R.id.qiuz_qingxuanzequyu);
			// County and circle are joined with no separator.
			areaText.setText(asd.getCountry() + "" + asd.getCircle() + "");
			submitButton = gen.findViewById(R.id.tijiao);
			submitButton.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.qiuz_ninxiangzujiju).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.qiuz_ninxiangzainamaifang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.qiuz_nindejiageyusuan).setOnClickListener(anniujiantingqi);
		}
		/*
		 * 缓存View，防止重复加载. 记住：一个View只能有一个父容器
		 */
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * Handler(Callback) binds to the looper of the thread that creates the fragment, so
	 * handleMessage runs there and may touch the views.
	 */
	Handler timeHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Re-enabling the button pairs with the disable before the thread starts, so only
				// one submit is in flight at a time.
				submitButton.setEnabled(true);
				// 提交完毕 或 修改完毕
				try {
					// optInt returns 0 and optString returns "" when a key is missing. The server
					// text is shown whatever the code is.
					JSONObject jsObject = new JSONObject(jieguo);
					int code = jsObject.optInt("code");
					String text = jsObject.optString("text");
					Gongju.Tishia(huodong, text);
					switch (code) {
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Gongju.Tishia(huodong, "提交失败");
				}
				break;
			case 1:// 提交失败
				submitButton.setEnabled(true);
				Gongju.Tishia(huodong, "提交失败");
				break;
			}
			return true;
		}
	});
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.bangninzhaofangqiuzuxiugaifanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.qiuz_ninxiangzainamaifang:
				// 切换到 城市位置选择 Fragment
				huodong.qiehuan(Bangninzhaofangqiuzuxiugaipianduan.this, Dizhixuanzepianduan.class, R.id.fragment_content4, null);
				break;
			case R.id.tijiao:

				// 整理界面数据
				name = xinfanglianxiren.getText().toString();
				tel = xinfangshoujihaoma.getText().toString();
				content = xinfangzhaofangyixiang.getText().toString();

				// 检测数据正确性
				boolean shuruzhengque = shuruzhengque();

				// If no button is checked, rent_type keeps its last value, which starts at 0.
				switch (rentTypeGroup.getCheckedRadioButtonId()) {
				case R.id.zhengzu:
					rent_type = 1;
					break;
				case R.id.hezu:
					rent_type = 2;
					break;
				case R.id.buxian:
					rent_type = 0;
					break;
				}

				if (shuruzhengque) {

					/*
					 * 收回着键盘 关闭键盘
					 */
					View dangqianjujiaoshitu2 = huodong.getCurrentFocus();
					if (dangqianjujiaoshitu2 != null) {
						huodong.app.imm.hideSoftInputFromWindow(dangqianjujiaoshitu2.getWindowToken(), 0);
					}
					submitButton.setEnabled(false);
					// The post runs off the UI thread. Its reply comes back through timeHandler.
					new Thread(yunxing).start();
				}
				break;
			// 单击居室选项
			case R.id.qiuz_ninxiangzujiju:
				ArrayList<String> sz1 = new ArrayList<String>();
				sz1.add("一居");
				sz1.add("二居");
				sz1.add("三居");
				sz1.add("四居");
				sz1.add("五居");
				sz1.add("五居以上");

				Zhuhuodong.Duihuakuangjiantingqi j = new Zhuhuodong.Duihuakuangjiantingqi() {

					@Override
					public void huidiao(int sheng, String wenben) {
						// The chosen label, such as "二居", is sent as the room value. sheng is the
						// index in sz1.
						maixinfangcanshu.put("room", wenben);
						qingxuanzehuxing.setText(wenben);
						switch (sheng) {

						}
					}

				};
				huodong.xianshiduihuakuang2(sz1, j);

				break;
			// 单击价格预算
			case R.id.qiuz_nindejiageyusuan:
				ArrayList<String> sz12 = new ArrayList<String>();
				sz12.add("500元以下");
				sz12.add("500-1000元");
				sz12.add("1000-2000元");
				sz12.add("2000-3000元");
				sz12.add("3000-5000元");
				sz12.add("5000-8000元");
				sz12.add("8000元以上");
				Zhuhuodong.Duihuakuangjiantingqi j2 = new Zhuhuodong.Duihuakuangjiantingqi() {

					@Override
					public void huidiao(int sheng, String wenben) {
						// The price is sent as the label text, for example "1000-2000元", not as a
						// number.
						maixinfangcanshu.put("price", wenben);
						priceText.setText(wenben);
						switch (sheng) {

						}
					}

				};
				huodong.xianshiduihuakuang2(sz12, j2);

				break;
			}
		}
	};

	/**
	 * Checks run in order and stop at the first failure, which shows a toast. getText().toString()
	 * never returns null, so only the empty checks matter for the text views.
	 */
	private boolean shuruzhengque() {
		boolean zhengque = false;

		String qingxuanzehuxingwenben = qingxuanzehuxing.getText().toString();
		if (qingxuanzehuxingwenben == null || "".equals(qingxuanzehuxingwenben)) {
			Toast.makeText(huodong, "请选择户型", Toast.LENGTH_SHORT).show();
			return false;
		}
		String jiagewenben = priceText.getText().toString();
		if (jiagewenben == null || "".equals(jiagewenben)) {
			Toast.makeText(huodong, "请选择价格", Toast.LENGTH_SHORT).show();
			return false;
		}
		String quyuwenben = areaText.getText().toString();
		if (quyuwenben == null || "".equals(quyuwenben)) {
			Toast.makeText(huodong, "请选择区域", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (name == null || "".equals(name)) {
			Toast.makeText(huodong, "请输入您的姓名", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (tel != null && !"".equals(tel)) {// 输入了

			// A non-empty tel must also pass Gongju.shishoujihaoma.
			if (Gongju.shishoujihaoma(tel)) {

			} else {
				Toast.makeText(huodong, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			Toast.makeText(huodong, "请输入您的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}

		zhengque = true;
		return zhengque;
	}

	@Override
	public void gengxinfupianduan(String address, int sheng, int shi, int qu, int shangquan) {
		// Codes are stored as strings, so qu 5 becomes "5". Only the address text is shown on
		// screen.
		maixinfangcanshu.put("county", "" + qu);
		maixinfangcanshu.put("circle", "" + shangquan);
		maixinfangcanshu.put("city", "" + shi);
		maixinfangcanshu.put("province", "" + sheng);
		areaText.setText(address);
	}
}
