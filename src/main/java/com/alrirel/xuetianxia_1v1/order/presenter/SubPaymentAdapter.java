/*
 * Binds each purchased course entry of an order to a row. It loads the course thumbnail, builds a
 * title, and shows refund and grade-adjustment marks and lesson counts. For entries with pay
 * status 1 it also shows a progress line. A tap on the course-info area opens the course detail
 * screen, but only when the entry's pay status is 1. Row data comes from the list handed to the
 * base adapter in the constructor.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.menu.view.CourseInfoDetailActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;

import java.util.ArrayList;

/**
 * 订单界面子item的adapter
 */

public class SubPaymentAdapter extends BaseQuickAdapter<PaymentBean, BaseViewHolder> {
    private Context context;
    private ArrayList<PaymentBean> arrayList;

    public SubPaymentAdapter(Context context, ArrayList<PaymentBean> arrayList) {
        super(R.layout.sub_item_payment_layout, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * 设置子item数据
     */
    @Override
    protected void convert(final BaseViewHolder helper, final PaymentBean item) {
        ImageUtils.setImageWithLoading(context, item.getCourse().getSubject_thumb(), helper.getView(R.id.course_iv));
        // With the is_examine flag set, a trial course shows only the generic trial title.
        // Otherwise the grade and subject names are prefixed, and a trial suffix is appended for
        // trial courses.
        boolean isExamine = SmsSession.getBoolean("is_examine");
        String name = isExamine ? (item.getCourse().is_experience() == 1 ? "1对1课程【体验课】" : item.getCourse().getGrade_name() + item.getCourse().getSubject_name() + "1对1课程") :
                item.getCourse().getGrade_name() + item.getCourse().getSubject_name() + "1对1课程" + (item.getCourse().is_experience() == 1 ? "【体验课】" : "");
        helper.setText(R.id.tv_name, name);
        //设置退费、升年级调整信息标记
        ArrayList<PaymentBean.RefundBean> refundBeans = item.getRefund();
        String refund = "";
        String quit = "";
        // Only type 1 (refund) and type 2 (grade adjustment) fill in text, and for a repeated type
        // the last entry wins. Example: entries [type 1, num 2] and [type 2, num 3] give
        // "退费2节，升年级调整3节".
        if (null != refundBeans && refundBeans.size() != 0) {
            helper.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            for (int i = 0; i < refundBeans.size(); i++) {
                if (1 == refundBeans.get(i).getType()) {
                    refund = "退费" + item.getRefund().get(i).getNum() + "节";
                    helper.setText(R.id.tv_state, refund);
                } else if (2 == refundBeans.get(i).getType()) {
                    quit = "升年级调整" + item.getRefund().get(i).getNum() + "节";
                    helper.setText(R.id.tv_state, quit);
                }

            }
            // With a single entry one of the two strings is empty, so they are joined without a
            // separator. With two or more entries the comma is used even if one side is empty.
            if (refundBeans.size() > 1) {
                helper.setText(R.id.tv_state, refund + "，" + quit);
            } else {
                helper.setText(R.id.tv_state, refund + quit);
            }
        } else {
            helper.getView(R.id.tv_state).setVisibility(View.GONE);
        }
        int total_classHours = item.getCourse().getClass_hours();//课程的总课程时数
        helper.setText(R.id.tv_course_info, new StringBuffer()
                .append(item.getHours() + "课时")
                .append(" | " + item.getCourse().getEvery_duration() + "分钟/" + "课时").toString());
        // INVISIBLE rather than GONE keeps the row the same size for unpaid entries.
        if (item.getPay_status() != 1) {
            helper.getView(R.id.tv_menu).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_course_progress).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_menu).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_course_progress).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_course_progress, "上课进度：" + item.getStudy_class_count() + "/" + total_classHours);
        }

        // Registers this child view so taps on it reach the item-child click listener set below.
        helper.addOnClickListener(R.id.rl_course_info);
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.rl_course_info) {
                    // The entry is looked up in the adapter's current data by the clicked
                    // position, not taken from the item captured in this bind.
                    if (getData().get(position).getPay_status() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("course_id", getData().get(position).getCourse().getId());
                        intent.putExtra("isSelectFinish", true);
                        ActivityStartUtils.checkNetStartActivity(context, intent, CourseInfoDetailActivity.class);
                    }
                }


            }
        });
    }
}
