/*
 * Drives the checkout screen for one 1-on-1 course order. It loads the order and the account
 * balance through PayPresenterImp, shows the price breakdown and a payment-deadline countdown, and
 * lets the user pay by WeChat, Alipay or balance. The presenter reports back through the IPayView
 * callbacks, which fill the views, cache the balance in Session and turn the submit button on or
 * off. WeChat hands a PayReq to the WeChat SDK and learns of completion from a "weichat_ok"
 * EventBus event, Alipay runs PayTask on a worker thread and returns its result to mHandler, and
 * balance payment completes in onRemainPaySuccess. Every successful path ends in payFinish, which
 * broadcasts "pay_success", opens PaySuccessActivity and closes this screen.
 */
package com.alrirel.xuetianxia_1v1.pay.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alipay.sdk.app.PayTask;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.order.PaymentListActivity;
import com.alrirel.xuetianxia_1v1.pay.presenter.PayPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.AuthResult;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PayResult;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;
import com.example.chenzhe.demo.rxjava.CommonResponseBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IPayView so the presenter can push order, balance and payment results here. It also
 * implements ErrorEntryInterface, so the retry button of the error page calls
 * onEntryClickListener.
 */
public class OrderPayActivity extends BaseActivity implements IPayView, ExceptionEnginer.ErrorEntryInterface {

    private RelativeLayout rl_content_root;
    private TextView tv_project; //项目名
    private TextView tv_base_class_hour; //基本课时
    private TextView tv_gift_class_hour; //赠送课时
    private TextView tv_total_class_hour; //总课时数
    private TextView tv_base_price; //基本课程价格
    private TextView tv_sub_favourable_price; //优惠价格
    private TextView tv_sub_seckill_price; //秒杀价格
    private TextView tv_sub_coupon_price;  //优惠券价格
    private TextView tv_real_price; //实际价格
    private IconFont if_check_aggrement; //是否阅读同意诸本课程协议
    private TextView tv_aggrement_link; //协议连接
    private RelativeLayout rl_other_platform; //其它支付方式控件容器
    private IconFont if_check_other_platform;
    private LinearLayout ll_other_contatiner; //其它支付方式内包含,微信支付方式、支付宝支付方式
    private RelativeLayout rl_weichat; //微信支付方式控件容器
    private IconFont if_check_weichat; //支付方式
    private RelativeLayout rl_alipay;  //支付宝支付方式控件容器
    private IconFont if_check_alipay; //是否选中
    private RelativeLayout rl_remian; //使用余额支付控件容器
    private IconFont if_check_remian;
    private TextView tv_reamin; //使用余额支付文字/余额数字
    private TextView tv_submit; //提交
    private TextView tv_rel_price; //总计
    private RelativeLayout rl_buy_gift_root;
    private RelativeLayout rl_favourable_root;
    private RelativeLayout rl_seckill_root;
    private RelativeLayout rl_coupon_root; //优惠券容器
    private TextView tv_pay_effective_title; //付款有效时间
    private CountdownView cdv_time;
    /**
     * Both flags start true. isCheckAggrement gates every place that enables tv_submit.
     * isCheckRemainPay is overwritten by the WECHAT default chosen in initData, and the submit
     * handler only logs it.
     */
    private boolean isCheckAggrement = true;
    private boolean isCheckRemainPay = true;
    private IWXAPI msgApi;
    /**
     * After any changePayMethod call exactly one of isWeichatPay, isAliPay and isCheckRemainPay is
     * true. The submit handler checks the first two and otherwise pays from the balance.
     */
    private boolean isWeichatPay = false;
    private boolean isAliPay = false;
    private PayPresenterImp payPresenterImp;
    /**
     * Read from the "courseID" extra, or -1 when it is missing. It is passed to getTradeInfo both
     * on start and on retry.
     */
    private int courseId; //课程Id
    /**
     * Milliseconds per unit: day is 86,400,000, hour 3,600,000, minute 60,000 and second 1,000.
     * The countdown compares the remaining time against them to choose its display format.
     */
    final long day = 1000 * 60 * 60 * 24; //天
    final long hour = 1000 * 60 * 60;  //小时
    final long minute = 1000 * 60; //分钟
    final long second = 1000; //秒钟
    /**
     * Amount actually charged, as sent by the server. It is shown in two places and subtracted
     * from the cached balance after a balance payment.
     */
    private int rel_price; //实际价格
    /**
     * When true, leaving the screen asks for confirmation first. It comes from the intent in
     * initData and defaults to false.
     */
    private boolean isShowBreakDialog = false;
    /**
     * Set by getTradeSuccess and sent with every payment request and with the behavior report. It
     * stays 0 until the order has loaded.
     */
    private int trade_id; //订单id
    private int behaviorId;

