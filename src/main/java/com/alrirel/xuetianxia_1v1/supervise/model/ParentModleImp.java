/*
 * Fetches the parent class list over HTTP and passes the outcome to a listener. A Retrofit service
 * built from the shared RetrofitInstance sends the request on the io scheduler. Results are
 * delivered on the Android main thread, so listener callbacks can touch views directly.
 */
package com.alrirel.xuetianxia_1v1.supervise.model;

import com.alrirel.xuetianxia_1v1.bean.ParentBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ParentModleImp implements IParentModle {
    @Override
    public void getParentList(ParentClassInterface.OnParentListListener onParentListListener) {
        RequestObsservableApi settingBaseInfoApi = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        // Subscribing starts the request; the method returns at once and the listener fires later.
        settingBaseInfoApi.get_parent_list().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ArrayList<ParentBean>>(1) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(ArrayList<ParentBean> data, int page, int totoal, int totoalPage, int perPage, int currentPage) {
                onParentListListener.getParentListSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                onParentListListener.getParentListFail(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }
}
