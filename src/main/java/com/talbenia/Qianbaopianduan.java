/*
 * Shows the wallet screen as a fragment of Zhuhuodong, building its view once and sending its back
 * button to the activity's back handling.
 */
package com.talbenia;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class Qianbaopianduan extends Fragment{
	
	View gen;
	Zhuhuodong huodong;
	String jieguo;        //传递用户请求数据时后台返回的处理结果值
	String yichang;       //定位异常

	String shoujihaoma;   //传递的用户手机号码
	ArrayList<Sousuoshuju> sousuoquyushuzu = new ArrayList<Sousuoshuju>(); //查询到的区域所属数组，第一个值为查询到区域，第二个默认为查询到的省，其余为地级市

	private Resources res;
	public static final int CHULIDENGLU=0;   //处理登录消息，进入个人中心界面
	public static final int TISHIYINCANG=5;  //轻提示后隐藏
	public static final int CHULIYICHANG=6;  //服务器异常
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		
		// The root is inflated only once and kept in gen, so later calls skip the lookup and
		// listener setup.
		if(gen == null){
			
			gen =inflater.inflate(R.layout.wodeqianbaobuju,container, false);
			// The hosting activity must be a Zhuhuodong or this cast throws.
			huodong = (Zhuhuodong)getActivity();
			res=getResources();
			View fanhuianniu = gen.findViewById(R.id.wodeqianbaofanhuianniu);      //返回键
			fanhuianniu.setOnClickListener(anniujiantingqi);                  //监听手指动作
		
		}
		// A reused root may still sit in its old container; detach it, since a view that already
		// has a parent cannot be added again.
		ViewGroup parent = (ViewGroup)gen.getParent();
		if(parent != null){
			  parent.removeView(gen);
			}

		return gen;
	}
	
	    View.OnClickListener anniujiantingqi =new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){                        //按钮监听
				case R.id.wodeqianbaofanhuianniu: //返回键
					huodong.onBackPressed();
					break;

			}
		}
	};
}
