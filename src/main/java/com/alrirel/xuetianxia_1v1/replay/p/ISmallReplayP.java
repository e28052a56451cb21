/*
 * Presenter contract requesting replay data for a single classroom id.
 */
package com.alrirel.xuetianxia_1v1.replay.p;

public interface ISmallReplayP {
    /**
     * 获取可回放课堂
     * @param classRoomId
     */
    void getCanReplayClassRoom(int classRoomId);
}
