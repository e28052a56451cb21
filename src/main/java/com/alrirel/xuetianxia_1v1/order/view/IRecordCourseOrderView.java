/*
 * Callbacks a recorded-course order screen receives when loading its orders succeeds, with a total
 * count, or fails.
 */
package com.alrirel.xuetianxia_1v1.order.view;

import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;

import java.util.ArrayList;

public interface IRecordCourseOrderView {

    //获取录播课订单成功
    void getOrderSuccess(int totalNum, ArrayList<OrderDetailBean> orderDetailBeanArrayList);

    //订单获取失败
    void getOrderFail(String resultStr);
}
