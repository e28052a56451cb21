/*
 * Forwards two classroom queries from the waiting view to a WaitingModleImp and passes each result
 * back to the same view. Each public method starts one model request with an anonymous listener.
 * That listener's success and failure callbacks call the view method of the same name, so the
 * presenter keeps no result state of its own.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

import com.alrirel.xuetianxia_1v1.bean.MatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.UnmatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.main.modle.MyWaitingTabInterface;
import com.alrirel.xuetianxia_1v1.main.modle.WaitingModleImp;
import com.alrirel.xuetianxia_1v1.main.view.IWaitingView;

import java.util.ArrayList;

public class WaitingPresenterIpm implements IWaitingPresenter {
    IWaitingView iWaitingView;
    WaitingModleImp waitingModleImp;

    /**
     * The model is created here, so each presenter owns its own WaitingModleImp, while the caller
     * supplies the view.
     */
    public WaitingPresenterIpm(IWaitingView iWaitingView) {
        this.iWaitingView = iWaitingView;
        waitingModleImp = new WaitingModleImp();
    }
    @Override
    public void getMatchTeacherClassRoom() {
        waitingModleImp.getMatchTeacherClassRoom(new MyWaitingTabInterface.OnMatchTeacherListener() {
            @Override
            public void getMatchTeacherSuccess(ArrayList<MatchClassRoomBean> matchclassRoomBeanArrayList) {
                iWaitingView.getMatchTeacherSuccess(matchclassRoomBeanArrayList);
            }

            @Override
            public void getMatchTeacherFail(String errorMsg) {
                iWaitingView.getMatchTeacherFail(errorMsg);
            }
        });
    }

    @Override
    public void getNoTeacherClassRoom() {
        waitingModleImp.getNoTeacherClassRoom(new MyWaitingTabInterface.OnNoTeacherListener() {
            @Override
            public void getNoTeacherSuccess(ArrayList<UnmatchClassRoomBean> noMatchRoomBeanArrayList) {
                iWaitingView.getNoTeacherSuccess(noMatchRoomBeanArrayList);
            }

            @Override
            public void getNoTeacherFail(String errorMsg) {
                iWaitingView.getNoTeacherFail(errorMsg);
            }
        });
    }
}
