package com.alrirel.xuetianxia_1v1.netless.p;

/**
 * The whiteboard presenter: room setup, view modes, drawing tools, the custom event and screenshots.
 */
public interface IWhiteBoardP {
    void initWhiteBoard(String APP_ID, String uuid, String demoRoomToken, String sdkToken);
    void broadcastMode(String item);
    void followerMode(String item);
    void freeMode(String item);
    void dispatchCustomEvent();
    void pencil();
    void rectangle();
    void circle();
    void setColor(int index);
    void eraser();
    void screenShot(int classroomId, String item);
}
