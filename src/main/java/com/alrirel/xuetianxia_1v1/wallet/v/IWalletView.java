/*
 * Result callbacks for a wallet presenter, with one success and one failure for each load: the
 * wallet summary, the entry list and the out list. Implementers leave unused ones empty.
 */
package com.alrirel.xuetianxia_1v1.wallet.v;

import com.alrirel.xuetianxia_1v1.bean.WalletBean;

import java.util.ArrayList;

public interface IWalletView {

    void getMyWalletSuccess(WalletBean walletBean);

    void getMyWalletFail();

    void getEntryAccountSuccess(ArrayList<WalletBean.EntryAccountBean> entryAccountBeanList);

    void getEntryAccountFail();

    void getOutAccountSuccess(ArrayList<WalletBean.OutAccountBean> outAccountBeanList);

    void getOutAccountFail();

}
