/*
 * Callbacks a parent fragment provides to the map picker; shezhiweizhi takes longitude first, then
 * latitude.
 */
package com.talbenia;

public interface Dituxuanzejiekou {

	double dedaojingdu();
	double dedaoweidu();
	void shezhiweizhi(double ditudejingdu, double ditudeweidu);	
	public void gengxinweizhi();
}
