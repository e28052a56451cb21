/*
 * Login screen for carrier one-tap login. On start it checks whether the carrier environment is
 * available; if not, it passes straight on to PhoneLoginActivity. A tap asks PhoneNumberAuthHelper
 * for a token, and the SDK answers through onTokenSuccess or onTokenFailed on this activity. A
 * token is swapped for the app's login by LoginModleImp.verifyLogin, the user info is loaded into
 * Session, and every activity registered with AppManager is closed. A failure hands over to the
 * phone login with isQuickLoginUseful and h5_id.
 */
package com.alrirel.xuetianxia_1v1.login.login.quick.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.ActiveBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.LoginNameActivity;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.PhoneLoginActivity;
import com.alrirel.xuetianxia_1v1.login.modle.LoginModleImp;
import com.alrirel.xuetianxia_1v1.login.modle.OnLoginRequestInterface;
import com.alrirel.xuetianxia_1v1.manager.AppManager;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录入口：本机号码一键登录（运营商认证），或其他手机号登录（PhoneLoginActivity）。
 * 运营商认证不可用时直接转到手机号登录，并告诉它一键登录不可用。
 */
public class QuickLogin extends BaseActivity implements TokenResultListener {
    private TextView tv_quick_login;
    private TextView tv_other_login;
    /**
     * Created in initData with this activity as its token listener, and detached in onDestroy.
     */
    private PhoneNumberAuthHelper authHelper;
    /**
     * Starts as checkEnvAvailable's answer and is set false after a failed token. It is passed to
     * PhoneLoginActivity.
     */
    private boolean isQuickLoginUseful;
    /**
     * Taken from the starting intent, 0 when absent. It is sent to verifyLogin as activity_id and
     * forwarded to the phone login.
     */
    private int h5_id;

    @Override
    public int initLayout() {
        return R.layout.activity_quick_login;
    }

    @Override
    public void initView() {
        tv_quick_login = (TextView) findViewById(R.id.tv_quick_login);
        tv_other_login = (TextView) findViewById(R.id.tv_other_login);
    }

    @Override
    public void initData() {
        // Registers this screen so that finishAllActivity after a login closes it too.
        AppManager.getInstance().addActivity(this);
        initTitelBar("登录", getResources().getString(R.string.if_back), new TitleBarLeftClickListener() {
            @Override
            public void titleBarLeftClick() {
                AppManager.getInstance().finishActivity(QuickLogin.this);
            }
        });
        h5_id = getIntent().getIntExtra("h5_id", 0);
        authHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), this);
        isQuickLoginUseful = authHelper.checkEnvAvailable();
        // Without the carrier path, this screen closes at once and the phone login takes over.
        if (!isQuickLoginUseful) {
            AppLog.i("一键登录不可用，转到手机号登录");
            toPhoneLogin();
        }
    }

    @Override
    public void initEvent() {
        tv_quick_login.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The loading dialog stays up until the SDK or the login requests answer.
                showLoadingDialog();
                authHelper.getLoginToken(mContext, 5000);
            }
        });
        tv_other_login.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                toPhoneLogin();
            }
        });
    }

    /**
     * The carrier's answer {"token": …} is exchanged for a login, which then goes on as the phone
     * login's does (PhoneVarifyActivity); a refusal leaves this screen open with the server's message.
     */
    @Override
    public void onTokenSuccess(String result) {
        final LoginModleImp loginModle = new LoginModleImp();
        try {
            // A result that is not JSON, or that lacks "token", throws JSONException and is
            // handled as a failed token.
            loginModle.verifyLogin(new JSONObject(result).getString("token"), h5_id, new OnLoginRequestInterface.GetTokenoListener() {
                @Override
                public void getTokenSuccess(String str_api_token, final boolean newRegister) {
                    // getuserInfo reads the user id that verifyLogin has just written to Session.
                    loginModle.getuserInfo(new OnLoginRequestInterface.GetInfoListener() {
                        @Override
                        public void getUserInfoSuccess() {
                            // is_login is set only after both user-info requests have succeeded.
                            Session.setBoolean("is_login", true);
                            hideLoadingDialog();
                            EventBus.getDefault().post(new TTEvent("login"));
                            // A newly registered account is also sent to LoginNameActivity.
                            if (newRegister) {
                                ActivityStartUtils.checkNetStartActivity(mContext, new Intent(), LoginNameActivity.class);
                            }
                            T.s("登录成功");
                            postActive();
                            // Closes every activity registered with AppManager, including this
                            // one.
                            AppManager.getInstance().finishAllActivity();
                        }

                        @Override
                        public void getUserInfFail(String errorInfo) {
                            hideLoadingDialog();
                            // By this point verifyLogin has already written the token and id to
                            // Session.
                            Session.clearSession();
                            T.s("获取用户信息失败，请稍候重试！");
                        }
                    });
                }

                @Override
                public void getTokenFail(String errorInfo) {
                    hideLoadingDialog();
                    // Shows the server's message and keeps this screen open for another try.
                    T.s(errorInfo);
                }

                @Override
                public void unBindPhone(String str_api_token, boolean newRegister) {
                }
            });
        } catch (JSONException e) {
            // An unparsable carrier answer takes the same path as a refused one, which leads to
            // the phone login.
            onTokenFailed(result);
        }
    }

    /** 登录后上报用户活跃, as the phone login does. */
    private void postActive() {
        // Success is only logged. A failure shows a toast but does not undo the login.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).post_active(1, "app")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ActiveBean>(1) {
                    @Override
                    public void onSuccess(ActiveBean activeBean, int serverCode, int total, int totalPage, int perPage, int currentPage) {
                        AppLog.i("用户活跃登录成功");
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        T.s("网络连接异常");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void onTokenFailed(String result) {
        hideLoadingDialog();
        AppLog.i("一键登录失败 " + result);
        T.s("一键登录失败，请使用其他方式登录");
        // Tells the phone login not to offer one-tap again.
        isQuickLoginUseful = false;
        toPhoneLogin();
    }

    /**
     * Opens the phone login with the one-tap state and h5_id, and closes this screen. No network
     * check, so the login screen opens in any case, as toLoginWithoutCheckoutNet intends.
     */
    private void toPhoneLogin() {
        Intent intent = new Intent(mContext, PhoneLoginActivity.class);
        intent.putExtra("isQuickLoginUseful", isQuickLoginUseful);
        intent.putExtra("h5_id", h5_id);
        startActivity(intent);
        // Closes this screen after starting the phone login, so Back does not return here.
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (authHelper != null) {
            // Detaches this activity from the SDK helper so no result arrives after it is
            // destroyed.
            authHelper.setAuthListener(null);
        }
        super.onDestroy();
    }
}
