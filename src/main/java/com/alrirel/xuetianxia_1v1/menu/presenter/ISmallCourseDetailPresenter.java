/*
 * Contract for requesting one small-class detail by its classroom ID.
 */
package com.alrirel.xuetianxia_1v1.menu.presenter;

public interface ISmallCourseDetailPresenter {
    //PS层发送获取小课堂信息请求
    public void getSmallCourseDetail(int classroom_id);
}
