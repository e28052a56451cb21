/*
 * Loads one small-class lesson's replay for a SmallReplayInterface.
 */
package com.alrirel.xuetianxia_1v1.replay.m;

public interface ISmallReplayM {
    void getCanReplayClassRoom(int classRoomId, SmallReplayInterface smallReplayInterface);
}
