/*
 * Runs a login screen that offers phone-number login with a verification code, a hand-off to quick
 * login, and authorization through three social platforms via UMShareAPI. The code request and all
 * three social buttons are blocked until the privacy toggle is on. Input handlers check the number
 * and call PhoneLoginPImp, which reports back through the IPhoneLoginView callbacks in this class.
 * Social authorization results reach authListener, which passes the profile fields to the
 * presenter. The presenter then either asks for phone binding or delivers a token, and the
 * remaining balance and user info are fetched after that. A successful user-info fetch marks the
 * session as logged in, posts a "login" TTEvent, reports activity and finishes every activity
 * tracked by AppManager.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.view;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.ActiveBean;
import com.alrirel.xuetianxia_1v1.bean.AutoLinkParmarsBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.login.login.bind.view.BindPhoneNumActivity;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.presenter.PhoneLoginPImp;
import com.alrirel.xuetianxia_1v1.login.login.quick.view.QuickLogin;
import com.alrirel.xuetianxia_1v1.manager.AppManager;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.AppUtils;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号登录的界面
 *
 */
public class PhoneLoginActivity extends BaseActivity implements IPhoneLoginView {
    /**
     * Obtained in initData and used to start each platform authorization. onActivityResult and
     * onDestroy call UMShareAPI.get(this) directly instead of using this field.
     */
    private UMShareAPI mShareAPI;
    private IconFont if_back;
    private EditText et_phone_num;
    private IconFont if_clear_phone;
    private TextView tv_get_varify_code;
    private TextView tv_quick_login;
    private LinearLayout ll_QQ;
    private LinearLayout ll_sina;
    private LinearLayout ll_weixin;
    private IconFont if_privacy;
    private TextView tv_pricavy;
    /**
     * Starts false, so the code button and the three social buttons show a prompt and stop until
     * the privacy icon is tapped. Each tap flips it.
     */
    private boolean isAgreePrivacy = false;
    private PhoneLoginPImp phoneLoginPImp;
    /**
     * Set only when a code is requested with a valid-length number. It is then passed to
     * PhoneVarifyActivity after the request succeeds.
     */
    private String phoneNumber;
    /**
     * Written by unBindPhone and getTokenSuccess from the presenter's result. getUserInfoSuccess
     * reads it to decide whether to open LoginNameActivity.
     */
    private boolean isNewRegister = false;
    /**
     * Read from the launching intent and false when the extra is absent. In that case quick login
     * only shows a toast.
     */
    private boolean isQuickLoginUseful;
    /**
     * Defaults to 0 when absent. It is forwarded unchanged to both the phone and bind verification
     * screens.
     */
    private int h5_id;

