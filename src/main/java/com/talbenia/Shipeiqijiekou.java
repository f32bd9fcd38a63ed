/*
 * Lets an adapter say whether a given item view type is pinned.
 */
package com.talbenia;

public interface Shipeiqijiekou {
	boolean isItemViewTypePinned(int parseInt);
}
