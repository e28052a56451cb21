/*
 * Callback for the recommended-teacher request: a TeacherShowBean list on success or a message on
 * failure.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import com.alrirel.xuetianxia_1v1.bean.TeacherShowBean;

import java.util.ArrayList;

/**
 * 首页推荐名师
 */

public interface HomeTeacherInterface {

    void getHomeTeacherTeacherSuccess(ArrayList<TeacherShowBean> teacherList);
    void getHomeTeacherTeacherFail(String errorMsg);

}
