/*
 * RelativeLayout that records the system window insets, on API level 19 and above, into an array
 * exposed by getInsets. It then lets the default handling apply in both branches.
 */
package com.talbenia;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Sousuozhuyebuju extends RelativeLayout
{
    /**
     * Holds the left, top and right insets in slots 0 to 2; slot 3 is never written and stays 0.
     */
    private int[] mInsets = new int[4];

    public Sousuozhuyebuju(Context context) {
        super(context);
    }

    public Sousuozhuyebuju(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Sousuozhuyebuju(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final int[] getInsets() {
        return mInsets;
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {//系统窗口符合
        if (Build.VERSION.SDK_INT >= 19)
        {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            return super.fitSystemWindows(insets);
        }

        return super.fitSystemWindows(insets);
    }
}
