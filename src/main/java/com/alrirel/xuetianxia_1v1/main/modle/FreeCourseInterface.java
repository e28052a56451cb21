/*
 * Declares the three callback pairs the free-course model uses: one for the free-course list, one
 * for grades and one for subjects. Each pair has a success method that takes the typed list and a
 * failure method that takes a message string.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;

import java.util.ArrayList;

/**
 * 免费课列表
 */

public interface FreeCourseInterface {
    interface OnFreeCourseListListener{
        void getFreeCourseListSuccess(ArrayList<FreeCourseBean> freeCourseList);
        void getFreeCourseListFail(String erroMsg);
    }

    interface onGradeListListener{
        void getGradeListSuccess(ArrayList<CourseGradeBean> gradeList);
        void getGradeListFail(String errorMsg);
    }
    interface onSubjectListListener{
        void getSubjectListSuccess(ArrayList<SubjectBean> subjectList);
        void getSubjectListFail(String errorMsg);
    }
}
