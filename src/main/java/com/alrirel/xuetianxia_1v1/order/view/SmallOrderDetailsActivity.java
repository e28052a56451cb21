/*
 * Shows the details of one order. It reads an order number and an order state from the launching
 * Intent, asks the presenter to load the order, and fills the screen when the presenter calls back
 * through the view interface. The loaded order's class and package ids are kept in fields so the
 * buy-again button can build a web link from them. The state taken from the Intent, not the loaded
 * data, picks the header style and which rows and buttons show, and only the values -1 and 2 are
 * handled. Deleting goes through a confirm dialog and then the presenter; on success an EventBus
 * event is posted and the screen closes.
 */
package com.alrirel.xuetianxia_1v1.order.view;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.SmallOrderDetailsBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.order.presenter.SmallOrderDetailPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ISmallOrderDetailView so the presenter can report load and delete results back
 * through the four callback methods at the end of the class.
 */
public class SmallOrderDetailsActivity extends BaseActivity implements ISmallOrderDetailView {
    private View view_statusbar;
    private RelativeLayout rl_top_bar;
    private TextView if_back;
    private IconFont if_pay_state;
    private TextView tv_pay_state;
    private TextView tv_title;
    private TextView tv_original_prise;
    private TextView tv_content;
    private TextView tv_total_prise;
    private RelativeLayout rl_seckill_prise;
    private TextView tv_seckill_prise;
    private RelativeLayout rl_discount_prise;
    private TextView tv_discount_prise;
    private TextView tv_real_prise;
    private RelativeLayout rl_address;
    private TextView tv_address;
    private RelativeLayout rl_express_company;
    private TextView tv_express_company;
    private RelativeLayout rl_mail_num;
    private TextView tv_mail_num;
    private TextView tv_mail_num_copy;
    private TextView tv_order_num;
    private TextView tv_order_num_copy;
    private TextView tv_order_time;
    private RelativeLayout rl_payment_time;
    private TextView tv_payment_time;
    private RelativeLayout rl_bottom_root;
    private TextView tv_delete_order;
    private TextView tv_bug_again;

    /**
     * Created in initData. The delete dialog's positive button uses it, so it must exist before
     * that click can be handled.
     */
    private SmallOrderDetailPresenterImp smallOrderDetailPresenterImp;
    private String orderNum;
    /**
     * Both ids stay 0 until getOrderDetailSuccess runs, so a buy-again click before the order
     * loads builds a link with package_id=0&class_id=0.
     */
    private int classId;
    private int packageId;
    /**
     * Holds -5 when the Intent has no "orderState" extra. That value matches neither branch in
     * getOrderDetailSuccess, so the header and the state-dependent rows keep their layout
     * defaults.
     */
    private int orderState;

    @Override
    public int initLayout() {
        return R.layout.activity_small_order_detais;
    }

