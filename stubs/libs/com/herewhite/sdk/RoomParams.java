// Stand-in for the Netless whiteboard SDK's RoomParams (com.herewhite.sdk is not served here).
package com.herewhite.sdk;

public class RoomParams {
    private final String uuid;
    private final String roomToken;
    private final String uid;
    /**
     * disableNewPencil and userPayload are only stored here, with nothing reading them, while the
     * SDK sends these options to its whiteboard when joining.
     */
    private boolean disableNewPencil;
    boolean writable;
    private Object userPayload;

    public RoomParams(String uuid, String roomToken, String uid) {
        this.uuid = uuid;
        this.roomToken = roomToken;
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public void setDisableNewPencil(boolean disableNewPencil) {
        this.disableNewPencil = disableNewPencil;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public void setUserPayload(Object userPayload) {
        this.userPayload = userPayload;
    }
}
