package com.alrirel.xuetianxia_1v1.order.model;

/**
 * The type codes here are not the server's state values; the implementation maps them. position is
 * never sent, only passed back on success.
 */
public interface ISmallOrderModel {
    /**
     * 获取交易记录列表
     * @param type  --1、全部；2、待审核；3、拒绝；4、已完成
     * @param page  --页码
     * @param getOrderInterface  --回调
     */
    void getPaymentList(int type, int page, PaymentInterface.GetSmallPaymentInterface getOrderInterface);

    /**
     * 取消订单
     * @param order_id      --订单id
     * @param cancelOrderInterface  --回调
     */
    void cancelOrder(String order_id, int position, PaymentInterface.CancelSmallPaymentInterface cancelOrderInterface);

    /**
     * 删除 订单
     * @param order_id      --订单id
     * @param deleteOrderInterface  --回调
     */
    void deleteOrder(String order_id, int position, PaymentInterface.DeleteSmallPaymentInterface deleteOrderInterface);
}
