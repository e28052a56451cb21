/*
 * Collects the verification code for a phone number and uses it either to bind that phone with
 * threeSocialToken or to log in by phone. initData reads the intent extras, starts the resend
 * countdown and forces the keyboard open; once the code field reports it is complete, the
 * presenter is asked to bind or log in. Either path that returns a token leads to a user-info
 * request, whose success marks the session logged in, posts a "login" event, opens
 * LoginNameActivity for new registrations, reports activity to the server and asks AppManager to
 * finish all its activities.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.ActiveBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.CodeEditText;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.presenter.PhoneVarifyPImp;
import com.alrirel.xuetianxia_1v1.manager.AppManager;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.AppUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 验证码输入界面
 */
public class PhoneVarifyActivity extends BaseActivity implements IPhoneVarifyView {
    private TextView tv_time_down;
    private IconFont if_back;
    private CodeEditText codeEditText;
    private TextView tv_phone_num;
    /**
     * Current resend countdown; timer() assigns a new one each time, and onDestroy cancels
     * whichever one is held.
     */
    private CountDownTimer mCountDownTimer;
    private PhoneVarifyPImp phoneVarifyPImp;
    private String threeSocialToken;
    /**
     * Read from the intent: true sends the code to bindPhone with threeSocialToken, false sends it
     * to userLogin.
     */
    private boolean isForBindPhone;
    private String phoneNumber;
    /**
     * Set by getTokenSuccess or onBindPhoneSuccess and read later in getUserInfoSuccess to decide
     * whether to open the name screen.
     */
    private boolean isNewRegister;
    /**
     * Passed unchanged to both bindPhone and userLogin; it is 0 when the intent has no h5_id
     * extra.
     */
    private int h5_id;
    private String imei;

    @Override
    public void initView() {
        if_back = (IconFont) findViewById(R.id.if_back);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_time_down = (TextView) findViewById(R.id.tv_time_down);
        codeEditText = (CodeEditText) findViewById(R.id.codeEditText);
    }

    @Override
    public void initData() {
        // Registers this screen with AppManager so finishTopActivity on back and finishAllActivity
        // after login can close it.
        AppManager.getInstance().addActivity(this);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        h5_id = getIntent().getIntExtra("h5_id", 0);
        isForBindPhone = getIntent().getBooleanExtra("isForBindPhone", false);
        threeSocialToken = getIntent().getStringExtra("threeSocialToken");


        AppLog.i(" phoneNumber=  " + phoneNumber);
        AppLog.i(" isForBindPhone=  " + isForBindPhone);
        // Logs only whether the token is present, not its value.
        AppLog.i("threeSocialToken = " + (threeSocialToken == null ? "null" : "***"));
        tv_phone_num.setText("发送至+86 " + phoneNumber);
        phoneVarifyPImp = new PhoneVarifyPImp(this);
        // Starts the countdown on entry, which disables resend right away; no code request is made
        // here.
        timer();
        //强制打开软键盘
        showSoftInputFromWindow(this, codeEditText);
    }

