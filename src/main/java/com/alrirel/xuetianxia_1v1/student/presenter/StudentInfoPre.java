/*
 * Passes student profile edits and social-account binding requests from a view to a StudentModel,
 * then sends each model callback back to the view. The constructor creates its own model, so the
 * view is the only dependency supplied from outside. Each public method builds a new anonymous
 * listener. That listener passes the model's success, failure or connection-error result, with its
 * arguments unchanged, to the matching view method. Apart from the two fields, nothing is kept
 * between calls.
 */
package com.alrirel.xuetianxia_1v1.student.presenter;

import com.alrirel.xuetianxia_1v1.student.model.BindSocialAccountListener;
import com.alrirel.xuetianxia_1v1.student.model.IStudentInfoModel;
import com.alrirel.xuetianxia_1v1.student.model.SetInfoListener;
import com.alrirel.xuetianxia_1v1.student.model.StudentModel;
import com.alrirel.xuetianxia_1v1.student.view.IStudentInfoView;

public class StudentInfoPre implements IStudentInfoPre {
    /**
     * Receives every result that the listeners pass on; it is assigned only in the constructor.
     */
    IStudentInfoView iStudentInfoView;
    IStudentInfoModel iStudentInfoModel;

    public StudentInfoPre(IStudentInfoView iStudentInfoView) {
        this.iStudentInfoView = iStudentInfoView;
        // The model is created here rather than passed in, so each presenter works with its own
        // StudentModel instance.
        iStudentInfoModel = new StudentModel();
    }

    @Override
    public void putStudentInfo(String field, String content) {
        // The listener hands the field name back on both success and failure, so the view can
        // match each result to the field that was edited. The second success argument becomes the
        // view's content value.
        iStudentInfoModel.putStudentInfo(field, content, new SetInfoListener() {
            @Override
            public void setInfoSuccess(String field, String toString) {
                iStudentInfoView.setInfoSuccess(field, toString);
            }

            @Override
            public void setInfoFail(String field) {
                iStudentInfoView.setInfoFail(field);
            }

            @Override
            public void onConnectError(String msg) {
                iStudentInfoView.onConnectError(msg);
            }
        });
    }

    @Override
    public void bindQQ(String openid, String nickname, String sex, String headimgurl) {
        // Binding results carry a social_type string, so the same view callbacks serve the QQ,
        // Sina and WeChat flows.
        iStudentInfoModel.bindQQ(openid, nickname, sex, headimgurl, new BindSocialAccountListener() {
            @Override
            public void bindAccountSuccess(String social_type) {
                iStudentInfoView.bindAccountSuccess(social_type);
            }

            @Override
            public void bindAccountFail(String social_type) {
                iStudentInfoView.bindAccountFail(social_type);
            }

            @Override
            public void onConnectError(String msg) {
                iStudentInfoView.onConnectError(msg);
            }
        });
    }

    @Override
    public void bindSina(String id, String screen_name, String gender, String profile_image_url) {
        iStudentInfoModel.bindSina(id, screen_name, gender, profile_image_url, new BindSocialAccountListener() {
            @Override
            public void bindAccountSuccess(String social_type) {
                iStudentInfoView.bindAccountSuccess(social_type);
            }

            @Override
            public void bindAccountFail(String social_type) {
                iStudentInfoView.bindAccountFail(social_type);
            }

            @Override
            public void onConnectError(String msg) {
                iStudentInfoView.onConnectError(msg);
            }
        });
    }

    @Override
    public void bindWeChat(String openId, String unionId, String nickName, String sex, String headImg) {
        // WeChat is the only platform here that sends a unionId along with the openId.
        iStudentInfoModel.bindWeChat(openId, unionId, nickName, sex, headImg, new BindSocialAccountListener() {
            @Override
            public void bindAccountSuccess(String social_type) {
                iStudentInfoView.bindAccountSuccess(social_type);
            }

            @Override
            public void bindAccountFail(String social_type) {
                iStudentInfoView.bindAccountFail(social_type);
            }

            @Override
            public void onConnectError(String msg) {
                iStudentInfoView.onConnectError(msg);
            }
        });
    }
}
