/*
 * Checkout screen for a single course. The course id, thumbnail, name and price come from the
 * launching Intent and are shown on screen. The user must keep the service agreement ticked and
 * pick WeChat or Alipay before submitting, and the presenter then creates the trade. The presenter
 * calls back into the on*CreateTrade* methods: WeChat requests go to the WeChat SDK, and Alipay
 * order strings run through PayTask on a worker thread whose result comes back through mHandler.
 * Success from either route ends in payFinish, which posts an EventBus event and closes the
 * screen; WeChat success arrives by EventBus, so registration spans initData to onDestroy.
 */
package com.alrirel.xuetianxia_1v1.pay.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.GlideRoundTransform;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.pay.presenter.RecordCoursePayPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.AuthResult;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PayResult;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描    述：公开课结算界面
 */
public class RecordCoursePayActivity extends BaseActivity implements IRecordCoursePayView {

    /**
     * Created at the end of initData and used by the submit click handler to create the platform
     * trade, which later calls back into the on*CreateTrade* methods below.
     */
    private RecordCoursePayPresenterImp recordClassPayPresenterImp;
    private ImageView iv_course_cover;
    private TextView tv_course_name;
    private TextView tv_price;
    private IconFont if_check_aggrement;
    private TextView tv_aggrement_link;
    private RelativeLayout rl_weichat;
    private IconFont if_check_weichat;
    private RelativeLayout rl_alipay;
    private IconFont if_check_alipay;
    private RelativeLayout rl_commit_container;
    private TextView tv_submit;
    private TextView tv_real_price;
    private boolean isShowBreakDialog = false;
    /**
     * Starts true to match tv_submit being set selected in initData; the agreement click handler
     * always flips this flag and the submit button's selected state together.
     */
    private boolean isCheckAggrement = true;
    /**
     * This flag and isAliPay are only written by changePayMethod, which sets one true and the
     * other false, so after initData exactly one of them is true.
     */
    private boolean isWeichatPay = false;
    private boolean isAliPay = false;
    /**
     * Both pay_id and rel_price are read from Intent extras and default to -1 when the extra is
     * absent; the same values are passed unchanged to the presenter on submit.
     */
    private int pay_id;
    private int rel_price;
    private String thumb;
    private String name;
    private IWXAPI msgApi;

    @Override
    public int initLayout() {
        return R.layout.activity_record_course_pay;
    }

    @Override
    public void initView() {
        // The back arrow opens the exit confirmation dialog instead of finishing at once, so
        // leaving checkout takes an extra confirmation.
        initTitelBar("公开课结算", getResources().getString(R.string.if_back), new TitleBarLeftClickListener() {
            @Override
            public void titleBarLeftClick() {
                showDialogTips();
            }
        });
        iv_course_cover = (ImageView) findViewById(R.id.iv_course_cover);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        if_check_aggrement = (IconFont) findViewById(R.id.if_check_aggrement);
        tv_aggrement_link = (TextView) findViewById(R.id.tv_aggrement_link);
        rl_weichat = (RelativeLayout) findViewById(R.id.rl_weichat);
        if_check_weichat = (IconFont) findViewById(R.id.if_check_weichat);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        if_check_alipay = (IconFont) findViewById(R.id.if_check_alipay);
        rl_commit_container = (RelativeLayout) findViewById(R.id.rl_commit_container);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_real_price = (TextView) findViewById(R.id.tv_real_price);
    }

