/*
 * Adds page-test helpers on top of Jichu: a dengdai that also advances the Robolectric main looper
 * clock, a tab click that finishes the page switch, a delayed back press, and two text lookups
 * built on zhaowenben.
 */
package com.talbenia;

import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * 页签用的小工具：点底部页签后像设备画帧一样把 ViewPager 的翻页走完；按返回键。
 */
public abstract class Yemianjichu extends Jichu {

	/** 机器忙时真实时间里主线程转的圈少：主线程的钟至少也走这么久（页面切换 300 毫秒内不接受下一次） */
	@Override
	protected void dengdai(long haomiao) {
		super.dengdai(haomiao);
		// Tasks scheduled on the main looper within the given milliseconds run here, even if the
		// real-time wait looped only a few times.
		ShadowLooper.idleMainLooper(haomiao, TimeUnit.MILLISECONDS);
	}

	/** 点底部页签，走完翻页 */
	protected void biaoqian(String wenben) {
		dianji(wenben);
		huazhen();
		dengdai(500);
	}

	/** 按返回键：页面切换后 300 毫秒内的返回会被丢掉，所以稍等再按 */
	protected void fanhui() {
		dengdai(400);
		huodong.onBackPressed();
		dengdai(800);
	}

	/** 看得见的、文字正好是这一段的 TextView 个数 */
	protected int quanwen(String wenben) {
		int n = 0;
		for (TextView t : zhaowenben(wenben)) {
			// zhaowenben also returns views whose text merely contains the argument, so exact
			// equality is checked here.
			if (t.getText().toString().equals(wenben)) {
				n++;
			}
		}
		return n;
	}

	/** 这段文字在屏幕上看得见 */
	protected boolean kanjian(String wenben) {
		return !zhaowenben(wenben).isEmpty();
	}
}
