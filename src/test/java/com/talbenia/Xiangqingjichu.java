/*
 * Helpers for the detail and calculator tests: reset the home scroll, find shown views by id,
 * type, log in, close dialogs, find fragments and read text. Lookups here check only isShown, not
 * on-screen position, so views scrolled out of a scroll area are still found. Like Qingqiujichu,
 * every search keeps the last match over all window roots, so the topmost window wins.
 */
package com.talbenia;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** 详情页和计算器测试共用的小工具：首页滚到顶、按 id 找最上层的视图、读滚出屏幕的文字、登录 */
public abstract class Xiangqingjichu extends Jichu {

	/** 首页启动后滚到推荐房源处；像用户一样滑回顶部，露出入口 */
	protected void shouye(String rukou) {
		// Scrolls straight to the top before tapping, so entries above the recommendations are on
		// screen.
		huodong.findViewById(R.id.shouyegundong).scrollTo(0, 0);
		dengdai(100);
		dianji(rukou);
		dengdai(1500);
	}

	/** 所有窗口里显示着的、这个 id 的视图中最后（最上层）的一个 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T zhao(int id) {
		List<View> jieguo = new ArrayList<View>();
		for (View gen : genshitu()) {
			// Every shown match is collected in traversal order; the last one in the list is
			// returned.
			zhaoid(gen, id, jieguo);
		}
		if (jieguo.isEmpty()) {
			// The failure names the id by its resource entry name, not its number.
			throw new AssertionError("没有显示的视图 " + huodong.getResources().getResourceEntryName(id));
		}
		return (T) jieguo.get(jieguo.size() - 1);
	}

	private void zhaoid(View v, int id, List<View> jieguo) {
		// A hidden view prunes its subtree; a shown view outside the scroll area still counts.
		if (!v.isShown()) {
			return;
		}
		if (v.getId() == id) {
			jieguo.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				zhaoid(((ViewGroup) v).getChildAt(i), id, jieguo);
			}
		}
	}

	/** 这个 id 的文字（视图可以在滚动区外） */
	protected String wenben(int id) {
		return ((TextView) zhao(id)).getText().toString();
	}

	protected void shuru(int id, String wenben) {
		((EditText) zhao(id)).setText(wenben);
		// The 100 ms wait lets the app react to the new text before the next step.
		dengdai(100);
	}

	/** 在打开着的登录页上以个人用户 zhangsan 登录 */
	protected void denglu() {
		shuru(R.id.geren_shoujihaomashurukuang, "zhangsan");
		shuru(R.id.geren_mimashurukuang, "123456");
		dianji(zhao(R.id.querendenglu));
		dengdai(1500);
	}

	/** 点对话框外面（最上层窗口的底）关掉对话框 */
	protected void guanbiduihuakuang() {
		List<View> gen = genshitu();
		// Clicks the root of the last window, expected to be the dialog's, and waits 600 ms for it
		// to close.
		gen.get(gen.size() - 1).performClick();
		dengdai(600);
	}

	/** 活动里（含子碎片）最后加上的这一类碎片 */
	protected <T extends Fragment> T pianduan(Class<T> lei) {
		T jieguo = zhaopianduan(huodong.getSupportFragmentManager(), lei);
		if (jieguo == null) {
			throw new AssertionError("没有碎片 " + lei.getSimpleName());
		}
		return jieguo;
	}

	@SuppressWarnings("unchecked")
	private <T extends Fragment> T zhaopianduan(FragmentManager fm, Class<T> lei) {
		T jieguo = null;
		for (Fragment f : fm.getFragments()) {
			// Null or detached fragments are skipped, so removed fragments are never returned.
			if (f == null || !f.isAdded()) {
				continue;
			}
			if (lei.isInstance(f)) {
				jieguo = (T) f;
			}
			// A match among the children overrides the parent's own match, so the deepest, latest
			// fragment wins.
			T zi = zhaopianduan(f.getChildFragmentManager(), lei);
			if (zi != null) {
				jieguo = zi;
			}
		}
		return jieguo;
	}

	/** 有没有显示着的、含这段文字的 TextView（可以在滚动区外） */
	protected boolean you(String wenben) {
		return !xianshide(wenben).isEmpty();
	}

	/** 滚到这段文字处再点它（对话框里的长列表） */
	protected void gundaodianji(String wenben) {
		List<TextView> l = xianshide(wenben);
		if (l.isEmpty()) {
			throw new AssertionError("没有：" + wenben);
		}
		// The last match is tapped, so a dialog's list item wins over the same text beneath it.
		dianji(l.get(l.size() - 1));
	}

	private List<TextView> xianshide(String wenben) {
		List<TextView> jieguo = new ArrayList<TextView>();
		for (View gen : genshitu()) {
			xianshide(gen, wenben, jieguo);
		}
		return jieguo;
	}

	private void xianshide(View v, String wenben, List<TextView> jieguo) {
		if (!v.isShown()) {
			return;
		}
		// Matches on contains, unlike the exact match in Qingqiujichu.gundongdianji, so part of a
		// text is enough.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(wenben)) {
			jieguo.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				xianshide(((ViewGroup) v).getChildAt(i), wenben, jieguo);
			}
		}
	}

	/** 翻页视图里正显示着的那一页 */
	protected View dangqianye(ViewPager ye) {
		for (int i = 0; i < ye.getChildCount(); i++) {
			// The page whose left edge equals the pager's scroll offset is current; with 720 px
			// pages, the third page at left 1440 is current when scrollX is 1440.
			if (ye.getChildAt(i).getLeft() == ye.getScrollX()) {
				return ye.getChildAt(i);
			}
		}
		// Mid-scroll no page lines up, so this throws.
		throw new AssertionError("没有当前页");
	}

	/** 这个 id 的 ImageView 现在显示的图片资源 */
	protected int tubiao(int id) {
		// Returns the resource id that the shadow drawable records for the image shown.
		return shadowOf(((ImageView) zhao(id)).getDrawable()).getCreatedFromResId();
	}
}
