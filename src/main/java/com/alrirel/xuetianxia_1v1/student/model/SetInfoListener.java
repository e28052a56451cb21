/*
 * Receives the outcome of updating one student profile field, identified by field name.
 */
package com.alrirel.xuetianxia_1v1.student.model;

import com.alrirel.xuetianxia_1v1.main.modle.OnConnectError;

public interface SetInfoListener extends OnConnectError {
    void setInfoSuccess(String field, String value);
    void setInfoFail(String field);
}
