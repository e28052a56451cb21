/*
 * Callbacks a payment order screen receives after loading orders or after deleting one at a list
 * position.
 */
package com.alrirel.xuetianxia_1v1.order.view;

import com.alrirel.xuetianxia_1v1.bean.PaymentBean;

import java.util.ArrayList;

public interface IOrderView {
    void getOrderSuccess(int totalNum, ArrayList<PaymentBean> paymentBeanArrayList);

    void getOrderFail(String resultStr);

    void deleteOrderSuccess(int position);

    void deleteOrderFail(String resultStr);
}
