/*
 * Lists the requests a record-course view can ask for, each taking ids only; results reach the
 * view through its own callbacks.
 */
package com.alrirel.xuetianxia_1v1.recordcourse.p;

public interface IRecordCoursePresenter {

    void getCourseChapter(int xtx_id);

    void getVideoUrl(int section_id);

    void postLastOneSectionId(int section_id);

    void getRelatedCourse(int course_id);

    void postAddCollect(int course_id,int operation);

    void postPayment(int course_id);

}
