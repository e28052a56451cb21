/*
 * Declares queries for a RecyclerView's layout orientation and whether its layout runs reversed.
 */
package com.alrirel.xuetianxia_1v1.widget.StickRecyclerview.util;

import androidx.recyclerview.widget.RecyclerView;

public interface OrientationProvider {
    int getOrientation(RecyclerView recyclerView);
    boolean isReverseLayout(RecyclerView recyclerView);
}
