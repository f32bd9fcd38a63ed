package com.talbenia;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 在 duration 毫秒内把视图的 scrollY 从 from 平滑滚到 to，每帧重新投递自己
 */
public class SmoothScrollRunnable implements Runnable {
	static final int SHICHANG = 190;
	static final int MEIZHEN = 16;

	private final View shitu;
	private final Handler chuli;
	private final int cong;
	private final int dao;
	private final DecelerateInterpolator chazhiqi = new DecelerateInterpolator();
	private long kaishishijian = -1;
	private boolean jixu = true;

	public SmoothScrollRunnable(View shitu, Handler chuli, int from, int to) {
		this.shitu = shitu;
		this.chuli = chuli;
		this.cong = from;
		this.dao = to;
	}

	@Override
	public void run() {
		if (!jixu) {
			return;
		}
		long xianzai = SystemClock.uptimeMillis();
		if (kaishishijian == -1) {
			kaishishijian = xianzai;
		}
		float jindu = Math.min(1f, (xianzai - kaishishijian) / (float) SHICHANG);
		int y = cong + Math.round((dao - cong) * chazhiqi.getInterpolation(jindu));
		shitu.scrollTo(0, y);
		if (jindu < 1f) {
			chuli.postDelayed(this, MEIZHEN);
		}
	}

	public void stop() {
		jixu = false;
		chuli.removeCallbacks(this);
	}
}
