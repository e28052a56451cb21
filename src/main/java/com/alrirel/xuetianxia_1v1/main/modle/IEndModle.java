/*
 * Contract for fetching ended courses, reported to an onEndedCourseListener.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

public interface IEndModle {
    void geEndedCourse(MyProgressingEndedTabInterface.onEndedCourseListener onEndedCourseListener);
}
