/*
 * Shows short toasts with a custom look: a TextView with the bg_toast background and white text
 * inside a transparent LinearLayout, built once from the application context and reused. Each call
 * to s wraps that shared view in a new Toast, and setText finds the TextView again through textId.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.main.MainApplication;

/**
 * Toast美化
 */
public class T {
    private static Toast toast;
    private static LinearLayout toastView;

    public static void s(final String text) {

        // The view is built on the first call only, with the text set directly; later calls only
        // swap the text on the existing TextView.
        if (null == toastView) {
            toastView = new LinearLayout(MainApplication.getInstance());
            toastView.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            toastView.setLayoutParams(rllp);
            toastView.setBackgroundColor(Color.TRANSPARENT);

            TextView t = new TextView(MainApplication.getInstance());
            t.setText(text);
            // These padding values are pixels, not dp.
            t.setPadding(80, 50, 80, 50);
            t.setBackgroundDrawable(MainApplication.getInstance().getResources().getDrawable(R.drawable.bg_toast));
            t.setTextColor(MainApplication.getInstance().getResources().getColor(R.color.white));
            t.setLayoutParams(rllp);
            t.setId(textId);

            toastView.addView(t);
        } else {
            setText(text);
        }
        if (null == toast) {
            toast = new Toast(MainApplication.getInstance());
            setText(text);
        }
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        // Cleared after showing, so the null check above passes on every call and each message
        // gets a fresh Toast around the same toastView.
        toast = null;
    }

    /**
     * Id given to the TextView so setText can find it inside toastView.
     */
    private final static int textId = 2345;

    private static void setText(String text) {
        TextView t = (TextView) toastView.findViewById(textId);
        if (null != t)
            t.setText(text);
    }
}
