/*
 * Saves one student profile field through a StudentModel it creates itself and reports the outcome
 * to the login-name view.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.presenter;

import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.ILoginNameView;
import com.alrirel.xuetianxia_1v1.student.model.IStudentInfoModel;
import com.alrirel.xuetianxia_1v1.student.model.SetInfoListener;
import com.alrirel.xuetianxia_1v1.student.model.StudentModel;

public class LoginNamePImp implements ILoginNameP {
    ILoginNameView iLoginNameView;
    IStudentInfoModel iStudentInfoModel;

    public LoginNamePImp(ILoginNameView iLoginNameView) {
        this.iLoginNameView = iLoginNameView;
        iStudentInfoModel = new StudentModel();
    }

    @Override
    public void putStudentInfo(String field, String value) {
        // Success and failure reach the view. Connection errors are passed on to the view
        // as failures.
        iStudentInfoModel.putStudentInfo(field, value, new SetInfoListener() {
            @Override
            public void setInfoSuccess(final String field, final String value) {
                // The field and value shown to the view are those the model hands back, not the
                // arguments of putStudentInfo.
                iLoginNameView.setInfoSuccess(field, value);
            }

            @Override
            public void setInfoFail(String info) {
                iLoginNameView.setInfoFail(info);
            }

            @Override
            public void onConnectError(String info) {
                // The view gets the same setInfoFail call in both cases, so it cannot tell a
                // connection error from a rejected value.
                iLoginNameView.setInfoFail(info);
            }
        });
    }

}
