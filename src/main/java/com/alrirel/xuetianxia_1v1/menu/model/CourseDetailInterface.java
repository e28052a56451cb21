/*
 * Groups the result listeners that the course-detail model reports to. Each listener belongs to
 * one request, with a success method that carries the parsed bean or courseware list and a fail
 * method that carries a readable error message.
 */
package com.alrirel.xuetianxia_1v1.menu.model;

import com.alrirel.xuetianxia_1v1.bean.AnswerBean;
import com.alrirel.xuetianxia_1v1.bean.CourseDetailBean;
import com.alrirel.xuetianxia_1v1.bean.CourseWareDownLoadBean;
import com.alrirel.xuetianxia_1v1.bean.TeacherBean;

import java.util.ArrayList;

public interface CourseDetailInterface {

    interface GetCourseInfoDetail{
        void getCourseInfoDetailSuccess(CourseDetailBean courseDetailBean);
        void getCourseInfoDetailFail(String errorMsg);
    }

    interface GetAnswer{
        void getAnswerSuccess(AnswerBean answerBean);
        void getAnswerFail(String errorMsg);
    }

    interface GetTeacherInfo{
        void getTeacherInfoSuccess(TeacherBean teacherBean);
        void getTeacherInfoFail(String errorMsg);
    }

    interface GetCourseWare{
        /**
         * Called only when the list is non-null and the server's total count is non-zero.
         */
        void getCourseWareSuccess(ArrayList<CourseWareDownLoadBean> list);
        void getCourseWareFail(String errorMsg);
    }



}
