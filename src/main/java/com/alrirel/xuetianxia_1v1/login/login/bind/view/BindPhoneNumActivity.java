/*
 * Screen where a user signed in through a third-party platform enters a phone number to bind. It
 * reads the third-party token, platform name and an h5 id from the launching intent, accepts only
 * a trimmed number of exactly 11 characters, and asks BindPhonePImp for a code on channel 1. When
 * the code is sent it opens PhoneVarifyActivity with the saved number, token, h5 id and a bind
 * flag; the back icon asks for confirmation before leaving.
 */
package com.alrirel.xuetianxia_1v1.login.login.bind.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.login.login.bind.presenter.BindPhonePImp;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.PhoneVarifyActivity;
import com.alrirel.xuetianxia_1v1.manager.AppManager;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;

/**
 * @Description 绑定手机号页面
 */
public class BindPhoneNumActivity extends BaseActivity implements IBindPhoneNumView {
    private IconFont if_back;
    private TextView tv_platform;
    private EditText et_phone_num;
    private IconFont if_clear_phone;
    private TextView tv_get_varify_code;
    private BindPhonePImp bindPhonePImp;
    /**
     * Number captured at the moment a code was requested, not the live field text; it is what gets
     * passed on to the verification screen.
     */
    private String phoneNumber;
    private String threeSocialToken;//三方登录Token
    private String platformType;//3方平台类型
    private int h5_id;

    @Override
    public int initLayout() {
        return R.layout.bind_phone_num_layout;
    }

    @Override
    public void initView() {
        if_back = (IconFont) findViewById(R.id.if_back);
        tv_platform = (TextView) findViewById(R.id.tv_platform);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        if_clear_phone = (IconFont) findViewById(R.id.if_clear_phone);
        tv_get_varify_code = (TextView) findViewById(R.id.tv_get_varify_code);
    }

    @Override
    public void initData() {
        // Registered with AppManager, which the back handlers below call on to finish the top
        // activity.
        AppManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        threeSocialToken = intent.getStringExtra("threeSocialToken");
        platformType = intent.getStringExtra("platformType");
        h5_id = intent.getIntExtra("h5_id",0);
        bindPhonePImp = new BindPhonePImp(this);
        // The platform name from the intent fills the %1$s slot of the prompt, so a missing extra
        // would show as the text null.
        String s = String.format("您正在使用%1$s登录，需要绑定手机号码，绑定后可以使用手机号登录",platformType);
        tv_platform.setText(s);
    }

    @Override
    public void initEvent() {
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
                //如果用户在修改多次手机号的情况下，最后所要验证的带上验证码的手机号
                if (et_phone_num.getText().toString().trim().length() == 11) {
                    phoneNumber = et_phone_num.getText().toString().trim();
                    // Channel 1 is a fixed value here; the button's background only looks disabled
                    // and the button still takes clicks, so the 11-character check above is what
                    // keeps other lengths from being sent.
                    bindPhonePImp.getVarifyCode(1, et_phone_num.getText().toString().trim());
                } else {
                    T.s("请输入正确的手机号");
                }
            }
        });
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //清除按钮
                if (TextUtils.isEmpty(s.toString())) {
                    // INVISIBLE rather than GONE keeps the icon's space in the layout, so the
                    // field does not shift.
                    if_clear_phone.setVisibility(View.INVISIBLE);
                } else {
                    if_clear_phone.setVisibility(View.VISIBLE);
                }
                //当用户输入的手机号为11位时，收起键盘
                if (et_phone_num.getText().toString().length() == 11) {
                    // This check uses the untrimmed text while the button uses trimmed text:
                    // "1381234567 " has 11 characters and closes the keyboard, but it trims to 10
                    // and leaves the button looking disabled.
                    closeKeyBoard();
                }
                updateVarifyButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //取消绑定手机提示
                showCommonDialog(mContext, false, "取消绑定", "登录尚未完成，是否退出绑定？", "继续绑定", "取消绑定", new CommonDialog.CommonDialogInterface() {
                    @Override
                    public void OnPositiveClick() {
                        // The positive button is labelled to continue binding, so it only
                        // dismisses the dialog and stays on this screen.
                        hideCommonDialog();
                    }

                    @Override
                    public void OnNegitiveClick() {
                        // The negative button, labelled to cancel binding, dismisses the dialog
                        // before asking AppManager to finish the top activity.
                        hideCommonDialog();
                        AppManager.getInstance().finishTopActivity();
                    }
                });
            }
        });
    }

    /**
     * 判断手机号变化位数，修改按钮状态
     */
    private void updateVarifyButton() {
        // The trimmed text must be exactly 11 characters; 10 or 12 both give the unavailable
        // background.
        if (et_phone_num.getText().toString().trim().length() == 11) {
            changeVarifyButtonUI(true);
        } else {
            changeVarifyButtonUI(false);
        }
    }

    /**
     * 是否可以用
     *
     * @param isEnable
     */
    private void changeVarifyButtonUI(boolean isEnable) {
        if (isEnable) {
            tv_get_varify_code.setBackground(getResources().getDrawable(R.drawable.quick_login_normal));
        } else {
            tv_get_varify_code.setBackground(getResources().getDrawable(R.drawable.quick_login_unable));
        }
    }

    @Override
    public void getVarifyCodeSuccess(String message) {
        hideLoadingDialog();
        T.s(message);
        Intent intent = new Intent();
        // phoneNumber is the value saved when the code was requested; platformType is not passed
        // on.
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("threeSocialToken", threeSocialToken);
        intent.putExtra("isForBindPhone", true);
        intent.putExtra("h5_id",h5_id);
        ActivityStartUtils.checkNetStartActivity(mContext,intent,PhoneVarifyActivity.class);
    }

    @Override
    public void getVarifyCodeFail(String info) {
        // Only a toast is shown here; phoneNumber keeps the last requested value and the user may
        // press the button again.
        T.s(info);
    }

    @Override
    public void onBackPressed() {
        // Unlike the back icon, the system back key leaves without the confirmation dialog, and it
        // also calls AppManager's finishTopActivity after the default handling.
        super.onBackPressed();
        AppManager.getInstance().finishTopActivity();
    }

}
