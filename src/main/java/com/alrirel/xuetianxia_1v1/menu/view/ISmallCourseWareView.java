/*
 * Result callbacks for loading a small-class courseware list: success delivers a list of beans and
 * failure an error message.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseWareBean;

import java.util.ArrayList;

public interface ISmallCourseWareView {
    void getSmallCourseWareSuccess(ArrayList<SmallCourseWareBean> smallCourseWareBeans);

    void getSmallCourseWareFail(String errorMessage);
}
