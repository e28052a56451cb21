/*
 * Presenter for the login screen that turns each view request into a call on a LoginModleImp it
 * builds in its constructor, then maps the model's callbacks back onto the view. For the WeChat,
 * Weibo and QQ token exchanges there are three outcomes. The model returns a token for a normal
 * login, an error text, or a token for an account with no bound phone, which is passed on together
 * with the platform's display name. Verification codes, user info and the remain flag are
 * forwarded with their data unchanged.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.presenter;

import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.IPhoneLoginView;
import com.alrirel.xuetianxia_1v1.login.modle.ILoginModle;
import com.alrirel.xuetianxia_1v1.login.modle.LoginModleImp;
import com.alrirel.xuetianxia_1v1.login.modle.OnLoginRequestInterface;

public class PhoneLoginPImp implements IPhoneLoginP {
    /**
     * Screen that receives every result; set once in the constructor.
     */
    IPhoneLoginView view;
    ILoginModle iLoginModle;

    public PhoneLoginPImp(IPhoneLoginView view) {
        this.view = view;
        iLoginModle = new LoginModleImp();
    }


    @Override
    public void getVarifyCode(int channel, String phoneNumber) {
        // Channel and number go to the model unchecked; any format check is up to the caller.
        iLoginModle.getVarifyCode(channel, phoneNumber, new OnLoginRequestInterface.GetVarifyCodeListener() {
            @Override
            public void getVarifyCodeSuccess(String message) {
                view.getVarifyCodeSuccess(message);
            }

            @Override
            public void getVarifyCodeFail(String errorInfo) {
                view.getVarifyCodeFail(errorInfo);
            }
        });
    }

    @Override
    public void weiChatForToken(String openId, String unionId, String nick_name, String gender, String avatar, String brand, String source_pkg) {
        // WeChat is the only one of the three exchanges that also sends a union id.
        iLoginModle.weiChatForToken(openId, unionId, nick_name, gender, avatar, brand, source_pkg,
                new OnLoginRequestInterface.GetTokenoListener() {
                    @Override
                    public void getTokenSuccess(String str_api_token, boolean newRegister) {
                        //正常登录
                        view.getTokenSuccess(str_api_token, newRegister);
                    }

                    @Override
                    public void getTokenFail(String errorInfo) {
                        view.getTokenFail(errorInfo);
                    }

                    // For an account without a bound phone, the token and new-register flag still
                    // reach the view, tagged "微信" as the platform name.
                    @Override
                    public void unBindPhone(String str_api_token, boolean newRegister) {
                        //未绑定手机号
                        view.unBindPhone(str_api_token, newRegister, "微信");
                    }
                });
    }

    @Override
    public void sinaForToken(String openId, String nick_name, String gender, String avatar) {
        // Weibo sends neither brand nor source package, unlike the WeChat and QQ calls.
        iLoginModle.sinaForToken(openId, nick_name, gender, avatar,
                new OnLoginRequestInterface.GetTokenoListener() {
                    @Override
                    public void getTokenSuccess(String str_api_token, boolean newRegister) {
                        //正常登录
                        view.getTokenSuccess(str_api_token, newRegister);
                    }

                    @Override
                    public void getTokenFail(String errorInfo) {
                        view.getTokenFail(errorInfo);
                    }

                    // Same unbound-phone routing as WeChat, tagged "微博".
                    @Override
                    public void unBindPhone(String str_api_token, boolean newRegister) {
                        //未绑定手机号
                        view.unBindPhone(str_api_token, newRegister, "微博");
                    }
                });
    }

    @Override
    public void tencentQQForToken(String openId, String nick_name, String gender, String avatar, String brand, String source_pkg) {
        // QQ passes brand and source package like WeChat but has no union id.
        iLoginModle.tencentQQForToken(openId, nick_name, gender, avatar, brand, source_pkg,
                new OnLoginRequestInterface.GetTokenoListener() {
                    @Override
                    public void getTokenSuccess(String str_api_token, boolean newRegister) {
                        //正常登录
                        view.getTokenSuccess(str_api_token, newRegister);
                    }

                    @Override
                    public void getTokenFail(String errorInfo) {
                        view.getTokenFail(errorInfo);
                    }

                    // Tagged "QQ" for the unbound-phone case.
                    @Override
                    public void unBindPhone(String str_api_token, boolean newRegister) {
                        //未绑定手机号
                        view.unBindPhone(str_api_token, newRegister, "QQ");
                    }
                });
    }

    @Override
    public void getUserRemain() {
        // The remain flag is an int passed through untouched; its meaning is left to the view.
        iLoginModle.getUserRemain(new OnLoginRequestInterface.GetRemainListener() {
            @Override
            public void getRemainSuccess(int is_remain_flag) {
                view.getRemainSuccess(is_remain_flag);
            }

            @Override
            public void getRemainFail(String errorInfo) {
                view.getRemainFail(errorInfo);
            }
        });
    }

    @Override
    public void getUserInfo() {
        // The success callback carries no data; the view is only told that loading finished.
        iLoginModle.getuserInfo(new OnLoginRequestInterface.GetInfoListener() {
            @Override
            public void getUserInfoSuccess() {
                view.getUserInfoSuccess();
            }

            @Override
            public void getUserInfFail(String errorInfo) {
                view.getUserInfFail(errorInfo);
            }
        });
    }
}
