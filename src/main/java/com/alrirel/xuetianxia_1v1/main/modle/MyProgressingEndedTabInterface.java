/*
 * Declares the callback pairs that tab models use to report course data. One success/fail pair
 * covers in-progress courses and the other covers ended courses, and each success carries a
 * SmallCourseBean.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;

/**
 * Tab中的数据回调
 */
public interface MyProgressingEndedTabInterface {
    interface OnProgressingCourseListener {
        void getProgressingSuccess(SmallCourseBean smallCourseBean);

        void getProgressingFail(String msg);
    }

    interface onEndedCourseListener {
        void getEndedCourseSuccess(SmallCourseBean smallCourseBean);

        void getEndedCourseFail(String msg);
    }
}
