package com.alrirel.xuetianxia_1v1.order.model;

/**
 * Order ids are strings here. deleteOrder takes no list position, so its success callback carries
 * none.
 */
public interface ISmallOrderDetailModel {

    /**
     * 获取小班课订单详情
     * @param order_id              --订单id
     * @param getSmallOrderDetailsInterface --回调
     */
    void getOrderDetails(String order_id, PaymentInterface.GetSmallOrderDetailsInterface getSmallOrderDetailsInterface);

    /**
     * 删除 订单
     * @param order_id      --订单id
     * @param deleteSmallOrderInterface    --回调
     */
    void deleteOrder(String order_id, PaymentInterface.DeleteSmallPaymentInterface deleteSmallOrderInterface);
}
