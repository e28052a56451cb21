/*
 * Callbacks a presenter uses to deliver results: for the course, grade and subject lists, one
 * success method with the loaded list and one failure method with an error message.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;

import java.util.ArrayList;

public interface IFreeCourseView {
    void getFreeCourseListSuccess(ArrayList<FreeCourseBean> freeCourseBeans);
    void getFreeCourseListFail(String error);

    void getGradeListSuccess(ArrayList<CourseGradeBean> gradeList);
    void getGradeListFail(String error);

    void getSubjectListSuccess(ArrayList<SubjectBean> subjectList);
    void getSubjectListFail(String error);
}
