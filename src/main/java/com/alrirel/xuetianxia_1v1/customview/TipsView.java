/*
 * Paints a rounded main_color1 box and a triangular pointer beneath the text, then lets
 * AppCompatTextView draw the white text on top. The padding keeps the text inside the box and
 * clear of the pointer strip.
 */
package com.alrirel.xuetianxia_1v1.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alrirel.xuetianxia_1v1.R;

/**
 * Tip bubble: its text in white on a rounded main-colour box with a small pointer under the
 * left part. The text comes from the layout.
 */
public class TipsView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final float arrowSize;

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowSize = 6 * getResources().getDisplayMetrics().density;
        paint.setColor(getResources().getColor(R.color.main_color1));
        setTextColor(getResources().getColor(R.color.white));
        // Padding is 2, 1, 2 and 2 pointer sizes. At density 3 the pointer is 18 px, which gives
        // 36 px side padding and 36 px bottom padding, so the text clears the 18 px pointer strip.
        int pad = (int) arrowSize;
        setPadding(2 * pad, pad, 2 * pad, 2 * pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The box ends one pointer size above the bottom, and the pointer sits at a quarter of the
        // width.
        float bottom = getHeight() - arrowSize, x = getWidth() / 4f;
        canvas.drawRoundRect(0, 0, getWidth(), bottom, arrowSize, arrowSize, paint);
        arrow.reset();
        // Triangle with a base two pointer sizes wide on the box's lower edge and its tip at the
        // view's bottom.
        arrow.moveTo(x - arrowSize, bottom);
        arrow.lineTo(x + arrowSize, bottom);
        arrow.lineTo(x, getHeight());
        arrow.close();
        canvas.drawPath(arrow, paint);
        // Called last so the text is painted over the bubble.
        super.onDraw(canvas);
    }
}
