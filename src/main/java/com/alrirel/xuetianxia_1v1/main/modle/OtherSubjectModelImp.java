/*
 * Requests course packages for a grade and subject name and hands the resulting list, or the error
 * message, to a GradeSubjectInterface.GetOtherSubjectListener. The network call runs on an RxJava
 * IO thread, and results are observed on the Android main thread. The paging values the server
 * returns are ignored, so only the list is forwarded.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import com.alrirel.xuetianxia_1v1.bean.OtherSubjectBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class OtherSubjectModelImp implements IOtherSubjectModle {

    /**
     * grade and subName pass straight to get_coursePackage without checks. The list is forwarded
     * as it is, so an empty list reaches getOtherSubjectSuccess rather than a no-data callback.
     */
    @Override
    public void getOtherSubject(String grade, String subName, final GradeSubjectInterface.GetOtherSubjectListener onOtherSubjectListener) {
        RetrofitInstance retrofitInstance = RetrofitInstance.getInstance();
        RequestObsservableApi api = retrofitInstance.create(RequestObsservableApi.class);
        api.get_coursePackage(grade, subName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ArrayList<OtherSubjectBean>>(1) {
            @Override
            public void onSuccess(ArrayList<OtherSubjectBean> otherSubjectBeans, int errorCode, int totoal, int totoalPage, int perPage, int currentPage) {
                onOtherSubjectListener.getOtherSubjectSuccess(otherSubjectBeans);
            }

            @Override
            public void onFailure(String errorMsg) {
                onOtherSubjectListener.getOtherSubjectFail(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
