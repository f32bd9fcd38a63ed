/*
 * Shows how many new and rented homes the logged-in user has saved, with rows that open the detail
 * fragments. When user_id is set, onCreateView first tries a cached JSON copy of the myHouse URL
 * and parses it with wodefangyuanjsonjiexi, which fills the counters, sets the two labels and
 * hides the loading layout. A download then follows; its result reaches timeHandler, which decodes
 * it with DES3, parses it and caches it, or shows an offline or failure state in jiazaibuju.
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

public class Guanzhushoucangpianduan extends Fragment{
	private TextView woshoucangdexinfangwenben;
	private TextView woshoucangdezufangwenben;
	private TextView woguanzhudejingjigongsiwenben;
	private TextView woguanzhudejingjirenwenben;
	private Jiazaibuju jiazaibuju;
	View gen;
	Zhuhuodong huodong;
	private String second;
	private String rent;
	/**
	 * Filled from the "data" object by wodefangyuanjsonjiexi; the failure paths reset them to 5,
	 * 0, "0" and "0".
	 */
	private int total;
	private int used;
	private String wangzhi;
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	         Bundle savedInstanceState) {
		// The inflated view is kept in gen, so the listeners and the load run only on the first
		// call.
		if (gen == null) {
			gen = inflater.inflate(R.layout.guanzhushoucangbuju, container, false);
			jiazaibuju = (Jiazaibuju) gen.findViewById(R.id.jiazaibuju);
			huodong = (Zhuhuodong)this.getActivity();
			woshoucangdexinfangwenben = (TextView) gen.findViewById(R.id.woshoucangdexinfangwenben);
			woshoucangdezufangwenben = (TextView) gen.findViewById(R.id.woshoucangdezufangwenben);
			woguanzhudejingjigongsiwenben = (TextView) gen.findViewById(R.id.woguanzhudejingjigongsiwenben);
			woguanzhudejingjirenwenben = (TextView) gen.findViewById(R.id.woguanzhudejingjirenwenben);
			
			gen.findViewById(R.id.guanzhushoucangfanhuianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.woshoucangdezufang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.woshoucangdexinfang).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.woguanzhudejingjigongsi).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.woguanzhudejingjiren).setOnClickListener(anniujiantingqi);
			
			if (Gongju1.user_id!=null) {
				wangzhi="http://api.fangchan.example/index.php/user/myHouse?uid="+Gongju1.user_id;
				// A cached copy that parses puts figures on screen at once; the download that
				// follows passes huodong instead of timeHandler, so this fragment's handler does
				// not get its result.
				String aa=Gongju1.dedaogetjsoncongcipan(wangzhi, huodong);
				if (aa!=null) {
					boolean  asd=wodefangyuanjsonjiexi(aa);
					if (!asd) {
						Gongju1.xiazai(wangzhi, timeHandler);
					}else {
						Gongju1.xiazai(wangzhi, huodong);
					}
				}else {
					// With no cache, or a cache that does not parse, the download reports to
					// timeHandler, which parses and shows the result.
					Gongju1.xiazai(wangzhi, timeHandler);
				}
			}	
		}
        ViewGroup parent = (ViewGroup) gen.getParent();
        // gen is reused, and a View can have only one parent, so it is detached from the old one
        // before being returned.
        if (parent != null) {
            parent.removeView(gen);
        }
        return gen;
	}
	 
	 /**
	  * Fetches the same URL with a callback; a decoded and parsed result posts message 0, and any
	  * other outcome resets the counters and posts message 1.
	  */
	 private Runnable yunxing=new Runnable() {
		
		@Override
		public void run() {
			  System.out.println(""+Gongju1.user_id);
			  Gongju1.xiazaistringget("http://api.fangchan.example/index.php/user/myHouse?uid="+Gongju1.user_id, new Gongju1.jtq() {
					
					@Override
					public void xiazaiwancheng(int daima, String jieguo) {
						switch (daima) {
						// Without a return, a failed decode or parse falls through into default
						// and reaches the reset below.
						case 0:
							try {
								String strDecode = DES3.decode(jieguo);
								boolean  asd=wodefangyuanjsonjiexi(strDecode);
								if (asd) {
									Message asd2 = timeHandler.obtainMessage(0);
						            timeHandler.sendMessage(asd2);
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						default:
							break;
						}
						total=5;
						used=0;
						second="0";
						rent="0";
						System.out.println("解析失败");
						Message asd2 = timeHandler.obtainMessage(1);
			            timeHandler.sendMessage(asd2);
					}
				});
		}
	};
	 
	Handler timeHandler = new Handler(new Handler.Callback() {
	    @Override
	    public boolean handleMessage(Message msg) {
	        switch (msg.what) {
	        case 0:
	        	 // msg.obj must be a Gongju1.Jieguo carrying the result code, body and URL.
	        	 Gongju1.Jieguo asd = (Gongju1.Jieguo) msg.obj;
	        	 // Defaults are set first, so a failed parse leaves these values behind.
	        	 total=5;
	        	 used=0;
	        	 second="0";
	        	 rent="0";
				 switch (asd.daima) {
				      case 0:
				      	try {
						   String strDecode = DES3.decode(asd.jieguo);
	        	           boolean pd=wodefangyuanjsonjiexi(strDecode);
	        	           if (pd) {
	        	        	  // The undecoded body is stored under its URL, and the error branch
	        	        	  // below is skipped.
	        	        	  Gongju1.baocungetjson(asd.wangzhi,asd.jieguo, huodong);
	        	              return false;
	        	           }
				       } catch (Exception e) {
					       e.printStackTrace();
				       }
				   default:
					  break;
				   }
	        	 // A parse failure shows the offline state when NetReceiver reports no connection,
	        	 // and the load-failed state otherwise.
	        	 if (!NetReceiver.yilianwang()) {
	        		 jiazaibuju.weilianwang();
					 break;
				  }
	        	 jiazaibuju.jiazaishibai();
		         break;
		    }
	        return false;
	    }

		 
	});
	 
	 View.OnClickListener anniujiantingqi = new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				switch (paramView.getId()) {
				case R.id.guanzhushoucangfanhuianniu:
					huodong.onBackPressed();
					break;
				case R.id.woshoucangdexinfang:
					huodong.qiehuan(Guanzhushoucangpianduan.this, Woshoucangdexinfangpianduan.class, R.id.fragment_content4, null);
					break;
				case R.id.woshoucangdezufang:
					huodong.qiehuan(Guanzhushoucangpianduan.this, Woshoucangdezufangpianduan.class, R.id.fragment_content4, null);
					break;
				case R.id.woguanzhudejingjigongsi:
					
					break;
				case R.id.woguanzhudejingjiren:
					
					break;

				default:
					break;
				}	
			}
		};


	 
	 /**
	  * Returns true only if the text is valid JSON with a "data" object; a missing key gives 0
	  * from optInt and an empty string from optString. Invalid JSON is caught and returns false,
	  * leaving the labels as they were.
	  */
	 public boolean wodefangyuanjsonjiexi(String jsonshuju){
		 boolean asd=false;
		 JSONObject oo = null;
			try {
				oo = new JSONObject(jsonshuju);
				JSONObject sousuoquyushuzu =oo.optJSONObject("data");
				if (sousuoquyushuzu != null) {
					asd=true;
					total=sousuoquyushuzu.optInt("total");
					used=sousuoquyushuzu.optInt("used");
					second=sousuoquyushuzu.optString("second");
					rent=sousuoquyushuzu.optString("rent");
					woshoucangdexinfangwenben.setText("我收藏的新房"+"("+second+")");
					woshoucangdezufangwenben.setText("我收藏的二手房/出租房"+"("+rent+")");
					jiazaibuju.yincangjiazai();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 return asd;
	 }

}
