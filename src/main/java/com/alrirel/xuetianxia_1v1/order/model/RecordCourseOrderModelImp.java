/*
 * Fetches one page of recorded-course orders from the server and passes the result to a
 * GetRecordCourseOrderInterface callback. The request runs on the RxJava io scheduler, and the
 * callback is invoked on the Android main thread.
 */
package com.alrirel.xuetianxia_1v1.order.model;

import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordCourseOrderModelImp implements IRecordCourseOrderModel {
    @Override
    public void getRecordCourseOrderList(int page, final PaymentInterface.GetRecordCourseOrderInterface getRecordCourseOrderInterface) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Pages hold 15 entries here, against 10 in the other order lists. No filter parameters
        // are sent, only per_page and page as strings.
        hashMap.put("per_page", "15");
        hashMap.put("page", page + "");
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        api.get_order_list(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<OrderDetailBean>>(1) {

                               @Override
                               public void onSuccess(ArrayList<OrderDetailBean> list, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                                   // Forwards the server's total count and this page's orders. The
                                   // other paging fields are dropped.
                                   getRecordCourseOrderInterface.getRecordCourseOrderSuccess(totoal, list);
                               }

                               @Override
                               public void onFailure(String errorMsg) {
                                   // The message gets a fixed prefix naming the failed request
                                   // before it reaches the callback.
                                   getRecordCourseOrderInterface.getRecordCourseOrderFail("获取【录播课订单列表】失败：" + errorMsg);
                               }

                               @Override
                               public void onFinish() {
                               }

                               @Override
                               public void onComplete() {
                                   super.onComplete();
                               }
                           }
                );
    }
}
