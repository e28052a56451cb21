/*
 * Binds each ScanningImageBean to one page of the scan viewer: the adapter inflates
 * scaning_item_layout and loads the bean's image URL into its ZoomImageView with Glide, using the
 * context passed in by ScanningActivity.
 */
package com.alrirel.xuetianxia_1v1.scan;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.ScanningImageBean;
import com.alrirel.xuetianxia_1v1.customview.ZoomImageView;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class ScaningAdapter extends BaseQuickAdapter<ScanningImageBean, BaseViewHolder> {

    private ArrayList<ScanningImageBean> arrayList;
    private Context mContext;


    /**
     * The list is handed to BaseQuickAdapter, which calls convert for each row it shows, and Glide
     * requests are bound to the context kept here.
     */
    public ScaningAdapter(Context context, List<ScanningImageBean> data) {
        super(R.layout.scaning_item_layout, data);
        mContext = context;
        arrayList = arrayList;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanningImageBean item) {
        // The stored URL goes through ImageUtils.verifyImgUrl before loading, as the download in
        // ScanningActivity does.
        String imgUrl = ImageUtils.verifyImgUrl(ContextUtil.getContext(), item.getImageUrl());
        Glide.with(mContext)
                .load(imgUrl)
                .into((ZoomImageView) helper.getView(R.id.iv_scan));
    }
}
