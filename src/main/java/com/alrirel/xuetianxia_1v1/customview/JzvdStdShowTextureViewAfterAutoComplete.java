package com.alrirel.xuetianxia_1v1.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

/**
 * JzvdStd that keeps the last video frame on screen when playback completes, instead of
 * covering it with the poster image.
 */
public class JzvdStdShowTextureViewAfterAutoComplete extends JzvdStd {

    public JzvdStdShowTextureViewAfterAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        posterImageView.setVisibility(View.GONE);
    }
}
