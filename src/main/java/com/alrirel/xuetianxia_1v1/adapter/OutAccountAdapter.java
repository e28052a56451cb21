/*
 * Shows one withdrawal record per row: an icon and title chosen from the record's state, its
 * creation time, and the amount prefixed with a minus sign.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.WalletBean;

import java.util.ArrayList;

public class OutAccountAdapter extends BaseQuickAdapter<WalletBean.OutAccountBean, BaseViewHolder> {

    private Context mContext;
    private ArrayList<WalletBean.OutAccountBean> arrayList;

    public OutAccountAdapter(Context context, ArrayList<WalletBean.OutAccountBean> arrayList) {
        super(R.layout.item_out_account, arrayList);
        this.mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletBean.OutAccountBean item) {
        TextView tv_reason = helper.getView(R.id.tv_reason);
        // States 1 and 2 both map to in progress, 3 to success and 4 to failure, and only failure
        // shows the reason line with refuse_remark. Any other state sets neither the icon, the
        // title nor the reason visibility, so a recycled row keeps what its last bind left there.
        if (1 == item.getState() || 2 == item.getState()) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon1);
            helper.setText(R.id.tv_title, "提现中");
            tv_reason.setVisibility(View.GONE);
        } else if (3 == item.getState()) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon2);
            helper.setText(R.id.tv_title, "提现成功");
            tv_reason.setVisibility(View.GONE);
        } else if (4 == item.getState()) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon3);
            helper.setText(R.id.tv_title, "提现失败");
            tv_reason.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_reason, "失败原因：" + item.getRefuse_remark());
        }

        helper.setText(R.id.tv_time, item.getCreated_at());
        // The amount is shown as a debit, e.g. money 50 renders as "-50".
        helper.setText(R.id.tv_money, "-" + item.getMoney());

    }
}