    @Override
    public void initEvent() {

        if_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                AppManager.getInstance().finishTopActivity();
            }
        });
        codeEditText.setOnTextFinishListener(new CodeEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(CharSequence cs, int length) {
                // The loading dialog stays up until the user-info callback or a token or bind
                // failure hides it.
                closeKeyBoard();
                showLoadingDialog();
                if (isForBindPhone) {
                    //如果是绑定手机号
                    AppLog.i("绑定手机号====（活动注册？）====" + h5_id);
                    AppLog.i("验证码：***");
                    AppLog.i("phoneNumber = " + phoneNumber);
                    // The bind path passes the code trimmed together with threeSocialToken; the
                    // login path passes the code as typed plus the device maker and the app
                    // channel.
                    phoneVarifyPImp.bindPhone(phoneNumber, cs.toString().trim(), threeSocialToken, h5_id);
                } else {
                    //如果不是绑定手机号，直接使用手机登录
                    AppLog.i("手机厂商=" + Build.MANUFACTURER);
                    phoneVarifyPImp.userLogin(phoneNumber, cs.toString(), Build.MANUFACTURER, AppUtils.getChannel(mContext), h5_id);
                }
                AppLog.i("手机验证码登录=====（活动注册？）===" + h5_id);

            }
        });
        tv_time_down.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                AppLog.i("phoneNumber = " + phoneNumber);
                // Requests a new code and restarts the countdown, whether or not the request later
                // succeeds.
                phoneVarifyPImp.getVarifyCode(0x01, phoneNumber);
                timer();
            }
        });
    }

    private void timer() {
        // 60800 ms with 1000 ms ticks: integer division gives 60800 / 1000 = 60, so the first tick
        // reads "60s" before counting down.
        mCountDownTimer = new CountDownTimer(60800, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time_down.setTextColor(mContext.getResources().getColor(R.color.main_tab_grey));
                tv_time_down.setText(millisUntilFinished / 1000 + "s后重新发送");
                // Disabling the label blocks resend taps until onFinish enables it again.
                tv_time_down.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_time_down.setTextColor(mContext.getResources().getColor(R.color.blue));
                tv_time_down.setText("重新发送");
                tv_time_down.setEnabled(true);
                mCountDownTimer.cancel();

            }
        }.start();
    }

    @Override
    public void getVarifyCodeSuccess(String message) {
        T.s(message);
    }

    @Override
    public void getVarifyCodeFail(String errorInfo) {
        T.s(errorInfo);
    }

    @Override
    public void getRemainSuccess(int remain) {
        AppLog.i("获取用户余额【成功】 remain =" + remain);
        // Caches the balance in Session under "account_remain".
        Session.setInt("account_remain", remain);
    }

    @Override
    public void getRemainFail(String errorInfo) {
        AppLog.i("获取用户余额【失败】 errorInfo =" + errorInfo);

    }

    @Override
    public void getUserInfoSuccess() {
        // Marks the session logged in before posting the "login" event, so the flag is already set
        // when the event is posted.
        Session.setBoolean("is_login", true);
        hideLoadingDialog();
        EventBus.getDefault().post(new TTEvent("login"));
        // New registrations are sent on to LoginNameActivity to enter the child's name.
        if (isNewRegister) {
            ActivityStartUtils.checkNetStartActivity(mContext, new Intent(), LoginNameActivity.class);
        }
        T.s("登录成功");
        postActive();
        // Asks AppManager to finish its activities; this one was added in initData.
        AppManager.getInstance().finishAllActivity();
    }

    @Override
    public void getUserInfFail(String errorInfo) {
        AppLog.i("获取用户详细信息【失败】 errorInfo =" + errorInfo);
        hideLoadingDialog();
        // Clears the whole Session and keeps this screen open, so the failed login leaves no
        // session state behind.
        Session.clearSession();
        T.s("获取用户信息失败，请稍候重试！");
    }

    /**
     * The token argument is not read here; only isNewRegister is kept before user info is
     * requested.
     */
    @Override
    public void getTokenSuccess(String token, boolean isNewRegister) {
        this.isNewRegister = isNewRegister;
        //得到token，再获取用户信息
        phoneVarifyPImp.getUserInfo();
    }

    @Override
    public void getTokenFail(String errorInfo) {
        hideLoadingDialog();
        T.s(errorInfo);
    }

    /**
     * Handled like getTokenSuccess, so binding and logging in join the same user-info step.
     */
    @Override
    public void onBindPhoneSuccess(String token, boolean isNewRegister) {
        this.isNewRegister = isNewRegister;
        //得到token，再获取用户信息
        phoneVarifyPImp.getUserInfo();
    }

    @Override
    public void onBindPhoneFail(int msgCode, String errorInfo) {
        hideLoadingDialog();
        T.s(errorInfo);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its ticks stop updating the label of a destroyed screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishTopActivity();
    }

    @Override
    public int initLayout() {
        return R.layout.phone_varify_layout;
    }

    /**
     * 此处为activity强制打开软键盘
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Makes the field focusable and focused, then sets the window's soft input state to always
        // visible so the keyboard opens with the screen.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 登录后上报用户活跃
     */
    private void postActive() {
        // Creates the Retrofit service on each call, sends the activity report with 1 and "app",
        // and observes on the main thread so the dialog and toast calls run on the UI thread.
        RequestObsservableApi requestObsservableApi = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        requestObsservableApi.post_active(1, "app")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ActiveBean>(1) {
                    @Override
                    public void onSuccess(ActiveBean activeBean, int serverCode, int total, int totoalPage,
                                          int perPage, int currentPage) {
                        // The dialog was already hidden in getUserInfoSuccess, so hiding it again
                        // on either outcome has no visible effect there.
                        hideLoadingDialog();
                        // A null activeBean or a failing toString is caught here and only printed.
                        try {
                            AppLog.i("用户活跃登录成功=" + activeBean.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoadingDialog();
                        // Every failure shows the same generic network error toast.
                        T.s("网络连接异常");
                    }


                    @Override
                    public void onFinish() {

                    }

                });
    }

}
