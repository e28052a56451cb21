/*
 * Callbacks for the code-entry screen: sending a code, getting a token by logging in or by binding
 * a phone, then loading balance and user info; bind failures also carry a numeric code.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.view;

public interface IPhoneVarifyView {
    void getVarifyCodeSuccess(String message);

    void getVarifyCodeFail(String errorInfo);

    void getTokenSuccess(String token,boolean isNewRegister);

    void getTokenFail(String errorInfo);

    void onBindPhoneSuccess(String token, boolean isNewRegister);

    void onBindPhoneFail(int msgCode, String errorInfo);

    void getRemainFail(String errorInfo);

    void getRemainSuccess(int remain);

    void getUserInfFail(String errorInfo);

    void getUserInfoSuccess();
}
