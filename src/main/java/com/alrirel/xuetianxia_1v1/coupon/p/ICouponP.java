/*
 * Contract for loading the user's coupons by status and sort order.
 */
package com.alrirel.xuetianxia_1v1.coupon.p;

/**
 * 优惠券CouponPresenter
 */

public interface ICouponP {

    void getUserCoupon(int status, String order);

}
