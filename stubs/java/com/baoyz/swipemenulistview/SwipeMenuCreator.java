package com.baoyz.swipemenulistview;

/** Small replacement for the swipe-menu builder: fills each row's menu. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
