/*
 * Second step of changing the account phone number. The user enters a new 11-character number,
 * requests an SMS code, types the 6-character code and confirms. The old phone and a time value
 * arrive in the launching Intent's "bundle" extra and are sent to post_confirm_phone together with
 * the new number and the code. mCountDownTimer drives the resend label, and while it is non-null
 * it blocks further code requests; onDestroy cancels it. On success the new token and phone go
 * into Session, and a dialog whose button posts a "change_phone" event opens
 * AccountSecurityActivity.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.AppUtils;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPhoneActivity extends BaseActivity {

    private IconFont if_back;
    private TextView tv1;
    private TextView tv2;
    private EditText et_phone_num;
    private EditText et_verify_code;
    private IconFont if_clear_phone;
    private TextView tv_get_verify_code;
    private TextView tv_next;
    /**
     * time and old_phone come from the previous screen and are not interpreted here, only
     * forwarded in the confirm request.
     */
    private int time;
    private String old_phone;
    private CountDownTimer mCountDownTimer;
    /**
     * Shared between postChangePhone and showChangePhoneDialog; each dialog shown replaces the
     * previous reference.
     */
    protected MaterialDialog materialDialog;
    protected MaterialDialog.Builder materialDialogBuilder;

    @Override
    public void initView() {
        if_back = (IconFont) findViewById(R.id.if_back);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setText("输入新手机号");
        tv2 = (TextView) findViewById(R.id.tv2);
        tv2.setVisibility(View.VISIBLE);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        if_clear_phone = (IconFont) findViewById(R.id.if_clear_phone);
        tv_get_verify_code = (TextView) findViewById(R.id.tv_get_verify_code);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setText("确认");
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Without a "bundle" extra, getBundleExtra returns null and this line throws, so the
        // launching screen must supply it.
        time = bundle.getInt("time");
        old_phone = bundle.getString("old_phone");
    }

    @Override
    public void initEvent() {
        if_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        if_clear_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                et_phone_num.setText("");
            }
        });
        tv_get_verify_code.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A non-null timer means a code was requested within the countdown; clicks do
                // nothing until onFinish clears it.
                if (mCountDownTimer != null) {
                    return;
                }
                if (et_phone_num.getText() != null) {
                    // Only length is checked. "13800001111" passes, but "138 0000 1111" is 13
                    // chars because trim keeps the inner spaces, so it is rejected. An empty field
                    // gets the wrong-number message.
                    if (et_phone_num.getText().toString().trim().length() == 11) {
                        getVerifyCode(1, et_phone_num.getText().toString().trim());
                        // The countdown starts as soon as the request is sent, not when it
                        // answers, so a failed request still locks the button.
                        timer();
                    } else {
                        T.s("请输入正确的手机号");
                    }
                } else {
                    T.s("手机号不能为空");
                }
            }
        });
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    if_clear_phone.setVisibility(View.INVISIBLE);
                } else {
                    if_clear_phone.setVisibility(View.VISIBLE);
                }
                // The keyboard closes when the length is exactly 11; typing a 12th char does not
                // close it again.
                if (et_phone_num.getText().toString().length() == 11) {
                    closeKeyBoard();
                }
                // Both watchers call this, so the confirm button reflects both fields after any
                // edit.
                setNextButtonEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (et_verify_code.getText().toString().length() == 6) {
                    closeKeyBoard();
                }
                setNextButtonEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The loading dialog shown here is hidden in both onSuccess and onFailure of
                // postChangePhone.
                showLoadingDialog();
                postChangePhone();
            }
        });
    }

    /**
     * 设置发送验证码按钮背景是否可用
     */
    private void updateVerifyButton(boolean enable) {
        if (enable) {
            tv_get_verify_code.setBackground(getResources().getDrawable(R.drawable.quick_login_normal));
        } else {
            tv_get_verify_code.setBackground(getResources().getDrawable(R.drawable.count_down_unable));
        }
    }

    /**
     * 重新获取验证码的倒计时
     */
    private void timer() {
        // The timer runs 60800 ms with 1000 ms ticks. The first tick shows 60800/1000 = "60s重新获取",
        // then the label counts down in whole seconds. Every tick sets the disabled background
        // again.
        mCountDownTimer = new CountDownTimer(60800, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_verify_code.setText(millisUntilFinished / 1000 + "s重新获取");
                updateVerifyButton(false);
            }

            @Override
            public void onFinish() {
                tv_get_verify_code.setText("获取验证码");
                // Setting the field to null reopens the request path guarded in the click handler.
                mCountDownTimer.cancel();
                mCountDownTimer = null;
                updateVerifyButton(true);
            }
        }.start();
    }

    public void setNextButtonEnabled() {
        // The button is enabled only when the trimmed phone is exactly 11 chars and the trimmed
        // code exactly 6. The chars are not checked as digits.
        if (et_phone_num.getText().toString().trim().length() == 11 && et_verify_code.getText().toString().trim().length() == 6) {
            tv_next.setEnabled(true);
            tv_next.setBackground(getResources().getDrawable(R.drawable.quick_login_normal));
        } else {
            tv_next.setEnabled(false);
            tv_next.setBackground(getResources().getDrawable(R.drawable.quick_login_unable));
        }
    }

    public void getVerifyCode(int channel, String phone) {
        String currentFormatTime = CalendarUtils.getCurrentFormatTime();
        // The hash covers a fixed prefix, the phone, a salt string and the current formatted time.
        // The same time string is sent alongside the hash.
        String md5Code = AppUtils.getMD5Code("appcheck_mobile_login" + phone + "YOUR_SMS_SIGN_SALT" + currentFormatTime);
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        api.get_varify_code_with_md5(phone, currentFormatTime, md5Code, channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(0, 1) {
                    @Override
                    public void onSuccess(String jsonMessage, int serverCode) {
                        hideLoadingDialog();
                        AppLog.i(" json = " + jsonMessage);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonMessage);
                            jsonObject.optInt("code");
                            String verifySuccessMessage = jsonObject.optString("message");
                            // Only codes 1 and 0 show the message; any other code leaves just the
                            // log line above.
                            if (serverCode == 1) {
                                T.s(verifySuccessMessage);
                            } else if (serverCode == 0) {
                                AppLog.i("获取验证码【失败】" + verifySuccessMessage);
                                T.s(verifySuccessMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        AppLog.i("获取验证码【失败】" + message);
                        T.s(message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void postChangePhone() {


        HashMap<String, String> map = new HashMap<>();
        map.put("old_phone", old_phone);
        // time is sent as its decimal string, and phone and code are trimmed the same way as in
        // the enable check.
        map.put("time", String.valueOf(time));
        map.put("phone", et_phone_num.getText().toString().trim());
        map.put("code", et_verify_code.getText().toString().trim());
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        api.post_confirm_phone(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1, 0, -1001, -1002) {
                    @Override
                    public void onSuccess(String jsonMessage, int serverCode) {
                        hideLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonMessage);
                            if (serverCode == 1) {
                                // If "result" is missing, getJSONObject throws and the catch only
                                // prints it. Nothing is stored and no dialog appears, though the
                                // loading dialog is already hidden.
                                String token = jsonObject.getJSONObject("result").optString("access_token");
                                // The returned access token replaces the stored one along with the
                                // new phone number.
                                Session.setString("token", token);
                                Session.setString("phone", et_phone_num.getText().toString().trim());
                                showChangePhoneDialog(serverCode,"提示","您已成功更换手机号码！","确定");
                                T.s(jsonObject.optString("message"));
                            } else if (serverCode == -1001) {
                               // A -1001 code also opens the dialog, but its button only
                               // dismisses, because the event and navigation run only for code 1.
                               showChangePhoneDialog(serverCode,"提示","您更改的手机号码已被占用,\n请更换其他手机号码！","确定");

                            } else if (serverCode == -1002) {
                                // -1002 and every other code show the server message with no
                                // dialog.
                                T.s(jsonObject.optString("message"));

                            } else {
                                T.s(jsonObject.optString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoadingDialog();
                        T.s(message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Expects at least three strings (title, content, button text); fewer makes the indexing below
     * throw.
     */
    public void showChangePhoneDialog(final int serverCode,String... string) {
        // The builder is reused across calls, and its view and settings are reapplied each time.
        // Every call shows a new dialog and overwrites materialDialog.
        if (materialDialogBuilder == null) {
            materialDialogBuilder = new MaterialDialog.Builder(this);
        }
        materialDialogBuilder.customView(R.layout.layout_dialog_commend, false);
        materialDialogBuilder.backgroundColor(getResources().getColor(R.color.transparent));
        materialDialogBuilder.canceledOnTouchOutside(false);
        materialDialog = materialDialogBuilder.show();
        TextView tv_title = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_title);
        TextView tv_content = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_cotent);
        TextView tv_positive = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_positive);
        // Only the negative button is used; it carries string[2] as its label.
        tv_positive.setVisibility(View.GONE);
        TextView tv_negitive = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_negitive);
        tv_title.setText(string[0]);
        tv_content.setText(string[1]);
        tv_negitive.setText(string[2]);
        tv_negitive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // On success the event is posted before AccountSecurityActivity starts. This
                // activity is not finished here, so it stays on the back stack.
                if (serverCode == 1) {
                    EventBus.getDefault().post(new TTEvent("change_phone"));
                    Intent intent = new Intent(mContext, AccountSecurityActivity.class);
                    startActivity(intent);
                }
                materialDialog.dismiss();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from touching this activity's views after it is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
