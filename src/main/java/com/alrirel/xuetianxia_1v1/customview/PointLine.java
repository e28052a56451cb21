package com.alrirel.xuetianxia_1v1.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alrirel.xuetianxia_1v1.R;

/**
 * Timeline mark beside a lesson row: a dot at the top and a thin line down the rest of the
 * height.
 */
public class PointLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.main_color1));
    }

    /** A dot's size (10dp) unless the layout gives it more: it never takes the whole card. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = Math.round(10 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(dot, widthMeasureSpec), resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, r = getWidth() / 2f;
        canvas.drawCircle(cx, r, r, paint);
        canvas.drawRect(cx - r / 4, 2 * r, cx + r / 4, getHeight(), paint);
    }
}
