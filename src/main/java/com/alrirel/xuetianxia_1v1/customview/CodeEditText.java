/*
 * A numeric input that hides its cursor and background and draws its own boxes and digits. Each
 * text change redraws the boxes. When a change brings the length up to six, the full code goes to
 * the listener.
 */
package com.alrirel.xuetianxia_1v1.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.alrirel.xuetianxia_1v1.R;

/**
 * Verification code input drawn as one box per digit (6). When the last digit is typed the
 * listener gets the whole code.
 */
public class CodeEditText extends AppCompatEditText {
    private static final int CODE_LENGTH = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextFinishListener onTextFinishListener;

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence cs, int length);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the text at six characters, so onDraw never draws a digit past the last
        // box.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // This fires only when text was added and the length reaches six. Deleting, or replacing
        // six characters with six, does not report again.
        if (text.length() == CODE_LENGTH && lengthAfter > lengthBefore && onTextFinishListener != null) {
            onTextFinishListener.onTextFinish(text, text.length());
        }
        // Redraws so the digits and the highlighted box follow the text.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The digits are drawn in the boxes instead of as normal EditText text.
        float cell = getWidth() / (float) CODE_LENGTH;
        // Each box is 80% of its cell, shrunk if needed so the stroke fits the height. For
        // example, width 600, height 100 and stroke 4 give cell 100, side 80 and top 10, so box 0
        // spans x 10 to 90.
        float side = Math.min(cell * 0.8f, getHeight() - boxPaint.getStrokeWidth());
        float top = (getHeight() - side) / 2;
        CharSequence text = getText();
        int typed = text == null ? 0 : text.length();
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        // Once six digits are typed, no index equals typed, so no box is highlighted.
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = cell * i + (cell - side) / 2;
            // The box for the next digit is highlighted.
            boxPaint.setColor(getResources().getColor(i == typed ? R.color.main_color1 : R.color.grey2));
            canvas.drawRect(left, top, left + side, top + side, boxPaint);
            if (i < typed) {
                // The baseline is the box centre minus half of descent plus ascent, which centres
                // the glyph vertically in its box.
                canvas.drawText(text, i, i + 1, left + side / 2, top + side / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
    }
}
