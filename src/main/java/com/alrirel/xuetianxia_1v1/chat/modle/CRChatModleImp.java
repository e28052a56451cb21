/*
 * Fetches a classroom's recent chat history over HTTP and reports it to a listener. A Retrofit
 * service is built on each call. The request runs on the RxJava IO scheduler and its result is
 * delivered on the Android main thread, so the listener can update views directly. The result ends
 * in a listener call: success with a non-null list, or failure with a prefixed error text.
 */
package com.alrirel.xuetianxia_1v1.chat.modle;

import com.alrirel.xuetianxia_1v1.bean.ChatBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CRChatModleImp implements ICRChatModle {
    @Override
    public void getChatHistory(int classroom_id, final OnGetChatHistoryListener onGetChatHistoryListener) {
        RequestObsservableApi requestObsservableApi = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        // The page size is fixed at 10, the same count named in both error prefixes below.
        requestObsservableApi.get_socket_history(classroom_id, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<ArrayList<ChatBean>>(1) {
                        @Override
                        public void onSuccess(ArrayList<ChatBean> dataBeans, int serverCode, int total, int total_page, int perPage, int currentPage) {
                            // A null list is reported as a failure, so the success callback never
                            // receives null.
                            if (dataBeans != null) {
                                onGetChatHistoryListener.getChatHistorSuccess(dataBeans);
                            } else {
                                onGetChatHistoryListener.getChatHistorFail("[获取10条历史记录]消息转化异常服务端返回数据异常");
                            }
                        }

                        @Override
                        public void onFailure(String errorMag) {
                            onGetChatHistoryListener.getChatHistorFail("[获取10条历史记录]OnError"+errorMag);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
    }

}
