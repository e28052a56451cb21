/*
 * Declares the small-class detail request, answered through a GetSmallCourseDetail listener.
 */
package com.alrirel.xuetianxia_1v1.menu.model;

public interface ISmallCourseDetailModle {

    void getSmallCourseDetail(int classId, SmallCourseDetailInterface.GetSmallCourseDetail getSmallCourseDetail);


}
