/*
 * Keeps an in-memory list of chapter section items for a RecyclerView and leaves view-holder
 * creation and binding to subclasses. Every mutator changes the list and then calls
 * notifyDataSetChanged, so the whole list is redrawn. With stable ids on, each row id comes from
 * the item's hashCode.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.bean.ChapterBean;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * 视频整个章节集合适配器
 */
public abstract class AnimalsAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private ArrayList<ChapterBean.ChapterSectionBean.SectionBean> items = new ArrayList<>();

    public AnimalsAdapter() {

        // This has to be set before an observer is attached, and stable ids let RecyclerView keep
        // rows matched across the full refreshes below.
        setHasStableIds(true);
    }

    public void add(ChapterBean.ChapterSectionBean.SectionBean object) {
        items.add(object);
        notifyDataSetChanged();
    }

    public void add(int index, ChapterBean.ChapterSectionBean.SectionBean object) {
        items.add(index, object);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends ChapterBean.ChapterSectionBean.SectionBean> collection) {
        // A null collection is ignored and triggers no refresh.
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void addAll(ChapterBean.ChapterSectionBean.SectionBean... items) {
        addAll(Arrays.asList(items));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void remove(ChapterBean.ChapterSectionBean.SectionBean object) {
        // ArrayList.remove(Object) drops only the first equal element; if nothing matches, the
        // list is unchanged but a refresh still fires.
        items.remove(object);
        notifyDataSetChanged();
    }

    public ChapterBean.ChapterSectionBean.SectionBean getItem(int position) {
        AppLog.i("节="+String.valueOf(items.get(position)));
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Equal items, or items whose hash codes collide, produce the same id.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
