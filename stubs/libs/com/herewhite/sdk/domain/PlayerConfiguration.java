// Stand-in for the Netless whiteboard SDK's PlayerConfiguration (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public class PlayerConfiguration {
    private final String uuid;
    private final String roomToken;
    private Long duration;
    private Long beginTimestamp;

    public PlayerConfiguration(String uuid, String roomToken) {
        this.uuid = uuid;
        this.roomToken = roomToken;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setBeginTimestamp(Long beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }
}
