/*
 * Sends a WeChat Pay or Alipay order request to the server and routes the answer to the view.
 * otherPlatformPayment puts pay_type and price into a form map, issues the PUT on an io thread and
 * delivers the result on the main thread to the observer built by platformObserver. That observer
 * decides once, from payType, which pair of view callbacks to use. Any value other than
 * "wechat_app" goes to the Alipay pair. A code other than 1, or an answer missing a required key,
 * ends in the matching fail callback.
 */
package com.alrirel.xuetianxia_1v1.pay.presenter;

import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.pay.view.IRecordCoursePayView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Open-course payment: asks the server for the WeChat Pay / Alipay parameters of an order.
 */
public class RecordCoursePayPresenterImp {
    private IRecordCoursePayView view;

    public RecordCoursePayPresenterImp(IRecordCoursePayView view) {
        this.view = view;
    }

    /**
     * PUT record_course/payment/{pay_id} with pay_type ("wechat_app" / "alipay_app") and the price
     * shown, which the server checks against the order.
     */
    public void otherPlatformPayment(int payId, String payType, int price) {
        // Both fields go as strings; the price is sent as its decimal text, so 1999 becomes
        // "1999".
        Map<String, String> map = new HashMap<>();
        map.put("pay_type", payType);
        map.put("price", String.valueOf(price));
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).put_other_pay(payId, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(platformObserver(view, payType));
    }

    /**
     * WeChat: result holds appid, partnerid, prepayid, package, noncestr, timestamp and sign, which
     * become the PayReq. Alipay: result.order_info is the order string.
     */
    static CustomObserver platformObserver(final IRecordCoursePayView view, final String payType) {
        // The channel is fixed here so that onSuccess and onFailure always agree on it; null or
        // any other value, including a misspelt one, counts as Alipay.
        final boolean wechat = "wechat_app".equals(payType);
        return new CustomObserver(1, 0) {
            @Override
            public void onSuccess(String json, int code) {
                try {
                    JSONObject answer = new JSONObject(json);
                    // A code other than 1 is a refusal; optString passes an empty string on when
                    // the answer has no message.
                    if (code != 1) {
                        onFailure(answer.optString("message"));
                    } else if (wechat) {
                        // getString throws JSONException when any of the seven keys is missing,
                        // and the catch below turns that into the WeChat fail callback, so the
                        // view never receives a half-filled PayReq.
                        JSONObject result = answer.getJSONObject("result");
                        PayReq req = new PayReq();
                        req.appId = result.getString("appid");
                        req.partnerId = result.getString("partnerid");
                        req.prepayId = result.getString("prepayid");
                        req.packageValue = result.getString("package");
                        req.nonceStr = result.getString("noncestr");
                        req.timeStamp = result.getString("timestamp");
                        req.sign = result.getString("sign");
                        view.onWXCreateTradeSuccess(req);
                    } else {
                        view.onAliCreateTradeSuccess(answer.getJSONObject("result").getString("order_info"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON and missing keys are reported on the same channel as a server
                    // refusal.
                    onFailure("JSON解析错误");
                }
            }

            @Override
            public void onFailure(String message) {
                if (wechat) {
                    view.onWXCreateTradeFail(message);
                } else {
                    view.onAliCreateTradeFail(message);
                }
            }

            @Override
            public void onFinish() {
            }
        };
    }
}
