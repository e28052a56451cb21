/*
 * Callbacks for whiteboard results: room token lookup, room joining, screenshots, tool visibility
 * and broadcaster changes, with a success and a failure method for each paired case.
 */
package com.alrirel.xuetianxia_1v1.netless.netlessInterface;

public interface NetLessInterface {
    void getNetLessInfoSuccess(String uuid, String roomToken);

    void getNetLessInfoFailed(String msg);

    void joinWhiteRoomSuccess();

    void joinWhiteRoomFailed();

    void screenShotSuccess(String url);

    void screenShotFialed(String msg);

    void isShowAppliance(boolean isShow);

    void broadcasterChange(int userId);
}
