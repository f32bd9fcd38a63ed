/*
 * Shows the account page: nickname, avatar and phone number from Gongju1, plus rows that open the
 * profile, phone and password screens or log out. All rows share one click listener, which
 * switches fragments in fragment_content4 through huodong.qiehuan.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ui.Gongju1;

public class Wodezhanghupianduan extends Fragment {
	public static final int CHULIYICHANG = 6;
	View gen;
	Zhuhuodong huodong;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are filled only on first inflation. Later calls reuse gen, so changed user data is
		// not shown until a new instance is created.
		if (gen == null) {
			gen = inflater.inflate(R.layout.wodezhanghubuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			gen.findViewById(R.id.wodezhanghufanhuianniu).setOnClickListener(anniujiantingqi);
			TextView wodezhanghunicheng=	(TextView) gen.findViewById(R.id.wodezhanghunicheng);
			wodezhanghunicheng.setText(Gongju1.user_username);
			
			CircleImageView wodezhanghutouxiang = (CircleImageView) gen.findViewById(R.id.wodezhanghutouxiang);
			 // An empty user_pic shows the bundled default avatar. Otherwise user_pic is appended
			 // to the API host and loaded with the app's avatar options.
			 if("".equals(Gongju1.user_pic)){
			wodezhanghutouxiang.setImageResource(R.drawable.morentouxiang);
			 }else{
				//显示图片的配置
				ImageLoader.getInstance().displayImage("http://api.fangchan.example"+Gongju1.user_pic, wodezhanghutouxiang, huodong.app.touxiangxuanxiang); 
			 }
				
			gen.findViewById(R.id.wodezhanghujibenxinxi).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.wodezhanghushoujihaoma).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.wodezhanghudenglumima).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.wodezhanghuweixinbangding).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.wodezhanghutuichuzhanghu).setOnClickListener(anniujiantingqi);
			//手机号码
			TextView wodezhanghushoujihaomawenben=	(TextView) gen.findViewById(R.id.wodezhanghushoujihaomawenben);
			wodezhanghushoujihaomawenben.setText(Gongju1.huoqushoujihao());
			
			TextView wodezhanghuweixinbangdingwenben=(TextView) gen.findViewById(R.id.wodezhanghuweixinbangdingwenben);
			wodezhanghuweixinbangdingwenben.setText("点击绑定");
			
		}
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	
	//按钮监听事件
			View.OnClickListener anniujiantingqi=new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					// Login state is cleared before navigating. With no parent fragment the
					// activity shows login, and a parent implementing Pianduanhuidiaojiekou
					// handles it instead; any other parent gets no login call. onBackPressed runs
					// in every case.
					case R.id.wodezhanghutuichuzhanghu:
						//退出账户，取消所有登陆状态
						Gongju1.tuichuzhanghu();
						//跳转到登录界面
						Fragment fu1=getParentFragment();
						if(fu1==null){
							huodong.denglu();
						}else if(fu1 instanceof Pianduanhuidiaojiekou){
							((Pianduanhuidiaojiekou) fu1).denglu();
						}
						//返回跳转
						huodong.onBackPressed();
						break;
					case R.id.wodezhanghudenglumima:
						//修改密码
						huodong.qiehuan(Wodezhanghupianduan.this, Xiugaimimapianduan.class, R.id.fragment_content4, null);
						break;

					case R.id.wodezhanghufanhuianniu:
						//返回
						huodong.onBackPressed();
						break;
						
					// dengluleixing 0 opens the user profile form and 1 opens the agent form; any
					// other value does nothing.
					case R.id.wodezhanghujibenxinxi:
						//我的基本信息
						if(Gongju1.dengluleixing==0){
						huodong.qiehuan(Wodezhanghupianduan.this, Wanshanziliaopianduan.class, R.id.fragment_content4, null);
						}else if(Gongju1.dengluleixing==1){
							huodong.qiehuan(Wodezhanghupianduan.this, Wanshanziliaopianduan_jingjiren.class, R.id.fragment_content4, null);
						}
						break;	
						
					case R.id.wodezhanghushoujihaoma:
						//修改手机号码
						huodong.qiehuan(Wodezhanghupianduan.this, Xiugaishoujihaomapianduan.class, R.id.fragment_content4, null);
						break;	
						
						
					default:
						break;
					}
				}
			};

}
