/*
 * Mutable record holding `bendidizhi`, `wangzhi`, `daima`, `jieguo` and `zhuangtai`, which starts
 * at 0; it has no logic.
 */
package com.talbenia;

public class Shangchuan{
	
public	String bendidizhi;

	String wangzhi;
	
public	int zhuangtai=0;
public	int daima;
public	String jieguo;

	public Shangchuan() {
	}

}
