/*
 * Implements `renwujiekou` with empty `chulishuju` and `chulijiemian` bodies and holds only
 * `zhuangtai`.
 */
package com.talbenia;

public class Renwu implements renwujiekou {
	int zhuangtai;

	@Override
	public void chulishuju() {
		
	}

	@Override
	public void chulijiemian() {
		
	}
}
