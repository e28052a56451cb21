/*
 * Lets the user confirm their current phone number by entering it with a 6-digit SMS code, then
 * posts both to the server and, on success, opens NewPhoneActivity with the returned time and the
 * old number. initView binds the views and initEvent wires them. Text watchers on both fields
 * enable the next button only while the phone is 11 characters and the code is 6. The verify-code
 * button requests an MD5-signed SMS code and, on a code-1 reply, starts a countdown held in
 * mCountDownTimer, which onDestroy cancels. The next button shows a loading dialog that
 * postChangePhone's callbacks hide.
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
import com.alrirel.xuetianxia_1v1.bean.ChangePhoneBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.AppUtils;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginalPhoneActivity extends BaseActivity {


    private IconFont if_back;
    private EditText et_phone_num;
    private EditText et_verify_code;
    private IconFont if_clear_phone;
    private TextView tv_get_verify_code;
    private TextView tv_next;
    /**
     * Holds the one live countdown; timer() cancels the previous instance before replacing it, so
     * repeated requests never leave two timers writing to the same button.
     */
    private CountDownTimer mCountDownTimer;
    protected MaterialDialog materialDialog;
    /**
     * Reused by each showChangePhoneDialog call; materialDialog keeps the most recently shown
     * dialog so its button can dismiss it.
     */
    protected MaterialDialog.Builder materialDialogBuilder;

    @Override
    public void initView() {
        if_back = (IconFont) findViewById(R.id.if_back);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        if_clear_phone = (IconFont) findViewById(R.id.if_clear_phone);
        tv_get_verify_code = (TextView) findViewById(R.id.tv_get_verify_code);
        tv_next = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    public void initData() {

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
                // Empty text has length 0 and falls into the inner else, so an empty field gets
                // the format toast; only a trimmed length of exactly 11 sends a request.
                if(et_phone_num.getText() != null ){
                    if (et_phone_num.getText().toString().trim().length() == 11) {
                        // The 1 is passed through unchanged as captchaLength to the request.
                        getVerifyCode(1,et_phone_num.getText().toString().trim());
                    } else {
                        T.s("请输入正确的手机号");
                    }
                }else{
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
                // INVISIBLE rather than GONE keeps the clear icon's space, so the field does not
                // shift as text appears or disappears.
                if (TextUtils.isEmpty(s.toString())) {
                    if_clear_phone.setVisibility(View.INVISIBLE);
                } else {
                    if_clear_phone.setVisibility(View.VISIBLE);
                }

                // Uses the untrimmed length, unlike setNextButtonEnabled, so the keyboard closes
                // as soon as the 11th character is typed.
                if (et_phone_num.getText().toString().length() == 11) {
                    // 去掉键盘
                    closeKeyBoard();
                }

                // Re-checked on every edit of either field so the next button always reflects both
                // fields together.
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
                    // 去掉键盘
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
                // The dialog must be shown before the request; both onSuccess and onFailure in
                // postChangePhone hide it.
                showLoadingDialog();
                postChangePhone();
            }
        });

    }

    /**
     * Only the background drawable changes between the normal and count-down looks.
     */
    private void updateVerifyButton(boolean ifEnable) {
        if (ifEnable) {
            tv_get_verify_code.setBackground(getResources().getDrawable(R.drawable.quick_login_normal));
        } else {

            tv_get_verify_code.setBackground(getResources().getDrawable(R.drawable.count_down_unable));
        }

    }

    /**
     * 倒计时
     */
    private void timer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        //参数 ：总毫秒数，每次减少毫秒数
        mCountDownTimer = new CountDownTimer(60800, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                tv_get_verify_code.setText(millisUntilFinished / 1000 + "s重新获取");

                updateVerifyButton(false);

            }

            @Override
            public void onFinish() {
                tv_get_verify_code.setText("获取验证码");

                mCountDownTimer.cancel();

                updateVerifyButton(true);

            }
        }.start();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops pending onTick and onFinish callbacks from touching the button
        // after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void setNextButtonEnabled() {
        // Both values are trimmed; e.g. an 11-character phone with a 5-character code leaves the
        // button disabled with the unable background.
        if (et_phone_num.getText().toString().trim().length() == 11 && et_verify_code.getText().toString().trim().length() == 6) {
            tv_next.setEnabled(true);
            tv_next.setBackground(getResources().getDrawable(R.drawable.quick_login_normal));
        } else {
            tv_next.setEnabled(false);
            tv_next.setBackground(getResources().getDrawable(R.drawable.quick_login_unable));
        }
    }

    //验证码请求
    public void getVerifyCode(int captchaLength , final String api_phone) {
        // The time string is computed once so the same value goes into the digest and into the
        // request.
        String time = CalendarUtils.getCurrentFormatTime();
        //拼接MD5校验串：前缀、手机号、盐值和时间
        String mobileN = "appcheck_mobile_login";
        String tianxia = "YOUR_VERIFY_CODE_SALT";
        // The signed string is the fixed prefix, the phone, the salt and the time in that order;
        // the MD5 of it is sent with the phone and the time.
        String result = mobileN + api_phone + tianxia + time;
        String code = AppUtils.getMD5Code(result);

        RetrofitInstance.getInstance()
                .create(RequestObsservableApi.class)
                .get_varify_code_with_md5(api_phone, time, code,captchaLength)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(0,1) {
                    @Override
                    public void onSuccess(String json, int code) {
                        hideLoadingDialog();
                        AppLog.i(" json = " + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int msgCode = jsonObject.optInt("code");
                            String msgInfo = jsonObject.optString("message");
                            // On code 1 the server message is shown and the countdown starts; on
                            // code 0 the message is logged and shown and no countdown starts, so
                            // the button stays ready for another try.
                            if (code == 1) {

                                T.s(msgInfo);

                                timer();

                            } else if(code == 0){

                                AppLog.i("获取验证码【失败】" + msgInfo);

                                T.s(msgInfo);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }


                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog.i("获取验证码【失败】" + errorMsg);
                        T.s(errorMsg);

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void postChangePhone() {
        HashMap<String, String> map = new HashMap<>();
        // The same trimmed values that enabled the next button are sent.
        map.put("phone", et_phone_num.getText().toString().trim());
        map.put("code", et_verify_code.getText().toString().trim());
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .post_change_phone(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1,0,-1004) {
                    @Override
                    public void onSuccess(String json, int code) {
                        hideLoadingDialog();
                        AppLog.i("原手机号 json = " + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Case 1 moves on to NewPhoneActivity; -1004 and every other code only
                            // show the server message and leave the user on this screen.
                            switch (code) {
                                case 1:
                                    // getJSONObject throws if "result" is missing; the catch below
                                    // swallows it, so no navigation happens and the dialog is
                                    // already hidden.
                                    JSONObject resultJo = jsonObject.getJSONObject("result");
                                    String resultInfo = resultJo.toString();
                                    ChangePhoneBean bean = (ChangePhoneBean) JSONUtil.jsonStrToObject(resultInfo, new TypeToken<ChangePhoneBean>() {
                                    }.getType());
                                    Intent intent = new Intent(mContext, NewPhoneActivity.class);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putInt("time", bean.getTime());
                                    bundle1.putString("old_phone", et_phone_num.getText().toString().trim());
                                    // The time and old phone are nested in a Bundle under the
                                    // extra key "bundle", so they are reached through that bundle,
                                    // not as top-level extras.
                                    intent.putExtra("bundle", bundle1);
                                    startActivity(intent);

                                    break;
                                case -1004:

                                    T.s(jsonObject.optString("message"));
                                    break;
                                default:
                                    T.s(jsonObject.optString("message"));

                                    break;


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                    @Override
                    public void onFailure(String errorMsg) {
                        hideLoadingDialog();
                        T.s(errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    /**
     * value needs at least three entries, read as title, content and button text; fewer throws
     * ArrayIndexOutOfBoundsException at value[2].
     */
    public void showChangePhoneDialog(final int code, String... value) {
        if (materialDialogBuilder == null) {
            materialDialogBuilder = new MaterialDialog.Builder(this);
        }
        // The builder is reused, so each call re-applies its settings before show() builds a new
        // dialog.
        materialDialogBuilder.customView(R.layout.layout_dialog_commend, false);
        materialDialogBuilder.backgroundColor(getResources()
                .getColor(R.color.transparent));
        materialDialogBuilder.canceledOnTouchOutside(false);
        materialDialog = materialDialogBuilder.show();
        TextView tv_title = (TextView) materialDialog.getCustomView().findViewById(
                R.id.tv_title);
        TextView tv_content = (TextView) materialDialog.getCustomView().findViewById(
                R.id.tv_cotent);

        TextView tv_positive = (TextView) materialDialog.getCustomView().findViewById(
                R.id.tv_positive);
        // Only the negative button is shown, so it is the single way to close the dialog, as
        // touches outside do not cancel it.
        tv_positive.setVisibility(View.GONE);
        TextView tv_negitive = (TextView) materialDialog.getCustomView().findViewById(
                R.id.tv_negitive);

        tv_title.setText(value[0]);
        tv_content.setText(value[1]);
        tv_negitive.setText(value[2]);

        tv_negitive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // With code 1 the change_phone event is posted and the activity finishes; any
                // other code only dismisses the dialog.
                if (code == 1) {
                    EventBus.getDefault().post(new TTEvent("change_phone"));
                    finish();
                }

                materialDialog.dismiss();
            }
        });

    }


}
