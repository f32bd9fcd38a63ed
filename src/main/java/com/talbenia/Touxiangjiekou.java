/*
 * Interface pairing a method that returns a Shangchuan with a no-argument gengxin callback.
 */
package com.talbenia;

public interface Touxiangjiekou {
	public Shangchuan dedaoyixuantupian();
	
	public void gengxin();
}
