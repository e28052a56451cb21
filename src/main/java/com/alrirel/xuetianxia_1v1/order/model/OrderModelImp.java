/*
 * Talks to the trade endpoints through the Retrofit API. One call fetches a page of trade records,
 * optionally filtered by payment status; the other deletes a trade by id. Each request runs on the
 * RxJava io scheduler and reports back on the Android main thread, passing the outcome to the
 * caller's PaymentInterface callback.
 */
package com.alrirel.xuetianxia_1v1.order.model;

import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderModelImp implements IOrderModel {
    @Override
    public void getlPaymentList(final int type, int page, final PaymentInterface.GetPaymentInterface getPaymentInterface) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Page size is fixed at 10 and every value is sent as a string; for example, page 3
        // becomes "3".
        hashMap.put("per_page", "10");
        hashMap.put("page", page + "");
        // Type 1 and any unlisted value send no pay_status, so the server gets no status filter.
        // Type 2 sends "0" and type 3 sends "1".
        switch (type) {
            case 1://全部
                break;
            case 2://未完成
                hashMap.put("pay_status", "0");
                break;
            case 3://已完成
                hashMap.put("pay_status", "1");
                break;
        }
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        api.get_trade_list(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<PaymentBean>>(1) {

                    @Override
                    public void onSuccess(ArrayList<PaymentBean> list, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        // The server's total count goes to the callback together with this page's
                        // list. The other paging fields are not passed on.
                        getPaymentInterface.getOrderSuccess(totoal, list);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getPaymentInterface.getOrderFail("获取【订单列表】失败：" + errorMsg);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void deleteOrder(int order_id, final int position, final PaymentInterface.DeletePaymentInterface deletePaymentInterface) {
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        api.delete_trade(order_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        deletePaymentInterface.deleteOrderSuccess(position);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog.i("订单删除失败 tradeId = " + order_id);
                        // The server's message is dropped: only the id is logged, and the caller
                        // receives the fixed text 操作失败.
                        deletePaymentInterface.deleteOrderFail("操作失败");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
