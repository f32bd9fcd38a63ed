/*
 * Lets a host return a list of Shangchuan entries and be told to refresh through gengxin.
 */
package com.talbenia;

import java.util.ArrayList;

public interface Tupianjiekou {
	public void gengxin();
	public ArrayList<Shangchuan> dedaoyixuantupian();
}
