/*
 * Draws a horizontal progress bar with a percentage label that rides above the point where the
 * filled part meets the unfilled part. The constructor sets up three paints once. onMeasure
 * records the view size and the label's text bounds to work out how far the label can travel.
 * setProgress measures the label again and requests a redraw, and onDraw places the label and both
 * line segments from these shared fields.
 */
package com.alrirel.xuetianxia_1v1.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;

public class NumberProgressBar extends View {
    /**
     * In dp; initData converts it to pixels before using it as the stroke width of both bar
     * paints.
     */
    private int paintProgressWidth = 4; // 画笔宽度
    /**
     * In sp; initData converts it to pixels for the label's text size.
     */
    private int paintTextSize = 12; // 画笔文字的大小
    private int paintLeftColor = Color.parseColor("#FB706C");// 点亮部分的颜色
    private int paintRightColor = Color.parseColor("#E5E5EA");// 未点亮部分的颜色
    private int paintTextColor = Color.parseColor("#FB706C");// 画笔文字颜色
    private float textBottomY;// 字体底部的坐标
    private int progress;// 进度数
    /**
     * Equals view width minus label width, so at 100% the label's right edge reaches the view's
     * right edge.
     */
    private int progressBarLength; // 进度条长度
    private int viewWidth;  //  进度条View的宽度
    private int textHeight;// 字体高度
    private int viewHight;//进度条View的高度

    private Paint paintleft = new Paint();
    private Paint paintRight = new Paint();
    private Paint paintText = new Paint();
    private Rect rect = new Rect();
    private int textWidth;
    private Context context;


    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
    }

    private void initData() {
        int px = DeviceUtils.dip2px(context, paintProgressWidth);
        int textPx = DeviceUtils.sp2px(context, paintTextSize);

        paintleft.setColor(paintLeftColor);
        paintleft.setStrokeWidth(px);
        paintleft.setAntiAlias(true);
        paintleft.setStrokeCap(Paint.Cap.ROUND);
        paintleft.setStyle(Paint.Style.FILL);

        paintRight.setColor(paintRightColor);
        paintRight.setStrokeWidth(px);
        paintRight.setAntiAlias(true);
        paintRight.setStrokeCap(Paint.Cap.ROUND);
        paintRight.setStyle(Paint.Style.FILL);

        paintText.setColor(paintTextColor);
        paintText.setTextSize(textPx);
        paintText.setAntiAlias(true);
        paintText.setTypeface(Typeface.DEFAULT_BOLD);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHight = getMeasuredHeight();

        // The label's size depends on its digit count, so its bounds are measured from the current
        // text.
        paintText.getTextBounds(progress + "%", 0, (progress + "%").length(), rect);
        textWidth = rect.width();//字体宽度
        textHeight = rect.height();//字体高度

        // Text width is taken from the progress value at measure time; setProgress measures it
        // again for each new value.
        progressBarLength = viewWidth - textWidth;//可进行移动的长度
        // Any wrap_content dimension is replaced with a fixed pixel size (400 wide, 70 high),
        // keeping any exact dimension.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(400, 70); //可根据字体大小重设置
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(400, viewHight);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(viewWidth, 70); //可根据字体大小重设置
        }
        // Read again after setMeasuredDimension, so the travel length uses the final width rather
        // than the one set by super.
        viewWidth = getMeasuredWidth();
        progressBarLength = viewWidth - textWidth;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ratio = (float) progress / 100; // 进度的比例
        // For example, with progress 40, a width of 400 and a label width of 40, the travel length
        // is 360 and stopX is 144.
        float stopX = progressBarLength * ratio;
        // The baseline sits at the text height, so the label occupies the top band of the view.
        canvas.drawText(progress + "%", stopX, textHeight, paintText);
        // Both lines run 30 px below the label and start and end at half the label width in from
        // each side; in the example they meet at 164 and end at 380.
        canvas.drawLine(stopX + (textWidth / 2), textHeight + 30, viewWidth - (textWidth / 2), textHeight + 30, paintRight);// 画从进度结束到终点的直线
        canvas.drawLine((textWidth / 2), textHeight + 30, stopX + (textWidth / 2), textHeight + 30, paintleft);//画起点到进度结束的直线
    }

    public void setProgress(int precent) {
        this.progress = precent;
        // The label width changes with the digit count (9% versus 100%), so the travel length is
        // recalculated before the redraw.
        paintText.getTextBounds(progress + "%", 0, (progress + "%").length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();
        progressBarLength = viewWidth - textWidth;
        invalidate();

    }
}
