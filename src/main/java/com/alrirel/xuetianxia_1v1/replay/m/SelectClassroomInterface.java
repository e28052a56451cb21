package com.alrirel.xuetianxia_1v1.replay.m;

/**
 * A lesson chosen in the replay list: its whiteboard room (uuid, roomToken), start time,
 * duration and audio/video file.
 */
public interface SelectClassroomInterface {
    void setClaasroomInfo(int classroomId, String uuid, String roomToken, Long timeStamp, Long totalTime, String audioPath);
}
