/*
 * Shows saved search history as a list and sends the chosen or typed query to the parent fragment.
 * History lives in the "sousuolishi" preferences, with the query text as key and its save time in
 * milliseconds as value. onCreateView loads the history into searchItems, adds a clear-history row
 * and sorts the list. The Wodedingzhishipeiqi adapter then shares that same list. A tap or the
 * keyboard's done action calls Sousuohuidiaojiekou.sousuo on the parent, when the parent
 * implements it, and navigates back through the activity's houtui.
 */
package com.talbenia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.listviewdemo.widget.XListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class Sousuopianduan extends Fragment {
	View gen;
	Zhuhuodong huodong;
	private Wodedingzhishipeiqi ditushipeiqizufang;
	private XListView liebiao;
	private SharedPreferences kanguofangyuanxuanxiang;
	private EditText searchInput;
	private Fragment parentFragment;
	View.OnClickListener anniujiantingqi = new View.OnClickListener()//编译界面按钮的监听器
	{
		@Override
		public void onClick(View arg0)
		{
			switch (arg0.getId())
			{
			case R.id.sousuobujufanhuianniu://编译栏目中的返回按钮程序
				huodong.onBackPressed();
				break;

			default:
				break;
			}
		}
	};
	public void onActivityCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	ArrayList<SearchItem> searchItems=new ArrayList<SearchItem>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// The root view is built once and reused, so the history is read only on the first call;
		// later calls return the same view.
		if (gen == null)
		{
			huodong=(Zhuhuodong) getActivity();
			huodong.getWindow().setSoftInputMode(50);
			gen = inflater.inflate(R.layout.sousuobuju, container, false);
			parentFragment = getParentFragment();
			searchInput = (EditText) gen.findViewById(R.id.sousuoshurukuang);
			liebiao = (XListView) gen.findViewById(R.id.sousuoliebiao);

			kanguofangyuanxuanxiang = huodong.getSharedPreferences("sousuolishi", huodong.MODE_PRIVATE);
			Map<String, ?> allContent = kanguofangyuanxuanxiang.getAll();

			// Each preference entry becomes one row: house_rent_type holds the query and circle
			// holds the save time.
			for (Map.Entry<String, ?> entry : allContent.entrySet())
			{
				String asd = entry.getKey();
				SearchItem sj = new SearchItem();
				String biaoti = kanguofangyuanxuanxiang.getString(asd, null);
				sj.house_rent_type = asd;
				sj.circle = biaoti;
				searchItems.add(sj);
			}
			// The clear row is added only when there is history, so an empty history shows an
			// empty list.
			if (searchItems.size() > 0) {
				SearchItem sj = new SearchItem();
				sj.house_rent_type = "清除历史记录";
				sj.circle = "0";
				searchItems.add(sj);
			}

			// compareTo sorts descending by circle, so the newest queries come first and the "0"
			// row sorts after the time values; getItemViewType treats the last row as the clear
			// row.
			Collections.sort(searchItems);
			ditushipeiqizufang = new Wodedingzhishipeiqi(huodong, this,
					R.id.fragment_content4, searchItems);
			liebiao.setAdapter(ditushipeiqizufang);
			searchInput.requestFocus();
			searchInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {//搜索框内容输入完毕后判断处理
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {//完成的判断语句程序
						String hehe=v.getText().toString();
						// Empty text is not stored, but it is still passed to sousuo. Re-entering
						// an existing query overwrites its time and moves it to the top the next
						// time the list loads.
						if (!"".equals(hehe))
						{
							SharedPreferences.Editor bjq = kanguofangyuanxuanxiang.edit();
							bjq.putString(hehe,String.valueOf(System.currentTimeMillis()));
							bjq.commit();//对已经看过的房源选项的修改程序
						}
						if (parentFragment instanceof Sousuohuidiaojiekou)//是否是Sousuohuidiaojiekou的实例
						{
							((Sousuohuidiaojiekou) parentFragment).sousuo(hehe);//是的话执行sousuo函数
						}
						huodong.houtui(huodong.dangqianpianduan, false);//退回
						return true;
					}
					return false;
				}
			});
			searchInput.addTextChangedListener(new TextWatcher() {//搜索框输入文字前过后的监听器

				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

				}

				public void afterTextChanged(Editable s) {

				}

			});
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {//手机输入法弹出程序
				// Runs once the main queue is idle, after the view has been attached; returning
				// false removes the handler, so the keyboard is requested only once.
				public boolean queueIdle() {

					huodong.app.imm.showSoftInput(searchInput, 0x0002);
					return false;
				}
			});
			gen.findViewById(R.id.sousuobujufanhuianniu).setOnClickListener(anniujiantingqi);
		}
		// A view can have only one parent, so the cached root is detached from the container it
		// was last added to before it is returned again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null)
			parent.removeView(gen);
		return gen;
	}
	/**
	 * Captures a row index; on click it goes back first and then passes that row's query text to
	 * the parent.
	 */
	class Anniujiantingqi implements View.OnClickListener//按钮监听器类
	{
		int position;
		public Anniujiantingqi(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			huodong.houtui(huodong.dangqianpianduan, false);
			String hehe= searchItems.get(position).house_rent_type;
			if (parentFragment instanceof Sousuohuidiaojiekou)
			{
				((Sousuohuidiaojiekou) parentFragment).sousuo(hehe);
			}
		}
	}
	class Wodedingzhishipeiqi extends BaseAdapter {//我的订制是配气
		final int TYPE_1 = 1;
		final int TYPE_2 = 2;
		Zhuhuodong activity;
		Fragment pianduan;
		int contentId;
		private ArrayList<SearchItem> items;
		class ViewHolder
		{
			int position;
			TextView wodedingzhineirong;
			public ViewHolder(View convertView, int position)
			{
				this.position=position;
				convertView.setTag(R.layout.sousuoxiangmu,this);
			}
		}
		public Wodedingzhishipeiqi(Zhuhuodong huodong, Fragment wodedingzhipianduan,
				int contentId, ArrayList<SearchItem> items) {
			pianduan = wodedingzhipianduan;
			this.contentId = contentId;
			activity = huodong;
			this.items = items;
		}
		/**
		 * Only triggers a refresh; the argument is not stored, so the list passed to the
		 * constructor stays the data source.
		 */
		public void shezhishuzu(ArrayList<SearchItem> items) {
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return items.size();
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
		public int getViewTypeCount() {
			return 3;
		}
		@Override
		public int getItemViewType(int position) {
			// The last row always gets TYPE_2, the clear-history layout.
			if(position == items.size()-1){
				return TYPE_2;
			}
			return TYPE_1;
		}

		@Override
		public View getView(int p, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			int leixing = getItemViewType(p);
			if(convertView == null){
				switch (leixing) {
					case TYPE_1:
						convertView =LayoutInflater.from(activity).inflate(R.layout.duihuakuangxiangmu, parent, false);
						holder = new ViewHolder(convertView,p);
						holder.wodedingzhineirong = (TextView)convertView.findViewById(R.id.xiangmuwenben);
						break;
					case TYPE_2:{
						convertView = LayoutInflater.from(activity).inflate(R.layout.duihuakuangxiangmu, parent, false);
						holder=new ViewHolder(convertView,p);
						holder.wodedingzhineirong=(TextView) convertView.findViewById(R.id.xiangmuwenben);
						String circle = items.get(p).house_rent_type;
						holder.wodedingzhineirong.setText(""+circle);
						// The clear row's onClick replaces the inherited one. It empties the
						// shared list in place and wipes every stored history entry.
						convertView.setOnClickListener(new Anniujiantingqi(p)
						{
							@Override
							public void onClick(View arg0) {
								items.clear();
								Wodedingzhishipeiqi.this.notifyDataSetChanged();
								SharedPreferences.Editor bjq = kanguofangyuanxuanxiang.edit();
								bjq.clear();
								bjq.commit();
							}
						});
					}break;
				}
			}else{
				switch (leixing) {
					case TYPE_1:
						// Type 1 holders are stored under the R.layout.sousuoxiangmu tag key when
						// the view is first created.
						holder=(ViewHolder) convertView.getTag(R.layout.sousuoxiangmu);
						break;
				}
			}
			switch (leixing) {
				case TYPE_1:
					String circle=items.get(p).house_rent_type;
					holder.wodedingzhineirong.setText(""+circle);
					// A new listener is attached on every bind, so a recycled view always reports
					// the position it currently shows.
					convertView.setOnClickListener(new Anniujiantingqi(p));
					break;
			}
			return convertView;
		}
	}
	/**
	 * 我的订制实体类
	 */
	class SearchItem implements Comparable<SearchItem> {
		public String house_rent_type;
		public String circle;
		@Override
		public int compareTo(SearchItem shuju) {
			// The arguments are swapped (other first), which reverses the order. For example,
			// "1700000000001" sorts before "1700000000000".
			Collator myCollator = Collator.getInstance(java.util.Locale.CHINA);
			return myCollator.compare(shuju.circle, circle);
		}
	}
}
