/*
 * Presenter that asks an OtherSubjectModelImp for a subject list and reports the result to the
 * IOtherSubjectView through its getSubjectList callbacks.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

import com.alrirel.xuetianxia_1v1.main.modle.GradeSubjectInterface;
import com.alrirel.xuetianxia_1v1.main.modle.IOtherSubjectModle;
import com.alrirel.xuetianxia_1v1.main.modle.OtherSubjectModelImp;
import com.alrirel.xuetianxia_1v1.main.view.IOtherSubjectView;

import java.util.ArrayList;

public class OtherSubjectPresenterImp implements IOtherSubjectPresenter{
    /**
     * Both fields are public, so other code can read or replace the view or the model after
     * construction.
     */
    public IOtherSubjectView iOtherSubjectView;
    public IOtherSubjectModle iOtherSubjectModle;

    public OtherSubjectPresenterImp(IOtherSubjectView iOtherSubjectView) {
        this.iOtherSubjectView = iOtherSubjectView;
        iOtherSubjectModle=new OtherSubjectModelImp();
    }

    @Override
    public void getOtherSubject(String grade_id, String subject_id) {
        iOtherSubjectModle.getOtherSubject(grade_id, subject_id, new GradeSubjectInterface.GetOtherSubjectListener() {
            @Override
            public void getOtherSubjectSuccess(ArrayList arrayList) {
                iOtherSubjectView.getSubjectListSuccess(arrayList);
            }

            @Override
            public void getOtherSubjectFail(String msg) {
                iOtherSubjectView.getSubjectListFail(msg);
            }
        });
    }
}
