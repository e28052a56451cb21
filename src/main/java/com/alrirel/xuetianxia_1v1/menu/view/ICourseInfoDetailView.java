/*
 * Callbacks a course-info screen implements so a presenter can report four requests: course
 * detail, courseware list, teacher info and an answer. Each request has a success method that
 * carries the parsed data and a fail method that carries an error message.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import com.alrirel.xuetianxia_1v1.bean.AnswerBean;
import com.alrirel.xuetianxia_1v1.bean.CourseDetailBean;
import com.alrirel.xuetianxia_1v1.bean.CourseWareDownLoadBean;
import com.alrirel.xuetianxia_1v1.bean.TeacherBean;

import java.util.ArrayList;

public interface ICourseInfoDetailView {
    void getCourseInfoDetailSuccess(CourseDetailBean courseDetailBeans);

    void getCourseInfoDetailFail(String errorMessage);

    void getCourseWareSuccess(ArrayList<CourseWareDownLoadBean> courseWareDownLoadBeans);

    void getCourseWareFail(String errorMessage);

    void getTeacherInfoSuccess(TeacherBean teacherBean);

    void getTeacherInfoFail(String errorMessage);

    void getAnswerSuccess(AnswerBean answerBean);

    void getAnswerFail(String errorMessage);

}
