/*
 * Fetches ended-course data and hands the single SmallCourseBean, or the failure message, to the
 * caller's listener. The request runs on RxJava's IO scheduler, and the callbacks arrive on the
 * Android main thread, so the listener may touch views directly.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 完单课-----------
 */

public class EndedModleImp implements IEndModle {
    @Override
    public void geEndedCourse(final MyProgressingEndedTabInterface.onEndedCourseListener onEndedCourseListener) {
        // The model keeps no state, so each call issues a fresh request and nothing is cached
        // between calls.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_progressing_ended_course()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<SmallCourseBean>(1) {
                    // Left empty, so any end-of-request handling such as hiding a loader has to
                    // live in the listener.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(SmallCourseBean result,int code, int total,
                                          int totalpages, int limit, int page) {

                            // The whole bean is forwarded unchanged, and the paging arguments are
                            // ignored.
                            onEndedCourseListener.getEndedCourseSuccess(result);

                    }

                    @Override
                    public void onFailure(String msg) {
                        onEndedCourseListener.getEndedCourseFail(msg);
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }
}
