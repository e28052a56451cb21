package com.alrirel.xuetianxia_1v1.widget.StickRecyclerview;

/**
 * Adapter that notifies whether an item is visible
 * 吸顶focus界面，判断是否需要重新刷新吸顶 head数据
 */
public interface ItemVisibilityAdapter {

    /**
     * 判断条目是否可见
     *
     * @param position 条目的位置
     * @return true 此条目可见
     */
    boolean isPositionVisible(final int position);


}
