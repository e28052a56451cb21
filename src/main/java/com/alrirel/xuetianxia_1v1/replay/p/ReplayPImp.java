/*
 * Presenter for the course replay screen. It forwards a course id to its own ReplayMImp model and
 * relays the success list or error text unchanged to the view. It also runs a 5-second timer that
 * asks the view to hide its playback controller.
 */
package com.alrirel.xuetianxia_1v1.replay.p;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrirel.xuetianxia_1v1.bean.ReplayClasroomBean;
import com.alrirel.xuetianxia_1v1.replay.m.IReplayM;
import com.alrirel.xuetianxia_1v1.replay.m.ReplayListInterface;
import com.alrirel.xuetianxia_1v1.replay.m.ReplayMImp;
import com.alrirel.xuetianxia_1v1.replay.v.IReplayView;

import java.util.ArrayList;

public class ReplayPImp implements IReplayP {

    private Context mContext;

    private IReplayView iReplayView;
    private IReplayM iReplayM;

    public ReplayPImp( Context mContext,IReplayView iReplayView) {
        this.mContext = mContext;
        this.iReplayView = iReplayView;
        iReplayM = new ReplayMImp();
    }


    /**
     * Bound to the looper of the thread that constructs the presenter, so hideController runs on
     * that thread.
     */
    private Handler  handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                iReplayView.hideController();
            }
        }
    };

    public void startCountDown(){
        // Each call queues another delayed message, so calling it twice without removeCountDown
        // hides the controller twice.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    public void removeCountDown(){
        // Cancels every pending hide message whose what is 0.
        handler.removeMessages(0);
    }

    /**
     * 获取可回放课程列表
     * @param courseId
     */
    @Override
    public void getCanReplayClassRommList(int courseId) {
        iReplayM.getCanReplayClassRommList(courseId, new ReplayListInterface() {
            @Override
            public void getCanReplayListSuccess(ArrayList<ReplayClasroomBean> replayClasrooms) {
                iReplayView.getCanReplayListSuccess(replayClasrooms);
            }

            @Override
            public void getCanReplayListFail(String error) {
                iReplayView.getCanReplayListFail(error);
            }
        });
    }
}
