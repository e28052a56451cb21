/*
 * Sends student profile updates and social-account binding requests to the server and reports each
 * outcome through listener callbacks. Each method gets its request from the Retrofit API, runs it
 * on the IO scheduler and delivers results on the Android main thread through a CustomObserver.
 * putStudentInfo also mirrors an accepted change into Session. The three bind methods differ only
 * in endpoint, the extra WeChat unionid and the platform code they report.
 */
package com.alrirel.xuetianxia_1v1.student.model;

import com.alrirel.xuetianxia_1v1.bean.UpdateUserBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentModel implements IStudentInfoModel {

    @Override
    public void putStudentInfo(final String field, final String content, final SetInfoListener setInfoListener) {
        // addEncoded takes the field name and value as already form-encoded, so content that needs
        // escaping must be encoded by the caller. The body carries exactly one field per call.
        FormBody formBody = new FormBody.Builder().addEncoded(field, content).build();
        // The user id comes from Session, with -1 as the fallback when none is stored. subscribeOn
        // and observeOn keep the network call off the main thread while letting the listener
        // update views.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .put_user_info(Session.getInt("id", -1), formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1, 0) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        try {
                            // Only serverCode 1 counts as accepted. Any other code goes to the
                            // rejection branch.
                            if (serverCode == 1) {
                                AppLog.i("提交" + field + "信息成功");
                                // gender is cached as an int, so its content must parse as an
                                // integer, such as "1". Every other field is cached as a string
                                // under its own name; for example, field "nickname" with content
                                // "abc" is stored under key "nickname".
                                if("gender".equals(field)){
                                    Session.setInt("gender", Integer.parseInt(content));
                                }else{
                                    Session.setString(field, content);
                                }
                                // Session is already updated at this point. If parsing the result
                                // fails below, the cache keeps the new value even though no
                                // callback fires.
                                JSONObject resultJSONObject = new JSONObject(json);
                                String data = resultJSONObject.optString("result");
                                // The value passed on is always the nickname from the returned
                                // result, whatever field was changed. For example, updating gender
                                // still reports setInfoSuccess("gender", nickname).
                                UpdateUserBean updateUserBean = (UpdateUserBean) JSONUtil.jsonStrToObject(data, new TypeToken<UpdateUserBean>() {}.getType());
                                setInfoListener.setInfoSuccess(field, updateUserBean.getNickname());

                            } else {
                                // A server-side rejection reports setInfoFail and passes on the
                                // server message.
                                setInfoListener.setInfoFail(field);
                                // setInfoFail is called before parsing, so the listener hears
                                // about the rejection even if the message JSON cannot be read.
                                JSONObject resultJSONObject = new JSONObject(json);
                                T.s(resultJSONObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // On malformed JSON in an accepted response no listener callback fires.
                            AppLog.i("信息解析错误 " + e.getMessage().toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog.i("错误=" + errorMsg);
                        // Failures reported through onFailure also reach setInfoFail.
                        setInfoListener.setInfoFail(field);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void bindQQ(String openid, String screen_name, String gender, String profile_image_url, final BindSocialAccountListener bindSocialAccountListener) {

        // Binding success is judged only by whether onSuccess runs. serverCode is not checked, so
        // any response delivered there reports bindAccountSuccess.
        RetrofitInstance.getInstance()
                .create(RequestObsservableApi.class)
                .post_bind_QQ(
                        openid, // openid
                        screen_name,                                             // nickname
                        gender,                                                  // gender
                        profile_image_url                                        // 头像
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new CustomObserver(1) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        // The fixed code "qq" tells a shared listener which platform this result
                        // belongs to.
                        bindSocialAccountListener.bindAccountSuccess("qq");
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        bindSocialAccountListener.bindAccountFail("qq");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    @Override
    public void bindSina(String openid, String screen_name, String gender, String profile_image_url, final BindSocialAccountListener bindSocialAccountListener) {
        // Same request and callback flow as bindQQ, with results reported under "sina".
        RetrofitInstance.getInstance()
                .create(RequestObsservableApi.class)
                .post_bind_sina(
                        openid, // openid
                        screen_name,                                             // nickname
                        gender,                                                  // gender
                        profile_image_url       // 头像
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        bindSocialAccountListener.bindAccountSuccess("sina");
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        bindSocialAccountListener.bindAccountFail("sina");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void bindWeChat(String openid, String unionid, String screen_name, String gender, String profile_image_url, final BindSocialAccountListener bindSocialAccountListener) {
        // Unlike the QQ and Sina binds, WeChat also sends unionid. Results are reported under
        // "wechat_app".
        RetrofitInstance.getInstance()
                .create(RequestObsservableApi.class)
                .post_bind_wechat(
                        openid, // openid
                        unionid,                                                 // unionid
                        screen_name,                                             // nickname
                        gender,                                                  // gender
                        profile_image_url       // 头像
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        bindSocialAccountListener.bindAccountSuccess("wechat_app");
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        bindSocialAccountListener.bindAccountFail("wechat_app");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

}
