/*
 * Contract for presenter requests that load course packages and usable coupons, and create
 * payments.
 */
package com.alrirel.xuetianxia_1v1.course.presenter;

public interface ISelectCoursePacP {
    void getCoursePac(int gradeID);

    void createPayment(int courseID, int pacID, int couponID);

    void getUsefulCoupon(int pacID);
}
