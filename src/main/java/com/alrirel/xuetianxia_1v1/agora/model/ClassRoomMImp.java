/*
 * Fetches a classroom's status and a list of pop-up adverts through the Retrofit API. Each request
 * runs on the IO scheduler and its result is delivered on the Android main thread. Each method
 * wraps the response in a CommonObserver that forwards success or failure to the listener the
 * caller passes in. The completion hook defers to the superclass, and the finish hook does
 * nothing.
 */
package com.alrirel.xuetianxia_1v1.agora.model;

import com.alrirel.xuetianxia_1v1.bean.CourseStatusBean;
import com.alrirel.xuetianxia_1v1.bean.PopBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ClassRoomMImp implements IClassRoomM {
    @Override
    public void getCourseStatus(int classroom_id, OnWatcherCRStatusListener onWatcherCRStatusListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_classroom_status(classroom_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<CourseStatusBean>(1) {


                    @Override
                    public void onSuccess(CourseStatusBean courseStatusBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {

                        onWatcherCRStatusListener.getCRStatusSuccess(courseStatusBean);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        onWatcherCRStatusListener.getCRStatusFail("【获取课堂状态】onError:" + errorMsg);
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

    @Override
    public void getPopupAd(GetPopADListener getPopADListener) {
        // The request arguments are fixed, so every call sends the same query; only the listener
        // differs between calls.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_pop_advertise("android",true,"finishExperience")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<PopBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<PopBean> popBeans, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        getPopADListener.getPopADSuccess(popBeans);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Unlike getCourseStatus, the error message is passed through with no
                        // prefix.
                        getPopADListener.getPopADFail(errorMsg);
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