    @Override
    public void initView() {
        rl_top_bar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        if_back = (TextView) findViewById(R.id.if_back);
        if_pay_state = (IconFont) findViewById(R.id.if_pay_state);
        tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_original_prise = (TextView) findViewById(R.id.tv_original_prise);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_total_prise = (TextView) findViewById(R.id.tv_total_prise);
        rl_seckill_prise = (RelativeLayout) findViewById(R.id.rl_seckill_prise);
        tv_seckill_prise = (TextView) findViewById(R.id.tv_seckill_prise);
        rl_discount_prise = (RelativeLayout) findViewById(R.id.rl_discount_prise);
        tv_discount_prise = (TextView) findViewById(R.id.tv_discount_prise);
        tv_real_prise = (TextView) findViewById(R.id.tv_real_prise);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        rl_express_company = (RelativeLayout) findViewById(R.id.rl_express_company);
        tv_express_company = (TextView) findViewById(R.id.tv_express_company);
        rl_mail_num = (RelativeLayout) findViewById(R.id.rl_mail_num);
        tv_mail_num = (TextView) findViewById(R.id.tv_mail_num);
        tv_mail_num_copy = (TextView) findViewById(R.id.tv_mail_num_copy);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_num_copy = (TextView) findViewById(R.id.tv_order_num_copy);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        rl_payment_time = (RelativeLayout) findViewById(R.id.rl_payment_time);
        tv_payment_time = (TextView) findViewById(R.id.tv_payment_time);
        rl_bottom_root = (RelativeLayout) findViewById(R.id.rl_bottom_root);
        tv_delete_order = (TextView) findViewById(R.id.tv_delete_order);
        tv_bug_again = (TextView) findViewById(R.id.tv_bug_again);
        // The spacer view is sized at runtime because the status bar height differs by device, and
        // the activity is switched to full screen in initData.
        view_statusbar = findViewById(R.id.view_statusbar);
        /**
         * 设置view_statusbar的高度为状态栏高度
         */
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight(SmallOrderDetailsActivity.this));
        view_statusbar.setLayoutParams(para);
    }

    @Override
    public void initData() {
        // The loading dialog opens before the request is sent; each presenter callback hides it
        // again.
        this.showLoadingDialog();
        this.setFullScreen();
        orderNum = getIntent().getStringExtra("orderNum");
        orderState = getIntent().getIntExtra("orderState", -5);

        smallOrderDetailPresenterImp = new SmallOrderDetailPresenterImp(SmallOrderDetailsActivity.this);
        smallOrderDetailPresenterImp.getOrderDetail(orderNum);
    }

    @Override
    public void initEvent() {
        if_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_mail_num_copy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Copies whatever the express-number view shows. When the loaded address has no
                // express number, this copy button is hidden, so the placeholder text is not
                // copied from there.
                DeviceUtils.copyToClipboard(SmallOrderDetailsActivity.this, tv_mail_num.getText().toString());
                T.s("已复制");
            }
        });
        tv_order_num_copy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                DeviceUtils.copyToClipboard(SmallOrderDetailsActivity.this, tv_order_num.getText().toString());
                T.s("已复制");
            }
        });
        tv_delete_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Deletion happens only from the positive button. Both buttons close the dialog
                // first, so it never stays open while the request runs.
                showCommonDialog(SmallOrderDetailsActivity.this, false, "", "确认删除当前订单?"
                        , "确认", "取消", new CommonDialog.CommonDialogInterface() {
                            @Override
                            public void OnPositiveClick() {
                                hideCommonDialog();
                                smallOrderDetailPresenterImp.deleteOrder(orderNum);
                            }

                            @Override
                            public void OnNegitiveClick() {
                                hideCommonDialog();
                            }
                        });
            }
        });
        tv_bug_again.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                // Config.SERVER_MODE picks the base H5 address. For example, packageId 12 and
                // classId 34 append "/?package_id=12&class_id=34". Any other mode falls to default
                // and adds no "link" extra at all.
                switch (Config.SERVER_MODE) {
                    case MODE_OFFLINE:
                        intent.putExtra("link", Config.H5_LOCAL_TEST + "/?package_id=" + packageId + "&class_id=" + classId);
                        break;
                    case MODE_ONLINE_TEST_SERVER:
                        intent.putExtra("link", Config.H5_ONLINE_TEST + "/?package_id=" + packageId + "&class_id=" + classId);
                        break;
                    case MODE_ONLINE_SERVER:
                        intent.putExtra("link", Config.H5_ONLINE + "/?package_id=" + packageId + "&class_id=" + classId);
                        break;
                    default:
                        break;
                }
                // Asks HtmlActivity to open without its own top bar.
                intent.putExtra("isNeedTopBar", false);
                ActivityStartUtils.checkNetStartActivity(SmallOrderDetailsActivity.this, intent, HtmlActivity.class);
            }
        });
    }

    @Override
    public void getOrderDetailSuccess(SmallOrderDetailsBean smallOrderDetailsBean) {
        this.hideLoadingDialog();

        // Saved for the buy-again link built in initEvent.
        classId = smallOrderDetailsBean.getOrder().getClass_id();
        packageId = smallOrderDetailsBean.getOrder().getPackage_id();

        // The branch depends on the state passed in by the caller, not on any status field of the
        // loaded order.
        if (orderState == -1) {//已取消
            rl_top_bar.setBackground(getResources().getDrawable(R.drawable.bg_payment_cancel));
            if_pay_state.setText(R.string.if_payment_cancel);
            tv_pay_state.setText("已取消");
            // The address row appears only when the class is marked for mailing (is_mail() == 1)
            // and the order carries an address id. Cancelled orders never show the courier or
            // tracking rows.
            if (smallOrderDetailsBean.getClassInfo().is_mail() == 1
                    && smallOrderDetailsBean.getOrder().getAddress_id() != null) {
                rl_address.setVisibility(View.VISIBLE);
            } else {
                rl_address.setVisibility(View.GONE);
            }
            rl_express_company.setVisibility(View.GONE);
            rl_mail_num.setVisibility(View.GONE);
            rl_payment_time.setVisibility(View.GONE);
            rl_bottom_root.setVisibility(View.VISIBLE);

            // Html.fromHtml renders the font tag, so only the amount is coloured. The amount comes
            // from getPaid in both branches; only the label differs.
            String s = "应付款：<font color='#F75251'>¥ " + MathematicsUtils.formatPrice(smallOrderDetailsBean.getOrder().getPaid()) + "</font>";
            tv_real_prise.setText(Html.fromHtml(s));
        } else if (orderState == 2) {//已支付
            rl_top_bar.setBackground(getResources().getDrawable(R.drawable.bg_payment_finish));
            if_pay_state.setText(R.string.if_payment_finish);
            tv_pay_state.setText("已支付");
            rl_mail_num.setVisibility(View.VISIBLE);
            rl_payment_time.setVisibility(View.VISIBLE);
            rl_bottom_root.setVisibility(View.GONE);
            // For paid orders, the same mailing test also decides whether the courier and tracking
            // rows show. That result overrides the earlier setVisibility call on rl_mail_num.
            if (smallOrderDetailsBean.getClassInfo().is_mail() == 1
                    && smallOrderDetailsBean.getOrder().getAddress_id() != null) {
                rl_address.setVisibility(View.VISIBLE);
                rl_express_company.setVisibility(View.VISIBLE);
                rl_mail_num.setVisibility(View.VISIBLE);
            } else {
                rl_address.setVisibility(View.GONE);
                rl_express_company.setVisibility(View.GONE);
                rl_mail_num.setVisibility(View.GONE);
            }

            String s = "实付款：<font color='#F75251'>¥ " + MathematicsUtils.formatPrice(smallOrderDetailsBean.getOrder().getPaid()) + "</font>";
            tv_real_prise.setText(Html.fromHtml(s));
        }

        // Everything from here on is filled in whatever the order state is, including values for
        // rows that may be hidden.
        tv_title.setText(smallOrderDetailsBean.getClassInfo().getName());
        tv_original_prise.setText("¥ " + MathematicsUtils.formatPrice(smallOrderDetailsBean.getOrder().getOri_price()));
        tv_content.setText(smallOrderDetailsBean.getClassInfo().getDescribe());

        // The total line shows the original price, the same value as tv_original_prise. The price
        // cuts are shown on their own below.
        tv_total_prise.setText("¥ " + MathematicsUtils.formatPrice(smallOrderDetailsBean.getOrder().getOri_price()));
        //秒杀优惠
        if (smallOrderDetailsBean.getOrder().getOri_price() - smallOrderDetailsBean.getOrder().getAmount() == 0) {
            // The flash-sale row is hidden when the original price equals the amount. Otherwise it
            // shows the difference; for example, original 199 and amount 149 give "-¥ " plus
            // formatPrice(50).
            rl_seckill_prise.setVisibility(View.GONE);
        } else {
            rl_seckill_prise.setVisibility(View.VISIBLE);
            tv_seckill_prise.setText("-¥ " + MathematicsUtils.formatPrice(smallOrderDetailsBean.getOrder().getOri_price()
                    - smallOrderDetailsBean.getOrder().getAmount()));
        }
        //选课优惠
        if (smallOrderDetailsBean.getOrder().getPreferential() == 0) {
            // A preferential value of 0 hides the course-selection discount row. Any other value
            // is shown with a leading minus.
            rl_discount_prise.setVisibility(View.GONE);
        } else {
            rl_discount_prise.setVisibility(View.VISIBLE);
            tv_discount_prise.setText("-¥ " + MathematicsUtils.formatPrice(smallOrderDetailsBean.getOrder().getPreferential()));
        }

        // With no address object, the address, courier and tracking texts keep their layout
        // defaults, and so does the copy button's visibility.
        if (smallOrderDetailsBean.getAddress() != null) {
            // Name and phone are separated by spaces, while the region and street address are
            // joined with no separator.
            tv_address.setText(smallOrderDetailsBean.getAddress().getName() + " "
                    + smallOrderDetailsBean.getAddress().getPhone() + " "
                    + smallOrderDetailsBean.getAddress().getRegion()
                    + smallOrderDetailsBean.getAddress().getAddress());

            if (smallOrderDetailsBean.getAddress().getExpress_company() != null) {
                tv_express_company.setText(smallOrderDetailsBean.getAddress().getExpress_company());
            } else {
                // Shown as a placeholder when the courier has not been set yet.
                tv_express_company.setText("暂无/暂未发货");
            }
            if (smallOrderDetailsBean.getAddress().getExpress_num() != null) {
                tv_mail_num.setText(smallOrderDetailsBean.getAddress().getExpress_num());
                tv_mail_num_copy.setVisibility(View.VISIBLE);
            } else {
                // With no tracking number the placeholder is shown and the copy button is hidden,
                // so only a real number can be copied.
                tv_mail_num.setText("暂无/暂未发货");
                tv_mail_num_copy.setVisibility(View.GONE);
            }
        }
        tv_order_num.setText(smallOrderDetailsBean.getOrder().getOrder_number());
        tv_order_time.setText(smallOrderDetailsBean.getOrder().getCreated_at());
        // Set even when the payment-time row is hidden, as it is for cancelled orders.
        tv_payment_time.setText(smallOrderDetailsBean.getOrder().getPay_at());
    }

    @Override
    public void getOrderDetailFail(String info) {
        // Hides the loading dialog opened in initData. The screen's fields stay unfilled, and the
        // message from the presenter is passed to T.s.
        this.hideLoadingDialog();

        T.s(info);
    }

    @Override
    public void deleteOrderSuccess() {
        this.hideLoadingDialog();
        // Posts a TTEvent tagged "delete_order" on the default EventBus before the activity
        // finishes, so the post happens while this screen still exists.
        EventBus.getDefault().post(new TTEvent("delete_order"));

        finish();
    }

    @Override
    public void deleteOrderFail(String info) {
        // On a failed delete the screen stays open and shows the presenter's message, so the user
        // can try again.
        this.hideLoadingDialog();

        T.s(info);
    }
}
