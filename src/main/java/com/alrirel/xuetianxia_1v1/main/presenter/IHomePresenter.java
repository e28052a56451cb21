/*
 * Home-tab presenter contract: banners, waiting courses, teachers, images, coupons and course
 * sections. Coupon claims carry the widgets of their own row.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

import android.widget.ImageView;
import android.widget.TextView;

public interface IHomePresenter {
    public void getBanner(int grade,int position);
    public void getWaitingCourse();
    public void getSmallWaitingCourse();
    public void getRecommendTeacher(int teacher_type);
    public void getHomeImage();
    public void getCoupon();
    public void putReceiveCoupon(ImageView iv_btn, TextView tv_time, ImageView iv_seal,int id);
    public void getHomeCourse();
}
