// Stand-in for the Netless whiteboard SDK's FontFace (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public class FontFace {
    private final String fontFamily;
    private final String src;

    public FontFace(String fontFamily, String src) {
        this.fontFamily = fontFamily;
        this.src = src;
    }
}
