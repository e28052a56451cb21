/*
 * Presenter entry point that starts loading the wallet for its view.
 */
package com.alrirel.xuetianxia_1v1.wallet.p;

public interface IWalletPresenter {

    void getMyWallet();
}
