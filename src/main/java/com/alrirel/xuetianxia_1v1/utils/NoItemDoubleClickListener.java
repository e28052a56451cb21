/*
 * Throttles RecyclerView item clicks: onItemClick passes the view and position to onNoDoubleClick
 * only when more than 1200 ms of uptime separate it from the previous item click.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.os.SystemClock;
import android.view.View;

import com.alrirel.xuetianxia_1v1.widget.StickRecyclerview.RecyclerItemClickListener;

/**
 * @desc 描述:防二次点击
 */
public abstract class NoItemDoubleClickListener implements RecyclerItemClickListener.OnItemClickListener {

    private static final long MIN_CLICK_INTERVAL = 1200;
    private long mLastClickTime;

    //    这个是判断两次点击事件的间隔时间，为1200毫秒
    @Override
    public void onItemClick(View v, int position) {
        long currentTimeMillis = SystemClock.uptimeMillis();//开机到此时的毫秒数
        long elapsedTime = currentTimeMillis - mLastClickTime;
        // Updated before the check, so a swallowed click restarts the window; since mLastClickTime
        // starts at 0, the first click passes unless it comes within 1200 ms of boot.
        mLastClickTime = currentTimeMillis;
        if (elapsedTime <= MIN_CLICK_INTERVAL)//两次点击事件小于设定的时间。
            return;
        onNoDoubleClick(v, position);
    }

    protected abstract void onNoDoubleClick(View v, int position);
}
