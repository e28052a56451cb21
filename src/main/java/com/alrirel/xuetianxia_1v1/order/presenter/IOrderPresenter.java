/*
 * Contract for loading a paged order list and deleting one order row.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

public interface IOrderPresenter {

    //订单列表
    void getlPaymentList(int id,int status);

    //删除订单列表
    void deleteOrder(int order_id,int position);

}
