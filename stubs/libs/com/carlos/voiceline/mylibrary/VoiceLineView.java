// Stand-in for VoiceLine (not served here): a wave line across the view whose height follows the
// volume (0 to 100) given to setVolume.
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mVolume;

    /**
     * The AttributeSet goes only to View, so this stub reads none of the library's styling
     * attributes and always draws one fixed blue 2dp line.
     */
    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        setMinimumHeight((int) (60 * density));
    }

    public void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    /** wrap_content takes the minimum height, 60dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f, amplitude = middle * mVolume / 100f;
        mPath.reset();
        mPath.moveTo(0, middle);
        for (int x = 1; x <= getWidth(); x++) {
            mPath.lineTo(x, middle - amplitude * (float) Math.sin(x * 4 * Math.PI / getWidth()));
        }
        canvas.drawPath(mPath, mPaint);
    }
}
