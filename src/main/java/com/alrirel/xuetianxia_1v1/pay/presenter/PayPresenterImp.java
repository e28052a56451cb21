/*
 * Runs the requests of the order payment screen: the balance, the trade for a course, and paying
 * that trade. Each request is sent on the IO scheduler and answered on the main thread to the
 * IPayView given at construction. Both ways to pay go through pay(), and they differ only in
 * pay_type and in the observer that reads the answer.
 */
package com.alrirel.xuetianxia_1v1.pay.presenter;

import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.bean.RemainBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.pay.view.IPayView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1对1 order payment. POST payment/pay takes trade_id and pay_type: "wechat_app" / "alipay_app"
 * answer the platform's pay parameters, "remain" pays from the balance (code -1003: balance too
 * low).
 */
public class PayPresenterImp {
    private IPayView view;

    public PayPresenterImp(IPayView view) {
        this.view = view;
    }

    private static RequestObsservableApi api() {
        return RetrofitInstance.getInstance().create(RequestObsservableApi.class);
    }

    /**
     * Subscribes on the IO scheduler and observes on the Android main thread, so every view
     * callback here can touch the UI.
     */
    private static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void getUserRemain() {
        // The view receives only the account_remain value, not the whole bean.
        onMain(api().get_user_remain()).subscribe(new CommonObserver<RemainBean>(1) {
            @Override
            public void onSuccess(RemainBean bean, int code, int total, int total_page, int per_page, int current_page) {
                view.getRemianSuccess(bean.getAccount_remain());
            }

            @Override
            public void onFailure(String message) {
                view.getRemianFail(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void getTradeInfo(int courseId) {
        onMain(api().get_course_trade(courseId)).subscribe(new CommonObserver<PaymentBean>(1) {
            @Override
            public void onSuccess(PaymentBean bean, int code, int total, int total_page, int per_page, int current_page) {
                view.getTradeSuccess(bean);
            }

            @Override
            public void onFailure(String message) {
                view.getTradeFail(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Both kinds of payment share this form body, with trade_id sent as a decimal string: tradeId
     * 42 becomes "42".
     */
    private static Observable<ResponseBody> pay(int tradeId, String payType) {
        Map<String, String> map = new HashMap<>();
        map.put("trade_id", String.valueOf(tradeId));
        map.put("pay_type", payType);
        return onMain(api().post_pay(map));
    }

    public void otherPlatformPayment(int tradeId, String payType) {
        // The answer is read by the platform observer from RecordCoursePayPresenterImp, which is
        // also given the pay_type.
        pay(tradeId, payType).subscribe(RecordCoursePayPresenterImp.platformObserver(view, payType));
    }

    public void postReaminPayment(int tradeId) {
        // Codes 1 and -1003 are passed to CustomObserver and both arrive in onSuccess with the raw
        // JSON. Code 1 means paid, -1003 means the balance is too low, and any other code reaches
        // onRemainPayFail with the server's message.
        pay(tradeId, "remain").subscribe(new CustomObserver(1, -1003, 0) {
            @Override
            public void onSuccess(String json, int code) {
                if (code == 1) {
                    view.onRemainPaySuccess(json);
                } else if (code == -1003) {
                    view.onRemainNotEnough(message(json));
                } else {
                    view.onRemainPayFail(message(json));
                }
            }

            @Override
            public void onFailure(String message) {
                view.onRemainPayFail(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reads the top-level "message" field. An absent field or unparsable JSON yields an empty
     * string, so the view always gets a non-null message.
     */
    private static String message(String json) {
        try {
            return new JSONObject(json).optString("message");
        } catch (JSONException e) {
            return "";
        }
    }
}
