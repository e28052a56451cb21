package com.alrirel.xuetianxia_1v1.login.login.quick.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.PhoneLoginActivity;
import com.alrirel.xuetianxia_1v1.manager.AppManager;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

/**
 * 登录入口：本机号码一键登录（运营商认证），或其他手机号登录（PhoneLoginActivity）。
 * 运营商认证不可用时直接转到手机号登录，并告诉它一键登录不可用。
 */
public class QuickLogin extends BaseActivity implements TokenResultListener {
    private TextView tv_quick_login;
    private TextView tv_other_login;
    private PhoneNumberAuthHelper authHelper;
    private boolean isQuickLoginUseful;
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
        AppManager.getInstance().addActivity(this);
        initTitelBar("登录", getResources().getString(R.string.if_back), new TitleBarLeftClickListener() {
            @Override
            public void titleBarLeftClick() {
                AppManager.getInstance().finishActivity(QuickLogin.this);
            }
        });
        h5_id = getIntent().getIntExtra("h5_id", 0);
        authHelper = PhoneNumberAuthHelper.getInstance(this, this);
        isQuickLoginUseful = authHelper.checkEnvAvailable();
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

    @Override
    public void onTokenSuccess(String result) {
        hideLoadingDialog();
        // The server's carrier verification (account/verify_login) has no model in
        // LoginModleImp, so the carrier token can't be turned into a session: phone login takes over.
        AppLog.i("运营商认证成功，但没有换取登录凭证的接口");
        isQuickLoginUseful = false;
        toPhoneLogin();
    }

    @Override
    public void onTokenFailed(String result) {
        hideLoadingDialog();
        AppLog.i("一键登录失败 " + result);
        T.s("一键登录失败，请使用其他方式登录");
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
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishActivity(this);
    }
}
