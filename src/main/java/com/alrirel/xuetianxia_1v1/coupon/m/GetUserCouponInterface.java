/*
 * Coupon request callback: the coupon list with current page and total, or an error text.
 */
package com.alrirel.xuetianxia_1v1.coupon.m;

import com.alrirel.xuetianxia_1v1.bean.CouponBean;

import java.util.ArrayList;

public interface GetUserCouponInterface {
    public void getUserCouponSuccess(ArrayList<CouponBean>  couponBeans, int currentPage, int total) ;
    public void getUserCouponFailed(String errorMsg);

}
