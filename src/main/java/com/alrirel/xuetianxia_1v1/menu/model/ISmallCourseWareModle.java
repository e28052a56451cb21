/*
 * Declares the small-class courseware list request for one classroom id, answered asynchronously.
 */
package com.alrirel.xuetianxia_1v1.menu.model;

public interface ISmallCourseWareModle {

    void getSmallCourseWare(int classroomId, SmallCourseDetailInterface.GetSmallCourseWareList getSmallCourseWareList);
}
