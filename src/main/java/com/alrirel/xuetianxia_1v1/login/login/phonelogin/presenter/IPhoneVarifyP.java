/*
 * Presenter contract for the code-entry screen: resend a code, log in by phone and code, bind a
 * phone to a third-party token, and load user data.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.presenter;

public interface IPhoneVarifyP {
    void getVarifyCode(int channel, String phoneNumber);

    void getUserInfo();

    void getUserRemain();

    void userLogin(String phonenumber, String varify_code, String brand, String source_pkg, int h5_id);

    //三方登录，统一调用本方法进行绑定手机号的验证码登录
    void bindPhone(String phonenumber, String varify_code,String threeSocialToken,int h5_id);
}
