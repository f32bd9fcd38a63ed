/*
 * Shows a broker's shop page, built from one JSON response. onCreateView inflates the layout once
 * and builds the request address from Gongju1.user_id. It parses the disk copy from
 * Gongju1.dedaogetjsoncongcipan when one exists. If there is no copy, or it fails to parse, it
 * downloads through the handler chuli, which DES3-decodes and parses a successful reply and saves
 * the still-encoded text only when parsing succeeds. shouyejsonjiexi writes broker details, rating
 * texts and one clickable row per house into the cached root view, and hides the loading view only
 * when it finishes. A nested BaseAdapter puts one header row before an article list and fills each
 * article row in a runnable posted to its own Handler.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

public class Wodedianpupianduan extends Fragment {
	/**
	 * Root view, inflated on the first onCreateView and returned again on later calls, so every
	 * findViewById in shouyejsonjiexi searches this one tree.
	 */
	View gen;
	private LinearLayout xinfanggundongbuju;
	Zhuhuodong huodong;
	private Jiazaibuju jiazaibuju;
	private String shouyewangzhi;
	private Loushizixunshipeiqi sousuoshipeiqi;
	ArrayList<Loushizixunshuju> shuzu = new ArrayList<>();
	/**
	 * Shared by the back button and the house-count text; it acts on the clicked view's id, and
	 * any other id does nothing.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.loushizixunfanhuianniu:
				huodong.onBackPressed();
				break;
			// The house-count text only gets this listener when the response has a houseCount that
			// is not JSON null.
			case R.id.gongyou:
				//跳转查看全部房源界面
				huodong.qiehuan(huodong.dangqianpianduan,
						Quanbufangyuanpianduan.class, R.id.fragment_content4, null);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Receives the download result; the message must have what 0 and carry a Gongju1.Jieguo in
	 * obj.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				// Status 0 is the only success path; any other status, or a decoded reply that
				// fails to parse, reaches jiazaishibai below.
				switch (result.daima) {
				case 0:
					String jieguo = DES3.decode(result.jieguo);
					boolean jiexichenggong = shouyejsonjiexi(jieguo);
					// Returning here skips jiazaishibai, so the failure state is shown only when
					// decoding or parsing did not succeed.
					if (jiexichenggong) {
						Gongju1.baocungetjson(shouyewangzhi, result.jieguo,
								huodong);
						return true;
					}
					break;
				default:
					break;
				}
				jiazaibuju.jiazaishibai();
				break;
			default:
				break;
			}
			return true;
		}
	});
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs once per fragment instance; when the fragment's view is recreated, the same gen is
		// handed back without downloading again.
		if (gen == null) {
			//加载界面布局
			gen = inflater.inflate(R.layout.wodedianpubuju, container, false);
			//加载主activity
			huodong = (Zhuhuodong) getActivity();
			
			//获取返回按钮
			gen.findViewById(R.id.loushizixunfanhuianniu)
			.setOnClickListener(anniujiantingqi);
			
			//获取新房滚动布局item
			xinfanggundongbuju = (LinearLayout) gen.findViewById(R.id.xinfanggundongbuju);
			
			//获取主布局
			ViewGroup zhubuju1 = (ViewGroup) gen.findViewById(R.id.zhubuju1);
			//加载等待布局
			jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(
					R.layout.jiazaibujuv1, zhubuju1, false);
			//加载到主布局
			zhubuju1.addView(jiazaibuju);
			
			// The same string is the download address and the key for the disk copy that is read
			// here and saved in chuli.
			shouyewangzhi = "http://api.housing.example/index.php/broker/myShop.html?id="
					+ Gongju1.user_id;
			//计算首页json从磁盘返回的json
			String aa = Gongju1.dedaogetjsoncongcipan(shouyewangzhi, huodong);
			// With a usable disk copy the page is filled at once, and xiazai gets the activity
			// instead of chuli, so no reply to that call reaches the handler path here.
			if (aa != null) {
				boolean asd2 = shouyejsonjiexi(aa);
				if (asd2) {
					Gongju1.xiazai(shouyewangzhi, huodong);
				} else {
					// A disk copy that fails to parse falls back to the handler path, exactly as
					// when no copy exists.
					Gongju1.xiazai(shouyewangzhi, chuli);
				}
			} else {
				Gongju1.xiazai(shouyewangzhi, chuli);
			}

		}
		// 因为我们复用这个缓存的View，而当我们抽出这个gen时
		// 可能就会抽出gen上非自己当前持有的子View,因此该判断就留给下次使用把
		ViewGroup parent = (ViewGroup) gen.getParent();
		// gen may still be attached to the container from an earlier onCreateView; a view that
		// already has a parent cannot be added to another one.
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}
	
	/**
	 * Returns true only when every step up to hiding the loading view completes; any exception
	 * stops filling part way and returns false, leaving the loading view shown.
	 */
	public boolean shouyejsonjiexi(String strDecode) {
		boolean z = true;
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			// optJSONObject gives null for a missing "data" or "info", and the next optString then
			// throws NullPointerException, which is caught below as a parse failure.
			JSONObject fabiaojson3 = jsObject.optJSONObject("data");
			
			//房源信息
			//例：共有房源
			String houseCount=fabiaojson3.optString("houseCount");
			//经济人信息
			JSONObject info = fabiaojson3.optJSONObject("info");
			//例：所属公司
			String company = info.optString("company");
			
			
			// Android's optString returns the text "null" for a JSON null, and the empty string
			// for a missing key; only the first is checked here.
			if(!"null".equals(houseCount)){
				TextView gongyou = (TextView) gen.findViewById(R.id.gongyou);
				gongyou.setText("共有"+houseCount+"套房源 >");
				//给共有添加点击事件
				gongyou.setOnClickListener(anniujiantingqi);
			}
			if(!"null".equals(company)){
				TextView suoshugongsi = (TextView) gen.findViewById(R.id.dianpusuoshugongsi);
				suoshugongsi.setText("所属公司:"+company);
			}else{
				TextView suoshugongsi = (TextView) gen.findViewById(R.id.dianpusuoshugongsi);
				suoshugongsi.setText("所属公司:未知");
			}
			
			TextView dianpufuwufanwei = (TextView) gen.findViewById(R.id.dianpufuwufanwei);
			dianpufuwufanwei.setText("服务范围:未填写");
			
			//经纪人id
			String broker_id = info.optString("broker_id");
			
			//经纪人头像
			String broker_pic = info.optString("broker_pic");
			// An empty picture path shows the bundled default avatar; any other path is appended
			// to the host and loaded with the avatar display options from huodong.app.
			if(!("").equals(broker_pic)){
				ImageLoader.getInstance().displayImage("http://api.housing.example"+broker_pic, (CircleImageView)gen.findViewById(R.id.quyusousuotupian), huodong.app.touxiangxuanxiang);
			}else{
				((CircleImageView)gen.findViewById(R.id.quyusousuotupian)).setImageResource(R.drawable.morentouxiang);
			}
			
			//开店时间
			long broker_start_time=info.optLong("broker_start_time");
			// broker_start_time is in seconds and is multiplied by 1000 for
			// App.zhuanhuanriqigeshi; for example, 1500000000 becomes 1500000000000 ms; a missing
			// value is 0.
			TextView dianpukaidianshijian = (TextView) gen.findViewById(R.id.dianpukaidianshijian);
			//时间戳转化为时间
			dianpukaidianshijian.setText("开店时间:"+App.zhuanhuanriqigeshi(broker_start_time*1000));
			
			
			//4 经纪人信息
			//broker_realname 名字
		    String broker_realname = info.optString("broker_realname");
		    TextView dianpubiaoti = (TextView) gen.findViewById(R.id.dianpubiaoti);
		    dianpubiaoti.setText(broker_realname);
		    
		    //4 服务
			//hh1 好评率
			String hh1=fabiaojson3.optString("hh1");
			TextView haopinglv = (TextView) gen.findViewById(R.id.haopinglv);
			haopinglv.setText(String.valueOf("好评率\n"+hh1));
			//hh2 真实度
			String hh2=fabiaojson3.optString("hh2");
			TextView zhenshidu = (TextView) gen.findViewById(R.id.zhenshidu);
			zhenshidu.setText(String.valueOf("真实度("+hh2+")"));
			//hh3 满意度
			String hh3=fabiaojson3.optString("hh3");
			TextView manyidu = (TextView) gen.findViewById(R.id.manyidu);
			manyidu.setText(String.valueOf("满意度("+hh3+")"));
			//hh4 专业度
			String hh4=fabiaojson3.optString("hh4");
			
			
			//房源列表
			JSONArray house=fabiaojson3.optJSONArray("house");
			// Without a "house" array no rows are added; each row is appended to whatever
			// xinfanggundongbuju already holds, and nothing here removes earlier rows.
			if(house!=null){
				for(int i=0;i<house.length();i++){
					JSONObject houseObj = house.optJSONObject(i);
					
					// Each house gets its own row view; a null entry throws inside the loop and
					// ends the parse as a failure.
					View zitubiaobuju = LayoutInflater.from(huodong).inflate(R.layout.wodedianpuxiangmu, xinfanggundongbuju, false);
					ImageView zitubiaotupian = (ImageView) zitubiaobuju.findViewById(R.id.zitubiaotupian);
					TextView zitubiaowenben = (TextView) zitubiaobuju.findViewById(R.id.zitubiaowenben);
					TextView zitubiaowenben2 = (TextView) zitubiaobuju.findViewById(R.id.zitubiaowenben2);
					TextView zitubiaowenben3 = (TextView) zitubiaobuju.findViewById(R.id.zitubiaowenben3);
					TextView zitubiaowenben4 = (TextView) zitubiaobuju.findViewById(R.id.zitubiaowenben4);
					
					//house_name 小区
					String house_name = houseObj.optString("house_name");
					zitubiaowenben2.setText(house_name);
					
					//house_title 标题
					String house_title = houseObj.optString("house_title");
					zitubiaowenben.setText(house_title);

					//house_price 价格
					String house_price = houseObj.optString("house_price");
					zitubiaowenben3.setText(house_price+"万");

					//house_square 大小
					String house_square = houseObj.optString("house_square");
					zitubiaowenben4.setText(house_square+"㎡");

					//house_pic2 图片
                    String house_pic2=houseObj.optString("house_pic2");

					ImageLoader.getInstance().displayImage("http://api.housing.example"+house_pic2, zitubiaotupian, huodong.app.options);
					
					//house_id 房源id，用来传给查看二手房详情界面
					final int house_id = houseObj.optInt("house_id");
					
					//house_type 房源类型
					final int house_type = houseObj.optInt("house_type");
					
					// house_id goes to the detail fragment under key "ershoufangid"; optInt gives
					// 0 when the id is missing or not a number.
					Bundle bundle = new Bundle();
					bundle.putInt("ershoufangid", house_id);
					final Bundle bundle2 = bundle;
					zitubiaobuju.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//跳转到二手房详情界面
							huodong.qiehuan(huodong.dangqianpianduan, 
									Ershoufangxinxipianduan.class, R.id.fragment_content4, bundle2);
						}
					});
					xinfanggundongbuju.addView(zitubiaobuju);
				}
			}
			
			// hh4 is read before the house loop but written only after it, so an exception in the
			// loop leaves the professionalism text unset.
			TextView zhuanyedu = (TextView) gen.findViewById(R.id.zhuanyedu);
			zhuanyedu.setText(String.valueOf("专业度("+hh4+")"));
			
			//评价数量和预约数量
			String count1=info.optString("count");
			TextView pingjiashuliang = (TextView) gen.findViewById(R.id.pingjiashuliang);
			pingjiashuliang.setText(count1);
			
			String count2 = info.optString("count1");
			TextView yuyueshuliang = (TextView) gen.findViewById(R.id.yuyueshuliang);
			yuyueshuliang.setText(count2);
			
			//可以接的业务范围服务id，broker_scope
			String broker_scope=info.optString("broker_scope");
			
		    //broker_credit_aut 诚信认证
			String broker_credit_aut = info.optString("broker_credit_aut");
			
		    //broker_prove_aut 身份认证
			String broker_prove_aut = info.optString("broker_prove_aut");
			
		    //broker_practice_aut 从业资格认证
			String broker_practice_aut = info.optString("broker_practice_aut");
			
			//5 最新评价
			//comment_sum评价数组
			JSONArray comment_sum=fabiaojson3.optJSONArray("comment_sum");
			if(comment_sum!=null){
				int sl=comment_sum.length();
				if(sl!=0){
					for(int i=0;i<sl;i++){
						//comment_id 评论id
						String comment_id=comment_sum.optJSONObject(i).optString("comment_id");
						
						//comment_genre 评论状态
						String comment_genre=comment_sum.optJSONObject(i).optString("comment_genre");
						
						//comment_user 评论/约看用户
						String comment_user=comment_sum.optJSONObject(i).optString("comment_user");
						
						//comment_broker 评论公司/经纪人
						String comment_broker=comment_sum.optJSONObject(i).optString("comment_broker");
						
						//comment_h 好评率
						String comment_h=comment_sum.optJSONObject(i).optString("comment_h");
						
						//comment_b 真实度
						String comment_b=comment_sum.optJSONObject(i).optString("comment_b");
						
						//comment_s 满意度
						String comment_s=comment_sum.optJSONObject(i).optString("comment_s");
						
						//comment_eva 专业度
						String comment_eva=comment_sum.optJSONObject(i).optString("comment_eva");
						
						//comment_content 内容
						String comment_content=comment_sum.optJSONObject(i).optString("comment_content");
						
						//comment_time 评论/约看时间
						String comment_time=comment_sum.optJSONObject(i).optString("comment_time");
					}					
				}				
			}		
			
			// Reached only when everything above succeeds, so the loading view stays visible on
			// any failure.
			jiazaibuju.yincangjiazai();
		} catch (JSONException e) {
			z = false;
			System.out.println(e.toString());
		} catch (NullPointerException e1) {
			z = false;
			System.out.println(e1.toString());
		} catch (Exception e2) {
			z = false;
			System.out.println(e2.toString());
		}
		return z;
	}
	/**
	 * One article entry as the adapter reads it; the show time is in seconds, like
	 * broker_start_time.
	 */
	class Loushizixunshuju{
		int article_id;//文章ID
		String article_title;//标题
		String article_pic;//缩略图
		long article_show_time;
		String article_description;//摘要
		String cat_name;//搜索分类
	}
    /**
     * List position 0 is a header with no data, so position p shows jsonshuzu element p - 1.
     */
    public class Loushizixunshipeiqi extends BaseAdapter{
    	/**
    	 * getItemViewType returns only 0 or 2; getViewTypeCount of 3 keeps both inside the range 0
    	 * to count - 1 that BaseAdapter requires.
    	 */
    	final int TYPE_2 = 0;
        final int TYPE_3 = 2;
    	ArrayList<Loushizixunshuju> jsonshuzu;
    	/**
    	 * Created on the thread that builds the adapter; getView posts each row's filling to it.
    	 */
    	Handler Handler = new Handler();
    	Loushizixunshipeiqi(ArrayList<Loushizixunshuju> arrayList){
    		this.jsonshuzu = arrayList;
    	}
    	@Override
    	public int getViewTypeCount() {
    		return 3;
    	}
    	@Override
    	public int getItemViewType(int position) {
    		return (position == 0) ? TYPE_2 : TYPE_3;
    	} 
    	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
    		// Header rows keep a null holder; only type-2 rows inflate xinfangxiangmu and store a
    		// holder as a tag.
    		Shituchongyong holder = null;  
    		int type = getItemViewType(position);  
    		if (convertView == null) {  
    			switch (type) {  
    			case TYPE_2:  
    				convertView = LayoutInflater.from(huodong).inflate(R.layout.loushizixunxiangmudingbu, parent, false); 
    				break;  
    			case TYPE_3:  
    				convertView = LayoutInflater.from(huodong).inflate(R.layout.xinfangxiangmu, parent, false); 
    				holder = new Shituchongyong(convertView);  
    				holder.tupian=(ImageView)convertView.findViewById(R.id.quyusousuotupian);
    				holder.biaoti=(TextView)convertView.findViewById(R.id.quyusousuobiaoti);
    				holder.tingshu=(TextView)convertView.findViewById(R.id.quyusousuotingshu);
    				holder.zongjia=(TextView)convertView.findViewById(R.id.quyusousuozongjia);
    				holder.suoshuloupan=(TextView)convertView.findViewById(R.id.quyusousuojuli);
    				break;  
    			}  
    		} else {  
    			switch (type) {  
    			case TYPE_2: 
    				break;  
    			case TYPE_3:  
    				// The holder is read back under the same tag key that the Shituchongyong
    				// constructor used, and every recycled type-2 view was inflated with that tag
    				// set.
    				holder = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);  
    				break;  
    			}  
    		} 
    		// Filling is posted with zero delay, so it runs after getView returns; the runnable
    		// keeps the view, holder and position from this call.
    		switch (type) {
    		case TYPE_3:
    			//延后填充列表项内容
    			Handler.postDelayed(new Yunxing(convertView, holder, position) {
    				@Override
    				public void run() {
    					// Position is shifted by one for the header; for example, with 3 articles
    					// getCount is 4 and position 1 reads element 0.
    					int building_id = jsonshuzu.get(this.position-1).article_id;
    					this.convertView.setOnClickListener(new Xinfangjiantingqi(building_id) {
    						@Override
    						public void onClick(View v) {
    							Bundle bundle = new Bundle();
    							bundle.putInt("building_id", sj);
    							Wodedianpupianduan.this.huodong.qiehuan(Wodedianpupianduan.this, 
    									Loushizixunxiangqingpianduan.class, R.id.fragment_content4, bundle);
    						}
    					});
    					
    					String building_name = jsonshuzu.get(this.position-1).article_title;
    					this.holder.biaoti.setText(""+building_name);
    					
    					//起个时间
    					long building_address=jsonshuzu.get(this.position-1).article_show_time;
    					// The article time is in seconds and is converted to milliseconds before
    					// formatting, as in the shop page.
    					this.holder.suoshuloupan.setText(""+App.zhuanhuanriqigeshi(building_address*1000));
    					
    					String building_pic = jsonshuzu.get(this.position-1).article_pic;
    					ImageLoader.getInstance().displayImage("http://api.housing.example"+building_pic, this.holder.tupian, huodong.app.options);
    					
    					String building_room_area = jsonshuzu.get(this.position-1).article_description;
    					// "-", JSON null text and the empty string all show "未知"; any other
    					// description is shown with "㎡" appended.
    					if(!("-").equals(building_room_area)&&!("null").equals(building_room_area)&&!("").equals(building_room_area)){
    						this.holder.tingshu.setText(""+building_room_area+"㎡");
    					}else{
    						this.holder.tingshu.setText("未知");
    					}
    					
    					this.convertView.setVisibility(View.VISIBLE);
    				}
    			}, 0L);
    			break;
    		default:
    			break;
    		}
			return convertView;
		}
    	@Override
    	public long getItemId(int position) {
    		return 0;
    	}
    	@Override
    	public Object getItem(int position) {
    		return null;
    	}
    	@Override
    	public int getCount() {
    		// The extra 1 is the header row at position 0.
    		return this.jsonshuzu.size() + 1;
    	}
    	/**
    	 * Replaces the list reference instead of copying it, then notifies the list so it asks for
    	 * the new count.
    	 */
    	public void shezhishuzu(ArrayList<Loushizixunshuju> shuzu1){
    		this.jsonshuzu = shuzu1;
    		notifyDataSetChanged();
    	}
    	class Shituchongyong{ 
            ImageView tupian = null; 
            TextView biaoti;
            TextView suoshuloupan;
            TextView tingshu;
            TextView zongjia;
            /**
             * Constructing the holder attaches it to the row view under the key
             * R.layout.sousuoxiangmu, which getView uses to find it again.
             */
            public Shituchongyong(View gen){  
            	gen.setTag(R.layout.sousuoxiangmu,this);  
            } 
    	}
    	/**
    	 * Carries the row view, holder and position into the deferred fill; run does nothing here,
    	 * and getView overrides it with the real work.
    	 */
    	class Yunxing implements Runnable{
    		LinearLayout xinfanggundongbuju;
    		Shituchongyong holder;
    		View convertView;
    		int position;
    		public Yunxing(View convertView,Shituchongyong holder,int position){
    			this.convertView = convertView;
    			this.holder = holder;
    			this.position = position;
    		}
    		public Yunxing(View convertView,LinearLayout xinfanggundongbuju){
    			this.convertView = convertView;
    			this.xinfanggundongbuju = xinfanggundongbuju;
    		}
    		@Override
    		public void run() {
    		} 		
    	}
    }
}
