/*
 * Shows course packages in a grid with an optional header in adapter position 0. Every package
 * position is shifted by headerCount(). The selection and the click callback both use package
 * indexes, not adapter positions. On a GridLayoutManager the header spans the full row.
 * setHeaderView and setSelection rebind the whole list.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.CoursePackageBean;

import java.util.ArrayList;

/**
 * Single-choice grid of course packages (hours, with the flash-sale or bonus-hours label). An
 * optional header view spans the whole row above them; click positions index the packages.
 */
public class CoursePacAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private ArrayList<CoursePackageBean> datas;
    private View headerView;
    /**
     * Package index, not adapter position. With a header, tapping adapter position 3 reports index
     * 2 to the listener, and setSelection(2) highlights that same row.
     */
    private int selected = -1;
    private OnItemClickLitener mOnItemClickLitener;

    public CoursePacAdapter(ArrayList<CoursePackageBean> datas) {
        this.datas = datas;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The header count is 0 or 1. It is the offset between adapter positions and package indexes,
     * used by the view type, binding, click mapping and item count.
     */
    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The lookup is installed only if the manager is already a GridLayoutManager when the
        // adapter is attached. If the manager is set after the adapter, the header occupies one
        // cell like a package.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, the header takes all 3 spans and each package takes
                    // 1, so packages sit three to a row below it.
                    return getItemViewType(position) == TYPE_HEADER ? ((GridLayoutManager) manager).getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the supplied headerView itself. Package holders inflate
        // item_pac_course. ViewHolder is abstract, hence the empty anonymous subclass.
        View view = viewType == TYPE_HEADER ? headerView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pac_course, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 1 maps to package index 0. Without one, positions and
        // indexes match.
        int index = position - headerCount();
        CoursePackageBean bean = datas.get(index);
        TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
        TextView tv_label = holder.itemView.findViewById(R.id.tv_label);
        // A null name falls back to the class hours plus "课时", so 10 hours shows as "10课时".
        tv_name.setText(bean.getName() != null ? bean.getName() : bean.getClass_hours() + "课时");
        // The seckill label wins over the buy_give label. With neither, the label is null and the
        // view is GONE.
        String label = bean.getSeckill() != null ? bean.getSeckill().getLabel()
                : bean.getBuy_give() != null ? bean.getBuy_give().getLabel() : null;
        tv_label.setText(label);
        tv_label.setVisibility(label == null ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(index == selected);
        // Both colours are written on every bind, so a recycled row never keeps the previous row's
        // highlight.
        holder.itemView.setBackgroundColor(index == selected ? 0xFFDCEBFF : 0xFFF5F5F5);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, not the bound position, so the index stays
                // right after list changes. NO_POSITION (-1) and the header both fail the check.
                if (mOnItemClickLitener != null && holder.getAdapterPosition() >= headerCount()) {
                    mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition() - headerCount());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // datas must be non-null. An empty list still shows the header when one is set.
        return headerCount() + datas.size();
    }
}
