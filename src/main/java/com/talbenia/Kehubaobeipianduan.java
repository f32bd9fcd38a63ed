/*
 * A customer-report form. The user picks a city through Dizhixuanzepianduan, which calls back
 * gengxinfupianduan. Room count, area, price and intended building are picked from bottom dialogs,
 * and contact, phone and address are typed in. On submit, shuruzhengque validates the fields, a
 * URL-encoded form string is sent to tijiaowangzhi, and chuli shows the server's result, going
 * back on code 200. The building list comes from an enclosing Dailixinfangpianduan, either the
 * parent or the grandparent fragment.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import ui.Gongju;
import ui.Gongju1;

public class Kehubaobeipianduan  extends Fragment implements  Dizhixuanzepianduan.Dizhixuanzejiekou{

	/**
	 * Building list whose order matches the dialog built in loupan, so a picked position indexes
	 * it directly.
	 */
	private ArrayList<Dailixinfangpianduan.Loushizixunshuju> shuzu;
	
	protected int loupanid;
	/**
	 * Starts from the "dianpuid" argument and is replaced by the chosen building's report_id; sent
	 * as "report".
	 */
	private int dianpuid;
	String tijiaowangzhi="http://api.house-info.example/index.php/attend/attend.html";//提交网址
	/**
	 * Set by gengxinfupianduan; shiqu is the one area id that goes into the request, as "city".
	 */
	private int sheng;
	private int shiqu;
	private int qu;
	private int shangquan;
	
	Zhuhuodong huodong;
	
	private TextView suozaichengshiwenben;
	private TextView goufangmianjiwenben;
	private TextView qiwangjiagewenben;
	private TextView jushishuliangwenben;
	private View lijishenqing;
	private TextView yixiangloupanwenben;
	
	private EditText lianxiren;
	private EditText shoujihaoma;
	private EditText xiangxidizhi;
	private String room;
	/**
	 * Sent URL-encoded as "area"; shuruzhengque does not require it to be chosen.
	 */
	private String mianji;
	private String lianxiren1;
	private String shoujihaoma1;
	
	
	/**
	 * Replies for what 0 always re-enable the submit button first, then only replies whose URL
	 * equals tijiaowangzhi are acted on.
	 */
	private  Handler chuli=new  Handler(new Handler.Callback() {
		

		@Override
		public boolean handleMessage(Message msg) {
			

			switch (msg.what) {

			case 0:
				lijishenqing.setEnabled(true);
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				String text = null;
				switch (result.daima) {
				case 0:
					String jieguo = result.jieguo;
					String strDecode = DES3.decode(jieguo);
					if(result.wangzhi.equals(tijiaowangzhi)){
					

						try {
							JSONObject jsObject = new JSONObject(strDecode);
							int code = jsObject.optInt("code");
							text = jsObject.optString("text");
							String data = jsObject.optString("data");
							switch (code) {
							// Success shows a dialog whose callback goes back, and returns early
							// so the failure dialog below is skipped.
							case 200:
								
								 
									
								
									huodong.yincangtijiao(Html.fromHtml("提交成功"), new Zhuhuodong.Duihuakuangjiantingqi() {
										
										@Override
										public void huidiao(int position, String wenben) {

											  huodong.houtui(huodong.dangqianpianduan, false);//返回
											
											
										}
									});

								return false;

							default:

								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
		
						}
					}
					
					
					
					
				// Case 0 has no break, so a non-200 code or a parse failure falls through here
				// too.
				default:

					break;
				}
				// Shows the server's "text" when the reply parsed, otherwise the default failure
				// message; a parsed reply without "text" gives an empty string, not null.
				if(result.wangzhi.equals(tijiaowangzhi)){
					 if (text == null) {
						 text = "提交失败";
					 }
									
									huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi() {
									
										@Override
										public void huidiao(int position, String wenben) {
										
										}
									});
										
					}
			}

			return true;
		}
	});
	
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.bangninzhuangxiufanhuianniu:
				// 取消按钮,点击返回监听
				huodong.onBackPressed();
				break;
			case R.id.suozaichengshi://选择所在城市
			
				huodong.qiehuan(huodong.dangqianpianduan, Dizhixuanzepianduan.class,
						R.id.fragment_content4, null);
				break;
			case R.id.jushishuliang://选择居室数量
				final ArrayList<String> sz12 = new ArrayList<String>();
				sz12.add("一居");
				sz12.add("二居");
				sz12.add("三居");
				sz12.add("四居");
				sz12.add("五居");
				sz12.add("五居以上");
				
				final Zhuhuodong.Duihuakuangjiantingqi j2 = new Zhuhuodong.Duihuakuangjiantingqi() {
							
							@Override
							public void huidiao(int position,String wenben) {
								
							
								// Stored, but the request reads the room count from the label text
								// instead.
								room=wenben;
								jushishuliangwenben.setText(wenben);
							
							}
						};
						huodong.xianshiduihuakuang2(sz12, j2);
				break;
			case R.id.lijishenqing:
				if(shuruzhengque()){
					// The button stays disabled until the handler gets the reply, which blocks
					// duplicate submissions.
					lijishenqing.setEnabled(false);
					
					
					StringBuffer canshu=new StringBuffer();
					// Only the first three and last four phone digits are sent, e.g. "13800001234"
					// gives ago "138" and after "1234". substring(7,11) needs at least 11
					// characters, and it runs only after the phone check in shuruzhengque.
					canshu.append("user=").append(bianma(lianxiren1))
					.append("&uid=").append(Gongju1.user_id)
					.append("&ago=").append(shoujihaoma1.substring(0, 3))
					.append("&after=").append(shoujihaoma1.substring(7,11))
					.append("&center=").append(bianma(suozaichengshiwenben.getText().toString()))
					.append("&price=").append(bianma(qiwangjiagewenben.getText().toString()))
					.append("&model=").append(bianma(jushishuliangwenben.getText().toString()))
					.append("&report=").append(dianpuid)
					.append("&city=").append(shiqu)
					.append("&area=").append(bianma(mianji));
					
					 String canshu1 = canshu.toString();
						
						huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
						
				   // The handler recognises this reply by comparing result.wangzhi with
				   // tijiaowangzhi.
				   Gongju1.xiazai(tijiaowangzhi, canshu1, chuli);
				   
				}
			
				break;
			case R.id.yixiangloupan://意向楼盘
			
				loupan();
				break;
			case R.id.goufangmianji://购房面积
				
				final ArrayList<String> sz122 = new ArrayList<String>();
				sz122.add("50㎡以下");
				sz122.add("50-100㎡");
				sz122.add("100-150㎡");
				sz122.add("150-200㎡");
				sz122.add("200-250㎡");
				sz122.add("250-300㎡");
				sz122.add("300㎡以上");
				final Zhuhuodong.Duihuakuangjiantingqi j22 = new Zhuhuodong.Duihuakuangjiantingqi() {
							
							@Override
							public void huidiao(int position,String wenben) {
								
								mianji=wenben;
								goufangmianjiwenben.setText(wenben);
							
							}
						};
						huodong.xianshiduihuakuang2(sz122, j22);
				break;

				
			case R.id.qiwangjiage://期望价格
				final ArrayList<String> Qsz12 = new ArrayList<String>();
				Qsz12.add("100万以下");
				Qsz12.add("100-150万");
				Qsz12.add("150-200万");
				Qsz12.add("200-250万");
				Qsz12.add("250-300万");
				Qsz12.add("300-400万");
				Qsz12.add("400-500万");
				Qsz12.add("500万以上");
				final Zhuhuodong.Duihuakuangjiantingqi Qj2 = new Zhuhuodong.Duihuakuangjiantingqi() {
							
							@Override
							public void huidiao(int position,String wenben) {
								
								qiwangjiagewenben.setText(wenben);
							
							}
						};
						huodong.xianshiduihuakuang2(Qsz12, Qj2);
				break;
			default:

				break;
			}
		}
	};

		/**
		 * Checks room count, city, contact, phone presence, phone format and address in that
		 * order, stopping at the first failure with a prompt. It stores the contact and the
		 * trimmed phone for the request builder. Price, area and building are not checked.
		 */
		private boolean shuruzhengque() {
			boolean zhengque=false;
			
			String xiaoqumingcheng=jushishuliangwenben.getText().toString();
			if("".equals(xiaoqumingcheng)){
			
				Gongju.Tishia(huodong, "请选择居室数量");
				
			}else{
			String jianjie=suozaichengshiwenben.getText().toString();
			if("".equals(jianjie)){
				Gongju.Tishia(huodong, "请选择所在城市");
				
			}else{
				
					lianxiren1=lianxiren.getText().toString();
					if("".equals(lianxiren1)){
						Gongju.Tishia(huodong, "请输入联系人");
						
					}else{
						
						shoujihaoma1=shoujihaoma.getText().toString().trim();
						if("".equals(shoujihaoma1)){
							Gongju.Tishia(huodong, "请输入手机号码");
							
						}else{
							boolean b=Gongju.shishoujihaoma(shoujihaoma1);
							if(!b){
								Gongju.Tishia(huodong, "请输入正确的手机号码");
								
							}else{
								String xiangxidizhi2=xiangxidizhi.getText().toString();
								if("".equals(xiangxidizhi2)){
									Gongju.Tishia(huodong, "请输入详细地址");
									
								}else{
									//验证成功
									zhengque=true;
								}
							}
						}
					}
			}
			}
			return zhengque;
		}

		/**
		 * UTF-8 form encoding for request values; null is returned unchanged, and the raw string
		 * is returned if the encoding is unavailable.
		 */
		private static String bianma(String s) {
			if (s == null) {
				return s;
			}
			try {
				return URLEncoder.encode(s, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return s;
			}
		}

		// 点击弹出屏幕下方对话框,选择意向楼盘
		protected void loupan() {
			
			// Dialog entries follow shuzu order, so the callback's position maps back to the
			// building whose report_id becomes dianpuid.
			ArrayList<String> Qsz122 = new ArrayList<String>();
			
			for (int i = 0; i < shuzu.size(); i++) {
				String building_name = shuzu.get(i).building_name;
				Qsz122 .add(building_name );
			}
			Zhuhuodong.Duihuakuangjiantingqi Qj22 = new Zhuhuodong.Duihuakuangjiantingqi() {

				
				

				@Override
				public void huidiao(int position, String wenben) {
					dianpuid=shuzu.get(position).report_id;
					yixiangloupanwenben.setText(wenben);
				}
			};
			huodong.xianshiduihuakuang2(Qsz122, Qj22);
			
		}
			
     /**
      * Cached root; the fields below are wired only on the first onCreateView.
      */
     View gen;
		
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			if (gen == null) {

				gen = inflater.inflate(R.layout.kehubaobeibuju, container, false);
				
				
			
				
				dianpuid= getArguments().getInt("dianpuid");
			
				// Looks for Dailixinfangpianduan as the parent first, then as the grandparent;
				// shuzu stays unset if neither matches.
				if(getParentFragment() instanceof Dailixinfangpianduan){
					shuzu=((Dailixinfangpianduan) getParentFragment()).huoquliebiao();
					
				}else if(getParentFragment().getParentFragment() instanceof Dailixinfangpianduan){
					shuzu=((Dailixinfangpianduan) getParentFragment().getParentFragment()).huoquliebiao();
					
				}
				huodong = (Zhuhuodong) getActivity();
			
			
				gen.findViewById(R.id.bangninzhuangxiufanhuianniu).setOnClickListener(anniujiantingqi);//返回按钮
				gen.findViewById(R.id.suozaichengshi).setOnClickListener(anniujiantingqi);//所在城市
				gen.findViewById(R.id.jushishuliang).setOnClickListener(anniujiantingqi);//居室数量
				lijishenqing=gen.findViewById(R.id.lijishenqing);
				lijishenqing.setOnClickListener(anniujiantingqi);//立即申请
				
				gen.findViewById(R.id.goufangmianji).setOnClickListener(anniujiantingqi);//购房面积
				gen.findViewById(R.id.qiwangjiage).setOnClickListener(anniujiantingqi);//期望价格
				gen.findViewById(R.id.yixiangloupan).setOnClickListener(anniujiantingqi);//意向楼盘
			
				yixiangloupanwenben=(TextView) gen.findViewById(R.id.yixiangloupanwenben);
				
				jushishuliangwenben=(TextView) gen.findViewById(R.id.jushishuliangwenben);
				qiwangjiagewenben=(TextView) gen.findViewById(R.id.qiwangjiagewenben);
				goufangmianjiwenben=(TextView) gen.findViewById(R.id.goufangmianjiwenben);
				suozaichengshiwenben=(TextView) gen.findViewById(R.id.suozaichengshiwenben);
				suozaichengshiwenben=(TextView) gen.findViewById(R.id.suozaichengshiwenben);
				xiangxidizhi=(EditText) gen.findViewById(R.id.xiangxidizhi);
				shoujihaoma=(EditText) gen.findViewById(R.id.shoujihaoma);
				lianxiren=(EditText) gen.findViewById(R.id.lianxiren);
			
			}

			// 避免gen还有Parent的情况
			ViewGroup parent = (ViewGroup) gen.getParent();
			if (parent != null) {
				parent.removeView(gen);
			}

			return gen;
		}


		/**
		 * Called by the city picker with the display text and province, city, district and
		 * business-area ids.
		 */
		@Override
		public void gengxinfupianduan(String wenben,int sheng1, int shiqu1, int qu1, int shangq) {
			sheng=sheng1;
			shiqu=shiqu1;
			qu=qu1;
			shangquan=shangq;
			suozaichengshiwenben.setText(wenben);
		}



}
