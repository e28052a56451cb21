/*
 * Loads one small-class room's data through the Retrofit API on the IO scheduler and reports to
 * the caller's listener on the main thread. A null response body is turned into a failure, so the
 * success callback only ever receives a non-null bean.
 */
package com.alrirel.xuetianxia_1v1.agora.model;

import com.alrirel.xuetianxia_1v1.bean.SmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SmallClassRoomModleImp implements ISmallClassRoomM {
    @Override
    public void getSmallClassRoom(int classRoomId, OnGetSmallClassRoomListener onGetClassRoomListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_small_class_room(classRoomId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<SmallClassRoomBean>(1) {
            @Override
            public void onSuccess(SmallClassRoomBean smallClassRoomBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                // Logging reads the sizes of the student info and student state lists, so both
                // getters must return non-null lists here before the bean is forwarded.
                if (smallClassRoomBean != null) {
                    AppLog.i("smallClassRoomBean=" + smallClassRoomBean.getStudentInfo().size());
                    AppLog.i("smallClassRoomBean=" + smallClassRoomBean.getStudentState().size());
                    onGetClassRoomListener.getSmallClassroomSuccess(smallClassRoomBean);
                } else {
                    // A null bean goes down the failure path with a fixed message instead of a
                    // server-supplied one.
                    onGetClassRoomListener.getSmallClassroomFail("获取教室学生失败");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Errors from the observer are logged, then passed to the listener unchanged.
                AppLog.i("cka2=" + errorMsg);
                onGetClassRoomListener.getSmallClassroomFail(errorMsg);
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