    @Override
    public int initLayout() {
        return R.layout.layout_order_pay;
    }

    @Override
    public void initView() {
        // Both the title-bar back arrow and the system back key go through showDialogTips, so
        // leaving behaves the same either way.
        initTitelBar("订单结算", getResources().getString(R.string.if_back), new BaseActivity.TitleBarLeftClickListener() {
            @Override
            public void titleBarLeftClick() {
                showDialogTips();
            }
        });
        rl_content_root = (RelativeLayout) findViewById(R.id.rl_content_root);
        tv_project = (TextView) findViewById(R.id.tv_project);
        tv_base_class_hour = (TextView) findViewById(R.id.tv_base_class_hour);
        rl_buy_gift_root = (RelativeLayout) findViewById(R.id.rl_buy_gift_root);
        tv_gift_class_hour = (TextView) findViewById(R.id.tv_gift_class_hour);
        tv_total_class_hour = (TextView) findViewById(R.id.tv_total_class_hour);
        tv_base_price = (TextView) findViewById(R.id.tv_base_price);
        rl_favourable_root = (RelativeLayout) findViewById(R.id.rl_favourable_root);
        tv_sub_favourable_price = (TextView) findViewById(R.id.tv_sub_favourable_price);
        rl_seckill_root = (RelativeLayout) findViewById(R.id.rl_seckill_root);
        tv_sub_seckill_price = (TextView) findViewById(R.id.tv_sub_seckill_price);
        tv_rel_price = (TextView) findViewById(R.id.tv_rel_price);
        rl_coupon_root = (RelativeLayout) findViewById(R.id.rl_coupon_root);
        tv_sub_coupon_price = (TextView) findViewById(R.id.tv_sub_coupon_price);
        if_check_aggrement = (IconFont) findViewById(R.id.if_check_aggrement);
        tv_aggrement_link = (TextView) findViewById(R.id.tv_aggrement_link);
        rl_other_platform = (RelativeLayout) findViewById(R.id.rl_other_platform);
        if_check_other_platform = (IconFont) findViewById(R.id.if_check_other_platform);
        ll_other_contatiner = (LinearLayout) findViewById(R.id.ll_other_contatiner);
        rl_weichat = (RelativeLayout) findViewById(R.id.rl_weichat);
        if_check_weichat = (IconFont) findViewById(R.id.if_check_weichat);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        if_check_alipay = (IconFont) findViewById(R.id.if_check_alipay);
        rl_remian = (RelativeLayout) findViewById(R.id.rl_remian);
        if_check_remian = (IconFont) findViewById(R.id.if_check_remian);
        tv_reamin = (TextView) findViewById(R.id.tv_reamin);
        tv_real_price = (TextView) findViewById(R.id.tv_real_price);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_pay_effective_title = (TextView) findViewById(R.id.tv_pay_effective_title);
        cdv_time = (CountdownView) findViewById(R.id.cdv_time);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy. It must happen before any WeChat payment
        // starts so that the "weichat_ok" event can reach fillData.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        courseId = intent.getIntExtra("courseID", -1);
        // isShowBreakDialog defaults to false, in which case back simply finishes the screen.
        isShowBreakDialog = intent.getBooleanExtra("isShowBreakDialog", false);
        payPresenterImp = new PayPresenterImp(this);
        payPresenterImp.getUserRemain();
        tv_reamin.setText("--");
        // Submit stays disabled until a later answer enables it: either the balance result or a
        // still-valid order deadline.
        tv_submit.setEnabled(false);
        payPresenterImp.getTradeInfo(courseId);
        //支付
        msgApi = WXAPIFactory.createWXAPI(this, Config.WEIXIN_APP_ID, true);
        msgApi.registerApp(Config.WEIXIN_APP_ID);
        // Applying WeChat as the default also clears isCheckRemainPay, which starts out true.
        changePayMethod(PayMethod.WECHAT); //默认选中微信支付
    }

