/*
 * Listeners for the small-class requests: one receives the detail bean, the other the courseware
 * list. Both fail methods get a message already prefixed with the request name.
 */
package com.alrirel.xuetianxia_1v1.menu.model;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseDetailBean;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseWareBean;

import java.util.ArrayList;

public interface SmallCourseDetailInterface {

    interface GetSmallCourseDetail{
        void getSmallCourseDetailSuccess(SmallCourseDetailBean smallCourseDetailBean);
        void getSmallCourseDetailFail(String errorMsg);
    }

    interface GetSmallCourseWareList{
        void getSmallCourseWardSuccess(ArrayList<SmallCourseWareBean> list);
        void getSmallCourseWareFail(String errorMsg);
    }


}
