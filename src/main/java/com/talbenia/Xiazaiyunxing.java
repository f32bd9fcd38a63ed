/*
 * A Runnable that keeps an address, parameters, result and error strings, and a Myhandler from its
 * constructor; its run method does nothing.
 */
package com.talbenia;

public class Xiazaiyunxing implements Runnable {
	Object[] canshu;
	String jieguo;
	Myhandler chuli;
	String wangzhi;
	String yichang;
	
	public Xiazaiyunxing(String wangzhi, Object[] canshu,String jieguo,String yichang,Myhandler chuli) {
		this.wangzhi = wangzhi;
		this.canshu = canshu;
		this.jieguo=jieguo;
		this.yichang=yichang;
		this.chuli=chuli;
	}

	@Override
	public void run() {
		
	}
}
