package com.alrirel.xuetianxia_1v1.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.PopBean;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.bumptech.glide.Glide;

/**
 * Pop-up ad: the ad's image (when it has one) above its name, and a close button. Tapping the
 * image or name closes the dialog and opens the ad's target.
 */
public class PopAdvertiseDialog extends Dialog {
    private final Context context;

    public PopAdvertiseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pop_advertise);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.tv_pop_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows popBean; nothing is shown when it is null (no ad left to show).
     *
     * @param showLocation where the ad is placed, e.g. "mainPage"; the ad was already requested
     *                     for that place, so the dialog looks the same everywhere
     */
    public void showCommonDialog(final PopBean popBean, String showLocation) {
        if (popBean == null) return;
        ImageView iv_pop_ad = findViewById(R.id.iv_pop_ad);
        TextView tv_pop_ad_name = findViewById(R.id.tv_pop_ad_name);
        if (TextUtils.isEmpty(popBean.getImage())) {
            iv_pop_ad.setVisibility(View.GONE);
        } else {
            iv_pop_ad.setVisibility(View.VISIBLE);
            Glide.with(context).load(ImageUtils.verifyImgUrl(context, popBean.getImage())).into(iv_pop_ad);
        }
        tv_pop_ad_name.setText(popBean.getName());
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ActivityStartUtils.startPopADActivity(context, popBean);
            }
        };
        iv_pop_ad.setOnClickListener(open);
        tv_pop_ad_name.setOnClickListener(open);
        show();
    }
}
