/*
 * A loading-status panel: a LinearLayout that inflates one child layout holding an image and a
 * text, starts the image's frame animation while loading, and later swaps in a failure icon with a
 * message or hides itself. Callers switch states by calling its methods; each failure method
 * except qingxiandenglu also makes the panel visible.
 */
package com.talbenia;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Jiazaibuju extends LinearLayout {
	private ImageView jiazaidonghua;
	private TextView jiazaiwenben;

	public Jiazaibuju(Context context) {
		this(context, null);
	}

	public Jiazaibuju(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void yincangjiazai() {
		setVisibility(View.GONE);
	}

	public Jiazaibuju(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		// Inflated without attaching so it can be added below as the single child; the animation
		// is started only when the layout's image is an AnimationDrawable.
		LinearLayout mContainer = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.jiazaibuju, this, false);

		jiazaidonghua = (ImageView) mContainer.findViewById(R.id.jiazaidonghua);
		Drawable dh = jiazaidonghua.getDrawable();
		if (dh instanceof AnimationDrawable) {
			((AnimationDrawable) dh).start();
		}
		jiazaiwenben = (TextView) mContainer.findViewById(R.id.jiazaiwenben);

		addView(mContainer);
	}

	// 加载失败
	public void jiazaishibai() {
		setVisibility(View.VISIBLE);
		// Replacing the image drops the loading animation in favour of the failure icon.
		jiazaidonghua.setImageResource(R.drawable.jiazaishibai);
		jiazaiwenben.setText("加载失败");
	}

	// 网络异常
	public void weilianwang() {
		setVisibility(View.VISIBLE);
		jiazaidonghua.setImageResource(R.drawable.jiazaishibai);
		jiazaiwenben.setText("网络异常");
	}

	// 尚未登陆
	public void qingxiandenglu() {
		jiazaidonghua.setImageResource(R.drawable.jiazaishibai);
		jiazaiwenben.setText("请先登录");
	}

	public void shuliangweiling(String wenben) {
		xianshi();
		jiazaidonghua.setImageResource(R.drawable.jiazaishibai);
		jiazaiwenben.setText(wenben);
	}
	
	public void xianshi(){
		setVisibility(View.VISIBLE);
	}
}
