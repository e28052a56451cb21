/*
 * Shows grades grouped under stage headers using BaseSectionQuickAdapter: header rows print the
 * section's header text and content rows print a grade name. A row is highlighted by comparing its
 * grade string to selectedGrade, so every row with the same grade text is marked. setSelected
 * updates that string and redraws the whole list.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.GradeBean;
import com.alrirel.xuetianxia_1v1.bean.GradeSectionBean;

import java.util.List;

/**
 * 选择年级适配器
 */
public class ChooseGradeAdapter extends BaseSectionQuickAdapter<GradeSectionBean, BaseViewHolder> {

    private int  selected = -1;
    private String selectedGrade;

    public ChooseGradeAdapter(int layoutResId, int sectionHeadResId, List<GradeSectionBean> data,String selectedGrade) {
        super(layoutResId, sectionHeadResId, data);
        this.selectedGrade = selectedGrade;
    }

    /**
     * 选择要改变背景颜色的item
     * @param position
     */
    public void setSelected(int position) {
        selected = position;
        // The position must point at a content row whose t holds a grade.
        selectedGrade = getData().get(position).t.getGrade();
        notifyDataSetChanged();
    }

    @Override
    protected void convertHead(BaseViewHolder helper, GradeSectionBean item) {
        helper.setText(R.id.tv_stage_name,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeSectionBean item) {
        GradeBean.SubjectDataBean.GradeSubjectBean t = item.t;
        // selectedGrade must be non-null, because equals is called on it.
        if(selectedGrade.equals(t.getGrade())){
            helper.getView(R.id.tv_grade_name).setSelected(true);
        }else{
            helper.getView(R.id.tv_grade_name).setSelected(false);
        }
        helper.setText(R.id.tv_grade_name,t.getGrade());
    }
}
