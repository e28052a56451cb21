/*
 * Contract for requesting a small class's courseware list by classroom ID.
 */
package com.alrirel.xuetianxia_1v1.menu.presenter;

public interface ISmallCourseWarePresenter {
    //PS层发送获取小课堂课件请求
    public void getSmallCourseWare(int classroom_id);
}
