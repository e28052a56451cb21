// Stand-in for the Netless whiteboard SDK's WhiteboardView, the web view the remote whiteboard renders into.
package com.herewhite.sdk;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

public class WhiteboardView extends DWebView {
    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
