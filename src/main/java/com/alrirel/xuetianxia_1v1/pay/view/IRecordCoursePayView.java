package com.alrirel.xuetianxia_1v1.pay.view;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Answers of a WeChat Pay / Alipay order request: the request for the WeChat SDK, or the order
 * string for Alipay's PayTask.
 */
public interface IRecordCoursePayView {
    void onWXCreateTradeSuccess(PayReq payReq);

    void onWXCreateTradeFail(String info);

    void onAliCreateTradeSuccess(String orderInfo);

    void onAliCreateTradeFail(String info);
}
