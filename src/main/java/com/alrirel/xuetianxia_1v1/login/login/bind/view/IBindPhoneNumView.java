/*
 * Callbacks for the verification-code request on the bind-phone screen.
 */
package com.alrirel.xuetianxia_1v1.login.login.bind.view;

public interface IBindPhoneNumView {
    void getVarifyCodeSuccess(String message);
    void getVarifyCodeFail(String info);
}
