/*
 * Presenter contract that starts a logout for the given client tag.
 */
package com.alrirel.xuetianxia_1v1.login.exit.presenter;

public interface IExitPresenter {
    void loginExit(String clientTag);
}
