package com.alrirel.xuetianxia_1v1.login.modle;

/**
 * Result of binding a phone to a social-login account. errorCode is the server's business code,
 * or -1 when no answer arrived.
 */
public interface OnBindPhoneListener {
    void onBindPhoneSuccess(String str_api_token, boolean newRegister);

    void onBindPhoneFail(int errorCode, String errorMsg);
}
