/*
 * Collects a new-home purchase request and submits it to the server. The area, layout and price
 * come from picker screens or dialogs; the contact name, phone and request text come from input
 * fields. Pressing submit validates the inputs, hides the keyboard, disables the button and posts
 * a URL-encoded form through Gongju1.xiazai, which reports back to timeHandler. The handler
 * accepts only the reply whose URL matches the one stored in wangzhi, decrypts and parses it, and
 * on code 200 shows a dialog whose callback leaves this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import ui.Gongju;
import ui.Gongju1;

public class Bangninzhaofangmaixinfangpianduan extends Fragment {
	
	View gen;
	Zhuhuodong huodong;
	private Bangninzhaofangpianduan fu;
	
	private TextView qingxuanzehuxing;
	private TextView qingxuanzejiage;
	private TextView qingxuanzequyu;
	
	private EditText xinfanglianxiren;
	private EditText xinfangshoujihaoma;
	private EditText xinfangzhaofangyixiang;
	private View tijiaoanniu;
	
	/**
	 * Area ids are set only through gengxin; a county of 0 means no area has been chosen yet, and
	 * shuruzhengque rejects that.
	 */
	int province;
	int city;
	int county;
	int circle;
	/**
	 * The layout and price labels picked from the dialogs are stored as plain text and appended to
	 * the request without encoding.
	 */
	String price;
	String room;
	String name;
	String tel;
	String content;
	//网络访问的后台网址和结果
	protected String wangzhi;
	protected String jieguo;
	public static final int CHULIYICHANG = 6;
	/**
	 * Message 0 carries the download result; any other what value is ignored.
	 */
	Handler timeHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The button is enabled again before the result is checked, so the user can retry
				// after any outcome.
				tijiaoanniu.setEnabled(true);
				Gongju1.Jieguo result=(Gongju1.Jieguo) msg.obj;
			
				//处理结果，失败时显示服务器返回的文本
				String qiancheng="提交失败";

				switch(result.daima){
				case 0:
					String jieguo=DES3.decode(result.jieguo);
					System.out.println("jieguo"+jieguo);		
							// Replies are handled only for the URL of the latest submit; for any
							// other URL the generic failure dialog is shown.
							if(result.wangzhi.equals(wangzhi)){
								try {
									JSONObject jsObject = new JSONObject(jieguo);
									int code=jsObject.optInt("code");
									qiancheng=jsObject.optString("text");
									jsObject.optString("data");
									
									switch(code){
									case 200:
										huodong.yincangtijiao(Html.fromHtml(qiancheng),new Zhuhuodong.Duihuakuangjiantingqi(){
											@Override
											public void huidiao(int id,String wenben) {

												huodong.wodedingzhi();
												// If leixing is not 1, the screen switches to
												// Wodedingzhipianduan; otherwise it goes back from
												// the current fragment.
												if(huodong.leixing != 1){
													huodong.qiehuan(null, Wodedingzhipianduan.class, 0, null);
												}else{
													huodong.houtui(huodong.dangqianpianduan,false);
												}
											}
										});
										// Returning here skips the fallback dialog, so a
										// successful submit shows only the success dialog.
										return false;
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}	
					break;
				}
				// Reached on a nonzero daima, a URL mismatch, a parse exception or a non-200 code;
				// closing this dialog does nothing.
				huodong.yincangtijiao(Html.fromHtml(qiancheng),new Zhuhuodong.Duihuakuangjiantingqi(){
					@Override
					public void huidiao(int id,String wenben) {

					}
				});
				break;
			}
			return false;
		}
	});
	View.OnClickListener anniujiantingqi=new View.OnClickListener(){

		@Override
		public void onClick(View paramView) {
			switch(paramView.getId()){
			case R.id.ninxiangzainamaifang:
				// Opens the address picker inside the parent fragment's fragment_content4
				// container.
				huodong.qiehuan(fu, Dizhixuanzepianduan.class, R.id.fragment_content4, null);
				break;
			case R.id.nindejiageyusuan:
				ArrayList<String> leibies=new ArrayList<String>();
				leibies.add("100万以下");
				leibies.add("100-150万");
				leibies.add("150-200万");
				leibies.add("200-250万");
				leibies.add("250-300万");
				leibies.add("300-400万");
				leibies.add("400-500万");
				leibies.add("500万以上");
				Zhuhuodong.Duihuakuangjiantingqi jiantingqi=new Zhuhuodong.Duihuakuangjiantingqi(){

					@Override
					public void huidiao(int id, String wenben) {
						// For example, choosing "100-150万" stores that label both as the price and
						// as the visible text, and validation later checks that text.
						price = wenben;
						qingxuanzejiage.setText(wenben);
					}
				};
				huodong.xianshiduihuakuang2(leibies, jiantingqi);
				break;
			case R.id.ninxiangmaijiju:
				ArrayList<String> liebies=new ArrayList<String>();
				liebies.add("一居");
				liebies.add("二居");
				liebies.add("三居");
				liebies.add("四居");
				liebies.add("五居");
				liebies.add("五居以上");
				Zhuhuodong.Duihuakuangjiantingqi jianting=new Zhuhuodong.Duihuakuangjiantingqi(){

					@Override
					public void huidiao(int id, String wenben) {
						room = wenben;
						qingxuanzehuxing.setText(wenben);
					}
				};
				huodong.xianshiduihuakuang2(liebies, jianting);
				break;
			case R.id.tijiao:
				// The inputs are read before validation because shuruzhengque checks the name and
				// tel fields.
				name=xinfanglianxiren.getText().toString();
				tel=xinfangshoujihaoma.getText().toString();
				content=xinfangzhaofangyixiang.getText().toString();
				boolean zhengque=shuruzhengque();
				if(zhengque){
					View quanjutiao=huodong.getCurrentFocus();
					if(quanjutiao!=null){
						huodong.app.imm.hideSoftInputFromWindow(quanjutiao.getWindowToken(), 0);
					}
					huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
					// The button stays disabled until timeHandler gets the result, which blocks
					// duplicate submissions.
					tijiaoanniu.setEnabled(false);
					StringBuffer buffer=new StringBuffer();
					// The type is fixed at 0; only name, tel and content pass through bianma, and
					// the area ids are sent as numbers.
					buffer.append("uid=").append(Gongju1.user_id)
							.append("&type=").append(0)
							.append("&name=").append(bianma(name))
							.append("&tel=").append(bianma(tel))	
							.append("&content=").append(bianma(content))
							.append("&county=").append(county)
							.append("&circle=").append(circle)
							.append("&city=").append(city)
							.append("&province=").append(province)
							.append("&price=").append(price)
							.append("&room=").append(room);

					String canshu =buffer.toString();
					// The URL is kept in a field so the handler can match the reply to this
					// request.
					wangzhi="http://api.housefinder.example/index.php/user/findHouse.html";
					Gongju1.xiazai(wangzhi, canshu, timeHandler);
				}			
				break;
			}	
		}

	};
	public Bangninzhaofangmaixinfangpianduan() {
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is cached and built only once, so field values survive when the
		// fragment's view is recreated.
		if(gen==null){
			gen =inflater.inflate(R.layout.bangninzhaofang_maixinfang, container,false);		
			fu = (Bangninzhaofangpianduan) getParentFragment();
			huodong = (Zhuhuodong) getActivity();
			
			qingxuanzehuxing = (TextView) gen.findViewById(R.id.qingxuanzehuxing);
			TextView baozhangdijiawenben=(TextView) gen.findViewById(R.id.baozhangdijia1);
			baozhangdijiawenben.setText(Html.fromHtml("保障低价 优居顾问已经帮助 <font color=#209526>298564</font> 人找房"));
			
			xinfanglianxiren=(EditText) gen.findViewById(R.id.xinfanglianxiren1);
			xinfangshoujihaoma=(EditText) gen.findViewById(R.id.xinfangshoujihaoma);
			xinfangzhaofangyixiang=(EditText) gen.findViewById(R.id.xinfangzhaofangyixiang);
			qingxuanzejiage=(TextView) gen.findViewById(R.id.qingxuanzejiage);
			qingxuanzequyu=(TextView) gen.findViewById(R.id.qingxuanzequyu);
			tijiaoanniu = gen.findViewById(R.id.tijiao);
			tijiaoanniu.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.ninxiangmaijiju).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.ninxiangzainamaifang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.nindejiageyusuan).setOnClickListener(anniujiantingqi);
		}
		
		// A cached view may still be attached to its old container, and a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (null != parent) {
			parent.removeView(gen);
		}
		return gen;
	}
	/**
	 * Encodes a value as UTF-8 form data; if that encoding is unavailable, the raw value is
	 * returned.
	 */
	private static String bianma(String zhi) {
		try {
			return URLEncoder.encode(zhi, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return zhi;
		}
	}
	/**
	 * Stores the chosen province, city, county and business-circle ids, and shows the area label.
	 */
	public void gengxin(String wenben,int sheng, int shi,int qu, int shangquan) {
		province = sheng;
		city = shi;
		county = qu;
		circle = shangquan;
		qingxuanzequyu.setText(wenben);	
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, showing a toast for it: county
	 * id, then layout, price and area labels, then name, then phone presence and format.
	 */
	private boolean shuruzhengque() {
		if(county == 0){
			Toast.makeText(huodong, "请选择区域", Toast.LENGTH_SHORT).show();
			return false;
		}
		String huxingwenben=qingxuanzehuxing.getText().toString();
		if(huxingwenben==null||"".equals(huxingwenben)){
			Toast.makeText(huodong, "请选择户型", Toast.LENGTH_SHORT).show();
			return false;
		}
		String jiagewenben=qingxuanzejiage.getText().toString();
		if(jiagewenben==null||"".equals(jiagewenben)){
			Toast.makeText(huodong, "请选择价格", Toast.LENGTH_SHORT).show();
			return false;
		}
		String quyuwenben=qingxuanzequyu.getText().toString();
		if(quyuwenben==null||"".equals(quyuwenben)){
			Toast.makeText(huodong, "请选择区域", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(name==null||"".equals(name)){
			Toast.makeText(huodong, "请输入您的姓名", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(tel==null||"".equals(tel)){
			Toast.makeText(huodong, "请输入您的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The phone format rule lives in Gongju.shishoujihaoma; an empty number is caught by the
		// check above before it gets here.
		boolean shi=Gongju.shishoujihaoma(tel);
		if(!shi){
			Toast.makeText(huodong, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
