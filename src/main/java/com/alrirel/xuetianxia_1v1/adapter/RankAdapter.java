/*
 * Binds each ranking entry's name, its score with an achievement-points suffix, and an icon loaded
 * by Glide.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.RankBean;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> {
    private Context mContext;
    private ArrayList<RankBean> arrayList;

    public RankAdapter(Context context, List<RankBean> arrayList) {
        super(R.layout.item_rank_layout, arrayList);
        mContext = context;
        arrayList = arrayList;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RankBean rankBean) {
        baseViewHolder.setText(R.id.tv_rank_title, rankBean.getName());
        // A score of 120 renders as "120个成就值".
        baseViewHolder.setText(R.id.tv_rank_info, rankBean.getScore() + "个成就值");
        // The icon URL is checked using the context from Umeng's ContextUtil, while Glide is bound
        // to the adapter's own context.
        String url_grav = ImageUtils.verifyImgUrl(ContextUtil.getContext(), rankBean.getIcon());
        Glide.with(mContext).load(url_grav).into((ImageView) baseViewHolder.getView(R.id.iv_img));
    }
}
