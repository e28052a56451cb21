/*
 * Presenter for the screen where the user enters the SMS code. It builds its own LoginModleImp and
 * maps results onto the view for resending a code, loading user info and the remain flag, a
 * phone-and-code login that yields an API token, and binding the phone to a third-party token.
 * Only the bind path reports a numeric error code alongside the message.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.presenter;

import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.IPhoneVarifyView;
import com.alrirel.xuetianxia_1v1.login.modle.ILoginModle;
import com.alrirel.xuetianxia_1v1.login.modle.LoginModleImp;
import com.alrirel.xuetianxia_1v1.login.modle.OnBindPhoneListener;
import com.alrirel.xuetianxia_1v1.login.modle.OnLoginRequestInterface;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

public class PhoneVarifyPImp implements IPhoneVarifyP {
    IPhoneVarifyView view;
    ILoginModle iLoginModle;

    public PhoneVarifyPImp(IPhoneVarifyView view) {
        this.view = view;
        iLoginModle = new LoginModleImp();
    }


    @Override
    public void getVarifyCode(int channel, String phoneNumber) {
        // A resend uses the same model call as the first request; the channel value comes from the
        // caller.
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
    public void getUserRemain() {
        // The flag value goes to the view as received.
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

    @Override
    public void userLogin(String phonenumber, String varify_code, String brand, String source_pkg, int h5_id) {
        // Brand, source package and the h5 id go to the model alongside the number and code.
        iLoginModle.userLogin(phonenumber, varify_code, brand, source_pkg, h5_id, new OnLoginRequestInterface.GetTokenoListener() {
            @Override
            public void getTokenSuccess(String str_api_token, boolean newRegister) {
                view.getTokenSuccess(str_api_token, newRegister);
            }

            @Override
            public void getTokenFail(String errorInfo) {
                view.getTokenFail(errorInfo);
            }

            // No view method is called in this branch, so if the model reports an unbound phone
            // here the screen gets no result and only a log line is written.
            @Override
            public void unBindPhone(String str_api_token, boolean newRegister) {
                //纯手机号登录不可能存在未绑定情况
                AppLog.i("当前用户为手机号验证码登录不监测是否绑定过手机号,只是在三方登录时使用该回掉");
            }
        });
    }

    @Override
    public void bindPhone(String phonenumber, String varify_code,String threeSocialToken,int h5_id) {
        // Unlike userLogin, the result comes through OnBindPhoneListener, whose failure carries an
        // int code as well as the text.
        iLoginModle.bindPhone(phonenumber, varify_code,threeSocialToken, h5_id,new OnBindPhoneListener() {
            @Override
            public void onBindPhoneSuccess(String str_api_token, boolean newRegister) {
                // A successful bind yields an API token and a new-register flag, just as a login
                // does.
                view.onBindPhoneSuccess(str_api_token, newRegister);
            }

            @Override
            public void onBindPhoneFail(int errorCode, String errorMsg) {
                view.onBindPhoneFail(errorCode,errorMsg);
            }
        });
    }
}
