/*
 * Binds related-course entries to fixed-size cards. Each card shows a rounded cover image, the
 * course name and a category line with the study count. The cover is first set to 133 by 93 dp so
 * the image can be loaded at that size. ViewMacthUtils then sizes the card, the cover frame, the
 * texts and a trailing view.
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
import com.alrirel.xuetianxia_1v1.bean.RelatedCourseBean;
import com.alrirel.xuetianxia_1v1.customview.GlideRoundTransform;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.uimatch.ViewMacthUtils;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * 相关课程列表适配器
 */
public class GalleryAdapter extends BaseQuickAdapter<RelatedCourseBean, BaseViewHolder> {
    private Context mContext;
    private ArrayList<RelatedCourseBean> arrayList;

    public GalleryAdapter(Context mContext, ArrayList<RelatedCourseBean> arrayList) {
        super(R.layout.item_related_course, arrayList);
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RelatedCourseBean item) {
        //设置宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_course_cover).getLayoutParams();
        // These dp values go both to the cover's layout params and to the Glide override below, so
        // the loaded bitmap matches the view.
        layoutParams.width = DeviceUtils.dip2px(mContext, 133);
        layoutParams.height = DeviceUtils.dip2px(mContext, 93);
        helper.getView(R.id.iv_course_cover).setLayoutParams(layoutParams);

        // The address is the fixed image host plus the thumb path, with rounded corners of radius
        // 5 and no fade-in animation.
        Glide.with(mContext).load("http://image-public.school.example/" + item.getThumb()).dontAnimate()
                .transform(new GlideRoundTransform(mContext, 5))
                .override(layoutParams.width, layoutParams.height).into((ImageView) helper.getView(R.id.iv_course_cover));

        helper.setText(R.id.tv_course_name, item.getName());
        // The info line is the category name, a space, then the study count followed by the
        // learners suffix.
        helper.setText(R.id.tv_course_info, item.getCategory_name() + " " + item.getStudy_count() + "人在学");

        //适配
        ViewMacthUtils.setViewLinearLayout(helper.getView(R.id.rl_root), 266, -2, 0, 0, 0, 0);

        // The frame is sized here, and the cover inside it is then passed -1 for both sizes, the
        // value of LayoutParams.MATCH_PARENT.
        ViewMacthUtils.setViewRelativeLayout(helper.getView(R.id.rl_video_cover), 266, 186, 0, 0, 0, 0);
        ViewMacthUtils.setViewRelativeLayout(helper.getView(R.id.iv_course_cover), -1, -1, 0, 0, 0, 0);
        ViewMacthUtils.matchTextSize((IconFont) helper.getView(R.id.if_course_play), 72);

        ViewMacthUtils.setViewRelativeLayout(helper.getView(R.id.tv_course_name), -1, -2, 24, 0, 0, 0);
        ViewMacthUtils.matchTextSize((TextView) helper.getView(R.id.tv_course_name), 26);

        ViewMacthUtils.setViewRelativeLayout(helper.getView(R.id.tv_course_info), -1, -2, 14, 0, 14, 0);
        ViewMacthUtils.matchTextSize((TextView) helper.getView(R.id.tv_course_info), 22);
        // The view with id "view" is sized through setViewLinearLayout, unlike the RelativeLayout
        // children above.
        ViewMacthUtils.setViewLinearLayout(helper.getView(R.id.view), 24, 260, 0, 0, 0, 0);
    }


}
