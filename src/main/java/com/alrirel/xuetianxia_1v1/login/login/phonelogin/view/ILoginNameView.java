/*
 * Callbacks reporting whether saving a student profile field succeeded or failed.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.view;

/**
 * @描述 设置学生的昵称
 */
public interface ILoginNameView {
    void setInfoSuccess(String key, String info);

    void setInfoFail(String errorMsg);
}