    /**
     * Set on the same range right after each ClickableSpan in setPricavyInfo, so the agreement
     * links are drawn in the link colour without an underline.
     */
    public class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // linkColor is the colour set on tv_pricavy through setLinkTextColor in
            // setPricavyInfo.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false); //去掉下划线
        }
    }

    @Override
    public int initLayout() {
        return R.layout.phone_login_layout;
    }

    /**
     * Only binds views. Listeners are attached in initEvent, and setPricavyInfo in initData writes
     * to tv_pricavy, so the views must be bound first.
     */
    @Override
    public void initView() {
        if_back = (IconFont) findViewById(R.id.if_back);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        if_clear_phone = (IconFont) findViewById(R.id.if_clear_phone);
        tv_get_varify_code = (TextView) findViewById(R.id.tv_get_varify_code);
        tv_quick_login = (TextView) findViewById(R.id.tv_quick_login);
        ll_QQ = (LinearLayout) findViewById(R.id.ll_QQ);
        ll_sina = (LinearLayout) findViewById(R.id.ll_sina);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        if_privacy = (IconFont) findViewById(R.id.if_privacy);
        tv_pricavy = (TextView) findViewById(R.id.tv_pricavy);
    }

    @Override
    public void initData() {
        // Registers with AppManager so that finishTopActivity and finishAllActivity, called from
        // several handlers here, can close this screen.
        AppManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        isQuickLoginUseful = intent.getBooleanExtra("isQuickLoginUseful", false);
        h5_id = intent.getIntExtra("h5_id", 0);
        mShareAPI = UMShareAPI.get(this);
        phoneLoginPImp = new PhoneLoginPImp(this);
        // Builds the clickable agreement text. It needs tv_pricavy from initView and mContext to
        // be available.
        setPricavyInfo();

    }

    @Override
    public void initEvent() {
        if_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The back icon closes through AppManager, the same call onBackPressed makes after
                // default handling.
                AppManager.getInstance().finishTopActivity();
            }
        });

        if_clear_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                et_phone_num.setText("");
                updateVarifyButton();
            }
        });

        tv_get_varify_code.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The privacy check runs before any number validation, so no number error is shown
                // until the user agrees.
                if (!isAgreePrivacy) {
                    T.s("请先勾选接受用户协议和隐私政策");
                    return;
                }
                // An empty field gives a trimmed length of 0 and takes the else branch below. The
                // empty-number message appears only when getText() returns null.
                if (et_phone_num.getText() != null) {
                    // Only the length is checked. For example, eleven characters followed by a
                    // space trims to 11 and passes, and the characters themselves are not checked
                    // here.
                    if (et_phone_num.getText().toString().trim().length() == 11) {
                        showLoadingDialog();
                        phoneNumber = et_phone_num.getText().toString().trim();
                        // The dialog shown above is hidden in getVarifyCodeSuccess or
                        // getVarifyCodeFail, whichever the presenter calls.
                        phoneLoginPImp.getVarifyCode(1, et_phone_num.getText().toString().trim());
                    } else {
                        T.s("请输入正确的手机号");
                    }
                } else {
                    T.s("手机号不能为空");
                }
            }
        });

        if_privacy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The icon's colour and glyph follow the new value. updateVarifyButton is re-run,
                // though its result depends only on the number length.
                isAgreePrivacy = !isAgreePrivacy;
                if_privacy.setTextColor(isAgreePrivacy ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.grey));
                if_privacy.setText(isAgreePrivacy ? getResources().getString(R.string.if_check) : getResources().getString(R.string.if_uncheck));
                updateVarifyButton();
            }
        });
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the clear icon's layout space, so the field does not shift when
                // the icon appears.
                if (TextUtils.isEmpty(s.toString())) {
                    if_clear_phone.setVisibility(View.INVISIBLE);
                } else {
                    if_clear_phone.setVisibility(View.VISIBLE);
                }
                // The keyboard check uses the untrimmed length, while updateVarifyButton trims.
                // With surrounding spaces the two can disagree.
                if (et_phone_num.getText().toString().length() == 11) {
                    closeKeyBoard();
                }
                updateVarifyButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_quick_login.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // When the flag is set, QuickLogin is started and then every activity tracked by
                // AppManager is finished, this one included.
                if (isQuickLoginUseful) {
                    Intent intent = new Intent();
                    ActivityStartUtils.checkNetStartActivity(mContext, new Intent(), QuickLogin.class);
                    AppManager.getInstance().finishAllActivity();
                } else {
                    T.s("一键登录功能暂不可用，请使用其他方式方式。");
                }

            }
        });
        //qq
        ll_QQ.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!isAgreePrivacy) {
                    T.s("请先勾选接受用户协议和隐私政策");
                    return;
                }
                // The authorization starts only when DeviceUtils.isInstall returns true. Otherwise
                // the tap ends with no message.
                if (DeviceUtils.isInstall(0)) {
                    mShareAPI.getPlatformInfo(PhoneLoginActivity.this, SHARE_MEDIA.QQ, authListener);
                }

            }
        });
        //新浪微博
        ll_sina.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!isAgreePrivacy) {
                    T.s("请先勾选接受用户协议和隐私政策");
                    return;
                }
                if (DeviceUtils.isInstall(2)) {
                    mShareAPI.getPlatformInfo(PhoneLoginActivity.this, SHARE_MEDIA.SINA, authListener);
                }
            }
        });
        //微信授权登录
        ll_weixin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!isAgreePrivacy) {
                    T.s("请先勾选接受用户协议和隐私政策");
                    return;
                }
                if (DeviceUtils.isInstall(1)) {
                    mShareAPI.getPlatformInfo(PhoneLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the same AppManager call the back icon uses.
        super.onBackPressed();
        AppManager.getInstance().finishTopActivity();
    }

    //授权监听
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The dialog shown here is hidden at the start of onComplete, onError or onCancel.
            showLoadingDialog();
            AppLog.i("开始 share_media = " + platform.ordinal());
        }

        /**
         * @desc授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            hideLoadingDialog();
            String qqopenid = "";
            String qqname = "";
            String qqgendle = "";
            String qqicon = "";
            // Comparing ordinals gives the same result as comparing the enum constants. Exactly
            // one of the three branches below matches a known platform.
            if (platform.ordinal() == SHARE_MEDIA.QQ.ordinal()) {
                // Each pass reads the same fixed keys, so the result is the same as reading them
                // once. With an empty map the loop never runs and the fields keep their initial
                // values.
                for (String key : data.keySet()) {
                    qqopenid = data.get("openid");
                    qqname = data.get("screen_name");
                    qqgendle = data.get("gender");
                    qqicon = data.get("profile_image_url");
                    String unionid = data.get("unionid");
                }
                AppLog.i(platform + "换取Token信息   openid = " + qqopenid + " screen_name = " + qqname +
                        " gender = " + qqgendle + " profile_image_url = " + qqicon);
                AppLog.i("手机厂商=" + android.os.Build.MANUFACTURER);
                // QQ login also sends the device manufacturer and the app channel. The presenter
                // answers through unBindPhone, getTokenSuccess or getTokenFail.
                phoneLoginPImp.tencentQQForToken(qqopenid, qqname, qqgendle, qqicon, android.os.Build.MANUFACTURER, AppUtils.getChannel(mContext));
            }
            String sinauid = "";
            String sinaname = "";
            String sinagendle = "";
            String sinaicon = "";

            if (platform.ordinal() == SHARE_MEDIA.SINA.ordinal()) {
                for (String key : data.keySet()) {
                    // 只记录键名，返回数据中含有授权令牌
                    AppLog.i(key);
                    sinauid = data.get("uid");
                    sinaname = data.get("name");
                    sinagendle = data.get("gender");
                    sinaicon = data.get("avatar_hd");
                }
                AppLog.i(platform + "换取Token信息   openid = " + sinauid + " screen_name = " + sinaname +
                        " gender = " + sinagendle + " profile_image_url = " + sinaicon);
                // The Sina call takes only the four profile fields, with no manufacturer or
                // channel.
                phoneLoginPImp.sinaForToken(sinauid, sinaname, sinagendle, sinaicon);
            }
            String weiChatOpenId = "";
            String weiChatUnionid = "";
            String weiChatName = "";
            String weiGendle = "";
            String weiChatIcon = "";
            if (platform.ordinal() == SHARE_MEDIA.WEIXIN.ordinal()) {
                for (String key : data.keySet()) {
                    // 只记录键名，返回数据中含有授权令牌
                    AppLog.i("key= " + key);
                    weiChatUnionid = data.get("unionid");
                    weiChatName = data.get("screen_name");
                    weiGendle = data.get("gender");
                    weiChatIcon = data.get("profile_image_url");
                    weiChatOpenId = data.get("openid");
                }
                AppLog.i(platform + "换取Token信息   openid = " + weiChatOpenId + " unionid = " + weiChatUnionid + " screen_name = "
                        + weiChatName + " gender = " + weiGendle + " profile_image_url = " + weiChatIcon);
                AppLog.i("手机厂商=" + android.os.Build.MANUFACTURER);
                // WeChat sends both openid and unionid, plus the manufacturer and channel as for
                // QQ.
                phoneLoginPImp.weiChatForToken(weiChatOpenId, weiChatUnionid, weiChatName, weiGendle, weiChatIcon, android.os.Build.MANUFACTURER, AppUtils.getChannel(mContext));
            }
            // The dialog is shown again after whichever branch ran, so it stays up until a token
            // callback hides it.
            showLoadingDialog();
        }

        /**
         * @desc授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only the action and the throwable's message are logged. The user sees a generic
            // retry prompt.
            T.s("登录失败，请重试！");
            AppLog.i("onError-- i = " + action + " throwable = " + t.getMessage());
            hideLoadingDialog();
        }

        /**
         * @desc授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            T.s("登录取消");
            hideLoadingDialog();
        }
    };

    //回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog is hidden for any returning result. The result is then passed to the share
        // SDK so it can finish authorization and call authListener.
        hideLoadingDialog();
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //退出销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources held for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * Called by the presenter after a code request succeeds. It shows the server message and opens
     * the phone verification screen with the stored number.
     */
    @Override
    public void getVarifyCodeSuccess(String message) {
        hideLoadingDialog();
        T.s(message);
        startVarifyactivityForLogin();

    }

    /**
     * Only hides the dialog and shows the error. The user stays on this screen and can request
     * again.
     */
    @Override
    public void getVarifyCodeFail(String errorInfo) {
        AppLog.i("获取验证码【失败】" + errorInfo);
        hideLoadingDialog();
        T.s(errorInfo);
    }

    /**
     * 更新验证码按钮的状态
     */
    private void updateVarifyButton() {
        // A trimmed length of exactly 11 selects the normal background, anything else the disabled
        // one. Only the look changes: taps are still handled and checked in the click listener.
        if (et_phone_num.getText().toString().trim().length() == 11) {
            changeVarifyButtonUI(true);
        } else {
            changeVarifyButtonUI(false);
        }
    }

    /**
     * 更新按钮UI
     *
     * @param isEnable
     */
    private void changeVarifyButtonUI(boolean isEnable) {
        // Only the background drawable is swapped. The view's enabled state is not touched.
        if (isEnable) {// 可用
            tv_get_varify_code.setBackground(getResources().getDrawable(R.drawable.quick_login_normal));
        } else {
            tv_get_varify_code.setBackground(getResources().getDrawable(R.drawable.quick_login_unable));
        }
    }

    /**
     * 未绑定手机号，通过platformType 和threeSocialToken 去绑定
     */
    @Override
    public void unBindPhone(String threeSocialToken, boolean isNewRegister, String platformType) {
        AppLog.i("未绑定了手机号获取用户Token【成功】");
        AppLog.i(" isNewRegister = " + isNewRegister);
        this.isNewRegister = isNewRegister;
        hideLoadingDialog();
        startVarifyactivityForBind(threeSocialToken, platformType);
    }

    /**
     * 获取Token成功
     *
     * @param token
     * @param isNewRegister
     */
    @Override
    public void getTokenSuccess(String token, boolean isNewRegister) {
        AppLog.i("绑定了手机号获取用户Token【成功】");
        this.isNewRegister = isNewRegister;
        // The dialog stays up until getUserInfoSuccess or getUserInfFail hides it. The balance
        // result is independent and does not block login.
        phoneLoginPImp.getUserRemain();
        phoneLoginPImp.getUserInfo();
    }

    /**
     * 获取Token失败
     *
     * @param errorInfo
     */
    @Override
    public void getTokenFail(String errorInfo) {
        hideLoadingDialog();
        AppLog.i(" errorInfo = " + errorInfo);
        T.s(errorInfo);
    }

    @Override
    public void getRemainSuccess(int remain) {
        AppLog.i("获取用户余额【成功】 remain =" + remain);
        // Saved in Session under "account_remain" for other screens to read. A failure only logs.
        Session.setInt("account_remain", remain);
    }

    @Override
    public void getRemainFail(String errorInfo) {
        AppLog.i("获取用户余额【失败】 errorInfo =" + errorInfo);
    }

    /**
     * Runs in this order: mark the session logged in, hide the dialog, broadcast the login event,
     * open the nickname screen for new users, report activity, then close all tracked activities.
     */
    @Override
    public void getUserInfoSuccess() {
        Session.setBoolean("is_login", true);
        hideLoadingDialog();
        EventBus.getDefault().post(new TTEvent("login"));
        //是新注册用户 ，跳转到 选择呢称界面
        if (isNewRegister) {
            ActivityStartUtils.checkNetStartActivity(mContext, new Intent(), LoginNameActivity.class);
        }
        // postActive runs asynchronously, so its callbacks arrive after finishAllActivity has been
        // called below.
        postActive();
        //关闭所有activity
        AppManager.getInstance().finishAllActivity();
    }

    /**
     * On failure, is_login is not set and no event is posted. The user stays here with the error
     * shown.
     */
    @Override
    public void getUserInfFail(String errorInfo) {
        AppLog.i("获取用户详细信息【失败】 errorInfo =" + errorInfo);
        hideLoadingDialog();
        T.s(errorInfo);
    }


    /**
     * 第三方社交平台登录 跳转到验证界面
     *
     * @param threeSocialToken
     * @param platformType
     */
    private void startVarifyactivityForBind(String threeSocialToken, String platformType) {
        // BindPhoneNumActivity receives the social token, platform type and h5_id as extras.
        Intent intent = new Intent();
        intent.putExtra("threeSocialToken", threeSocialToken);
        intent.putExtra("platformType", platformType);
        AppLog.i("手机号界面跳转到 验证码界面 （此次跳转为 三方社交平台登录，没有绑定手机号，马上绑定手机号）h5_id = " + h5_id);
        intent.putExtra("h5_id", h5_id);
        ActivityStartUtils.checkNetStartActivity(mContext, intent, BindPhoneNumActivity.class);
    }

    /**
     * 跳转到验证界面
     */
    private void startVarifyactivityForLogin() {
        // PhoneVarifyActivity receives the number captured when the code was requested, along with
        // h5_id.
        Intent intent = new Intent();
        intent.putExtra("phoneNumber", phoneNumber);
        AppLog.i("手机号界面跳转到 验证码界面 （此次跳转为手机号登录）h5_id = " + h5_id);
        intent.putExtra("h5_id", h5_id);
        ActivityStartUtils.checkNetStartActivity(mContext, intent, PhoneVarifyActivity.class);
    }

    /**
     * 设置底部隐私协议文案
     */
    private void setPricavyInfo() {
        // The text contains no HTML markup, so the plain text of fromHtml has the same characters
        // as protocolHtml.
        String protocolHtml = "我已阅读并接受《用户服务协议》《隐私协议》";// html 文案
        final Spanned fromHtml = Html.fromHtml(protocolHtml);// html 的spanned

        final ArrayList<AutoLinkParmarsBean> autoLinkParmarsBeans = new ArrayList<>();
        // Each bean holds the text to find in the sentence, the title passed to HtmlActivity and
        // the page link.
        autoLinkParmarsBeans.add(new AutoLinkParmarsBean("《用户服务协议》", "用户服务协议", "http://h5.edu-portal.example/Agreement/1v1/service/service.html"));
        autoLinkParmarsBeans.add(new AutoLinkParmarsBean("《隐私协议》", "隐私协议", "http://h5.edu-portal.example/Agreement/1v1/privacy/privacy.html"));

        SpannableStringBuilder builder = new SpannableStringBuilder(fromHtml.toString());

        for (int i = 0; i < autoLinkParmarsBeans.size(); i++) {
            // Offsets come from protocolHtml, which matches the builder text. For example, the
            // first title starts at 7 (after seven characters) and is 8 long, giving range 7 to
            // 15. The second title gives 15 to 21.
            int start = protocolHtml.indexOf(autoLinkParmarsBeans.get(i).getLinkmsg());
            int end = start + autoLinkParmarsBeans.get(i).getLinkmsg().length();
            // The loop index is copied into a final local so the anonymous ClickableSpan can
            // capture it.
            final int finalI = i;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, HtmlActivity.class);
                    intent.putExtra("title", autoLinkParmarsBeans.get(finalI).getHtmltitle());
                    intent.putExtra("link", autoLinkParmarsBeans.get(finalI).getHtmllink());
                    ActivityStartUtils.checkNetStartActivity(mContext, intent, HtmlActivity.class);
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Setting this after the ClickableSpan on the same range makes the link draw with
            // linkColor and no underline.
            builder.setSpan(new NoUnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // This colour becomes TextPaint.linkColor, which NoUnderlineSpan applies to the link text.
        tv_pricavy.setLinkTextColor(mContext.getResources().getColor(R.color.blue));
        tv_pricavy.setText(builder);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        tv_pricavy.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 上报用户活跃
     */
    private void postActive() {
        // The request runs on the IO scheduler, and results are delivered on the main thread so
        // the callbacks can update the UI.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).post_active(1, "app")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ActiveBean>(1) {
                    @Override
                    public void onSuccess(ActiveBean activeBean, int serverCode, int total, int totoalPage, int perPage, int currentPage) {
                        // Hiding the dialog is repeated here because this call comes after
                        // getUserInfoSuccess has already started closing activities.
                        hideLoadingDialog();
                        // The log line is wrapped so that an exception from toString, such as a
                        // null bean, is only printed and not thrown.
                        try {
                            AppLog.i("用户活跃登录成功=" + activeBean.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failure shows a generic network message. It does not undo the login
                        // already recorded in Session.
                        hideLoadingDialog();
                        T.s("网络连接异常");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
