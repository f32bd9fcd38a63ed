package fuwuqi;

import static fuwuqi.Shuju.*;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server (not the app's code): accounts (log in for personal users, brokers and the agency back
 * office; register; profile; password), a broker's reviews, appointments and customer requests, the
 * agencies' public pages, the user's requests (find a house, loans, decoration, valuation) and the back
 * office lists with "mark handled". Requests that name no agency go to the agency of their city (or the
 * first agency); a find-house request also goes to that agency's first broker.
 */
final class Yonghu {
	/** 后台六种记录：路径 → 表、id 字段 */
	static final String[][] HOUTAI = {{"companySet/dbgh", "guohu", "apply_id"}, {"companySet/dksq", "daikuan", "apply_id"},
			{"companySet/fjpg", "pinggu", "apply_id"}, {"companySet/qzqg", "dingzhi", "house_id"}, {"companySet/yzwt", "weituo", "apply_id"},
			{"companySet/zxsq", "zhuangxiu", "decorate_id"}};
	static final String[] CHANPIN = {"1", "赎楼贷", "13", "首付贷", "19", "按揭贷"};

	static JSONObject chuli(String l, Fuwuqi.Qingqiu q) throws Exception {
		for (String[] h : HOUTAI) if (h[0].equals(l)) return houtai(q, h[1], h[2]);
		switch (l) {
		case "login/login": {
			JSONObject u = denglu("yonghu", "user_name", q);
			if (u == null) return cuo("用户名或密码错误");
			return fanhui(200, "登录成功", kao(u, "user_id", "user_role", "user_name", "user_username", "user_pic", "user_tel"));
		}
		case "login/brokerLogin": {
			JSONObject j = denglu("jingjiren", "broker_name", q);
			if (j == null) return cuo("用户名或密码错误");
			return fanhui(200, "登录成功", kao(j, "broker_id", "broker_realname", "broker_name", "broker_pic", "broker_tel"));
		}
		case "login/company": {
			JSONObject g = denglu("gongsi", "username", q);
			if (g == null) return cuo("用户名或密码错误");
			zuijingongsi = g.optInt("company_id");
			return fanhui(200, "登录成功", o("id", g.optInt("company_id"), "logo", g.optString("company_logo"), "name", g.optString("company_name")));
		}
		case "login/reg":
		case "login/brokerReg":
			return zhuce(q, l.endsWith("brokerReg"));
		case "broker/changePassword": {
			JSONObject r = ren(q.i("uid"));
			if (r == null) return cuo("请先登录");
			if (!r.optString("password").equals(q.s("old_password"))) return cuo("原密码错误");
			if (q.s("new_password").length() < 6 || !q.s("new_password").equals(q.s("password_conf"))) return cuo("两次输入的新密码不一致");
			r.put("password", q.s("new_password"));
			return fanhui(200, "密码修改成功", "");
		}
		case "broker/info":
			return ziliao(q);
		case "broker/comment": {
			List<JSONObject> l2 = new ArrayList<JSONObject>();
			if (zhao("jingjiren", "broker_id", q.i("uid")) != null) {
				l2 = shai("jingjirenpinglun", "comment_broker", q.i("uid"));
			} else {
				for (JSONObject j : shai("jingjiren", "company_id", zuijingongsi)) l2.addAll(shai("jingjirenpinglun", "comment_broker", j.optInt("broker_id")));
			}
			return ok(shuzu(xinde(l2, "comment_time")));
		}
		case "broker/subscribe": {
			JSONArray a = new JSONArray();
			for (JSONObject y : xinde(shai("yuyue", "broker_id", q.i("uid")), "subscribe_time")) {
				JSONObject h = zhao("fangyuan", "house_id", y.optInt("house_id"));
				a.put(kao(y, "house_id", "subscribe_id", "subscribe_tel", "subscribe_username", "subscribe_time")
						.put("house_name", h == null ? "" : h.optString("house_name")).put("house_content", h == null ? "" : h.optString("house_title")));
			}
			return ok(a);
		}
		case "broker/subscribeExit":
			return shanchu(q);
		case "broker/myCustom":
			return dingzhi(shai("dingzhi", "broker_id", q.i("uid")));
		case "user/myCustom":
			return dingzhi(shai("dingzhi", "uid", q.i("uid")));
		case "user/findHouse":
			return zhaofang(q);
		case "user/delColHouse":
			return shanchu(q);
		case "loan/applyLoan":
			return daikuan(q);
		case "user/myLoan": {
			JSONObject u = ren(q.i("uid"));
			JSONArray a = new JSONArray();
			for (JSONObject d : xinde(new ArrayList<JSONObject>(b("daikuan")), "apply_time")) {
				if (u != null && (d.optInt("uid") == q.i("uid") || d.optString("apply_tel").equals(u.optString(u.has("user_id") ? "user_tel" : "broker_tel")))) a.put(daikuanhang(d));
			}
			return ok(a);
		}
		case "more/decorate": {
			if (!q.you("name") || !q.you("tel")) return cuo("请填写联系人和电话");
			b("zhuangxiu").add(o("decorate_id", xinid(), "company_id", gongsi(-1, q.s("city")), "decorate_tel", q.s("tel"), "decorate_user_name", q.s("name"),
					"decorate_house", q.s("build"), "decorate_time", xianzai(), "decorate_model", q.s("room"), "city", q.s("city"), "chuli", 0));
			return fanhui(200, "提交成功，装修顾问会尽快与您联系", "");
		}
		case "company/evaluate": {
			if (!q.you("name") || !q.you("tel")) return cuo("请填写联系人和电话");
			if (zhao("gongsi", "company_id", q.i("id")) == null) return cuo("公司不存在");
			b("pinggu").add(o("apply_id", xinid(), "company_id", q.i("id"), "apply_tel", q.s("tel"), "apply_name", q.s("name"), "apply_xiaoqu", q.s("house"),
					"apply_time", xianzai(), "apply_square", q.s("square"), "city", q.s("area"), "chuli", 0));
			return fanhui(200, "提交成功，评估师会尽快与您联系", "");
		}
		case "company/companyList": {
			List<JSONObject> l2 = new ArrayList<JSONObject>();
			for (JSONObject g : shai("gongsi", "city", q.i("cityID"))) if (han(g, q.s("key"), "company_name")) l2.add(g);
			JSONArray a = new JSONArray();
			for (JSONObject g : ye(l2, q, 10)) a.put(kao(g, "company_id", "company_name", "company_logo").put("total", shai("fangyuan", "company_id", g.optInt("company_id")).size()));
			return ok(a);
		}
		case "company/broker": {
			List<JSONObject> l2 = new ArrayList<JSONObject>();
			for (JSONObject j : shai("jingjiren", "company_id", q.i("id"))) if (han(j, q.s("key"), "broker_realname", "broker_tel")) l2.add(j);
			JSONArray a = new JSONArray();
			for (JSONObject j : ye(l2, q, 10)) {
				List<JSONObject> f = shai("fangyuan", "uid", j.optInt("broker_id"));
				a.put(kao(j, "broker_id", "broker_tel", "broker_realname", "broker_pic", "broker_scope")
						.put("second", String.valueOf(Fang.leixing(f, 2).size() + Fang.leixing(f, 4).size())).put("rent", String.valueOf(Fang.leixing(f, 3).size())));
			}
			return ok(a);
		}
		case "company/detail": {
			JSONObject g = zhao("gongsi", "company_id", q.i("id"));
			return g == null ? cuo("公司不存在") : ok(kao(g, "company_logo", "company_name", "company_phone", "company_time", "company_license_address", "company_business"));
		}
		case "company/shop": {
			JSONObject g = zhao("gongsi", "company_id", q.i("id"));
			return g == null ? cuo("公司不存在") : ok(o("info", kao(g, "company_shop_pic", "company_logo", "company_name"), "slide", g.optJSONArray("slide")));
		}
		case "companySet/index": {
			JSONObject g = zhao("gongsi", "company_id", q.i("cid"));
			return g == null ? cuo("公司不存在") : ok(o("logo", g.optString("company_logo"), "name", g.optString("company_name")));
		}
		case "companySet/info": {
			JSONObject g = zhao("gongsi", "company_id", q.post() ? q.i("company_id") : q.i("cid"));
			if (g == null) return cuo("公司不存在");
			if (!q.post()) return ok(kao(g, "company_user_name", "company_name", "company_business", "company_address", "company_logo"));
			for (String k : new String[] {"company_name", "company_business", "company_address", "company_logo"}) if (q.you(k)) g.put(k, q.s(k));
			return fanhui(200, "保存成功", "");
		}
		default:
			return null;
		}
	}

