/*
 * Contract for loading small-class room data by id through a listener.
 */
package com.alrirel.xuetianxia_1v1.agora.model;

public interface ISmallClassRoomM {
    void getSmallClassRoom(int classroomId, OnGetSmallClassRoomListener onGetClassRoomListener);
}
