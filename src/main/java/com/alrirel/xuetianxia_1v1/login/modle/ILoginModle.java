/*
 * Declares the login operations as void methods whose results come back through listener
 * callbacks. LoginModleImp implements them over RetrofitInstance.
 */
package com.alrirel.xuetianxia_1v1.login.modle;

/**
 * Login requests: SMS code, phone / social logins, phone binding, user info and balance.
 */
public interface ILoginModle {
    void getVarifyCode(int channel, String phoneNumber, OnLoginRequestInterface.GetVarifyCodeListener listener);

    /**
     * h5_id travels as text in the request map.
     */
    void userLogin(String phone, String code, String brand, String source_pkg, int h5_id, OnLoginRequestInterface.GetTokenoListener listener);

    /**
     * carrierToken is the one-tap token from the carrier SDK. activity_id plays the part that
     * h5_id plays in userLogin.
     */
    void verifyLogin(String carrierToken, int activity_id, OnLoginRequestInterface.GetTokenoListener listener);

    void weiChatForToken(String openId, String unionId, String nick_name, String gender, String avatar, String brand, String source_pkg, OnLoginRequestInterface.GetTokenoListener listener);

    void sinaForToken(String openId, String nick_name, String gender, String avatar, OnLoginRequestInterface.GetTokenoListener listener);

    void tencentQQForToken(String openId, String nick_name, String gender, String avatar, String brand, String source_pkg, OnLoginRequestInterface.GetTokenoListener listener);

    /**
     * threeSocialToken is the access token that a social login handed to unBindPhone.
     */
    void bindPhone(String phone, String code, String threeSocialToken, int h5_id, OnBindPhoneListener listener);

    /**
     * Reads the user id already in Session, so a login must have stored it first.
     */
    void getuserInfo(OnLoginRequestInterface.GetInfoListener listener);

    void getUserRemain(OnLoginRequestInterface.GetRemainListener listener);
}
