// Stand-in for the Netless whiteboard SDK's AkkoEvent (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public class AkkoEvent {
    private final String eventName;
    private final Object payload;

    public AkkoEvent(String eventName, Object payload) {
        this.eventName = eventName;
        this.payload = payload;
    }

    public String getEventName() {
        return eventName;
    }

    public Object getPayload() {
        return payload;
    }
}
