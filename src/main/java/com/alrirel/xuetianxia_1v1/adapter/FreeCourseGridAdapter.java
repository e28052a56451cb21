/*
 * Binds free-course entries to grid cells showing the cover image, name, price and a category line
 * with the study count. Each cover is sized for a two-column grid before its image is loaded at
 * exactly that size. ViewMacthUtils then sets further sizes and text sizes on the cell's views.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.customview.GlideRoundTransform;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.uimatch.ViewMacthUtils;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;

import java.util.ArrayList;

/**
 * 免费课程列表适配器
 */
public class FreeCourseGridAdapter extends BaseQuickAdapter<FreeCourseBean, BaseViewHolder> {
    private Context mContext;
    private ArrayList<FreeCourseBean> arrayList;

    public FreeCourseGridAdapter(Context mContext, ArrayList<FreeCourseBean> arrayList) {
        super(R.layout.item_free_course_layout, arrayList);
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FreeCourseBean item) {
        //设置宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_course_cover).getLayoutParams();
        // This leaves three 5dp gaps (left, middle, right) and splits the rest in two. Example: a
        // 1080px screen where 5dp is 15px gives (1080 - 45) / 2 = 517px.
        layoutParams.width = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dip2px(mContext, 5) * 3) / 2;
        layoutParams.height = DeviceUtils.dip2px(mContext, 116);
        helper.getView(R.id.iv_course_cover).setLayoutParams(layoutParams);

        // The image address is the fixed host plus the thumb path. The load is resized to the
        // width and height computed above and given rounded corners of radius 5.
        Glide.with(mContext).load("http://image-public.school.example/" + item.getThumb()).dontAnimate().transform(new GlideRoundTransform(mContext, 5)).override(layoutParams.width, layoutParams.height).into((ImageView) helper.getView(R.id.iv_course_cover));
        helper.setText(R.id.tv_course_name, item.getName());
        // A real price of exactly 0 shows the free label. Any other value is formatted by
        // MathematicsUtils after a currency sign.
        helper.setText(R.id.tv_course_prise, item.getRel_price() == 0 ? "免费" : "￥" + MathematicsUtils.formatPrice(item.getRel_price()));
        // This line reads as the category name, a space, then the study count followed by the
        // learners suffix.
        helper.setText(R.id.tv_course_info, item.getCategory_name() + " " + item.getStudy_count() + "人在学");

        // The Glide request above already took the width and height it uses, so this sizing call
        // runs after the load was set up.
        ViewMacthUtils.setViewRelativeLayout(helper.getView(R.id.iv_course_cover), -1, 232, 0, 0, 0, 0);
        ViewMacthUtils.matchTextSize((IconFont) helper.getView(R.id.if_course_play), 72);

        ViewMacthUtils.setViewRelativeLayout(helper.getView(R.id.rl_bottom_root), -1, 160, 0, 0, 0, 0);
        ViewMacthUtils.matchTextSize((TextView) helper.getView(R.id.tv_course_name), 26);
        ViewMacthUtils.matchTextSize((TextView) helper.getView(R.id.tv_course_prise), 24);
        ViewMacthUtils.matchTextSize((TextView) helper.getView(R.id.tv_course_info), 22);
    }
}
