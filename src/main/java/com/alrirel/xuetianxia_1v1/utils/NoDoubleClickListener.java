/*
 * Click listener base that forwards a click to onNoDoubleClick only when more than 600 ms of
 * uptime have passed since the previous click.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime;

    @Override
    public void onClick(View view) {
        long currentTimeMillis = SystemClock.uptimeMillis();
        long elapsedTime = currentTimeMillis - mLastClickTime;
        // The time is stored even for swallowed clicks, so taps at 10000, 10400 and 11100 ms run
        // the first, drop the second and run the third.
        mLastClickTime = currentTimeMillis;
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;
        onNoDoubleClick(view);
    }
    protected abstract void onNoDoubleClick(View view);
}
