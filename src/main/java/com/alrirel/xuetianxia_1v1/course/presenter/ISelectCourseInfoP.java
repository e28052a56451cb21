/*
 * Contract for presenter requests that load subjects and grades and submit a chosen course.
 */
package com.alrirel.xuetianxia_1v1.course.presenter;

public interface ISelectCourseInfoP {
    void postCommitCourse(String token, int subjectID, int gradeID, int entrance);

    void getSubjectList();

    void getGradeList();

    void getSubjectByGrade(int gradeID, int status);
}
