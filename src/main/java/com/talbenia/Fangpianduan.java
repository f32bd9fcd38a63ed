/*
 * A fragment that shows a paged list of houses for one city and type, and lets the user narrow it
 * through four slide-down filter panels: area or metro, price, room type, and a "more" panel built
 * from groups the server supplies. On creation it loads the filter options and the first page,
 * each from a disk cache when one parses and then from the network. Replies arrive on the chuli
 * handler, which matches each one to its request by URL and parses it with ditiejsonjiexi or
 * zhuyejsonjiexi. Filter taps write into shared state (canshu1, fangxingcanshu, cs1,
 * sousuoguanjianzi), and gengxin then rebuilds the URL with pingjiewangzhi and reloads from page
 * 1. Switching panels is a small state machine over meijiazaiquyu and yincang, completed in the
 * end listener of the shared hide animation.
 */
package com.talbenia;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.listviewdemo.widget.IXListViewListener;
import com.example.listviewdemo.widget.XListView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju1;

/**
 * Implements the Sousuohuidiaojiekou search callback. All views are inflated once into gen and
 * reused, so every field below outlives repeated onCreateView calls.
 */
public abstract class Fangpianduan extends Fragment implements Sousuohuidiaojiekou {
	/**
	 * Container that jiazaigengduo appends to, getting a title, an image and an option grid for
	 * each "more" group.
	 */
	private LinearLayout			gengduofubuju;
	/**
	 * Filter option arrays taken from the conditions reply. Each stays null until ditiejsonjiexi
	 * succeeds, and the loader method for it does nothing while it is null.
	 */
	private JSONArray				localjson,metrojson,price,room;
	private View					ershoufangquyubuju;
	private View					ershoufangbiaotibuju;
	private View					ershoufangquyuanniu;
	private View					ershoufangjiageanniu;
	private View					ershoufangfangxinganniu;
	private View					ershoufanggengduoanniu;
	/**
	 * Inside the shared panel ershoufangquyubuju, buju1 is shown only for the area panel and buju2
	 * only for the price and room panels.
	 */
	private View					ershoufangquyubuju1;
	private View					ershoufangquyubuju2;
	private View					fangxingquedinganniu;
	private View					ershoufangjiagebuju;
	private View					ershoufangjiazaizhongbuju;
	private View					ershoufanggengduobuju;
	/**
	 * Overlay behind the panels. Its visibility is how the click handlers tell whether any panel
	 * is open, and tapping it closes the open panel.
	 */
	private View					ershoufangquyubujufu;
	private TextView				ershoufangjiazaizhongwenben;
	private TextView				ershoufangquyu;
	private TextView				ershoufangditie;
	private Animation				quyufuxianshidonghua;
	private Animation				quyufuyincangdonghua;
	private Animation				quyuxianshidonghua;
	private Animation				quyuyincangdonghua;
	/**
	 * First-level list, shared by the area, metro, price and room panels; quyuliebiao2 is the
	 * second-level list of sub-areas or stations.
	 */
	private ListView				quyuliebiao;
	private ListView				quyuliebiao2;
	private XListView					listView;
	/**
	 * Row lists built on first use, each with a 不限 row at index 0. They keep their selection flags
	 * between panel openings.
	 */
	ArrayList<Quyushuju>ditieshuzu =new ArrayList<Quyushuju>();
	ArrayList<Quyushuju>fangxingshuzu =new ArrayList<Quyushuju>();
	/**
	 * Rows of the second-level list, refilled in place by xianshiquyu or xianshiditie on each
	 * first-level tap.
	 */
	ArrayList<Quyushuju>quyushuzu2 =new ArrayList<Quyushuju>();
	protected Quyushipeiqi quyushipeiqi;
	protected Ershoufang2shipeiqi	sousuoshipeiqi;
	Zhuhuodong huodong;
	/**
	 * Set to 1 by xianshiquyu and to 2 by xianshiditie; the second-level adapter reads it to
	 * choose the query key (local, or metro/station).
	 */
	int leixing;
	private Resources res;
	/**
	 * The "more" groups from the conditions reply, keyed by group; jiazaigengduoshuju turns each
	 * value into a grid.
	 */
	private JSONObject condition;

	// 0: more pages available, 1: no more data, 2: loading, 3: last load failed
	private int yijiazaiwan;
	/**
	 * quyu takes JIAZAIQUYU (1) or JIAZAIDITIE (2) and names the source the area panel lists.
	 * meijiazaiquyu takes JIAZAIQU, JIAZAIJIAGE, JIAZAIFANGXING or JIAZAIGENGDUO. JIAZAIQU and
	 * JIAZAIQUYU share the value 1 but belong to different fields.
	 */
	private final int JIAZAIDITIE = 2;
	private final int JIAZAIQUYU = 1;
	/**
	 * Starts at JIAZAIQUYU, so the area panel lists areas until the metro tab is tapped.
	 */
	private int quyu =1;
	private final int JIAZAIQU = 1;
	private final int JIAZAIJIAGE = 3;
	private final int JIAZAIFANGXING = 4;
	private final int JIAZAIGENGDUO = 5;

	// which filter panel is currently open
	private int meijiazaiquyu =0;
	/**
	 * Root view, inflated once in onCreateView and handed back on every later call.
	 */
	View gen;
	/**
	 * Null until a search is made; from then on it is appended to every list URL.
	 */
	String sousuoguanjianzi;
	/**
	 * Query fragment collected from the "more" panel, rebuilt on each confirm and appended after
	 * the canshu1 entries.
	 */
	String cs1="";
	
	/**
	 * URL of the filter-conditions request; chuli compares reply URLs with it to tell the reply
	 * apart from list pages.
	 */
	protected String ditieyunxingwangzhi;

