/*
 * Declares the student profile operations: updating one info field, and binding a QQ, Sina or
 * WeChat account. Each operation reports back through a listener, and WeChat binding takes an
 * extra unionid.
 */
package com.alrirel.xuetianxia_1v1.student.model;

public interface IStudentInfoModel {

    void putStudentInfo(String field, String content, SetInfoListener setInfoListener);

    // 绑定QQ
    void bindQQ(String openid, String screen_name, String gender, String profile_image_url, final BindSocialAccountListener bindSocialAccountListener);

    // 绑定新浪
    void bindSina(String openid, String screen_name, String gender, String profile_image_url, final BindSocialAccountListener bindSocialAccountListener);

    // 绑定微信
    void bindWeChat(String openid, String unionid, String screen_name, String gender, String profile_image_url, final BindSocialAccountListener bindSocialAccountListener);
}
