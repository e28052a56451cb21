/*
 * Declares the four course-detail requests. Each takes an id and a listener from
 * CourseDetailInterface, returns at once, and reports its result later through that listener.
 */
package com.alrirel.xuetianxia_1v1.menu.model;

/**
 * DESC      ：1V1中我的课程详情的Modle
 */

public interface ICourseInfoDetailModle {


    void getCourseDetaile(int course_id, CourseDetailInterface.GetCourseInfoDetail getCourseInfoDetail);

    void getAnswer(int classroom_id, CourseDetailInterface.GetAnswer getAnswer);

    void getTeacherInfo(int courseId, CourseDetailInterface.GetTeacherInfo getTeacherInfo);

    void getCourseWare(int classroomId, CourseDetailInterface.GetCourseWare getCourseWare);




}