	/**
	 * Uri.encode escapes the text, so spaces or an "&" typed by the user cannot break up the query
	 * string.
	 */
	@Override
	public void sousuo(String wenben) {
		// The keyword goes into every URL built by pingjiewangzhi until the next search.
		sousuoguanjianzi = "&keywords="+android.net.Uri.encode(wenben);
		gengxin();
	}
	/**
	 * One listener serves every button in the layout and dispatches on the view id.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			// cs1 is rebuilt from scratch by joining each group's fragment in the order the groups
			// sit in hh. Groups with nothing chosen add "". For example, fragments "&f7=3-5" and
			// "" give cs1 "&f7=3-5".
			case R.id.gengduoquedinganniu:
				cs1="";
				for(int i=0;i<hh.size();i++){
					Gengduoshipeiqi spq = hh.get(i);
					cs1+=spq.dedaocanshu();
				}
				gengxin();
				// yincang must be true before the hide animation starts, so its end listener
				// closes the overlay rather than opening another panel.
				yincang=true;
				ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
				break;
			case R.id.sousuofanhuianniu:
				huodong.houtui1(gen,Fangpianduan.this);
				break;
			case R.id.ershoufangsousuoanniu:
				huodong.qiehuan(Fangpianduan.this, Sousuopianduan.class, R.id.fragment_content3,null);
				break;
			// Types 2 and 4 open Ershoufangditupianduan and type 3 opens Zufangditupianduan; for
			// any other type the tap has no effect.
			case R.id.dingweianniu:
				switch(type){
				case 2:
				case 4:
					huodong.qiehuan(Fangpianduan.this, Ershoufangditupianduan.class, R.id.fragment_content3,null);
					break;
				case 3:
					huodong.qiehuan(Fangpianduan.this, Zufangditupianduan.class, R.id.fragment_content3,null);
					break;
				}
				
				break;
			case R.id.ershoufangquyuanniu:
				jiazaiquyu();
				break;
			// Three cases. With no panel open, the price panel opens at once. When it is already
			// open, it closes. When another panel is open, that panel slides out first and the
			// animation's end listener opens this one.
			case R.id.ershoufangjiageanniu:
				if(ershoufangquyubujufu.getVisibility()==View.VISIBLE){
					if(meijiazaiquyu==JIAZAIJIAGE){
						yincang=true;
						if(meijiazaiquyu==JIAZAIGENGDUO){
							ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
						}else{
							ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						}
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					}else{
						quxiaoxuanzhong();
						yincang=false;
						if(meijiazaiquyu==JIAZAIGENGDUO){
							meijiazaiquyu=JIAZAIJIAGE;
							ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
						}else{
							meijiazaiquyu=JIAZAIJIAGE;
							ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						}
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					}
				}else{
					quxiaoxuanzhong();
					ershoufangjiageanniu.setSelected(true);
					meijiazaiquyu=JIAZAIJIAGE;
					ershoufangquyubuju2.setVisibility(View.VISIBLE);
					ershoufangquyubujufu.setVisibility(View.VISIBLE);
					ershoufangquyubuju1.setVisibility(View.GONE);
					quyuliebiao2.setVisibility(View.GONE);
					ershoufangjiagebuju.setVisibility(View.VISIBLE);
					fangxingquedinganniu.setVisibility(View.GONE);
					ershoufangquyubuju.setVisibility(View.VISIBLE);
					ershoufanggengduobuju.setVisibility(View.GONE);
					
					ershoufangquyubuju.startAnimation(quyuxianshidonghua);
					ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
					jiazaijiageshuju();
				}
				break;
			// Same three cases as the price button. The room panel differs only in showing
			// fangxingquedinganniu in place of the price inputs.
			case R.id.ershoufangfangxinganniu:
				if(ershoufangquyubujufu.getVisibility()==View.VISIBLE){
					if(meijiazaiquyu==JIAZAIFANGXING){
						yincang=true;
						if(meijiazaiquyu==JIAZAIGENGDUO){
							ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
						}else{
							ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						}
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					}else{
						quxiaoxuanzhong();
						yincang=false;
						if(meijiazaiquyu==JIAZAIGENGDUO){
							meijiazaiquyu =JIAZAIFANGXING;
							ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
						}else{
							meijiazaiquyu =JIAZAIFANGXING;
							ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						}
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					}
				}else{
					quxiaoxuanzhong();
					ershoufangfangxinganniu.setSelected(true);
					meijiazaiquyu =JIAZAIFANGXING;
					ershoufangquyubuju2.setVisibility(View.VISIBLE);
					ershoufangjiagebuju.setVisibility(View.GONE);
					fangxingquedinganniu.setVisibility(View.VISIBLE);
					ershoufangquyubujufu.setVisibility(View.VISIBLE);
					ershoufangquyubuju.setVisibility(View.VISIBLE);
					ershoufanggengduobuju.setVisibility(View.GONE);
					ershoufangquyubuju1.setVisibility(View.GONE);
					quyuliebiao2.setVisibility(View.GONE);
					
					ershoufangquyubuju.startAnimation(quyuxianshidonghua);
					ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
					jiazaifangxingshuju();
				}
				break;
			// The "more" panel has its own view, ershoufanggengduobuju. In the switching branch
			// the panel being left is always the shared list panel, because meijiazaiquyu is not
			// JIAZAIGENGDUO there.
			case R.id.ershoufanggengduoanniu:
				if(ershoufangquyubujufu.getVisibility()==View.VISIBLE){
					if(JIAZAIGENGDUO==meijiazaiquyu){
						yincang=true;
						ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					}else{
						quxiaoxuanzhong();
						meijiazaiquyu=JIAZAIGENGDUO;
						yincang=false;
						ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					}
				}else{
					quxiaoxuanzhong();
					ershoufanggengduoanniu.setSelected(true);
					meijiazaiquyu=JIAZAIGENGDUO;
					ershoufangquyubuju.setVisibility(View.GONE);
					ershoufanggengduobuju.setVisibility(View.VISIBLE);
					ershoufangquyubujufu.setVisibility(View.VISIBLE);
					
					ershoufanggengduobuju.startAnimation(quyuxianshidonghua);
					ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
					// Builds the group grids only on the first call; later openings show the grids
					// already there, with their taps kept.
					jiazaigengduoshuju();
				}
				break;
			// Hides whichever panel is open. The end listener then closes the overlay, because
			// yincang is false only while a switch is under way.
			case R.id.ershoufangquyubujufu:
				if(meijiazaiquyu==JIAZAIGENGDUO){
					ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
				}else{
					ershoufangquyubuju.startAnimation(quyuyincangdonghua);
				}
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
				break;
			// Highlights the area tab and hides the sub-list. The first-level list is reloaded
			// only when the source actually changes, so tapping the active tab again keeps its
			// selection marks.
			case R.id.ershoufangquyu:
				ershoufangquyu.setTextColor(res.getColor(R.color.denglubeijingyanse));
				ershoufangditie.setTextColor(res.getColor(R.color.heise));
				quyuliebiao2.setVisibility(View.GONE);
				if(quyu!=JIAZAIQUYU){
					quyu=JIAZAIQUYU;
					jiazaiquyushuju();
				}
				break;
			case R.id.ershoufangditie:
				ershoufangquyu.setTextColor(res.getColor(R.color.heise));
				ershoufangditie.setTextColor(res.getColor(R.color.denglubeijingyanse));
				quyuliebiao2.setVisibility(View.GONE);
				if(quyu!=JIAZAIDITIE){
					quyu=JIAZAIDITIE;
					jiazaiditieshuju();
				}
				break;
			// The old room entry is dropped here, and pingjiewangzhi adds a fresh one from
			// fangxingcanshu, so with no room type ticked the room filter goes away. Each removal
			// loop breaks right after remove(), because continuing a for-each over an ArrayList
			// after removing from it would throw ConcurrentModificationException; only the first
			// matching entry is removed.
			case R.id.fangxingquedinganniu:
				for(Canshu cs : canshu1){
					if(cs.jian.contains("room")){
						canshu1.remove(cs);
						break;
					}
				}
				gengxin();
				yincang=true;
				ershoufangquyubuju.startAnimation(quyuyincangdonghua);
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
				break;
			// Builds the range from the two inputs exactly as typed, for example 100 and 200 give
			// "&range=100-200". Empty inputs give "&range=-", since nothing checks them. Any
			// earlier price or range entry is replaced.
			case R.id.jiagequedinganniu:
				EditText zuidajia =(EditText)gen.findViewById(R.id.zuidashurukuang);
				EditText zuixiaojia =(EditText)gen.findViewById(R.id.zuixiaoshurukuang);
				String zuida=zuidajia.getText().toString();
				String zuixiao =zuixiaojia.getText().toString();
				for(Canshu cs : canshu1){
					if(cs.jian.contains("range")||cs.jian.contains("price")){
						canshu1.remove(cs);
						break;
					}
				}
				Canshu e = new Canshu();
				e.jian="range";
				e.zhi=zuixiao+"-"+zuida;
				canshu1.add(e);
				gengxin();
				yincang=true;
				ershoufangquyubuju.startAnimation(quyuyincangdonghua);
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
				break;
			// Tapping the failure overlay repeats the last wangzhi unchanged, and only while the
			// network is up; the reply goes through chuli as usual.
			case R.id.ershoufangjiazaizhongbuju:
				if(NetReceiver.yilianwang()){
					Gongju1.xiazai(wangzhi, chuli);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Read by the end listener of the hide animation: true closes the overlay, false opens the
	 * panel named by meijiazaiquyu.
	 */
	protected boolean yincang=true;
	/**
	 * 1-based. It is raised before a next-page request and lowered again when that request fails,
	 * so a retry asks for the same page.
	 */
	protected int page =1;
	/**
	 * Latest list URL. chuli ignores replies for any other URL, so a request that has been
	 * superseded cannot overwrite the list.
	 */
	private String wangzhi;
	/**
	 * Builds ditieshuzu once from metrojson: a 不限 row (metro_id 0, selected) at index 0, then one
	 * row per line, each keeping its child array for the station list. Later calls reuse the rows
	 * and their selection flags.
	 */
	protected void jiazaiditieshuju() {
		if(metrojson!=null){
		if(ditieshuzu.size()==0){
			ditieshuzu.clear();
			Quyushuju sj2 = new Quyushuju();
			sj2.metro_id=0;
			sj2.metro_name ="不限";
			sj2.shixuanzhong=true;
			ditieshuzu.add(sj2);
			for(int p =0;p<metrojson.length();p++){
			Quyushuju sj = new Quyushuju();
			int metro_id =metrojson.optJSONObject(p).optInt("metro_id");
			sj.metro_id=metro_id;
			String metro_name =metrojson.optJSONObject(p).optString("metro_name");
			sj.metro_name=metro_name;
			JSONArray child =metrojson.optJSONObject(p).optJSONArray("child");
			sj.child=child;
			ditieshuzu.add(sj);
			}
			shezhiquyushipeiqi(ditieshuzu);
		}else{
			shezhiquyushipeiqi(ditieshuzu);
		}
		}
	}

