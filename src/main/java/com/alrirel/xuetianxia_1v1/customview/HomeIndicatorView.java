/*
 * Banner indicator whose size and drawing follow count, selected and selectedRatio. The banner
 * sets the count through initIndicatorCount, which resets the selection to the first dot and
 * remeasures. onPageSelected then moves the highlight. The colour and style setters take effect at
 * the next draw. Only the ratio setter also requests a new layout, because the ratio changes the
 * width.
 */
package com.alrirel.xuetianxia_1v1.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.to.aboomy.banner.Indicator;

/**
 * Banner page indicator: one dot per page, the current one in the selector colour and
 * selectedRatio times as wide. Style 1 draws square marks, other styles round ones.
 */
public class HomeIndicatorView extends View implements Indicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot;
    private int count;
    private int selected;
    private int indicatorColor;
    private int selectorColor;
    private int indicatorStyle;
    private float selectedRatio = 1f;

    public HomeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot size, also used as the gap between marks, is 6dp in pixels.
        dot = 6 * getResources().getDisplayMetrics().density;
    }

    public HomeIndicatorView setIndicatorColor(int color) {
        indicatorColor = color;
        return this;
    }

    public HomeIndicatorView setIndicatorSelectorColor(int color) {
        selectorColor = color;
        return this;
    }

    public HomeIndicatorView setIndicatorStyle(int style) {
        indicatorStyle = style;
        return this;
    }

    public HomeIndicatorView setIndicatorSelectedRatio(float ratio) {
        selectedRatio = ratio;
        requestLayout();
        return this;
    }

    @Override
    public void initIndicatorCount(int pagerCount) {
        count = pagerCount;
        selected = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The indicator is lifted off the bottom edge by two dot sizes.
        params.bottomMargin = (int) (2 * dot);
        return params;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width covers count-1 normal dots, count-1 gaps and one selected mark of
        // selectedRatio dots. For example, count 3, ratio 2 and a 12px dot give 12*(6-2+2) = 72px.
        int width = count == 0 ? 0 : (int) (dot * (2 * count - 2 + selectedRatio));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Style 1 gives a zero corner radius, which draws squares. Otherwise the radius is half a
        // dot, giving circles and a pill shape for a wider selected mark.
        float corner = indicatorStyle == 1 ? 0 : dot / 2;
        // The starting x centres the whole row of marks in the view.
        float left = (getWidth() - dot * (2 * count - 2 + selectedRatio)) / 2, top = (getHeight() - dot) / 2;
        for (int i = 0; i < count; i++) {
            float width = i == selected ? dot * selectedRatio : dot;
            paint.setColor(i == selected ? selectorColor : indicatorColor);
            canvas.drawRoundRect(left, top, left + width, top + dot, corner, corner, paint);
            // Each step moves past the mark and one dot-sized gap.
            left += width + dot;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (count > 0) {
            // Modulo keeps the highlight in range when positions run past the count. For example,
            // position 4 with 3 pages selects dot 1. With no pages, nothing changes.
            selected = position % count;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
