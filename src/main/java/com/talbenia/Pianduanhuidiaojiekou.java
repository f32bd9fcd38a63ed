/*
 * A callback interface with one no-argument method, denglu, returning nothing.
 */
package com.talbenia;

/**
 * 片段回调接口
 *
 */
public interface Pianduanhuidiaojiekou {
	public void denglu();
}
