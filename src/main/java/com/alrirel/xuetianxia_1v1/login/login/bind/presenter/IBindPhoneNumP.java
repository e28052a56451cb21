/*
 * Presenter contract for requesting a verification code on a channel for a number.
 */
package com.alrirel.xuetianxia_1v1.login.login.bind.presenter;

public interface IBindPhoneNumP {
    void getVarifyCode(int channel, String phonePhone);
}
