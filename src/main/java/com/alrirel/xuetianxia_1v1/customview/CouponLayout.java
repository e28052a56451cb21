/*
 * Lays out children as a RelativeLayout but clips what they draw to a rounded rectangle with
 * corner radius 17 pixels that covers the layout's measured size. The clip is applied in
 * dispatchDraw, so it affects only the children and not the layout's own background.
 */
package com.alrirel.xuetianxia_1v1.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CouponLayout extends RelativeLayout {
    private Paint paint;
    private int width=0;
    private int height=0;

    public CouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), 17f, 17f, Path.Direction.CCW);
        // REPLACE discards any clip the canvas already has instead of intersecting with it.
        canvas.clipPath(path, Region.Op.REPLACE);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    private void init() {
        paint = new Paint();
        // init runs in the constructor before any layout pass, so both values are 0 here.
        width = getWidth();
        height = getHeight();


    }
}
