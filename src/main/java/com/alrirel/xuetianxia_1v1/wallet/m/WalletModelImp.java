/*
 * Fetches the wallet through the shared Retrofit API, making the request on an IO thread and
 * delivering results on the main thread. Success passes the WalletBean to the listener and failure
 * passes the error message; onComplete defers to CommonObserver and onFinish does nothing.
 */
package com.alrirel.xuetianxia_1v1.wallet.m;

import com.alrirel.xuetianxia_1v1.bean.WalletBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WalletModelImp implements IWalletModel {
    @Override
    public void getMyWallet(final WalletInterface.GetMyWalletListener getMyWalletListener) {
        RetrofitInstance.getInstance()
                .create(RequestObsservableApi.class)
                .get_my_wallet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<WalletBean>(1) {
                    @Override
                    public void onSuccess(WalletBean walletBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        getMyWalletListener.getMyWalletSuccess(walletBean);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getMyWalletListener.getMyWalletFail(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
