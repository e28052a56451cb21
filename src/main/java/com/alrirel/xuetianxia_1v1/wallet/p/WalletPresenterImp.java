/*
 * Connects a wallet view to the wallet model: getMyWallet asks the model for the wallet and fans
 * the result out to three view callbacks. A success delivers the whole bean, then its entry part,
 * then its out part; a failure triggers all three fail callbacks and drops the error message.
 */
package com.alrirel.xuetianxia_1v1.wallet.p;

import com.alrirel.xuetianxia_1v1.bean.WalletBean;
import com.alrirel.xuetianxia_1v1.wallet.m.IWalletModel;
import com.alrirel.xuetianxia_1v1.wallet.m.WalletInterface;
import com.alrirel.xuetianxia_1v1.wallet.m.WalletModelImp;
import com.alrirel.xuetianxia_1v1.wallet.v.IWalletView;

public class WalletPresenterImp implements IWalletPresenter {
    IWalletModel iWalletModel;
    IWalletView iWalletView;
    public WalletPresenterImp(IWalletView iWalletView) {
        this.iWalletView = iWalletView;
        // The model is built here rather than passed in, so each presenter owns its own
        // WalletModelImp.
        this.iWalletModel = new WalletModelImp();
    }

    @Override
    public void getMyWallet() {
        iWalletModel.getMyWallet(new WalletInterface.GetMyWalletListener() {
            @Override
            public void getMyWalletSuccess(WalletBean bean) {
                iWalletView.getMyWalletSuccess(bean);
                iWalletView.getEntryAccountSuccess(bean.getEntry());
                iWalletView.getOutAccountSuccess(bean.getOut());
            }

            @Override
            public void getMyWalletFail(String info) {
                iWalletView.getMyWalletFail();
                iWalletView.getEntryAccountFail();
                iWalletView.getOutAccountFail();
            }
        });

    }
}