	/**
	 * Area rows for the first-level list, built once by jiazaiquyushuju.
	 */
	ArrayList<Quyushuju>quyushuz =new ArrayList<Quyushuju>();
	/**
	 * Handler for the area button, with the same open, close and switch cases as the price button.
	 */
	protected void jiazaiquyu() {
		if(ershoufangquyubujufu.getVisibility()!=View.VISIBLE){
			quxiaoxuanzhong();
			ershoufangquyuanniu.setSelected(true);
			ershoufangquyubuju1.setVisibility(View.VISIBLE);
			ershoufangquyubuju2.setVisibility(View.GONE);
			// On reopening, the sub-list is shown only when a local, metro or station filter is
			// active, so the chosen second-level row stays in view; otherwise the first list
			// appears alone.
			boolean hehe =false;
			for(Canshu cs : canshu1){
				if(cs.jian.contains("local")||cs.jian.contains("metro")||cs.jian.contains("station")){
					hehe=true;
					break;
				}
			}
			if(hehe){
			quyuliebiao2.setVisibility(View.VISIBLE);
			}else{
			quyuliebiao2.setVisibility(View.GONE);
			}
			ershoufangquyubuju.setVisibility(View.VISIBLE);
			ershoufanggengduobuju.setVisibility(View.GONE);
			ershoufangquyubujufu.setVisibility(View.VISIBLE);
			ershoufangquyubuju.startAnimation(quyuxianshidonghua);
			ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
			meijiazaiquyu=JIAZAIQU;
			// quyu keeps the last tab used, so the panel reopens on areas or on metro lines to
			// match.
			switch(quyu){
				case JIAZAIDITIE:
					jiazaiditieshuju();
					break;
				case JIAZAIQUYU:
					jiazaiquyushuju();
					break;
			}
		}else{
			if(meijiazaiquyu==JIAZAIQU){
				yincang=true;
				if(meijiazaiquyu==JIAZAIGENGDUO){
					ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
				}else{
					ershoufangquyubuju.startAnimation(quyuyincangdonghua);
				}
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
			}else{
				quxiaoxuanzhong();
				yincang=false;
				if(meijiazaiquyu==JIAZAIGENGDUO){
					meijiazaiquyu=JIAZAIQU;
					ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
				}else{
					meijiazaiquyu=JIAZAIQU;
					ershoufangquyubuju.startAnimation(quyuyincangdonghua);
				}
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
			}
		}
	}
	/**
	 * Set once the group grids are built, so reopening the panel does not append them again. It
	 * stays false while condition is null, so a later opening tries again.
	 */
	boolean yijiazaigengduo;
	protected void jiazaigengduoshuju() {
		if(condition!=null&&!yijiazaigengduo){
			yijiazaigengduo=true;
		// Each key's value is one group object. The iteration order of the keys sets the order of
		// the grids, of hh, and so of the fragments in cs1.
		Iterator<?> it = condition.keys();
		while (it.hasNext()) {  
			String key = (String) it.next();  
			JSONObject aaa=condition.optJSONObject(key);
			int group_multiple=aaa.optInt("group_multiple");
			JSONArray child=aaa.optJSONArray("child");
			String group_title=aaa.optString("group_title");
			String group_field=aaa.optString("group_field");
			int group_id=aaa.optInt("group_id");
		      // Groups without a child array get no grid.
		      if(child!=null){
		    	  jiazaigengduo(child, group_multiple, group_title, group_field, group_id);
		      }
		} 
		}
	}
	
