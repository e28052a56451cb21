package com.alrirel.xuetianxia_1v1.uimatch;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes from the 750 x 1334 px design draft to this screen: getWidth by the screen width,
 * getHeight by the screen height.
 */
public class UIUtils {
    private static final float DESIGN_WIDTH = 750f;
    private static final float DESIGN_HEIGHT = 1334f;
    private static UIUtils instance;
    private final DisplayMetrics metrics;

    private UIUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static synchronized UIUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UIUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * e.g. 30 design px on a 1080 px wide screen give 43 px.
     */
    public int getWidth(int designPx) {
        return (int) (designPx * Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH);
    }

    public int getHeight(int designPx) {
        return (int) (designPx * Math.max(metrics.widthPixels, metrics.heightPixels) / DESIGN_HEIGHT);
    }
}
