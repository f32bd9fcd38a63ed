package com.talbenia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表旁的字母条：从上到下画出字母，按到哪个字母就回调哪个字母
 */
public class BladeView extends View {

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	/** ★、☆（城市页把它们跳到第 0、1 行），然后是 A 到 Z */
	static final String[] ZIMU = { "★", "☆", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };

	private OnItemClickListener jiantingqi;
	private final Paint huabi = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int shangcizimu = -1;

	public BladeView(Context context) {
		super(context);
		chushihua();
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		chushihua();
	}

	private void chushihua() {
		huabi.setColor(Color.parseColor("#666666"));
		huabi.setTextAlign(Paint.Align.CENTER);
		huabi.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		jiantingqi = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float meige = getHeight() / (float) ZIMU.length;
		for (int i = 0; i < ZIMU.length; i++) {
			canvas.drawText(ZIMU[i], getWidth() / 2f, meige * i + meige * 0.75f, huabi);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 按纵坐标算出是第几个字母，同一个字母只回调一次
			int i = getHeight() <= 0 ? 0 : (int) (event.getY() * ZIMU.length / getHeight());
			i = Math.max(0, Math.min(ZIMU.length - 1, i));
			if (i != shangcizimu) {
				shangcizimu = i;
				anxiazimu(ZIMU[i]);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			shangcizimu = -1;
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 按下一个字母：与手指按到该字母相同
	 */
	public void anxiazimu(String zimu) {
		if (jiantingqi != null) {
			jiantingqi.onItemClick(zimu);
		}
	}
}
