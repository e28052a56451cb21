/*
 * Loads in-progress and ended course data as a single SmallCourseBean and reports it through
 * MyProgressingEndedTabInterface.OnProgressingCourseListener. The request runs on an RxJava IO
 * thread, and results are observed on the Android main thread. Only the bean reaches the listener;
 * the result code and paging numbers passed to onSuccess are not used.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProgressingModleImp implements IProgressModle {
    /**
     * Calls get_progressing_ended_course with no arguments, so every call asks for the same
     * unpaged data. The listener is held by the anonymous observer until one of its callbacks
     * fires.
     */
    @Override
    public void getMatchTeacherClassRoom(final MyProgressingEndedTabInterface.OnProgressingCourseListener onProgressingCourseListener) {
        RetrofitInstance retrofitInstance = RetrofitInstance.getInstance();
        RequestObsservableApi api = retrofitInstance.create(RequestObsservableApi.class);
        api.get_progressing_ended_course().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<SmallCourseBean>(1) {
            @Override
            public void onSuccess(SmallCourseBean smallCourseBean, int result, int totoal, int totoalPage, int perPage, int currentPage) {
                onProgressingCourseListener.getProgressingSuccess(smallCourseBean);
            }

            @Override
            public void onFailure(String e) {
                onProgressingCourseListener.getProgressingFail(e);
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
