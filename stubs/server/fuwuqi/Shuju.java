package fuwuqi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server (not the app's code): its tables and shared helpers. The tables are loaded from ONE seed
 * file (stubs/seed.json) and then changed only in memory by what the app posts; chongzhi() reloads them.
 * Every id handed out (seed or new) is unique across all tables, so the app's id-only deletes can look
 * in several tables. A negative time in the seed means "that many seconds before now".
 */
final class Shuju {
	static File zhongziwenjian;
	/** 种子里不是表的部分（条件、广告……） */
	static JSONObject qita;
	static Map<String, List<JSONObject>> biao = new HashMap<String, List<JSONObject>>();
	static int xiayigeid;
	/** 最近登录的后台公司（E08 从后台打开时用） */
	static int zuijingongsi;

	static synchronized void zairu() throws Exception {
		JSONObject z = new JSONObject(new String(Files.readAllBytes(zhongziwenjian.toPath()), StandardCharsets.UTF_8));
		long xianzai = xianzai();
		biao.clear();
		qita = new JSONObject();
		Iterator<?> it = z.keys();
		while (it.hasNext()) {
			String ming = (String) it.next();
			JSONArray a = z.optJSONArray(ming);
			if (a == null) {
				qita.put(ming, z.get(ming));
				continue;
			}
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (int i = 0; i < a.length(); i++) {
				JSONObject r = a.getJSONObject(i);
				Iterator<?> k = r.keys();
				List<String> jian = new ArrayList<String>();
				while (k.hasNext()) jian.add((String) k.next());
				for (String j : jian) {
					long t = r.optLong(j);
					if ((j.contains("_time") || j.startsWith("report_begin") || j.startsWith("report_end")) && t != 0 && Math.abs(t) < 1000000000L) r.put(j, xianzai + t);
				}
				l.add(r);
			}
			biao.put(ming, l);
		}
		xiayigeid = z.getInt("xiayigeid");
		zuijingongsi = biao.get("gongsi").get(0).optInt("company_id");
	}

	static long xianzai() {
		return System.currentTimeMillis() / 1000;
	}

	static int xinid() {
		return xiayigeid++;
	}

	static List<JSONObject> b(String ming) {
		return biao.get(ming);
	}

	/** 表里第一条 jian 等于 zhi 的记录，没有就是 null */
	static JSONObject zhao(String ming, String jian, Object zhi) {
		for (JSONObject r : b(ming)) {
			if (r.optString(jian).equals(String.valueOf(zhi))) return r;
		}
		return null;
	}

	static List<JSONObject> shai(String ming, String jian, Object zhi) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : b(ming)) {
			if (r.optString(jian).equals(String.valueOf(zhi))) l.add(r);
		}
		return l;
	}

	/** 按某个时间（或数字）字段从大到小排，新的在前 */
	static List<JSONObject> xinde(List<JSONObject> l, final String jian) {
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject c) {
				return Long.compare(c.optLong(jian), a.optLong(jian));
			}
		});
		return l;
	}

	/** 分页：page 从1开始，pageSize 没给时用 moren */
	static <T> List<T> ye(List<T> l, Fuwuqi.Qingqiu q, int moren) {
		int page = Math.max(1, q.i("page", 1));
		int size = Math.max(1, q.i("pageSize", moren));
		int kaishi = (page - 1) * size;
		if (kaishi >= l.size()) return new ArrayList<T>();
		return l.subList(kaishi, Math.min(l.size(), kaishi + size));
	}

	static JSONObject o(Object... kv) {
		JSONObject r = new JSONObject();
		try {
			for (int i = 0; i + 1 < kv.length; i += 2) r.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return r;
	}

	/** 复制几个字段 */
	static JSONObject kao(JSONObject r, String... jian) {
		JSONObject x = new JSONObject();
		try {
			for (String j : jian) if (r.has(j)) x.put(j, r.get(j));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return x;
	}

	static JSONArray shuzu(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject r : l) a.put(r);
		return a;
	}

	/** 回复信封 {code,text,data} */
	static JSONObject fanhui(int code, String text, Object data) {
		return o("code", code, "text", text, "data", data);
	}

	static JSONObject ok(Object data) {
		return fanhui(200, "成功", data);
	}

	static JSONObject cuo(String text) {
		return fanhui(0, text, "");
	}

	/** 地区id（dizhi/chengshi 同一个id空间）的名字；不限或没有时为空 */
	static String diming(int id) {
		JSONObject r = zhao("diqu", "local_id", id);
		return r == null ? "" : r.optString("local_name");
	}

	static List<JSONObject> diqu(int pid, int type) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : b("diqu")) {
			if (r.optInt("local_pid") == pid && r.optInt("local_type") == type) l.add(r);
		}
		return l;
	}

	/** 按 uid 找个人用户或经纪人 */
	static JSONObject ren(int uid) {
		JSONObject r = zhao("yonghu", "user_id", uid);
		return r != null ? r : zhao("jingjiren", "broker_id", uid);
	}

	static String nicheng(JSONObject ren) {
		return ren.has("user_id") ? ren.optString("user_username") : ren.optString("broker_realname");
	}

	static boolean han(JSONObject r, String guanjianzi, String... jian) {
		if (guanjianzi == null || guanjianzi.length() == 0) return true;
		for (String j : jian) if (r.optString(j).contains(guanjianzi)) return true;
		return false;
	}

	/** 城市里的公司；找不到时是种子里的第一家（后台登录的那家） */
	static int gongsi(int chengshi, String wenben) {
		for (JSONObject g : b("gongsi")) {
			if (g.optInt("city") == chengshi || (wenben != null && wenben.contains(diming(g.optInt("city"))))) return g.optInt("company_id");
		}
		return b("gongsi").get(0).optInt("company_id");
	}

	static void xiaoxi(int uid, String neirong) throws JSONException {
		if (uid > 0) b("xiaoxi").add(o("uid", uid, "neirong", neirong, "yidu", 0));
	}
}
