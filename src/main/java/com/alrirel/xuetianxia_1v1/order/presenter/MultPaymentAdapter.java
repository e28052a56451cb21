/*
 * Binds each payment order to one list card, showing its discounts, gifted hours, nested course
 * rows, a status label and the action buttons. For every row, convert first toggles the activity,
 * flash-sale and coupon lines on or off. It then fills the total hours and builds a nested list
 * whose first entry is the order itself. Last, it maps the pay status onto the label, its colour,
 * the button texts and the payable price, and registers the two buttons as child-click targets.
 * The host list's child-click listener handles those clicks.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.manager.WrapContentLinearLayoutManager;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;

import java.util.ArrayList;

public class MultPaymentAdapter extends BaseQuickAdapter<PaymentBean, BaseViewHolder> {

    /**
     * Used to resolve colours for the status label and to build the nested adapters.
     */
    private Context context;
    private ArrayList<PaymentBean> arrayList;
    private String relPriceHoursHtml;
    /**
     * Counts the rows bound so far that carry gifted hours.
     */
    private int num = 0;

    /**
     * Reassigned on every bind, so it only holds the manager of the row bound most recently.
     */
    private WrapContentLinearLayoutManager courseChildListManager;

    public MultPaymentAdapter(Context context, ArrayList<PaymentBean> arrayList) {
        super(R.layout.new_payment_layout, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PaymentBean item) {

        helper.setText(R.id.tv_create_time, item.getCreated_at());
        //判断是否参加活动
        if (item.getOri_price() - item.getPrice() == 0) {
            helper.getView(R.id.rl_favourable).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rl_favourable).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_favourable_info, "减￥" + MathematicsUtils.formatPrice(item.getOri_price() - item.getPrice()));
        }

        //秒杀
        if (item.getDiscount_price() == 0) {
            helper.getView(R.id.rl_seckill).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rl_seckill).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_seckill_info, "减￥" + MathematicsUtils.formatPrice(item.getDiscount_price()));
        }

        //优惠券
        if (item.getUser_coupon() == 0) {
            helper.getView(R.id.rl_coupon).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rl_coupon).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_coupon_info, "减￥" + MathematicsUtils.formatPrice(item.getUser_coupon()));
        }

        //共几个课时
        int course_counts = item.getAll_total_hours();


        //是否有赠送课时
        int buy_give_class = item.getBuy_give_class();
        if (buy_give_class == 0) {
            helper.getView(R.id.tv_buygift_tips).setVisibility(View.GONE);
            helper.getView(R.id.tv_buygift_info).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_buygift_tips).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_buygift_info).setVisibility(View.VISIBLE);
            // For example, all_total_hours 12 and buy_give_class 2 show "买10赠2".
            helper.setText(R.id.tv_buygift_info, "买" + (course_counts - buy_give_class) + "赠" + buy_give_class);
            num++;
        }

        // Html.fromHtml renders the font tag, so only the hour count shows in the highlight
        // colour.
        helper.setText(R.id.tv_total_hours, Html.fromHtml("共<font color='#F85756'>" + course_counts + "</font>课时"));


        RecyclerView recyclerView = helper.getView(R.id.rv_childen_payment);
        // A fresh layout manager and adapter are made on every bind, so a recycled row never keeps
        // the nested list of an earlier order.
        courseChildListManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(courseChildListManager);
        SubPaymentAdapter subPaymentAdapter;
        // Both branches put the order itself first, so the nested list always has at least one
        // row. The children follow only when there are any.
        if (item.getChildren() == null || item.getChildren().size() == 0) {
            ArrayList<PaymentBean> arrayList = new ArrayList<>();
            arrayList.add(item);
            subPaymentAdapter = new SubPaymentAdapter(context, arrayList);
        } else {
            ArrayList<PaymentBean> arrayList = new ArrayList<>();
            arrayList.add(item);
            arrayList.addAll(item.getChildren());
            subPaymentAdapter = new SubPaymentAdapter(context, arrayList);
        }
        recyclerView.setAdapter(subPaymentAdapter);
        // Set by the switch and applied after it, so every closed state shares one block of view
        // updates.
        boolean is_close_order = false;
        int close_color = R.color.color_login_info;
        //0-未支付，1-支付成功，-1-已取消，-2-已过期
        switch (item.getPay_status()) {
            // A pending order offers payment and hides delete.
            case 0:
                helper.setText(R.id.tv_order_status, "待支付");
                ((TextView) (helper.getView(R.id.tv_order_status))).setTextColor(context.getResources().getColor(R.color.main_color2));
                helper.getView(R.id.tv_pay_order).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_pay_order, "立即支付");
                helper.getView(R.id.tv_delete_order).setVisibility(View.GONE);
                helper.setText(R.id.tv_pay_price, Html.fromHtml(relPriceHoursHtml = "应付：<font color='#F85756'>¥ " +
                        MathematicsUtils.formatPrice(item.getRel_price()) + "</font>"));
                break;
            // A paid order hides both buttons and labels the price as actually paid.
            case 1:
                helper.setText(R.id.tv_order_status, "交易成功");
                ((TextView) (helper.getView(R.id.tv_order_status))).setTextColor(context.getResources().getColor(R.color.blue));
                helper.getView(R.id.tv_pay_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_delete_order).setVisibility(View.GONE);
                helper.setText(R.id.tv_pay_price, Html.fromHtml(relPriceHoursHtml = "实付：<font color='#F85756'>¥ " +
                        MathematicsUtils.formatPrice(item.getRel_price()) + "</font>"));
                break;
            // Cancelled (-1) and expired (-2) fall through to the closed display with the default
            // grey.
            case -1:
            case -2:
                is_close_order = true;
                break;
            // Any status not listed here is also shown as closed, only with a different colour.
            default:
                //其他状态的关闭订单使用另一种颜色
                is_close_order = true;
                close_color = R.color.color_login_input;
                break;
        }

        // A closed order offers repurchase and deletion, and shows the price still as payable.
        if (is_close_order) {
            helper.setText(R.id.tv_order_status, "订单关闭");
            ((TextView) (helper.getView(R.id.tv_order_status))).setTextColor(context.getResources().getColor(close_color));
            helper.getView(R.id.tv_pay_order).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_pay_order, "重新购买");
            helper.getView(R.id.tv_delete_order).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_pay_price, Html.fromHtml(relPriceHoursHtml = "应付：<font color='#F85756'>¥ " +
                    MathematicsUtils.formatPrice(item.getRel_price()) + "</font>"));
        }

        // These registrations route taps to the host's item child-click listener, which tells the
        // two buttons apart by view id.
        helper.addOnClickListener(R.id.tv_delete_order);
        helper.addOnClickListener(R.id.tv_pay_order);

    }
}
