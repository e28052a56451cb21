/*
 * Screen-side callbacks for the result of a logout: success, or failure with text.
 */
package com.alrirel.xuetianxia_1v1.login.exit.view;

public interface IExitView {
    void onExitSuccess();
    void onExitFail(String info);
}
