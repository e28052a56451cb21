package com.alrirel.xuetianxia_1v1.replay.m;

import com.alrirel.xuetianxia_1v1.bean.ReplayClasroomBean;

import java.util.ArrayList;

/**
 * The replayable lessons of a 1对1 course.
 */
public interface ReplayListInterface {
    void getCanReplayListSuccess(ArrayList<ReplayClasroomBean> replayClasrooms);

    void getCanReplayListFail(String error);
}
