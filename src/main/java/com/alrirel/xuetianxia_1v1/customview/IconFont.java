package com.alrirel.xuetianxia_1v1.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that draws icon-font glyphs. The glyph codes are the R.string.if_* texts; the font is
 * assets/iconfont.ttf, or the default typeface when that asset is missing.
 */
public class IconFont extends AppCompatTextView {
    private static Typeface iconTypeface;

    public IconFont(Context context) {
        this(context, null);
    }

    public IconFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getIconTypeface(context));
    }

    private static synchronized Typeface getIconTypeface(Context context) {
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
            } catch (RuntimeException e) {
                iconTypeface = Typeface.DEFAULT;
            }
        }
        return iconTypeface;
    }
}
