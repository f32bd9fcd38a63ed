/*
 * Shows a paged, searchable list of companies for the current city, fetched from a remote listing
 * service. The first page is parsed from a disk cache when one exists, and otherwise downloaded.
 * Results arrive through the Handler `chuli`, are decoded with DES3 and are parsed into `shuzu`,
 * which is shared with the adapter. The list has two leading rows: row 0 is a header and row 1 is
 * a search box. Once scrolling pushes that search box off the top, a pinned copy outside the list
 * takes over. The pinned box and the in-list box share the query `zifuchuan` and the `watcher`
 * that starts searches.
 */
package com.talbenia;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.listviewdemo.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju1;

public class Jingjigongsipianduan extends Fragment {
	Zhuhuodong huodong;
	View rootView;
	/**
	 * Handles the back button, the clear buttons of both search boxes and taps on the loading
	 * overlay.
	 */
	View.OnClickListener anniujiantingqi=new View.OnClickListener(){
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.loushizixunfanhuianniu:huodong.onBackPressed();break;
			case R.id.quxiaoanniu:{
				// Hides the clear button that was tapped. Clearing the active box also fires
				// `watcher`, which starts a search for the empty query.
				paramView.setVisibility(8);
				dangqianshurukuang.getText().clear();
				zifuchuan="";
			};break;
			// Tapping the overlay resets the query to empty and reloads the first page.
			case R.id.jiazaibuju:{
				if(dangqianshurukuang!=null){
					dangqianshurukuang.getText().clear();
				}
				zifuchuan="";
				sousuo("");
			};break;

			default:
				break;
			}
		}
	};
	/**
	 * Parsed rows. The adapter holds this same list, so clearing and refilling it here changes
	 * what the list shows.
	 */
	ArrayList<Loushizixunshuju> shuzu=new ArrayList<Loushizixunshuju>();
	private String shouyewangzhi;
	private Jiazaibuju jiazaibuju;
	/**
	 * Page number used when building `shouyewangzhi`. It is reset to 1 by a new search and rolled
	 * back when loading the next page fails.
	 */
	protected int page=1;
	private Loushizixunshipeiqi sousuoshipeiqi;
	protected String sousuowangzhi;
	protected CharSequence zifuchuan="";
	public EditText liebiaoshurukuang;
	public View liebiaoquxiaoanniu;
	/**
	 * Paging state as set in this class: 0 means more pages may exist, 1 means no more, 2 means a
	 * next page is loading and 3 means that load failed.
	 */
	protected int yijiazaiwan;
	private int dp66;
	private XListView loushizixunliebiao;
	private View quxiaoanniu;
	private EditText shurukuang;
	/**
	 * Whichever box is active: the pinned `shurukuang` or the in-list `liebiaoshurukuang`. Clear
	 * clicks and `watcher` act on this pair.
	 */
	private EditText dangqianshurukuang;
	private View dangqianquxiaoanniu;
	private ViewGroup jingjirendingbubuju;
	/**
	 * Receives download results on the main thread. A result is only parsed if its URL still
	 * equals the current page URL or search URL, so replies to superseded requests are dropped.
	 */
	private Handler chuli=new Handler(new Handler.Callback(){
		@Override public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:{
				Gongju1.Jieguo result = (Gongju1.Jieguo)msg.obj;
				switch (result.daima) {
				case 0:{
					String jieguo=DES3.decode(result.jieguo);
					if(result.wangzhi.equals(shouyewangzhi)){
						boolean jiexichenggong = shouyejsonjiexi(jieguo);
						if(jiexichenggong){
							// Only the home URL's raw, still-encoded reply is saved, and only when
							// it parsed without error.
							Gongju1.baocungetjson(shouyewangzhi, result.jieguo, huodong);
						}
					}
					else {
						if(result.wangzhi.equals(sousuowangzhi)){
							shouyejsonjiexi(jieguo);
						}
					}
				}break;
				case 1:{
					// A failed next-page load undoes the `page++` from the scroll listener. The
					// state becomes 3, so the next idle scroll near the end retries once the
					// network is up.
					if(yijiazaiwan==2&&page>1&&result.wangzhi.equals(shouyewangzhi)){
						page--;
						yijiazaiwan=3;
					}
					// On any failure, the overlay shows "no network" when offline and "load
					// failed" otherwise.
					if(!NetReceiver.yilianwang()){
						if(jiazaibuju!=null){
							jiazaibuju.weilianwang();
						}
					}
					else{
						if(jiazaibuju!=null){
							jiazaibuju.jiazaishibai();
						}
					}
				}break;
				default:break;
				}
			}break;
			default:break;
			}
			return true;
		}
	});
	/**
	 * Every edit starts a new first-page search and records the query. The clear button of the
	 * active box is shown only while text is present.
	 */
	public TextWatcher watcher=new TextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {	
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			sousuo(s.toString());
			zifuchuan=s.toString();
			if(s.length()>0){	
				dangqianquxiaoanniu.setVisibility(View.VISIBLE);
			}else{			
				dangqianquxiaoanniu.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is built once and reused when the fragment is shown again. Listeners and the
		// first load are therefore set up only on the first call.
		if(rootView==null){
			huodong = (Zhuhuodong)getActivity();
			huodong.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			rootView = inflater.inflate(R.layout.jingjigongsibuju, container, false);
			
			rootView.findViewById(R.id.loushizixunfanhuianniu).setOnClickListener(anniujiantingqi);
			loushizixunliebiao = (XListView)rootView.findViewById(R.id.loushizixunliebiao);
			dp66=(int) getResources().getDimension(R.dimen.dp66);
			jingjirendingbubuju=(ViewGroup) rootView.findViewById(R.id.jingjirendingbubuju);
			shurukuang=(EditText) rootView.findViewById(R.id.sousuoshurukuang1);
			shurukuang.addTextChangedListener(watcher);
			quxiaoanniu=rootView.findViewById(R.id.quxiaoanniu);
			quxiaoanniu.setOnClickListener(anniujiantingqi);
			loushizixunliebiao.setOnScrollListener(new AbsListView.OnScrollListener() {
				private int lastItemIndex;
				@Override public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Loads the next page when scrolling stops near the end, unless loading is
					// already in progress or done. For example, with 12 rows (10 companies plus 2
					// leading rows), it triggers when `lastItemIndex` is more than 9.
					if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&sousuoshipeiqi!=null &&lastItemIndex> sousuoshipeiqi.getCount()-3
							&& yijiazaiwan != 1 && yijiazaiwan != 2) {
						// After a failed load, a retry happens only while connected. The footer
						// text is cleared first.
						if (yijiazaiwan == 3) {
							if (NetReceiver.yilianwang()) {
								loushizixunliebiao.yijiazaiwan("");
								yijiazaiwan = 2;
								page++;
								pingjiewangzhi();
								Gongju1.xiazai(shouyewangzhi, chuli);
							}
						} else {
							yijiazaiwan = 2;
							page++;
							pingjiewangzhi();
							Gongju1.xiazai(shouyewangzhi, chuli);
						}
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// One past the last visible position; the idle check above compares it against
					// the row count.
					lastItemIndex = firstVisibleItem + visibleItemCount;
					// When the first company row is at the top and its top edge has reached 0, the
					// in-list search row has scrolled away, so the pinned bar is shown and made
					// the active input.
					if(firstVisibleItem==2){
						ViewGroup view2 = (ViewGroup) loushizixunliebiao.getChildAt(0);
						if(view2!=null){
							if(view2.getTop()<=0){
								if(jingjirendingbubuju.getVisibility()==View.GONE){
									if(zifuchuan.length()>0){
										quxiaoanniu.setVisibility(View.VISIBLE);
									}
									dangqianquxiaoanniu=quxiaoanniu;
									jingjirendingbubuju.setVisibility(View.VISIBLE);
									// The watcher is detached while copying the query across, so
									// the copy does not start a duplicate search.
									shurukuang.removeTextChangedListener(watcher);
									shurukuang.setText(zifuchuan);
									shurukuang.addTextChangedListener(watcher);
									shurukuang.requestFocus();
									dangqianshurukuang=shurukuang;
								}
							}
							else{
								if(jingjirendingbubuju.getVisibility()==View.VISIBLE){
									

									if(zifuchuan.length()>0){
										liebiaoquxiaoanniu.setVisibility(View.VISIBLE);
									}
									dangqianquxiaoanniu=liebiaoquxiaoanniu;
									if(liebiaoshurukuang!=null){
										liebiaoshurukuang.requestFocus();
										liebiaoshurukuang.removeTextChangedListener(watcher);
										liebiaoshurukuang.setText(zifuchuan);	
										liebiaoshurukuang.addTextChangedListener(watcher);
									}
									dangqianshurukuang=liebiaoshurukuang;
									jingjirendingbubuju.setVisibility(View.GONE);
								}
							}
						}
					}
					else {
						// Scrolling back up to the header or the in-list search row hands input
						// back to the in-list box and hides the pinned bar.
						if(firstVisibleItem==0||firstVisibleItem==1){
							if(jingjirendingbubuju.getVisibility()==View.VISIBLE){
								if(zifuchuan.length()>0){
									liebiaoquxiaoanniu.setVisibility(View.VISIBLE);
								}
								dangqianquxiaoanniu=liebiaoquxiaoanniu;
								dangqianshurukuang=liebiaoshurukuang;
								if(liebiaoshurukuang!=null){
									liebiaoshurukuang.requestFocus();
									liebiaoshurukuang.removeTextChangedListener(watcher);
									liebiaoshurukuang.setText(zifuchuan);	
									liebiaoshurukuang.addTextChangedListener(watcher);
								}
								jingjirendingbubuju.setVisibility(View.GONE);
							}
						}
					}
				}
			});	
			ViewGroup zhubuju1=(ViewGroup) rootView.findViewById(R.id.zhubuju1);
			jiazaibuju=(Jiazaibuju) LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1, zhubuju1, false);
			jiazaibuju.findViewById(R.id.jiazaibuju).setOnClickListener(anniujiantingqi);
			zhubuju1.addView(jiazaibuju);
			// The first load always requests page 1 with 10 items and no search key.
			shouyewangzhi = "http://api.housing.example/index.php/company/companyList?cityID="  + huodong.app.chengshiid + "&page=1&pageSize=10";
			String shouyejson = Gongju1.dedaogetjsoncongcipan(shouyewangzhi, huodong);
			if (shouyejson != null) {
				boolean shouyejsonjiexichenggong = shouyejsonjiexi(shouyejson);
				if (!shouyejsonjiexichenggong) {
					Gongju1.xiazai(shouyewangzhi, chuli);
				}
				else{
					// The cache already filled the list. This overload takes the activity rather
					// than `chuli`, so its result is not handled by this fragment's Handler.
					Gongju1.xiazai(shouyewangzhi, huodong);
				}
			} else {
				Gongju1.xiazai(shouyewangzhi, chuli);
			}
		}
		// A reused view may still be attached to an old container, and it must be detached before
		// it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	protected void pingjiewangzhi() {
		// Rebuilds the paging URL for the current `page`. The search key is added only when the
		// query is non-empty and is URI-encoded.
		shouyewangzhi="http://api.housing.example/index.php/company/companyList?cityID="  + huodong.app.chengshiid + "&page=" + page + "&pageSize=10"+(zifuchuan.length()>0?"&key="+Uri.encode(zifuchuan.toString()):"");
	}	
	private void sousuo(String shuruwenzi) {
		// A new search always starts from page 1. Its reply is matched against `sousuowangzhi`,
		// not the paging URL.
		page=1;
		sousuowangzhi="http://api.housing.example/index.php/company/companyList?cityID="  + huodong.app.chengshiid + "&page="+ page + "&pageSize=10&key="+Uri.encode(shuruwenzi);
		Gongju1.xiazai(sousuowangzhi, chuli);
	}
	/**
	 * Parses a reply into `shuzu`, updates the paging state and the overlay, and refreshes the
	 * adapter. It returns false when any exception is thrown during these steps.
	 */
	public boolean shouyejsonjiexi(String strDecode) {
		boolean jiexichenggong;
		try {
			jiexichenggong = true;
			JSONObject json=new JSONObject(strDecode);
			JSONArray array=json.optJSONArray("data");
			// A later page with fewer than 10 items ends paging; for example, 7 items set the
			// state to 1 and show "no more data" in the footer. A full page of 10 leaves paging
			// open.
			if(page!=1){
				if(array==null||array.length()<10){
					yijiazaiwan=1;
					loushizixunliebiao.yijiazaiwan("已没有更多数据");
				}
				else{
					yijiazaiwan=0;
				}
			}else{
				// On page 1, an empty reply shows an empty-result message, quoting the query when
				// there is one. A short reply hides the overlay and ends paging.
				if(array==null||array.length()==0){
					if("".equals(zifuchuan)){
						jiazaibuju.shuliangweiling("没有数据");
					}else{
						jiazaibuju.shuliangweiling("没有\""+zifuchuan+"\"的搜索结果");
					}
					yijiazaiwan=1;
				}else if(array.length()<10){
					jiazaibuju.yincangjiazai();
					loushizixunliebiao.yijiazaiwan("已没有更多数据");
					yijiazaiwan=1;
				}else{
					jiazaibuju.yincangjiazai();
					yijiazaiwan=0;
				}
				// Page 1 replaces the list, while later pages append to it.
				shuzu.clear();
			}
			if(array!=null&&array.length()!=0){
				for(int i=0;i<array.length();i++){
					Loushizixunshuju a=new Loushizixunshuju();
					int article_id=array.optJSONObject(i).optInt("company_id");
					a.company_id=article_id;
					String company_name=array.optJSONObject(i).optString("company_name");
					a.company_name=company_name;
					String company_logo=array.optJSONObject(i).optString("company_logo");
					a.company_logo=company_logo;
					String key=array.optJSONObject(i).optString("total");
					a.total=key;
					shuzu.add(a);
				}
			}
			shezhishipeiqi();
		} catch (JSONException e) {
			System.out.println(e.toString());
			jiexichenggong = false;
		} catch (NullPointerException e) {
			System.out.println(e.toString());
			jiexichenggong = false;
		} catch (Exception e) {
			System.out.println(e.toString());
			jiexichenggong = false;
		} 
		return jiexichenggong;
	}
	/**
	 * The adapter is created on the first call. Later calls hand it the same list and notify it of
	 * the change.
	 */
	private void shezhishipeiqi() {
		if(shuzu==null){
		}else if(sousuoshipeiqi==null){
			sousuoshipeiqi = new Loushizixunshipeiqi(shuzu);
			loushizixunliebiao.setAdapter(sousuoshipeiqi);
		}else{
			sousuoshipeiqi.shezhishuzu(shuzu);
		}
	}
	class Loushizixunshuju{
		int company_id;
		String company_name;
		String company_logo;
		String total;
	}
	public class Loushizixunshipeiqi extends BaseAdapter{
		/**
		 * View type numbers: 0 is the header, 1 is the in-list search row and 2 is a company row.
		 * These match `getItemViewType`, and `getViewTypeCount` returns 3.
		 */
		final int TYPE_2 = 0;
		final int TYPE_1 = 1;
		final int TYPE_3 = 2;
		ArrayList<Loushizixunshuju> jsonshuzu;
		Handler Handler=new Handler();
		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> jsonshuzu){
			this.jsonshuzu = jsonshuzu;
		}
		@Override
		public int getViewTypeCount() {
			return 3;
		}
		@Override
		public int getItemViewType(int position) {
			int type;
			if(position==0)
				type=0;
			else if(position==1)
				type=1;
			else
				type=2;
			return type;
		}
		@Override
		public int getCount() {
			// Two extra rows come before the companies, so 10 companies give 12 rows.
			return jsonshuzu.size()+2;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			Shituchongyong shituchongyong = null;
			if(convertView==null){
				switch (type) {
				case TYPE_1:{
					convertView=LayoutInflater.from(huodong).inflate(R.layout.jingjirendingbubuju, parent, false);
					// Creating the search row rebinds the fragment's in-list box and clear button
					// and makes them the active pair.
					liebiaoshurukuang=(EditText) convertView.findViewById(R.id.sousuoshurukuang1);
					liebiaoshurukuang.addTextChangedListener(watcher);
					liebiaoquxiaoanniu=convertView.findViewById(R.id.quxiaoanniu);
					liebiaoquxiaoanniu.setOnClickListener(anniujiantingqi);
					dangqianquxiaoanniu=liebiaoquxiaoanniu;
					dangqianshurukuang=liebiaoshurukuang;
				};break;
				case TYPE_2:{
					convertView=LayoutInflater.from(huodong).inflate(R.layout.jingjigongsidingbu, parent, false);
				};break;
				case TYPE_3:{
					convertView=LayoutInflater.from(huodong).inflate(R.layout.jingjigongsixiangmu, parent, false);
					shituchongyong=new Shituchongyong(convertView);
					shituchongyong.tupian=(ImageView) convertView.findViewById(R.id.quyusousuotupian);
					shituchongyong.biaoti=(TextView) convertView.findViewById(R.id.quyusousuobiaoti);
					shituchongyong.jingjigongsiid=(TextView) convertView.findViewById(R.id.jingjigongsiid);
				};break;

				default:break;
				}
			}else{
				switch (type) {
				case TYPE_3:{
					// Company rows keep their holder as a view tag keyed by a layout id, which is
					// set in the holder's constructor.
					shituchongyong=(Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
				}break;

				default:
					break;
				}
			}
			switch (type) {
			case TYPE_3:{
				// Company rows start at position 2, so position 5 shows `shuzu` entry 3.
				final int building_id = jsonshuzu.get(position-2).company_id;
				// `p` holds the id last bound to this view, so a recycled view showing the same
				// company is not rebound.
				if(building_id !=shituchongyong.p){
					shituchongyong.p=building_id;
					convertView.setOnClickListener(new Xinfangjiantingqi(building_id){
						@Override public void onClick(View v) {
							Bundle bundle1=new Bundle();
							bundle1.putInt("dianpuid", sj);
							// Opens the company page, passing the listener's `sj` value under
							// "dianpuid".
							huodong.qiehuan(Jingjigongsipianduan.this, Jingjigongsishouyepianduan.class, R.id.fragment_content4,bundle1);				
						}
					});
					String company_name = jsonshuzu.get(position-2).company_name;
					shituchongyong.biaoti.setText(company_name+"");
					String building_pic=jsonshuzu.get(position-2).company_logo;
					ImageLoader.getInstance().displayImage("http://api.housing.example"+building_pic, shituchongyong.tupian, huodong.app.options);
					// Shows a 1-based rank: position 2 shows 1 and position 5 shows 4.
					shituchongyong.jingjigongsiid.setText(""+(position-1));
				}
			};break;
			default:
				break;
			}
			return convertView;
		}
		public void shezhishuzu(ArrayList<Loushizixunshuju> shuzu2) {
			this.jsonshuzu=shuzu2;
			notifyDataSetChanged();
		}
		class Shituchongyong{
			public int p;
			public Shituchongyong(View convertView) {
				convertView.setTag(R.layout.sousuoxiangmu, this);
			}
			ImageView tupian = null;
			TextView biaoti;
			TextView jingjigongsiid;
		}
	}
}
