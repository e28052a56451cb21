/*
 * Connects the coupon view to its data source. getUserCoupon passes the status and sort order to a
 * CouponModel created once in the constructor, then relays the model's success or failure callback
 * to the view.
 */
package com.alrirel.xuetianxia_1v1.coupon.p;

import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.coupon.m.CouponModel;
import com.alrirel.xuetianxia_1v1.coupon.m.GetUserCouponInterface;
import com.alrirel.xuetianxia_1v1.coupon.m.ICouponM;
import com.alrirel.xuetianxia_1v1.coupon.v.ICouponView;

import java.util.ArrayList;

public class CouponPresenter implements ICouponP {

    private ICouponM iCouponM;
    private ICouponView iCouponView;

    public CouponPresenter(ICouponView iCouponView) {
        this.iCouponView = iCouponView;
        iCouponM = new CouponModel();
    }

    @Override
    public void getUserCoupon(int status, String order) {
        iCouponM.getUserCoupon(status, order, new GetUserCouponInterface() {
            @Override
            public void getUserCouponSuccess(ArrayList<CouponBean> couponList, int currentPage, int total) {
                // The model's total is not passed on; the view receives the list size in its
                // place, so an empty list is what triggers its empty state.
                iCouponView.getCouponListSuccess(couponList, currentPage, couponList.size());
            }

            @Override
            public void getUserCouponFailed(String info) {
                iCouponView.getCouponListFailed(info);
            }
        });
    }
}
