/*
 * Callback that reports a tapped row's view and its adapter position.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.view.View;

public interface OnItemClickLitener{
    void onItemClick(View view ,int position);
}
