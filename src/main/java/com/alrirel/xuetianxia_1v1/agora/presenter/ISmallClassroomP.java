/*
 * Presenter contract that loads small-classroom data for one classroom id.
 */
package com.alrirel.xuetianxia_1v1.agora.presenter;

public interface ISmallClassroomP {
    public  void getSmallClassRoom(int classroomId);
}
