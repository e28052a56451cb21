/*
 * Loads the current user's coupons for a status and sort order and reports them through
 * GetUserCouponInterface. The request runs on the RxJava IO scheduler and its callbacks run on the
 * Android main thread. Success passes the list to the caller with paging data. Failure passes a
 * prefixed error text.
 */
package com.alrirel.xuetianxia_1v1.coupon.m;

import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CouponModel implements ICouponM {

    @Override
    public void getUserCoupon(int status,String order,final GetUserCouponInterface getUserCouponInterface) {
        RequestObsservableApi requestObsservableApi = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        requestObsservableApi.get_user_coupon(status,order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<CouponBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<CouponBean>  couponBeans, int serverCode, int total, int total_page, int perPage, int currentPage) {
                        AppLog.i("成功 --------- "+couponBeans.size());
                        // Only currentPage and total reach the caller. serverCode, total_page and
                        // perPage are not forwarded.
                        getUserCouponInterface.getUserCouponSuccess(couponBeans,currentPage,total);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog.i("失败 --------- "+errorMsg);
                        // The coupon-failure prefix is placed directly before the raw message
                        // text.
                        getUserCouponInterface.getUserCouponFailed("【获取优惠券失败】"+errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onFinish() {
                    }

                });
    }


}