	private float          dp5; 
	/**
	 * Inflates each view with attachToRoot false and then adds it explicitly, so the three views
	 * land in gengduofubuju in order. The adapter also goes into hh, where the confirm button
	 * collects its value.
	 */
	private void jiazaigengduo(JSONArray child, int group_multiple_,String group_title_, String group_field_, final int group_id_) {
		TextView convertView = (TextView) LayoutInflater.from(huodong).inflate(R.layout.ershoufanggengduoxiangmu1, gengduofubuju, false);
		gengduofubuju.addView(convertView);
		convertView.setText(new StringBuilder().append(group_title_).toString());
		ImageView convertView1 = (ImageView) LayoutInflater.from(huodong).inflate(R.layout.ershoufanggengduoxiangmu2, gengduofubuju, false);
		gengduofubuju.addView(convertView1);
		MyGridView convertView2 = (MyGridView) LayoutInflater.from(huodong).inflate(R.layout.ershoufanggengduoxiangmu3, gengduofubuju, false);
		gengduofubuju.addView(convertView2);
		Gengduoshipeiqi spq = new Gengduoshipeiqi(child, group_multiple_, group_title_, group_field_, group_id_);
		convertView2.setAdapter(spq);
		hh.add(spq);
	}
	/**
	 * Clears the selected state of the button for the current meijiazaiquyu. Callers run it before
	 * changing meijiazaiquyu, so the old button is the one cleared. The initial value 0 matches no
	 * case.
	 */
	protected void quxiaoxuanzhong(){
		switch(meijiazaiquyu){
		case JIAZAIGENGDUO:
			ershoufanggengduoanniu.setSelected(false);
			break;
		case JIAZAIFANGXING:
			ershoufangfangxinganniu.setSelected(false);
			break;
		case JIAZAIJIAGE:
			ershoufangjiageanniu.setSelected(false);
			break;
		case JIAZAIQU:
			ershoufangquyuanniu.setSelected(false);
			break;
		}
	}
	/**
	 * Key/value filters. pingjiewangzhi renders them in list order as "&key=value", and callers
	 * remove an entry of the same kind before adding a new one.
	 */
	ArrayList<Canshu>canshu1 = new ArrayList<Canshu>();
	/**
	 * Ids of the ticked room groups, as strings. They stay pending until a refresh, and
	 * pingjiewangzhi joins them with "-".
	 */
	ArrayList<String>fangxingcanshu = new ArrayList<String>();
	private BaseAdapter quyushipeiqi2;
	/**
	 * Creates the second-level adapter on first use and binds it to quyuliebiao2. Later calls only
	 * notify, because the adapter reads quyushuzu2 directly and callers refill that list in place.
	 * Either way the list is made visible.
	 */
	protected void shezhiquyushipeiqi2(){
		if(quyushipeiqi2==null){
			quyushipeiqi2 =new BaseAdapter() {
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
					return quyushuzu2.size();
				}
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if(convertView==null){
						convertView=LayoutInflater.from(huodong).inflate(R.layout.quyuxiangmu, parent, false);
					}
					Quyushuju sj3 = quyushuzu2.get(position);
					String local_name = sj3.local_name;
					((ImageView)((LinearLayout) convertView).getChildAt(1)).setImageResource(R.color.wanquantouming);
					TextView a1=(TextView)((LinearLayout) convertView).getChildAt(0);
					a1.setText(local_name);
					if(sj3.shixuanzhong){
						a1.setTextColor(res.getColor(R.color.denglubeijingyanse));
					}else{
						a1.setTextColor(res.getColor(R.color.heise));
					}
					// Row 0 of quyushuzu2 carries the parent's id, set by xianshiquyu or
					// xianshiditie, so tapping it filters by the whole parent: local=<area id>
					// when leixing is 1, metro=<line id> when it is 2.
					if(position==0){
					convertView.setOnClickListener(new PositionClickListener(position){
						@Override
						public void onClick(View v) {
							// The tapped row gets the new filter and the selected flag; every
							// other row is unselected. The refresh waits for the idle handler in
							// gengxin, so it sees the final flags.
							for(int j = 0;j<quyushuzu2.size();j++){
								Quyushuju sj = quyushuzu2.get(j);
								if(j==position){
								for(Canshu cs:canshu1){
									if(cs.jian.contains("local")||cs.jian.contains("metro")||cs.jian.contains("station")){
										canshu1.remove(cs);
										break;
									}
								}
								Canshu e =new Canshu();
								switch(leixing){
								case 1:
									e.jian="local";
									break;
								case 2:
									e.jian="metro";
									break;
								}
								e.zhi=""+sj.local_id;
								canshu1.add(e);
								gengxin();
									sj.shixuanzhong=true;
								}else{
									sj.shixuanzhong=false;
								}
							}
							quyushipeiqi2.notifyDataSetChanged();
							yincang=true;
							ershoufangquyubuju.startAnimation(quyuyincangdonghua);
							ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
						}
					});
					}else{
					// Rows from index 1 up: a sub-area goes under local, replacing the parent
					// area's entry, and a station goes under station.
					convertView.setOnClickListener(new PositionClickListener(position){
						@Override
						public void onClick(View v) {
							for(int j = 0;j<quyushuzu2.size();j++){
								Quyushuju sj = quyushuzu2.get(j);
								if(j==position){
								for(Canshu cs:canshu1){
									if(cs.jian.contains("local")||cs.jian.contains("metro")||cs.jian.contains("station")){
										canshu1.remove(cs);
										break;
									}
								}
								Canshu e =new Canshu();
								System.out.println("leixing"+leixing);
								switch(leixing){
								case 1:
									e.jian="local";
									break;
								case 2:
									e.jian="station";
									break;
								}
								e.zhi=""+sj.local_id;
								canshu1.add(e);
								gengxin();
									sj.shixuanzhong=true;
								}else{
									sj.shixuanzhong=false;
								}
							}
							quyushipeiqi2.notifyDataSetChanged();
							yincang=true;
							ershoufangquyubuju.startAnimation(quyuyincangdonghua);
							ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
						}
					});
					}
					return convertView;
				}
			};
			quyuliebiao2.setAdapter(quyushipeiqi2);
		}else{
			quyushipeiqi2.notifyDataSetChanged();
		}
		quyuliebiao2.setVisibility(View.VISIBLE);
	}
	/**
	 * Price rows, built once by jiazaijiageshuju; shuzu holds the list rows, which grow page by
	 * page.
	 */
	ArrayList<Quyushuju> jiageshuzu =new ArrayList<Quyushuju>();
	ArrayList<Sousuoshuju>shuzu =new ArrayList<Sousuoshuju>();

	/**
	 * Everything inside the null check runs once per instance. Later calls only detach gen and
	 * return it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(gen==null){
			res=getResources();
			if(savedInstanceState!=null){
				type=savedInstanceState.getInt("type");
			}else{
				type=2;
			}
			dp5=getResources().getDimension(R.dimen.dp5); 
			gen = inflater.inflate(R.layout.ershoufangsousuobuju, container,false);
			huodong=(Zhuhuodong)getActivity();
			quyufuxianshidonghua= AnimationUtils.loadAnimation(huodong, R.anim.quyufuxianshidonghua);
			quyufuyincangdonghua= AnimationUtils.loadAnimation(huodong, R.anim.quyufuyincangdonghua);
			quyuxianshidonghua=AnimationUtils.loadAnimation(huodong, R.anim.quyuxianshidonghua);
			quyuyincangdonghua=AnimationUtils.loadAnimation(huodong, R.anim.quyuyincangdonghua);
			// The same hide Animation object runs on the panel views, so its end event is where
			// both closing and switching finish. quyufuyincangdonghua has no listener, so the
			// overlay is hidden here.
			quyuyincangdonghua.setAnimationListener(new Animation.AnimationListener(){
						@Override
						public void onAnimationEnd(Animation arg0) {
			// Closing: deselect the current button and make the overlay INVISIBLE, which the click
			// handlers then read as "no panel open".
			if(yincang){
				quxiaoxuanzhong();
				ershoufangquyubujufu.setVisibility(View.INVISIBLE);
			}else{
				// switching panels: the old one has been hidden, now show the selected one
				yincang = true;
				// The layout for each panel matches the direct-open branches in anniujiantingqi;
				// change both together when altering a panel.
				switch (meijiazaiquyu) {
				case JIAZAIGENGDUO:
					ershoufanggengduoanniu.setSelected(true);
					ershoufanggengduobuju.setVisibility(View.VISIBLE);
					ershoufangquyubuju.setVisibility(View.GONE);
					ershoufangquyubujufu.setVisibility(View.VISIBLE);
					ershoufanggengduobuju.startAnimation(quyuxianshidonghua);
					ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
					jiazaigengduoshuju();
					break;
				case JIAZAIQU:
					ershoufangquyuanniu.setSelected(true);
					ershoufangquyubuju1.setVisibility(View.VISIBLE);
					ershoufanggengduobuju.setVisibility(View.GONE);
					ershoufangquyubuju.setVisibility(View.VISIBLE);
					ershoufangquyubuju2.setVisibility(View.GONE);
					ershoufangquyubujufu.setVisibility(View.VISIBLE);
					ershoufangquyubuju.startAnimation(quyuxianshidonghua);
					ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
					switch(quyu){
					case JIAZAIDITIE:
						jiazaiditieshuju();
						break;
					case JIAZAIQUYU:
						jiazaiquyushuju();
						break;
					}
					break;
				case JIAZAIJIAGE:
					ershoufangjiageanniu.setSelected(true);
					ershoufangquyubuju2.setVisibility(View.VISIBLE);
					ershoufanggengduobuju.setVisibility(View.GONE);
					ershoufangjiagebuju.setVisibility(View.VISIBLE);
					fangxingquedinganniu.setVisibility(View.GONE);
					ershoufangquyubuju.setVisibility(View.VISIBLE);
					ershoufangquyubujufu.setVisibility(View.VISIBLE);
					ershoufangquyubuju1.setVisibility(View.GONE);
					quyuliebiao2.setVisibility(View.GONE);
					
					ershoufangquyubuju.startAnimation(quyuxianshidonghua);
					ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
					jiazaijiageshuju();
					break;
				case JIAZAIFANGXING:
					ershoufangfangxinganniu.setSelected(true);
					quyuliebiao2.setVisibility(View.GONE);
					ershoufanggengduobuju.setVisibility(View.GONE);
					ershoufangquyubuju.setVisibility(View.VISIBLE);
					ershoufangjiagebuju.setVisibility(View.GONE);
					fangxingquedinganniu.setVisibility(View.VISIBLE);
					ershoufangquyubuju2.setVisibility(View.VISIBLE);
					ershoufangquyubujufu.setVisibility(View.VISIBLE);
					ershoufangquyubuju1.setVisibility(View.GONE);
					ershoufangquyubuju.startAnimation(quyuxianshidonghua);
					ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
					jiazaifangxingshuju();
					break;
				}
				
			}
	
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						@Override
						public void onAnimationStart(Animation animation) {
							
						}});
			// Loading overlay and its text, reused by chuli to show failures and offer a retry on
			// tap.
			ershoufangjiazaizhongbuju=(View)gen.findViewById(R.id.ershoufangjiazaizhongbuju);
			ershoufangjiazaizhongwenben=(TextView)gen.findViewById(R.id.ershoufangjiazaizhongwenben);
			ershoufangjiagebuju=gen.findViewById(R.id.ershoufangjiagebuju);
			fangxingquedinganniu=gen.findViewById(R.id.fangxingquedinganniu);
			fangxingquedinganniu.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.jiagequedinganniu).setOnClickListener(anniujiantingqi);
			quyuliebiao =(ListView)gen.findViewById(R.id.quyuliebiao);
			quyuliebiao2 =(ListView)gen.findViewById(R.id.quyuliebiao2);
			ershoufangbiaotibuju=gen.findViewById(R.id.ershoufangbiaotibuju);
			gen.findViewById(R.id.ershoufangsousuoanniu).setOnClickListener(anniujiantingqi);
			ershoufanggengduobuju=gen.findViewById(R.id.ershoufanggengduobuju);
			gengduofubuju = (LinearLayout) gen.findViewById(R.id.gengduofubuju);
			ershoufangquyuanniu=(View)gen.findViewById(R.id.ershoufangquyuanniu);
			ershoufangquyuanniu.setOnClickListener(anniujiantingqi);
			ershoufangjiageanniu=(View)gen.findViewById(R.id.ershoufangjiageanniu);
			ershoufangjiageanniu.setOnClickListener(anniujiantingqi);
			ershoufangfangxinganniu=(View)gen.findViewById(R.id.ershoufangfangxinganniu);
			ershoufangfangxinganniu.setOnClickListener(anniujiantingqi);
			ershoufanggengduoanniu=(View)gen.findViewById(R.id.ershoufanggengduoanniu);
			ershoufanggengduoanniu.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.gengduoquedinganniu).setOnClickListener(anniujiantingqi);
			ershoufangquyubujufu=(View)gen.findViewById(R.id.ershoufangquyubujufu);
			ershoufangquyubuju1=(View)gen.findViewById(R.id.ershoufangquyubuju1);
			ershoufangquyubuju2=(View)gen.findViewById(R.id.ershoufangquyubuju2);
			ershoufangquyubujufu.setOnClickListener(anniujiantingqi);
			ershoufangquyubuju=(View)gen.findViewById(R.id.ershoufangquyubuju);
			ershoufangquyu=(TextView)gen.findViewById(R.id.ershoufangquyu);
			ershoufangquyu.setOnClickListener(anniujiantingqi);
			ershoufangditie=(TextView)gen.findViewById(R.id.ershoufangditie);
			ershoufangditie.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.dingweianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.sousuofanhuianniu).setOnClickListener(anniujiantingqi);
			// Pull-to-refresh and load-more end at once without a request; paging is driven by the
			// scroll listener below.
			listView = (XListView) gen.findViewById(R.id.content_view);
			listView.setXListViewListener(new IXListViewListener() {
				
				@Override
				public void onRefresh() {
					listView.stopRefresh();
				}
				
				@Override
				public void onLoadMore() {
					listView.stopLoadMore();
				}
			});
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				private int lastItemIndex;
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// load the next page when scrolling stops near the end of the list
					if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&sousuoshipeiqi!=null&&lastItemIndex>sousuoshipeiqi.getCount()-3){
						// States 1 and 2 block any request. For example, with an adapter count of
						// 20, first visible row 12 and 6 rows visible, lastItemIndex is 18, which
						// is more than 17, so coming to rest there asks for page+1.
						if(yijiazaiwan!=1&&yijiazaiwan!=2){
							// After a failure the next page is asked for only while the network is
							// up, and the footer text is cleared first.
							if(yijiazaiwan==3){
								if(NetReceiver.yilianwang()){
									listView.yijiazaiwan("");
									yijiazaiwan=2;
									page++;
									wangzhi=pingjiewangzhi();
									Gongju1.xiazai(wangzhi,chuli);
								}
							}else{
							
								yijiazaiwan=2;
								page++;
								wangzhi=pingjiewangzhi();
								Gongju1.xiazai(wangzhi,chuli);
							
							}
						}
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					lastItemIndex=firstVisibleItem+visibleItemCount;
				}
			});
			if(savedInstanceState!=null){
				type=savedInstanceState.getInt("type");
			}else{
				type=2;
			}
			// Puts the initial disk and network work off until the main looper is idle after the
			// view is built; returning false makes it run once.
			android.os.Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					ditieyunxingwangzhi="http://api.fangchan.example/index.php/house/getSearchCondition.html?cityID="+huodong.app.chengshiid+"&type="+type;
					// If a cached conditions reply parses, the panels work at once and the fresh
					// download goes to huodong instead of chuli. If the cache is missing or fails
					// to parse, the download goes to chuli, which parses and saves it.
					String aa=Gongju1.dedaogetjsoncongcipan(ditieyunxingwangzhi, huodong);
					if(aa!=null){
						boolean asd2= ditiejsonjiexi(aa);
						if(asd2==false){
							Gongju1.xiazai(ditieyunxingwangzhi, chuli);
						}else{
							Gongju1.xiazai(ditieyunxingwangzhi, huodong);
						}
					}else{
						Gongju1.xiazai(ditieyunxingwangzhi, chuli);
					}
					// With arguments, page 1 is requested from the network with the "sousuo"
					// keyword and no cache. Otherwise the cached page 1 is shown first and then
					// downloaded again.
					Bundle b = getArguments();
					if(b!=null){
						String sousuo = b.getString("sousuo");
						sousuoguanjianzi = "&keywords="+android.net.Uri.encode(sousuo);
						wangzhi="http://api.fangchan.example/index.php/house/index.html?cityID="
								+huodong.app.chengshiid+"&type="+type+"&pageSize=10&page="+1+sousuoguanjianzi;
						Gongju1.xiazai(wangzhi, chuli);
					}else{
							wangzhi="http://api.fangchan.example/index.php/house/index.html?cityID="
									+huodong.app.chengshiid+"&type="+type+"&pageSize=10&page="+1;
							String aa2=Gongju1.dedaogetjsoncongcipan(wangzhi, huodong);
							if(aa2!=null){
								// A cached page that fails to parse is fetched again through
								// chuli, so the list still fills in.
								boolean asd2= zhuyejsonjiexi(aa2);
								if(asd2==false){
									Gongju1.xiazai(wangzhi, chuli);
								}
								Gongju1.xiazai(wangzhi, huodong);
							}else{
								Gongju1.xiazai(wangzhi, chuli);
							}
						}
					return false;
				}
			});
			
		}
		// gen may still sit in the container from an earlier onCreateView. Returning a view that
		// already has a parent would make the framework throw IllegalStateException when it adds
		// the view again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}
	/**
	 * Builds fangxingshuzu once from room: a 不限 row with group_id 0 and selected, then one row per
	 * group_id and group_title.
	 */
	protected void jiazaifangxingshuju() {
		if(room!=null){
			if(fangxingshuzu.size()==0){
				fangxingshuzu.clear();
				Quyushuju sj2 = new Quyushuju();
				sj2.group_id=0;
				sj2.group_title ="不限";
				sj2.shixuanzhong=true;
				fangxingshuzu.add(sj2);
				for(int p =0;p<room.length();p++){
				Quyushuju sj = new Quyushuju();
				int metro_id =room.optJSONObject(p).optInt("group_id");
				sj.group_id=metro_id;
				String metro_name =room.optJSONObject(p).optString("group_title");
				sj.group_title=metro_name;
				fangxingshuzu.add(sj);
				}
				shezhiquyushipeiqi(fangxingshuzu);
			}else{
				shezhiquyushipeiqi(fangxingshuzu);
			}
		}
	}
	/**
	 * Builds jiageshuzu once from price, in the same shape as the room rows; row 0 starts
	 * selected.
	 */
	protected void jiazaijiageshuju() {
		if(price!=null){
			if(jiageshuzu.size()==0){
				Quyushuju sj2 = new Quyushuju();
				sj2.group_id=0;
				sj2.group_title ="不限";
				sj2.shixuanzhong=true;
				jiageshuzu.add(sj2);
				for(int p =0;p<price.length();p++){
				Quyushuju sj = new Quyushuju();
				int metro_id =price.optJSONObject(p).optInt("group_id");
				sj.group_id=metro_id;
				String metro_name =price.optJSONObject(p).optString("group_title");
				sj.group_title=metro_name;
				jiageshuzu.add(sj);
				}
				shezhiquyushipeiqi(jiageshuzu);
			}else{
				shezhiquyushipeiqi(jiageshuzu);
			}
		}
	}
	/**
	 * Builds quyushuz once from localjson: a 不限 row, then one row per area keeping local_id,
	 * local_pid and its child array for the sub-list.
	 */
	protected void jiazaiquyushuju() {
		if(localjson!=null){
			if(quyushuz.size()==0){
				quyushuz.clear();
				Quyushuju sj2 = new Quyushuju();
				sj2.group_id=0;
				sj2.shixuanzhong=true;
				sj2.local_name ="不限";
				quyushuz.add(sj2);
				for(int p =0;p<localjson.length();p++){
				Quyushuju sj = new Quyushuju();
				int local_id =localjson.optJSONObject(p).optInt("local_id");
				sj.local_id=local_id;
				int local_pid =localjson.optJSONObject(p).optInt("local_pid");
				sj.local_pid=local_pid;
				String local_name =localjson.optJSONObject(p).optString("local_name");
				sj.local_name=local_name;
				JSONArray child =localjson.optJSONObject(p).optJSONArray("child");
				sj.child=child;
				quyushuz.add(sj);
				}
				shezhiquyushipeiqi(quyushuz);
			}else{
				shezhiquyushipeiqi(quyushuz);
			}
		}
	}
	/**
	 * Row 0 is a 不限 row holding the parent's local_id and starting unselected. With a null child
	 * only that row is added, so the whole area can still be chosen. leixing is set before the
	 * adapter draws, since the click handlers read it.
	 */
	public void xianshiquyu(JSONArray child, int local_id2) {
		if(child!=null){
			quyushuzu2.clear();
			Quyushuju sj2 = new Quyushuju();
			sj2.local_id=local_id2;
			sj2.shixuanzhong=false;
			sj2.local_name ="不限";
			sj2.local_pid=0;
			quyushuzu2.add(sj2);
			for(int p =0;p<child.length();p++){
			Quyushuju sj = new Quyushuju();
			int local_id =child.optJSONObject(p).optInt("local_id");
			sj.local_id=local_id;
			String local_name =child.optJSONObject(p).optString("local_name");
			sj.local_name=local_name;
			int local_pid =child.optJSONObject(p).optInt("local_id");
			sj.local_pid=local_pid;
			quyushuzu2.add(sj);
			}
			leixing=1;
			shezhiquyushipeiqi2();
		}else{
			quyushuzu2.clear();
			Quyushuju sj2 = new Quyushuju();
			sj2.local_id=local_id2;
			sj2.shixuanzhong=false;
			sj2.local_name ="不限";
			sj2.local_pid=0;
			quyushuzu2.add(sj2);
			leixing=1;
			shezhiquyushipeiqi2();
		}
	}
	/**
	 * Same layout as xianshiquyu, with stations read from station_id, station_name and
	 * station_region_id, and leixing 2.
	 */
	public void xianshiditie(JSONArray child, int metro_id) {
		if(child!=null){
			quyushuzu2.clear();
			Quyushuju sj2 = new Quyushuju();
			sj2.local_id=metro_id;
			sj2.shixuanzhong=false;
			sj2.local_name ="不限";
			sj2.local_pid=0;
			quyushuzu2.add(sj2);
			for(int p =0;p<child.length();p++){
			Quyushuju sj = new Quyushuju();
			int local_id =child.optJSONObject(p).optInt("station_id");
			sj.local_id=local_id;
			String local_name =child.optJSONObject(p).optString("station_name");
			sj.local_name=local_name;
			int local_pid =child.optJSONObject(p).optInt("station_region_id");
			sj.local_pid=local_pid;
			quyushuzu2.add(sj);
			}
			leixing=2;
			shezhiquyushipeiqi2();
		}else{
			quyushuzu2.clear();
			Quyushuju sj2 = new Quyushuju();
			sj2.local_id=metro_id;
			sj2.shixuanzhong=false;
			sj2.local_name ="不限";
			sj2.local_pid=0;
			quyushuzu2.add(sj2);
			leixing=2;
			shezhiquyushipeiqi2();
		}
	}
	/**
	 * A single adapter serves all four first-level lists, and only its backing list is swapped.
	 * Its getView reads meijiazaiquyu and quyu, so callers set those before calling this.
	 */
	protected void shezhiquyushipeiqi(ArrayList<Quyushuju> quyushuz){
		if(quyushipeiqi==null){
			quyushipeiqi=new Quyushipeiqi(quyushuz);
			quyuliebiao.setAdapter(quyushipeiqi);
		}else{
			quyushipeiqi.shezhishuzu(quyushuz);
			quyushipeiqi.notifyDataSetChanged();
		}
		
	}
	/**
	 * Draws first-level rows and sets their click behaviour according to the open panel and, for
	 * the area panel, the active source. A listener is set on each bind, because recycled rows
	 * change position.
	 */
	class Quyushipeiqi extends BaseAdapter{
		ArrayList<Quyushuju> quyushuzu;
		public Quyushipeiqi(ArrayList<Quyushuju> quyushuz) {
			this.quyushuzu=quyushuz;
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
			return quyushuzu.size();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(huodong).inflate(R.layout.quyuxiangmu, parent, false);
			}
			// For an unselected row the text colour is reset explicitly, since a recycled view may
			// still carry the selected colour.
			switch(meijiazaiquyu){
			case JIAZAIQU:
			switch (quyu) {
			case JIAZAIQUYU:
				TextView text =(TextView)((LinearLayout) convertView).getChildAt(0);
				Quyushuju sj = quyushuzu.get(position);
				String local_name = sj.local_name;
				int local_id = sj.local_id;
				((ImageView)((LinearLayout) convertView).getChildAt(1)).setImageResource(R.color.wanquantouming);
				text.setText(local_name);
				if(sj.shixuanzhong){
					text.setTextColor(res.getColor(R.color.denglubeijingyanse));
				}else{
					text.setTextColor(res.getColor(R.color.heise));
				}
				// Area row 0 clears every entry in canshu1, not only the area one, then refreshes,
				// closes the panel and hides the sub-list.
				if(position == 0){
				convertView.setOnClickListener(new PositionClickListener(position){
					@Override
					public void onClick(View v) {
						for(int j = 0;j<quyushuzu.size();j++){
							Quyushuju sj = quyushuzu.get(j);
							if(j==position){
								canshu1.clear();
								gengxin();
								sj.shixuanzhong = true;
							}else{
								sj.shixuanzhong=false;
							}
						}
						yincang=true;
						ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
						quyushipeiqi.notifyDataSetChanged();
						quyuliebiao2.setVisibility(View.GONE);
					}
				});
				}else{
				// Area rows from index 1 up do not refresh. They open the sub-list for that area,
				// and a filter is set only when a sub-row is tapped.
				convertView.setOnClickListener(new PositionClickListener(position){
					@Override
					public void onClick(View v) {
						for(int j = 0;j<quyushuzu.size();j++){
							Quyushuju sj = quyushuzu.get(j);
							if(j==position){
								sj.shixuanzhong = true;
								xianshiquyu(sj.child,sj.local_id);
							}else{
								sj.shixuanzhong=false;
							}
						}
						quyushipeiqi.notifyDataSetChanged();
					}
				});
				}
				break;
			case JIAZAIDITIE:
				TextView metroText =(TextView)((LinearLayout) convertView).getChildAt(0);
				Quyushuju sj2 = quyushuzu.get(position);
				String metro_name = sj2.metro_name;
				((ImageView)((LinearLayout) convertView).getChildAt(1)).setImageResource(R.color.wanquantouming);
				metroText.setText(metro_name);
				if(sj2.shixuanzhong){
					metroText.setTextColor(res.getColor(R.color.denglubeijingyanse));
				}else{
					metroText.setTextColor(res.getColor(R.color.heise));
				}
				// Metro row 0 removes only the area, metro or station entry, then refreshes and
				// closes the panel.
				if(position == 0){
				convertView.setOnClickListener(new PositionClickListener(position){
					@Override
					public void onClick(View v) {
						for(int j = 0;j<quyushuzu.size();j++){
							Quyushuju sj = quyushuzu.get(j);
							if(j==position){
								for(Canshu cs:canshu1){
									if(cs.jian.contains("local")||cs.jian.contains("metro")||cs.jian.contains("station")){
										canshu1.remove(cs);
										break;
									}
								}
								gengxin();
								sj.shixuanzhong=true;
							}else{
								sj.shixuanzhong=false;
							}
						}
						quyushipeiqi.notifyDataSetChanged();
						yincang=true;
						ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
						quyuliebiao2.setVisibility(View.GONE);
					}
				});
				}else{
				// Metro rows from index 1 up open that line's stations in the sub-list, again
				// without refreshing.
				convertView.setOnClickListener(new PositionClickListener(position){
					@Override
					public void onClick(View v) {
						for(int j = 0;j<quyushuzu.size();j++){
							Quyushuju sj = quyushuzu.get(j);
							if(j==position){
								xianshiditie(sj.child,sj.metro_id);
								sj.shixuanzhong=true;
							}else{
								sj.shixuanzhong=false;
							}
						}
						quyushipeiqi.notifyDataSetChanged();
					}
				});
				}
				break;
			}
			break;
			case JIAZAIJIAGE:
				TextView groupText = (TextView)((LinearLayout) convertView).getChildAt(0);
				Quyushuju sj3 = quyushuzu.get(position);
				String group_title = quyushuzu.get(position).group_title;
				((ImageView)((LinearLayout) convertView).getChildAt(1)).setImageResource(R.color.wanquantouming);
				groupText.setText(group_title);
				if(sj3.shixuanzhong){
					groupText.setTextColor(res.getColor(R.color.denglubeijingyanse));
				}else{
					groupText.setTextColor(res.getColor(R.color.heise));
				}
				// Price row 0 drops any price or range entry. Other rows set price=<group_id>,
				// which also replaces a range typed in by hand.
				if(position==0){
				convertView.setOnClickListener(new PositionClickListener(position){
					@Override
					public void onClick(View v) {
						for(int j = 0;j<quyushuzu.size();j++){
							Quyushuju sj = quyushuzu.get(j);
							if(j==position){
								for(Canshu cs:canshu1){
									if(cs.jian.contains("price")||cs.jian.contains("range")){
										canshu1.remove(cs);
										break;
									}
								}
								gengxin();
								sj.shixuanzhong=true;
							}else{
								sj.shixuanzhong=false;
							}
						}
						quyushipeiqi.notifyDataSetChanged();
						yincang=true;
						ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					}
				});
				}else{
				convertView.setOnClickListener(new PositionClickListener(position){
					@Override
					public void onClick(View v) {
						for(int j = 0;j<quyushuzu.size();j++){
							Quyushuju sj = quyushuzu.get(j);
							if(j==position){
								for(Canshu cs:canshu1){
									if(cs.jian.contains("price")||cs.jian.contains("range")){
										canshu1.remove(cs);
										break;
									}
								}
								Canshu e =new Canshu();
								e.jian="price";
								e.zhi=""+sj.group_id;
								canshu1.add(e);
								gengxin();
								sj.shixuanzhong=true;
							}else{
								sj.shixuanzhong = false;
							}
						}
						quyushipeiqi.notifyDataSetChanged();
						yincang=true;
						ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					}
					});
				}
				break;
				// Room rows: row 0 resets the choice and refreshes at once; the other rows are
				// checkboxes that only take effect when fangxingquedinganniu is tapped.
				case JIAZAIFANGXING:
					TextView titleText = (TextView)((LinearLayout) convertView).getChildAt(0);
					Quyushuju sj4 = quyushuzu.get(position);
					if(sj4.shixuanzhong){
						titleText.setTextColor(res.getColor(R.color.denglubeijingyanse));
					}else{
						titleText.setTextColor(res.getColor(R.color.heise));
					}
					String group_title2 = quyushuzu.get(position).group_title;
					titleText.setText(group_title2);
					if(position==0){
						if(sj4.shixuanzhong){
							titleText.setTextColor(res.getColor(R.color.denglubeijingyanse));
						}else{
							titleText.setTextColor(res.getColor(R.color.heise));
						}
						((ImageView)((LinearLayout) convertView).getChildAt(1)).setImageResource(R.color.wanquantouming);
						// Clears the pending ids and the room entry, so pingjiewangzhi adds no
						// room filter on this refresh.
						convertView.setOnClickListener(new PositionClickListener(position){
							@Override
							public void onClick(View v) {
								fangxingcanshu.clear();
								for(int j = 0;j<quyushuzu.size();j++){
									Quyushuju sj = quyushuzu.get(j);
									if(j==position){
										for(Canshu cs : canshu1){
											if(cs.jian.contains("room")){
												canshu1.remove(cs);
												break;
											}
										}
										gengxin();
										sj.shixuanzhong=true;
									}else{
										sj.shixuanzhong=false;
									}
								}
								quyushipeiqi.notifyDataSetChanged();
								yincang=true;
								ershoufangquyubuju.startAnimation(quyuyincangdonghua);
								ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
							}
						});
					}else{
						// The checkbox image shows shixuanzhong and is set on every bind, because
						// views are recycled.
						if(sj4.shixuanzhong){
							((ImageView)((LinearLayout) convertView).getChildAt(1)).setImageResource(R.drawable.xuanze_xuanzhong);
						}else{
							((ImageView)((LinearLayout) convertView).getChildAt(1)).setImageResource(R.drawable.xuanze_moren);
						}
						// multi-select: toggle this room type and deselect "any"
						convertView.setOnClickListener(new PositionClickListener(position){
							@Override
							public void onClick(View v) {
								Quyushuju sj5 = quyushuzu.get(0);
								sj5.shixuanzhong=false;
								Quyushuju sj = quyushuzu.get(position);
								// Unticking removes the matching id; ticking appends it, so
								// fangxingcanshu keeps tap order. For example, ticking group 3 and
								// then group 2 gives room=3-2.
								if(sj.shixuanzhong){
									sj.shixuanzhong=false;
									for(String cs : fangxingcanshu){
										if(cs.equals(""+sj.group_id)){
											fangxingcanshu.remove(cs);
											break;
										}
									}
								}else{	
									fangxingcanshu.add(sj.group_id+"");
									sj.shixuanzhong=true;
								}
								quyushipeiqi.notifyDataSetChanged();
							}
						});
					}
					break;
				// The "more" panel draws its options with Gengduoshipeiqi grids, so this adapter
				// renders nothing specific for it.
				case JIAZAIGENGDUO:
					break;
			}
			return convertView;
		}
		/**
		 * Swaps the reference only; callers notify afterwards.
		 */
		public void shezhishuzu(ArrayList<Quyushuju>quyushuzu2) {
			quyushuzu=quyushuzu2;
		}
	}
	/**
	 * Listing type sent as the type query parameter. It is 2 unless restored from
	 * savedInstanceState, and it decides which map fragment the location button opens.
	 */
	public int type;
	/**
	 * Pages hold 10 items, so a page with fewer is the last one. For example, page 1 with 7 items
	 * gives state 1 and the footer message, while page 3 with 10 items gives state 0. Page 1
	 * replaces shuzu and later pages append to it. A missing data array counts as empty, and only
	 * input that is not valid JSON returns false.
	 */
	public boolean zhuyejsonjiexi(String strDecode){
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONArray sousuoquyushuzu=jsObject.optJSONArray("data");
		if(page!=1){
			if(sousuoquyushuzu==null||sousuoquyushuzu.length()==0){
				yijiazaiwan=1;
				listView.yijiazaiwan("已没有更多数据");
			}else{
				if(sousuoquyushuzu!=null&&sousuoquyushuzu.length()>=10){
					yijiazaiwan=0;
				}else{
					yijiazaiwan=1;
					listView.yijiazaiwan("已没有更多数据");
				}
			}
		}else{
			// A first page that arrives hides the loading overlay, even when it is empty.
			ershoufangjiazaizhongbuju.setVisibility(View.GONE);
			if(sousuoquyushuzu==null||sousuoquyushuzu.length()==0){
				yijiazaiwan=1;
				shuzu.clear();
			}else{
				if(sousuoquyushuzu.length()<10){
					yijiazaiwan=1;
					listView.yijiazaiwan("已没有更多数据");
				}else{
					yijiazaiwan=0;
				}
			}
			shuzu.clear();
		}
			if(sousuoquyushuzu!=null){
			for(int p =0;p<sousuoquyushuzu.length();p++){
			Sousuoshuju sj = new Sousuoshuju();
			int house_id =sousuoquyushuzu.optJSONObject(p).optInt("house_id");
			sj.house_id=house_id;
			String house_name =sousuoquyushuzu.optJSONObject(p).optString("house_name");
			sj.house_name=house_name;
			String house_pic2 =sousuoquyushuzu.optJSONObject(p).optString("house_pic2");
			sj.house_pic2=house_pic2;
			String house_title =sousuoquyushuzu.optJSONObject(p).optString("house_title");
			sj.house_title=house_title;
			String house_model =sousuoquyushuzu.optJSONObject(p).optString("house_model");
			sj.house_model=house_model;
			String house_square =sousuoquyushuzu.optJSONObject(p).optString("house_square");
			sj.house_square=house_square;
			String house_the =sousuoquyushuzu.optJSONObject(p).optString("house_the");
			sj.house_the=house_the;
			String house_price =sousuoquyushuzu.optJSONObject(p).optString("house_price");
			sj.house_price=house_price;
			String house_linkman =sousuoquyushuzu.optJSONObject(p).optString("house_linkman");
			sj.house_linkman=house_linkman;
			String house_tel =sousuoquyushuzu.optJSONObject(p).optString("house_tel");
			sj.house_tel=house_tel;
			sj.type=type;
			shuzu.add(sj);
			}
			}
			// Runs even for an empty page, so the adapter is always brought up to date with shuzu.
			shezhishipeiqi();
			return true;
		} catch (JSONException e) {
			System.out.println("JSONException:" + strDecode);
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Receives download results on the main thread; every reply is routed by its URL.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg){
			switch(msg.what){
			case 0:
				Gongju1.Jieguo result =(Gongju1.Jieguo) msg.obj;
				switch(result.daima){
				case 0:
					// The body is decoded before parsing, while the cache is given result.jieguo
					// as received.
					String jieguo=DES3.decode(result.jieguo);
				if(result.wangzhi.equals(wangzhi)){
				boolean asd=zhuyejsonjiexi(jieguo);
				if(asd==true){
					// Only page 1 is cached, which matches the page-1 cache read in onCreateView.
					if(page==1){
						Gongju1.baocungetjson(result.wangzhi, result.jieguo,huodong);
					}
				}else{
					// An unparsable list reply rolls back page and sets state 3, so the next
					// scroll or a tap on the overlay retries.
					if(page!=1){
						yijiazaiwan=3;
						page--;
						listView.yijiazaiwan("加载失败");
					}else{
						yijiazaiwan=3;
						ershoufangjiazaizhongwenben.setText("加载失败");
						ershoufangjiazaizhongbuju.setVisibility(View.VISIBLE);
						ershoufangjiazaizhongbuju.setOnClickListener(anniujiantingqi);
					}
				}
				}else if(result.wangzhi.equals(ditieyunxingwangzhi)){
				boolean asd =ditiejsonjiexi(jieguo);
				if(asd){
					Gongju1.baocungetjson(result.wangzhi, result.jieguo,huodong);
				}
				}
				break;
				// A non-zero result code means the download did not succeed; a failure for a URL that
				// is no longer wangzhi is dropped. On the first page the loading overlay becomes a
				// tap-to-retry button.
				default:
					if(!result.wangzhi.equals(wangzhi)){
						break;
					}
					if(page!=1){
						page--;
						yijiazaiwan=3;
						listView.yijiazaiwan("加载失败");
					}else{
						if(NetReceiver.yilianwang()){
							yijiazaiwan=3;
							ershoufangjiazaizhongwenben.setText("加载失败");
							ershoufangjiazaizhongbuju.setVisibility(View.VISIBLE);
							ershoufangjiazaizhongbuju.setOnClickListener(anniujiantingqi);
						}else{
							yijiazaiwan=3;
							ershoufangjiazaizhongwenben.setText("没有网络");
							ershoufangjiazaizhongbuju.setVisibility(View.VISIBLE);
							ershoufangjiazaizhongbuju.setOnClickListener(anniujiantingqi);
						}
					}
					
				}
				break;
			}
			return false;
		}
	});
	/**
	 * Builds the list URL from the current filters. For example, with cityID 5, type 2, page 3,
	 * canshu1 = [local=12], fangxingcanshu = [2, 3] and cs1 = "&f7=1-2", the URL ends
	 * "&page=3&local=12&room=2-3&f7=1-2". The room entry replaces the one in canshu1, so it
	 * stays in canshu1, once, for later builds.
	 */
	protected String pingjiewangzhi() {
		wangzhi="http://api.fangchan.example/index.php/house/index.html?cityID="
				+huodong.app.chengshiid+"&type="+type+"&pageSize=10&page="+page;
		String hehe="";
		// The room entry is touched only when ids are pending; with fangxingcanshu empty, a room
		// entry already in canshu1 stays as it is.
		if(fangxingcanshu.size()>0){
		for(int i=0;i<fangxingcanshu.size();i++){
			hehe+=fangxingcanshu.get(i);
			if(i!=fangxingcanshu.size()-1){
				hehe+="-";
			}
		}
		for(Canshu cs : canshu1){
			if(cs.jian.contains("room")){
				canshu1.remove(cs);
				break;
			}
		}
		Canshu c = new Canshu();
		c.jian="room";
		c.zhi =hehe;
		canshu1.add(c);
		}

		// The parts are appended in a fixed order: base, canshu1 entries, then cs1, then the
		// keyword.
		StringBuffer sb = new StringBuffer();
		for(Canshu cs : canshu1){
			sb.append(cs.toString());
		}
		// The keyword is kept, so later pages built by this method still include it.
		if(sousuoguanjianzi!=null){
			wangzhi+=sb.toString()+cs1+sousuoguanjianzi;
		}else{
			wangzhi+=sb.toString()+cs1;
		}
		return wangzhi;
	}

	/**
	 * The list adapter is created with the first reply and later replies hand it shuzu again. On
	 * page 1 the list jumps to the top, so new results start at the first row.
	 */
	private void shezhishipeiqi() {
		if(sousuoshipeiqi==null){
			sousuoshipeiqi = new Ershoufang2shipeiqi(huodong,this,R.id.fragment_content3,shuzu);
			listView.setAdapter(sousuoshipeiqi);
		}else{
			sousuoshipeiqi.shezhishuzu(shuzu);
			if(page==1){
				listView.setSelection(0);
			}
		}
	}
	/**
	 * Returns false when the reply has no data object, leaving the option fields as they were. A
	 * missing key inside data leaves that field null, and its panel then stays empty.
	 */
	public boolean ditiejsonjiexi(String strDecode) {
		try {
			JSONObject jsObject;
			jsObject = new JSONObject(strDecode);
			JSONObject shuzuzifuchuan =jsObject.optJSONObject("data");
			if(shuzuzifuchuan==null){
				return false;
			}
			localjson=shuzuzifuchuan.optJSONArray("local");
			metrojson=shuzuzifuchuan.optJSONArray("metro");
			price=shuzuzifuchuan.optJSONArray("price");
			room=shuzuzifuchuan.optJSONArray("room");
			condition=shuzuzifuchuan.optJSONObject("condition");
			return true;
		} catch (JSONException e) {
			System.out.println("JSONException:" + strDecode);
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * The request runs on the next idle pass of the main looper, after the current click handler
	 * has finished updating selection flags. Returning false removes the idle handler after one
	 * run. A load in flight (state 2) is superseded, and chuli drops its reply by URL. After a
	 * failure (state 3) a request is sent only when the network is up. Every refresh restarts at
	 * page 1.
	 */
	private void gengxin() {
		android.os.Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				if(yijiazaiwan==3){
					if(NetReceiver.yilianwang()){
						yijiazaiwan=2;
						page=1;
						wangzhi=pingjiewangzhi();
						Gongju1.xiazai(wangzhi,chuli);
					}
				}else{
					yijiazaiwan=2;
					page=1;
					wangzhi=pingjiewangzhi();
					Gongju1.xiazai(wangzhi,chuli);
				}
				System.out.println("wangzhi"+wangzhi);
				return false;
			}
		});
	}
	/**
	 * One adapter per "more" group, in the order the grids were built; the confirm button reads
	 * them in this order.
	 */
	ArrayList<Gengduoshipeiqi>	hh =new ArrayList<Gengduoshipeiqi>();
	
	/**
	 * Grid of options for one "more" group. Cell 0 is 不限 and cell n shows child entry n-1; taps
	 * build canshu, which dedaocanshu turns into a query fragment.
	 */
	class Gengduoshipeiqi extends BaseAdapter{
		final JSONArray child;
		final int group_multiple;
		final String group_title ;
		final String group_field ;
		final int group_id1 ;
		/**
		 * Query key for this group, fixed in the constructor.
		 */
		String zhi =null;

		public Gengduoshipeiqi(JSONArray child,int group_multiple2,String group_title2, String group_field2,int group_id2) {
			this.child=child;
			group_multiple=group_multiple2;
			group_title=group_title2;
			group_field=group_field2;
			group_id1=group_id2;
			// For example, a group_field of "decoration||x" gives the key "decoration", and an
			// empty field with group_id 7 gives "f7".
			if(group_field==null||"".equals(group_field)){
				zhi="f"+group_id2;
			}else{
				zhi=group_field.split("\\|\\|")[0];
			}
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		/**
		 * Offset by one, because cell 0 is the 不限 cell and has no child entry.
		 */
		@Override
		public Object getItem(int position) {
			String local_name =child.optJSONObject(position-1).optString("group_title");
			return local_name;
		}
		@Override
		public int getCount() {
			// One more than the child count, for the 不限 cell.
			return child.length()+1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(huodong).inflate(R.layout.ershoufanggengduoxiangmu4, parent, false);
			}
			// The 不限 cell is drawn selected when bound, and tapping it empties canshu so the group
			// adds nothing to the URL.
			if(position==0){
				((TextView)convertView).setText("不限");
				convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wenzibeijing_xuanze));
				convertView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The clicked view's parent is the grid. Each cell's Boolean tag records
						// whether it is selected, and the backgrounds follow the tags.
						GridView fu = (GridView)v.getParent();
						for(int j=0;j<fu.getChildCount();j++){
							View asd= fu.getChildAt(j);
							if(asd==v){
								canshu="";
								asd.setTag(true);
								asd.setBackgroundDrawable(getResources().getDrawable(R.drawable.wenzibeijing_xuanze));
								
							}else{
								asd.setTag(false);
								asd.setBackgroundDrawable(getResources().getDrawable(R.drawable.wenzibeijing));
							}
						}
					}
				});
			}else{
				String group_id =child.optJSONObject(position-1).optString("group_id");
				String local_name =child.optJSONObject(position-1).optString("group_title");
				((TextView)convertView).setText(local_name);
				convertView.setOnClickListener(new PositionClickListener(position-1){
					@Override
					public void onClick(View v) {
						GridView fu = (GridView)v.getParent();
						// group_multiple 0 is single choice and 1 is multiple choice; any other
						// value leaves canshu as it was.
						switch(group_multiple){
						case 0:
							for(int j=0;j<fu.getChildCount();j++){
								View asd= fu.getChildAt(j);
								if(asd==v){
									canshu=group_id;
									asd.setBackgroundDrawable(getResources().getDrawable(R.drawable.wenzibeijing_xuanze));
									asd.setTag(true);
								}else{
									asd.setTag(false);
									asd.setBackgroundDrawable(getResources().getDrawable(R.drawable.wenzibeijing));
								}
							}
							break;
						case 1:
							// In multiple choice a tap on any option deselects the 不限 cell, and
							// canshu is rebuilt from every selected cell.
							View asd= fu.getChildAt(0);
							asd.setBackgroundDrawable(getResources().getDrawable(R.drawable.wenzibeijing));
							canshu="";
							// A null tag means the cell has never been tapped, so the first tap
							// selects it.
							if(v.getTag()!=null){
								if((Boolean)v.getTag()){
									v.setTag(false);
									v.setBackgroundDrawable(getResources().getDrawable(R.drawable.wenzibeijing));
								}else{
									v.setTag(true);
									v.setBackgroundDrawable(getResources().getDrawable(R.drawable.wenzibeijing_xuanze));
								}
							}else{
								v.setTag(true);
								v.setBackgroundDrawable(getResources().getDrawable(R.drawable.wenzibeijing_xuanze));
							}
							// rebuild the multi-select value from every selected cell
							for(int j=1;j<fu.getChildCount();j++){   
								View asd1= fu.getChildAt(j);
								if(asd1.getTag()!=null){
									boolean hehe=(Boolean) asd1.getTag();
									if(hehe){
										// Grid child j maps to child entry j-1. For example, with
										// the cells for group ids 3 and 5 selected, canshu becomes
										// "3-5-", and dedaocanshu cuts the trailing "-".
										String group_id =child.optJSONObject(j-1).optString("group_id");
										canshu+=group_id+"-";
									}
								}
							}
							break;
						}
					}
				});
			}
			return convertView;
		}

		/**
		 * Selected ids for this group. It is "" when nothing is chosen, a single id for single
		 * choice, and "-"-terminated ids for multiple choice.
		 */
		String canshu="";
		/**
		 * Returns this group's query fragment, or "" when 不限 is chosen or nothing has been tapped.
		 * For multi-select the trailing "-" is cut, for example "3-5-" becomes "&f7=3-5". The cut
		 * is made on a copy, so confirming the panel again sends the same ids.
		 */
		private String dedaocanshu() {
			if("".equals(canshu)){
				return "";
			}else{
				if(group_multiple==1){
					return "&"+zhi+"="+canshu.substring(0, canshu.length()-1);
				}
				return "&"+zhi+"="+canshu;
			}
		}
		
	}
	/**
	 * One URL filter; for example, jian "local" and zhi "12" render as "&local=12".
	 */
	class Canshu{
		String jian;
		String zhi;
		public String toString(){
			return "&"+jian+"="+zhi;
		}
	}
	
	/**
	 * Captures the row position at bind time, so the click handler can compare it with each row's
	 * index when updating selection flags.
	 */
	abstract class PositionClickListener implements View.OnClickListener {  
	     int position;  
	     public PositionClickListener(int position) {  
	         this.position = position;  
	     }  
	}  
}