	static JSONObject denglu(String biao, String zhanghao, Fuwuqi.Qingqiu q) {
		JSONObject r = zhao(biao, zhanghao, q.s("username"));
		return r != null && r.optString("password").equals(q.s("password")) ? r : null;
	}

	static JSONObject zhuce(Fuwuqi.Qingqiu q, boolean jingjiren) throws Exception {
		String ming = q.s("username");
		if (ming.length() < 6 || q.s("password").length() < 6) return cuo("用户名和密码至少6位");
		if (zhao("yonghu", "user_name", ming) != null || zhao("jingjiren", "broker_name", ming) != null) return cuo("用户名已存在");
		if (!q.s("password").equals(q.s("password2"))) return cuo("两次输入的密码不一致");
		if (!q.s("tel").matches("1\\d{10}")) return cuo("请输入正确的手机号码");
		int id = xinid();
		if (jingjiren) {
			b("jingjiren").add(o("broker_id", id, "company_id", 0, "broker_name", ming, "password", q.s("password"), "broker_realname", ming, "broker_pic", "",
					"broker_tel", q.s("tel"), "broker_scope", "", "broker_start_time", xianzai(), "total", 30));
			return fanhui(200, "注册成功", new JSONArray());
		}
		b("yonghu").add(o("user_id", id, "user_name", ming, "password", q.s("password"), "user_username", ming, "user_role", "普通会员", "user_pic", "",
				"user_tel", q.s("tel"), "broker_qq", "", "broker_emil", "", "broker_realname", "", "broker_province", 0, "broker_city", 0, "broker_county", 0, "total", 5));
		return fanhui(200, "注册成功", o("user_id", id, "user_role", "普通会员"));
	}

