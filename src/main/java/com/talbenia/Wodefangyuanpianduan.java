/*
 * Shows the signed-in user's listing quota and the counts of posted rentals and second-hand homes,
 * fetched from the user or broker myHouse endpoint depending on Gongju1.dengluleixing. While
 * buxuyaogengxin is false the view downloads through timeHandler; after that, new instances try
 * the disk cache first. timeHandler decodes each download and parses it with
 * wodefangyuanjsonjiexi, then caches it and hides the loading layout. If that fails it falls back
 * to the cache, the offline state or the failure state. gengxin reloads on demand.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju1;

public class Wodefangyuanpianduan extends Fragment {

	View gen;
	Zhuhuodong huodong;
	private TextView kucun;
	private int total;
	private int used;
	private String wangzhi;
	private String second;
	private String rent;
	private Jiazaibuju jiazaibuju;
	private TextView kucunxiangqing;
	private TextView wofabudezufang;
	private TextView wofabudeershoufang;
	/**
	 * Static, so every instance shares it: it is set true the first time a view is built with a
	 * user id, and after that new instances try the disk cache before downloading.
	 */
	static boolean buxuyaogengxin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// gen is kept and reused, so the setup and the load run once per instance; with no user_id
		// nothing is fetched.
		if (gen == null) {
			gen = inflater.inflate(R.layout.wodefangyuanbuju, container, false);
			jiazaibuju = (Jiazaibuju) gen.findViewById(R.id.jiazaibuju);
			huodong = (Zhuhuodong) getActivity();
			kucun = (TextView) gen.findViewById(R.id.kucun);
			wofabudezufang=(TextView) gen.findViewById(R.id.wofabudezufangwenben);
			wofabudeershoufang=(TextView) gen.findViewById(R.id.wofabudeershoufangwenben);
			kucunxiangqing=(TextView) gen.findViewById(R.id.kucunxiangqing);

			gen.findViewById(R.id.wodefangyuanfanhuianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.wofabudeershoufang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.wofabudezufang).setOnClickListener(anniujiantingqi);
			if(Gongju1.user_id!=null){
				 if (Gongju1.dengluleixing == 0) {
						wangzhi = "http://api.fangchan.example/index.php/user/myHouse?uid="
								+ Gongju1.user_id;
					} else {
						wangzhi = "http://api.fangchan.example/index.php/broker/myHouse.html?uid="
								+ Gongju1.user_id;
					}
				if(buxuyaogengxin){
					String aa2 = Gongju1.dedaogetjsoncongcipan(wangzhi, huodong);
					if (aa2 != null) {
						boolean asd2 = wodefangyuanjsonjiexi(aa2);
						// If the cache parses, its counts show at once and the refresh goes to
						// huodong rather than timeHandler, so that result is not parsed here.
						if (!asd2) {
							// 开始网络下载
							Gongju1.xiazai(wangzhi, timeHandler);
						}else{
							jiazaibuju.yincangjiazai();
							//启动后台下载
							Gongju1.xiazai(wangzhi, huodong);
						}

					} else {
						// 开始网络下载
						Gongju1.xiazai(wangzhi, timeHandler);
					}	
				}else{
					System.out.println("需要");
					buxuyaogengxin=true;
				Gongju1.xiazai(wangzhi, timeHandler);
				}
			}
		}
		// The kept view may still sit in its old container and must be detached before a new
		// container can add it.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * Returns true only when a data object exists; absent numbers read as 0 and absent strings as
	 * empty. The remaining count is total minus used, e.g. 40 and 3 give 37. Malformed JSON
	 * returns false before any text changes.
	 */
	public boolean wodefangyuanjsonjiexi(String strDecode) {
		JSONObject datata;
		boolean jiexichenggong = false;
		try {
			JSONObject jsonObject = new JSONObject(strDecode);

			datata = jsonObject.optJSONObject("data");
			if (datata != null) {

				total = datata.optInt("total");

				used = datata.optInt("used");
				
				second=datata.optString("second");
				
				rent=datata.optString("rent");
				
				
				//总库存40条房源
				kucun.setText("总库存"+total+"条房源");
				
				//已放置3条，剩余37条
				kucunxiangqing.setText("已放置"+used+"条,剩余"+(total-used) +"条");
				
				wofabudezufang.setText("我发布的租房("+rent+")");
				
				wofabudeershoufang.setText("我发布的二手房("+second+")");
				return true;
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		return jiexichenggong;

	}
	
	//按钮监听事件
	View.OnClickListener anniujiantingqi=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.wodefangyuanfanhuianniu:
				huodong.onBackPressed();
				break;
				
			case R.id.wofabudeershoufang:
				//我发布的二手房
				huodong.qiehuan(Wodefangyuanpianduan.this, Wodeershoufangpianduan.class, R.id.fragment_content4, null);
				break;
				
			case R.id.wofabudezufang:
				//我发布的租房
				huodong.qiehuan(Wodefangyuanpianduan.this, Wodezufangpianduan.class, R.id.fragment_content4, null);
				
				break;

			default:
				break;
			}
		}
	};

 	/**
 	 * Only what 0 is handled. Its obj is a Gongju1.Jieguo, and only when daima is 0 is its jieguo
 	 * decoded and parsed.
 	 */
 	Handler timeHandler = new Handler(
			new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {

					case 0:
						Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
						switch (result.daima) {
						case 0:
							String strDecode;
							try {
								// A decode error or an unparsable body falls through to the
								// default branch, as a nonzero daima does.
								strDecode = DES3.decode(result.jieguo);
								boolean cg = wodefangyuanjsonjiexi(strDecode);
								if (cg) {
									// 保存到内存卡
									Gongju1.baocungetjson(result.wangzhi,
											result.jieguo, huodong);
									
										jiazaibuju.yincangjiazai();
										return false;
									}
                                
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 不管成功没成功，下面执行
						default:
							// 未联网时先读取本地缓存
							if (!NetReceiver.yilianwang()) {
								// When offline, cached JSON is shown if it parses and the offline
								// state otherwise; when online, a failed load shows the failure
								// state.
								String aa = Gongju1.dedaogetjsoncongcipan(
										wangzhi, huodong);
								if (aa != null) {
									boolean asd = wodefangyuanjsonjiexi(aa);
									if (!asd) {
										jiazaibuju.weilianwang();
										break;
									}else{
										jiazaibuju.yincangjiazai();
										break;
									}

								}else{
									jiazaibuju.weilianwang();
									break;
								}
							} else {
								jiazaibuju.jiazaishibai();
								break;
							}
						}
						break;
						}

					return true;
				}

			});
	
	
	/**
	 * Rebuilds the URL from the current login type and user_id, then downloads through
	 * timeHandler.
	 */
	public void gengxin() {
		if (Gongju1.dengluleixing == 0) {
			wangzhi = "http://api.fangchan.example/index.php/user/myHouse?uid="
					+ Gongju1.user_id;
		} else {
			wangzhi = "http://api.fangchan.example/index.php/broker/myHouse.html?uid="
					+ Gongju1.user_id;
		}
		Gongju1.xiazai(wangzhi, timeHandler);
		
	}
}
