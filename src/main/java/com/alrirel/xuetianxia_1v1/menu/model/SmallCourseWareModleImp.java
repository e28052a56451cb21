/*
 * Fetches a small-class classroom's courseware list. The request runs on the RxJava IO scheduler,
 * and the list or a prefixed error is passed to the listener on the Android main thread.
 */
package com.alrirel.xuetianxia_1v1.menu.model;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseWareBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SmallCourseWareModleImp implements ISmallCourseWareModle {
    @Override
    public void getSmallCourseWare(int classRoomId, final SmallCourseDetailInterface.GetSmallCourseWareList getSmallCourseWareList) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_small_courseware(classRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<SmallCourseWareBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<SmallCourseWareBean> list, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        // The list is passed on as received, with no null or empty check and no
                        // use of the server total, unlike getCourseWare in the one-to-one model.
                        // The listener must therefore handle an empty or null list.
                        getSmallCourseWareList.getSmallCourseWardSuccess(list);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getSmallCourseWareList.getSmallCourseWareFail("[小班课课件列表失败]"+errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