    @Override
    public void initData() {
        //订阅
        EventBus.getDefault().register(this);
        //获取数据
        pay_id = getIntent().getIntExtra("pay_id", -1);
        thumb = getIntent().getStringExtra("thumb");
        name = getIntent().getStringExtra("name");
        // rel_price is used both for display through MathematicsUtils.formatPrice and as the
        // amount sent to the presenter, so the two always agree.
        rel_price = getIntent().getIntExtra("rel_price", -1);
        // The cover URL is built by appending the thumb extra to a fixed base, then drawn with a
        // rounded-corner transform of radius 5 and no fade animation.
        Glide.with(this).load("http://images.example/" + thumb).dontAnimate().transform(new GlideRoundTransform(RecordCoursePayActivity.this, 5)).into(iv_course_cover);
        tv_course_name.setText(name);
        tv_price.setText("￥" + MathematicsUtils.formatPrice(rel_price));
        tv_real_price.setText("￥" + MathematicsUtils.formatPrice(rel_price));
        // The submit button starts selected because isCheckAggrement starts true.
        tv_submit.setSelected(true);
        // 注册微信
        msgApi = WXAPIFactory.createWXAPI(this, Config.WEIXIN_APP_ID, true);
        // The app id is registered here so that msgApi.sendReq in onWXCreateTradeSuccess can hand
        // the request to WeChat; after this, WeChat is chosen as the default method and the
        // presenter is created.
        msgApi.registerApp(Config.WEIXIN_APP_ID);
        //默认微信支付
        changePayMethod(PayMethod.WECHAT);
        //p层
        recordClassPayPresenterImp = new RecordCoursePayPresenterImp(this);
    }

