/*
 * A form screen collects floor area, city, contact name, phone number and detailed address, checks
 * them in order, URL-encodes them into a form-style parameter string and hands it to
 * Gongju1.xiazai together with the Handler chuli. That Handler later gets a Gongju1.Jieguo in a
 * what-0 message, decodes its payload with DES3, checks that the reply belongs to the submit
 * address and parses it as JSON. A code of 200 shows the server text and, once that dialog calls
 * back, steps back from this fragment. The city text is filled through gengxinfupianduan by the
 * address picker opened from the city row.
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

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ui.Gongju;
import ui.Gongju1;

public class Pinggufangjiapianduan extends Fragment implements Dizhixuanzepianduan.Dizhixuanzejiekou
{
	View gen;
	Zhuhuodong huodong;

	/**
	 * Set only by gengxinfupianduan, along with shiqu, qu and shangquan.
	 */
	private int sheng;

	private int shiqu;

	private int qu;

	private int shangquan;

	private EditText xiangxidizhi;

	private EditText lianxiren;

	private EditText shoujihaoma;

	private TextView suozaichengshiwenben;

	private EditText jianzhumianji;

	/**
	 * Copies of the field text taken by shuruzhengque; the click handler reads them right after a
	 * passing check, so they hold the latest input only when validation succeeded.
	 */
	private String lianxiren1;

	private String xiangxidizhi2;

	private String shoujihaoma1;
	/**
	 * The handler compares a reply's wangzhi with this value, so only replies to this request are
	 * accepted.
	 */
	String tijiaowangzhi = "http://api.sample-host.example/index.php/company/evaluate.html";

	/**
	 * Floor area text captured during validation and appended last as square.
	 */
	String mianji;

	View.OnClickListener anniujiantingqi = new View.OnClickListener()
	{

		@Override
		public void onClick(View paramView)
		{
			switch (paramView.getId())
			{
				// 离开此界面
				case R.id.bangninzhuangxiufanhuianniu:
					huodong.onBackPressed();
					break;
				// 选择所在城市
				case R.id.suozaichengshi:
					// Shows the address picker in fragment_content4; the choice comes back through
					// gengxinfupianduan.
					huodong.qiehuan(huodong.dangqianpianduan,
							Dizhixuanzepianduan.class, R.id.fragment_content4,
							null);
					break;
				// 立即申请点击
				case R.id.lijishenqing:
					// 判断输入是否正确
					if (shuruzhengque())
					{
						// 正在提交
						huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
						// 传参数
						StringBuffer canshu = new StringBuffer();
						// Each value goes through bianma, so an & or = typed by the user cannot
						// split a pair; a name A&B is sent as name=A%26B. The shop id is read from
						// the arguments under dianpuid, so the fragment must be created with
						// arguments holding that key.
						canshu.append("name=").append(bianma(lianxiren1)).append("&")
								.append("tel=").append(bianma(shoujihaoma1))
								.append("&").append("area=")
								.append(bianma(suozaichengshiwenben.getText()))
								.append("&").append("house=")
								.append(bianma(xiangxidizhi2)).append("&").append("id=")
								.append(getArguments().getInt("dianpuid"));
		
						canshu.append("&").append("square=")
							.append(bianma(mianji));
						String canshu1 = canshu.toString();
						// chuli receives the reply as a what-0 message.
						Gongju1.xiazai(tijiaowangzhi, canshu1, chuli);
					}
					break;
			}
		}
	};

	private Handler chuli = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			// Returning true tells the Handler the message is handled.
			boolean chuli = true;
			switch (msg.what)
			{
				// 提交返回的结果
				case 0:
					Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
					String text = null;
					switch (result.daima)
					{
						// Only daima 0 is decoded and checked. Other codes, replies for another
						// address, parse errors and JSON codes other than 200 all reach the
						// failure dialog below, which shows the server text if it was read.
						case 0:
							// 解密
							String jiemicanshu = DES3
									.decode(result.jieguo);
							// 解密完成
							// 验证地址正确
							if (result.wangzhi.equals(tijiaowangzhi))
							{
								// 这个地址
								// 进行判断
								try
								{
									JSONObject jsObject = new JSONObject(
											jiemicanshu);
									// 获取响应码
									int code = jsObject.optInt("code");
									// 获取文本
									text = jsObject.optString("text");
									jsObject.optString("data");
									switch (code)
									{
										// 提交成功
										case 200:
											// On 200 the server text is shown, and the dialog's
											// callback calls houtui on the current fragment.
											Spanned asd2 = Html
													.fromHtml(text);
											huodong.yincangtijiao(asd2,
													new Zhuhuodong.Duihuakuangjiantingqi()
													{

														@Override
														public void huidiao(
																int code,
																String text)
														{
															huodong.houtui(
																	huodong.dangqianpianduan,
																	false);
														}
													});
											// Returning here skips the failure dialog. With false
											// the Handler also runs its own handleMessage, which
											// is empty for a plain Handler.
											return false;
									}
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							break;
					}
					// text is still null when decoding was skipped or parsing threw before it was
					// read, so a fixed failure message is used.
					if (text == null)
					{
						text = "提交失败";
					}
					huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi()
					{

						@Override
						public void huidiao(int code, String text)
						{

						}
					});
					break;
			}
			return chuli;
		}
	});

	/**
	 * String.valueOf turns null into the word null, so a null value is sent as that text. UTF-8 is
	 * a required charset on every Java platform, so the catch is not expected to run.
	 */
	private static String bianma(Object zhi)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(zhi), "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}

	// 判断信息是否正确
	private boolean shuruzhengque()
	{
		
			// Checks follow screen order and stop at the first empty or invalid field, showing one
			// hint. Each check stores its field text as it goes, so fields after the failing one
			// keep their earlier values. Only the phone number is trimmed; a name made of spaces
			// passes.
			boolean zhengque = false;
			// 首先是建筑面积
			mianji = jianzhumianji.getText().toString();
			// 不能为空
			if ("".equals(mianji))
			{
				// 提示请填写建筑面积
				Gongju.Tishia(huodong, "请填写建筑面积");
				return zhengque;
			}
		
			// 其次是所在城市
			String jianjie = suozaichengshiwenben.getText().toString();
			// 不能为空
			if ("".equals(jianjie))
			{
				// 提示请选择所在城市
				Gongju.Tishia(huodong, "请选择所在城市");
				return zhengque;
			}
			// 判断联系人
			lianxiren1 = lianxiren.getText().toString();
			if ("".equals(lianxiren1))
			{
				// 告诉联系人不正确
				Gongju.Tishia(huodong, "请输入联系人");
				return zhengque;
			}
			// 判断手机号码
			shoujihaoma1 = shoujihaoma.getText().toString().trim();
			if ("".equals(shoujihaoma1))
			{
				Gongju.Tishia(huodong, "请输入手机号码");
				return zhengque;
			}
			if (!Gongju.shishoujihaoma(shoujihaoma1))
			{
				Gongju.Tishia(huodong, "请输入正确的手机号码");
				return zhengque;
			}
			// 最后是地址
			xiangxidizhi2 = xiangxidizhi.getText().toString();
			if ("".equals(xiangxidizhi2))
			{
				// 提示请输入详细地址
				Gongju.Tishia(huodong, "请输入详细地址");
				return zhengque;
			}
			zhengque = true;
			return zhengque;
		
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle)
	{
		// The root view outlives view destruction, so inflating and wiring happen once, and later
		// calls reuse the same widgets with their typed text.
		if (gen == null)
		{
			gen = paramLayoutInflater.inflate(R.layout.pinggufangjiabuju,
					paramViewGroup, false);
			// 获取宿主Activity

			huodong = (Zhuhuodong) getActivity();
			gen.findViewById(R.id.bangninzhuangxiufanhuianniu)
					.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.suozaichengshi).setOnClickListener(
					anniujiantingqi);
			gen.findViewById(R.id.lijishenqing).setOnClickListener(
					anniujiantingqi);
			suozaichengshiwenben = (TextView) gen
					.findViewById(R.id.suozaichengshiwenben);
			xiangxidizhi = (EditText) gen.findViewById(R.id.xiangxidizhi);
			shoujihaoma = (EditText) gen.findViewById(R.id.shoujihaoma);
			lianxiren = (EditText) gen.findViewById(R.id.lianxiren);
			// 建筑面积
			jianzhumianji = (EditText) gen.findViewById(R.id.mianjishurukuang);
		}
		// A reused root may still be attached to its old container; removing it avoids the
		// one-parent error when the framework adds it again.
		ViewGroup generenzhongxin = (ViewGroup) gen.getParent();
		if (generenzhongxin != null)
		{
			generenzhongxin.removeView(gen);
		}

		return gen;
	}

	/**
	 * onCreateView must run first, because suozaichengshiwenben is looked up there.
	 */
	@Override
	public void gengxinfupianduan(String jianjie, int sheng, int shiqu, int qu,
			int shangquan)
	{
		this.sheng = sheng;
		this.shiqu = shiqu;
		this.qu = qu;
		this.shangquan = shangquan;
		suozaichengshiwenben.setText(jianjie);
	}
}
