/*
 * Fetches the replayable lessons of courseId through the shared API instance. The request runs on
 * an io thread and the callbacks run on the main thread. On success only the list is passed on; on
 * failure the message is forwarded unchanged. Nothing happens in onFinish, so the caller only ever
 * hears from the success and fail methods.
 */
package com.alrirel.xuetianxia_1v1.replay.m;

import com.alrirel.xuetianxia_1v1.bean.ReplayClasroomBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * GET agora/course/{courseId}: the course's lessons that can be replayed.
 */
public class ReplayMImp implements IReplayM {

    @Override
    public void getCanReplayClassRommList(int courseId, final ReplayListInterface replayListInterface) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_replay_list(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<ReplayClasroomBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<ReplayClasroomBean> list, int code, int total, int total_page, int per_page, int current_page) {
                        replayListInterface.getCanReplayListSuccess(list);
                    }

                    @Override
                    public void onFailure(String message) {
                        replayListInterface.getCanReplayListFail(message);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
