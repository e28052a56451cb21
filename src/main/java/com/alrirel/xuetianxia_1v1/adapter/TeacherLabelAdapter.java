/*
 * Renders teacher labels as chips whose text is the label name followed by its count in brackets;
 * for example, a name A with count 3 shows as A(3). Positions 0, 1 and 2 each get their own solid
 * background with white text. Every later position shares an outlined background with the
 * text_blue colour.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.TeacherLabelBean;

import java.util.ArrayList;

public class TeacherLabelAdapter extends BaseQuickAdapter< TeacherLabelBean, BaseViewHolder > {

    private Context mContext;
    private ArrayList< TeacherLabelBean > arrayList;

    public TeacherLabelAdapter(Context context, ArrayList< TeacherLabelBean > arrayList) {
        super(R.layout.item_teacher_labels, arrayList);
        mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final TeacherLabelBean teacherLabelBean) {
        // getLabel must return a non-null object for every entry, or this bind throws.
        baseViewHolder.setText(R.id.tv_label, teacherLabelBean.getLabel().getName() +
                               "(" + teacherLabelBean.getCount() + ")"
        );
        // Every branch sets both the background and the text colour, because a recycled chip keeps
        // the styling of the position it last showed.
        if (baseViewHolder.getPosition() == 0) {
            baseViewHolder.getView(R.id.tv_label)
                    .setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner3_solid_fd4747));
            ((TextView) baseViewHolder.getView(R.id.tv_label))
                    .setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (baseViewHolder.getPosition() == 1) {
            baseViewHolder.getView(R.id.tv_label)
                    .setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner3_solid_fea326));
            ((TextView) baseViewHolder.getView(R.id.tv_label))
                    .setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (baseViewHolder.getPosition() == 2) {
            baseViewHolder.getView(R.id.tv_label)
                    .setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner3_solid_7b30ff));
            ((TextView) baseViewHolder.getView(R.id.tv_label))
                    .setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            baseViewHolder.getView(R.id.tv_label)
                    .setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner5_solid_stroke_grey));
            ((TextView) baseViewHolder.getView(R.id.tv_label))
                    .setTextColor(mContext.getResources().getColor(R.color.text_blue));
        }
    }

}
