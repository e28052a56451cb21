/*
 * Fetches one small-class course's detail by class id. The request runs on the RxJava IO
 * scheduler, and the bean or a prefixed error message is delivered to the listener on the Android
 * main thread.
 */
package com.alrirel.xuetianxia_1v1.menu.model;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseDetailBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SmallCourseDetailModleImp implements ISmallCourseDetailModle {
    @Override
    public void getSmallCourseDetail(int classId, final SmallCourseDetailInterface.GetSmallCourseDetail getSmallCourseDetail) {
        // The class id goes straight into the request. The paging values passed to onSuccess are
        // ignored and onFinish does nothing, so the listener's two methods are the only signal the
        // caller gets.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_small_course_detail(classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<SmallCourseDetailBean>(1) {
                    @Override
                    public void onSuccess(SmallCourseDetailBean smallCourseDetailBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        getSmallCourseDetail.getSmallCourseDetailSuccess(smallCourseDetailBean);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getSmallCourseDetail.getSmallCourseDetailFail("[小班课课程详情]"+errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
