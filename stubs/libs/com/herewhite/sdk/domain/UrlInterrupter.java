// Stand-in for the Netless whiteboard SDK's UrlInterrupter (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public interface UrlInterrupter {
    String urlInterrupter(String sourceUrl);
}
