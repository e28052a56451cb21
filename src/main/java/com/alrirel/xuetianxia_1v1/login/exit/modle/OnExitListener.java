/*
 * Callbacks for a logout attempt: success, or failure with a message.
 */
package com.alrirel.xuetianxia_1v1.login.exit.modle;

public interface OnExitListener {
    void onExitSuccess();
    void onExitFail(String info);
}
