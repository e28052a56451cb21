/*
 * Fetches the user's coupons by status and order, reporting through a callback.
 */
package com.alrirel.xuetianxia_1v1.coupon.m;

public interface ICouponM {
    public void getUserCoupon(int status,String order,GetUserCouponInterface getUserCouponInterface);
}
