/*
 * Serves the small-class order lists. It fetches a page of orders filtered by review state,
 * cancels an order and deletes an order. Every request goes through the Retrofit API, runs on the
 * RxJava io scheduler and reports on the Android main thread to the matching PaymentInterface
 * callback. Cancel and delete carry the caller's list position through to the success callback, so
 * the caller can update that row without knowing the order id.
 */
package com.alrirel.xuetianxia_1v1.order.model;

import com.alrirel.xuetianxia_1v1.bean.SmallCancelOrderBean;
import com.alrirel.xuetianxia_1v1.bean.SmallOrderBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class SmallOrderModelImp implements ISmallOrderModel {
    @Override
    public void getPaymentList(final int type, final int page, final PaymentInterface.GetSmallPaymentInterface select_order_result) {
        // Values are Integers here, unlike the string map used for trade records. per_page is
        // fixed at 10.
        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put("per_page", 10);
        hashMap.put("page", page);
        // Type maps to state as follows: 2 sends 1 (待审核), 3 sends -1 (拒绝) and 4 sends 2 (已完成).
        // Type 1 or any other value sends no state filter.
        switch (type) {
            case 1://全部
                break;
            case 2://待审核
                hashMap.put("state", 1);
                break;
            case 3://拒绝
                hashMap.put("state", -1);
                break;
            case 4://已完成
                hashMap.put("state", 2);
                break;
        }
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        api.get_small_order_list(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<SmallOrderBean>>(1) {

                    @Override
                    public void onSuccess(ArrayList<SmallOrderBean> list, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        // Only this page's size is logged. The callback receives the server total
                        // and the list.
                        AppLog.i("小班课订单列表集合大小=" + list.size());
                        select_order_result.getSmallOrderSuccess(totoal, list);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The failure text is prefixed to name this request.
                        select_order_result.getSmallOrderFail("获取【小班课订单列表】失败：" + errorMsg);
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
    public void cancelOrder(String orderId, final int position, final PaymentInterface.CancelSmallPaymentInterface cancelOrderInterface) {
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        api.put_cancel_order(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<SmallCancelOrderBean>(1) {

                    @Override
                    public void onSuccess(SmallCancelOrderBean list, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        AppLog.i("取消订单成功");
                        // The returned SmallCancelOrderBean is ignored, and only the caller's
                        // position goes back.
                        cancelOrderInterface.cancelSmallOrderSuccess(position);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog.i("取消订单失败" + errorMsg);
                        // Cancel and delete failures pass the raw message with no prefix, unlike
                        // getPaymentList.
                        cancelOrderInterface.cancelSmallOrderFail(errorMsg);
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

    /**
     * Hits the same delete_order endpoint as the detail model, but reports through the position
     * overload of deleteSmallOrderSuccess. The Boolean body is not checked.
     */
    @Override
    public void deleteOrder(String orderId, final int position, final PaymentInterface.DeleteSmallPaymentInterface deleteSmallPaymentInterface) {
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        api.delete_order(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Boolean>(1) {

                    @Override
                    public void onSuccess(Boolean list, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        AppLog.i("删除订单成功");
                        deleteSmallPaymentInterface.deleteSmallOrderSuccess(position);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog.i("删除订单失败" + errorMsg);
                        deleteSmallPaymentInterface.deleteSmallOrderFail(errorMsg);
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
