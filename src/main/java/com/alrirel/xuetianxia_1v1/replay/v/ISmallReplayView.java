/*
 * Callbacks a single-classroom replay screen implements so the presenter can hide controls and
 * deliver the classroom bean or an error.
 */
package com.alrirel.xuetianxia_1v1.replay.v;

import com.alrirel.xuetianxia_1v1.bean.SmallReplayClassRoomBean;

public interface ISmallReplayView {
    /**
     * 隐藏控制栏
     */
    void hideController();
    
    /**
     * 获取可回放课堂成功
     * @param smallReplayClassroomBean
     */
    void getCanReplaySuccess(SmallReplayClassRoomBean smallReplayClassroomBean);

    /**
     * 获取可回放课堂失败
     * @param error
     */
    void getCanReplayFail(String error);

}
