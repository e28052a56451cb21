/*
 * Contract with two classroom requests, getMatchTeacherClassRoom and getNoTeacherClassRoom, each
 * reporting to its own MyWaitingTabInterface listener.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

public interface IWaitingModle {
    void getMatchTeacherClassRoom(MyWaitingTabInterface.OnMatchTeacherListener onMatchTeacherListener);
    void getNoTeacherClassRoom(MyWaitingTabInterface.OnNoTeacherListener onNoTeacherListener);
}
