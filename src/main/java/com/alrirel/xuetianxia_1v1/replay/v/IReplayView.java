/*
 * Callbacks the course replay screen implements so its presenter can hide the controller and
 * deliver the replayable classroom list or an error.
 */
package com.alrirel.xuetianxia_1v1.replay.v;

import com.alrirel.xuetianxia_1v1.bean.ReplayClasroomBean;

import java.util.ArrayList;

public interface IReplayView {
    /**
     * 隐藏控制栏
     */
    void hideController();

    /**
     * 获取可回放的课程列表成功
     * @param replayClassrooms
     */
    void getCanReplayListSuccess(ArrayList<ReplayClasroomBean> replayClassrooms);

    /**
     * 获取可回放的课程列表失败
     * @param error
     */
    void getCanReplayListFail(String error);

}
