/*
 * Loads the two lists behind the waiting tab: classrooms that already have a teacher and
 * classrooms that do not. Each method makes its own request to the signed or unsigned
 * waiting-course endpoint, runs it on an RxJava IO thread and observes it on the Android main
 * thread. It then passes the list or the error text to the matching MyWaitingTabInterface
 * listener. The two requests are independent and may complete in either order.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import com.alrirel.xuetianxia_1v1.bean.MatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.UnmatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WaitingModleImp implements IWaitingModle {

    /**
     * Calls get_waiting_course_signed and forwards the MatchClassRoomBean entries. The result code
     * and paging values given to onSuccess are ignored, so the listener sees only the list from
     * this single request.
     */
    @Override
    public void getMatchTeacherClassRoom(final MyWaitingTabInterface.OnMatchTeacherListener onMatchTeacherListener) {
        RetrofitInstance retrofitInstance = RetrofitInstance.getInstance();
        RequestObsservableApi api = retrofitInstance.create(RequestObsservableApi.class);
        api.get_waiting_course_signed().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ArrayList<MatchClassRoomBean>>(1) {
            @Override
            public void onSuccess(ArrayList<MatchClassRoomBean> list, int result, int totoal, int totoalPage, int perPage, int currentPage) {
                onMatchTeacherListener.getMatchTeacherSuccess(list);
            }

            @Override
            public void onFailure(String e) {
                onMatchTeacherListener.getMatchTeacherFail(e);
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

    /**
     * Mirrors getMatchTeacherClassRoom using get_waiting_course_unsigned and UnmatchClassRoomBean.
     * An empty list is still reported through getNoTeacherSuccess, not as missing data, and
     * failures pass the raw error text to getNoTeacherFail.
     */
    @Override
    public void getNoTeacherClassRoom(final MyWaitingTabInterface.OnNoTeacherListener onNoTeacherListener) {
        RetrofitInstance retrofitInstance = RetrofitInstance.getInstance();
        RequestObsservableApi api = retrofitInstance.create(RequestObsservableApi.class);
        api.get_waiting_course_unsigned().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ArrayList<UnmatchClassRoomBean>>(1) {
            @Override
            public void onSuccess(ArrayList<UnmatchClassRoomBean> list, int result, int totoal, int totoalPage, int perPage, int currentPage) {
                 onNoTeacherListener.getNoTeacherSuccess(list);
            }

            @Override
            public void onFailure(String e) {
                onNoTeacherListener.getNoTeacherFail(e);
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
