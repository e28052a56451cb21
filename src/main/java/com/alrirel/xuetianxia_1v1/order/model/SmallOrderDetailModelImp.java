/*
 * Loads the detail of one small-class order and deletes a small-class order, both by string id
 * through the Retrofit API. Each call subscribes on the RxJava io scheduler, observes on the
 * Android main thread and reports to a callback from PaymentInterface. Unlike the list model,
 * deletion here takes no list position and reports success through the no-argument
 * deleteSmallOrderSuccess.
 */
package com.alrirel.xuetianxia_1v1.order.model;

import com.alrirel.xuetianxia_1v1.bean.SmallOrderDetailsBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SmallOrderDetailModelImp implements ISmallOrderDetailModel {
    @Override
    public void getOrderDetails(String order_id, final PaymentInterface.GetSmallOrderDetailsInterface getSmallOrderDetailsInterface) {
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        api.get_small_order_details(order_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<SmallOrderDetailsBean>(1) {

                    @Override
                    public void onSuccess(SmallOrderDetailsBean smallOrderDetailsBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        // Logs the whole bean before handing it on; the callback receives the same
                        // object.
                        AppLog.i("订单详情=" + smallOrderDetailsBean.toString());
                        getSmallOrderDetailsInterface.getSmallOrderDetailsSuccess(smallOrderDetailsBean);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The failure text is prefixed to name this request.
                        getSmallOrderDetailsInterface.getSmallOrderDetailsFail("获取【小班课订单详情】失败：" + errorMsg);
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
    public void deleteOrder(String orderId, final PaymentInterface.DeleteSmallPaymentInterface deleteSmallOrderInterface) {
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        // Uses the same delete_order endpoint as the list model's deleteOrder.
        api.delete_order(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Boolean>(1) {

                    @Override
                    public void onSuccess(Boolean list, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        AppLog.i("删除订单成功");
                        // The Boolean body is not inspected, so any successful response counts as
                        // deleted.
                        deleteSmallOrderInterface.deleteSmallOrderSuccess();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog.i("删除订单失败" + errorMsg);
                        // The raw message is passed on without a prefix, unlike the detail request
                        // above.
                        deleteSmallOrderInterface.deleteSmallOrderFail(errorMsg);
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
}
