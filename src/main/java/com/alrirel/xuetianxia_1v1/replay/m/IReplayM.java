/*
 * Loads a course's replayable lessons for a ReplayListInterface.
 */
package com.alrirel.xuetianxia_1v1.replay.m;

public interface IReplayM {
    void getCanReplayClassRommList(int courseId, ReplayListInterface replayListInterface);
}
