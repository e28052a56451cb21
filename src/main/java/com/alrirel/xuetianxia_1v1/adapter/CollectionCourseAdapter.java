/*
 * Binds each collected course to item_free_course. The cover image is loaded with Glide from a
 * fixed image host followed by the item's thumb path, and the name and the section being studied
 * are written to text views.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.CollectionBean;
import com.alrirel.xuetianxia_1v1.customview.GlideRoundTransform;

import java.util.ArrayList;

public class CollectionCourseAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {

    private Context mContext;
    private ArrayList<CollectionBean> arrayList;

    public CollectionCourseAdapter(Context context,ArrayList<CollectionBean> data) {
        super(R.layout.item_free_course, data);
        this.mContext = context;
        this.arrayList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean item) {
        // The thumb value is appended directly to the host prefix, so it is expected to be a
        // relative path; corners are rounded with radius 5.
        Glide.with(mContext).load("http://image-public.cdn.example/"+item.getThumb()).dontAnimate().transform(new GlideRoundTransform(mContext, 5)).
                listener(new RequestListener<String, GlideDrawable>() {
                    @Override public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        return false;
                    }
                }).into((ImageView) helper.getView(R.id.iv_course_cover));
        helper.setText(R.id.tv_course_name,item.getName());
        // The label prefixes the section name; for example, a section named Unit 1 shows 正在学：Unit
        // 1.
        helper.setText(R.id.tv_course_info,"正在学："+item.getSection_name());
    }
}
