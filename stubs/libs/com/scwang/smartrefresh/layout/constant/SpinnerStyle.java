// Stand-in for SmartRefreshLayout 1.x (not served here): how a footer shows the pull; Translate
// shows it whole as it slides in, Scale grows it with the pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
