/*
 * Whiteboard model contract: store room credentials, and ask for a classroom's room token or
 * screenshot, with the results sent to a NetLessInterface.
 */
package com.alrirel.xuetianxia_1v1.netless.m;

import com.alrirel.xuetianxia_1v1.netless.netlessInterface.NetLessInterface;

public interface IWhiteBoardM {
    void setInfo(String uuid, String roomToken, String sdkToken);

    void getUuidAndRoomToken(int classroomId, String type, NetLessInterface netLessInterface);

    void screenShot(int classroomId, String type, NetLessInterface netLessInterface);

}
