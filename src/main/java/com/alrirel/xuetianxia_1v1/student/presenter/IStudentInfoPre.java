/*
 * Declares what a student-info screen can ask its presenter to do: update one profile field, or
 * bind a QQ, Sina or WeChat account.
 */
package com.alrirel.xuetianxia_1v1.student.presenter;

public interface IStudentInfoPre {


    void putStudentInfo(String field, String content);

    //绑定第三方账号
    void bindQQ(String openid, String nickname, String sex, String headimgurl);

    void bindSina(String id, String screen_name, String gender, String profile_image_url);

    void bindWeChat(String openId, String unionId, String nickName, String sex, String headImg);
}
