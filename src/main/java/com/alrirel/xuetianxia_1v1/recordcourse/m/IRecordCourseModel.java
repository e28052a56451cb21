/*
 * Declares the network operations of the recorded-course screen. Each takes an id and a listener
 * from RecordCourseInterface and returns void, so every outcome comes back through that listener's
 * callbacks rather than as a return value.
 */
package com.alrirel.xuetianxia_1v1.recordcourse.m;

public interface IRecordCourseModel {

    void getCourseChapter(int xtx_id, RecordCourseInterface.GetCourseChapterListener getCourseChapterListener);

    void getVideoUrl(int section_id, RecordCourseInterface.GetVideoUrlListener getVideoUrlListener);

    void postLastOneSectionId(int section_id, RecordCourseInterface.PostLastOneSectionIdListener postLastOneSectionIdListener);

    void getRelatedCourse(int course_id, RecordCourseInterface.GetRelatedCourseListener getRelatedCourseListener);

    void postAddCollect(int course_id, int operation, RecordCourseInterface.PostAddCollectListener postAddCollectListener);

    void postPayment(int course_id, RecordCourseInterface.PostPaymentListener postPaymentListener);
}
