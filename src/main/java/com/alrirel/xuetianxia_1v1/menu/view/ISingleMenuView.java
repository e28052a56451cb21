/*
 * Callbacks a single-menu screen implements for its presenter: two switch the top guide bar and
 * the side slider, and the rest report success or failure for course detail, teacher info,
 * question, answer and image or text posting.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import com.alrirel.xuetianxia_1v1.bean.AnswerBean;
import com.alrirel.xuetianxia_1v1.bean.CourseDetailBean;
import com.alrirel.xuetianxia_1v1.bean.QuestionImageDescBean;
import com.alrirel.xuetianxia_1v1.bean.TeacherBean;
import com.alrirel.xuetianxia_1v1.main.modle.OnConnectError;

/**
 * Also extends OnConnectError, so implementers take its callbacks as well.
 */
public interface ISingleMenuView extends OnConnectError {
    /**
     * 是否显示顶部的引导栏
     * @param isShowTopGuideContainer
     */
    void isShowTopGuideContainer(boolean isShowTopGuideContainer);

    /**
     * 是否显示侧滑栏
     * @param isShowSideSlip
     */
    void issShowSlider(boolean isShowSideSlip);

    /**
     * 课程详情获取成功
     * @param courseDetailBeans
     */
    void getMenuCourseDetailSuccess(CourseDetailBean courseDetailBeans);

    /**
     * 获取课程详情失败
     * @param errMsg
     */
    void getMenuCourseDetailFail(String errMsg);

    /**
     * 获取老师信息成功
     * @param teacherBean
     */
    void getTeacherInfoSuccess(TeacherBean teacherBean);

    /**
     * 没有老师的首次对话
     */
    void getTeacherInfoEmpty();

    /**
     * 获取老师信息失败
     * @param errorMessage
     */
    void getTeacherInfoFail(String errorMessage);

    /**
     * Success of loading a question, paired with getQuestionFail below.
     */
    void getQuestionSuccess(QuestionImageDescBean questionImageDescBeans);

    void getQuestionFail(String errorMessage);

    /**
     * Success of loading an answer, paired with getAnswerFail below.
     */
    void getAnswerSuccess(AnswerBean answerBean);

    void getAnswerFail(String errorMessage);

    /**
     * 发送 图片成功
     * @param questionImageDescBean
     */
    void postImageSuccess(QuestionImageDescBean questionImageDescBean);

    /**
     * 发送图片失败
     * @param errorMessage
     */
    void postImagFail(String errorMessage);

    /**
     * Text counterpart of postImageSuccess; both deliver a QuestionImageDescBean.
     */
    void postTextSuccess(QuestionImageDescBean questionImageDescBean);

    void postTextFail(String errorMessage);
}
