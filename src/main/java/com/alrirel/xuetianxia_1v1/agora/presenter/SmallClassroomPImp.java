/*
 * Presenter for the small-classroom screen. getSmallClassRoom asks SmallClassRoomModleImp for the
 * classroom by id and forwards success or failure unchanged to the ISmallClassRoomV view. It also
 * runs the controller-bar countdown: startCountDown queues a what=0 message that calls
 * hideController after 5 s, and removeCountDown drops any pending one.
 */
package com.alrirel.xuetianxia_1v1.agora.presenter;

import android.os.Handler;
import android.os.Message;

import com.alrirel.xuetianxia_1v1.agora.model.ISmallClassRoomM;
import com.alrirel.xuetianxia_1v1.agora.model.OnGetSmallClassRoomListener;
import com.alrirel.xuetianxia_1v1.agora.model.SmallClassRoomModleImp;
import com.alrirel.xuetianxia_1v1.agora.view.ISmallClassRoomV;
import com.alrirel.xuetianxia_1v1.bean.SmallClassRoomBean;

public class SmallClassroomPImp implements ISmallClassroomP {


    ISmallClassRoomM iSmallClassRoomM;
    ISmallClassRoomV iSmallClassRoomV;
    /**
     * Bound to the looper of the thread that constructs the presenter; only what=0 is handled and
     * other messages are ignored.
     */
    private Handler controlerBarhandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {

                case 0:
                    iSmallClassRoomV.hideController();
                    break;

            }
        }

    };


    public SmallClassroomPImp(ISmallClassRoomV iSmallClassRoomV){

        this.iSmallClassRoomV = iSmallClassRoomV;
        this.iSmallClassRoomM = new SmallClassRoomModleImp();
    }
    @Override
    public void getSmallClassRoom(int classroomId) {
        this.iSmallClassRoomM.getSmallClassRoom(classroomId,new OnGetSmallClassRoomListener() {
            @Override
            public void getSmallClassroomSuccess(SmallClassRoomBean smallClassRoomBean) {
                iSmallClassRoomV.getSmallClassroomSuccess(smallClassRoomBean);
            }

            @Override
            public void getSmallClassroomFail(String info) {

                iSmallClassRoomV.getSmallClassroomFail(info);

            }
        });

    }

    /**
     * Each call queues another message, so call removeCountDown first to restart the 5 s wait
     * rather than add a second hide.
     */
    public void startCountDown() {
        controlerBarhandler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    public void removeCountDown() {
        controlerBarhandler.removeMessages(0);
    }
}
