/*
 * Callbacks a student-info screen implements to show field updates, account bindings and
 * connection errors.
 */
package com.alrirel.xuetianxia_1v1.student.view;

public interface IStudentInfoView {
    void setInfoSuccess(String field, String content);

    void setInfoFail(String fieldName);

    void bindAccountSuccess(String social_type);

    void bindAccountFail(String social_type);

    void onConnectError(String msg);
}
