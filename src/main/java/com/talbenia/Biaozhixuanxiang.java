/*
 * Bundles an AMap MarkerOptions with a string id, a house_title and sl.
 */
package com.talbenia;

import com.amap.api.maps.model.MarkerOptions;

 class Biaozhixuanxiang {
	String id;
	public String house_title;
	int sl;
	/**标注*/
	MarkerOptions xx;
}
