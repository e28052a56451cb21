/*
 * Fetches the replay of one small-class lesson by classRoomId through the shared API instance. The
 * request runs on an io thread and the callbacks run on the main thread. On success the bean is
 * passed straight on, and on failure the message is passed on unchanged. Nothing happens in
 * onFinish, so the caller only ever hears from the success and fail methods.
 */
package com.alrirel.xuetianxia_1v1.replay.m;

import com.alrirel.xuetianxia_1v1.bean.SmallReplayClassRoomBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * GET after_small_class/playback/{id}: the replay of a small-class lesson.
 */
public class SmallReplayMImp implements ISmallReplayM {

    @Override
    public void getCanReplayClassRoom(int classRoomId, final SmallReplayInterface smallReplayInterface) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_small_replay(classRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<SmallReplayClassRoomBean>(1) {
                    @Override
                    public void onSuccess(SmallReplayClassRoomBean bean, int code, int total, int total_page, int per_page, int current_page) {
                        smallReplayInterface.getCanReplaySuccess(bean);
                    }

                    @Override
                    public void onFailure(String message) {
                        smallReplayInterface.getCanReplayFail(message);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
