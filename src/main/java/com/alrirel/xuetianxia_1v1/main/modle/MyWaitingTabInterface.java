/*
 * Declares the callback pairs for the waiting tab. One pair delivers matched classroom entries and
 * the other delivers unmatched ones, and each has a failure path that takes a message string.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import com.alrirel.xuetianxia_1v1.bean.MatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.UnmatchClassRoomBean;

import java.util.ArrayList;

public interface MyWaitingTabInterface {

    interface OnMatchTeacherListener {
        void getMatchTeacherSuccess(ArrayList<MatchClassRoomBean> tab1Beans);

        void getMatchTeacherFail(String msg);
    }

    interface OnNoTeacherListener {
        void getNoTeacherSuccess(ArrayList<UnmatchClassRoomBean> tab2Beans);

        void getNoTeacherFail(String msg);
    }

}
