/*
 * Contract for the home-screen requests that HomeModleImp implements; each method returns nothing
 * and reports only through the listener it is given.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 首页Modle
 */

public interface IHomeModle {

    void getBanner(int type, int putGrades, HomeTabInterface.GetBannerListener onBannerListener);
    void getWaitingCourse( final HomeTabInterface.GetHomeWaitingCourseListener onWaitingCourseListener);
    void getSmallWaitingCourse( final HomeTabInterface.GetHomeSmallWaitingCourseListener onWaitingCourseListener);
    void getRecommendTeacher(int page,  HomeTeacherInterface homeTeacherInterface);
    void getHomeImage(HomeTabInterface.GetHomeImageListener homeImageListener);
    void getCoupon(HomeTabInterface.GetHomeCouponListener getHomeCouponListener);
    /**
     * The views travel with the request and come back through PutHomeReceiveCouponListener on
     * success; final on an interface parameter does not bind implementations.
     */
    void putReceiveCoupon(ImageView iv_btn, final TextView tv_time, ImageView iv_seal, int id, HomeTabInterface.PutHomeReceiveCouponListener putHomeReceiveCouponListener);
    void getHomeCourse( HomeTabInterface.GetHomeCourseListener homeCourseListener);
}