    @Override
    public void initEvent() {
        // Toggles the agreement box. Unchecking disables submit and checking enables it again,
        // while the icon switches between the if_circle and if_finish strings and their colours.
        if_check_aggrement.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                AppLog.i("点击了");
                if (isCheckAggrement) {
                    if_check_aggrement.setText(getResources().getString(R.string.if_circle));
                    if_check_aggrement.setTextColor(getResources().getColor(R.color.grey2));
                    isCheckAggrement = false;
                    tv_submit.setEnabled(false);
                } else {
                    if_check_aggrement.setText(getResources().getString(R.string.if_finish));
                    if_check_aggrement.setTextColor(getResources().getColor(R.color.main_color2));
                    isCheckAggrement = true;
                    tv_submit.setEnabled(true);
                }
            }
        });
        // Tapping the third-party platform row selects WeChat, so choosing that group always lands
        // on a concrete method.
        rl_other_platform.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                changePayMethod(PayMethod.WECHAT);
            }
        });
        rl_weichat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                changePayMethod(PayMethod.WECHAT);
            }
        });
        rl_alipay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                changePayMethod(PayMethod.ALI_PAY);
            }
        });
        rl_remian.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                changePayMethod(PayMethod.REMAIN);
            }
        });
        // Dispatches by the current method flags after a network check. A failed check returns
        // before any dialog appears. Otherwise the loading dialog shown here is hidden by the
        // matching result callback: a WeChat or Alipay create-trade callback, onRemainNotEnough,
        // onRemainPayFail or payFinish.
        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                AppLog.i("isCheckRemainPay = " + isCheckRemainPay + " isWeichatPay = " + isWeichatPay
                        + " isAliPay = " + isAliPay + " isCheckRemainPay = " + isCheckRemainPay);
                if (!NetWorkUtils.checkNetConnected(OrderPayActivity.this)) {
                    T.s("请检查网络连接");
                    return;
                }
                showLoadingDialog();
                // With neither third-party flag set, the else branch pays from the balance, which
                // is the state after choosing REMAIN.
                if (isWeichatPay) { //微信支付
                    AppLog.i("微信支付 trade_id = " + trade_id);
                    payPresenterImp.otherPlatformPayment(trade_id, "wechat_app");
                } else if (isAliPay) { //支付宝支付
                    AppLog.i("支付宝支付 trade_id = " + trade_id);
                    payPresenterImp.otherPlatformPayment(trade_id, "alipay_app");
                } else { //余额支付
                    AppLog.i("trade_id = " + trade_id);
                    payPresenterImp.postReaminPayment(trade_id);
                }
            }
        });

        // Opens the service agreement in HtmlActivity, passing the page address and title as the
        // "link" and "title" extras.
        tv_aggrement_link.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("link", "http://h5.example/Agreement/1v1/service/service.html");
                intent.putExtra("title", "用户服务协议");
                ActivityStartUtils.checkNetStartActivity(OrderPayActivity.this, intent, HtmlActivity.class);
            }
        });
    }

    /**
     * EventBus subscriber for TTEvent; only the "weichat_ok" message is acted on. Every other
     * message is ignored, including "pay_success" and "cancel_payment", which this class posts
     * itself while registered.
     */
    @Subscribe
    public void fillData(TTEvent event) {
        if ("weichat_ok".equals(event.getMessage())) { //微信支付接口调用完成
            AppLog.i("微信支付完成");
            payFinish();
        }
    }

    /**
     * 支付完成
     */
    public void payFinish() {
        // Shared end of all three payment methods; other EventBus subscribers learn of the payment
        // from this message.
        EventBus.getDefault().post(new TTEvent("pay_success"));
        hideLoadingDialog();
        Intent intent = new Intent();
        intent.putExtra("titleMsg", "支付成功");
        // The success screen is started before finish(), so the user lands on it rather than on
        // the previous screen.
        ActivityStartUtils.checkNetStartActivity(OrderPayActivity.this, intent, PaySuccessActivity.class);
        OrderPayActivity.this.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getTradeSuccess(PaymentBean paymentBean) {
        AppLog.i("[Success]获取订单成功");
        // trade_id is stored first because both submit and putBehavior, which runs at the end of
        // this method, send it.
        trade_id = paymentBean.getId();
        AppLog.i("订单 id >>>>>>  trade_id = " + trade_id);
        tv_project.setText(paymentBean.getCourse().getGrade_name() + paymentBean.getCourse().getSubject_name() + "1对1课程");
        rel_price = paymentBean.getRel_price();
        tv_real_price.setText("¥" + MathematicsUtils.formatPrice(rel_price));
        // Integer subtraction happens before string concatenation here. So a course of 12 class
        // hours with 2 gifted ones shows "10课时" as base hours, "+2课时" as the gift and 12 in the
        // total.
        tv_base_class_hour.setText(paymentBean.getCourse().getClass_hours() - paymentBean.getBuy_give_class() + "课时");
        if (paymentBean.getBuy_give_class() == 0) {
            rl_buy_gift_root.setVisibility(View.GONE); //购课赠送课时
        } else {
            rl_buy_gift_root.setVisibility(View.VISIBLE);
            tv_gift_class_hour.setText("+" + paymentBean.getBuy_give_class() + "课时");
        }
        // Html.fromHtml renders the font tag, so only the number and unit take the highlight
        // colour; the total price below is built the same way.
        String classHour = "共计：" + "<font color='#F75251'>" + paymentBean.getCourse().getClass_hours() + "课时</font>";
        tv_total_class_hour.setText(Html.fromHtml(classHour));
        tv_base_price.setText("¥" + MathematicsUtils.formatPrice(paymentBean.getOri_price()));
        // Discount rows appear only for non-zero amounts. With ori_price 50000 and price 45000,
        // the favourable row shows -¥ and formatPrice(5000); equal prices hide the row. The
        // seckill and coupon rows follow the same rule, using discount_price and user_coupon
        // directly.
        if (paymentBean.getOri_price() - paymentBean.getPrice() == 0) {
            rl_favourable_root.setVisibility(View.GONE); //优惠价格
        } else {
            rl_favourable_root.setVisibility(View.VISIBLE);
            tv_sub_favourable_price.setText("-¥" + MathematicsUtils.formatPrice(paymentBean.getOri_price() - paymentBean.getPrice()));
        }
        if (paymentBean.getDiscount_price() == 0) {
            rl_seckill_root.setVisibility(View.GONE); //秒杀价格
        } else {
            rl_seckill_root.setVisibility(View.VISIBLE);
            tv_sub_seckill_price.setText("-¥" + MathematicsUtils.formatPrice(paymentBean.getDiscount_price()));
        }
        if (paymentBean.getUser_coupon() == 0) {
            rl_coupon_root.setVisibility(View.GONE); //优惠券价格
        } else {
            rl_coupon_root.setVisibility(View.VISIBLE);
            tv_sub_coupon_price.setText("-¥" + MathematicsUtils.formatPrice(paymentBean.getUser_coupon()));
        }
        String priceTotal = "总计：" + "<font color='#F75251'>¥" + MathematicsUtils.formatPrice(rel_price) + "</font>";
        tv_rel_price.setText(Html.fromHtml(priceTotal));
        // Starts the deadline countdown; an order that has already expired disables submit at this
        // point.
        setCountDownAndStart(paymentBean.getExpire_at()); //设置、开启倒计时.
        // Reported only after trade_id is set, since putBehavior sends it; behaviorId is -1 when
        // the intent lacks that extra.
        putBehavior(getIntent().getIntExtra("behaviorId", -1));
    }

    @Override
    public void getTradeFail(String msg) {
        // Shows an error page over rl_content_root whose retry button calls onEntryClickListener,
        // which reloads both the order and the balance.
        ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", this)
                .showErrorUI(rl_content_root);
    }

    @Override
    public void getRemianSuccess(int remain) {
        // Cached so that onRemainPaySuccess can show the balance left after paying without another
        // request.
        Session.setInt("account_remain", remain);
        tv_reamin.setText("¥" + MathematicsUtils.formatPrice(remain));
        // Submit becomes usable once the balance is known, provided the agreement is still
        // checked.
        tv_submit.setEnabled(isCheckAggrement);
    }

    @Override
    public void getRemianFail(String msg) {
        // Same error page and retry path as getTradeFail, so a balance failure also reloads the
        // order.
        ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", this)
                .showErrorUI(rl_content_root);
    }

    @Override
    public void onRemainPaySuccess(String response) {
        // Disabled before payFinish, so no second balance payment can start while the screen
        // closes.
        tv_submit.setEnabled(false);
        // The shown balance is computed locally, as the balance cached in getRemianSuccess minus
        // rel_price, instead of being fetched again.
        int remainAccount = Session.getInt("account_remain") - rel_price;
        // For example, a cached balance of 10000 and a rel_price of 8000 show formatPrice(2000).
        tv_reamin.setText("¥" + MathematicsUtils.formatPrice(remainAccount));
        payFinish();
    }

    @Override
    public void onRemainNotEnough(String msg) {
        // Only hides the dialog and shows a toast. The user stays on the screen and can choose
        // WeChat or Alipay and submit again.
        T.s("余额不足,请更换支付方式！");
        hideLoadingDialog();
    }

    @Override
    public void onRemainPayFail(String msg) {
        T.s("支付错误 msg:" + msg);
        hideLoadingDialog();
    }

    @Override
    public void onWXCreateTradeSuccess(PayReq payReq) {
        // The dialog is hidden before handing off to the WeChat app. Completion comes back later
        // through fillData, not from sendReq.
        hideLoadingDialog();
        AppLog.i("payReq.appId = " + payReq.appId);
        AppLog.i("payReq.partnerId = " + payReq.partnerId);
        AppLog.i("payReq.prepayId = " + payReq.prepayId);
        AppLog.i("payReq.nonceStr = " + payReq.nonceStr);
        AppLog.i("payReq.timeStamp = " + payReq.timeStamp);
        AppLog.i("payReq.packageValue = " + payReq.packageValue);
        AppLog.i("payReq.sign = " + payReq.sign);
        msgApi.sendReq(payReq);
    }

    @Override
    public void onWXCreateTradeFail(String result_msg) {
        // The server's failure message is shown unchanged.
        T.s(result_msg);
        hideLoadingDialog();
    }

    private String orderInfo = "";

    @Override
    public void onAliCreateTradeSuccess(String info) {
        // orderInfo is written before the thread starts, so the worker in payRunnable reads this
        // value; Thread.start makes the write visible to it.
        orderInfo = info;
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread, and the dialog
        // can be hidden straight away.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        hideLoadingDialog();

    }

    @Override
    public void onAliCreateTradeFail(String result_msg) {
        // Shows a fixed retry message rather than result_msg, unlike the WeChat failure path.
        T.s("支付失败，请重试");
        hideLoadingDialog();
    }

    /**
     * Worker-thread body: calls PayTask.payV2 with orderInfo, wraps the result map in a Message
     * tagged SDK_PAY_FLAG and sends it to mHandler, so the result is handled on the main thread.
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(OrderPayActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            AppLog.i("发送了");
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Message codes switched on in mHandler: SDK_PAY_FLAG tags payment results from payRunnable,
     * and SDK_AUTH_FLAG selects the authorization branch.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            AppLog.i("接收了");
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    AppLog.i("resultStatus = " + resultStatus);
                    // Only status "9000" counts as paid and leads to payFinish. Any other status
                    // is just logged, which leaves the user on this screen to try again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.s("支付成功");
                        AppLog.i("支付宝支付成功: " + payResult);
                        payFinish();
                    } else {
                        AppLog.i("支付宝支付失败: " + payResult);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        T.s("支付宝授权成功");
                        AppLog.i("支付宝授权成功: " + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        T.s("支付宝授权失败");
                        AppLog.i("支付宝授权失败: " + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        showDialogTips();
    }

    /**
     * With isShowBreakDialog set, leaving needs confirmation. The positive action only closes the
     * dialog, while the negative one posts "cancel_payment", opens PaymentListActivity and
     * finishes. Otherwise the screen just finishes.
     */
    private void showDialogTips() {
        if (isShowBreakDialog) {
            showCommonDialog(OrderPayActivity.this, false, "确定稍后支付吗？", "您的订单尚未完成，是否取消支付？", "继续支付", "确认离开", new CommonDialog.CommonDialogInterface() {
                @Override
                public void OnPositiveClick() {
                    hideCommonDialog();
                }

                @Override
                public void OnNegitiveClick() {
                    hideCommonDialog();
                    EventBus.getDefault().post(new TTEvent("cancel_payment"));
                    ActivityStartUtils.checkNetStartActivity(OrderPayActivity.this, new Intent(), PaymentListActivity.class);
                    OrderPayActivity.this.finish();
                }
            });
        } else {
            OrderPayActivity.this.finish();
        }
    }

    /**
     * 设置并开启倒计时
     */
    private void setCountDownAndStart(String expire_at) {
        // Remaining time is the parsed expire_at minus now. For example, an expiry 90 minutes away
        // gives 5,400,000 ms, which falls in the hour-to-day range of the first branch below.
        long currentTime = System.currentTimeMillis();
        long expiretime = Long.valueOf(CalendarUtils.timeToMill(expire_at));
        long timeRemaining = expiretime - currentTime;

        // Only a positive remainder shows the countdown and may enable submit. Zero or a negative
        // value means the order is closed, so the else branch runs.
        if (timeRemaining > 0) {//还在有效期内
            cdv_time.setVisibility(View.VISIBLE);
            tv_pay_effective_title.setText("待付款");
            tv_submit.setEnabled(isCheckAggrement);
            // The format is chosen by range using the unit constants. A remainder of a day or
            // more, or under a second, matches no branch and keeps the view's current format.
            if (timeRemaining >= hour && timeRemaining < day) {
                cdv_time.customTimeShow(false, true, true, false, false);
            } else if (timeRemaining >= minute && timeRemaining < hour) {
                cdv_time.customTimeShow(false, false, true, false, false);
            } else if (timeRemaining >= second && timeRemaining < minute) {
                cdv_time.customTimeShow(false, false, false, false, false);
            }

            // Every 1000 ms the same range check runs again, so the format narrows as the deadline
            // nears. For example, it drops from the hour branch at 3,600,000 ms to the minute
            // branch at 3,599,000 ms.
            cdv_time.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                @Override
                public void onInterval(CountdownView cv, long remainTime) {

                    // When time runs out, the countdown is hidden and submit is disabled, so an
                    // expired order cannot be paid from this screen. The countdown reports the end
                    // through onEnd below, not through an interval of 0.
                    if (remainTime == 0) {  //time over
                        cdv_time.pause();
                        cdv_time.setVisibility(View.GONE);
                        cdv_time.setEnabled(false);
                        tv_submit.setEnabled(false);
                    } else {
                        if (remainTime >= hour && remainTime < day) {
                            cdv_time.customTimeShow(false, true, true, false, false);
                        } else if (remainTime >= minute && remainTime < hour) {
                            cdv_time.customTimeShow(false, false, true, false, false);
                        } else if (remainTime >= second && remainTime < minute) {
                            cdv_time.customTimeShow(false, false, false, false, false);
                        }
                    }
                }
            });
            // Hides the countdown and disables submit when it finishes; tv_pay_effective_title
            // keeps its "待付款" text.
            cdv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    cdv_time.setVisibility(View.GONE);
                    tv_submit.setEnabled(false);
                }
            });
            // The countdown starts only after the listeners are attached, so the first tick is not
            // missed.
            cdv_time.start(timeRemaining);
        } else {
            // Expired on arrival: no countdown, the title says the order is closed, and submit is
            // disabled regardless of the agreement box.
            cdv_time.setVisibility(View.GONE);
            tv_pay_effective_title.setText("订单已关闭，请重新下单");
            tv_submit.setEnabled(false);
        }
    }

    /**
     * 切换支付方式
     */
    private void changePayMethod(PayMethod payMethod) {
        // Each case rewrites all four check icons and all three flags, so the visible state and
        // the flags match whatever was chosen before.
        switch (payMethod) {
            case WECHAT://微信
                if_check_other_platform.setText(getResources().getString(R.string.if_finish));
                if_check_other_platform.setTextColor(getResources().getColor(R.color.main_color2));
                // WeChat and Alipay are grouped under the other-platform row, and both check that
                // row and show its container. REMAIN unchecks the row and hides the container
                // along with both inner options.
                ll_other_contatiner.setVisibility(View.VISIBLE);
                if_check_weichat.setText(getResources().getString(R.string.if_finish));
                if_check_weichat.setTextColor(getResources().getColor(R.color.main_color2));
                if_check_alipay.setText(getResources().getString(R.string.if_circle));
                if_check_alipay.setTextColor(getResources().getColor(R.color.grey2));
                if_check_remian.setText(getResources().getString(R.string.if_circle));
                if_check_remian.setTextColor(getResources().getColor(R.color.grey2));
                isWeichatPay = true;
                isCheckRemainPay = false;
                isAliPay = false;
                break;
            case ALI_PAY://支付宝
                if_check_other_platform.setText(getResources().getString(R.string.if_finish));
                if_check_other_platform.setTextColor(getResources().getColor(R.color.main_color2));
                ll_other_contatiner.setVisibility(View.VISIBLE);
                if_check_weichat.setText(getResources().getString(R.string.if_circle));
                if_check_weichat.setTextColor(getResources().getColor(R.color.grey2));
                if_check_alipay.setText(getResources().getString(R.string.if_finish));
                if_check_alipay.setTextColor(getResources().getColor(R.color.main_color2));
                if_check_remian.setText(getResources().getString(R.string.if_circle));
                if_check_remian.setTextColor(getResources().getColor(R.color.grey2));
                isCheckRemainPay = false;
                isAliPay = true;
                isWeichatPay = false;
                break;
            case REMAIN://利用余额
                if_check_other_platform.setText(getResources().getString(R.string.if_circle));
                if_check_other_platform.setTextColor(getResources().getColor(R.color.grey2));
                ll_other_contatiner.setVisibility(View.GONE);
                if_check_weichat.setText(getResources().getString(R.string.if_circle));
                if_check_weichat.setTextColor(getResources().getColor(R.color.grey2));
                if_check_alipay.setText(getResources().getString(R.string.if_circle));
                if_check_alipay.setTextColor(getResources().getColor(R.color.grey2));
                if_check_remian.setText(getResources().getString(R.string.if_finish));
                if_check_remian.setTextColor(getResources().getColor(R.color.main_color2));
                isWeichatPay = false;
                isAliPay = false;
                isCheckRemainPay = true;

                break;
        }
    }

    /**
     * Retry reloads the balance and the order together, whichever of them failed; their success
     * callbacks refill the views and turn submit back on when allowed.
     */
    @Override
    public void onEntryClickListener() {
        payPresenterImp.getUserRemain();
        payPresenterImp.getTradeInfo(courseId);
    }

    /**
     * Choices for changePayMethod; the submit handler reads only the flags that method sets, never
     * this enum.
     */
    enum PayMethod {
        WECHAT, //微信支付
        ALI_PAY,//支付宝支付
        REMAIN //余额支付
    }

    /**
     * 用户行为数据上报-订单结算
     *
     * @param behaviorId 行为记录id
     */
    public void putBehavior(final int behaviorId) {
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        FormBody formBody = new FormBody.Builder()
                .addEncoded("even_type", String.valueOf(4))
                .addEncoded("even_source", "app")
                .addEncoded("trade_id", String.valueOf(trade_id))
                .build();
        Observable<CommonResponseBean<Integer>> myCollect = api.put_behavior(behaviorId, formBody);
        myCollect.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<Integer>(1) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Integer integer, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                // integer.toString would throw on a null result; the catch keeps that from
                // escaping the callback.
                try {
                    AppLog.i("用户行为记录-订单结算" + "result=" + integer.toString() + " behaviorId=" + behaviorId + " trade_id=" + trade_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Hides the loading dialog in case one is showing and tells the user the
                // connection failed.
                hideLoadingDialog();
                T.s("网络连接异常");
            }
        });
    }

}
