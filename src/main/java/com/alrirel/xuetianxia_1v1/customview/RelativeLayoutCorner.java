/*
 * Clips what the children draw to a rounded rectangle the size of the view. The layout's own
 * background is drawn before dispatchDraw, so it is not clipped.
 */
package com.alrirel.xuetianxia_1v1.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children are clipped to rounded corners (8 dp).
 */
public class RelativeLayoutCorner extends RelativeLayout {
    private final Path clip = new Path();
    private final float radius;

    public RelativeLayoutCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, e.g. 24 px at density 3.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so a new width or height takes effect at once.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore limit the clip to the children's drawing, so later drawing on this
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
