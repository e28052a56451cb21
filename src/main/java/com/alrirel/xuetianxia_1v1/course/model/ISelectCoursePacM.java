/*
 * Contract for fetching course packages and usable coupons and for creating a payment; results
 * come back through OnSelectCoursePacListener callbacks.
 */
package com.alrirel.xuetianxia_1v1.course.model;

public interface ISelectCoursePacM {

    void getCoursePac(int grade, OnSelectCoursePacListener.GetPacInterface getPacInterface);
    void getUsefulCoupon(int course_config_id, OnSelectCoursePacListener.GetUsefulCoupon getUsefulCoupon);
    void createPayment(int course_id, int course_config_id, int user_coupon_id, OnSelectCoursePacListener.CreatePaymentInterface createPaymentInterface);
}
