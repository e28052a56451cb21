/*
 * Callback contract for two classroom lookups, rooms without a teacher and rooms matched with one;
 * each reports either its result list or an error message string.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import com.alrirel.xuetianxia_1v1.bean.MatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.UnmatchClassRoomBean;

import java.util.ArrayList;

public interface IWaitingView {
    void getNoTeacherSuccess(ArrayList<UnmatchClassRoomBean> list);

    void getNoTeacherFail(String info);

    void getMatchTeacherSuccess(ArrayList<MatchClassRoomBean> list);

    void getMatchTeacherFail(String info);
}
