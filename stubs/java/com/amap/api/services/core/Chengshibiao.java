package com.amap.api.services.core;

/**
 * Stand-in data (not part of the AMap SDK): the city table behind reverse geocoding and the
 * location stand-in. Names agree with res/raw/chengshi. zuijin gives the city nearest to a point.
 */
public class Chengshibiao {
	/** 城市名, 省份, 区号, 纬度, 经度 */
	public static final String[][] CHENGSHI = {
			{ "广州市", "广东省", "020", "23.13", "113.26" },
			{ "深圳市", "广东省", "0755", "22.54", "114.06" },
			{ "东莞市", "广东省", "0769", "23.02", "113.75" },
			{ "珠海市", "广东省", "0756", "22.27", "113.58" },
			{ "北京市", "北京市", "010", "39.90", "116.40" },
			{ "上海市", "上海市", "021", "31.23", "121.47" },
	};

	/** 离 (weidu, jingdu) 最近的城市那一行 */
	public static String[] zuijin(double weidu, double jingdu) {
		String[] zuijin = CHENGSHI[0];
		double zuixiao = Double.MAX_VALUE;
		for (String[] hang : CHENGSHI) {
			double d = juli(weidu, jingdu, Double.parseDouble(hang[3]), Double.parseDouble(hang[4]));
			if (d < zuixiao) {
				zuixiao = d;
				zuijin = hang;
			}
		}
		return zuijin;
	}

	/** 两点间的球面距离 (米) */
	public static double juli(double wd1, double jd1, double wd2, double jd2) {
		double a = Math.toRadians(wd1), b = Math.toRadians(wd2);
		double dwd = b - a, djd = Math.toRadians(jd2 - jd1);
		double h = Math.sin(dwd / 2) * Math.sin(dwd / 2) + Math.cos(a) * Math.cos(b) * Math.sin(djd / 2) * Math.sin(djd / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
