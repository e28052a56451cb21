/*
 * Implements each login request against RequestObsservableApi. Requests run on the IO scheduler,
 * and answers reach the caller's listener on the main thread. The phone and social logins share
 * tokenObserver, which reads the raw JSON; verifyLogin decodes a typed TokenBean instead. After a
 * login, getuserInfo reads the stored id and then chains into getSummary, filling Session with
 * profile fields. bindPhone stores a social token for the duration of the request so that the
 * shared interceptor sends it.
 */
package com.alrirel.xuetianxia_1v1.login.modle;

import android.text.TextUtils;

import com.alrirel.xuetianxia_1v1.bean.DetailInfoBean;
import com.alrirel.xuetianxia_1v1.bean.RemainBean;
import com.alrirel.xuetianxia_1v1.bean.SummaryInfoBean;
import com.alrirel.xuetianxia_1v1.bean.TokenBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.AppUtils;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login requests. A login answer's result holds access_token, new_register and user (id, phone…);
 * its token and user id go into Session "token" and "id", except for a social account that has
 * no phone yet: that token only goes to unBindPhone, and bindPhone sends it.
 */
public class LoginModleImp implements ILoginModle {

    /**
     * A new proxy is created for each call from the current RetrofitInstance, so a changed server
     * is picked up.
     */
    private static RequestObsservableApi api() {
        return RetrofitInstance.getInstance().create(RequestObsservableApi.class);
    }

