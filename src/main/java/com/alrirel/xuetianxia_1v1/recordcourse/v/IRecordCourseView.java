/*
 * Callbacks through which the open-course detail screen receives its results. Chapters, video
 * urls, the last section, related courses and collecting each have one success and one fail
 * method. Ordering has two success forms, one carrying an OrderDetailBean and one carrying a
 * ZeroOrderDetailBean, and both share postPaymentFail.
 */
package com.alrirel.xuetianxia_1v1.recordcourse.v;

import com.alrirel.xuetianxia_1v1.bean.ChapterBean;
import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.bean.RelatedCourseBean;
import com.alrirel.xuetianxia_1v1.bean.ZeroOrderDetailBean;

import java.util.ArrayList;

/**
 * Open-course detail screen: chapters, video urls, last watched section, related courses,
 * collecting and ordering.
 */
public interface IRecordCourseView {
    void getCourseChapterSuccess(ChapterBean bean);

    void getCourseChapterFail(String info);

    /**
     * The code is delivered alongside the url list, so the screen can tell answers apart without a
     * separate callback.
     */
    void getVideoUrlSuccess(int code, ArrayList<String> videoUrlList);

    void getVideoUrlFail(String info);

    void postLastSectionIdSuccess(int lastSectionId);

    void postLastSectionIdFail(String info);

    void getRelatedCourseSuccess(ArrayList<RelatedCourseBean> beans);

    void getRelatedCourseFail(String info);

    void postAddCollectSuccess();

    void postAddCollectFail(String info);

    void postPaymentSuccess(OrderDetailBean orderDetailBean);

    void postZeroPaymentSuccess(ZeroOrderDetailBean zeroOrderDetailBean);

    void postPaymentFail(String info);
}
