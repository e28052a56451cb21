/*
 * Declares a source of header views looked up by RecyclerView and position, with an invalidate
 * call to reset it.
 */
package com.alrirel.xuetianxia_1v1.widget.StickRecyclerview.caching;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderProvider {
    View getHeader(RecyclerView parent, int position);

    void invalidate();
}
