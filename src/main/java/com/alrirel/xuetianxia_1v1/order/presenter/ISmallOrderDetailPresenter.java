/*
 * Contract for loading one order's details or deleting that order.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

public interface ISmallOrderDetailPresenter {

    //获取订单详情
    void getOrderDetail(String id);

    //删除订单
    void deleteOrder(String id);


}
