/*
 * Shows a search screen with three category tabs, a text box and a history list, then hands the
 * chosen query to a result fragment. The tab choice lives in huodong.app.sousuoleixing and is also
 * committed to the app's preference editor, so tab clicks, the initial highlight and the result
 * switch all read that one value. History is kept in the "sousuolishi" preferences as
 * query-to-time pairs, loaded once per view and shown by the inner adapter. Typed searches and
 * history taps both set hehe and then post message 0 to chuli, which does the navigation.
 */
package com.talbenia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.listviewdemo.widget.XListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class Sousuozhuyepianduan extends Fragment {
	private TextView dituzhaofang_zufang;
	private TextView dituzhaofang_ershoufang;
	private Wodedingzhishipeiqi ditushipeiqizufang;
	Zhuhuodong huodong;
	private SharedPreferences kanguofangyuanxuanxiang;
	private TextView dituzhaofang_xinfang;
	private EditText ssk;
	private XListView liebiao;
	
	/**
	 * Built without a Looper argument, so it runs on the looper of the thread that constructs the
	 * fragment; posting to it defers navigation until the current input callback has returned.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				// The keyboard is hidden here too because history taps reach this path without
				// going through the editor action code.
				View dangqianjujiaoshitu2 = huodong.getCurrentFocus();
				if (dangqianjujiaoshitu2 != null) {
					huodong.app.imm.hideSoftInputFromWindow(
							dangqianjujiaoshitu2.getWindowToken(), 0);
				}
				Bundle bundle = new Bundle();
				bundle.putString("sousuo", hehe);
				// The type picks the result fragment; all three use one tag and receive the query
				// under the key "sousuo". Any other value navigates nowhere but still sends 22 to
				// the activity's handler below.
				switch (huodong.app.sousuoleixing) {
				case 1:
					huodong.yemianqiehuan2(Xinfangpianduan.class,
							"Ershoufangxinxipianduan",
							bundle);
					break;
				case 2:
					huodong.yemianqiehuan2(Ershoufangpianduan.class,
							"Ershoufangxinxipianduan",
							bundle);
					break;
				case 3:
					huodong.yemianqiehuan2(Zufangpianduan.class,
							"Ershoufangxinxipianduan",
							bundle);
					break;
				default:
					break;
				}
				huodong.chuli.sendEmptyMessage(22);
				break;

			default:
				break;
			}
			return true;
		}
	});
	
	
	/**
	 * Query handed to the result fragment; it is written just before each message 0 is posted and
	 * read when that message is handled.
	 */
	protected String hehe;

	/**
	 * Removes the highlight from the tab that matches the current type, so it must run before
	 * sousuoleixing is overwritten; for a type outside 1 to 3 nothing is cleared.
	 */
	protected void qingchuxuanze() {
		switch (huodong.app.sousuoleixing) {
		case 1:
			dituzhaofang_xinfang.setSelected(false);
			break;
		case 2:
			dituzhaofang_ershoufang.setSelected(false);
			break;
		case 3:
			dituzhaofang_zufang.setSelected(false);
			break;
		default:
			break;
		}
	}
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {

			// A tab case does nothing when its tab is already current; otherwise the old tab is
			// deselected, and the new type is stored in memory, committed and highlighted.
			switch (paramView.getId()) {
			case R.id.xinfang:
				if (huodong.app.sousuoleixing != 1) {
					qingchuxuanze();
					huodong.app.sousuoleixing = 1;
					huodong.app.shouciqidongbianjiqi.putInt("sousuoleixing", 1);
					huodong.app.shouciqidongbianjiqi.commit();
					dituzhaofang_xinfang.setSelected(true);
				}
				break;
			case R.id.ershoufang:
				if (huodong.app.sousuoleixing != 2) {
					qingchuxuanze();
					huodong.app.sousuoleixing = 2;
					huodong.app.shouciqidongbianjiqi.putInt("sousuoleixing", 2);
					huodong.app.shouciqidongbianjiqi.commit();
					dituzhaofang_ershoufang.setSelected(true);
				}
				break;
			case R.id.zufang:
				if (huodong.app.sousuoleixing != 3) {
					qingchuxuanze();
					huodong.app.sousuoleixing = 3;
					huodong.app.shouciqidongbianjiqi.putInt("sousuoleixing", 3);
					huodong.app.shouciqidongbianjiqi.commit();
					dituzhaofang_zufang.setSelected(true);
				}
				break;
			case R.id.sousuobujufanhuianniu:
				// Back button: if a keyboard was actually hidden, the press ends there, so the
				// first press closes the keyboard and only a press with no keyboard to hide leaves
				// the screen.
				View dangqianjujiaoshitu2 = huodong.getCurrentFocus();
				if (dangqianjujiaoshitu2 != null) {
					boolean chenggongyincanglejianpan = huodong.app.imm.hideSoftInputFromWindow(
							dangqianjujiaoshitu2.getWindowToken(), 0);
					if (chenggongyincanglejianpan) {
						break;
					}			
				}
				// keyboard always hidden, window resizes for input
				huodong.getWindow().setSoftInputMode(18);
				huodong.onBackPressed();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * History rows; the adapter holds this same list object, so clearing through the adapter also
	 * empties this field.
	 */
	ArrayList<Shuju> sousuoquyushuzu=new ArrayList<Shuju>();
	View gen;
	@Override
	public void onResume() {
		
		super.onResume();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and the history read only on the first call; later calls reuse gen, so
		// the list is not reloaded from preferences when the fragment comes back.
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			gen = inflater.inflate(R.layout.sousuozhuyebuju, container, false);
			dituzhaofang_xinfang = (TextView) gen.findViewById(R.id.xinfang);
			dituzhaofang_xinfang.setOnClickListener(anniujiantingqi);
			dituzhaofang_ershoufang = (TextView) gen
					.findViewById(R.id.ershoufang);
			dituzhaofang_ershoufang.setOnClickListener(anniujiantingqi);
			dituzhaofang_zufang = (TextView) gen.findViewById(R.id.zufang);
			dituzhaofang_zufang.setOnClickListener(anniujiantingqi);
			switch (huodong.app.sousuoleixing) {
			case 1:
				dituzhaofang_xinfang.setSelected(true);
				break;
			case 2:
				dituzhaofang_ershoufang.setSelected(true);
				break;
			case 3:
				dituzhaofang_zufang.setSelected(true);
				break;
			default:
				break;
			}
			ssk = (EditText) gen.findViewById(R.id.sousuoshurukuang);
			liebiao = (XListView) gen
					.findViewById(R.id.sousuoliebiao);
			kanguofangyuanxuanxiang = huodong.getSharedPreferences(
					"sousuolishi", 0);
			Map<String, ?> allContent = kanguofangyuanxuanxiang.getAll();
			// Each preference key is a past query, and its value is the millisecond time of its
			// last search, stored as a string.
			for (Map.Entry<String, ?> entry : allContent.entrySet()) {
				String asd = entry.getKey();
				Shuju sj = new Shuju();
				String shijian = kanguofangyuanxuanxiang.getString(asd, null);
				sj.house_rent_type = asd;
				sj.circle = shijian;
				sousuoquyushuzu.add(sj);
			}
			// The clear-history row is added only when history exists. Its time "0" compares below
			// any current millisecond string, so the descending sort puts it last, which is where
			// the adapter expects it.
			if (sousuoquyushuzu.size()>0){
				Shuju sj = new Shuju();
				sj.house_rent_type = "清除历史记录";
				sj.circle = "0";
				sousuoquyushuzu.add(sj);
			}
			Collections.sort(sousuoquyushuzu);
			ditushipeiqizufang = new Wodedingzhishipeiqi(huodong, this, R.id.fragment_content4,sousuoquyushuzu);
			liebiao.setAdapter(ditushipeiqizufang);
			// Focus goes to the input now; the keyboard itself is shown later by the idle handler.
			ssk.requestFocus();

			ssk.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					// Only action id 6 starts a search; returning false for the others leaves them
					// to default handling. An empty query is not saved but still navigates. Saving
					// a query again overwrites its time, so on the next load it appears once, at
					// the top.
					if (actionId == 6) {
						hehe = v.getText().toString();
						if (!"".equals(hehe)) {
							SharedPreferences.Editor bjq = kanguofangyuanxuanxiang.edit();
							bjq.putString(hehe,	String.valueOf(System.currentTimeMillis()));
							bjq.commit();
						}
						View dangqianjujiaoshitu2 = huodong.getCurrentFocus();
						if (dangqianjujiaoshitu2 != null) {
							huodong.app.imm.hideSoftInputFromWindow(
									dangqianjujiaoshitu2.getWindowToken(), 0);
						}
						Message s = chuli.obtainMessage(0);
						chuli.sendMessage(s);
						return true;
					} else {
						return false;
					}
				}
			});
			ssk.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// Runs once, when this thread's queue next goes idle after layout; returning false
			// then removes it. SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as
			// the search and back paths do.
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					huodong.app.imm.showSoftInput(ssk, InputMethodManager.SHOW_FORCED);
					return false;
				}
			});
			gen.findViewById(R.id.sousuobujufanhuianniu).setOnClickListener(
					anniujiantingqi);
		}
		// A cached view may still be attached to an earlier container; detaching it avoids the
		// exception Android throws when a view that already has a parent is added again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}
	/**
	 * One history row: house_rent_type holds the displayed query and circle holds its time string.
	 */
	class Shuju implements Comparable<Shuju>{

		public String house_rent_type;
		public String circle;

		@Override
		public int compareTo(Shuju shuju) {
			Collator myCollator = Collator.getInstance(Locale.CHINA);
			return myCollator.compare(shuju.circle, circle);
		}
	}
	
	class Wodedingzhishipeiqi extends BaseAdapter {

		final int TYPE_1 = 1;
		final int TYPE_2 = 2;
		Fragment pianduan;
		int weizhi;
		Zhuhuodong zhuhuodong;
		private ArrayList<Shuju> sousuoquyushuzu;

		/**
		 * The list is kept by reference, so changes to the fragment's list appear after
		 * notifyDataSetChanged.
		 */
		public Wodedingzhishipeiqi(Zhuhuodong huodong, Fragment wodedingzhipianduan, int fragmentContent4, ArrayList<Shuju> shuzu){
			pianduan = wodedingzhipianduan;
			weizhi = fragmentContent4;
			zhuhuodong = huodong;
			sousuoquyushuzu = shuzu;
		}
		/**
		 * Refreshes from the list given to the constructor; the argument is not stored.
		 */
		public void shezhishuzu(ArrayList<Shuju> shuzu){
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sousuoquyushuzu.size();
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
			// The last position is always the clear-history row, e.g. with three queries plus that
			// row, position 3 gets TYPE_2; both types, 1 and 2, lie below the count of 3 returned
			// above.
			if (position >= sousuoquyushuzu.size() - 1) {
				return TYPE_2;
			}
			return TYPE_1;
		}
		class Shituchongyong {
			TextView wodedingzhineirong;

			/**
			 * The holder is stored under the key R.layout.sousuoxiangmu so that recycled TYPE_1
			 * rows can fetch it; position is not kept.
			 */
			public Shituchongyong(View convertView, int position) {
				convertView.setTag(R.layout.sousuoxiangmu, this);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TYPE_2 row gets its text and clear listener once, when inflated; TYPE_1 rows
			// get their text and a new position listener on every bind, whether fresh or recycled.
			Shituchongyong holder = null;
			int leixing = getItemViewType(position);
			if (convertView == null) {
				switch (leixing) {
				case TYPE_1:
					convertView = LayoutInflater.from(zhuhuodong).inflate(
							R.layout.duihuakuangxiangmu, parent, false);
					holder = new Shituchongyong(convertView, position);
					holder.wodedingzhineirong = (TextView) convertView
							.findViewById(R.id.xiangmuwenben);
					break;
				case TYPE_2:
					convertView = LayoutInflater.from(zhuhuodong).inflate(
							R.layout.duihuakuangxiangmu, parent, false);
					final TextView wodedingzhineirong = (TextView) convertView
							.findViewById(R.id.xiangmuwenben);
					String geqian = sousuoquyushuzu.get(position).house_rent_type;
					wodedingzhineirong.setText("" + geqian);
					// onClick is overridden, so the position passed in is ignored. The click
					// empties the shared list, redraws the now empty list and removes every stored
					// query.
					convertView.setOnClickListener(new Anniujiantingqi(position){
						@Override
						public void onClick(View v) {
							sousuoquyushuzu.clear();
							notifyDataSetChanged();
							SharedPreferences.Editor bjq = kanguofangyuanxuanxiang.edit();
							bjq.clear();
							bjq.commit();
						}});
					break;
				default:
					break;
				}
			} else {
				switch (leixing) {
				case TYPE_1:
					holder = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
					break;
				default:
					break;
				}
			}
			switch (leixing) {
			case TYPE_1:
				String geqian = sousuoquyushuzu.get(position).house_rent_type;
				holder.wodedingzhineirong.setText("" + geqian);
				convertView.setOnClickListener(new Anniujiantingqi(position));
				break;
			default:
				break;
			}
			return convertView;
		}
	}
	/**
	 * Captures the row position at bind time. On a click it reads that row's query from the
	 * fragment's list, which is the list the adapter shows, and then posts message 0.
	 */
	class Anniujiantingqi implements View.OnClickListener {
		int position;
		public Anniujiantingqi(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			hehe = sousuoquyushuzu.get(position).house_rent_type;
			Message s = chuli.obtainMessage(0);
			chuli.sendMessage(s);
		}
		
	}
}
