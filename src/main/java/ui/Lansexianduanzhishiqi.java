/*
 * Draws a single filled bar that marks the current page among xianduanshu equal slots across the
 * padded width. A caller sets the slot count, the page index and the fractional scroll offset,
 * then calls shuaxin to redraw. onDraw places the bar (index + offset) slot widths from the left
 * padding, inset by dp20 and then by dp2 on each side. With a count of zero only the default View
 * drawing runs.
 */
package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talbenia.R;

public class Lansexianduanzhishiqi extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int dangqianVyemianID;// 和屏幕最左边第一个页面对应
	private float mPositionOffset;
	Context context;
	int xianduanshu = 0;
	private float dp20;
	private float dp2;

	public Lansexianduanzhishiqi(Context context) {
		this(context, null);
	}

	public Lansexianduanzhishiqi(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Lansexianduanzhishiqi(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		mPaint.setColor(context.getResources().getColor(
				R.color.denglubeijingyanse));
		dp20 = context.getResources().getDimension(R.dimen.dp20);
		// dp2 is read from the dp8 dimension, so the extra inset on each side of the bar is that
		// size.
		dp2 = context.getResources().getDimension(R.dimen.dp8);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	void shuaxin() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (xianduanshu == 0) {
			super.onDraw(canvas);
		} else {
			final int shituyemianshuliang = xianduanshu;
			final int paddingLeft = this.getPaddingLeft();
			final float pageWidth = (getWidth() - paddingLeft - getPaddingRight())
					/ (1f * shituyemianshuliang);
			// With a width of 900, no padding and 3 slots, pageWidth is 300. Index 1 with offset
			// 0.5 gives left = 450 + dp20 and right = 750 - dp20, and drawRect then moves each
			// edge inward by dp2.
			final float left = paddingLeft + (dangqianVyemianID +mPositionOffset) * pageWidth + dp20;
			final float right = left + pageWidth - 2 * dp20;
			final float top = getPaddingTop();
			final float bottom = getHeight() - getPaddingBottom();
			canvas.drawRect(left + dp2, top, right- dp2, bottom, mPaint);
		}
	}

	public int getDangqianVyemianID() {
		return dangqianVyemianID;
	}

	public void setDangqianVyemianID(int dangqianVyemianID) {
		this.dangqianVyemianID = dangqianVyemianID;
	}

	public float getmPositionOffset() {
		return mPositionOffset;
	}

	public void setmPositionOffset(float mPositionOffset) {
		this.mPositionOffset = mPositionOffset;
	}

	/**
	 * The new count is used on the next draw; call shuaxin to trigger one.
	 */
	public void shezhixianduanshu(int n) {
		xianduanshu = n;
	}
	
	/**
	 * Takes a color resource id, not a color value, and resolves it before setting it; the bar
	 * keeps its old color until the next draw.
	 */
	public void shezhiyanse(int yanse) {
		mPaint.setColor(context.getResources().getColor(
				yanse));
	}
}
