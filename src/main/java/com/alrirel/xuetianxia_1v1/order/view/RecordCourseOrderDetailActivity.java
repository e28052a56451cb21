/*
 * Shows the details of one recorded-course order taken from the serializable "orderDetailBean"
 * intent extra. initView binds the views, initData fills them from the bean, and initEvent lets a
 * tap on the root layout open that course's detail page. The tap is sent to login instead when the
 * user is not logged in.
 */
package com.alrirel.xuetianxia_1v1.order.view;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.recordcourse.v.RecordCourseDetailActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

public class RecordCourseOrderDetailActivity extends BaseActivity {

    private LinearLayout ll_root;

    private ImageView iv_course_cover;
    private TextView tv_course_name;
    private TextView tv_real_price;
    private TextView tv_pay_price;
    private TextView tv_order_num;
    private TextView tv_payment_type;
    private TextView tv_payment_time;

    private OrderDetailBean orderDetailBean;

    @Override
    public void initView() {
        initTitelBar("订单详情", getResources().getString(R.string.if_back));
        ll_root = (LinearLayout) findViewById(R.id.ll_root);

        iv_course_cover = (ImageView) findViewById(R.id.iv_course_cover);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_real_price = (TextView) findViewById(R.id.tv_real_price);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_payment_type = (TextView) findViewById(R.id.tv_payment_type);
        tv_payment_time = (TextView) findViewById(R.id.tv_payment_time);
    }

    @Override
    public void initData() {
        String str;
        // Read before any view is filled; every later line and the click handler dereference this
        // bean.
        orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");

        // The cover URL is built by putting a fixed image host in front of the thumb path from the
        // order detail.
        Glide.with(RecordCourseOrderDetailActivity.this)
                .load("http://images.example/"+orderDetailBean.getDetail().getThumb())
                .into(iv_course_cover);

        tv_course_name.setText(orderDetailBean.getDetail().getName());
        tv_real_price.setText("¥ " + MathematicsUtils.formatPrice(orderDetailBean.getDetail().getRel_price()));
        // Html.fromHtml turns the font tag into a coloured span, so only the amount after the
        // label is drawn in the highlight colour.
        str = "实付：<font color='#F85756'>" + "¥ " + MathematicsUtils.formatPrice(orderDetailBean.getPay_price()) + "</font>";
        tv_pay_price.setText(Html.fromHtml(str));
        // The order number, payment method and payment time labels follow the same pattern: a grey
        // label, then the value in black.
        str = "<font color='#999999'>订单编号：</font><font color='#000000'>"+orderDetailBean.getPay_num()+"</font>";
        tv_order_num.setText(Html.fromHtml(str));
        str = "<font color='#999999'>支付方式：</font><font color='#000000'>"+orderDetailBean.getPay_name()+"</font>";
        tv_payment_type.setText(Html.fromHtml(str));
        str = "<font color='#999999'>付款时间：</font><font color='#000000'>"+orderDetailBean.getPay_at()+"</font>";
        tv_payment_time.setText(Html.fromHtml(str));
    }

    @Override
    public void initEvent() {
        ll_root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A user who is not logged in is sent to login, and the course page is not opened.
                if (!isLogin()){
                    ActivityStartUtils.toLogin(mContext);
                    return;
                }
                Intent intent = new Intent(mContext,RecordCourseDetailActivity.class);
                // The course is identified to RecordCourseDetailActivity by the "xtx_id" extra
                // taken from the order detail.
                intent.putExtra("xtx_id",orderDetailBean.getDetail().getXtx_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_payment_detail;
    }
}
