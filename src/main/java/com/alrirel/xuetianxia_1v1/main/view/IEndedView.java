/*
 * Callbacks for an ended-course load: no data, a SmallCourseBean, or an error message.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;

public interface IEndedView {
    void onNoData();
    void getEndedCourseSuccess(SmallCourseBean smallCourseBean);
    void getEndedCourseFail(String error);
}
