package com.amap.api.services.poisearch;

import com.amap.api.services.core.Chengshibiao;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Stand-in data (not part of the AMap SDK): the POI table behind the POI search stand-in, a few
 * per category around the 广州市 centre, the app's default point (23.08,113.14) and the 深圳市
 * centre, and the search over it: category among the query's ";"-separated types, name containing
 * the keyword, inside the circle bound (or in the query's city when there is no bound).
 */
public class Poibiao {
	/** 名称, 类别, 纬度, 经度, 地址 */
	static final String[][] POI = {
			// 广州市中心
			{ "工商银行越秀支行", "银行", "23.1325", "113.2630", "广州市越秀区中山五路" },
			{ "中山五路自动提款机", "自动提款机", "23.1350", "113.2580", "广州市越秀区中山五路" },
			{ "中山五路公交站", "公交车站相关", "23.1290", "113.2650", "广州市越秀区中山五路" },
			{ "公园前地铁站", "地铁站", "23.1265", "113.2640", "广州市越秀区中山五路" },
			{ "越秀实验小学", "学校", "23.1380", "113.2560", "广州市越秀区解放北路" },
			{ "越秀人民医院", "综合医院", "23.1310", "113.2700", "广州市越秀区中山四路" },
			{ "北京路影剧院", "影剧院", "23.1240", "113.2690", "广州市越秀区北京路" },
			{ "北京路百货商场", "商场", "23.1255", "113.2675", "广州市越秀区北京路" },
			{ "越秀体育馆", "运动场馆", "23.1400", "113.2650", "广州市越秀区应元路" },
			{ "西湖路粤菜馆", "餐饮服务", "23.1280", "113.2610", "广州市越秀区西湖路" },
			{ "天河体育中心", "运动场馆", "23.1380", "113.3220", "广州市天河区天河路" },
			// 应用的默认位置 23.08,113.14 附近
			{ "建设银行南岸路支行", "银行", "23.0830", "113.1420", "广州市南岸路" },
			{ "南岸路公交站", "公交车站相关", "23.0790", "113.1380", "广州市南岸路" },
			{ "南岸地铁站", "地铁站", "23.0850", "113.1450", "广州市南岸路" },
			{ "南岸中学", "学校", "23.0760", "113.1430", "广州市南岸路" },
			{ "南岸诊所", "诊所", "23.0815", "113.1370", "广州市南岸路" },
			{ "南岸休闲广场", "休闲场所", "23.0840", "113.1360", "广州市南岸路" },
			{ "南岸便利店", "便利店", "23.0805", "113.1410", "广州市南岸路" },
			{ "南岸超级市场", "超级市场", "23.0860", "113.1400", "广州市南岸路" },
			{ "南岸羽毛球馆", "运动场馆", "23.0770", "113.1390", "广州市南岸路" },
			{ "南岸茶餐厅", "餐饮服务", "23.0820", "113.1435", "广州市南岸路" },
			// 深圳市中心
			{ "招商银行福田支行", "银行", "22.5420", "114.0620", "深圳市福田区福华路" },
			{ "福华路自动提款机", "自动提款机", "22.5380", "114.0580", "深圳市福田区福华路" },
			{ "市民中心公交站", "公交车站相关", "22.5430", "114.0590", "深圳市福田区福中路" },
			{ "会展中心地铁站", "地铁站", "22.5370", "114.0560", "深圳市福田区福华路" },
			{ "福田实验学校", "学校", "22.5450", "114.0650", "深圳市福田区福中路" },
			{ "福田专科医院", "专科医院", "22.5390", "114.0660", "深圳市福田区福华路" },
			{ "福田娱乐城", "娱乐场所", "22.5410", "114.0680", "深圳市福田区金田路" },
			{ "福田超级市场", "超级市场", "22.5360", "114.0630", "深圳市福田区福华路" },
			{ "福田体育公园", "运动场馆", "22.5470", "114.0570", "深圳市福田区福中路" },
			{ "福田海鲜酒家", "餐饮服务", "22.5400", "114.0610", "深圳市福田区福华路" },
			{ "罗湖火车站公交站", "公交车站相关", "22.5320", "114.1180", "深圳市罗湖区人民南路" },
	};

	static ArrayList<PoiItem> sousuo(PoiSearch.Query query, PoiSearch.SearchBound bound) {
		ArrayList<PoiItem> jieguo = new ArrayList<PoiItem>();
		// A null or empty category matches no POI here, because no split name equals a table
		// category; the SDK can instead search by keyword alone when no type is given.
		String[] leibie = query.getCategory() == null ? new String[0] : query.getCategory().split(";");
		String guanjianzi = query.getQueryString() == null ? "" : query.getQueryString();
		for (int i = 0; i < POI.length; i++) {
			String[] hang = POI[i];
			boolean fuhe = false;
			for (String l : leibie) {
				fuhe |= l.trim().equals(hang[1]);
			}
			if (!fuhe || !hang[0].contains(guanjianzi)) {
				continue;
			}
			double wd = Double.parseDouble(hang[2]), jd = Double.parseDouble(hang[3]);
			PoiItem poi = new PoiItem(String.valueOf(i), new LatLonPoint(wd, jd), hang[0], hang[4]);
			poi.setTypeDes(hang[1]);
			if (bound != null) {
				double d = Chengshibiao.juli(bound.getCenter().getLatitude(), bound.getCenter().getLongitude(), wd, jd);
				if (d > bound.getRange()) {
					continue;
				}
				poi.setDistance((int) Math.round(d));
			} else if (query.getCity() != null && query.getCity().length() > 0
					&& !query.getCity().equals(Chengshibiao.zuijin(wd, jd)[0])) {
				continue;
			}
			jieguo.add(poi);
		}
		if (bound != null && bound.isDistanceSort()) {
			Collections.sort(jieguo, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem a, PoiItem b) {
					return a.getDistance() - b.getDistance();
				}
			});
		}
		int kaishi = Math.min(jieguo.size(), query.getPageNum() * query.getPageSize());
		int jieshu = Math.min(jieguo.size(), kaishi + query.getPageSize());
		return new ArrayList<PoiItem>(jieguo.subList(kaishi, jieshu));
	}
}
