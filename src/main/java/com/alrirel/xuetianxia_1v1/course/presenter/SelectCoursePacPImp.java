/*
 * Presenter for choosing a course package. It forwards package, coupon and payment requests to a
 * SelectCoursePacMImp and passes every success or failure callback on to the view unchanged. No
 * state is kept between calls, so nothing here requires coupons to be fetched before a payment is
 * created.
 */
package com.alrirel.xuetianxia_1v1.course.presenter;

import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.bean.CoursePackageBean;
import com.alrirel.xuetianxia_1v1.course.model.ISelectCoursePacM;
import com.alrirel.xuetianxia_1v1.course.model.OnSelectCoursePacListener;
import com.alrirel.xuetianxia_1v1.course.model.SelectCoursePacMImp;
import com.alrirel.xuetianxia_1v1.course.view.ISelectCoursePacView;

import java.util.ArrayList;

public class SelectCoursePacPImp implements ISelectCoursePacP {
    private ISelectCoursePacView iSelectCoursePacView;
    private ISelectCoursePacM iSelectCoursePacM;

    /**
     * The model is built internally, one per presenter, so this class cannot be given a different
     * model.
     */
    public SelectCoursePacPImp(ISelectCoursePacView iSelectCoursePacView) {
        this.iSelectCoursePacView = iSelectCoursePacView;
        this.iSelectCoursePacM = new SelectCoursePacMImp();
    }

    @Override
    public void getCoursePac(int gradeID) {
        iSelectCoursePacM.getCoursePac(gradeID, new OnSelectCoursePacListener.GetPacInterface() {
            @Override
            public void getCoursePacSuccess(ArrayList<CoursePackageBean> arrayList) {
                iSelectCoursePacView.getCoursePacSuccess(arrayList);
            }

            @Override
            public void getCoursePacFail(String erroInfo) {
                iSelectCoursePacView.getCoursePacFail(erroInfo);
            }
        });
    }


    @Override
    public void createPayment(int courseID, int pacID, int couponID) {
        // couponID is forwarded as given. On success the view learns only an integer code, not a
        // payment object.
        iSelectCoursePacM.createPayment(courseID, pacID, couponID, new OnSelectCoursePacListener.CreatePaymentInterface() {
            @Override
            public void createPaymentSuccess(int code) {
                iSelectCoursePacView.createPaymentSuccess(code);
            }

            @Override
            public void createPaymentFail(String erroInfo) {
                iSelectCoursePacView.createPaymentFail(erroInfo);
            }
        });
    }

    @Override
    public void getUsefulCoupon(int pacID) {
        // couponCount arrives from the model alongside the list and is forwarded as its own value;
        // it is not recomputed from the list size here.
        iSelectCoursePacM.getUsefulCoupon(pacID, new OnSelectCoursePacListener.GetUsefulCoupon() {
            @Override
            public void getUsefulCouponSuccess(ArrayList<CouponBean> couponBeanArrayList, int couponCount) {
                iSelectCoursePacView.getUsefulCouponSuccess(couponBeanArrayList, couponCount);
            }

            @Override
            public void getUsefulCouponFailed(String errorInfo) {
                iSelectCoursePacView.getUsefulCouponFailed(errorInfo);
            }
        });
    }
}
