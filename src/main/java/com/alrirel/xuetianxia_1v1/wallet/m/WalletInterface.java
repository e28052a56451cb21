/*
 * Callbacks for the wallet fetch: the bean on success, a message on failure.
 */
package com.alrirel.xuetianxia_1v1.wallet.m;

import com.alrirel.xuetianxia_1v1.bean.WalletBean;

public interface WalletInterface {
    interface GetMyWalletListener {
        void getMyWalletSuccess(WalletBean bean);

        void getMyWalletFail(String info);
    }
}
