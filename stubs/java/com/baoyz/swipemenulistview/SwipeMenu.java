package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for the app's modified swipe menu: the menu of one row, each item a layout
 * resource id (addMenuItem(int layout)) that the list inflates.
 */
public class SwipeMenu {
	final List<Integer> buju = new ArrayList<Integer>();

	public void addMenuItem(int layout) {
		buju.add(layout);
	}
}
