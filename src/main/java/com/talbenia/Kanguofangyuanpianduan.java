/*
 * Shows a list of previously viewed listings that are stored in the "kanguofangyuan" preferences
 * as flat keys suffixed by each house_id, such as "house_name15" for house 15. onCreateView
 * inflates the layout once and queues message 11 for the first idle moment. Handling that message
 * wires up the list, reads every stored listing into zishuzuliebiao and binds it to a
 * Kanguofangyuanshipeiqi that holds the same list object. A swipe-dismiss deletes a listing's keys
 * and its list row, a tap opens a detail fragment chosen by type, and gengxin later rebuilds the
 * list from preferences when the static flag asks for it.
 */
package com.talbenia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.MessageQueue.IdleHandler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.listviewdemo.widget.IXListViewListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;

public class Kanguofangyuanpianduan extends Fragment implements Jiekou{
	Zhuhuodong huodong;
	View gen;
	SwipeDismissListView sousuoliebiao;
	protected Jiazaibuju jiazaibuju;
	/**
	 * Static, so one value is shared by every instance; gengxin reloads only while it is true and
	 * sets it back to false.
	 */
	static boolean xugenxin;
	/**
	 * Read from the "pianduan" argument in message 11; the value 2 makes a tap open details
	 * through yemianqiehuan2 instead of qiehuan.
	 */
	int pianduan;
	private SharedPreferences kanguofangyuanxuanxiang;
	protected Kanguofangyuanshipeiqi sousuoshipeiqi;
	OnClickListener anniujiantingqi = new OnClickListener() {
		public void onClick(View paramView) {
			switch(paramView.getId()){
			case R.id.kanguofangyuanfanhuianniu:
				huodong.onBackPressed();
				break;
			}
		}
	};
	/**
	 * Does the one-time setup when message 11 arrives; it runs on the looper that created the
	 * fragment, which is the same thread that posted the message.
	 */
	private Handler chuli = new Handler(new Callback() {
        public boolean handleMessage(Message msg) {
            switch(msg.what){
            case 11:
            	Bundle bundle = getArguments();
				if(bundle!=null){
					pianduan = bundle.getInt("pianduan");
				}
            	sousuoliebiao = (SwipeDismissListView) gen.findViewById(R.id.kanguofangyuanliebiao); 
            	sousuoliebiao.setXListViewListener(new IXListViewListener() {
					public void onLoadMore() {
						sousuoliebiao.stopLoadMore();
					}
					public void onRefresh() {
						sousuoliebiao.stopRefresh();
					}
				});
            	sousuoliebiao.shezhishituyemian(huodong.zhuhuodongyemian);
            	sousuoliebiao.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {
            		public void onDismiss(int dismissPosition) {
            			// The list position is one higher than the array index, so position 1 maps
            			// to element 0.
            			Sousuoshuju sj = zishuzuliebiao.get(dismissPosition-1);
            			if(sj!=null){
            				int house_id  = sj.house_id;
            				Editor edit = kanguofangyuanxuanxiang.edit();
            				// Removes all eleven keys stored for this house_id, so a later reload
            				// no longer finds it.
            				edit.remove("house_id"+house_id);
            				edit.remove("house_name"+house_id);
            				edit.remove("house_linkman"+house_id);
            				edit.remove("house_tel"+house_id);
            				edit.remove("house_price"+house_id);
            				edit.remove("house_the"+house_id);
            				edit.remove("house_square"+house_id);
            				edit.remove("house_model"+house_id);
            				edit.remove("house_title"+house_id);
            				edit.remove("house_pic2"+house_id);
            				edit.remove("type"+house_id);
            				edit.commit();
            				// The adapter holds this same list, so removing the row here and
            				// notifying it updates the view.
            				zishuzuliebiao.remove(dismissPosition-1);
            				sousuoshipeiqi.notifyDataSetChanged();
            			}
            		}
            	});
            	gen.findViewById(R.id.kanguofangyuanfanhuianniu).setOnClickListener(anniujiantingqi);
            	// Assigned before the read below and before any dismiss can fire, since the
            	// dismiss callback also uses it.
            	kanguofangyuanxuanxiang = huodong.getSharedPreferences("kanguofangyuan", Context.MODE_PRIVATE);
            	ViewGroup zhubuju1 = (ViewGroup) gen.findViewById(R.id.zhubuju1);
				LayoutInflater from = LayoutInflater.from(huodong);
				// Inflated without attaching and then added by hand, so it sits as a child of
				// zhubuju1 over the list area.
				jiazaibuju = (Jiazaibuju) from.inflate(R.layout.jiazaibujuv1, zhubuju1,false);
				zhubuju1.addView(jiazaibuju);
				Map<String, ?> all = kanguofangyuanxuanxiang.getAll();
				if(all.size()!=0){
					for (Entry<String, ?> entry : all.entrySet()) {
						// Only the "house_id<id>" entries start a record; for example, a key
						// "house_id15" with value 15 leads to reads of "house_name15", "type15"
						// and the others.
						if(entry.getKey().contains("house_id")){
							Sousuoshuju sj = new Sousuoshuju();
							Object value = entry.getValue();
							// The value of each house_id key must be stored as an int, or this
							// cast throws ClassCastException.
							int house_id = (Integer) value;
							sj.house_id=house_id;
							String house_name2 = kanguofangyuanxuanxiang.getString("house_name"+house_id, null);
							sj.house_name=house_name2;
							String house_linkman = kanguofangyuanxuanxiang.getString("house_linkman"+house_id, null);
							sj.house_linkman=house_linkman;
							String house_tel = kanguofangyuanxuanxiang.getString("house_tel"+house_id, null);
							sj.house_tel=house_tel;
							String house_price = kanguofangyuanxuanxiang.getString("house_price"+house_id, null);
							sj.house_price=house_price;
							String house_the = kanguofangyuanxuanxiang.getString("house_the"+house_id, null);
							sj.house_the=house_the;
							String house_square = kanguofangyuanxuanxiang.getString("house_square"+house_id, null);
							sj.house_square=house_square;
							String house_model = kanguofangyuanxuanxiang.getString("house_model"+house_id, null);
							sj.house_model=house_model;
							String house_title = kanguofangyuanxuanxiang.getString("house_title"+house_id, null);
							sj.house_title=house_title;
							String house_pic2 = kanguofangyuanxuanxiang.getString("house_pic2"+house_id, null);
							sj.house_pic2=house_pic2;
							// A missing type reads as 0, which neither the click switch nor the
							// adapter's price switch handles.
							int type = kanguofangyuanxuanxiang.getInt("type"+house_id, 0);
							sj.type=type;
							zishuzuliebiao.add(sj);
						}
					}
					// The list order follows the map's iteration order, which SharedPreferences
					// does not define.
					jiazaibuju.yincangjiazai();
				}else{
					jiazaibuju.shuliangweiling("暂无数据");
				}
    			sousuoliebiao.setOnItemClickListener(new OnItemClickListener() {
    				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {	
    					// Uses the same minus-one offset as the dismiss callback.
    					Sousuoshuju sousuoshuju = zishuzuliebiao.get(position-1);
    			    	Bundle bundle = new Bundle();
    			    	bundle.putInt("ershoufangid", sousuoshuju.house_id);
    			    	// Types 2 and 4 share a branch and open Ershoufangxinxipianduan. Type 3
    			    	// opens Zufangxinxi3pianduan. Any other type ignores the click.
    			    	switch (sousuoshuju.type) {
    					case 2:
    						//二手房
    					case 4:
    						if(pianduan==2){
    							huodong.yemianqiehuan2(Ershoufangxinxipianduan.class, "Ershoufangxinxipianduan", bundle);
    						}else{
    							huodong.qiehuan(Kanguofangyuanpianduan.this, Ershoufangxinxipianduan.class,R.id.fragment_content3,bundle);
    						}
    						break;
    					case 3:
    						//租房
    						if(pianduan==2){
    							huodong.yemianqiehuan2(Zufangxinxi3pianduan.class, "Zufangxinxi3pianduan", bundle);
    						}else{
    							huodong.qiehuan(Kanguofangyuanpianduan.this, Zufangxinxi3pianduan.class,R.id.fragment_content3,bundle);
    						}
    						break;
    					}
    				}
    			});
    			//设置适配器
            	sousuoshipeiqi = new Kanguofangyuanshipeiqi(huodong, Kanguofangyuanpianduan.this, R.id.fragment_content4,zishuzuliebiao);
    			sousuoliebiao.setAdapter(sousuoshipeiqi);
                break;
            }
			// Returning false lets the Handler's own handleMessage run too, and that does nothing
			// here.
			return false;
        }
    });
	/**
	 * Initialized during construction, before any message arrives, so the handler can safely use
	 * it later.
	 */
	private ArrayList<Sousuoshuju> zishuzuliebiao = new ArrayList<Sousuoshuju>();
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is kept across onCreateView calls, so inflation and the idle setup happen only
		// the first time.
		if(gen==null){
			gen = inflater.inflate(R.layout.kanguofangyuanbuju, container,false);
			huodong = (Zhuhuodong) getActivity();
			IdleHandler myIdl = new MessageQueue.IdleHandler() {
	            public final boolean queueIdle() {
	                chuli.sendEmptyMessage(11);
	                // Returning false removes this idle handler after its first run, so message 11
	                // is sent only once.
	                return false;
	            }
	        };
	        Looper.myQueue().addIdleHandler(myIdl);
		}
		// A cached view may still belong to its old container, and addView would throw
		// IllegalStateException on a view that already has a parent.
		ViewGroup parent = (ViewGroup)gen.getParent();  
        if (parent != null) {  
            parent.removeView(gen);  
        }
		return gen;
	}
	/**
	 * Reloads only when the static flag xugenxin is set, and clears the flag first. Before message
	 * 11 has been handled (the tab selected before its first idle) it does nothing: it uses the
	 * preferences, jiazaibuju and the adapter created there, and message 11 reads the list itself.
	 */
	public void gengxin() {
		if(xugenxin && sousuoshipeiqi!=null){
			xugenxin=false;
			// Cleared before refilling so that reloads do not duplicate records.
			zishuzuliebiao.clear();
			Map<String, ?> all = kanguofangyuanxuanxiang.getAll();
			if(all.size()!=0){
				for (Entry<String, ?> entry : all.entrySet()) {
					if(entry.getKey().contains("house_id")){
						Sousuoshuju sj = new Sousuoshuju();
						Object value = entry.getValue();
						int house_id = (Integer) value;
						sj.house_id=house_id;
						String house_name2 = kanguofangyuanxuanxiang.getString("house_name"+house_id, null);
						sj.house_name=house_name2;
						String house_linkman = kanguofangyuanxuanxiang.getString("house_linkman"+house_id, null);
						sj.house_linkman=house_linkman;
						String house_tel = kanguofangyuanxuanxiang.getString("house_tel"+house_id, null);
						sj.house_tel=house_tel;
						String house_price = kanguofangyuanxuanxiang.getString("house_price"+house_id, null);
						sj.house_price=house_price;
						String house_the = kanguofangyuanxuanxiang.getString("house_the"+house_id, null);
						sj.house_the=house_the;
						String house_square = kanguofangyuanxuanxiang.getString("house_square"+house_id, null);
						sj.house_square=house_square;
						String house_model = kanguofangyuanxuanxiang.getString("house_model"+house_id, null);
						sj.house_model=house_model;
						String house_title = kanguofangyuanxuanxiang.getString("house_title"+house_id, null);
						sj.house_title=house_title;
						String house_pic2 = kanguofangyuanxuanxiang.getString("house_pic2"+house_id, null);
						sj.house_pic2=house_pic2;
						int type = kanguofangyuanxuanxiang.getInt("type"+house_id, 0);
						sj.type=type;
						zishuzuliebiao.add(sj);
					}
				}
				jiazaibuju.yincangjiazai();
			}else{
				jiazaibuju.shuliangweiling("暂无数据");
			}
			// Notifies the adapter even when the list is now empty, so rows that were removed
			// vanish from the view.
			sousuoshipeiqi.notifyDataSetChanged();
		}
	}
}
