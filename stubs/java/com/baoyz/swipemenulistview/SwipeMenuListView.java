package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.example.listviewdemo.widget.XListView;

/**
 * Small replacement for the app's modified SwipeMenuListView. It is an XListView (so it has one
 * header: list positions are adapter positions + 1, as the app's onItemClick expects) with refresh
 * and load-more turned off. Each row is the adapter's view with, on its right, a menu laid out from
 * the SwipeMenuCreator's layouts; a swipe to the left opens it (OnSwipeListener start/end), a swipe
 * to the right closes it, a tap on item i calls onMenuItemClick(position, menu, i) and closes it.
 * Positions given to the listeners are adapter positions (0 = first data row).
 * Test hooks: huadong(position) = the user's swipe on that row; dianjicaidan(position, index) = the
 * user's tap on that menu item. A touch that goes down on a row is kept from the parents (the tab
 * pager), so a finger's horizontal swipe there reaches the row.
 */
public class SwipeMenuListView extends XListView {
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator chuangjianqi;
	private OnMenuItemClickListener caidanjiantingqi;
	private OnSwipeListener huadongjiantingqi;
	/** 菜单打开的行（适配器位置），-1 表示没有 */
	private int dakaiweizhi = -1;
	private float anxiax;
	private float anxiay;
	private int anxiaweizhi = -1;

	public SwipeMenuListView(Context context) {
		super(context);
		chushihua();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		chushihua();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		chushihua();
	}

	private void chushihua() {
		setPullRefreshEnable(false);
		setPullLoadEnable(false);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		chuangjianqi = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		caidanjiantingqi = l;
	}

	public void setOnSwipeListener(OnSwipeListener l) {
		huadongjiantingqi = l;
	}

	/** 是否有行的菜单打开着 */
	public boolean isOpen() {
		return dakaiweizhi >= 0;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new Baozhuang(adapter));
	}

	/** 滑开第 weizhi 行的菜单（测试入口） */
	public void huadong(int weizhi) {
		if (huadongjiantingqi != null) {
			huadongjiantingqi.onSwipeStart(weizhi);
		}
		dakaiweizhi = weizhi;
		shuaxinhang();
		if (huadongjiantingqi != null) {
			huadongjiantingqi.onSwipeEnd(weizhi);
		}
	}

	/** 点第 weizhi 行菜单的第 xiabiao 项（测试入口） */
	public void dianjicaidan(int weizhi, int xiabiao) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof Hang && ((Hang) v).weizhi == weizhi) {
				((Hang) v).caidanbuju.getChildAt(xiabiao).performClick();
				return;
			}
		}
		dianji(weizhi, xincaidan(), xiabiao);
	}

	private void dianji(int weizhi, SwipeMenu caidan, int xiabiao) {
		dakaiweizhi = -1;
		shuaxinhang();
		if (caidanjiantingqi != null) {
			caidanjiantingqi.onMenuItemClick(weizhi, caidan, xiabiao);
		}
	}

	private SwipeMenu xincaidan() {
		SwipeMenu caidan = new SwipeMenu();
		if (chuangjianqi != null) {
			chuangjianqi.create(caidan);
		}
		return caidan;
	}

	private void shuaxinhang() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof Hang) {
				((Hang) v).xianshi();
			}
		}
	}

	private boolean zaihangshang() {
		return anxiaweizhi >= 0 && anxiaweizhi < getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	/**
	 * 每次按下都先经过这里（按在行里能点的子视图上时 onTouchEvent 收不到按下）。按在数据行上时，
	 * 上层（页签的 ViewPager）不得把手势拿走：横滑开关菜单，竖滑由列表自己滚动；行里的子视图按下
	 * 后横滑超过 touch slop，就由列表接过来。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			anxiax = ev.getX();
			anxiay = ev.getY();
			anxiaweizhi = pointToPosition((int) anxiax, (int) anxiay) - getHeaderViewsCount();
			if (zaihangshang() && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && zaihangshang()) {
			float dx = Math.abs(ev.getX() - anxiax);
			if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(ev.getY() - anxiay)) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - anxiax;
			float dy = ev.getY() - anxiay;
			// 横向滑动超过 30dp：左滑打开该行菜单，右滑关闭
			if (Math.abs(dx) > 30 * getResources().getDisplayMetrics().density
					&& Math.abs(dx) > Math.abs(dy) && zaihangshang()) {
				if (dx < 0) {
					huadong(anxiaweizhi);
				} else {
					dakaiweizhi = -1;
					shuaxinhang();
				}
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 一行：左边是适配器的视图，右边是菜单（关闭时隐藏） */
	private class Hang extends LinearLayout {
		final SwipeMenu caidan;
		final LinearLayout caidanbuju;
		View neirong;
		int weizhi;

		Hang(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			caidan = xincaidan();
			caidanbuju = new LinearLayout(context);
			for (int i = 0; i < caidan.buju.size(); i++) {
				View xiang = LayoutInflater.from(context).inflate(caidan.buju.get(i), caidanbuju, false);
				final int xiabiao = i;
				xiang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dianji(weizhi, caidan, xiabiao);
					}
				});
				caidanbuju.addView(xiang);
			}
			addView(caidanbuju, new LinearLayout.LayoutParams(-2, -1));
		}

		void shezhineirong(View v) {
			if (v == neirong) {
				return;
			}
			if (neirong != null) {
				removeView(neirong);
			}
			neirong = v;
			ViewGroup.LayoutParams yuan = v.getLayoutParams();
			addView(v, 0, new LinearLayout.LayoutParams(0, yuan != null ? yuan.height : -2, 1f));
		}

		void xianshi() {
			caidanbuju.setVisibility(weizhi == dakaiweizhi ? View.VISIBLE : View.GONE);
		}
	}

	/** 把每行包进 Hang 的适配器；其余都交给原适配器 */
	private class Baozhuang implements WrapperListAdapter {
		private final ListAdapter yuan;

		Baozhuang(ListAdapter adapter) {
			yuan = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hang hang = convertView instanceof Hang ? (Hang) convertView : new Hang(getContext());
			hang.shezhineirong(yuan.getView(position, hang.neirong, parent));
			hang.weizhi = position;
			hang.xianshi();
			return hang;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return yuan;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return yuan.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return yuan.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			yuan.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			yuan.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return yuan.getCount();
		}

		@Override
		public Object getItem(int position) {
			return yuan.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return yuan.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return yuan.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return yuan.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return yuan.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return yuan.isEmpty();
		}
	}
}
