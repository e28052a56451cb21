/*
 * Shows subject names as a single-choice list with at most one row highlighted. The highlight is
 * the index stored in selected and set through setSelection, which redraws every row so the old
 * highlight clears. The starting value of -1 highlights nothing. A click goes to the registered
 * OnItemClickLitener with the row's current adapter position, and the caller decides whether to
 * call setSelection. isShowLabels is fixed at construction and decides whether each row's label
 * view shows.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import java.util.ArrayList;

public class SubjectAdapter extends RecyclerView.Adapter {

    private ArrayList< SubjectBean > datas;
    /**
     * setData and addData do not reset this, so the same index stays highlighted in the new list.
     */
    private int selected = -1;
    private OnItemClickLitener mOnItemClickLitener;
    private boolean isShowLabels = false;

    public SubjectAdapter(ArrayList< SubjectBean > datas, boolean isShowLabels) {
        this.datas = datas;
        this.isShowLabels = isShowLabels;
    }

    /**
     * Appends to the current list object, which after construction is the caller's list, so the
     * caller's list grows too.
     */
    public void addData(ArrayList< SubjectBean > mdata) {
        datas.addAll(mdata);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference instead of copying it; the loop only logs each name.
     */
    public void setData(ArrayList< SubjectBean > mdata) {
        datas = mdata;
        for (int i = 0; i < mdata.size(); i++) {
            AppLog.i("datas1=" + datas.get(i).getName());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so a change made to it needs a notify call before
     * it shows.
     */
    public ArrayList< SubjectBean > getData() {
        for (int i = 0; i < datas.size(); i++) {
            AppLog.i("datas2=" + datas.get(i).getName());
        }
        return datas;
    }

    public void setSelection(int position) {
        selected = position;
        this.notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flag_selector_with_lablel, parent, false);
        RecyclerView.ViewHolder holder = new SingleViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SingleViewHolder) {
            final SingleViewHolder viewHolder = (SingleViewHolder) holder;

            String name = datas.get(position).getName();
            viewHolder.mTvName.setText(name);

            // Both states are set because a recycled holder keeps its previous selected state.
            if (selected == position) {
                viewHolder.mTvName.setSelected(true);
            } else {
                viewHolder.mTvName.setSelected(false);
            }

            if (isShowLabels) {
                viewHolder.tv_label.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the label's space, so rows take the same size whether labels
                // show or not.
                viewHolder.tv_label.setVisibility(View.INVISIBLE);
            }
            // The click handler is attached only if a listener is registered when the row binds.
            // setOnItemClickLitener must come before rows bind, or rows bound earlier have no
            // handler until they rebind.
            if (mOnItemClickLitener != null) {
                viewHolder.mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time rather than bind time, so it
                        // stays correct after items move; it is RecyclerView.NO_POSITION (-1)
                        // while the row is being removed.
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
        TextView tv_label;

        public SingleViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);

        }
    }
}
