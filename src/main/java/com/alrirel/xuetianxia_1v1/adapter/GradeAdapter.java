/*
 * Shows CourseGradeBean names as single-choice rows. The adapter only draws the selection; a click
 * reports the adapter position, and the caller must call setSelected to move it. The list is the
 * caller's own instance, so addData and getData work on shared data.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;

import java.util.ArrayList;

/**
 * Single-choice grade list, the grade twin of SubjectAdapter. With isShowSeckill a grade that has
 * a flash sale (exist_seckill 1) gets the 秒杀 label.
 */
public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradeViewHolder> {

    private ArrayList<CourseGradeBean> datas;
    /**
     * -1 means nothing is selected.
     */
    private int selected = -1;
    private OnItemClickLitener mOnItemClickLitener;
    private boolean isShowSeckill;

    public GradeAdapter(ArrayList<CourseGradeBean> datas, boolean isShowSeckill) {
        this.datas = datas;
        this.isShowSeckill = isShowSeckill;
    }

    /**
     * Appends to the list passed to the constructor, so the caller's list grows too. The selected
     * position still points at the same grade because new items go at the end.
     */
    public void addData(ArrayList<CourseGradeBean> mdata) {
        datas.addAll(mdata);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changing it needs a notify call to show.
     */
    public ArrayList<CourseGradeBean> getData() {
        return datas;
    }

    /**
     * Not bounds-checked. A position outside the list simply leaves no row drawn as selected.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public GradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flag_selector_with_lablel, parent, false));
    }

    @Override
    public void onBindViewHolder(final GradeViewHolder holder, int position) {
        CourseGradeBean bean = datas.get(position);
        holder.mTvName.setText(bean.getName());
        // Selection is shown through the name view's selected drawable state, not the row's.
        holder.mTvName.setSelected(selected == position);
        holder.tv_label.setText("秒杀");
        // INVISIBLE keeps the label's space, so all rows line up.
        holder.tv_label.setVisibility(isShowSeckill && bean.getExist_seckill() == 1 ? View.VISIBLE : View.INVISIBLE);
        // The listener sits on the name view, but the whole row's view is reported to the
        // callback.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // Clicking does not change `selected`; the callback must call setSelected for
                    // the row to highlight.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class GradeViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView tv_label;

        GradeViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }
}
