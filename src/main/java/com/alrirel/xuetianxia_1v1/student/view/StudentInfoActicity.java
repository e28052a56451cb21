/*
 * Shows the logged-in student's nickname, gender, birthday and slogan from Session, lets the user
 * edit them, and links social accounts through UMShareAPI. Edits go to
 * StudentInfoPre.putStudentInfo with a field name, and the presenter answers through
 * setInfoSuccess or setInfoFail with that same name. Linking has two stages: getPlatformInfo
 * delivers the platform profile to authListener, whose onComplete passes ids and profile fields to
 * a bind method on the presenter, which answers through bindAccountSuccess, bindAccountFail or
 * onConnectError. initData and initEvent use the views that initView looks up, so they depend on
 * it running first, and onActivityResult hands results back to the SDK so authListener can be
 * called.
 */
package com.alrirel.xuetianxia_1v1.student.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.TimePickerView;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.activity.IntroduceActivity;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.student.presenter.StudentInfoPre;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class StudentInfoActicity extends BaseActivity implements IStudentInfoView {
    private RelativeLayout rl_name;
    private TextView tv_name;
    private RelativeLayout rl_gender;
    private TextView tv_gender;
    /**
     * The index of each label equals the gender code stored in Session and sent to the server (0,
     * 1, 2), so the stored code can be used directly as the preselected index of the choice
     * dialog.
     */
    private String[] grenderArry = new String[]{"保密", "女", "男"};
    private RelativeLayout rl_birthday;
    private TextView tv_birthday;
    private RelativeLayout rl_slogan;
    private TextView tv_slogan;
    private MaterialDialog.Builder mBuilder;
    private MaterialDialog mMaterialDialog;
    private StudentInfoPre studentInfoPre;
    /**
     * Kept as a field so the cancel button and setInfoSuccess can dismiss the same dialog that
     * builder.show() returned.
     */
    private AlertDialog nameAlertDialog;
    /**
     * SDK handle set in initData and used by the three binding rows to request platform profiles.
     */
    private UMShareAPI mShareAPI;
    private RelativeLayout rl_wechat;
    private RelativeLayout rl_sina;
    private RelativeLayout rl_QQ;

    @Override
    public void initView() {
        initTitelBar("学生信息", getResources().getString(R.string.if_back));
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        rl_slogan = (RelativeLayout) findViewById(R.id.rl_slogan);
        tv_slogan = (TextView) findViewById(R.id.tv_slogan);
        rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rl_sina = (RelativeLayout) findViewById(R.id.rl_sina);
        rl_QQ = (RelativeLayout) findViewById(R.id.rl_QQ);
    }

    @Override
    public void initData() {
        // The presenter is given this view and reports results through the IStudentInfoView
        // callbacks below.
        studentInfoPre = new StudentInfoPre(this);
        mShareAPI = UMShareAPI.get(this);
        // Codes 0, 1 and 2 map to the same labels as grenderArry; any other stored value shows the
        // placeholder text.
        if (Session.getInt("gender") == 0) {
            tv_gender.setText("保密");
        } else if (Session.getInt("gender") == 1) {
            tv_gender.setText("女");
        } else if (Session.getInt("gender") == 2) {
            tv_gender.setText("男");
        } else {
            tv_gender.setText("暂无");
        }
        // TextUtils.isEmpty covers both null and "", so a missing or blank birthday shows the
        // placeholder.
        tv_birthday.setText(TextUtils.isEmpty(Session.getString("birthday")) ? "暂无" : Session.getString("birthday"));
        // Unlike the other fields, nickname relies on Session's default argument rather than an
        // isEmpty check.
        tv_name.setText(Session.getString("nickname", "暂无"));
        tv_slogan.setText(TextUtils.isEmpty(Session.getString("slogan")) ? "暂无" : Session.getString("slogan"));
    }

    @Override
    protected void onResume() {
        // Re-reads the slogan each time the screen returns to the foreground, so a value written
        // to Session while IntroduceActivity was on top is shown.
        tv_slogan.setText(TextUtils.isEmpty(Session.getString("slogan")) ? "暂无" : Session.getString("slogan"));
        super.onResume();
    }

    @Override
    public void initEvent() {
        rl_name.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Each editing row checks is_login first; a logged-out tap opens the login screen
                // instead of an editor.
                if (Session.getBoolean("is_login")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StudentInfoActicity.this);
                    // Inflated with a null parent because the AlertDialog supplies the container
                    // once setView is called.
                    View dialog = LayoutInflater.from(StudentInfoActicity.this).inflate(R.layout.layout_name_dialog, null);
                    final EditText et_name = (EditText) dialog.findViewById(R.id.et_name);
                    TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                    TextView tvEnsure = (TextView) dialog.findViewById(R.id.tv_ensure);
                    builder.setCancelable(true);
                    tvCancel.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            nameAlertDialog.dismiss();
                        }
                    });
                    tvEnsure.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            // Only emptiness is checked, so a name of spaces passes and is sent as
                            // typed.
                            if (TextUtils.isEmpty(et_name.getText().toString())) {
                                T.s("昵称不能为空");
                            } else {
                                // The dialog stays open after the request; setInfoSuccess closes
                                // it, so after a failure the user can edit and retry.
                                DeviceUtils.closeSoftInput(StudentInfoActicity.this, et_name);
                                studentInfoPre.putStudentInfo("nickname", et_name.getText().toString());
                            }
                        }
                    });
                    builder.setView(dialog);
                    // Showing a dialog on a finishing activity can throw, so show() is skipped in
                    // that case.
                    if (!isFinishing()) {
                        nameAlertDialog = builder.show();
                    }
                    // Window styling and size are applied after show(), when the dialog's window
                    // exists; 297 by 187 dp are turned into pixels with DeviceUtils.dip2px.
                    nameAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_corner10_solid_white);
                    nameAlertDialog.setCanceledOnTouchOutside(true);
                    nameAlertDialog.getWindow().setLayout(DeviceUtils.dip2px(StudentInfoActicity.this, 297), DeviceUtils.dip2px(StudentInfoActicity.this, 187));
                } else {
                    ActivityStartUtils.toLogin(mContext);
                }
            }
        });
        rl_gender.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Session.getBoolean("is_login")) {
                    // autoDismiss(false) stops the buttons from closing the dialog themselves, so
                    // the negative callback and the selection callback each dismiss it explicitly.
                    new MaterialDialog.Builder(StudentInfoActicity.this)
                            .title("选择性别")
                            .titleGravity(GravityEnum.CENTER)
                            .titleColor(getResources().getColor(R.color.text_blue))
                            .autoDismiss(false)
                            .canceledOnTouchOutside(false)
                            .widgetColor(getResources().getColor(R.color.main_color1))
                            .items(grenderArry)
                            .positiveText("确定")
                            .negativeText("取消")
                            .positiveColor(getResources().getColor(R.color.main_color2))
                            .negativeColor(getResources().getColor(R.color.main_tab_grey))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                // The positive button only logs; with a single-choice callback and
                                // no alwaysCallSingleChoiceCallback, the library calls onSelection
                                // when this button is pressed, and the save happens there.
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    AppLog.i("------" + which.toString());
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    AppLog.i("------" + which.toString());
                                    dialog.dismiss();
                                }
                            })
                            .itemsCallbackSingleChoice(Session.getInt("gender"), new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // Empty text means no item was chosen, so the user is asked to
                                    // pick one and the dialog stays open.
                                    if (TextUtils.isEmpty(text)) {
                                        Toast.makeText(StudentInfoActicity.this, "请选择性别", Toast.LENGTH_LONG).show();
                                    } else {
                                        // The label changes before the server answers; setInfoFail
                                        // does not restore the previous text.
                                        tv_gender.setText(text);
                                        // The label is mapped back to its code, e.g. choosing "女"
                                        // (index 1) sends "1" for gender.
                                        if ("保密".equals(text)) {
                                            studentInfoPre.putStudentInfo("gender", String.valueOf(0));
                                        }
                                        if ("女".equals(text)) {
                                            studentInfoPre.putStudentInfo("gender", String.valueOf(1));
                                        }
                                        if ("男".equals(text)) {
                                            studentInfoPre.putStudentInfo("gender", String.valueOf(2));
                                        }
                                        dialog.dismiss();
                                    }
                                    return false;
                                }
                            }).build().show();
                } else {
                    ActivityStartUtils.toLogin(mContext);
                }
            }
        });

        rl_birthday.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Session.getBoolean("is_login")) {
                    // Only year, month and day columns are enabled, matching the empty labels for
                    // the time columns.
                    TimePickerView pvTime = new TimePickerView.Builder(StudentInfoActicity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // Formats as year-month-day with zero padding, e.g. 5 March 2010
                            // becomes "2010-03-05"; the same string is shown and sent.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            AppLog.i(format.format(date));
                            tv_birthday.setText(format.format(date));
                            studentInfoPre.putStudentInfo("birthday", format.format(date));
                        }
                    }).setType(new boolean[]{true, true, true, false, false, false})
                            .setLabel("年", "月", "日", "", "", "")
                            .setCancelColor(getResources().getColor(R.color.main_tab_grey))
                            .setSubmitColor(getResources().getColor(R.color.main_color2))
                            .setRangDate(CalendarUtils.getCurrentCalender(), Calendar.getInstance())
                            .build();
                    // The picker opens on today, which is also the upper bound of the range, so no
                    // future date can be chosen.
                    pvTime.setDate(Calendar.getInstance());
                    pvTime.show();
                } else {
                    ActivityStartUtils.toLogin(mContext);
                }

            }
        });
        rl_slogan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Session.getBoolean("is_login")) {
                    // The slogan is edited on another screen; onResume shows the new value on
                    // return.
                    Intent intent = new Intent(StudentInfoActicity.this, IntroduceActivity.class);
                    startActivity(intent);
                } else {
                    ActivityStartUtils.toLogin(mContext);
                }
            }
        });
        // The binding rows do not check is_login; they go ahead only when DeviceUtils.isInstall
        // returns true, and otherwise write a log line with no message to the user.
        rl_wechat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (DeviceUtils.isInstall(1)) {
                    AppLog.i("绑定微信");
                    // The platform profile arrives asynchronously in authListener.
                    mShareAPI.getPlatformInfo(StudentInfoActicity.this, SHARE_MEDIA.WEIXIN, authListener);

                } else {
                    AppLog.i("未安装微信");
                }
            }
        });
        rl_sina.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (DeviceUtils.isInstall(2)) {
                    AppLog.i("绑定微博");
                    mShareAPI.getPlatformInfo(StudentInfoActicity.this, SHARE_MEDIA.SINA, authListener);
                } else {
                    AppLog.i("未安装微博");
                }
            }
        });
        rl_QQ.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (DeviceUtils.isInstall(0)) {
                    AppLog.i("绑定QQ");
                    mShareAPI.getPlatformInfo(StudentInfoActicity.this, SHARE_MEDIA.QQ, authListener);
                } else {
                    AppLog.i("未安装QQ");
                }
            }
        });
    }

    @Override
    public void setInfoSuccess(String field, String value) {
        if ("nickname".equals(field)) {
            AppLog.i("nickname 修改成功");
            tv_name.setText(value);
            // Closes the name dialog left open by the ensure button.
            nameAlertDialog.dismiss();
            T.s("昵称修改成功！");
        } else if ("gender".equals(field)) {
            AppLog.i("gender 修改成功");
            T.s("性别修改成功！");
        } else if ("birthday".equals(field)) {
            AppLog.i("birthday 修改成功");
            T.s("生日修改成功！");
        }
    }

    @Override
    public void setInfoFail(String field) {
        AppLog.i(field + "绑定异常");
        if ("nickname".equals(field)) {
            T.s("昵称修改失败！");
        } else if ("gender".equals(field)) {
            T.s("性别修改失败！");
        } else if ("birthday".equals(field)) {
            T.s("生日修改失败！");
        }
    }

    @Override
    public void onConnectError(String info) {
        hideLoadingDialog();
        T.s("网络异常，请稍候重试！");
    }

    @Override
    public void bindAccountSuccess(String social_type) {
        hideLoadingDialog();
        if ("wechat_app".equals(social_type)) {
            T.s("微信绑定成功！");
        } else if ("sina".equals(social_type)) {
            T.s("微博绑定成功！");
        } else if ("qq".equals(social_type)) {
            T.s("QQ绑定成功！");
        }
    }

    @Override
    public void bindAccountFail(String social_type) {
        hideLoadingDialog();
        if ("wechat_app".equals(social_type)) {
            T.s("微信绑定失败！");
        } else if ("sina".equals(social_type)) {
            T.s("微博绑定失败！");
        } else if ("qq".equals(social_type)) {
            T.s("QQ绑定失败！");
        }

    }

    @Override
    public int initLayout() {
        return R.layout.layout_student_info;
    }

    /**
     * Receives every getPlatformInfo result for the three binding rows.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            AppLog.i("开始 授权监听");
            // The loading dialog opens here; onComplete hides it and reopens it around the bind
            // request, and the presenter callbacks close it.
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            AppLog.i("share_media = " + share_media + "信息获取成功" + " 一共--" + map.size() + "条");
            hideLoadingDialog();
            // The empty defaults remain only when the map is empty and no loop runs; otherwise a
            // key absent from the map gives null from map.get.
            String openid = "";
            String name = "";
            String iconurl = "";
            String gender = "";
            String unionId = "";
            // Comparing ordinals gives the same result as comparing the enum constants.
            if (share_media.ordinal() == SHARE_MEDIA.QQ.ordinal()) {
                // Each pass reads the same fixed keys, so after the loop every variable holds the
                // value of its key.
                for (String key : map.keySet()) {
                    unionId = map.get("unionid");
                    name = map.get("screen_name");
                    gender = map.get("gender");
                    iconurl = map.get("profile_image_url");
                    openid = map.get("openid");
                }
                AppLog.i(share_media + "绑定信息   openid = " + openid + " screen_name = " + name + " gender = " + gender + " profile_image_url = " + iconurl);
                showLoadingDialog();
                // unionId is read for SHARE_MEDIA.QQ but bindQQ takes only openid, name, gender
                // and icon URL.
                studentInfoPre.bindQQ(openid, name, gender, iconurl);
            }
            if (share_media.ordinal() == SHARE_MEDIA.SINA.ordinal()) {
                for (String key : map.keySet()) {
                    // only the key is logged: the values include access tokens
                    AppLog.i(key);
                    // SINA uses different key names: uid serves as openid and avatar_hd as the
                    // icon URL.
                    openid = map.get("uid");
                    gender = map.get("gender");
                    name = map.get("name");
                    iconurl = map.get("avatar_hd");
                }
                AppLog.i(share_media + "绑定信息   openid = " + openid + " screen_name = " + name + " gender = " + gender + " profile_image_url = " + iconurl);
                showLoadingDialog();
                studentInfoPre.bindSina(openid, name, gender, iconurl);
            }
            if (share_media.ordinal() == SHARE_MEDIA.WEIXIN.ordinal()) {
                for (String key : map.keySet()) {
                    AppLog.i("key= " + key);
                    unionId = map.get("unionid");
                    name = map.get("screen_name");
                    gender = map.get("gender");
                    iconurl = map.get("profile_image_url");
                    openid = map.get("openid");
                }
                AppLog.i(share_media + "绑定信息   openid = " + openid + " unionid = " + unionId + " screen_name = " + name + " gender = " + gender + " profile_image_url = " + iconurl);
                showLoadingDialog();
                // WEIXIN is the only platform whose bind call also receives unionId.
                studentInfoPre.bindWeChat(openid, unionId, name, gender, iconurl);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Error and cancel close the loading dialog from onStart, since no bind request
            // follows.
            T.s("绑定失败，请重试！");
            AppLog.i("绑定------" + "onError");
            hideLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            T.s("绑定取消");
            AppLog.i("绑定------" + "onCancel");
            hideLoadingDialog();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.i("requestCode = " + requestCode + " resultCode = " + resultCode);
        // Returning from the platform's app ends any wait, so the loading dialog is hidden before
        // the SDK handles the result.
        hideLoadingDialog();
        AppLog.i("requestCode = " + requestCode + "  resultCode =  " + resultCode + " result = " + data);
        // Passes the result to the share SDK, which completes the authorization and calls
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
