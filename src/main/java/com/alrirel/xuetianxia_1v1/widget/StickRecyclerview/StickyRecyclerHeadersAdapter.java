/*
 * Contract for a RecyclerView adapter whose items are grouped under sticky headers: each position
 * maps to a header id, and the adapter creates and binds header holders.
 */
package com.alrirel.xuetianxia_1v1.widget.StickRecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持条目吸顶的Adapter的接口
 *
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * 返回条目所属吸顶头的id
     */
    long getHeaderId(int position);

    /**
     * 创建 吸顶条目 viewHolder
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
