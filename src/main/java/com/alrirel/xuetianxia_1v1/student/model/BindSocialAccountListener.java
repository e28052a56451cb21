/*
 * Receives a social-account bind result, with codeID naming the platform bound.
 */
package com.alrirel.xuetianxia_1v1.student.model;

import com.alrirel.xuetianxia_1v1.main.modle.OnConnectError;

public interface BindSocialAccountListener extends OnConnectError {
    void bindAccountSuccess(String codeID);
    void bindAccountFail(String codeID);

}
