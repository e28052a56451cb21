package com.alrirel.xuetianxia_1v1.order.model;

/**
 * Trade-record model. position in deleteOrder is not a server value; it is handed back to the
 * success callback.
 */
public interface IOrderModel {
    /**
     * 获取交易记录列表
     * @param type  --1、全部；2、未完成；3、已完成
     * @param page  --页码
     * @param getOrderInterface  --回调
     */
    void getlPaymentList(int type, int page, PaymentInterface.GetPaymentInterface getOrderInterface);

    /**
     * 删除 订单
     * @param order_id      --订单id
     * @param deleteOrderInterface  --回调
     */
    void deleteOrder(int order_id, int position, PaymentInterface.DeletePaymentInterface deleteOrderInterface);

}