	/** 资料：GET 读，POST 存（都按 uid） */
	static JSONObject ziliao(Fuwuqi.Qingqiu q) throws Exception {
		JSONObject r = ren(q.i("uid"));
		if (r == null) return cuo("请先登录");
		if (!q.post()) {
			return ok(o("broker_emil", r.optString("broker_emil"), "broker_qq", r.optString("broker_qq"), "broker_realname", r.optString("broker_realname"),
					"broker_province", r.optInt("broker_province"), "broker_city", r.optInt("broker_city"), "broker_county", r.optInt("broker_county")));
		}
		for (String k : new String[] {"broker_qq", "broker_emil", "broker_province", "broker_city", "broker_county"}) if (q.canshu.containsKey(k)) r.put(k, q.s(k));
		if (q.you("broker_pic")) r.put(r.has("user_id") ? "user_pic" : "broker_pic", q.s("broker_pic"));
		return fanhui(200, "保存成功", "");
	}

	static String mingzi(int id) {
		return id > 0 ? diming(id) : "null";
	}

	static JSONObject dingzhihang(JSONObject d) throws Exception {
		return kao(d, "house_id", "house_type", "house_rent_type", "house_content", "house_price", "house_tel", "house_linkman", "house_create_time")
				.put("house_model", d.optString("room")).put("country", mingzi(d.optInt("county"))).put("county", mingzi(d.optInt("county")))
				.put("circle", mingzi(d.optInt("circle")));
	}

