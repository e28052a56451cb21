/*
 * Groups the listener interfaces that the home-screen model calls back: banners, pending
 * one-on-one and small-class lessons, the home image, coupons, coupon claims and home courses.
 * Each has a success method that takes the data and a failure method that takes a message string.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import android.widget.ImageView;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.bean.Coupon;
import com.alrirel.xuetianxia_1v1.bean.HomeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.HomeImageBean;
import com.alrirel.xuetianxia_1v1.bean.MatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.MatchSmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.bean.ReceiveCouponBean;

import java.util.ArrayList;

/**
 * 首页IModle
 */

public interface HomeTabInterface {


    interface GetBannerListener{
        /**
         * Raw ArrayList: HomeModleImp passes ADBean elements, which the receiver must cast.
         */
        void getBannerSuccess(ArrayList bannerList);
        void getBannerFail(String errorMsg);
    }

    /**
     * On success, HomeModleImp calls recentlyAllCourseNum, then getMatchTeacherCourseSuccess, then
     * getNoMatchTeacherCourseSuccess; on failure it calls only getCourseFail.
     */
    interface GetHomeWaitingCourseListener{
        void getMatchTeacherCourseSuccess(ArrayList<MatchClassRoomBean> matchCourseList);
        void getNoMatchTeacherCourseSuccess(ArrayList<PaymentBean> noMatchCourseList);
        void recentlyAllCourseNum(int num);
        void getCourseFail(String errorMsg);
    }

    interface GetHomeSmallWaitingCourseListener{
        void getSmallMatchTeacherCourseSuccess(MatchSmallClassRoomBean matchSmallClassRoomBean);
       void getSmallCourseFail(String errorMsg);
    }

    interface GetHomeImageListener{
        void getHomeImageSuccess(HomeImageBean homeImageBean);
        void getHomeImageFail(String errorMsg);
    }

    interface GetHomeCouponListener{
        void getCouponSuccess(ArrayList<Coupon> couponList);
        void getCouponFail(String errorMsg);
    }

    interface PutHomeReceiveCouponListener{
        /**
         * Receives back the same views that were passed to putReceiveCoupon, so the handler knows
         * which item to update.
         */
        void putReceiveCouponSuccess(ImageView iv_btn, TextView tv_time, ImageView iv_seal,ReceiveCouponBean receiveCouponBean);
        void putReceiveCouponFail(String errorMsg);
    }

    interface GetHomeCourseListener{
        void getHomeCourseSuccess(HomeCourseBean homeCourseBean);
        void getHomeCourseFail(String errorMsg);
    }
}
