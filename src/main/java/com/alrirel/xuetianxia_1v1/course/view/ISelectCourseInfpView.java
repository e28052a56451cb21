/*
 * Callbacks a course-selection screen implements to receive results. There is a success and a
 * failure method for each of the four presenter requests, and failures carry only a message
 * string. The course commit result arrives through the postOrderCommonInfo pair.
 */
package com.alrirel.xuetianxia_1v1.course.view;

import com.alrirel.xuetianxia_1v1.bean.CourseCommitBean;
import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;

import java.util.ArrayList;

public interface ISelectCourseInfpView {
    void postOrderCommonInfoSuccess(CourseCommitBean courseCommitBean, int code);

    void postOrderCommonInfoFailed(String erroInfo);

    void getSubjectSuccess(ArrayList<SubjectBean> arrSubjectBean);

    void getSubjectFailed(String info);

    void getGradeSuccess(ArrayList<CourseGradeBean> arrGradeBean);

    void getGradeFailed(String info);

    void getSubjectByGradeSuccess(ArrayList<SubjectBean> arrSubjectBean);

    void getSubjectByGradeFailed(String info);
}
