/*
 * Callbacks for a teacher-match load: a SmallCourseBean on success or an error message.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;

public interface IProgressingView {
    void getMatchTeacherFail(String error);
    void getMatchTeacherSuccess(SmallCourseBean smallCourseBean);
}
