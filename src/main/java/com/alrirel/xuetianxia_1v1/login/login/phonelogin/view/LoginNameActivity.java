/*
 * Lets a newly registered user type a child's name and submit it as the "nickname" student field
 * through LoginNamePImp, or skip the step. initView binds the views, initData creates the
 * presenter and the gift banner, and initEvent attaches listeners, so initView must run before
 * initEvent. A text watcher keeps a length counter and the submit button's look in step with the
 * field. The presenter answers through setInfoSuccess or setInfoFail, and both close the screen.
 */
package com.alrirel.xuetianxia_1v1.login.login.phonelogin.view;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.presenter.LoginNamePImp;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;

/**
 * @描述 登录成功设置学生昵称
 */
public class LoginNameActivity extends BaseActivity implements ILoginNameView {


    /**
     * Presenter built with this activity as its view, so its result arrives in setInfoSuccess or
     * setInfoFail.
     */
    private LoginNamePImp loginNamePImp;
    private EditText et_name;
    private TextView tv_submit;
    private TextView if_skip;
    private IconFont if_info;
    /**
     * Counter text such as "5/12", rewritten after every edit of the name field.
     */
    private TextView if_input_num;

    @Override
    public void initView() {
        if_skip = (TextView) findViewById(R.id.if_skip);
        if_info = (IconFont) findViewById(R.id.if_info);
        et_name = (EditText) findViewById(R.id.et_name);
        if_input_num = (TextView) findViewById(R.id.if_input_num);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void initData() {
        getIntent();
        loginNamePImp = new LoginNamePImp(this);
        // HTML that colours the gift text and the price red; Html.fromHtml turns it into styled
        // text for the IconFont view.
        String hint = "<font color='#F75251'>" + getString(R.string.if_gift) + "</font> 价值<font color='#F75251'>149</font>元试听课等你免费领";
        if_info.setText(Html.fromHtml(hint));
    }

    @Override
    public void initEvent() {
        // Skipping closes the screen without saving any name.
        if_skip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field resets the counter to 0/12 and shows the disabled background;
                // otherwise the raw length is shown, spaces included, so "Tom " gives 4/12.
                if (!TextUtils.isEmpty(s)) {
                    if_input_num.setText(s.toString().length() + "/12");
                    changeVarifyButtonUI(true);
                } else {
                    if_input_num.setText("0/12");
                    changeVarifyButtonUI(false);
                }
            }
        });
        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Trimming is used only for this check, so a name of only spaces is rejected with
                // a toast, while the submitted value is the text as typed.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    T.s("请输入孩子姓名");
                } else {
                    loginNamePImp.putStudentInfo("nickname", et_name.getText().toString());
                }
            }
        });
    }

    /**
     * Success and failure end the same way, hiding the dialog and finishing; the key and value
     * passed back are not read here.
     */
    @Override
    public void setInfoSuccess(String key, String info) {
        hideLoadingDialog();
        finish();
    }

    @Override
    public void setInfoFail(String errorMsg) {
        hideLoadingDialog();
        finish();
    }

    /**
     * Only the background drawable changes; the button stays clickable either way, and its click
     * handler does its own empty check.
     */
    private void changeVarifyButtonUI(boolean isEnable) {
        if (isEnable) {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.quick_login_normal));
        } else {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.quick_login_unable));
        }
    }

    @Override
    public int initLayout() {
        return R.layout.login_name_layout;
    }


}
