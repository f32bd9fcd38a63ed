package com.example.listviewdemo.widget;

/** Small replacement for the XListView callback: pull-down refresh and load-more. */
public interface IXListViewListener {
	void onRefresh();

	void onLoadMore();
}
