package com.talbenia;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * 页签、列表用的小工具：点底部页签后像设备画帧一样把 ViewPager 的翻页走完；点列表（AdapterView）的一行。
 */
public abstract class Yemianjichu extends Jichu {

	/** 机器忙时真实时间里主线程转的圈少：主线程的钟至少也走这么久（页面切换 300 毫秒内不接受下一次） */
	@Override
	protected void dengdai(long haomiao) {
		super.dengdai(haomiao);
		ShadowLooper.idleMainLooper(haomiao, TimeUnit.MILLISECONDS);
	}

	/** 点底部页签，走完翻页 */
	protected void biaoqian(String wenben) {
		dianji(wenben);
		zhen();
	}

	/** 像设备画帧一样走完底部 ViewPager 的翻页 */
	protected void zhen() {
		for (int i = 0; i < 20; i++) {
			huodong.zhuhuodongyemian.computeScroll();
			dengdai(30);
		}
		dengdai(500);
	}

	/** 按返回键：页面切换后 300 毫秒内的返回会被丢掉，所以稍等再按 */
	protected void fanhui() {
		dengdai(400);
		huodong.onBackPressed();
		dengdai(800);
	}

	/** 点列表里含这段文字的那一行 */
	protected void dianjihang(String wenben) {
		List<TextView> zhaodao = zhaowenben(wenben);
		if (zhaodao.isEmpty()) {
			throw new AssertionError("屏幕上没有：" + wenben + "\n" + quanbuwenben());
		}
		View v = zhaodao.get(zhaodao.size() - 1);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		AdapterView<?> liebiao = (AdapterView<?>) v.getParent();
		int p = liebiao.getPositionForView(v);
		liebiao.performItemClick(v, p, liebiao.getItemIdAtPosition(p));
		dengdai(1500);
	}

	/** 看得见的、文字正好是这一段的 TextView 个数 */
	protected int quanwen(String wenben) {
		int n = 0;
		for (TextView t : zhaowenben(wenben)) {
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
