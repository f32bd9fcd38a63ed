/*
 * Helpers for the request-style tests: log in from 我的, switch tabs, find visible views by id,
 * type, scroll to and tap text, pick regions and list rows, and enter the agency back office.
 * Lookups search every window root from genshitu and keep the last match found, so a dialog or
 * newer window wins over the page beneath it. dianji is overridden to advance the main looper
 * first, so every tap made through these helpers gets past the app's page-change guard.
 */
package com.talbenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * 找房、定制、收藏、贷款、装修、评估这几项工作的小工具：从“我的”登录（个人 zhangsan），点页签，
 * 按 id 找看得见的视图，输入，滚动后点击，选地区，取列表里的一行，进经纪公司后台。
 */
public abstract class Qingqiujichu extends Jichu {

	/** 我的 → 登录 / 注册 → 个人用户登录 zhangsan / 123456 */
	protected void denglu() {
		// The login page is reached through the 我的 tab, so this works from any tab.
		yeqian(R.id.wodefangtuo);
		dianji("登录 / 注册");
		assertTrue(dengdaowenben("个人用户登录"));
		shuru(R.id.geren_shoujihaomashurukuang, "zhangsan");
		shuru(R.id.geren_mimashurukuang, "123456");
		dianji(zhao(R.id.querendenglu));
		// Waits for the logged-in user's name before the extra 1500 ms, so a failed login fails
		// here rather than in a later step.
		assertTrue(dengdaowenben("张三"));
		dengdai(1500);
	}

