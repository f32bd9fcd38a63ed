/*
 * Declares one callback, paixu, which takes no arguments and returns nothing.
 */
package com.talbenia;

public interface Xiaoxijiekou {
 
	public void paixu();
}
