/*
 * Binds learning materials to rows with the title, a grade-and-subject line and a collect icon
 * coloured by state. Taps on the collect and share icons are registered as child clicks, to be
 * handled by whoever set the adapter's child-click listener.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;

import java.util.ArrayList;

/**
 * 学习资料列表适配器
 */
public class LearnMaterialsAdapter extends BaseQuickAdapter<LearnMaterialsBean, BaseViewHolder> {
    private Context context;
    private ArrayList<LearnMaterialsBean> arrayList;


    public LearnMaterialsAdapter(Context context, ArrayList<LearnMaterialsBean> arrayList) {
        super(R.layout.item_learn_materials, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LearnMaterialsBean item) {
        //title
        helper.setText(R.id.tv_name, item.getName());
        //科目
        helper.setText(R.id.tv_grade_subject, item.getCategory().getLabels() + " " + item.getCategory().getName());
        //收藏状态 0:未收藏
        helper.setText(R.id.if_collect, item.is_collect() == 0 ? mContext.getString(R.string.if_uncheck_collect) : mContext.getString(R.string.if_check_collect));
        // Not collected is drawn grey (#666666) and collected yellow (#FFDA2F), using the same
        // test as the icon text above.
        helper.setTextColor(R.id.if_collect, Color.parseColor(item.is_collect() == 0 ? "#666666" : "#FFDA2F"));
        //点击事件
        helper.addOnClickListener(R.id.if_collect);
        helper.addOnClickListener(R.id.if_share);
    }
}
