/*
 * Binds each recorded-course order to a card showing its creation time, the course cover, the
 * course name and the price paid.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;

import java.util.ArrayList;

public class RecordCourseOrderAdapter extends BaseQuickAdapter<OrderDetailBean, BaseViewHolder> {

    private Context context;
    private ArrayList<OrderDetailBean> arrayList;
    /**
     * Holds the last price HTML that was built.
     */
    private String relPriceHoursHtml;

    public RecordCourseOrderAdapter(Context context, ArrayList<OrderDetailBean> arrayList) {
        super(R.layout.item_payment_layout, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderDetailBean item) {

        helper.setText(R.id.tv_create_time, item.getCreated_at());
        // Uses the adapter's inherited mContext. The cover URL is a fixed image host prefix
        // followed by the detail's thumb path, so getDetail must not be null.
        Glide.with(mContext).load("http://images.example/" + item.getDetail().getThumb()).into((ImageView) helper.getView(R.id.iv_course_cover));
        helper.setText(R.id.tv_course_name,item.getDetail().getName());
        // Every row is labelled as paid, since this adapter has no status branching.
        helper.setText(R.id.tv_pay_price, Html.fromHtml(relPriceHoursHtml = "实付：<font color='#F85756'>¥ " +
                MathematicsUtils.formatPrice(item.getPay_price()) + "</font>"));

    }

}
