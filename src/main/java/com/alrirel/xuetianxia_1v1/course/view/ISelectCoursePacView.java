/*
 * Callbacks a package-selection screen implements: success and failure pairs for loading packages,
 * creating a payment and fetching usable coupons, where failures deliver only a message string.
 */
package com.alrirel.xuetianxia_1v1.course.view;

import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.bean.CoursePackageBean;

import java.util.ArrayList;

public interface ISelectCoursePacView {
    void getCoursePacSuccess(ArrayList<CoursePackageBean> arrayList);

    void getCoursePacFail(String erroInfo);

    void createPaymentSuccess(int code);

    void createPaymentFail(String erroInfo);

    void getUsefulCouponSuccess(ArrayList<CouponBean> couponBeanArrayList, int couponCount);

    void getUsefulCouponFailed(String errorInfo);
}
