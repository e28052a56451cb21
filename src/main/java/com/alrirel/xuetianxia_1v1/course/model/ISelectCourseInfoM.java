/*
 * Contract for loading grades and subjects, either all subjects or those for one grade, and for
 * posting the chosen grade and subject; each call reports through a listener from
 * OnSelectCourseInterface.
 */
package com.alrirel.xuetianxia_1v1.course.model;

public interface ISelectCourseInfoM {
    void getGradeList(OnSelectCourseInterface.GetGradeListener getGradeListener);

    void getSubjectByGrade(int grade,int systemVersion,OnSelectCourseInterface.GetSubjectByGradeListener getSubjectByGradeListener);

    void getSubjectList(OnSelectCourseInterface.GetSubjectListener getSubjectListener);

    void postCommitCourse(String token,int grade,int subject,int from, OnSelectCourseInterface.PosterOrderCommonInfoListener onSelectCourseInterface);

}
