/*
 * Binds each wallet income record to a row with its detail text, creation time and amount.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.WalletBean;

import java.util.ArrayList;

/**
 * 入账明细
 */
public class EntryAccountAdapter extends BaseQuickAdapter<WalletBean.EntryAccountBean, BaseViewHolder> {
    private Context mContext;
    private ArrayList<WalletBean.EntryAccountBean> arrayList;

    public EntryAccountAdapter(Context mContext, ArrayList<WalletBean.EntryAccountBean> arrayList) {
        super(R.layout.item_entry_account, arrayList);
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletBean.EntryAccountBean item) {
        helper.setText(R.id.tv_detail, item.getDetail());
        helper.setText(R.id.tv_time, item.getCreated_at());
        // The amount is shown with a leading plus sign, so a money value of 12.5 reads "+12.5".
        helper.setText(R.id.tv_money, "+" + item.getMoney());
    }
}
