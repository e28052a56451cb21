/*
 * Requests the customer-service contact once per call and reports the result on the main thread.
 * It separates a request that got no answer (onConnectError) from one the server answered with a
 * failure (getAssistantContactFail).
 */
package com.alrirel.xuetianxia_1v1.pay.presenter;

import com.alrirel.xuetianxia_1v1.bean.AssistantBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.pay.view.ICostomServerInfoInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the customer-service contact (GET config/name/PAY_SUCCESS_CONTACT).
 */
public class GetCostomServerInfoImp {
    private ICostomServerInfoInterface view;

    public GetCostomServerInfoImp(ICostomServerInfoInterface view) {
        this.view = view;
    }

    public void getAssistantContact() {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_assistant_info()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<AssistantBean>(1) {
                    // Each call gets its own observer, so this flag only describes the current
                    // request. It is set only in onError, before control passes on to
                    // CommonObserver.
                    private boolean noAnswer;

                    @Override
                    public void onError(Throwable throwable) {
                        noAnswer = true;
                        super.onError(throwable);
                    }

                    @Override
                    public void onSuccess(AssistantBean bean, int code, int total, int total_page, int per_page, int current_page) {
                        view.getAssistantContactSuccess(bean);
                    }

                    @Override
                    public void onFailure(String message) {
                        // If onFailure follows an onError, the flag routes the message to
                        // onConnectError. Any other failure reaches getAssistantContactFail.
                        if (noAnswer) {
                            view.onConnectError(message);
                        } else {
                            view.getAssistantContactFail(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
