// Stand-in for SmartRefreshLayout 1.x (not served here): the footer of three dots that pulse while
// more is loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    private int mState = PULLING;
    private float mPercent;

    public BallPulseFooter(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mPaint.setColor(Color.GRAY);
        setMinimumHeight((int) (60 * density));
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state, float percent) {
        mState = state;
        mPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scale = mSpinnerStyle == SpinnerStyle.Scale && mState != RUNNING ? Math.min(1, mPercent) : 1;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Each ball's pulse is worked out from the uptime clock on every redraw, scaling it
            // between 0.6 and 1 with each ball one radian behind the last; the library drives its
            // balls with animators instead.
            float pulse = mState == RUNNING ? 0.6f + 0.4f * (float) Math.abs(Math.sin(now / 300.0 + i)) : 1;
            canvas.drawCircle(getWidth() / 2f + (i - 1) * 4 * mRadius, getHeight() / 2f, mRadius * scale * pulse, mPaint);
        }
        if (mState == RUNNING) postInvalidateOnAnimation();
    }
}
