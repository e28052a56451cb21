/*
 * Receives the result of the pop-up advert request: the decoded list or an error message.
 */
package com.alrirel.xuetianxia_1v1.agora.model;

import com.alrirel.xuetianxia_1v1.bean.PopBean;

import java.util.ArrayList;

public interface GetPopADListener {
    void getPopADSuccess(ArrayList<PopBean> popBeans);

    void getPopADFail(String errorMsg);
}
