package com.alrirel.xuetianxia_1v1.pay.view;

import com.alrirel.xuetianxia_1v1.bean.PaymentBean;

/**
 * 1对1 order payment: the trade, the balance and the balance payment; WeChat Pay / Alipay
 * answers as for an open course.
 */
public interface IPayView extends IRecordCoursePayView {
    void getTradeSuccess(PaymentBean paymentBean);

    void getTradeFail(String msg);

    void getRemianSuccess(int remain);

    void getRemianFail(String msg);

    void onRemainPaySuccess(String response);

    void onRemainNotEnough(String msg);

    void onRemainPayFail(String msg);
}
