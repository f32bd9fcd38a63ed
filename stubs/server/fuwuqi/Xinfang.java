package fuwuqi;

import static fuwuqi.Shuju.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server (not the app's code): new-house projects (list with filters, map, detail, photos,
 * floor plans, consultants, comments, top ten), the agent's client reports on projects (attend/*) and
 * the news articles. A project's report_id is its building_id.
 */
final class Xinfang {
	static JSONObject chuli(String l, Fuwuqi.Qingqiu q) throws Exception {
		switch (l) {
		case "newhouse/getSearchCondition":
			return tiaojian(q);
		case "newhouse/index":
			return liebiao(q);
		case "newhouse/newhouseMap": {
			JSONArray a = new JSONArray();
			for (JSONObject b : shai("loupan", "city", q.i("cityID"))) {
				a.put(Fang.put(kao(b, "building_id", "building_name"), "building_direction", b.optString("lng") + "," + b.optString("lat")));
			}
			return ok(a);
		}
		case "newhouse/getBuildingList": {
			JSONArray a = new JSONArray();
			for (String id : q.s("id").split(",")) {
				JSONObject b = zhao("loupan", "building_id", id.trim());
				if (b != null) a.put(hang(b));
			}
			return ok(a);
		}
		case "newhouse/detail":
			return xiangqing(q);
		case "newhouse/picDetail": {
			JSONObject b = zhao("loupan", "building_id", q.i("id"));
			return ok(o("data", b == null ? new JSONArray() : b.optJSONArray("tupianzu")));
		}
		case "newhouse/room":
			return fenye(shai("huxing", "building_id", q.i("id")), q, "room_id", "room_title", "room_desc", "room_price", "room_pic");
		case "newhouse/consultant":
			return fenye(shai("guwen", "building_id", q.i("id")), q, "consultant_id", "consultant_name", "consultant_tel", "consultant_headimg");
		case "newhouse/buildComment":
			return fenye(xinde(shai("loupanpinglun", "building_id", q.i("id")), "comment_time"), q, "comment_id", "user_username", "comment_content", "comment_time", "user_pic");
		case "newhouse/addComment":
			return pinglun(q);
		case "newhouse/topten": {
			JSONObject z = zhao("zhuanti", "position_id", q.i("pid"));
			List<JSONObject> l2 = new ArrayList<JSONObject>();
			JSONArray ids = z == null ? new JSONArray() : z.optJSONArray("loupan");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject b = zhao("loupan", "building_id", ids.optInt(i));
				if (b != null) l2.add(b);
			}
			JSONArray a = new JSONArray();
			for (JSONObject b : ye(l2, q, 5)) a.put(hang(b));
			return ok(o("data", a));
		}
		case "attend/index":
			return xiangmu(q);
		case "attend/info":
			return xiangmuxiangqing(q);
		case "attend/attend":
			return baobei(q);
		case "attend/meClient":
			return kehu(shai("baobei", "uid", q.i("uid")), q);
		case "companySet/attendList":
			return kehu(shai("baobei", "company_id", q.i("cid")), q);
		case "attend/more":
			return kehuxiangqing(q);
		case "news/index": {
			JSONArray a = new JSONArray();
			for (JSONObject z : ye(xinde(shai("zixun", "city", q.i("cityID")), "article_show_time"), q, 10)) {
				a.put(kao(z, "article_id", "article_show_time", "article_title", "article_description", "article_pic", "cat_name"));
			}
			return ok(o("list", a));
		}
		case "news/article":
			return wenzhang(q);
		default:
			return null;
		}
	}

	static JSONObject hang(JSONObject b) {
		return kao(b, "building_id", "building_name", "building_address", "building_pic", "building_tag", "building_room_area", "building_price");
	}

	static JSONObject tiaojian(Fuwuqi.Qingqiu q) {
		JSONObject tj = qita.optJSONObject("xinfangtiaojian");
		JSONArray local = new JSONArray(), metro = new JSONArray();
		for (JSONObject d : diqu(q.i("cityID"), 3)) local.put(kao(d, "local_id", "local_name"));
		for (JSONObject m : shai("ditie", "city", q.i("cityID"))) metro.put(kao(m, "metro_id", "metro_name"));
		JSONObject jiage = new JSONObject();
		JSONArray p = tj.optJSONArray("price");
		for (int i = 0; i < p.length(); i++) Fang.put(jiage, p.optJSONObject(i).optString("id"), p.optJSONObject(i).optString("title"));
		return ok(o("local", local, "metro", metro, "price", jiage, "proper", tj.optJSONArray("proper"), "sell_status", tj.optJSONObject("sell_status")));
	}

	static JSONObject liebiao(Fuwuqi.Qingqiu q) throws Exception {
		JSONArray jiage = qita.optJSONObject("xinfangtiaojian").optJSONArray("price");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject b : shai("loupan", "city", q.i("cityID"))) {
			int jia = b.optInt("building_price");
			if (q.you("local") && b.optInt("county") != q.i("local") && b.optInt("circle") != q.i("local")) continue;
			if (q.you("metro") && b.optInt("metro_id") != q.i("metro")) continue;
			if (q.you("price")) {
				boolean hao = false;
				for (int i = 0; i < jiage.length(); i++) {
					JSONObject g = jiage.optJSONObject(i);
					if (g.optString("id").equals(q.s("price")) && jia >= g.optInt("min") && jia < g.optInt("max")) hao = true;
				}
				if (!hao) continue;
			}
			if (q.you("range") && !Fang.fanwei(q.s("range"), jia)) continue;
			if (q.you("room") && !("-" + q.s("room") + "-").contains("-" + b.optInt("category_id") + "-")) continue;
			if (q.you("sell_status") && !("-" + q.s("sell_status") + "-").contains("-" + b.optInt("sell_status") + "-")) continue;
			if (han(b, q.s("keywords"), "building_name", "building_address")) l.add(b);
		}
		JSONArray a = new JSONArray(), zt = new JSONArray();
		// 新房列表（Xinfang2shipeiqi）自己在面积后面加"㎡"
		for (JSONObject b : ye(l, q, 10)) a.put(hang(b).put("building_room_area", b.optString("building_room_area").replace("㎡", "")));
		for (JSONObject z : shai("zhuanti", "city", q.i("cityID"))) zt.put(kao(z, "position_id", "position_title", "position_pic2"));
		return ok(o("data", a, "adv1", o("flash", qita.optJSONObject("guanggao").optJSONArray("xinfang")), "position", zt));
	}

	/** {count, list[...]}，按 page/pageSize（默认5）分页 */
	static JSONObject fenye(List<JSONObject> l, Fuwuqi.Qingqiu q, String... jian) {
		JSONArray a = new JSONArray();
		for (JSONObject r : ye(l, q, 5)) a.put(kao(r, jian));
		return ok(o("count", l.size(), "list", a));
	}

	static JSONObject xiangqing(Fuwuqi.Qingqiu q) {
		JSONObject b = zhao("loupan", "building_id", q.i("id"));
		if (b == null) return cuo("楼盘不存在");
		JSONObject info = kao(b, "building_id", "building_sort", "building_price", "building_size", "building_bbs", "building_visit", "building_develop_id",
				"building_property_id", "building_name", "category_name", "building_sta_time", "building_content", "building_company", "building_phone",
				"building_address", "building_develop_name", "building_property_name");
		Fang.put(info, "building_direction", b.optString("lng") + "," + b.optString("lat"));
		JSONArray suiji = new JSONArray();
		for (JSONObject x : shai("loupan", "city", b.optInt("city"))) {
			if (x != b && suiji.length() < 4) suiji.put(kao(x, "building_id", "building_pic", "building_name"));
		}
		Fuwuqi.Qingqiu qian = new Fuwuqi.Qingqiu();
		qian.canshu.put("pageSize", "3");
		return ok(o("info", info, "picArr", b.optJSONArray("picArr"), "buildRandom", suiji,
				"consultantArr", fenye(shai("guwen", "building_id", b.optInt("building_id")), qian, "consultant_id", "consultant_name", "consultant_tel", "consultant_headimg").optJSONObject("data"),
				"commentArr", fenye(xinde(shai("loupanpinglun", "building_id", b.optInt("building_id")), "comment_time"), qian, "comment_id", "user_username", "comment_content", "comment_time", "user_pic").optJSONObject("data"),
				"roomArr", fenye(shai("huxing", "building_id", b.optInt("building_id")), qian, "room_id", "room_title", "room_desc", "room_price", "room_pic").optJSONObject("data")));
	}

	static JSONObject pinglun(Fuwuqi.Qingqiu q) {
		JSONObject ren = ren(q.i("uid"));
		if (ren == null) return cuo("请先登录");
		if (zhao("loupan", "building_id", q.i("bid")) == null) return cuo("楼盘不存在");
		if (q.s("content").length() == 0) return cuo("请填写评论内容");
		b("loupanpinglun").add(o("comment_id", xinid(), "building_id", q.i("bid"), "uid", q.i("uid"), "user_username", nicheng(ren),
				"user_pic", ren.optString(ren.has("user_id") ? "user_pic" : "broker_pic"), "comment_content", q.s("content"), "comment_time", xianzai(),
				"price", q.d("price"), "place", q.d("place"), "traffic", q.d("traffic"), "facility", q.d("facility"), "environment", q.d("environment")));
		return fanhui(200, "评论成功", "");
	}

	static int daike(int report) {
		return shai("baobei", "report_id", report).size();
	}

	static JSONObject xiangmu(Fuwuqi.Qingqiu q) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject b : b("loupan")) if (han(b, q.s("key"), "building_name")) l.add(b);
		JSONArray a = new JSONArray();
		for (JSONObject b : ye(l, q, 10)) {
			JSONObject r = kao(b, "report_id", "building_name", "building_pic", "report_gold", "gold_type", "building_price", "report_fav", "building_address", "report_hot");
			a.put(r.put("city_name", diming(b.optInt("city"))).put("count", String.valueOf(daike(b.optInt("report_id")))));
		}
		return ok(a);
	}

	static JSONObject xiangmuxiangqing(Fuwuqi.Qingqiu q) throws Exception {
		JSONObject b = zhao("loupan", "report_id", q.i("id"));
		if (b == null) return cuo("项目不存在");
		JSONObject r = kao(b, "building_id", "building_name", "category_name", "report_begin", "report_end", "report_gold", "report_user", "report_tel",
				"building_price", "building_address");
		StringBuilder tu = new StringBuilder();
		JSONArray p = b.optJSONArray("picArr");
		for (int i = 0; i < p.length(); i++) tu.append(i > 0 ? "," : "").append(p.optString(i));
		JSONArray fang = new JSONArray();
		for (JSONObject h : shai("huxing", "building_id", b.optInt("building_id"))) {
			fang.put(kao(h, "room_id", "room_title", "room_price", "room_pic", "room_total_price", "room_bedroom", "room_parlor", "room_lav", "room_kitchen", "room_build_square"));
		}
		return ok(r.put("building_pic2", tu.toString()).put("count", String.valueOf(daike(b.optInt("report_id"))))
				.put("develop_name", b.optString("building_develop_name")).put("property_name", b.optString("building_property_name")).put("room", fang));
	}

	static JSONObject baobei(Fuwuqi.Qingqiu q) throws Exception {
		int uid = q.i("uid");
		if (ren(uid) == null) return cuo("请先登录");
		if (!q.you("user") || !q.you("ago") || !q.you("after")) return cuo("请填写客户姓名和电话");
		int report = q.i("report");
		JSONObject b = zhao("loupan", "report_id", report);
		if (b == null) return cuo("报备的项目不存在");
		JSONObject r = o("attend_id", xinid(), "report_id", report, "uid", uid, "company_id", b.optInt("report_company"), "attend_user", q.s("user"),
				"attend_tel_ago", q.s("ago"), "attend_tel_after", q.s("after"), "area", q.s("area"), "room", q.s("model"), "price", q.s("price"),
				"city", q.you("center") ? q.s("center") : diming(q.i("city")), "attend_status", 0, "attend_time", xianzai(), "attend_invalid", "", "lose_time", "报备后30天");
		for (int i = 1; i <= 5; i++) r.put("attend_time" + i, 0);
		b("baobei").add(r);
		return fanhui(200, "提交成功", "");
	}

	static JSONObject kehu(List<JSONObject> l, Fuwuqi.Qingqiu q) throws Exception {
		int zhuangtai = q.i("status", -1);
		for (Iterator<JSONObject> it = l.iterator(); it.hasNext();) {
			JSONObject r = it.next();
			JSONObject b = zhao("loupan", "report_id", r.optInt("report_id"));
			String ming = b == null ? "" : b.optString("building_name");
			if ((zhuangtai >= 0 && r.optInt("attend_status") != zhuangtai)
					|| !(han(r, q.s("key"), "attend_user", "attend_tel_ago", "attend_tel_after") || ming.contains(q.s("key")))) it.remove();
		}
		JSONArray a = new JSONArray();
		for (JSONObject r : ye(xinde(l, "attend_time"), q, 10)) a.put(kehuhang(r));
		return ok(a);
	}

	static JSONObject kehuhang(JSONObject r) throws Exception {
		JSONObject b = zhao("loupan", "report_id", r.optInt("report_id"));
		JSONObject j = zhao("jingjiren", "broker_id", r.optInt("uid"));
		JSONObject g = zhao("gongsi", "company_id", r.optInt("company_id"));
		JSONObject x = kao(r, "attend_id", "attend_user", "attend_tel_ago", "attend_tel_after", "attend_time", "attend_status");
		return x.put("building", b == null ? "" : b.optString("building_name")).put("broker", j == null ? "" : j.optString("broker_realname"))
				.put("company", g == null ? "" : g.optString("company_name"));
	}

	static JSONObject kehuxiangqing(Fuwuqi.Qingqiu q) throws Exception {
		JSONObject r = zhao("baobei", "attend_id", q.i("id"));
		if (r == null) return cuo("记录不存在");
		JSONObject x = kehuhang(r);
		for (String k : new String[] {"area", "room", "price", "city", "attend_invalid", "lose_time", "attend_time1", "attend_time2", "attend_time3", "attend_time4", "attend_time5"}) {
			x.put(k, r.opt(k));
		}
		return ok(x.put("attend_status", r.optString("attend_status")));
	}

	static JSONObject wenzhang(Fuwuqi.Qingqiu q) throws Exception {
		JSONObject z = zhao("zixun", "article_id", q.i("aid"));
		if (z == null) return cuo("文章不存在");
		List<JSONObject> l = xinde(shai("zixun", "city", z.optInt("city")), "article_show_time");
		int i = l.indexOf(z);
		JSONArray qian = new JSONArray(), hou = new JSONArray();
		if (i > 0) qian.put(kao(l.get(i - 1), "article_id", "article_title"));
		if (i + 1 < l.size()) hou.put(kao(l.get(i + 1), "article_id", "article_title"));
		return ok(o("info", kao(z, "article_show_time", "article_title", "article_content", "article_map_content", "cat_name", "article_id"), "prev", qian, "next", hou));
	}
}
