/*
 * Requests an SMS verification code for phone binding through a LoginModleImp it creates itself.
 * It passes the model's success message or error text to the bind-phone view unchanged.
 */
package com.alrirel.xuetianxia_1v1.login.login.bind.presenter;

import com.alrirel.xuetianxia_1v1.login.login.bind.view.IBindPhoneNumView;
import com.alrirel.xuetianxia_1v1.login.modle.ILoginModle;
import com.alrirel.xuetianxia_1v1.login.modle.LoginModleImp;
import com.alrirel.xuetianxia_1v1.login.modle.OnLoginRequestInterface;

public class BindPhonePImp implements IBindPhoneNumP {
    IBindPhoneNumView view;
    ILoginModle iLoginModle;

    public BindPhonePImp(IBindPhoneNumView view) {
        this.view = view;
        iLoginModle = new LoginModleImp();
    }

    @Override
    public void getVarifyCode(int channel, String phonePhone) {
        // The channel and number go to the model as given; this presenter does no validation, and
        // the activity checks the length before calling.
        iLoginModle.getVarifyCode(channel, phonePhone, new OnLoginRequestInterface.GetVarifyCodeListener() {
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
}
