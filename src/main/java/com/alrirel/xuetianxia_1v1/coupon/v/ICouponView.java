/*
 * Receives coupon list results: an error message, or the coupons with total and fromType.
 */
package com.alrirel.xuetianxia_1v1.coupon.v;

import com.alrirel.xuetianxia_1v1.bean.CouponBean;

import java.util.ArrayList;

public interface ICouponView {

    void getCouponListFailed(String data);

    void getCouponListSuccess(ArrayList<CouponBean> couponBeanArrayList, int totoal, int fromType);
}