	static JSONObject dingzhi(List<JSONObject> l) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject d : xinde(l, "house_create_time")) a.put(dingzhihang(d));
		return ok(a);
	}

	/** 帮我找房：新表单（uid=..&type=0&name=.. 开头，或带 rent_type）新建；改的表单（GBK、没有id）改这个用户最近的同一联系人的请求 */
	static JSONObject zhaofang(Fuwuqi.Qingqiu q) throws Exception {
		if (!q.you("name") || !q.you("tel")) return cuo("请填写联系人和电话");
		int uid = ren(q.i("uid")) == null ? 0 : q.i("uid");
		boolean xin = q.canshu.containsKey("rent_type") || new String(q.zhengwen, "ISO-8859-1").matches("(?s)uid=[^&]*&type=0&name=.*") || uid == 0;
		JSONObject d = null;
		if (!xin) {
			for (JSONObject x : xinde(shai("dingzhi", "uid", uid), "house_create_time")) {
				if (d == null || (x.optString("house_tel").equals(q.s("tel")) && !d.optString("house_tel").equals(q.s("tel")))) d = x;
			}
		}
		if (d == null) {
			int chengshi = q.i("city");
			int gs = gongsi(chengshi, null);
			List<JSONObject> jjr = shai("jingjiren", "company_id", gs);
			int jj = jjr.isEmpty() ? 0 : jjr.get(0).optInt("broker_id");
			d = o("house_id", xinid(), "uid", uid, "broker_id", jj, "company_id", gs, "house_type", q.canshu.containsKey("rent_type") ? 3 : 2,
					"house_rent_type", q.s("rent_type"), "house_create_time", xianzai(), "chuli", 0);
			b("dingzhi").add(d);
			xiaoxi(jj, "您有新的客户需求");
		}
		for (String k : new String[] {"province", "city", "county", "circle"}) if (q.you(k)) d.put(k, q.i(k));
		String[][] zd = {{"name", "house_linkman"}, {"tel", "house_tel"}, {"content", "house_content"}, {"room", "room"}, {"price", "house_price"}};
		for (String[] p : zd) if (q.canshu.containsKey(p[0])) d.put(p[1], q.s(p[0]));
		return fanhui(200, "提交成功，我们会尽快为您匹配房源", "");
	}

	static JSONObject daikuan(Fuwuqi.Qingqiu q) throws Exception {
		if (!q.you("name") || !q.you("tel")) return cuo("请填写联系人和电话");
		String chanpin = "";
		for (int i = 0; i < CHANPIN.length; i += 2) if (CHANPIN[i].equals(q.s("used"))) chanpin = CHANPIN[i + 1];
		JSONObject u = zhao("yonghu", "user_tel", q.s("tel"));
		b("daikuan").add(o("apply_id", xinid(), "uid", u == null ? 0 : u.optInt("user_id"), "company_id", gongsi(q.i("city"), null),
				"apply_type", q.s("type").contains("新") ? 1 : 2, "product", chanpin, "apply_money", q.s("price"), "province", q.i("province"), "city", q.i("city"),
				"apply_building", q.s("build"), "apply_name", q.s("name"), "apply_tel", q.s("tel"), "apply_status", 0, "apply_time", xianzai(), "chuli", 0));
		return fanhui(200, "申请成功，请等待审核", "");
	}

	static JSONObject daikuanhang(JSONObject d) throws Exception {
		return kao(d, "apply_id", "apply_status", "apply_type", "apply_name", "product", "apply_building", "apply_money", "apply_tel", "apply_time")
				.put("province", mingzi(d.optInt("province"))).put("city", mingzi(d.optInt("city")));
	}

	/** 只带 uid、id 的删除：用户的请求、贷款，经纪人的请求、预约（id 是房源id），后台记录 */
	static JSONObject shanchu(Fuwuqi.Qingqiu q) {
		int uid = q.i("uid"), id = q.canshu.containsKey("hid") ? q.i("hid") : q.i("id");
		JSONObject u = ren(uid);
		String tel = u == null ? "-" : u.optString(u.has("user_id") ? "user_tel" : "broker_tel");
		for (JSONObject d : b("dingzhi")) {
			if (d.optInt("house_id") == id && (d.optInt("uid") == uid || d.optInt("broker_id") == uid)) return shan("dingzhi", d);
		}
		for (JSONObject d : b("daikuan")) {
			if (d.optInt("apply_id") == id && (d.optInt("uid") == uid || d.optString("apply_tel").equals(tel))) return shan("daikuan", d);
		}
		for (JSONObject d : b("yuyue")) {
			if (d.optInt("house_id") == id && d.optInt("broker_id") == uid) return shan("yuyue", d);
		}
		for (String[] h : HOUTAI) {
			JSONObject d = zhao(h[1], h[2], id);
			if (d != null) return shan(h[1], d);
		}
		return cuo("记录不存在");
	}

	static JSONObject shan(String biao, JSONObject d) {
		b(biao).remove(d);
		return fanhui(200, "删除成功", "");
	}

	/** 后台列表：GET 列出本公司未处理的；POST id&cid 标记已处理 */
	static JSONObject houtai(Fuwuqi.Qingqiu q, String biao, String idming) throws Exception {
		int cid = q.i("cid");
		if (q.post() && q.you("id")) {
			JSONObject d = zhao(biao, idming, q.i("id"));
			if (d == null || d.optInt("company_id") != cid) return cuo("记录不存在");
			d.put("chuli", 1);
			xiaoxi(d.optInt("uid"), "您的申请已处理");
			return fanhui(200, "已标记为处理", "");
		}
		JSONArray a = new JSONArray();
		String shijian = "dingzhi".equals(biao) ? "house_create_time" : "zhuangxiu".equals(biao) ? "decorate_time" : "apply_time";
		for (JSONObject d : xinde(shai(biao, "company_id", cid), shijian)) {
			if (d.optInt("chuli") != 0) continue;
			a.put("dingzhi".equals(biao) ? dingzhihang(d) : "daikuan".equals(biao) ? daikuanhang(d) : d);
		}
		return ok(a);
	}
}
