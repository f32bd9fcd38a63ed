/*
 * Helpers for the broker, company and back-office tests. zai looks up views only within the
 * current topmost fragment, and the dian and shuru calls are built on it. The two login helpers
 * follow fixed screen paths from the 我的 tab. biao and fuzhi change the server's tables through
 * reflection to create data for paging tests.
 */
package com.talbenia;

import android.view.View;
import android.widget.EditText;

import com.example.listviewdemo.widget.XListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 经纪公司、经纪人、代理新房、公司后台几组测试共用的小工具：当前页里找视图、点、输入，
 * 切到“我的”标签，两种登录，以及直接改服务器替代品的表（造分页用的数据）。
 */
public abstract class Jingjiceshi extends Jichu {

	/** 当前页（最上层的片段）里的视图 */
	protected View zai(int id) {
		// The search is limited to the current fragment, so a view with the same id in a fragment
		// below it is not found.
		return huodong.dangqianpianduan.getView().findViewById(id);
	}

	protected void dian(int id) {
		dianji(zai(id));
	}

	protected void shuru(int id, String s) {
		((EditText) zai(id)).setText(s);
	}

	/** 像用户一样一个字一个字地输入 */
	protected void daizi(EditText e, String s) {
		for (int i = 0; i < s.length(); i++) {
			// One character is appended every 300 ms so listeners that react to each change run in
			// between; "广信" takes 600 ms plus the final 1.5 s.
			e.append(s.substring(i, i + 1));
			dengdai(300);
		}
		dengdai(1500);
	}

	/** 滑到列表最后一行数据（页脚不可选） */
	protected void daodi(XListView l) {
		// The count includes the header and footer, so count minus 2 is the last data row when
		// there is one of each.
		l.setSelection(l.getCount() - 2);
		dengdai(300);
	}

	/** 点“我的”标签 */
	protected void wode() {
		dianji("我的");
		// The tab switch scrolls a ViewPager, which only moves while frames are drawn.
		huazhen();
	}

	/** 我的 → 登录 → 经纪人页签，jingjiren1 登录 */
	protected void jingjirendenglu() {
		wode();
		dianji("登录 / 注册");
		dengdai(500);
		dian(R.id.jingjirenyonghudenglu);
		shuru(R.id.jingjiren_shoujihaomashurukuang, "jingjiren1");
		shuru(R.id.jingjiren_mimashurukuang, "123456");
		dian(R.id.jingjiren_querendenglu);
		dengdai(2000);
	}

	/** 我的 → 合同下载（经纪公司列表）→ 广信房产 */
	protected void guangxin() {
		wode();
		dianji(huodong.findViewById(R.id.hetongxiazai));
		dengdai(2000);
		dianji("广信房产");
		dengdai(2000);
	}

	/** 广信房产 → 公司介绍 → 移动后台 → gongsi001 登录 */
	protected void houtaidenglu() {
		guangxin();
		dian(R.id.gongsimingcheng);
		dengdai(2000);
		dian(R.id.yidonghoutai);
		dengdai(1000);
		shuru(R.id.jingjiren_shoujihaomashurukuang, "gongsi001");
		shuru(R.id.jingjiren_mimashurukuang, "123456");
		dian(R.id.jingjiren_querendenglu);
		dengdai(3500);
	}

	/** 服务器替代品的一张表（fuwuqi.Shuju 不公开，用反射） */
	@SuppressWarnings("unchecked")
	protected List<JSONObject> biao(String ming) throws Exception {
		// b is a declared static method of fuwuqi.Shuju, looked up by name and made accessible
		// before it is called with the table name.
		Method m = Class.forName("fuwuqi.Shuju").getDeclaredMethod("b", String.class);
		m.setAccessible(true);
		return (List<JSONObject>) m.invoke(null, ming);
	}

	/** 照表里第 i 行复制 n 行，id 字段换新，ming 字段改成 qianzhui 加编号 */
	protected List<JSONObject> fuzhi(String b, int i, int n, String id, String ming, String qianzhui) throws Exception {
		List<JSONObject> l = biao(b);
		List<JSONObject> xin = new ArrayList<JSONObject>();
		JSONObject yang = l.get(i);
		for (int k = 1; k <= n; k++) {
			// Each copy is a deep copy made by reparsing the template's JSON text, so changing it
			// leaves the template alone.
			JSONObject r = new JSONObject(yang.toString());
			// The id uses the table size at that moment; for a 3-row table the ids are 90301, then
			// 90402 after the first add, then 90503.
			r.put(id, 90000 + l.size() * 100 + k);
			r.put(ming, qianzhui + k);
			l.add(r);
			xin.add(r);
		}
		return xin;
	}
}
