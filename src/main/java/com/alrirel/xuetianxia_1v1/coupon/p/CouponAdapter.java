/*
 * Renders each coupon row in a list. A row shows the discount amount, a spending threshold, text
 * colours, a validity or usage time, and either an action or a stamp. Each of these is chosen by
 * the coupon type and by the list status fixed at construction. convert fills one recycled row per
 * item, and parseText makes the currency sign or the discount suffix smaller than the number.
 * Status 1 rows show a selection icon or a button that opens the course selection screen, while
 * status 2 and -1 rows show a stamp image instead. One reusable buffer builds the validity text
 * and is emptied after each row.
 */
package com.alrirel.xuetianxia_1v1.coupon.p;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.course.view.SelecetCourseInfoActivity;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;

import java.util.ArrayList;

public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    /**
     * When true, status 1 rows show a check icon that follows item.isSelect() instead of the 立即使用
     * button.
     */
    private boolean isRadioButton = false;
    private Context mContext;
    /**
     * List status shared by every row; CouponActivity passes 1, 2 or -1 for its three tabs, and
     * convert branches on it for colours, time text and trailing view.
     */
    private int status;
    private ArrayList<CouponBean> couponBeanArrayList;
    /**
     * Shared by all rows, so convert must empty it after building each row's text, or the next
     * row's validity text would begin with the previous one.
     */
    private StringBuffer stringBufferTime = new StringBuffer();

    public CouponAdapter(Context context, ArrayList<CouponBean> couponBeanArrayList, int status, boolean isRadioButton) {
        super(R.layout.item_coupon, couponBeanArrayList);
        this.mContext = context;
        this.couponBeanArrayList = couponBeanArrayList;
        this.status = status;
        this.isRadioButton = isRadioButton;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        //主标题
        helper.setText(R.id.tv_coupon_mian_title, item.getCoupon().getTitle());
        //优惠金额
        if (item.getCoupon().getType() == 0) {
            // Integer division by 100 drops the remainder, so an amount of 1050 shows as ¥10.
            helper.setText(R.id.tv_coupon_type, parseText(0, "¥" + item.getCoupon().getAmount() / 100));
        } else if (item.getCoupon().getType() == 1) {
            helper.setText(R.id.tv_coupon_type, parseText(1, "¥" + item.getCoupon().getAmount() / 100));
        } else if (item.getCoupon().getType() == 2) {
            // Type 2 divides by ten. An amount of 80 takes the integer branch and gives 8折, while
            // 85 takes the float branch and gives 8.5折 instead of 8折.
            if (item.getCoupon().getAmount() % 10 == 0) {
                helper.setText(R.id.tv_coupon_type, parseText(2, (item.getCoupon().getAmount() / 10) + "折"));
            } else {
                helper.setText(R.id.tv_coupon_type, parseText(2, (item.getCoupon().getAmount() / 10f) + "折"));
            }
        }
        //使用限制
        if (item.getCoupon().getType() == 0) {
            // Type 0 has no threshold, so the limit line is hidden. Types 1 and 2 show full_amount
            // divided by 100 with integer division, so 5000 gives 满50使用.
            helper.getView(R.id.tv_coupon_limit).setVisibility(View.GONE);
        } else if (item.getCoupon().getType() == 1) {
            helper.getView(R.id.tv_coupon_limit).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_coupon_limit, "满" + item.getCoupon().getFull_amount() / 100 + "使用");
        } else if (item.getCoupon().getType() == 2) {
            helper.getView(R.id.tv_coupon_limit).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_coupon_limit, "满" + item.getCoupon().getFull_amount() / 100 + "使用");
        }
        //状态
        switch (status) {
            case 1:
                ((TextView) helper.getView(R.id.tv_coupon_type)).setTextColor(Color.parseColor("#FB706C"));
                ((TextView) helper.getView(R.id.tv_coupon_limit)).setTextColor(Color.parseColor("#FB706C"));
                ((TextView) helper.getView(R.id.tv_coupon_mian_title)).setTextColor(Color.parseColor("#000000"));
                break;
            case 2:
                ((TextView) helper.getView(R.id.tv_coupon_type)).setTextColor(Color.parseColor("#8E8E92"));
                ((TextView) helper.getView(R.id.tv_coupon_limit)).setTextColor(Color.parseColor("#8E8E92"));
                ((TextView) helper.getView(R.id.tv_coupon_mian_title)).setTextColor(Color.parseColor("#8E8E92"));
                break;
            case -1:
                ((TextView) helper.getView(R.id.tv_coupon_type)).setTextColor(Color.parseColor("#8E8E92"));
                ((TextView) helper.getView(R.id.tv_coupon_limit)).setTextColor(Color.parseColor("#8E8E92"));
                ((TextView) helper.getView(R.id.tv_coupon_mian_title)).setTextColor(Color.parseColor("#8E8E92"));
                break;
        }
        //副标题
        helper.setText(R.id.tv_second_title, item.getCoupon().getDescription());
        //使用时间
        switch (status) {
            case 1:
                // Builds 有效期：start—end. A missing start becomes 截止 with no dash, and a missing end
                // becomes 未知, so a coupon with no start reads 有效期：截止 followed by the end date.
                stringBufferTime.append("有效期：");
                if (TextUtils.isEmpty(item.getExpire_start_at())) {
                    stringBufferTime.append("截止");
                } else {
                    stringBufferTime.append(CalendarUtils.getDate(item.getExpire_start_at(), ".", true, true,
                            true, " ", ":", true, true, false));
                    stringBufferTime.append("—");
                }
                if (TextUtils.isEmpty(item.getExpire_end_at())) {
                    stringBufferTime.append("未知");
                } else {
                    stringBufferTime.append(CalendarUtils.getDate(item.getExpire_end_at(), ".", true, true,
                            true, " ", ":", true, true, false));
                }
                helper.setText(R.id.tv_coupon_effect_time, stringBufferTime.toString());
                // Empties the shared buffer so the next bound row starts from nothing.
                stringBufferTime.setLength(0);
                // Each status branch sets the visibility of both the action view and the stamp
                // image itself.
                helper.getView(R.id.tv_function).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_pic).setVisibility(View.GONE);
                //功能键
                IconFont tv_function = helper.getView(R.id.tv_function);
                // In selection mode this method only shows the selected or unselected icon and
                // colour, and it attaches no click listener.
                if (isRadioButton) {
                    tv_function.setTextColor(item.isSelect() ? mContext.getResources().getColor(R.color.main_color1) : mContext.getResources().getColor(R.color.grey));
                    tv_function.setText(item.isSelect() ? mContext.getResources().getString(R.string.if_check_full) : mContext.getResources().getString(R.string.if_uncheck));
                    tv_function.setBackground(null);
                } else {
                    tv_function.setText("立即使用");
                    //立即使用
                    helper.getView(R.id.tv_function).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            Intent intent = new Intent();
                            if (Session.getInt("is_experienced", 0) == 1) {
                                intent.putExtra("isNeedPay", true);
                            } else {
                                intent.putExtra("isNeedPay", false);
                            }
                            intent.setClass(mContext, SelecetCourseInfoActivity.class);
                            // Starting an activity from a non-Activity context requires this flag
                            // on Android.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
            case 2:
                // Used coupons show their update time, formatted the same way as the validity
                // dates, as the usage time.
                helper.setText(R.id.tv_coupon_effect_time,
                        "使用时间：" + CalendarUtils.getDate(item.getUpdated_at(), ".", true, true,
                                true, " ", ":", true, true, false));
                helper.getView(R.id.tv_function).setVisibility(View.GONE);
                ImageView iv_used = helper.getView(R.id.iv_pic);
                iv_used.setVisibility(View.VISIBLE);
                iv_used.setBackground(mContext.getDrawable(R.drawable.pic_used_stemp));
                break;
            case -1:
                // Builds the same validity text as status 1, but the action view is hidden and the
                // expired stamp is shown.
                stringBufferTime.append("有效期：");
                if (TextUtils.isEmpty(item.getExpire_start_at())) {
                    stringBufferTime.append("截止");
                } else {
                    stringBufferTime.append(CalendarUtils.getDate(item.getExpire_start_at(), ".", true, true,
                            true, " ", ":", true, true, false));
                    stringBufferTime.append("—");
                }
                if (TextUtils.isEmpty(item.getExpire_end_at())) {
                    stringBufferTime.append("未知");
                } else {
                    stringBufferTime.append(CalendarUtils.getDate(item.getExpire_end_at(), ".", true, true,
                            true, " ", ":", true, true, false));
                }
                helper.setText(R.id.tv_coupon_effect_time, stringBufferTime.toString());
                stringBufferTime.setLength(0);
                helper.getView(R.id.tv_function).setVisibility(View.GONE);
                ImageView iv_loss = helper.getView(R.id.iv_pic);
                iv_loss.setVisibility(View.VISIBLE);
                iv_loss.setBackground(mContext.getDrawable(R.drawable.pic_outdate_stemp));
                break;
        }
    }

    /**
     * 处理金额文字中符号与数字的字号
     */
    private SpannableString parseText(int type, String info) {
        SpannableString spannableString = new SpannableString(info);
        // The true flag makes the sizes dip units. Types 0 and 1 shrink the leading ¥ to 15 and
        // set the number to 30, so for ¥10 index 0 gets 15 and indices 1 to 3 get 30. Any other
        // type returns the string without spans.
        switch (type) {
            case 0:
                AppLog.i("长度 = " + spannableString.length());
                spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(30, true), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 1:
                AppLog.i("长度 = " + spannableString.length());
                spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(30, true), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                AppLog.i("长度 = " + spannableString.length());
                // The number gets the large size and the last character (折) the small one. For
                // 8.5折, indices 0 to 3 cover 8.5 and 3 to 4 cover 折.
                spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(15, true), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        return spannableString;
    }


}
