/*
 * Callbacks a phone-login screen receives for verification-code requests, token retrieval, an
 * unbound-phone case, balance lookup and user-info loading, mostly as success and fail pairs.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.view;

/**
 * 描述 : 登录界面回调
 */

public interface IPhoneLoginView {
    void getVarifyCodeSuccess(String message);

    void getVarifyCodeFail(String errorInfo);

    void getTokenSuccess(String token, boolean isNewRegister);

    void getTokenFail(String errorInfo);

    void unBindPhone(String unionId, boolean isSwitchAccount, String phone);

    void getRemainFail(String errorInfo);

    void getRemainSuccess(int remain);

    void getUserInfFail(String errorInfo);

    void getUserInfoSuccess();
}
