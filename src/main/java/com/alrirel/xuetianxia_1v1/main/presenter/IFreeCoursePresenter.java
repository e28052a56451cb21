/*
 * Presenter contract for free courses: course, grade and subject lists.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

public interface IFreeCoursePresenter {
    void getFreeCourseList(int grade, String searchName);
    void getGradeList();
    void getSubjectList(int grade_id);
}
