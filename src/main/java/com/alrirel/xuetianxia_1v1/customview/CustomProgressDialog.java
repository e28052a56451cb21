/*
 * Shows a loading dialog and tracks it through static fields. createLoadingDialog inflates the
 * loading layout, adds optional tip text, shows the dialog, starts the Lottie animation and stores
 * the dialog and animation view statically. dismisssLoadingDialog later pauses that animation and
 * dismisses that dialog. A second create overwrites the fields, so dismiss acts only on the most
 * recent dialog, and calling dismiss before any create fails because alertDialog is still null.
 */
package com.alrirel.xuetianxia_1v1.customview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;

public class CustomProgressDialog {
    protected static LottieAnimationView loading_image;
    protected static AlertDialog alertDialog;
    protected static ValueAnimator animator;
    public static Dialog createLoadingDialog(Context context, String msg) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loding_layout, null);// 得到加载view
         loading_image = (LottieAnimationView) v.findViewById(R.id.loading_image);
        TextView tv_tips = (TextView)v.findViewById(R.id.tv_tips);

        if(TextUtils.isEmpty(msg)){
            tv_tips.setVisibility(View.GONE);
        }else{
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(msg);
        }

        // 创建自定义样式dialog
        localBuilder.setView(v);
        // Nothing is shown when the activity is finishing, and alertDialog then holds a new
        // unshown dialog. context must be an Activity or the cast throws.
        alertDialog = localBuilder.create();
        if(!((Activity)context).isFinishing())
        alertDialog.show();
        // The window background and size are set after show(). Without a message the size is 110
        // by 110 dp; with one it is 110 by 140 dp, leaving 30 dp more height for the tip line.
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_corner3_solid_white);

        if(TextUtils.isEmpty(msg)){
            alertDialog.getWindow().setLayout(DeviceUtils.dip2px(context,110),DeviceUtils.dip2px(context,110));
        }else{
            alertDialog.getWindow().setLayout(DeviceUtils.dip2px(context,110),DeviceUtils.dip2px(context,140));
        }
        // The animation is started only if it is not already playing.
        if(!loading_image.isAnimating()) {
            loading_image.playAnimation();
        }
        return alertDialog;
    }


    /**
     * 此处为加载框消失
     */
    public static void dismisssLoadingDialog() {
        if (loading_image != null) {
            if (loading_image.isAnimating()) {
                // The animation is paused, not cancelled, so the shared view keeps its current
                // frame.
                loading_image.pauseAnimation();//暂停播放状态
            }
        }

        alertDialog.dismiss();
    }
}
