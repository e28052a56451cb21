// Stand-in for the Netless whiteboard SDK's AbstractRoomCallbacks (com.herewhite.sdk is not served here).
package com.herewhite.sdk;

import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;

public abstract class AbstractRoomCallbacks {
    public void onPhaseChanged(RoomPhase phase) {
    }

    public void onRoomStateChanged(RoomState modifyState) {
    }

    public void onDisconnectWithError(Exception e) {
    }
}
