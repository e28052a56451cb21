/*
 * Callbacks the small-order presenter delivers to its list screen: a loaded page with a count, or
 * a cancel or delete result by position.
 */
package com.alrirel.xuetianxia_1v1.order.view;

import com.alrirel.xuetianxia_1v1.bean.SmallOrderBean;

import java.util.ArrayList;

public interface ISmallOrderView {
    void getOrderSuccess(int totalNum, ArrayList<SmallOrderBean> paymentSmallBeanArrayList);

    void getOrderFail(String resultStr);

    void deleteOrderSuccess(int position);

    void deleteOrderFail(String resultStr);

    void cancelOrderSuccess(int position);

    void cancelOrderFail(String resultStr);

}
