/*
 * Contract for loading, deleting or cancelling orders in a paged list, by row position.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

public interface ISmallOrderPresenter {

    //获取订单列表
    void getPaymentList(int page, int status);

    //删除订单
    void deleteOrder(String id, int position);

    //取消订单
    void cancelOrder(String id, int position);

}
