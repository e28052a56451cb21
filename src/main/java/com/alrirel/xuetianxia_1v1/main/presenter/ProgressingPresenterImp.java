/*
 * Presenter for the in-progress courses tab: it asks a ProgressingModleImp for the matched-teacher
 * classroom data and passes the result to the IProgressingView.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;
import com.alrirel.xuetianxia_1v1.main.modle.MyProgressingEndedTabInterface;
import com.alrirel.xuetianxia_1v1.main.modle.ProgressingModleImp;
import com.alrirel.xuetianxia_1v1.main.view.IProgressingView;

public class ProgressingPresenterImp implements IProgressingPresenter{
    IProgressingView iProgressingView;
    ProgressingModleImp progressingModleImp;

    public ProgressingPresenterImp(IProgressingView iProgressingView) {
        this.iProgressingView = iProgressingView;
        progressingModleImp=new ProgressingModleImp();
    }

    @Override
    public void getMatchTeacherClassRoom() {
        // The callbacks are renamed on the way through: getProgressingSuccess becomes
        // getMatchTeacherSuccess and getProgressingFail becomes getMatchTeacherFail. The
        // SmallCourseBean and the message pass through unchanged.
        progressingModleImp.getMatchTeacherClassRoom(new MyProgressingEndedTabInterface.OnProgressingCourseListener() {
            @Override
            public void getProgressingSuccess(SmallCourseBean smallCourseBeans) {
                iProgressingView.getMatchTeacherSuccess(smallCourseBeans);
            }

            @Override
            public void getProgressingFail(String msg) {
                iProgressingView.getMatchTeacherFail(msg);
            }
        });
    }
}
