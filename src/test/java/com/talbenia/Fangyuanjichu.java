/*
 * Helpers for the listing and map tests, added on top of Jichu. shitu finds the topmost visible
 * view with a given id across all windows, and the row, scroll and text helpers are built on it.
 * duanwang cuts the network in two ways at once. fuwang, or the @After method after every test,
 * undoes the proxy part of that. ditu searches the fragment tree for a visible map.
 */
package com.talbenia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

/** 房源列表和地图测试的小工具：按 id 找看得见的视图、列表行数、当前地图、断网 */
public abstract class Fangyuanjichu extends Jichu {

	/** 像设备断网一样：宣布没有网络，连接也走不通（HTTP 代理指向没人听的端口） */
	protected void duanwang() {
		// The shadow is given null network info and a sticky connectivity broadcast is sent, so
		// code that reads the network state sees it as offline.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Routing HTTP through port 9 on localhost makes real connections fail too, so requests
		// that skip the state check still fail.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		dengdai(100);
		// NetReceiver 的普通提示没有自定义视图，ShadowToast.showedCustomToast 碰到它会出错
		ShadowToast.reset();
	}

	/** 网络恢复 */
	@After
	public void huifuwangluo() {
		// This runs after every test, so a test that called duanwang cannot leave the proxy in
		// place for the next one.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	protected void fuwang() {
		// The proxy is cleared before Wi-Fi is announced, so requests made in response to the
		// broadcast can already connect.
		huifuwangluo();
		lianwang();
	}

	/** 首页会自己滚到下面，像用户一样先滚回顶部再点入口 */
	protected void shouye(String rukou) {
		huodong.findViewById(R.id.shouyegundong).scrollTo(0, 0);
		dengdai(200);
		dianji(rukou);
		dengdai(1500);
	}

	/** 最上层（最后找到的）看得见的、这个 id 的视图 */
	protected View shitu(int id) {
		// Windows are visited in the order the window manager added them, and a later match
		// overwrites an earlier one, so a dialog's view wins over the activity's view; the result
		// is null when nothing matches.
		View r = null;
		for (View g : genshitu()) {
			r = zhaoid(g, id, r);
		}
		return r;
	}

	private View zhaoid(View v, int id, View r) {
		// A view that is not shown hides its whole subtree, so none of its children can match.
		if (!v.isShown()) {
			return r;
		}
		if (v.getId() == id) {
			r = v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				r = zhaoid(((ViewGroup) v).getChildAt(i), id, r);
			}
		}
		return r;
	}

	protected String wenben(int id) {
		return ((TextView) shitu(id)).getText().toString();
	}

	/** 列表（XListView，有页头页脚）里的数据行数 */
	protected int hangshu(int id) {
		ListView lv = (ListView) shitu(id);
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** 把列表滚到最后一行（页脚跟着露出来） */
	protected void daodi(int id) {
		ListView lv = (ListView) shitu(id);
		// getCount includes the header and footer; with one of each and 10 data rows the count is
		// 12, and position 10 is the last data row.
		lv.setSelection(lv.getCount() - 2);
		dengdai(300);
	}

	/** 正在显示的地图 */
	protected AMap ditu() {
		return ditu(huodong.getSupportFragmentManager());
	}

	private AMap ditu(FragmentManager fm) {
		// Child fragment managers are searched recursively, and a map found lower in the tree
		// replaces one found higher up; the result is null when no visible SupportMapFragment
		// exists.
		AMap r = null;
		for (Fragment f : fm.getFragments()) {
			if (f instanceof SupportMapFragment && f.isVisible()) {
				r = ((SupportMapFragment) f).getMap();
			}
			AMap z = ditu(f.getChildFragmentManager());
			if (z != null) {
				r = z;
			}
		}
		return r;
	}
}
