// Stand-in for SmartRefreshLayout 1.x (not served here): what a refresh header or footer shows for
// the pull states that SmartRefreshLayout reports, with how far the pull has gone (1 = far enough).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshComponent {
    int PULLING = 0, RELEASE_TO_START = 1, RUNNING = 2;

    View getView();

    void onStateChanged(int state, float percent);
}
