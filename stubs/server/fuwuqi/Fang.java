package fuwuqi;

import static fuwuqi.Shuju.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server (not the app's code): second-hand (type 2), rental (3) and commercial (4) houses —
 * home counts, lists with the app's filters, map markers, details, publish/edit, favourites, my listings,
 * broker shop, agency houses and the two uploads. house_model goes out as "rooms||halls||baths" to the
 * list readers and as "0||rooms||halls||baths" to the detail/recommendation readers (ENDPOINTS §C.2).
 */
final class Fang {
	static JSONObject chuli(String l, Fuwuqi.Qingqiu q) throws Exception {
		switch (l) {
		case "":
			return shouye();
		case "index/ftw_recommend":
			return tuijian(q);
		case "house/index":
			return liebiao(q);
		case "house/getSearchCondition":
			return tiaojian(q);
		case "house/houseMap":
			return ditu(q);
		case "house/getHouseList":
			return anid(q);
		case "house/detail":
			return xiangqing(q);
		case "house/sellHouse":
			return fabu(q);
		case "house/collectHouse":
			return shoucang(q);
		case "house/isCollect":
		case "newhouse/isCollect":
			return fanhui(200, you(q.i("uid"), q.i("hid"), l.startsWith("newhouse") ? 1 : 2) ? "1" : "0", "");
		case "house/deleteHouse":
			return shanchu(q);
		case "user/myCollect":
			return wodeshoucang(q);
		case "user/myHouse":
		case "broker/myHouse":
			return shuliang(q);
		case "user/myHouseList":
		case "broker/myHouseList":
			return lie(xinde(leixing(shai("fangyuan", "uid", q.i("uid")), q.i("type", 2)), "house_create_time"));
		case "broker/myShopHouse":
			return lie(xinde(shai("fangyuan", "uid", q.i("uid")), "house_create_time"));
		case "broker/myShop":
			return dianpu(q);
		case "company/getHouse":
			return gongsifang(q);
		case "upload/house_upload":
			return shangchuan(q, "house");
		case "broker/headingUpload":
			return shangchuan(q, "head");
		default:
			return null;
		}
	}

	/** 列表一行（§C.1），house_model 三段 */
	static JSONObject hang(JSONObject h) {
		JSONObject r = kao(h, "house_id", "house_name", "house_pic2", "house_title", "house_square", "house_the", "house_price", "house_linkman", "house_tel", "house_type");
		return put(r, "house_model", h.optInt("fang") + "||" + h.optInt("ting") + "||" + h.optInt("wei"));
	}

	static String moxing4(JSONObject h) {
		return "0||" + h.optInt("fang") + "||" + h.optInt("ting") + "||" + h.optInt("wei");
	}

	static JSONObject put(JSONObject r, String k, Object v) {
		try {
			return r.put(k, v);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static JSONObject lie(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject h : l) a.put(hang(h));
		return ok(a);
	}

	static List<JSONObject> leixing(List<JSONObject> l, int type) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject h : l) if (h.optInt("house_type") == type) r.add(h);
		return r;
	}

	static List<JSONObject> chengshi(int city, int type) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject h : b("fangyuan")) if (h.optInt("house_type") == type && h.optInt("city") == city) r.add(h);
		return r;
	}

	static JSONObject shouye() {
		JSONObject gg = qita.optJSONObject("guanggao");
		int yue = 0;
		for (JSONObject h : b("fangyuan")) if (h.optLong("house_create_time") >= xianzai() - 30 * 86400L) yue++;
		return ok(o("adv1", o("flash", gg.optJSONArray("shouye1")), "adv2", o("flash", gg.optJSONArray("shouye2")),
				"houseTotalCount", String.valueOf(b("fangyuan").size()), "monthHouseCount", String.valueOf(yue)));
	}

	/** 两套推荐的二手房；只有一套时给0套（调用者直接读第2项） */
	static JSONObject tuijian(Fuwuqi.Qingqiu q) {
		List<JSONObject> l = ye(xinde(chengshi(q.i("cityID"), 2), "house_create_time"), q, 2);
		JSONArray a = new JSONArray();
		if (l.size() >= 2) {
			for (JSONObject h : l) a.put(put(hang(h), "house_model", moxing4(h)));
		}
		return ok(a);
	}

	/** 组里 ids（用 - 连接）中任一组命中：有 min/max 的按区间，否则按 group_id 相等 */
	static boolean zu(JSONArray zu, String ids, double v) {
		for (String id : ids.split("-")) {
			for (int i = 0; zu != null && i < zu.length(); i++) {
				JSONObject g = zu.optJSONObject(i);
				if (!g.optString("group_id").equals(id.trim())) continue;
				if (g.has("min") ? v >= g.optDouble("min") && v < g.optDouble("max") : v == g.optDouble("group_id")) return true;
			}
		}
		return false;
	}

	/** range=最小-最大，任一边可空 */
	static boolean fanwei(String r, double v) {
		String[] p = r.split("-", -1);
		try {
			if (p[0].trim().length() > 0 && v < Double.parseDouble(p[0].trim())) return false;
			if (p.length > 1 && p[1].trim().length() > 0 && v > Double.parseDouble(p[1].trim())) return false;
		} catch (NumberFormatException e) {
			return true;
		}
		return true;
	}

	static JSONObject tiaojianzu(int type) {
		JSONObject tj = qita.optJSONObject("tiaojian");
		return tj.has(String.valueOf(type)) ? tj.optJSONObject(String.valueOf(type)) : tj.optJSONObject("2");
	}

	static JSONObject liebiao(Fuwuqi.Qingqiu q) {
		JSONObject tj = tiaojianzu(q.i("type", 2));
		JSONObject tiao = tj.optJSONObject("condition");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject h : chengshi(q.i("cityID"), q.i("type", 2))) {
			double jia = h.optDouble("house_price", 0);
			if (q.you("local") && h.optInt("county") != q.i("local") && h.optInt("circle") != q.i("local")) continue;
			if (q.you("metro") && h.optInt("metro_id") != q.i("metro")) continue;
			if (q.you("station") && h.optInt("station_id") != q.i("station")) continue;
			if (q.you("price") && !zu(tj.optJSONArray("price"), q.s("price"), jia)) continue;
			if (q.you("range") && !fanwei(q.s("range"), jia)) continue;
			if (q.you("room") && !zu(tj.optJSONArray("room"), q.s("room"), h.optInt("fang"))) continue;
			boolean hao = true;
			Iterator<?> it = tiao.keys();
			while (it.hasNext()) {
				JSONObject g = tiao.optJSONObject((String) it.next());
				String f = g.optString("group_field");
				String jian = f.length() > 0 ? f.split("\\|\\|")[0] : "f" + g.optInt("group_id");
				if (q.you(jian) && !zu(g.optJSONArray("child"), q.s(jian), h.optDouble(g.optString("ziduan"), -1))) hao = false;
			}
			if (hao && han(h, q.s("keywords"), "house_title", "house_name", "house_address")) l.add(h);
		}
		return lie(ye(xinde(l, "house_create_time"), q, 10));
	}

	static JSONObject tiaojian(Fuwuqi.Qingqiu q) {
		int c = q.i("cityID");
		JSONObject tj = tiaojianzu(q.i("type", 2));
		JSONArray local = new JSONArray();
		for (JSONObject d : diqu(c, 3)) {
			JSONArray zi = new JSONArray();
			for (JSONObject x : diqu(d.optInt("local_id"), 4)) zi.put(kao(x, "local_id", "local_name"));
			local.put(put(kao(d, "local_id", "local_pid", "local_name"), "child", zi));
		}
		return ok(o("local", local, "metro", shuzu(shai("ditie", "city", c)), "price", tj.optJSONArray("price"),
				"room", tj.optJSONArray("room"), "condition", tj.optJSONObject("condition")));
	}

	static String weizhi(JSONObject h) {
		return h.optString("lng") + "|||" + h.optString("lat");
	}

	static JSONObject ditu(Fuwuqi.Qingqiu q) {
		JSONArray a = new JSONArray();
		for (JSONObject h : chengshi(q.i("cityID"), q.i("type", 2))) {
			a.put(put(kao(h, "house_id", "house_name", "house_title"), "house_location", weizhi(h)));
		}
		return ok(a);
	}

	static JSONObject anid(Fuwuqi.Qingqiu q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String id : q.s("id").split(",")) {
			JSONObject h = zhao("fangyuan", "house_id", id.trim());
			if (h != null) l.add(h);
		}
		return lie(l);
	}

	static JSONObject xiaolie(List<JSONObject> l, JSONObject h) {
		JSONArray a = new JSONArray();
		int n = 0;
		for (JSONObject x : l) {
			if (x == h) continue;
			n++;
			if (a.length() < 4) a.put(kao(x, "house_id", "house_pic2", "house_title"));
		}
		return o("count", n, "list", a);
	}

	static JSONObject xiangqing(Fuwuqi.Qingqiu q) {
		JSONObject h = zhao("fangyuan", "house_id", q.i("id"));
		if (h == null) return cuo("房源不存在");
		JSONObject info = kao(h, "house_id", "house_name", "house_title", "house_create_time", "house_price", "house_price1", "house_price2",
				"house_floor", "house_total_floor", "house_age", "house_aspect", "house_rent_genre", "category", "decorate", "property",
				"house_address", "house_bus", "house_content", "house_square", "house_type", "house_linkman", "house_tel");
		put(info, "house_location", weizhi(h));
		put(info, "house_model", moxing4(h));
		JSONArray mating = new JSONArray();
		JSONArray pt = h.optJSONArray("mating");
		for (int i = 0; pt != null && i < pt.length(); i++) mating.put(o("group_title", pt.optString(i)));
		JSONObject j = zhao("jingjiren", "broker_id", h.optInt("uid"));
		JSONObject u = zhao("yonghu", "user_id", h.optInt("uid"));
		JSONObject userinfo = j != null ? o("broker_pic", j.optString("broker_pic"), "broker_name", j.optString("broker_realname"), "broker_tel", j.optString("broker_tel"))
				: o("broker_pic", u == null ? "" : u.optString("user_pic"), "broker_name", h.optString("house_linkman"), "broker_tel", h.optString("house_tel"));
		List<JSONObject> tong = chengshi(h.optInt("city"), h.optInt("house_type"));
		List<JSONObject> tongjia = new ArrayList<JSONObject>();
		double jia = h.optDouble("house_price", 0);
		for (JSONObject x : tong) if (Math.abs(x.optDouble("house_price", 0) - jia) <= jia * 0.2) tongjia.add(x);
		JSONArray tu = h.optJSONArray("tupian");
		return ok(o("info", info, "mating", mating, "userinfo", userinfo, "picList", new JSONArray().put(tu == null ? new JSONArray() : tu),
				"otherHouse", xiaolie(tong, h), "samePriceHouse", xiaolie(tongjia, h)));
	}

	/** 发布，或修改（修改表单带房源 id） */
	static JSONObject fabu(Fuwuqi.Qingqiu q) throws Exception {
		int uid = q.i("uid");
		JSONObject ren = ren(uid);
		if (ren == null) return cuo("请先登录");
		int type = q.i("type", 2);
		if (!q.you("house_title") || !q.you("price")) return cuo("请填写完整的房源信息");
		String cover = q.s("cover");
		JSONObject h = null;
		if (q.you("id")) {
			h = zhao("fangyuan", "house_id", q.i("id"));
			if (h == null || h.optInt("uid") != uid) return cuo("房源不存在");
		}
		boolean xin = h == null;
		if (xin) {
			if (shai("fangyuan", "uid", uid).size() >= ren.optInt("total", 5)) return cuo("发布数量已达上限");
			h = o("house_id", xinid(), "house_type", type, "uid", uid, "company_id", ren.optInt("company_id"), "house_create_time", xianzai(),
					"house_the", "", "category", type == 4 ? "商铺" : "普通住宅", "decorate", "", "decorate_id", 0, "property", "70年产权",
					"metro_id", 0, "station_id", 0, "house_bus", "", "mating", new JSONArray(), "house_rent_genre", type == 3 ? 1 : 0);
			b("fangyuan").add(h);
		}
		String[][] dq = {{"province", "province"}, {"city", "city"}, {"county", "county"}, {"cicle", "circle"}};
		for (String[] p : dq) if (xin || q.i(p[0]) > 0) h.put(p[1], q.i(p[0]));
		if (h.optInt("city") <= 0) h.put("city", 77);
		JSONArray tu = new JSONArray();
		if (cover.length() > 0) tu.put(cover);
		for (String p : q.s("pic").split(",")) if (p.split("\\|\\|\\|")[0].trim().length() > 0) tu.put(p.split("\\|\\|\\|")[0].trim());
		h.put("tupian", tu);
		h.put("house_pic2", tu.length() > 0 ? tu.getString(0) : "");
		double lng = q.d("longitude"), lat = q.d("latitude");
		if (lng == 0 || lat == 0) {
			JSONObject c = zhao("diqu", "local_id", h.optInt("city"));
			String[] p = (c == null ? "113.264,23.129" : c.optString("local_direction", "113.264,23.129")).split(",");
			lng = Double.parseDouble(p[0]);
			lat = Double.parseDouble(p[1]);
		}
		h.put("lng", lng).put("lat", lat);
		h.put("fang", q.i("model", 1)).put("ting", q.i("model2", 1)).put("wei", q.i("model3", 1));
		h.put("house_aspect", q.i("house_aspect"));
		h.put("fangling", Calendar.getInstance().get(Calendar.YEAR) - q.i("house_age", Calendar.getInstance().get(Calendar.YEAR)));
		String[][] zd = {{"house_title", "house_title"}, {"house_name", "house_name"}, {"address", "house_address"}, {"floor", "house_floor"},
				{"total_floor", "house_total_floor"}, {"house_age", "house_age"}, {"content", "house_content"}, {"square", "house_square"},
				{"price", "house_price"}, {"price1", "house_price1"}, {"price2", "house_price2"}, {"linkman", "house_linkman"}, {"tel", "house_tel"}};
		for (String[] p : zd) h.put(p[1], q.s(p[0]));
		return fanhui(200, xin ? "发布成功" : "修改成功", o("house_id", h.optInt("house_id")));
	}

	static boolean you(int uid, int hid, int lei) {
		for (JSONObject s : shai("shoucang", "uid", uid)) if (s.optInt("hid") == hid && s.optInt("type") == lei) return true;
		return false;
	}

	static JSONObject shoucang(Fuwuqi.Qingqiu q) {
		int uid = q.i("uid"), hid = q.i("hid"), lei = q.i("type") == 1 ? 1 : 2;
		if (ren(uid) == null) return cuo("请先登录");
		for (Iterator<JSONObject> it = b("shoucang").iterator(); it.hasNext();) {
			JSONObject s = it.next();
			if (s.optInt("uid") == uid && s.optInt("hid") == hid && s.optInt("type") == lei) {
				it.remove();
				return fanhui(201, "已取消收藏", "");
			}
		}
		b("shoucang").add(o("uid", uid, "hid", hid, "type", lei));
		return fanhui(200, "收藏成功", "");
	}

	/** 只带 id：是谁的收藏就取消收藏，否则删除房源 */
	static JSONObject shanchu(Fuwuqi.Qingqiu q) {
		int id = q.i("id");
		boolean shi = false;
		for (Iterator<JSONObject> it = b("shoucang").iterator(); it.hasNext();) {
			if (it.next().optInt("hid") == id) {
				it.remove();
				shi = true;
			}
		}
		if (shi) return fanhui(200, "已取消收藏", "");
		JSONObject h = zhao("fangyuan", "house_id", id);
		if (h == null) return cuo("房源不存在");
		b("fangyuan").remove(h);
		return fanhui(200, "删除成功", "");
	}

	static JSONObject wodeshoucang(Fuwuqi.Qingqiu q) {
		int lei = q.i("type") == 1 ? 1 : 2;
		JSONArray a = new JSONArray();
		for (JSONObject s : shai("shoucang", "uid", q.i("uid"))) {
			if (s.optInt("type") != lei) continue;
			if (lei == 2) {
				JSONObject h = zhao("fangyuan", "house_id", s.optInt("hid"));
				if (h != null) a.put(hang(h));
			} else {
				JSONObject l = zhao("loupan", "building_id", s.optInt("hid"));
				if (l == null) continue;
				JSONObject hx = zhao("huxing", "building_id", s.optInt("hid"));
				a.put(o("house_id", l.optInt("building_id"), "house_name", l.optString("building_name"), "house_pic2", l.optString("building_pic"),
						"house_title", l.optString("building_address"), "house_square", l.optString("building_room_area").replace("㎡", ""),
						"house_the", l.optString("building_tag"), "house_price", l.optString("building_price"), "house_linkman", l.optString("building_develop_name"),
						"house_tel", l.optString("building_phone"), "house_model", hx == null ? "" : hx.optInt("room_bedroom") + "||" + hx.optInt("room_parlor") + "||" + hx.optInt("room_lav")));
			}
		}
		return ok(a);
	}

	/** 我的房源数量（E69 的两个调用者读法不同，这里按“我发布的”回答） */
	static JSONObject shuliang(Fuwuqi.Qingqiu q) {
		JSONObject ren = ren(q.i("uid"));
		if (ren == null) return cuo("请先登录");
		List<JSONObject> l = shai("fangyuan", "uid", q.i("uid"));
		return ok(o("total", ren.optInt("total", 5), "used", l.size(), "second", String.valueOf(leixing(l, 2).size()),
				"rent", String.valueOf(leixing(l, 3).size())));
	}

	static String pingjun(double he, int n) {
		return n == 0 ? "0" : String.format("%.1f", he / n);
	}

	static JSONObject dianpu(Fuwuqi.Qingqiu q) {
		int id = q.i("id");
		JSONObject j = zhao("jingjiren", "broker_id", id);
		if (j == null) return cuo("经纪人不存在");
		List<JSONObject> pl = xinde(shai("jingjirenpinglun", "comment_broker", id), "comment_time");
		double h = 0, bb = 0, s = 0;
		int hao = 0;
		JSONArray zui = new JSONArray();
		for (JSONObject p : pl) {
			h += p.optDouble("comment_h");
			bb += p.optDouble("comment_b");
			s += p.optDouble("comment_s");
			if ("好评".equals(p.optString("comment_eva"))) hao++;
			if (zui.length() < 3) zui.put(kao(p, "comment_id", "comment_genre", "comment_user", "comment_broker", "comment_h", "comment_b", "comment_s", "comment_eva", "comment_content", "comment_time"));
		}
		JSONObject g = zhao("gongsi", "company_id", j.optInt("company_id"));
		JSONObject info = kao(j, "broker_id", "broker_pic", "broker_start_time", "broker_realname", "broker_scope", "broker_credit_aut", "broker_prove_aut", "broker_practice_aut");
		put(info, "company", g == null ? "null" : g.optString("company_name"));
		put(info, "count", pl.size());
		put(info, "count1", shai("yuyue", "broker_id", id).size());
		JSONArray fang = new JSONArray();
		List<JSONObject> fl = xinde(shai("fangyuan", "uid", id), "house_create_time");
		for (JSONObject x : fl) fang.put(kao(x, "house_name", "house_title", "house_price", "house_square", "house_pic2", "house_id", "house_type"));
		return ok(o("houseCount", fl.size(), "hh1", pl.isEmpty() ? "0%" : hao * 100 / pl.size() + "%", "hh2", pingjun(bb, pl.size()),
				"hh3", pingjun(s, pl.size()), "hh4", pingjun(h, pl.size()), "info", info, "house", fang, "comment_sum", zui));
	}

	static JSONObject gongsifang(Fuwuqi.Qingqiu q) {
		List<JSONObject> l = xinde(leixing(shai("fangyuan", "company_id", q.i("id")), q.i("type", 2)), "house_create_time");
		JSONArray a = new JSONArray();
		for (JSONObject h : l) {
			if (a.length() < 4) a.put(put(hang(h), "house_model", moxing4(h)));
		}
		return ok(o("total", l.size(), "list", a));
	}

	static JSONObject shangchuan(Fuwuqi.Qingqiu q, String lei) throws Exception {
		String lujing = Fuwuqi.baocun(q, lei);
		return lujing == null ? cuo("上传失败") : fanhui(200, "上传成功", lujing);
	}
}
