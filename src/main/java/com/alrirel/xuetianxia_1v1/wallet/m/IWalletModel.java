/*
 * Model contract for fetching the user's wallet and reporting through a listener.
 */
package com.alrirel.xuetianxia_1v1.wallet.m;

public interface IWalletModel {
    void getMyWallet(WalletInterface.GetMyWalletListener getMyWalletListener);

}
