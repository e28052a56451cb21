/*
 * Presenter for the single-classroom replay screen. It passes a classroom id to its own
 * SmallReplayMImp model and hands the resulting bean or error text straight to the view. It also
 * keeps a 5-second timer that asks the view to hide its playback controller.
 */
package com.alrirel.xuetianxia_1v1.replay.p;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrirel.xuetianxia_1v1.bean.SmallReplayClassRoomBean;
import com.alrirel.xuetianxia_1v1.replay.m.ISmallReplayM;
import com.alrirel.xuetianxia_1v1.replay.m.SmallReplayInterface;
import com.alrirel.xuetianxia_1v1.replay.m.SmallReplayMImp;
import com.alrirel.xuetianxia_1v1.replay.v.ISmallReplayView;

public class SmallReplayPImp implements ISmallReplayP {

    private Context mContext;

    private ISmallReplayView iSmallReplayView;
    private ISmallReplayM iSmallReplayM;

    public SmallReplayPImp( Context mContext,ISmallReplayView iSmallReplayView) {
        this.mContext = mContext;
        this.iSmallReplayView = iSmallReplayView;
        iSmallReplayM = new SmallReplayMImp();
    }


    /**
     * Created with the looper of the constructing thread, so the view callback runs on that
     * thread.
     */
    private Handler  handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                iSmallReplayView.hideController();
            }
        }
    };

    public void startCountDown(){
        // To restart the timer, call removeCountDown first; otherwise earlier messages still fire
        // when their own 5 seconds are up.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    public void removeCountDown(){
        // Removes all queued hide messages, so no hide happens after this call.
        handler.removeMessages(0);
    }

    /**
     * 获取可回放课堂
     * @param classRoomId
     */
    @Override
    public void getCanReplayClassRoom(int classRoomId) {
        iSmallReplayM.getCanReplayClassRoom(classRoomId, new SmallReplayInterface() {
            @Override
            public void getCanReplaySuccess(SmallReplayClassRoomBean smallReplayClasrooms) {
                iSmallReplayView.getCanReplaySuccess(smallReplayClasrooms);
            }

            @Override
            public void getCanReplayFail(String error) {
                iSmallReplayView.getCanReplayFail(error);
            }
        });
    }
}
