/*
 * Presenter contract for saving one student profile field and its value.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.presenter;

public interface ILoginNameP {
    void putStudentInfo(String field, String value);
}
