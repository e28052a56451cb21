/*
 * Shows the user's bound phone number in masked form and offers two routes: a confirm dialog that
 * leads to OriginalPhoneActivity to change the number, and a row that opens CancelAccountActivity.
 * The masked number is read from Session in initData. It is read again whenever an EventBus
 * TTEvent with message "change_phone" arrives, so the label stays current after a change made on
 * another screen. Registration with EventBus in initData is paired with unregistration in
 * onDestroy.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountSecurityActivity extends BaseActivity{

    /**
     * Masked form of the stored number, also used as the dialog body text so the dialog and the
     * label agree.
     */
    private String phone;
    private TextView tv_phone_num;

    private RelativeLayout rl_phone_num,rl_account_cancel;

    /**
     * The builder is created once and reused, and each call to showChangePhoneDialog replaces
     * materialDialog with the newly shown dialog.
     */
    protected MaterialDialog materialDialog;
    protected MaterialDialog.Builder materialDialogBuilder;

    @Override
    public int initLayout() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initView() {
        initTitelBar("账号与安全", getResources().getString(R.string.if_back));
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        rl_phone_num = (RelativeLayout) findViewById(R.id.rl_phone_num);
        rl_account_cancel = (RelativeLayout) findViewById(R.id.rl_account_cancel);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);

        // Keeps the first three and last four digits and replaces everything between them with
        // four asterisks, e.g. 13812345678 becomes 138****5678. A string without at least seven
        // consecutive digits doesn't match and is shown unchanged. This relies on initView having
        // already set tv_phone_num.
        phone = Session.getString("phone").replaceAll("(\\d{3})\\d*(\\d{4})","$1****$2");
        tv_phone_num.setText(phone);
    }

    @Override
    public void initEvent() {
        rl_phone_num.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showChangePhoneDialog("更换已绑定的手机号？","当前绑定的手机号为："+phone,"更换","取消");
            }
        });

        rl_account_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ActivityStartUtils.checkNetStartActivity(AccountSecurityActivity.this.mContext,new Intent(), CancelAccountActivity.class);
            }
        });

    }

    /**
     * Expects at least four strings in this order: title, body, positive label, negative label;
     * fewer throws ArrayIndexOutOfBoundsException at the setText calls. The custom view is set
     * again on every call, so each shown dialog gets freshly bound text and listeners.
     */
    public void showChangePhoneDialog(String... title) {
        if (materialDialogBuilder == null) {
            materialDialogBuilder = new MaterialDialog.Builder(this);
        }
        materialDialogBuilder.customView(R.layout.layout_dialog_commend, false);
        materialDialogBuilder.backgroundColor(getResources().getColor(R.color.transparent));
        // Touches outside don't close the dialog, so the user has to pick one of the two buttons.
        materialDialogBuilder.canceledOnTouchOutside(false);
        materialDialog = materialDialogBuilder.show();
        TextView tv_title = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_title);
        TextView tv_cotent = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_cotent);
        TextView tv_positive = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_positive);
        TextView tv_negitive = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_negitive);
        tv_title.setText(title[0]);
        tv_cotent.setText(title[1]);
        tv_positive.setText(title[2]);
        tv_negitive.setText(title[3]);
        tv_positive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, OriginalPhoneActivity.class);
                startActivity(intent);
                materialDialog.dismiss();
            }
        });
        tv_negitive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                materialDialog.dismiss();
            }
        });
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so the setText below
     * needs the event to be posted from the main thread.
     */
    @Subscribe
    public void fillData(TTEvent event) {
        AppLog.i("账号与安全  收到 EventBus 信息 TTEven.getMessage = " + event.getMessage());
        String message = event.getMessage();
        if ("change_phone".equals(message)) {
            phone = Session.getString("phone").replaceAll("(\\d{3})\\d*(\\d{4})","$1****$2");
            tv_phone_num.setText(phone);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
