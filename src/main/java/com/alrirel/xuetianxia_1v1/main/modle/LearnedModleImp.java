/*
 * Fetches one page of learned courses from the server and reports the outcome to an
 * OnGetLearnedListener. The request runs on an RxJava IO thread and is observed on the Android
 * main thread, so the listener's callbacks are delivered there. A reported total of zero goes to
 * onNodate instead of a success call, which lets callers show an empty state.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import com.alrirel.xuetianxia_1v1.bean.LearnedCourseBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LearnedModleImp implements ILearnedModle {
    @Override
    public void getLearnedCourse(int page, final OnGetLearnedListener onGetLearnedListener) {
        RetrofitInstance retrofitInstance = RetrofitInstance.getInstance();
        RequestObsservableApi api = retrofitInstance.create(RequestObsservableApi.class);
        api.get_learned_course(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ArrayList<LearnedCourseBean>>(1) {
            @Override
            public void onSuccess(ArrayList<LearnedCourseBean> list, int serverCode, int totoal, int totoalPage, int preP, int curPage) {
                AppLog.i("totoal=" + totoal);
                // The empty case is decided by the server-reported total, not by the list size. A
                // totoal of 0 calls onNodate and drops the list, while a totoal of 12 calls
                // getLearnedSuccess(12, list).
                if (totoal == 0) {
                    onGetLearnedListener.onNodate();
                } else {
                    onGetLearnedListener.getLearnedSuccess(totoal, list);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // The error text gets a fixed bracketed prefix before it reaches the listener.
                onGetLearnedListener.getLearnedFail("【获取推荐名师】"+errorMsg);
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
