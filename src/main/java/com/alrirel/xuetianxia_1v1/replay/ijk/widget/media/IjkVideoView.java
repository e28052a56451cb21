package com.alrirel.xuetianxia_1v1.replay.ijk.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The replay's video view for WhiteIjkPlayer. ijkplayer is not available, so it plays through
 * Android's own VideoView.
 */
public class IjkVideoView extends VideoView {
    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
