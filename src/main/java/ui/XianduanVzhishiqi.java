/*
 * Draws a page indicator in the current slot of xianduanshu equal slots: a rounded body in a
 * resource color with a white strip at each end. Callers set the slot count, page index and scroll
 * offset and then call shuaxin to redraw. A count of zero leaves only the default View drawing.
 */
package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talbenia.R;

public class XianduanVzhishiqi extends View{
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int dangqianVyemianID;//和屏幕最左边第一个页面对应
	private float mPositionOffset;//移动距离
	Context context;
	int xianduanshu=0;
	private float dp20;
	private float dp2;
	public XianduanVzhishiqi(Context context){
		this(context, null);
	}
	
	public XianduanVzhishiqi(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public XianduanVzhishiqi(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context=context;
		// mPaint2 paints the white end strips; mPaint paints the rounded body in the resource
		// color.
		mPaint2.setColor(Color.WHITE);
		mPaint.setColor(context.getResources().getColor(R.color.biaoqianwenziyanse));
		dp20=context.getResources().getDimension(R.dimen.dp20);
		dp2=context.getResources().getDimension(R.dimen.dp2 );
	}
	@Override
	  protected void onFinishInflate() {
	    super.onFinishInflate();
	  }
	void shuaxin(){
	invalidate();
	}
@Override
protected void onDraw(Canvas canvas) {
	if(xianduanshu==0){
		super.onDraw(canvas);
	}
	else{
final int shituyemianshuliang=xianduanshu;
final int paddingLeft = this.getPaddingLeft();
	final float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * shituyemianshuliang);
// With 4 slots across 800 pixels and no padding, pageWidth is 200. Index 2 with offset 0.25 gives
// left = 450 + dp20 and right = 650 - dp20.
final float left = paddingLeft + (dangqianVyemianID +mPositionOffset) * pageWidth +dp20 ;
final float right = left + pageWidth-2*dp20;
final float top = getPaddingTop();
final float bottom = getHeight() - getPaddingBottom();
// Each white strip is 2*dp2 wide, and the rounded body with corner radius dp2 fills the space
// between the two strips.
canvas.drawRect(left , top, left+2*dp2, bottom, mPaint2);
// The bounds are cast to int before the RectF is built, so the body's edges are whole pixel values
// while the strips use exact float edges.
RectF asd=new RectF((int)(left+2*dp2), (int)top, (int)(right-2*dp2), (int)bottom);
canvas.drawRoundRect(asd, dp2, dp2, mPaint);
canvas.drawRect(right-2*dp2 , top, right, bottom, mPaint2);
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

public void shezhixianduanshu(int n) {
	xianduanshu=n;
}
}
