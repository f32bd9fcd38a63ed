/*
 * Collects a home-decoration request and submits it. The user picks a room count from a dialog and
 * a city from the address picker, then types a contact, phone and address. On submit,
 * shuruzhengque validates the form and copies the text into fields, and a progress prompt is
 * shown. Gongju1.xiazai then sends the URL-encoded parameters and delivers the result to chuli as
 * message 0 carrying a Gongju1.Jieguo. chuli decodes and parses the reply. On code 200 it shows
 * the server text, and confirming that dialog pops the current fragment. Any other outcome shows
 * the text or "提交失败".
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import ui.Gongju;
import ui.Gongju1;

public class Bangninzhuangxiupianduan extends Fragment implements Dizhixuanzepianduan.Dizhixuanzejiekou {
	View gen;
	Zhuhuodong huodong;
	private TextView suozaichengshiwenben;
	private TextView jushishuliangwenben;
	private EditText lianxiren;
	private EditText xiangxidizhi;
	private String lianxiren1;
	private String xiangxidizhi2;
	private int sheng;
	private int shiqu;
	private int district;
	private int shangquan;
	private String room;

	private EditText phoneEdit;

	private String phone;

	/**
	 * Created with the constructing thread's looper, so the result dialogs are shown from that
	 * thread.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 网络 下载的数据

				Gongju1.Jieguo downloadResult = (Gongju1.Jieguo) msg.obj;

				String text = null;
				switch (downloadResult.daima) {
				case 0:// 成功了

					String jieguo = DES3.decode(downloadResult.jieguo);

					// Only a response whose wangzhi matches tijiaowangzhi is parsed. Any other URL
					// falls through to the failure dialog.
					if (downloadResult.wangzhi.equals(tijiaowangzhi)) {
						try {
							JSONObject jsObject = new JSONObject(jieguo);
							int code = jsObject.optInt("code");
							text = jsObject.optString("text");
							jsObject.optString("data");
							switch (code) {
							case 200:
								final Spanned asd22 = Html.fromHtml(text);
								// The callback pops the current fragment without adding to
								// history, so the form closes after the user confirms.
								huodong.yincangtijiao(asd22, new Zhuhuodong.Duihuakuangjiantingqi() {

									@Override
									public void huidiao(int sheng, String wenben) {
										huodong.houtui(huodong.dangqianpianduan, false);
										
									}
								});
								// Returning false skips the generic dialog below. Handler's own
								// handleMessage then runs, which has no override here.
								return false;
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}

				// text stays null after a non-zero download code, a URL mismatch or a parse error.
				// A non-200 code with a text shows that text instead.
				if (text == null) {
					text = "提交失败";
				}
				huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi() {

					@Override
					public void huidiao(int sheng, String wenben) {
						
					}
				});
				break;
			}
			return true;
		}
	});
	/**
	 * Used both as the request target and as the key that matches the reply in chuli.
	 */
	String tijiaowangzhi = "http://api.house.example/index.php/more/decorate.html";

	// 按下监听器
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.bangninzhuangxiufanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.suozaichengshi:
				// 在这里进行城市选择
				huodong.qiehuan(huodong.dangqianpianduan, Dizhixuanzepianduan.class, R.id.fragment_content4, null);
				break;
			// 单击选项
			case R.id.jushishuliang:

				ArrayList<String> sz12 = new ArrayList<String>();

				sz12.add("一居");
				sz12.add("二居");
				sz12.add("三居");
				sz12.add("四居");
				sz12.add("五居");
				sz12.add("五居以上");

				Zhuhuodong.Duihuakuangjiantingqi j2 = new Zhuhuodong.Duihuakuangjiantingqi() {

					@Override
					public void huidiao(int sheng, String wenben) {
						room = wenben;
						jushishuliangwenben.setText(wenben);
					}

				};
				huodong.xianshiduihuakuang2(sz12, j2);
				break;
			// 立即申请的 按下监听
			case R.id.lijishenqing:
				boolean shuruzhengque = shuruzhengque();
				if (shuruzhengque) {
					/**
					 * 发送 申请 的数据
					 */
					huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
					// Each value is encoded with bianma. For example, a contact "a b" becomes
					// "name=a+b".
					StringBuffer canshu = new StringBuffer();
					canshu.append("name=").append(bianma(lianxiren1)).append("&tel=").append(bianma(phone)).append("&city=")
							.append(bianma(suozaichengshiwenben.getText()));
					canshu.append("&build=").append(bianma(xiangxidizhi2));

					// The city is sent as the displayed address text. The codes saved in
					// gengxinfupianduan are not in the parameters.
					canshu.append("&room=").append(bianma(room));

					String canshu1 = canshu.toString();
					Gongju1.xiazai(tijiaowangzhi, canshu1, chuli);
				}
				break;
			}
		}
	};

	/**
	 * String.valueOf turns null into "null" before encoding. The catch only returns the raw text
	 * if UTF-8 is reported as unsupported.
	 */
	private static String bianma(CharSequence zhi) {
		String s = String.valueOf(zhi);
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Besides validating, this copies the contact, trimmed phone and address into the fields the
	 * submit step encodes, so it must run before the query is built.
	 */
	private boolean shuruzhengque() {
		boolean zhengque = false;

		String xiaoqumingcheng = jushishuliangwenben.getText().toString();
		if ("".equals(xiaoqumingcheng)) {
			Gongju.Tishia(huodong, "请选择居室数量");
			return false;
		}
		String quyu = suozaichengshiwenben.getText().toString();
		if ("".equals(quyu)) {
			Gongju.Tishia(huodong, "请选择所在城市");
			return false;
		}

		lianxiren1 = lianxiren.getText().toString();
		if ("".equals(lianxiren1)) {
			Gongju.Tishia(huodong, "请输入联系人");
			return false;
		}

		// Only the phone is trimmed; the contact and address keep surrounding spaces.
		phone = phoneEdit.getText().toString().trim();
		if ("".equals(phone)) {
			Gongju.Tishia(huodong, "请输入手机号码");
			return false;
		}

		if (!Gongju.shishoujihaoma(phone)) {
			Gongju.Tishia(huodong, "请输入正确的手机号码");
			return false;
		}

		xiangxidizhi2 = xiangxidizhi.getText().toString();
		if ("".equals(xiangxidizhi2)) {
			Gongju.Tishia(huodong, "请输入详细地址");
			return false;
		}

		zhengque = true;
		return zhengque;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Widgets and listeners are bound only when gen is first inflated; later calls reuse the
		// same view tree.
		if (gen == null) {
			gen = inflater.inflate(R.layout.bangninzhuangxiubuju, container, false);
			huodong = (Zhuhuodong) getActivity();

			gen.findViewById(R.id.bangninzhuangxiufanhuianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.suozaichengshi).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.jushishuliang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.lijishenqing).setOnClickListener(anniujiantingqi);

			jushishuliangwenben = (TextView) gen.findViewById(R.id.jushishuliangwenben);
			suozaichengshiwenben = (TextView) gen.findViewById(R.id.suozaichengshiwenben);
			xiangxidizhi = (EditText) gen.findViewById(R.id.xiangxidizhi);
			phoneEdit = (EditText) gen.findViewById(R.id.shoujihaoma);
			lianxiren = (EditText) gen.findViewById(R.id.lianxiren);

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

	@Override
	public void gengxinfupianduan(String dizhi, int sheng, int shi, int qu, int shangquan) {

		this.sheng = sheng;
		this.shiqu = shi;
		this.district = qu;
		this.shangquan = shangquan;

		suozaichengshiwenben.setText(dizhi);

	}
}
