/*
 * Sits between the list screen and the model. getParentList asks its own ParentModleImp for the
 * list and forwards success or failure to the view given at construction. Both callbacks arrive on
 * the main thread, because the model observes there.
 */
package com.alrirel.xuetianxia_1v1.supervise.presenter;

import com.alrirel.xuetianxia_1v1.bean.ParentBean;
import com.alrirel.xuetianxia_1v1.supervise.model.ParentClassInterface;
import com.alrirel.xuetianxia_1v1.supervise.model.ParentModleImp;
import com.alrirel.xuetianxia_1v1.supervise.view.IParentView;

import java.util.ArrayList;

public class ParentPresenterImp implements IParentPresenter {
    IParentView iParentView;
    ParentModleImp parentModleImp;

    public ParentPresenterImp(IParentView iParentView) {
        this.iParentView = iParentView;
        this.parentModleImp = new ParentModleImp();
    }

    @Override
    public void getParentList() {
        // A new listener is made for each call, so overlapping requests each report to the view.
        parentModleImp.getParentList(new ParentClassInterface.OnParentListListener() {
            @Override
            public void getParentListSuccess(ArrayList<ParentBean> parentBeans) {
                iParentView.getParentSuccess(parentBeans);
            }

            @Override
            public void getParentListFail(String msg) {
                iParentView.getParentFail(msg);
            }
        });
    }

}
