/*
 * Logs the user out by calling the server's logout endpoint through the Retrofit instance, and on
 * success clears the local session before telling the listener. The request is subscribed on the
 * RxJava IO scheduler and observed on the Android main thread, so listener callbacks can touch
 * views directly. A failure reaches the listener as the observer's error message behind a
 * logout-failed prefix.
 */
package com.alrirel.xuetianxia_1v1.login.exit.modle;

import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.Session;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IExitModleImp implements IExitModle {

    @Override
    public void loginExit(String clientTag, final OnExitListener onExitListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_login_out()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        // The session is cleared before the listener fires, so anything the
                        // success callback does already sees the logged-out state.
                        Session.clearSession();

                        onExitListener.onExitSuccess();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        onExitListener.onExitFail("【退出失败】" + errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
