package com.talbenia;

/**
 * 搜索页（Sousuopianduan）把输入的关键字交回给打开它的列表页
 */
public interface Sousuohuidiaojiekou {
	public void sousuo(String wenben);
}
