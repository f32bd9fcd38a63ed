/*
 * A Runnable that stores the address string and the Handler passed to its constructor in
 * package-visible fields.
 */
package ui;

import android.os.Handler;

public class Yunxing implements Runnable {
	String wangzhi;
	Handler cl;
	public Yunxing(String _wangzhi,Handler chulilei){
		wangzhi=_wangzhi;
		cl=chulilei;
		
	}

	@Override
	public void run() {
}
}
