/*
 * Presenter contract: requests the replayable classroom list for a course.
 */
package com.alrirel.xuetianxia_1v1.replay.p;

public interface IReplayP {
    /**
     * 获取可回放课程列表
     * @param courseId
     */
    void getCanReplayClassRommList(int courseId);
}
