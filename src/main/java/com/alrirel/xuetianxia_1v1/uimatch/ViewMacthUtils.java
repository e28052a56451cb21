/*
 * Resizes views and text from design-size integers to screen pixels through the UIUtils singleton
 * obtained with the application instance. The three setView methods share one pattern for
 * LinearLayout, RelativeLayout and FrameLayout children: read the view's current layout params,
 * cast them to the parent's type, replace width, height and all four margins, then write them
 * back. The matchTextSize overloads scale a text size the same way. Margins are passed in top,
 * right, bottom, left order.
 */
package com.alrirel.xuetianxia_1v1.uimatch;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.main.MainApplication;

/**
 * 按屏幕分辨率适配 view
 */
public class ViewMacthUtils {


    /**
     * The view must already hold LinearLayout.LayoutParams, normally because its parent is a
     * LinearLayout. Any other params type fails the cast with ClassCastException, and a view with
     * no params yet fails on the first field write.
     */
    public static void setViewLinearLayout(View view, int width, int height, int top, int right, int bottom, int left) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();

        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are layout flags rather than sizes, so they pass
        // through unscaled. Every other value, including 0, is treated as a design size.
        if (width == android.view.ViewGroup.LayoutParams.MATCH_PARENT || width == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
            param.width = width;
        } else {
            param.width = UIUtils.getInstance(MainApplication.getInstance()).getWidth(width);
        }
        if (height == android.view.ViewGroup.LayoutParams.MATCH_PARENT || height == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
            param.height = height;
        } else {
            // Height is converted with getWidth, the same scale as width, so a 100 by 100 design
            // size yields equal pixel width and height.
            param.height = UIUtils.getInstance(MainApplication.getInstance()).getWidth(height);
        }
        // Vertical margins are scaled with getHeight and horizontal margins with getWidth.
        param.topMargin = UIUtils.getInstance(MainApplication.getInstance()).getHeight(top);
        param.bottomMargin = UIUtils.getInstance(MainApplication.getInstance()).getHeight(bottom);
        param.leftMargin = UIUtils.getInstance(MainApplication.getInstance()).getWidth(left);
        param.rightMargin = UIUtils.getInstance(MainApplication.getInstance()).getWidth(right);
        // Writing the params back is what makes the view request a new layout with the changed
        // sizes.
        view.setLayoutParams(param);
    }

    public static void setViewRelativeLayout(View view, int width, int height, int top, int right, int bottom, int left) {
        // Same steps as setViewLinearLayout, but the view must hold RelativeLayout.LayoutParams or
        // the cast throws.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();

        if (width == android.view.ViewGroup.LayoutParams.MATCH_PARENT || width == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
            param.width = width;
        } else {
            param.width = UIUtils.getInstance(MainApplication.getInstance()).getWidth(width);
        }
        if (height == android.view.ViewGroup.LayoutParams.MATCH_PARENT || height == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
            param.height = height;
        } else {
            param.height = UIUtils.getInstance(MainApplication.getInstance()).getWidth(height);
        }
        param.topMargin = UIUtils.getInstance(MainApplication.getInstance()).getHeight(top);
        param.bottomMargin = UIUtils.getInstance(MainApplication.getInstance()).getHeight(bottom);
        param.leftMargin = UIUtils.getInstance(MainApplication.getInstance()).getWidth(left);
        param.rightMargin = UIUtils.getInstance(MainApplication.getInstance()).getWidth(right);
        view.setLayoutParams(param);
    }

    public static void setViewFrameLayout(View view, int width, int height, int top, int right, int bottom, int left) {
        // Same steps again; here the view must hold FrameLayout.LayoutParams.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();

        if (width == android.view.ViewGroup.LayoutParams.MATCH_PARENT || width == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
            param.width = width;
        } else {
            param.width = UIUtils.getInstance(MainApplication.getInstance()).getWidth(width);
        }
        if (height == android.view.ViewGroup.LayoutParams.MATCH_PARENT || height == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
            param.height = height;
        } else {
            param.height = UIUtils.getInstance(MainApplication.getInstance()).getWidth(height);
        }
        param.topMargin = UIUtils.getInstance(MainApplication.getInstance()).getHeight(top);
        param.bottomMargin = UIUtils.getInstance(MainApplication.getInstance()).getHeight(bottom);
        param.leftMargin = UIUtils.getInstance(MainApplication.getInstance()).getWidth(left);
        param.rightMargin = UIUtils.getInstance(MainApplication.getInstance()).getWidth(right);
        view.setLayoutParams(param);
    }

    public static void matchTextSize(TextView view, int textSize) {
        // COMPLEX_UNIT_PX makes the scaled number a raw pixel size, so the system font-scale
        // setting is not applied on top of it.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(MainApplication.getInstance()).getWidth(textSize));
    }

    public static void matchTextSize(IconFont view, int textSize) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(MainApplication.getInstance()).getWidth(textSize));
    }

}
