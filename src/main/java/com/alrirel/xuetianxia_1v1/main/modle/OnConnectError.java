/*
 * A single callback that reports a connection error as a message string.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

public interface OnConnectError {
    void onConnectError(String error);
}
