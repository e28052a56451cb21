/*
 * Contract for the single classroom request, answered through OnProgressingCourseListener.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

public interface IProgressModle {
    void getMatchTeacherClassRoom(MyProgressingEndedTabInterface.OnProgressingCourseListener onProgressingCourseListener);
}
