/*
 * A rental-request form fragment collects a contact name, phone number, free-text wishes, room
 * count, price range, region and rent type, then posts them to a remote endpoint. Picker dialogs,
 * the region callback gengxin and the submit runnable all write into one shared parameter map.
 * Submit validates on the UI thread, then hands the upload to a new worker thread. That thread
 * stores the decrypted reply and signals timeHandler, which re-enables the button and shows the
 * server's message. gengxin needs onCreateView to have run first, because it writes to a view
 * bound there.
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

public class Bangninzhaofangqiuzupianduan extends Fragment {
	private EditText xinfanglianxiren;
	private EditText xinfangshoujihaoma;
	private EditText xinfangzhaofangyixiang;
	private TextView qingxuanzehuxing;
	private TextView qingxuanzejiage;
	private TextView qingxuanzequyu;
	private View tijiaoanniu;
	private Bangninzhaofangpianduan fu;
	private RadioGroup ninxiangzenmezu;
	/**
	 * Read from the inputs on the UI thread at submit time, then read again by the worker thread
	 * in yunxing.
	 */
	String name,tel,content;
	protected int rent_type;
	/**
	 * Shared between UI-thread callbacks and the worker thread. ConcurrentHashMap throws
	 * NullPointerException on null values, so every value put into it must be non-null.
	 */
	Map<String,String> maixinfangcanshu=new ConcurrentHashMap<String, String>();
	/**
	 * Written by the worker thread with the decrypted reply, then parsed by timeHandler after
	 * message 0 arrives.
	 */
	protected String jieguo;
	Zhuhuodong huodong;
	View gen;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached so that recreating the fragment's view keeps the entered
		// values and bindings rather than inflating again.
		if(gen==null){
			gen=inflater.inflate(R.layout.bangninzhaofang_qiuzu, container, false);
			// These casts throw ClassCastException unless the parent fragment and host activity
			// are of these exact types.
			fu=(Bangninzhaofangpianduan) getParentFragment();
			huodong=(Zhuhuodong) getActivity();
			TextView baozhangdijiawenben=(TextView) gen.findViewById(R.id.baozhangdijia1);
			baozhangdijiawenben.setText(Html.fromHtml("保障低价 置业顾问已经帮助 <font color=#209526>298564</font> 人找房"));
			ninxiangzenmezu=(RadioGroup) gen.findViewById(R.id.ninxiangzenmezu);
			qingxuanzehuxing=(TextView) gen.findViewById(R.id.qiuz_qingxuanzehuxing);
			xinfanglianxiren=(EditText) gen.findViewById(R.id.zufanglianxiren);
			xinfangshoujihaoma=(EditText) gen.findViewById(R.id.zufangshoujihaoma2);
			xinfangzhaofangyixiang=(EditText) gen.findViewById(R.id.zufangzhaofangyixiang);
			qingxuanzejiage=(TextView) gen.findViewById(R.id.qiuz_qingxuanzejiage);
			qingxuanzequyu=(TextView) gen.findViewById(R.id.qiuz_qingxuanzequyu);
			tijiaoanniu=gen.findViewById(R.id.tijiao);
			tijiaoanniu.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.qiuz_ninxiangzujiju).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.qiuz_ninxiangzainamaifang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.qiuz_nindejiageyusuan).setOnClickListener(anniujiantingqi);
		}
		// A cached view can still be attached to its previous container, and returning it without
		// detaching makes the framework throw because the child already has a parent.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if(parent !=null){
			parent.removeView(gen);
		} 
		return gen;
	}
	/**
	 * Stores each id as text, so qu=5 becomes "5". It throws if onCreateView has not yet bound
	 * qingxuanzequyu.
	 */
	public void gengxin(String wenben,int sheng,int shi,int qu,int shangquan){
		maixinfangcanshu.put("county", ""+qu);
		maixinfangcanshu.put("circle", ""+shangquan);
		maixinfangcanshu.put("city", ""+shi);
		maixinfangcanshu.put("province", ""+sheng);
		qingxuanzequyu.setText(wenben);
	}
	View.OnClickListener anniujiantingqi=new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {

			switch (paramView.getId()) {

			case R.id.tijiao:

				// These must be set before shuruzhengque runs, because it checks name and tel from
				// these fields.
				name=xinfanglianxiren.getText().toString();
				tel=xinfangshoujihaoma.getText().toString();
				content=xinfangzhaofangyixiang.getText().toString();
				boolean shuruzhengque=shuruzhengque();
				// If no button is checked the id is -1 and rent_type keeps its previous value,
				// which starts at 0.
				switch (ninxiangzenmezu.getCheckedRadioButtonId()) {
				case R.id.zhengzu:
					rent_type=1;
					break;
				case R.id.hezu:
					rent_type=2;
					break;
				case R.id.buxian:
					rent_type=0;
					break;
					
				}
				if(shuruzhengque){
					View dangqianjujiaoshitu2 = huodong.getCurrentFocus();
					if (dangqianjujiaoshitu2!=null) {
						huodong.app.imm.hideSoftInputFromWindow(dangqianjujiaoshitu2.getWindowToken(), 0);
					}
					// Stays disabled until timeHandler handles either result message, which blocks
					// duplicate submissions.
					tijiaoanniu.setEnabled(false);
					new Thread(yunxing).start();
					
				}
				break;
			case R.id.qiuz_ninxiangzainamaifang:

				huodong.qiehuan(getParentFragment(),
						Dizhixuanzepianduan.class, R.id.fragment_content4, null);
				break;

			case R.id.qiuz_ninxiangzujiju:

				// The callback stores the chosen label text itself under "room", not its index.
				ArrayList<String> sz1 = new ArrayList<String>();
				sz1.add("一居");
				sz1.add("二居");
				sz1.add("三居");
				sz1.add("四居");
				sz1.add("五居");
				sz1.add("五居以上");
				Zhuhuodong.Duihuakuangjiantingqi j2=new Zhuhuodong.Duihuakuangjiantingqi() {
					
					@Override
					public void huidiao(int id, String wenben) {
						
						maixinfangcanshu.put("room", wenben);
						qingxuanzehuxing.setText(wenben);
						switch (id) {
						
						default:
							break;
						}
						
					}
				};
				huodong.xianshiduihuakuang2(sz1, j2);

				break;

			case R.id.qiuz_nindejiageyusuan:
				// As with rooms, the picked label such as "1000-2000元" is sent verbatim as
				// "price".
				ArrayList<String> sz=new ArrayList<String>();
				sz.add("500元以下");
				sz.add("500-1000元");
				sz.add("1000-2000元");
				sz.add("2000-3000元");
				sz.add("3000-5000元");
				sz.add("5000-8000元");
				sz.add("8000元以上");
				Zhuhuodong.Duihuakuangjiantingqi j=new Zhuhuodong.Duihuakuangjiantingqi() {
					
					@Override
					public void huidiao(int id, String wenben) {
						
						maixinfangcanshu.put("price", wenben);
						qingxuanzejiage.setText(wenben);
						switch (id) {
						
						default:
							break;
						}
						
					}
				};
				huodong.xianshiduihuakuang2(sz, j);
			default:
				break;

			}
		}
	};

	protected Runnable yunxing=new Runnable() {
		
		@Override
		public void run() {
			// Added only when a user id exists, since the map cannot hold null.
			if(Gongju1.user_id!=null){
				maixinfangcanshu.put("uid", Gongju1.user_id);
			}
			// These keys are overwritten on every submit, while the room, price and region keys
			// persist from earlier picks.
			maixinfangcanshu.put("type", "0");
			maixinfangcanshu.put("name", name);
			maixinfangcanshu.put("tel", tel);
			maixinfangcanshu.put("content", content);
			maixinfangcanshu.put("rent_type", rent_type+"");
			
			Gongju1.xiazaistringpost("http://api.house-service.example/index.php/user/findHouse.html", maixinfangcanshu, new Gongju1.jtq() {
				
				@Override
				public void xiazaiwancheng(int daima, String jieguo) {
					// On code 0 a successful decode posts message 0 and returns. If decode throws,
					// control falls through to default and message 1 is sent, the same as any
					// nonzero code.
					switch (daima) {
					case 0:
						try {
							Bangninzhaofangqiuzupianduan.this.jieguo=DES3.decode(jieguo);
							Message asd=timeHandler.obtainMessage(0);
							timeHandler.sendMessage(asd);
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					default:
						break;
					}
					Message asd=timeHandler.obtainMessage(1);
					timeHandler.sendMessage(asd);
				}
			});
		}
	};
	/**
	 * This handler has no explicit Looper, so messages run on the thread that created the
	 * fragment, which allows touching views there.
	 */
	Handler timeHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tijiaoanniu.setEnabled(true);
				try {
					// The server's text is shown whatever the code. Only code 200 leaves the form
					// via onBackPressed. A parse error shows the generic failure toast.
					JSONObject jsObject=new JSONObject(jieguo);
					int code=jsObject.optInt("code");
					String text=jsObject.optString("text");
					Gongju.Tishia(huodong, text);
					switch (code) {
					case 200:
						huodong.onBackPressed();
						break;
						
					default:
						break;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Gongju.Tishia(huodong, "提交失败");
				}
				break;
			case 1:
				tijiaoanniu.setEnabled(true);
				Gongju.Tishia(huodong, "提交失败");
				
				break;
			default:
				break;
			}
			return true;
		}
	});
	/**
	 * Checks run in a fixed order: room, price, region, name, phone, then phone format. Only the
	 * first failing check shows a toast, and the result is true only when all pass.
	 */
	private boolean shuruzhengque() {
		boolean zhengque=false;
		String qingxuanzehuxingwenben=qingxuanzehuxing.getText().toString();
		if(qingxuanzehuxingwenben==null||"".equals(qingxuanzehuxingwenben)){
			Toast.makeText(huodong, "请选择户型", 0).show();
		} else{
			String jiagewenben=qingxuanzejiage.getText().toString();
			if(jiagewenben==null||"".equals(jiagewenben)){
				Toast.makeText(huodong, "请选择价格", 0).show();
			}else{
				String quyuwenben=qingxuanzequyu.getText().toString();
				if(quyuwenben==null||"".equals(quyuwenben)){
					Toast.makeText(huodong, "请选择区域", 0).show();
				}else{
					if(name==null||"".equals(name)){
						Toast.makeText(huodong, "请输入您的姓名", 0).show();
					}else{
						if(tel==null||"".equals(tel)){
							Toast.makeText(huodong, "请输入您的手机号", 0).show();
						} else{
							if(!Gongju.shishoujihaoma(tel)){
								Toast.makeText(huodong, "请输入正确的手机号", 0).show();
							}else{
								zhengque=true;
							}
						}
					}
				}
			}
		}
		return zhengque;
	}
	
	
}
