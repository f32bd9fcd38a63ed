package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK's POI search: answers on the main looper from the table in
 * Poibiao (category and bound computed there) with result code 0 (success, as the callers test).
 */
public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
	}

	/** 关键字, 类别 (以 ; 分隔), 城市, 分页 */
	public static class Query {
		private final String query, category, city;
		private int pageSize = 20, pageNum;

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		public String getQueryString() {
			return query;
		}

		public String getCategory() {
			return category;
		}

		public String getCity() {
			return city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public int getPageNum() {
			return pageNum;
		}
	}

	/** 圆形范围: 中心和半径 (米); isDistanceSort 为真时按距离排序 */
	public static class SearchBound {
		private final LatLonPoint center;
		private final int range;
		private final boolean isDistanceSort;

		public SearchBound(LatLonPoint center, int range, boolean isDistanceSort) {
			this.center = center;
			this.range = range;
			this.isDistanceSort = isDistanceSort;
		}

		public LatLonPoint getCenter() {
			return center;
		}

		public int getRange() {
			return range;
		}

		public boolean isDistanceSort() {
			return isDistanceSort;
		}
	}

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener jtq;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener l) {
		jtq = l;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PoiResult jieguo = new PoiResult(query, Poibiao.sousuo(query, bound));
				if (jtq != null) {
					// rCode is always 0 here, even when nothing matches; the SDK passes other
					// codes when a search fails.
					jtq.onPoiSearched(jieguo, 0);
				}
			}
		});
	}
}
