package com.alrirel.xuetianxia_1v1.order.model;

/**
 * Fetches one page of on-demand orders. The page size is fixed by the implementation.
 */
public interface IRecordCourseOrderModel {

    /**
     * 获取点播订单列表
     * @param page                  --页码
     * @param getRecordCourseOrderInterface --回调
     */
    void getRecordCourseOrderList(int page, PaymentInterface.GetRecordCourseOrderInterface getRecordCourseOrderInterface);
}
