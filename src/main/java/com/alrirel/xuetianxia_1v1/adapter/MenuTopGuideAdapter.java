/*
 * Renders the top guide's timetable tabs, each row showing a name and an indicator image. The
 * state of each row comes from flags on its TimeTableBean: selected, disabled, finished and the
 * next-course tip. The setters store a position and rebind every row. Clicks go to an
 * OnItemClickLitener registered before binding.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.TimeTableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页顶部导航栏适配器
 */
public class MenuTopGuideAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    private List<TimeTableBean> datas;
    private int isSelected = -1;
    private int isfinish = -1;
    private int isDisable = -1;

    public MenuTopGuideAdapter(Context context, ArrayList<TimeTableBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setSelect(int position) {
        this.isSelected = position;
        notifyDataSetChanged();
    }

    public void setFinsih(int position) {
        this.isfinish = position;
        notifyDataSetChanged();
    }

    public void setDisable(int position) {
        this.isDisable = position;
        notifyDataSetChanged();
    }

    public void setSelected() {
        this.isSelected = -1;
        notifyDataSetChanged();
    }

    /**
     * Unlike the label selector, this replaces the list reference instead of appending, so the
     * adapter then uses the caller's new list.
     */
    public void setNewData(ArrayList<TimeTableBean> newList) {
        this.datas = newList;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_guide_selector2, parent, false);
        SingleViewHolder holder = new SingleViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SingleViewHolder) {
            final SingleViewHolder viewHolder = (SingleViewHolder) holder;
            String name = datas.get(position).getName();
            viewHolder.mTvName.setText(name);
            // The indicator is hidden first because holders are reused. Each row must start
            // without the previous item's icon.
            viewHolder.if_finsih.setVisibility(View.INVISIBLE);
            if (datas.get(position).isSelect()) {
                viewHolder.mTvName.setSelected(true);
                viewHolder.if_finsih.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mTvName.setSelected(false);
            }
            // Selection and the enabled state are set separately, so a row can be both selected
            // and disabled.
            if (datas.get(position).isDisable()) {
                viewHolder.mTvName.setEnabled(false);
                viewHolder.if_finsih.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mTvName.setEnabled(true);
            }

            // This check comes after the disable branch. A finished row therefore shows the finish
            // icon even when it is also disabled.
            if (datas.get(position).isFinish()) {
                viewHolder.if_finsih.setVisibility(View.VISIBLE);
                viewHolder.if_finsih.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_finish));
            }

            // This runs last, so when a bean is both finished and flagged for the next-course tip,
            // the clock icon replaces the finish icon.
            if (datas.get(position).isShowNextCourseTips()) {
                viewHolder.if_finsih.setVisibility(View.VISIBLE);
                viewHolder.if_finsih.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_clock));
            }

            // As in the label adapter, the listener must be registered before binding. The
            // position is read at click time through getAdapterPosition.
            if (mOnItemClickLitener != null) {
                viewHolder.mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ImageView if_finsih;

        public SingleViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            if_finsih = (ImageView) itemView.findViewById(R.id.iv_finsih);
        }
    }


}
