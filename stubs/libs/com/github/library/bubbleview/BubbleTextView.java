// Stand-in for BubbleView (not served here): a chat text in a rounded bubble.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bubble has no arrow and ignores the library's bubble attributes.
        if (getBackground() == null) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
            bubble.setCornerRadius(8 * density);
            setBackground(bubble);
            setPadding((int) (10 * density), (int) (6 * density), (int) (10 * density), (int) (6 * density));
        }
    }
}
