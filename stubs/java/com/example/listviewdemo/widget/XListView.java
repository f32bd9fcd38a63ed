package com.example.listviewdemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Small replacement for the app's modified XListView: a ListView with one header (shown while
 * refreshing) and one footer (load-more text). Pulling down at the top calls onRefresh; a tap on the
 * footer calls onLoadMore after reporting the end of the list to the scroll listener (the app loads
 * its next page from that listener). yijiazaiwan(text) ends load-more and shows text in the footer.
 * The app's own OnScrollListener is kept and still called.
 * Test hooks: shuaxin() = the user's pull-down; jiazaigengduo() = the user scrolls to the end and
 * taps the footer.
 */
public class XListView extends ListView {
	private IXListViewListener jiantingqi;
	private AbsListView.OnScrollListener gundongjiantingqi;
	private TextView toubuwenben;
	private TextView weibuwenben;
	private boolean kexiala = true;
	private boolean kejiazai = true;
	private boolean zhengzaishuaxin;
	private boolean zhengzaijiazai;
	/** yijiazaiwan 给的文字；为空时页脚显示“查看更多” */
	private String wanbiwenben = "";
	private float anxiay;
	private boolean anxiazaidingbu;

	public XListView(Context context) {
		super(context);
		chushihua(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		chushihua(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		chushihua(context);
	}

	private void chushihua(Context context) {
		int jianju = (int) (12 * getResources().getDisplayMetrics().density);
		// 外层容器高度随文字：文字隐藏时页头页脚高度为 0
		LinearLayout toubu = new LinearLayout(context);
		toubuwenben = new TextView(context);
		toubuwenben.setGravity(Gravity.CENTER);
		toubuwenben.setPadding(0, jianju, 0, jianju);
		toubuwenben.setText("正在刷新...");
		toubuwenben.setVisibility(View.GONE);
		toubu.addView(toubuwenben, new LinearLayout.LayoutParams(-1, -2));
		addHeaderView(toubu, null, false);

		LinearLayout weibu = new LinearLayout(context);
		weibuwenben = new TextView(context);
		weibuwenben.setGravity(Gravity.CENTER);
		weibuwenben.setPadding(0, jianju, 0, jianju);
		weibuwenben.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiazaigengduo();
			}
		});
		weibu.addView(weibuwenben, new LinearLayout.LayoutParams(-1, -2));
		addFooterView(weibu, null, false);
		gengxinweibu();

		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (gundongjiantingqi != null) {
					gundongjiantingqi.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (gundongjiantingqi != null) {
					gundongjiantingqi.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		gundongjiantingqi = l;
	}

	public void setXListViewListener(IXListViewListener l) {
		jiantingqi = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		kexiala = enable;
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		kejiazai = enable;
		gengxinweibu();
	}

	public void stopRefresh() {
		zhengzaishuaxin = false;
		toubuwenben.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		zhengzaijiazai = false;
		gengxinweibu();
	}

	/** 加载结束：页脚显示 wenben（"" 则恢复“查看更多”） */
	public void yijiazaiwan(String wenben) {
		zhengzaijiazai = false;
		wanbiwenben = wenben == null ? "" : wenben;
		gengxinweibu();
	}

	/** 下拉刷新（测试入口）：显示页头并调用 onRefresh */
	public void shuaxin() {
		if (!kexiala || zhengzaishuaxin) {
			return;
		}
		zhengzaishuaxin = true;
		toubuwenben.setVisibility(View.VISIBLE);
		if (jiantingqi != null) {
			jiantingqi.onRefresh();
		}
	}

	/**
	 * 滑到底并点页脚（测试入口）：列表滚到最后一行，滚动监听收到 onScroll（最后一行可见）和
	 * SCROLL_STATE_IDLE，然后调用 onLoadMore。
	 */
	public void jiazaigengduo() {
		int zongshu = getCount();
		if (zongshu > 0) {
			setSelection(zongshu - 1);
		}
		int kejian = Math.max(1, Math.min(getChildCount(), zongshu));
		if (gundongjiantingqi != null) {
			gundongjiantingqi.onScroll(this, Math.max(0, zongshu - kejian), kejian, zongshu);
			gundongjiantingqi.onScrollStateChanged(this, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		if (!kejiazai || zhengzaijiazai) {
			return;
		}
		zhengzaijiazai = true;
		gengxinweibu();
		if (jiantingqi != null) {
			jiantingqi.onLoadMore();
		}
	}

	private void gengxinweibu() {
		weibuwenben.setVisibility(kejiazai ? View.VISIBLE : View.GONE);
		if (zhengzaijiazai) {
			weibuwenben.setText("正在加载...");
		} else if (wanbiwenben.length() > 0) {
			weibuwenben.setText(wanbiwenben);
		} else {
			weibuwenben.setText("查看更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			anxiay = ev.getY();
			anxiazaidingbu = !canScrollVertically(-1);
			break;
		case MotionEvent.ACTION_UP:
			// 在顶部往下拉超过 60dp 松手即刷新
			if (anxiazaidingbu && ev.getY() - anxiay > 60 * getResources().getDisplayMetrics().density) {
				shuaxin();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
