// Stand-in for SmartRefreshLayout 1.x (not served here): the header that tells in words whether to
// pull on, release, or wait for the refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    private static final String[] TEXTS = {"下拉可以刷新", "释放立即刷新", "正在刷新..."};

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setMinHeight((int) (60 * getResources().getDisplayMetrics().density));
        setText(TEXTS[PULLING]);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state, float percent) {
        if (!TEXTS[state].contentEquals(getText())) setText(TEXTS[state]);
    }
}
