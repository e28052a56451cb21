/*
 * Implements ISelectCoursePacM: it fetches course packages for a grade, fetches usable coupons for
 * a package configuration, and creates a payment order. Each call builds RequestObsservableApi
 * from RetrofitInstance, runs on the io scheduler and delivers to its listener on the Android main
 * thread. Failure messages get a bracketed prefix naming the step before they reach the listener.
 * No state is shared between calls.
 */
package com.alrirel.xuetianxia_1v1.course.model;

import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.bean.CoursePackageBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.FormBody;

public class SelectCoursePacMImp implements ISelectCoursePacM {
    // 获取预约课程包
    @Override
    public void getCoursePac(int grade, final OnSelectCoursePacListener.GetPacInterface getPacInterface) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_course_package(grade)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<CoursePackageBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<CoursePackageBean> data, int code, int totoal, int totoalPage, int perPage, int currentPage) {
                        // The package list is forwarded as it is; the paging values are dropped.
                        getPacInterface.getCoursePacSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getPacInterface.getCoursePacFail("[获取课程包异常] " + errorMsg);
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

    /**
     * Sends course_config_id as a form field and course_id as a put_create_payment argument; a
     * user_coupon_id of 0 means no coupon. Example: config 12 with coupon 0 sends only
     * course_config_id=12, while coupon 7 also sends user_coupon_id=7.
     */
    @Override
    public void createPayment(int course_id, int course_config_id, int user_coupon_id, final OnSelectCoursePacListener.CreatePaymentInterface createPaymentInterface) {
        //设置提交参数
        FormBody.Builder builder = new FormBody.Builder();
        // addEncoded adds the value without further encoding, and decimal digits need none.
        builder.addEncoded("course_config_id", String.valueOf(course_config_id));
        if (user_coupon_id != 0) {
            builder.addEncoded("user_coupon_id", String.valueOf(user_coupon_id));
        }

        FormBody formBody = builder.build();
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .put_create_payment(course_id, formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1, 2) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        createPaymentInterface.createPaymentSuccess(serverCode);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        createPaymentInterface.createPaymentFail("[创建订单]" + errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void getUsefulCoupon(int course_config_id, final OnSelectCoursePacListener.GetUsefulCoupon getUsefulCoupon) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_user_userful_coupon(course_config_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<CouponBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<CouponBean> data, int code, int totoal, int totoalPage, int perPage, int currentPage) {
                        AppLog.i("成功 --------- " + data.size());
                        // pageTotal is filled with the size of the returned list, not with the
                        // server's paging total, e.g. 5 coupons give a pageTotal of 5.
                        getUsefulCoupon.getUsefulCouponSuccess(data, data.size());
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog.i("失败 --------- " + errorMsg);
                        // The error is logged, then passed on with a prefix naming the coupon
                        // fetch.
                        getUsefulCoupon.getUsefulCouponFailed("【获取可用优惠券失败】" + errorMsg);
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
