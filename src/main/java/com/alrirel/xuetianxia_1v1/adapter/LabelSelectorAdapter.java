/*
 * Shows a list of text labels in which at most one position is selected and at most one is
 * disabled, each kept as a single index where -1 means none. Every setter stores its index and
 * rebinds all rows, and binding turns the two indexes into each label's selected and enabled
 * states. Clicks go to an OnItemClickLitener that must be registered before rows are bound.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择适配器
 */
public class LabelSelectorAdapter extends RecyclerView.Adapter {

    private OnItemClickLitener mOnItemClickLitener;
    private List<String> datas;
    /**
     * Index of the selected label, compared with each bound position. Any value that is not a
     * valid position, such as -1, selects nothing.
     */
    private int selected = -1;
    /**
     * Index of the one disabled label. The same -1 convention means every label is enabled.
     */
    private int positionDisable = -1;

    /**
     * The raw List is taken as given, so a non-String element fails only when datas.get is cast
     * during binding.
     */
    public LabelSelectorAdapter(List datas) {
        this.datas = datas;
    }

    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public void setNoSelected() {
        this.selected = -1;
        notifyDataSetChanged();
    }

    /**
     * Despite the method name, the position stored here is the one rendered disabled. Passing -1
     * enables all labels again.
     */
    public void setPositionEnable(int position) {
        this.positionDisable = position;
        notifyDataSetChanged();
    }

    /**
     * New labels are appended to the existing list rather than replacing it. The list given to the
     * constructor must therefore accept addAll; a fixed-size list throws
     * UnsupportedOperationException.
     */
    public void setNewData(ArrayList<String> newList) {
        datas.addAll(newList);
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_selector, parent, false);
        LabelViewHolder holder = new LabelViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LabelViewHolder) {
            final LabelViewHolder viewHolder = (LabelViewHolder) holder;
            String name = datas.get(position);
            viewHolder.mTvName.setText(name);

            // Both branches are needed because holders are reused, so a state set for one position
            // must be cleared for the next.
            if (selected == position) {
                viewHolder.mTvName.setSelected(true);
            } else {
                viewHolder.mTvName.setSelected(false);
            }
            if (positionDisable == position) {
                viewHolder.mTvName.setEnabled(false);
            } else {
                viewHolder.mTvName.setEnabled(true);
            }

            // The listener is attached only when one is registered at bind time. A listener set
            // later takes effect only after the rows are rebound, for example by one of the
            // setters above.
            if (mOnItemClickLitener != null) {
                viewHolder.mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the reported position
                        // follows later insertions. It is RecyclerView.NO_POSITION (-1) if the row
                        // was removed before the tap.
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

    class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        public LabelViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }


}
