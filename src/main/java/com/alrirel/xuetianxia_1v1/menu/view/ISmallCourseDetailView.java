/*
 * Result callbacks for a small-class detail request: success delivers the detail bean and failure
 * an error message.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseDetailBean;

public interface ISmallCourseDetailView {
    void getSmallCourseDetailSuccess(SmallCourseDetailBean smallCourseDetailBean);

    void getSmallCourseDetailFail(String errorMessage);
}
