/*
 * Callbacks a single small-order detail screen receives after loading the order's details or after
 * deleting that order.
 */
package com.alrirel.xuetianxia_1v1.order.view;

import com.alrirel.xuetianxia_1v1.bean.SmallOrderDetailsBean;

public interface ISmallOrderDetailView {
    void getOrderDetailSuccess(SmallOrderDetailsBean smallOrderDetailsBean);

    void getOrderDetailFail(String message);

    void deleteOrderSuccess();

    void deleteOrderFail(String message);
}