    @Override
    public void initEvent() {
        if_check_aggrement.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Toggles the agreement tick between the finished icon in the main colour and an
                // empty grey circle. Deselecting tv_submit only changes its look: clicks are still
                // handled, and the submit handler shows a toast when the box is unticked.
                if (isCheckAggrement) {
                    if_check_aggrement.setText(getResources().getString(R.string.if_circle));
                    if_check_aggrement.setTextColor(getResources().getColor(R.color.grey2));
                    isCheckAggrement = false;
                    tv_submit.setSelected(false);
                } else {
                    if_check_aggrement.setText(getResources().getString(R.string.if_finish));
                    if_check_aggrement.setTextColor(getResources().getColor(R.color.main_color2));
                    isCheckAggrement = true;
                    tv_submit.setSelected(true);
                }
            }
        });
        //用户服务协议
        tv_aggrement_link.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("link", "http://h5.example/Agreement/1v1/service/service.html");
                intent.putExtra("title", "用户服务协议");
                // Opens HtmlActivity with the agreement page passed in the link and title extras.
                ActivityStartUtils.checkNetStartActivity(RecordCoursePayActivity.this, intent, HtmlActivity.class);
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
        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The network check runs before the agreement check, so with no connection the
                // user sees only the network toast.
                AppLog.i(" isWeichatPay = " + isWeichatPay + " isAliPay = " + isAliPay);
                //无网络
                if (!NetWorkUtils.checkNetConnected(RecordCoursePayActivity.this)) {
                    T.s("请检查网络连接");
                    return;
                }
                // The loading dialog is shown before the presenter call and is hidden in each of
                // the four create-trade callbacks, whether it succeeds or fails.
                if (isCheckAggrement) {
                    showLoadingDialog();
                    //微信支付请求
                    if (isWeichatPay) {
                        AppLog.i("微信支付 pay_id = " + pay_id);
                        // The payment channel is chosen by the string passed in: wechat_app here
                        // and alipay_app below, with the same pay_id and price.
                        recordClassPayPresenterImp.otherPlatformPayment(pay_id, "wechat_app", rel_price);
                    }
                    //支付宝支付请求
                    else if (isAliPay) {
                        AppLog.i("支付宝支付 pay_id = " + pay_id);
                        recordClassPayPresenterImp.otherPlatformPayment(pay_id, "alipay_app", rel_price);
                    }
                } else {
                    T.s("请勾选《用户服务协议》");
                }

            }
        });
    }

    /**
     * 支付方式
     */
    enum PayMethod {
        /**
         * Selects which check icon and which of the isWeichatPay / isAliPay flags changePayMethod
         * turns on.
         */
        WECHAT, ALI_PAY
    }

    /**
     * 更换支付方式
     *
     * @param payMethod
     */
    private void changePayMethod(PayMethod payMethod) {
        // Each case updates both icons and both flags, so the two methods stay mutually exclusive
        // whichever row was tapped.
        switch (payMethod) {
            case WECHAT:                //微信支付方式
                if_check_weichat.setText(getResources().getString(R.string.if_finish));
                if_check_weichat.setTextColor(getResources().getColor(R.color.main_color2));
                if_check_alipay.setText(getResources().getString(R.string.if_circle));
                if_check_alipay.setTextColor(getResources().getColor(R.color.grey2));
                isWeichatPay = true;
                isAliPay = false;
                break;
            case ALI_PAY:               //支付宝支付方式
                if_check_weichat.setText(getResources().getString(R.string.if_circle));
                if_check_weichat.setTextColor(getResources().getColor(R.color.grey2));
                if_check_alipay.setText(getResources().getString(R.string.if_finish));
                if_check_alipay.setTextColor(getResources().getColor(R.color.main_color2));
                isAliPay = true;
                isWeichatPay = false;
                break;
        }
    }

    /**
     * 显示返回大弹框
     */
    private void showDialogTips() {
        // The dialog has an empty title. Confirming hides it and finishes the activity, while
        // "再想想" only hides it.
        showCommonDialog(RecordCoursePayActivity.this, false, "",
                "确认退出结算台？", "确认退出", "再想想", new CommonDialog.CommonDialogInterface() {
                    @Override
                    public void OnPositiveClick() {
                        hideCommonDialog();
                        finish();
                    }

                    @Override
                    public void OnNegitiveClick() {
                        hideCommonDialog();
                    }
                });
    }

    /**
     * 微信创建交易信息成功
     *
     * @param payReq
     */
    @Override
    public void onWXCreateTradeSuccess(PayReq payReq) {
        // The fields are logged before sendReq hands the request to the WeChat app; the outcome is
        // not returned here but arrives later as a TTEvent in fillData.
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

    /**
     * 微信创建交易信息失败
     *
     * @param info
     */
    @Override
    public void onWXCreateTradeFail(String info) {
        T.s(info);
        hideLoadingDialog();
    }


    /**
     * Written by onAliCreateTradeSuccess just before the worker thread starts, then read by
     * payRunnable on that thread.
     */
    private String orderInfo = "";

    /**
     * 支付宝创建交易信息成功
     *
     * @param response 后台返回结果
     */
    @Override
    public void onAliCreateTradeSuccess(String response) {
        orderInfo = response;
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread.
        // hideLoadingDialog runs right after the thread starts, not after the payment completes.
        new Thread(payRunnable).start();
        hideLoadingDialog();
    }

    /**
     * 支付宝创建交易信息失败
     */
    @Override
    public void onAliCreateTradeFail(String info) {
        T.s("支付失败，请重试:" + info);
        hideLoadingDialog();
    }

    /**
     * Values for Message.what, letting handleMessage tell a pay result from an auth result.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int SDK_AUTH_FLAG = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * results sent from payRunnable are handled there, where toasts and finish can run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppLog.i("接收了");
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    //返回结果
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    AppLog.i("resultStatus = " + resultStatus);
                    //支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.s("支付成功");
                        AppLog.i("支付宝支付成功: " + payResult);
                        payFinish();
                    }
                    //支付失败
                    else {
                        AppLog.i("支付宝支付失败: "  + payResult);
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

    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(RecordCoursePayActivity.this);
            // Blocking call that returns the Alipay result as a Map, which is packed into an
            // SDK_PAY_FLAG message for mHandler.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            AppLog.i("发送了");
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 微信回调
     *
     * @param event
     */
    @Subscribe
    public void fillData(TTEvent event) {
        // Only the "weichat_ok" message ends checkout. Other TTEvents are ignored, including the
        // "record_course_pay_success" event this activity posts itself, since it is still
        // subscribed when payFinish posts it.
        if ("weichat_ok".equals(event.getMessage())) {
            AppLog.i("微信支付完成");
            payFinish();
        }
    }

    /**
     * 支付完成
     */
    public void payFinish() {
        // The success event is posted before finish so other subscribers hear of the payment; it
        // is reached from both the Alipay handler and the WeChat event.
        EventBus.getDefault().post(new TTEvent("record_course_pay_success"));
        hideLoadingDialog();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so EventBus no longer delivers TTEvents to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
