// Stand-in for the Netless whiteboard SDK's EventListener (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public interface EventListener {
    void onEvent(EventEntry eventEntry);
}
