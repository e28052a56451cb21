/*
 * Shows the screen that follows a booking or a payment: the intent's titleMsg is used both as the
 * title bar text and as the message. The customer-service number is read from SmsSession; when it
 * is empty, the number and the contact button are both hidden, so the dial action cannot be
 * reached. initData writes to the views that initView finds, so initView has to run first. Going
 * back home returns to MainActivity and finishes this screen.
 */
package com.alrirel.xuetianxia_1v1.pay.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;

/**
 * 预约或支付成功后的界面：显示 titleMsg（“预约成功”/“支付成功”），可联系客服或返回首页。
 */
public class PaySuccessActivity extends BaseActivity {
    private TextView tv_msg;
    private TextView tv_contact_tel;
    private TextView tv_contact;
    private TextView tv_back_home;

    @Override
    public int initLayout() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initView() {
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_contact_tel = (TextView) findViewById(R.id.tv_contact_tel);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_back_home = (TextView) findViewById(R.id.tv_back_home);
    }

    @Override
    public void initData() {
        String titleMsg = getIntent().getStringExtra("titleMsg");
        initTitelBar(titleMsg, getResources().getString(R.string.if_back));
        tv_msg.setText(titleMsg);
        // The contact number is the one the home tab stored; without it there is nobody to call.
        String tel = SmsSession.getString("ContactTel");
        // The number text and the contact button are hidden together, so the button is only shown
        // when a number is shown with it.
        if (TextUtils.isEmpty(tel)) {
            tv_contact_tel.setVisibility(View.GONE);
            tv_contact.setVisibility(View.GONE);
        } else {
            tv_contact_tel.setText("客服电话：" + tel);
        }
    }

    @Override
    public void initEvent() {
        tv_contact.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ActivityStartUtils.dialToCustomServer(mContext);
            }
        });
        tv_back_home.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("flag", 0);
                // CLEAR_TOP finishes any activities that sit above an existing MainActivity in the
                // task, so Back from home does not lead into the payment flow again.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishes this screen too, in case it is not above MainActivity in the stack.
                finish();
            }
        });
    }
}
