/*
 * Declares one callback, paixu, taking and returning nothing.
 */
package com.talbenia;

public interface Wodejiekou {
	public void paixu();
}
