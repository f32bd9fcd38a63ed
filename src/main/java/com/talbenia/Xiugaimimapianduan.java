/*
 * Lets the user change their password: the confirm button checks the three inputs, then posts
 * FASONGXIAOXI to the handler chuli. That handler shows a progress dialog, disables the button,
 * form-encodes the parameters and passes them to Gongju1.xiazai along with chuli itself. A
 * JIEGUOZHENGCHANG message carrying a Gongju1.Jieguo is then handled as the reply: it is
 * DES3-decoded and parsed as JSON with code and text fields. The view is inflated once, cached in
 * gen, and reused across view recreations.
 */
package com.talbenia;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import ui.Gongju1;

public class Xiugaimimapianduan extends Fragment{
	public static final int CHULIYICHANG = 6;
	private static final int JIEGUOZHENGCHANG = 0;
	protected static final int FASONGXIAOXI = 11;
	Zhuhuodong huodong;     
	View gen;
	private View querenxiugaianniu;
	View.OnClickListener anniujiantingqi = new View.OnClickListener(){
		@Override
		public void onClick(View paramView) {
			switch(paramView.getId()) {
			case R.id.xiugaimimafanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.querenxiugaianniu:
				// shuruzhengque also copies the three inputs into yuanmima, xinmima and xinmima2,
				// which the FASONGXIAOXI branch reads later, so it must run before the message is
				// sent.
				if(shuruzhengque()){
					View dangqianjujiaoshitu2 = huodong.getCurrentFocus();
					if(dangqianjujiaoshitu2!=null){
						huodong.app.imm.hideSoftInputFromWindow(dangqianjujiaoshitu2.getWindowToken(),0);//输入法隐藏
					}
					chuli.sendEmptyMessage(FASONGXIAOXI);
				}
				break; 
			}
		}
		// The rules are checked in a fixed order and only the first failure shows a toast. The new
		// password must be 6 to 20 characters inclusive, then the old one, then the confirmation
		// must equal the new one. For example, a 5-character new password reports only the
		// new-password length, even if the old one is also too short.
		private boolean shuruzhengque(){ 
				boolean result = false;
				yuanmima = yuanmimashurukuang.getText().toString();
				xinmima = xinmimashurukuang.getText().toString();
				xinmima2 = xinmimashurukuang2.getText().toString();
				int xinmimachangdu = xinmima.length();
				int mimachangdu = yuanmima.length();
				if(xinmimachangdu>=6&&xinmimachangdu<=20){
	    			if(mimachangdu>=6&&mimachangdu<=20){
						if(!xinmima2.equals(xinmima)){
	    					Toast.makeText(huodong, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
	    				}else{
	    					result = true;
	    				}
					}else{
						Toast.makeText(huodong, "请输入6-20位的密码", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(huodong, "请输入6-20位的新密码", Toast.LENGTH_SHORT).show();
				}
				return result;
		} 
	}; 
	protected String yuanmima;
	private EditText yuanmimashurukuang;
	protected String xinmima; 
	private EditText xinmimashurukuang;
	private EditText xinmimashurukuang2;
	protected String xinmima2; 

    @Override
    public android.view.View onCreateView (LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState){
    	// The view is built once; later calls reuse the same view and its listeners and keep
    	// whatever text is in the input boxes.
    	if(gen==null){
    		huodong = (Zhuhuodong) getActivity(); 
			huodong.getWindow().setSoftInputMode(50);//选择activity全局属性
		    gen = inflater.inflate(R.layout.xiugaimimabuju, container,false);  
		    gen.findViewById(R.id.xiugaimimafanhuianniu).setOnClickListener(anniujiantingqi);
		    querenxiugaianniu = gen.findViewById(R.id.querenxiugaianniu);
		    querenxiugaianniu.setOnClickListener(anniujiantingqi);
		    yuanmimashurukuang = (EditText) gen.findViewById(R.id.yuanmimashurukuang);
		    xinmimashurukuang = (EditText) gen.findViewById(R.id.xinmimashurukuang);
		    xinmimashurukuang2 = (EditText) gen.findViewById(R.id.xinmimashurukuang2);
    	}
    	// A cached view may still be attached to its previous container, and Android throws if a
    	// view that has a parent is added again, so it is detached first.
    	ViewGroup parent = (ViewGroup)gen.getParent();
		if(parent != null){
			parent.removeView(gen);  
			} 
        return gen; 
    } 
    /**
     * Holds the URL of the latest request; a reply is only parsed when its wangzhi equals this
     * value.
     */
    protected String wangzhi;
	private Handler chuli = new Handler (new Handler.Callback(){
		 
		public boolean handleMessage(android.os.Message msg){
			switch(msg.what){
			case JIEGUOZHENGCHANG: 
				Gongju1.Jieguo result = (Gongju1.Jieguo)msg.obj;
				// Only daima 0 is decoded; any other value falls through to the generic failure
				// dialog below.
				switch(result.daima){
				case 0:
					String jieguo =  DES3.decode(result.jieguo);  
					querenxiugaianniu.setEnabled(true);
					// If the URLs differ, the try block is skipped and control reaches the failure
					// dialog after the inner switch. A JSON error ends up there too.
					if(result.wangzhi.equals(wangzhi))
					try {
						JSONObject jsObject = new JSONObject(jieguo);
						int code = jsObject.optInt("code");
						String text = jsObject.optString("text");
						jsObject.optString("data"); 
						switch(code){
							case 200:  
								// On code 200, the server text is shown, and confirming the dialog
								// steps back from the current fragment.
								huodong.yincangtijiao( Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi() {  
									@Override
                                    public void huidiao(int position,String selectedOptionsText) { 
										huodong.houtui(huodong.dangqianpianduan, false); 
									} 
								});  
							// Returning here skips the fallback failure dialog at the end of this
							// case.
							return false;
							default : 
								huodong.yincangtijiao( Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi() {  
									@Override
                                    public void huidiao(int position,String selectedOptionsText) {  
									} 
								}); 
							return false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}  
					break;
				default :
					break;
				}
				// Reached for a nonzero daima, a mismatched URL or an unparsable reply.
				querenxiugaianniu.setEnabled(true);
				huodong.yincangtijiao( Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {  
					@Override
                    public void huidiao(int position,String selectedOptionsText) {  
					} 
				}); 
				break; 
			case FASONGXIAOXI:
				huodong.tijiaozhong( Html.fromHtml("正在为您提交...")); 
				// Disabling the button blocks a second submit until a reply re-enables it.
				querenxiugaianniu.setEnabled(false);  
				// new_password takes the confirmation and password_conf takes the new password;
				// validation has already made them equal. Uri.encode escapes characters such as &
				// and =, so they cannot split the parameters.
				String canshu = new StringBuffer().append("uid=").append(Gongju1.user_id).append("&old_password=").append(Uri.encode(yuanmima)).append("&new_password=").append(Uri.encode(xinmima2)).append("&password_conf=").append(Uri.encode(xinmima)).toString(); 
				//string uid(用户id)  old_password(旧密码) new_password(新密码) password_conf(确认新密码) 
				if(Gongju1.dengluleixing==0){
					wangzhi = "https://api.service.example/index.php/broker/changePassword.html";
				}else{
					wangzhi = "https://api.service.example/index.php/broker/changePassword.html";
				}
				// chuli is passed along with the request.
				Gongju1.xiazai(wangzhi, canshu, chuli); 
				break; 
			}
			return true;
		} 
	});  
}
