/*
 * Contract for loading the recorded-course order list by status.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

public interface IRecordCourseOrderPresenter {

    //录播课订单列表
    void getRecordCourseList(int status);

}
