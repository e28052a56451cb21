/*
 * Links an IEndedView to a freshly built EndedModleImp: getEndedCourse asks the model for the
 * ended courses and hands the model's success bean or failure text to the view unchanged.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;
import com.alrirel.xuetianxia_1v1.main.modle.EndedModleImp;
import com.alrirel.xuetianxia_1v1.main.modle.MyProgressingEndedTabInterface;
import com.alrirel.xuetianxia_1v1.main.view.IEndedView;

public class EndedPresenterImp implements IEndedPresenter {
    IEndedView iEndedView;
    EndedModleImp endedModleImp;

    /**
     * The view is kept for callbacks, and the model is created here, so each presenter owns its
     * own model instance.
     */
    public EndedPresenterImp(IEndedView iEndedView) {
        this.iEndedView = iEndedView;
        this.endedModleImp = new EndedModleImp();
    }

    @Override
    public void getEndedCourse() {
        endedModleImp.geEndedCourse(new MyProgressingEndedTabInterface.onEndedCourseListener() {
            @Override
            public void getEndedCourseSuccess(SmallCourseBean smallCourseBean) {
                iEndedView.getEndedCourseSuccess(smallCourseBean);
            }

            @Override
            public void getEndedCourseFail(String info) {
                iEndedView.getEndedCourseFail(info);
            }
        });
    }
}
