/*
 * Callbacks that report the grade-subject request's result: the loaded data or a failure message.
 */
package com.alrirel.xuetianxia_1v1.grade.view;

import com.alrirel.xuetianxia_1v1.bean.GradeBean;

public interface IChooseGradeInfoView {

    void getGradeSubjectSuccess(GradeBean gradeBean);

    void getGradeSubjectFailed(String info);
}
