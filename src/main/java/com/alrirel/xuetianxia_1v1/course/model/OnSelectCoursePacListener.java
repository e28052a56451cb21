/*
 * Groups the callback pairs for ISelectCoursePacM: course packages, usable coupons and payment
 * creation each report success with their data or failure with a message.
 */
package com.alrirel.xuetianxia_1v1.course.model;

import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.bean.CoursePackageBean;

import java.util.ArrayList;

public interface OnSelectCoursePacListener {

    interface GetPacInterface {
        void getCoursePacSuccess(ArrayList<CoursePackageBean> coursePackageBeans);

        void getCoursePacFail(String data);
    }

    interface GetUsefulCoupon {
        /**
         * In SelectCoursePacMImp, pageTotal is the size of the list.
         */
        void getUsefulCouponSuccess(ArrayList<CouponBean> couponBeanArrayList, int pageTotal);

        void getUsefulCouponFailed(String data);
    }

    interface CreatePaymentInterface {
        void createPaymentSuccess(int serverCode);

        void createPaymentFail(String data);
    }


}