    /**
     * Subscribes on IO and delivers on the main thread, so listeners can touch views.
     */
    private static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void getVarifyCode(int channel, String phoneNumber, final OnLoginRequestInterface.GetVarifyCodeListener listener) {
        // Signed as the change-phone screens sign it: md5(prefix + phone + salt + timestamp).
        String time = CalendarUtils.getCurrentFormatTime();
        // The same time string goes into the digest and into the request, so the two match.
        String sign = AppUtils.getMD5Code("appcheck_mobile_login" + phoneNumber + "YOUR_SMS_SIGN_SALT" + time);
        onMain(api().get_varify_code_with_md5(phoneNumber, time, sign, channel)).subscribe(new CustomObserver(1, 0) {
            @Override
            public void onSuccess(String json, int code) {
                // Server code 1 counts as success and any other code as failure. Both report the
                // answer's message text.
                if (code == 1) {
                    listener.getVarifyCodeSuccess(message(json));
                } else {
                    listener.getVarifyCodeFail(message(json));
                }
            }

            @Override
            public void onFailure(String message) {
                listener.getVarifyCodeFail(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void userLogin(String phone, String code, String brand, String source_pkg, int h5_id, OnLoginRequestInterface.GetTokenoListener listener) {
        // All values are sent as strings; h5_id 0 becomes "0".
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("brand", brand);
        map.put("source_pkg", source_pkg);
        map.put("h5_id", String.valueOf(h5_id));
        onMain(api().post_phone_register_token(map)).subscribe(tokenObserver(listener));
    }

    /** The carrier's one-tap token for a login (activity_id as userLogin's h5_id); stored as userLogin's answer is. */
    @Override
    public void verifyLogin(String carrierToken, int activity_id, final OnLoginRequestInterface.GetTokenoListener listener) {
        // A typed answer. The token and id are stored without any phone check, so unBindPhone is
        // never called from here.
        onMain(api().post_swap_server_token(carrierToken, activity_id)).subscribe(new CommonObserver<TokenBean>(1) {
            @Override
            public void onSuccess(TokenBean bean, int code, int total, int total_page, int per_page, int current_page) {
                Session.setString("token", bean.getAccess_token());
                Session.setInt("id", bean.getUser().getId());
                listener.getTokenSuccess(bean.getAccess_token(), bean.getNew_register());
            }

            @Override
            public void onFailure(String message) {
                listener.getTokenFail(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void weiChatForToken(String openId, String unionId, String nick_name, String gender, String avatar, String brand, String source_pkg, OnLoginRequestInterface.GetTokenoListener listener) {
        onMain(api().post_wechat_for_token(openId, unionId, nick_name, gender, avatar, brand, source_pkg)).subscribe(tokenObserver(listener));
    }

    @Override
    public void sinaForToken(String openId, String nick_name, String gender, String avatar, OnLoginRequestInterface.GetTokenoListener listener) {
        onMain(api().post_sian_for_token(openId, nick_name, gender, avatar)).subscribe(tokenObserver(listener));
    }

    @Override
    public void tencentQQForToken(String openId, String nick_name, String gender, String avatar, String brand, String source_pkg, OnLoginRequestInterface.GetTokenoListener listener) {
        // QQ gives the gender as 男 / 女; the app's codes (StudentInfoActicity) are 0 保密, 1 女, 2 男.
        int sex = "男".equals(gender) ? 2 : "女".equals(gender) ? 1 : 0;
        // Any other gender text, null included, maps to 0.
        onMain(api().post_QQ_for_token(openId, nick_name, sex, avatar, brand, source_pkg)).subscribe(tokenObserver(listener));
    }

    /**
     * Shared by userLogin and the WeChat, sina and QQ logins.
     */
    private static CustomObserver tokenObserver(final OnLoginRequestInterface.GetTokenoListener listener) {
        return new CustomObserver(1, 0) {
            @Override
            public void onSuccess(String json, int code) {
                try {
                    // When the code is not 1, the server's message goes to getTokenFail and
                    // nothing is stored.
                    if (code != 1) {
                        listener.getTokenFail(message(json));
                        return;
                    }
                    // A missing "result" throws and reports the JSON error text. Missing fields
                    // inside it fall back to "" and false.
                    JSONObject result = new JSONObject(json).getJSONObject("result");
                    String token = result.optString("access_token");
                    boolean newRegister = result.optBoolean("new_register");
                    JSONObject user = result.optJSONObject("user");
                    // isNull is tested first because optString does not return a JSON null as an
                    // empty string. Both {"phone": null} and {"phone": ""} go to unBindPhone and
                    // leave Session untouched. A missing user object counts as bound.
                    if (user != null && (user.isNull("phone") || TextUtils.isEmpty(user.optString("phone")))) {
                        listener.unBindPhone(token, newRegister);
                    } else {
                        // Stored before the listener runs, so the listener's next requests carry
                        // the new token.
                        saveLogin(result);
                        listener.getTokenSuccess(token, newRegister);
                    }
                } catch (JSONException e) {
                    listener.getTokenFail("JSON解析错误");
                }
            }

            @Override
            public void onFailure(String message) {
                listener.getTokenFail(message);
            }

            @Override
            public void onFinish() {
            }
        };
    }

    @Override
    public void bindPhone(String phone, String code, String threeSocialToken, int h5_id, final OnBindPhoneListener listener) {
        // The social login's token authorises the request; it is dropped again if binding fails.
        Session.setString("token", threeSocialToken);
        // Form-encoded body; h5_id is sent as text.
        FormBody body = new FormBody.Builder().add("phone", phone).add("code", code).add("h5_id", String.valueOf(h5_id)).build();
        onMain(api().put_bind_phone(body)).subscribe(new CustomObserver(1, 0) {
            @Override
            public void onSuccess(String json, int code) {
                try {
                    if (code != 1) {
                        // Clears the borrowed token so later requests go out without it, and
                        // passes the server's code on.
                        Session.setString("token", "");
                        listener.onBindPhoneFail(code, message(json));
                        return;
                    }
                    JSONObject result = new JSONObject(json).getJSONObject("result");
                    saveLogin(result);
                    listener.onBindPhoneSuccess(result.optString("access_token"), result.optBoolean("new_register"));
                } catch (JSONException e) {
                    // Routed through onFailure, so the token is cleared and -1 is reported.
                    onFailure("JSON解析错误");
                }
            }

            @Override
            public void onFailure(String message) {
                Session.setString("token", "");
                // -1 is reported when no server code is available.
                listener.onBindPhoneFail(-1, message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Writes access_token ("" if absent) and, when a user object is present, its id (0 if absent).
     */
    private static void saveLogin(JSONObject result) {
        Session.setString("token", result.optString("access_token"));
        JSONObject user = result.optJSONObject("user");
        if (user != null) {
            Session.setInt("id", user.optInt("id"));
        }
    }

    /**
     * Returns the answer's "message", or "" if the field is absent or the text is not JSON.
     */
    private static String message(String json) {
        try {
            return new JSONObject(json).optString("message");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * GET user/{id} (with its level), then user/mysummary for is_parent; success only when both
     * have been stored in Session.
     */
    @Override
    public void getuserInfo(final OnLoginRequestInterface.GetInfoListener listener) {
        // Uses the id stored by the login; "level" requests the user's level along with the
        // profile.
        onMain(api().get_detail_info(Session.getInt("id"), "level")).subscribe(new CommonObserver<DetailInfoBean>(1) {
            @Override
            public void onSuccess(DetailInfoBean bean, int code, int total, int total_page, int per_page, int current_page) {
                // The server's id overwrites the stored one.
                Session.setInt("id", bean.getId());
                Session.setInt("xtx_uid", bean.getXtx_uid());
                Session.setString("nickname", bean.getNickname());
                Session.setString("gravatar", bean.getGravatar());
                Session.setString("phone", bean.getPhone());
                Session.setString("slogan", bean.getSlogan());
                Session.setInt("gender", bean.getGender());
                Session.setString("birthday", bean.getBirthday());
                Session.setInt("is_experienced", bean.is_experienced());
                Session.setInt("is_teacher", bean.is_teacher());
                Session.setInt("study_total_duration", bean.getStudy_total_duration());
                Session.setInt("study_total_class", bean.getStudy_total_class());
                Session.setInt("remain_class_count", bean.getRemain_class_count());
                Session.setInt("total_score", bean.getTotal_score());
                // Without a level object, the level keys keep their earlier values.
                if (bean.getLevel() != null) {
                    Session.setString("level_name", bean.getLevel().getName());
                    Session.setString("level_icon", bean.getLevel().getIcon());
                    // 0 when there is no next level.
                    Session.setInt("next_score", bean.getLevel().getNext() == null ? 0 : bean.getLevel().getNext().getScore());
                }
                // Chained so that getUserInfoSuccess fires only after the summary request too. If
                // the summary fails, getUserInfFail is reported although the detail fields are
                // already stored.
                getSummary(listener);
            }

            @Override
            public void onFailure(String message) {
                listener.getUserInfFail(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Second step of getuserInfo, called only from its success path.
     */
    private static void getSummary(final OnLoginRequestInterface.GetInfoListener listener) {
        onMain(api().get_summary_info()).subscribe(new CommonObserver<SummaryInfoBean>(1) {
            @Override
            public void onSuccess(SummaryInfoBean bean, int code, int total, int total_page, int per_page, int current_page) {
                Session.setInt("is_parent", bean.is_parent());
                listener.getUserInfoSuccess();
            }

            @Override
            public void onFailure(String message) {
                listener.getUserInfFail(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void getUserRemain(final OnLoginRequestInterface.GetRemainListener listener) {
        // Passes account_remain to the listener; the paging values are not used.
        onMain(api().get_user_remain()).subscribe(new CommonObserver<RemainBean>(1) {
            @Override
            public void onSuccess(RemainBean bean, int code, int total, int total_page, int per_page, int current_page) {
                listener.getRemainSuccess(bean.getAccount_remain());
            }

            @Override
            public void onFailure(String message) {
                listener.getRemainFail(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
