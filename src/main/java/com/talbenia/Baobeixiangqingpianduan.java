/*
 * Shows the detail of one entry identified by the "baobeiid" argument. onCreateView builds a
 * request address from that id and Gongju1.user_id, uses JSON from Gongju1's disk cache when it
 * parses, and otherwise downloads with the handler chuli as receiver. jsonjiexi turns the "data"
 * object into header texts and six timeline rows inside baobeixiangqingbuju, then hides the
 * loading view. The loading view is created in onCreateView before any load starts, because both
 * chuli and jsonjiexi report success and failure through it. Address selection callbacks from
 * Dizhixuanzepianduan are accepted but change nothing.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

public class Baobeixiangqingpianduan extends Fragment  implements Dizhixuanzepianduan.Dizhixuanzejiekou{

	private TextView goufangyixiangwenben,dianhuahaomawenben,baobeiyonghuwenben;
	/**
	 * Loading view added into zhubuju1 in onCreateView; jsonjiexi hides it on success, and
	 * jsonjiexi or the handler report failures to it.
	 */
	private Jiazaibuju jiazaibuju;
	/**
	 * Root view, inflated only on the first onCreateView and reused afterwards, so parsed rows and
	 * the loader stay when the fragment is shown again.
	 */
	View gen;
	Zhuhuodong huodong;
	private String room;
	/**
	 * Request address for this fragment's entry; the handler compares each result's address with
	 * it and drops results for any other address.
	 */
	private String wangzhi;
	private LinearLayout baobeixiangqingbuju;
	/**
	 * Defaults to false; when true, onCreateView skips the disk cache and always downloads through
	 * chuli.
	 */
	private boolean xuyaogengxin;//是否刷新网络
	/**
	 * Only what 0 is handled; any other message value returns true untouched.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo)msg.obj;
				// daima 0 is the only code treated as a usable result; any other code falls
				// through to the error display below.
				switch(result.daima){
				case 0:
					// The body is decoded with DES3 before parsing, while the still-encoded
					// result.jieguo is what gets written to the cache after a successful parse.
					String jieguo = DES3.decode(result.jieguo);
					// A result for another address, or one that fails to parse, breaks out and is
					// shown as an error.
					if(result.wangzhi.equals(wangzhi)){
						boolean jsonjiexiguochenggong = jsonjiexi(jieguo);
						//判断接口里面的字段，如果信息正确
						if(jsonjiexiguochenggong){
							Gongju1.baocungetjson(result.wangzhi, result.jieguo, huodong);
							// Returning false lets the Handler's own handleMessage run as well;
							// this Handler does not override it.
							return false;
						}
					}
					break;
				}
				//如果下载失败就显示“加载失败”
				if (!NetReceiver.yilianwang()){
					//如果用户没有连网络，就显示“未连网"
					if(jiazaibuju!=null)
					jiazaibuju.weilianwang();
				}else{
					// Connected but unusable: non-zero daima, address mismatch or JSON that did
					// not parse.
					if(jiazaibuju!=null)
					jiazaibuju.jiazaishibai();
				}
				break;
			}
			return true;
		}
	});;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Lookups, the loader and the first load happen once; later calls only detach and return
		// the same gen.
		if(gen==null){
			gen = inflater.inflate(R.layout.baobeixiangqingbuju, container ,false);
			huodong=((Zhuhuodong)getActivity());
			baobeixiangqingbuju=(LinearLayout) gen.findViewById(R.id.baobeixiangqingbuju);
			// The arguments must carry an int "baobeiid"; a missing key gives 0 by Bundle rules,
			// and missing arguments throw NullPointerException.
			final int baobeiid=getArguments().getInt("baobeiid");
			ViewGroup zhubuju1 =(ViewGroup)gen.findViewById(R.id.zhubuju1);
			goufangyixiangwenben=(TextView)gen.findViewById(R.id.goufangyixiangwenben);
			dianhuahaomawenben=(TextView)gen.findViewById(R.id.dianhuahaomawenben);
			baobeiyonghuwenben=(TextView)gen.findViewById(R.id.baobeiyonghuwenben);
			gen.findViewById(R.id.bangninzhuangxiufanhuianniu).setOnClickListener(anniujiantingqi);
			// Inflated with attachToRoot false and then added by hand, so it becomes the last
			// child of zhubuju1.
			jiazaibuju =(Jiazaibuju)LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1, zhubuju1,false);
			zhubuju1.addView(jiazaibuju);
			wangzhi ="http://api.service.example/index.php/attend/more.html"
                    +"?id="+baobeiid+"&uid="+Gongju1.user_id;
			// A cached string that parses is shown at once and then re-requested with the overload
			// that takes the activity instead of chuli; a missing or unparsable cache falls back
			// to a download that reports to chuli.
			if(!xuyaogengxin){
				String changuandexinxi = Gongju1.dedaogetjsoncongcipan(wangzhi, huodong);
				if(changuandexinxi!=null){
					// The cached string is handed to jsonjiexi as returned, without DES3.decode.
					boolean changuandexinxixinxizhegn = jsonjiexi(changuandexinxi);
					if(!changuandexinxixinxizhegn){
						Gongju1.xiazai(wangzhi, chuli);
					}else{
						Gongju1.xiazai(wangzhi,huodong);
					}
				}else{
					Gongju1.xiazai(wangzhi, chuli);
				}
			}else{
				Gongju1.xiazai(wangzhi, chuli);
			}
			
		}
		
		
			//判断如果父组件不为空
				ViewGroup parent = (ViewGroup)gen.getParent();
				// A View can have only one parent, so a reused gen still attached to the previous
				// container is removed first; adding it to the new container otherwise throws
				// IllegalStateException.
				if(parent!=null){
					//就把第一个传递进来的布局撤掉
					parent.removeView(gen);
				}
		return gen;
	}
	
	/**
	 * Only the back button gets this listener in onCreateView, and it delegates to the activity's
	 * onBackPressed; the suozaichengshi case passes Dizhixuanzepianduan and R.id.fragment_content4
	 * to huodong.qiehuan with the current fragment.
	 */
	View.OnClickListener anniujiantingqi=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()){
			
			case R.id.bangninzhuangxiufanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.suozaichengshi:
				huodong.qiehuan(huodong.dangqianpianduan, Dizhixuanzepianduan.class, R.id.fragment_content4, null);
				break;
			
			}
			
		}
	};
	
	
	
	/**
	 * Returns true only when the JSON has a "data" object; missing strings become empty text
	 * through optString and missing times become 0 through optLong. Rows are appended, not
	 * replaced, so each successful call adds six children to baobeixiangqingbuju. A JSONException
	 * marks the loader failed and returns false; a missing "data" returns false without touching
	 * the loader.
	 */
	public boolean jsonjiexi(String strDecode){
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONObject sousuoquyushuzu = jsObject.optJSONObject("data");
			if(sousuoquyushuzu==null){
				return false;
			}else{
				String attend_status= sousuoquyushuzu.optString("attend_status");
				String attend_user=sousuoquyushuzu.optString("attend_user");//报备人
				String attend_tel_ago=sousuoquyushuzu.optString("attend_tel_ago");//报备人电话号码
				String attend_tel_after=sousuoquyushuzu.optString("attend_tel_after");
				String area=sousuoquyushuzu.optString("area");//行政区域
				String r=sousuoquyushuzu.optString("room");//房间号
				String price=sousuoquyushuzu.optString("price");
				String  city=sousuoquyushuzu.optString("city");
				String building=sousuoquyushuzu.optString("building");;//报备地址
				// attend_time through attend_time5 feed the six rows in order, each multiplied by
				// 1000 before formatting as milliseconds.
				long attend_time=sousuoquyushuzu.optLong("attend_time");
				long attend_time1=sousuoquyushuzu.optLong("attend_time1");
				long attend_time2=sousuoquyushuzu.optLong("attend_time2");
				long attend_time3=sousuoquyushuzu.optLong("attend_time3");
				long attend_time4=sousuoquyushuzu.optLong("attend_time4");
				long attend_time5=sousuoquyushuzu.optLong("attend_time5");
				String attend_invalid=sousuoquyushuzu.optString("attend_invalid");
				String lose_time=sousuoquyushuzu.optString("lose_time");
				// For example, city "A" and price "100" show "A;100;".
				goufangyixiangwenben.setText(city+";"+price+";");
				// The two phone parts are joined around a fixed mask, e.g. "12" and "34" give
				// "12****34".
				dianhuahaomawenben.setText(attend_tel_ago+"****"+attend_tel_after);
				baobeiyonghuwenben.setText(attend_user+"");
				TextView baobeiweizhiwenben=(TextView)gen.findViewById(R.id.baobeiweizhiwenben);
				baobeiweizhiwenben.setText(building+"");
				// Each row is a fresh inflate of the same item layout, given the container for
				// layout params but added explicitly.
				View zi= LayoutInflater.from(huodong).inflate(R.layout.baobeixiangqingxiangmu, baobeixiangqingbuju ,false);
				TextView shijianwenben= (TextView)zi.findViewById(R.id.shijianwenben);
				// 0, which optLong also returns for a missing key, shows "待确认" instead of a time;
				// otherwise, e.g., 5 becomes 5000 ms before App.zhuanhuanriqigeshi2 formats it as
				// yyyy-MM-dd HH:mm.
				if(attend_time!=0){
					shijianwenben.setText(App.zhuanhuanriqigeshi2(attend_time*1000, "yyyy-MM-dd HH:mm"));
				}else{
					shijianwenben.setText("待确认");
				}
				TextView shuomingwenben1= (TextView)zi.findViewById(R.id.shuomingwenben1);
				shuomingwenben1.setText("报备成功，请带客户看房");
				TextView shuomingwenben2= (TextView)zi.findViewById(R.id.shuomingwenben2);
				shuomingwenben2.setText("失效时间："+lose_time);
				ImageView p2 =(ImageView)zi.findViewById(R.id.baobeixiangqingtupian);
				baobeixiangqingbuju.addView(zi);
				// The next five rows repeat this template, each with its own time field and fixed
				// labels.
				View zidaikanfang= LayoutInflater.from(huodong).inflate(R.layout.baobeixiangqingxiangmu, baobeixiangqingbuju ,false);
				TextView shijianwenbendaikanfang= (TextView)zidaikanfang.findViewById(R.id.shijianwenben);
				if(attend_time1!=0){
					shijianwenbendaikanfang.setText(App.zhuanhuanriqigeshi2(attend_time1*1000, "yyyy-MM-dd HH:mm"));
				}else{
					shijianwenbendaikanfang.setText("待确认");
				}
				TextView shuomingwenben1daikanfang= (TextView)zidaikanfang.findViewById(R.id.shuomingwenben1);
				shuomingwenben1daikanfang.setText("带看房");
				TextView shuomingwenben2daikanfang= (TextView)zidaikanfang.findViewById(R.id.shuomingwenben2);
				shuomingwenben2daikanfang.setText("带客户去看房，并在案场完成案单、下单");
				ImageView p2daikanfang =(ImageView)zidaikanfang.findViewById(R.id.baobeixiangqingtupian);
				baobeixiangqingbuju.addView(zidaikanfang);
				View zixiading= LayoutInflater.from(huodong).inflate(R.layout.baobeixiangqingxiangmu, baobeixiangqingbuju ,false);
				TextView shijianwenbenxiading= (TextView)zixiading.findViewById(R.id.shijianwenben);
				if(attend_time2!=0){
					shijianwenbenxiading.setText(App.zhuanhuanriqigeshi2(attend_time2*1000, "yyyy-MM-dd HH:mm"));
				}else{
					shijianwenbenxiading.setText("待确认");
				}
				TextView shuomingwenben1xiading= (TextView)zixiading.findViewById(R.id.shuomingwenben1);
				shuomingwenben1xiading.setText("下订");
				TextView shuomingwenben2xiading= (TextView)zixiading.findViewById(R.id.shuomingwenben2);
				shuomingwenben2xiading.setText("买家下订");
				ImageView p2xiading =(ImageView)zixiading.findViewById(R.id.baobeixiangqingtupian);
				baobeixiangqingbuju.addView(zixiading);
				View zichengjiao= LayoutInflater.from(huodong).inflate(R.layout.baobeixiangqingxiangmu, baobeixiangqingbuju ,false);
				TextView shijianwenbenchengjiao= (TextView)zichengjiao.findViewById(R.id.shijianwenben);
				if(attend_time3!=0){
					shijianwenbenchengjiao.setText(App.zhuanhuanriqigeshi2(attend_time3*1000, "yyyy-MM-dd HH:mm"));
				}else{
					shijianwenbenchengjiao.setText("待确认");
				}
				TextView shuomingwenben1chengjiao= (TextView)zichengjiao.findViewById(R.id.shuomingwenben1);
				shuomingwenben1chengjiao.setText("成交");
				TextView shuomingwenben2chengjiao= (TextView)zichengjiao.findViewById(R.id.shuomingwenben2);
				shuomingwenben2chengjiao.setText("开发商确认成交");
				ImageView p2chengjiao =(ImageView)zichengjiao.findViewById(R.id.baobeixiangqingtupian);
				baobeixiangqingbuju.addView(zichengjiao);
				View zijieyong= LayoutInflater.from(huodong).inflate(R.layout.baobeixiangqingxiangmu, baobeixiangqingbuju ,false);
				TextView shijianwenbenjieyong= (TextView)zijieyong.findViewById(R.id.shijianwenben);
				if(attend_time4!=0){
					shijianwenbenjieyong.setText(App.zhuanhuanriqigeshi2(attend_time4*1000, "yyyy-MM-dd HH:mm"));
				}else{
					shijianwenbenjieyong.setText("待确认");
				}
				TextView shuomingwenben1jieyong= (TextView)zijieyong.findViewById(R.id.shuomingwenben1);
				shuomingwenben1jieyong.setText("结佣中");
				TextView shuomingwenben2jieyong= (TextView)zijieyong.findViewById(R.id.shuomingwenben2);
				shuomingwenben2jieyong.setText("进入结佣流程");
				ImageView p2jieyong =(ImageView)zijieyong.findViewById(R.id.baobeixiangqingtupian);
				baobeixiangqingbuju.addView(zijieyong);
				View ziwancheng= LayoutInflater.from(huodong).inflate(R.layout.baobeixiangqingxiangmu, baobeixiangqingbuju ,false);
				TextView shijianwenbenwancheng= (TextView)ziwancheng.findViewById(R.id.shijianwenben);
				if(attend_time5!=0){
					shijianwenbenwancheng.setText(App.zhuanhuanriqigeshi2(attend_time5*1000, "yyyy-MM-dd HH:mm"));
				}else{
					shijianwenbenwancheng.setText("待确认");
				}
				TextView shuomingwenben1wancheng= (TextView)ziwancheng.findViewById(R.id.shuomingwenben1);
				shuomingwenben1wancheng.setText("完成");
				TextView shuomingwenben2wancheng= (TextView)ziwancheng.findViewById(R.id.shuomingwenben2);
				shuomingwenben2wancheng.setText("结佣完成");
				ImageView p2wancheng=(ImageView)ziwancheng.findViewById(R.id.baobeixiangqingtupian);
				baobeixiangqingbuju.addView(ziwancheng);
				// The loader is hidden only after all six rows are added.
				jiazaibuju.yincangjiazai();
				return true;	
			}
		} catch (JSONException e) {
			jiazaibuju.jiazaishibai();
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Required by Dizhixuanzejiekou; the empty body means a chosen address or its province, city,
	 * district or acreage code leaves this page unchanged.
	 */
	@Override
	public void gengxinfupianduan(String addressName, int provinceCode,
			int cityCode, int districtCode, int acreageCode) {
		
	}

}
