/*
 * Connects a logout view to the logout model. The constructor takes the view and builds its own
 * IExitModleImp, and loginExit relays the model's success or failure straight to the view. That
 * model delivers results on the main thread, so the view callbacks run there too.
 */
package com.alrirel.xuetianxia_1v1.login.exit.presenter;

import com.alrirel.xuetianxia_1v1.login.exit.modle.IExitModle;
import com.alrirel.xuetianxia_1v1.login.exit.modle.IExitModleImp;
import com.alrirel.xuetianxia_1v1.login.exit.modle.OnExitListener;
import com.alrirel.xuetianxia_1v1.login.exit.view.IExitView;

public class IExitPresenterImp implements IExitPresenter {
    private IExitModle iExitModle;
    private IExitView iExitView;

    public IExitPresenterImp(IExitView iExitView) {
        this.iExitView = iExitView;
        this.iExitModle = new IExitModleImp();
    }

    @Override
    public void loginExit(String clientTag) {
        iExitModle.loginExit(clientTag, new OnExitListener() {
            @Override
            public void onExitSuccess() {
                iExitView.onExitSuccess();
            }

            @Override
            public void onExitFail(String info) {
                iExitView.onExitFail(info);
            }
        });
    }

}
