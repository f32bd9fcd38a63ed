/*
 * Declares a single callback, gengxin, for implementers to run on request.
 */
package com.talbenia;

public interface Jiekou {
	public abstract void gengxin();
}
