/*
 * Binds grade categories to cells that each show a grade image and the grade name. The image URL
 * is normalised by ImageUtils, logged, and loaded with the logo as a placeholder. ViewMacthUtils
 * sets the image and text sizes.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.HomeCourseBean;
import com.alrirel.xuetianxia_1v1.uimatch.ViewMacthUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 优惠购课中年级图片排版适配器
 */
public class GradeImageAdapter extends BaseQuickAdapter<HomeCourseBean.CategoryBean, BaseViewHolder> {
    private Context mContext;
    private ArrayList<HomeCourseBean.CategoryBean> arrayList;

    public GradeImageAdapter(Context mContext, ArrayList<HomeCourseBean.CategoryBean> arrayList) {
        super(R.layout.item_grade_image_layout, arrayList);
        this.mContext = mContext;
        this.arrayList = arrayList;
        // The size is logged here, so the constructor throws if the list is null.
        AppLog.i("优惠购课大小="+arrayList.size());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeCourseBean.CategoryBean item) {
        // The raw thumb is passed through ImageUtils.verifyImgUrl before loading, and both values
        // are logged for comparison.
        String url = ImageUtils.verifyImgUrl(mContext, item.getThumb());
        AppLog.i("年级图片地址 url = "+url+" 年级="+item.getThumb());
        // The logo drawable shows while the image loads, which keeps recycled cells from briefly
        // showing another grade's image.
        Glide.with(mContext).load(url).placeholder(R.drawable.pic_logo).into((ImageView) helper.getView(R.id.iv_img));

        //图片适配
        ViewMacthUtils.setViewLinearLayout(helper.getView(R.id.iv_img), 127, 127, 0, 0, 0, 0);

        //年级
        helper.setText(R.id.tv_grade, item.getName());

        ViewMacthUtils.matchTextSize((TextView) helper.getView(R.id.tv_grade), 24);
        // -2 equals LayoutParams.WRAP_CONTENT, so the grade text keeps its natural size, with 17
        // passed as its first margin value.
        ViewMacthUtils.setViewLinearLayout(helper.getView(R.id.tv_grade), -2, -2, 17, 0, 0, 0);
    }
}
