/*
 * Presenter contract for the login screen: requesting a verification code, exchanging WeChat,
 * Weibo or QQ account data for an API token, and loading user info and the remain flag.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.presenter;

public interface IPhoneLoginP {
    void getVarifyCode(int channel, String phoneNumber);
    //微信登录获取Token
    void weiChatForToken(String openId, String unionId, String nick_name, String gender, String avatar, String brand, String source_pkg);
    //微博登录获取Token
    void sinaForToken(String openId, String nick_name, String gender, String avatar);
    //qq登录获取Token
    void tencentQQForToken(String openId, String nick_name, String gender, String avatar, String brand, String source_pkg);
    void getUserInfo();
    void getUserRemain();
}
