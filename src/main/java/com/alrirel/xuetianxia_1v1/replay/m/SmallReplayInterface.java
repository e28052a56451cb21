package com.alrirel.xuetianxia_1v1.replay.m;

import com.alrirel.xuetianxia_1v1.bean.SmallReplayClassRoomBean;

/**
 * The replay of one small-class lesson.
 */
public interface SmallReplayInterface {
    void getCanReplaySuccess(SmallReplayClassRoomBean smallReplayClasrooms);

    void getCanReplayFail(String error);
}
