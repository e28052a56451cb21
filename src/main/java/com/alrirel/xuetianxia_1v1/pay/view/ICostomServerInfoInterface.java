package com.alrirel.xuetianxia_1v1.pay.view;

import com.alrirel.xuetianxia_1v1.bean.AssistantBean;

/**
 * Result of the customer-service contact request; onConnectError when no answer arrived.
 */
public interface ICostomServerInfoInterface {
    void getAssistantContactSuccess(AssistantBean assistantBean);

    void getAssistantContactFail(String info);

    void onConnectError(String error);
}
