/*
 * Contract for logging out, reporting the outcome through an OnExitListener.
 */
package com.alrirel.xuetianxia_1v1.login.exit.modle;

public interface IExitModle {
    void loginExit(String clientTag, OnExitListener onExitListener);
}
