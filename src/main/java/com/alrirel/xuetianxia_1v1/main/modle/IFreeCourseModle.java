/*
 * Contract for the free-course list, grade list and per-grade subject list requests, each answered
 * through a FreeCourseInterface listener.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

public interface IFreeCourseModle {
    void getFreeCourseList(int category_id, String searchName, FreeCourseInterface.OnFreeCourseListListener onFreeCourseListListener);
    void getGradeList(FreeCourseInterface.onGradeListListener onGradeListListener);
    void getSubjectList(int grade_id , FreeCourseInterface.onSubjectListListener onSubjectListListener);
}