	/** Gongju.Tishia 的自定义提示（普通 Toast 没有视图，跳过） */
	protected boolean tishi(String wenben) {
		// Every toast shown so far in the test is checked, not only the newest, so an older
		// matching prompt also returns true.
		for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			View v = t.getView();
			// Only toasts with a custom view are compared; such a view is assumed to contain
			// tvTitleToast.
			if (v != null && wenben.equals(((TextView) v.findViewById(R.id.tvTitleToast)).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	/** 点一个打开新页面的入口，等到页面上出现 biaozhi */
	protected void dakai(String rukou, String biaozhi) {
		dianji(rukou);
		assertTrue(dengdaowenben(biaozhi));
		// The 300 ms pause matches the app's page-change window described at dianji below.
		dengdai(300);
	}

	/** 应用在换页后 300 ms（它自己的钟）内丢掉新的换页；慢的时候 dengdai 走不完这段，点之前先让它过去 */
	@Override
	protected void dianji(View v) {
		// Advances the paused main looper by 400 ms, more than the 300 ms window, so a tap right
		// after a page change is not dropped.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		super.dianji(v);
	}

	/** 手指在这一行上从右往左划：触摸事件一步步发给窗口，像设备上一样 */
	protected void zuohua(View hang) {
		int[] xy = new int[2];
		hang.getLocationInWindow(xy);
		// Starts at 80% of the row's width and moves 6% per step; for a 1000 px row that is 800
		// px, then 60 px steps, ending at 200 px.
		float x = xy[0] + hang.getWidth() * 0.8f, y = xy[1] + hang.getHeight() / 2f, bu = hang.getWidth() * 0.06f;
		long t = SystemClock.uptimeMillis();
		huodong.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten move events, 10 ms apart, so the up event at 110 ms closes a gesture about 110
			// ms long.
			huodong.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * bu, y, 0));
		}
		huodong.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 10 * bu, y, 0));
		// huazhen after the up event lets the list show the result of the swipe before the caller
		// checks it.
		huazhen();
	}

	/** 点底部页签 */
	protected void yeqian(int id) {
		dianji(huodong.findViewById(id));
		huazhen();
	}

	/** 所有窗口里最后一个看得见的、id 为 id 的视图 */
	protected View zhao(int id) {
		// Later roots and deeper matches overwrite earlier ones, so the result is the last visible
		// match in the topmost window.
		View jieguo = null;
		for (View gen : genshitu()) {
			View v = zhao(gen, id);
			if (v != null) {
				jieguo = v;
			}
		}
		if (jieguo == null) {
			// The failure message includes all screen text, so a missing id shows what was on
			// screen instead.
			throw new AssertionError("屏幕上没有 id " + id + "\n" + quanbuwenben());
		}
		return jieguo;
	}

	private View zhao(View v, int id) {
		// A view that is hidden or has no on-screen rectangle is pruned with its whole subtree, so
		// views scrolled out of sight are not found.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		// A matching child found below overrides the group itself, so the deepest last match wins.
		View jieguo = v.getId() == id ? v : null;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View z = zhao(((ViewGroup) v).getChildAt(i), id);
				if (z != null) {
					jieguo = z;
				}
			}
		}
		return jieguo;
	}

	/**
	 * Unlike the Xiangqingjichu version, this does not wait after typing.
	 */
	protected void shuru(int id, String wenben) {
		((EditText) zhao(id)).setText(wenben);
	}

	/** 像用户一样把滚动页滚到这段文字处再点它 */
	protected void gundongdianji(String wenben) {
		TextView mubiao = null;
		ScrollView sv = null;
		for (View gen : genshitu()) {
			for (TextView t : quanbu(gen)) {
				View s = t;
				// Walks up the parents to the nearest ScrollView; text not inside a scroll view is
				// never a target.
				while (s != null && !(s instanceof ScrollView)) {
					s = s.getParent() instanceof View ? (View) s.getParent() : null;
				}
				// The text must match exactly; the last such view across all roots is the one
				// tapped, and it must exist, or mubiao stays null.
				if (s != null && t.isShown() && t.getText().toString().equals(wenben)) {
					mubiao = t;
					sv = (ScrollView) s;
				}
			}
		}
		Rect r = new Rect();
		mubiao.getDrawingRect(r);
		// Converts the target's rectangle into the scroll view's coordinates, so r.top is its
		// offset in the scrolled content.
		sv.offsetDescendantRectToMyCoords(mubiao, r);
		// Scrolls so the target's top sits at the top of the scroll view, as a user would before
		// tapping.
		sv.scrollTo(0, r.top);
		dengdai(200);
		dianji(mubiao);
	}

	private List<TextView> quanbu(View v) {
		List<TextView> l = new ArrayList<TextView>();
		// A TextView is added without looking inside it; EditText and Button are TextView
		// subclasses, so they are collected too, and visibility is not checked here.
		if (v instanceof TextView) {
			l.add((TextView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				l.addAll(quanbu(((ViewGroup) v).getChildAt(i)));
			}
		}
		return l;
	}

	/** 点选项行，再在弹出的列表里点一项 */
	protected void xuan(String hang, String xiang) {
		dianji(hang);
		dianji(xiang);
	}

	/** 点地区行，在地址选择页依次点 广东省 和后面几级 */
	protected void diqu(String hang, String... jibie) {
		dianji(hang);
		// Waits for the province list, so the region page is open before the level taps start.
		assertTrue(dengdaowenben("广东省"));
		dianji("广东省");
		for (String j : jibie) {
			dianji(j);
		}
		// The levels are tapped in the order given, each one picking from the list that the
		// previous tap opened.
		dengdai(500);
	}

	/** 列表里含这段文字的那一行（列表的直接子视图） */
	protected View hang(String wenben) {
		List<TextView> l = zhaowenben(wenben);
		if (l.isEmpty()) {
			throw new AssertionError("屏幕上没有：" + wenben + "\n" + quanbuwenben());
		}
		// The last matching view is used, as in zhao, so a row in the topmost list wins.
		View v = l.get(l.size() - 1);
		// Walks up until the parent is a ListView; the text must sit inside a list row.
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** 一行里所有看得见的文字 */
	protected String hangwenben(String wenben) {
		return wenben(hang(wenben));
	}

	/** 一个视图里所有看得见的文字 */
	protected String wenben(View v) {
		StringBuilder sb = new StringBuilder();
		for (TextView t : quanbu(v)) {
			if (t.isShown()) {
				// Each visible text is followed by " | ", including the last, so callers check
				// pieces with contains rather than equals.
				sb.append(t.getText()).append(" | ");
			}
		}
		return sb.toString();
	}

	/** 我的 → 合同下载（经纪公司列表）→ 广信房产的主页 */
	protected void guangxin() {
		yeqian(R.id.wodefangtuo);
		gundongdianji("合同下载");
		// Waits for the agency name in the company list before opening its homepage.
		assertTrue(dengdaowenben("广信房产"));
		dakai("广信房产", "经纪公司主页");
	}

	/** 在经纪公司主页：菜单 → 后台设置 → 以 gongsi001 登录 → 打开后台的某个列表 */
	protected void houtai(String liebiao) {
		dianji("菜单");
		dianji("后台设置");
		// Waits for the back-office login page before filling in the company account.
		assertTrue(dengdaowenben("后台登录"));
		shuru(R.id.jingjiren_shoujihaomashurukuang, "gongsi001");
		shuru(R.id.jingjiren_mimashurukuang, "123456");
		dianji(zhao(R.id.jingjiren_querendenglu));
		// This list entry is the sign that the back office has loaded; the requested list is
		// tapped only after it appears.
		assertTrue(dengdaowenben("装修申请"));
		dianji(liebiao);
		dengdai(1000);
	}
}
