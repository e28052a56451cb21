/*
 * Binds each small-class order to a card. The card shows time, class name, description and class
 * count, then flash-sale and coupon reductions, and finally status-dependent labels, buttons and
 * price. Four views are registered as child-click targets, so the host's listener handles payment,
 * deletion or cancellation, course info and taps on the card itself.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.SmallOrderBean;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;

import java.util.ArrayList;

public class SmallMultPaymentAdapter extends BaseQuickAdapter<SmallOrderBean, BaseViewHolder> {

    private Context context;
    private ArrayList<SmallOrderBean> arrayList;
    private String relPriceHoursHtml;

    public SmallMultPaymentAdapter(Context context, ArrayList<SmallOrderBean> arrayList) {
        super(R.layout.small_new_payment_layout, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SmallOrderBean item) {
        //时间
        helper.setText(R.id.tv_create_time, item.getCreated_at());

        //课程
        helper.setText(R.id.tv_title, item.getClassInfo().getName());
        helper.setText(R.id.tv_content, item.getClassInfo().getDescribe());
        helper.setText(R.id.tv_total_hours, Html.fromHtml("共<font color='#F85756'>" + item.getClassInfo().getClass_count() + "</font>课时"));

        //秒杀
        if (item.getOri_price() - item.getAmount() == 0) {
            helper.getView(R.id.tv_seckill_tips).setVisibility(View.GONE);
            helper.getView(R.id.tv_seckill_info).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_seckill_tips).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_seckill_info).setVisibility(View.VISIBLE);
            int ori_price = item.getOri_price();
            int amount = item.getAmount();
            helper.setText(R.id.tv_seckill_info, "-" + MathematicsUtils.formatPrice(item.getOri_price() - item.getAmount()));
        }

        //优惠券
        if (item.getPreferential() == 0) {
            helper.getView(R.id.tv_coupon_tips).setVisibility(View.GONE);
            helper.getView(R.id.tv_coupon_info).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_coupon_tips).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_coupon_info).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_coupon_info, "-" + MathematicsUtils.formatPrice(item.getPreferential()));
        }

        //-1已失效；1、待付款；2、已付款
        switch (item.getState()) {
            // The same delete view serves deletion here and cancellation in state 1, so a click
            // handler must check the item's state to know which is meant.
            case -1:
                helper.setText(R.id.tv_order_status, "订单取消");
                ((TextView)helper.getView(R.id.tv_order_status)).setTextColor(context.getResources().getColor(R.color.color_login_info));
                helper.getView(R.id.tv_pay_order).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_pay_order, "再次购买");
                helper.getView(R.id.tv_delete_order).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_delete_order, "删除订单");
                helper.getView(R.id.tv_course_info).setVisibility(View.GONE);
                helper.setText(R.id.tv_pay_price, Html.fromHtml(relPriceHoursHtml = "应付：<font color='#F85756'>¥ " +
                        MathematicsUtils.formatPrice(item.getPaid()) + "</font>"));
                break;
            // A pending order offers payment and cancellation, and hides the course info entry.
            case 1:
                helper.setText(R.id.tv_order_status, "待支付");
                ((TextView)helper.getView(R.id.tv_order_status)).setTextColor(context.getResources().getColor(R.color.main_color2));
                helper.getView(R.id.tv_pay_order).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_pay_order, "立即支付");
                helper.getView(R.id.tv_delete_order).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_delete_order, "取消订单");
                helper.getView(R.id.tv_course_info).setVisibility(View.GONE);
                helper.setText(R.id.tv_pay_price, Html.fromHtml(relPriceHoursHtml = "应付：<font color='#F85756'>¥ " +
                        MathematicsUtils.formatPrice(item.getPaid()) + "</font>"));
                break;
            // A paid order hides both action buttons and shows only the course info entry.
            case 2:
                helper.setText(R.id.tv_order_status, "交易成功");
                ((TextView)helper.getView(R.id.tv_order_status)).setTextColor(context.getResources().getColor(R.color.blue));
                helper.getView(R.id.tv_pay_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_delete_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_course_info).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_pay_price, Html.fromHtml(relPriceHoursHtml = "实付：<font color='#F85756'>¥ " +
                        MathematicsUtils.formatPrice(item.getPaid()) + "</font>"));
                break;
        }


        helper.addOnClickListener(R.id.tv_delete_order);
        helper.addOnClickListener(R.id.tv_pay_order);
        helper.addOnClickListener(R.id.tv_course_info);
        // Registering the card's root id lets a tap anywhere on the card reach the same
        // child-click listener.
        helper.addOnClickListener(R.id.activity_main);
    }

}
