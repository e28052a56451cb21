/*
 * Lists course sections under sticky chapter headers: each row shows a section's sequence, name
 * and trial tag, and sections share a header when their pid matches. Row appearance depends on
 * three pieces of state: the purchase flag, the course-wide free flag and the current section id.
 * updateStatus replaces all three and then redraws every row. Rows and headers both read getItem
 * from the AnimalsAdapter base, so one position indexes a section and its header.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.ChapterBean;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.widget.StickRecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

public class SectionListAdapter extends AnimalsAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private int currentParentPos = 0, currentChildPos = 0;
    private ArrayList<ChapterBean.ChapterSectionBean.SectionBean> childrenBeanArrayList;
    private Context context;
    private boolean isBuy;//false-未购买 true-已购买
    private boolean isFree;
    private int currentSectionId;//当前节id，用于高亮显示

    /**
     * Stores only the free flag and the two positions; isBuy stays false and currentSectionId
     * stays 0 until updateStatus supplies them.
     */
    public SectionListAdapter(Context context, ArrayList<ChapterBean.ChapterSectionBean.SectionBean> childrenBeanArrayList, int trade_status, boolean isAuthor, boolean isFree, int currentParentPos, int currentChildPos) {
        this.context = context;
        this.childrenBeanArrayList = childrenBeanArrayList;
        this.isFree = isFree;
        this.currentParentPos = currentParentPos;
        this.currentChildPos = currentChildPos;
    }

    /**
     * Sets all display state up front; this constructor takes no list, so getItem reads whatever
     * data the base adapter holds.
     */
    public SectionListAdapter(Context context, boolean isBuy, boolean isFree, int currentSectionId, int currentParentPos, int currentChildPos) {
        this.context = context;
        this.isBuy = isBuy;
        this.isFree = isFree;
        this.currentSectionId = currentSectionId;
        this.currentParentPos = currentParentPos;
        this.currentChildPos = currentChildPos;
    }

    /**
     * Every row uses the child layout; headers are built separately in onCreateHeaderViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expandable_children, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expandable_parent, parent, false);
        return new HeaderViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            AppLog.i(".................>>>>>>>>>>>>>> isFree = " + isFree + " seq=" + getItem(position).getSeq());
            ViewHolder childrenViewHolder = (ViewHolder) holder;
            childrenViewHolder.childrenTitleTextView.setText(getItem(position).getSeq());
            childrenViewHolder.childrenTextView.setText(getItem(position).getName());
            AppLog.i("当前节id=" + currentSectionId + " id=" + getItem(position).getXtx_id() + " is_free=" + getItem(position).is_free());
            // Tag rule: a bought course shows no tag. Otherwise "可试听" appears only when the course
            // is not free and the section's is_free is 1: isBuy false, isFree false and is_free 1
            // give the tag, while isFree true gives none.
            if (isBuy) {//已经购买
                childrenViewHolder.tv_isFree.setText("");
            } else {
                childrenViewHolder.tv_isFree.setText(isFree || getItem(position).is_free() != 1 ? "" : "可试听");
            }

            // The row whose xtx_id equals currentSectionId draws all three texts in red2, and
            // every other row resets to dark grey, which clears a highlight left on a recycled
            // holder.
            if (currentSectionId == getItem(position).getXtx_id()) {
                childrenViewHolder.childrenTitleTextView.setTextColor(context.getResources().getColor(R.color.red2));
                childrenViewHolder.childrenTextView.setTextColor(context.getResources().getColor(R.color.red2));
                childrenViewHolder.tv_isFree.setTextColor(context.getResources().getColor(R.color.red2));
            } else {
                childrenViewHolder.childrenTitleTextView.setTextColor(context.getResources().getColor(R.color.text_dark_grey));
                childrenViewHolder.childrenTextView.setTextColor(context.getResources().getColor(R.color.text_dark_grey));
                childrenViewHolder.tv_isFree.setTextColor(context.getResources().getColor(R.color.text_dark_grey));
            }

        } else if (holder instanceof HeaderViewHolder) {

        }
    }


    @Override
    public long getHeaderId(int position) {
        // The header id is the section's pid, so sections with the same pid return the same header
        // id and share one chapter header.
        return getItem(position).getPid();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder sectionViewHolder = (HeaderViewHolder) holder;
            // Header text comes from the parent-chapter fields carried on the section at that
            // position.
            sectionViewHolder.parentTitleTextView.setText(getItem(position).getParentChapter());
            sectionViewHolder.parentTextView.setText(getItem(position).getParentName());
            AppLog.i("章名字=" + getItem(position).getParentName());
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView childrenTitleTextView, childrenTextView;
        private IconFont tv_isFree;

        public ViewHolder(View itemView) {
            super(itemView);
            childrenTitleTextView = (TextView) itemView.findViewById(R.id.childrenTitleTextView);
            childrenTextView = (TextView) itemView.findViewById(R.id.childrenTextView);
            tv_isFree = (IconFont) itemView.findViewById(R.id.tv_isFree);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView parentTitleTextView, parentTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            parentTitleTextView = (TextView) itemView.findViewById(R.id.parentTitleTextView);
            parentTextView = (TextView) itemView.findViewById(R.id.parentTextView);
        }
    }

    /**
     * 更新当前节id、购买及免费状态并刷新列表
     */
    public void updateStatus(int sectionid, boolean isBuy, boolean isFree, int currentParentPos, int currentChildPos) {
        AppLog.i("哈哈 currentSectionId=" + sectionid + " isBuy = " + isBuy + " isFree = " + isFree + " currentParentPos = " + currentParentPos + " currentChildPos = " + currentChildPos);
        this.isFree = isFree;
        this.isBuy = isBuy;
        this.currentSectionId = sectionid;
        this.currentParentPos = currentParentPos;
        this.currentChildPos = currentChildPos;
        // A full refresh is used because the highlight can move between any two rows, and every
        // row's tag depends on isBuy and isFree.
        notifyDataSetChanged();
    }


}
