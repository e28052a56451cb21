/*
 * Presenter for the learned-courses list: it asks a LearnedModleImp for one page and relays each
 * outcome (data, failure or no data) to the ILearnedView.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

import com.alrirel.xuetianxia_1v1.main.modle.ILearnedModle;
import com.alrirel.xuetianxia_1v1.main.modle.LearnedModleImp;
import com.alrirel.xuetianxia_1v1.main.modle.OnGetLearnedListener;
import com.alrirel.xuetianxia_1v1.main.view.ILearnedView;

import java.util.ArrayList;

public class LearnedPresenterIpm implements ILearnedPresenter {
    ILearnedView iLearnedView;
    ILearnedModle iLearnedModle;

    public LearnedPresenterIpm(ILearnedView iLearnedView) {
        this.iLearnedView = iLearnedView;
        iLearnedModle=new LearnedModleImp();
    }

    @Override
    public void getLearnedCourse(int page) {
        // page goes to the model unchanged. Success carries a state int alongside the raw list,
        // and onNodate is a third outcome separate from success and failure.
        iLearnedModle.getLearnedCourse(page, new OnGetLearnedListener() {
            @Override
            public void getLearnedSuccess(int state, ArrayList list) {
                iLearnedView.getLearnedSuccess(state,list);
            }

            @Override
            public void getLearnedFail(String msg) {
                iLearnedView.getLearnedFail(msg);
            }

            @Override
            public void onNodate() {
                iLearnedView.onNodate();
            }
        });
    }
}
