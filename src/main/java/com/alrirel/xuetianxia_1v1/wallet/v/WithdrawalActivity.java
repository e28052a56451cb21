/*
 * Lets the user ask to withdraw money from their wallet to a payment account. On start it asks the
 * wallet presenter for the balance and shows the total. The submit button checks the account, name
 * and amount, then opens a confirm dialog. Only that dialog's confirm button calls submit, which
 * posts the form to the withdrawal endpoint. After a success code, and when the title bar's back
 * button is pressed, it posts an "update_my_wallet" event before finishing, so any subscriber to
 * that tag can reload the wallet.
 */
package com.alrirel.xuetianxia_1v1.wallet.v;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.WalletBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.wallet.p.WalletPresenterImp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalActivity extends BaseActivity implements IWalletView {
    private EditText et_account, et_name, et_money, et_annotate;
    private TextView tv_money, tv_submit;
    /**
     * Holds the confirm dialog so its own buttons can dismiss it; it is assigned by
     * builder.show(), before either button can be tapped.
     */
    protected AlertDialog teacherAlertDialog;
    private WalletPresenterImp walletPresenterImp;
    /**
     * Set in getMyWalletSuccess and only used there to show the total.
     */
    private WalletBean.UserAmountBean userAmountBean;

    @Override
    public int initLayout() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void initView() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        et_account = (EditText) findViewById(R.id.et_account);
        et_name = (EditText) findViewById(R.id.et_name);
        et_money = (EditText) findViewById(R.id.et_money);
        et_annotate = (EditText) findViewById(R.id.et_annotate);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void initData() {
        String titleStr = "";
        String rightBottTitle = "";
        titleStr = "提现";
        rightBottTitle = getResources().getString(R.string.if_back);
        initTitelBar(titleStr, rightBottTitle, new TitleBarLeftClickListener() {
            @Override
            public void titleBarLeftClick() {
                // Posts the refresh event before finish so the wallet can be reloaded elsewhere
                // even when nothing was withdrawn.
                EventBus.getDefault().post(new TTEvent("update_my_wallet"));
                finish();
            }
        });
        // The presenter gets this activity as its view; a loaded wallet arrives in
        // getMyWalletSuccess, which fills tv_money.
        walletPresenterImp = new WalletPresenterImp(this);
        walletPresenterImp.getMyWallet();
    }

    @Override
    public void initEvent() {
        //备注输入框：有内容时左对齐，为空时右对齐
        et_annotate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s && s.toString().length() > 0) {
                    et_annotate.setGravity(Gravity.LEFT);
                } else {
                    et_annotate.setGravity(Gravity.RIGHT);
                }
            }
        });
        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The checks run in order and the first failure shows a toast and stops. Because
                // of trim(), text that is only spaces counts as empty.
                if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
                    T.s("请输入支付宝账号");
                    return;
                }
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    T.s("请输入支付宝注册姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
                    T.s("请输入提现金额");
                    return;
                }
                // The range is inclusive: 49 and 5001 are rejected, while 50 and 5000 pass to the
                // dialog.
                if (Integer.valueOf(et_money.getText().toString().trim()) < 50 || Integer.valueOf(et_money.getText().toString().trim()) > 5000) {
                    T.s("请输入50-5000的提现金额");
                    return;
                }
                showDialog();
            }
        });
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog shows the account and name as typed, but submit sends trimmed values, so
        // spaces around them are shown here and not sent.
        View dialog = LayoutInflater.from(this).inflate(R.layout.layout_withdrawal_dialog, null);
        ((TextView) dialog.findViewById(R.id.tv_account)).setText("账号：" + et_account.getText().toString());
        ((TextView) dialog.findViewById(R.id.tv_name)).setText("支付宝注册姓名：" + et_name.getText().toString());
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        builder.setCancelable(true);
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                teacherAlertDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog is dismissed first, so the request runs with the dialog already
                // closed.
                teacherAlertDialog.dismiss();
                submit();
            }
        });
        builder.setView(dialog);
        // Skips showing a dialog on an activity that is finishing, since Android rejects windows
        // attached to it; the listeners above are then just discarded.
        if (this.isFinishing()) {
            return;
        }
        teacherAlertDialog = builder.show();
        // A transparent window background lets the inflated layout's own shape show. The fixed 317
        // x 303 dp size is converted to pixels for setLayout.
        teacherAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        teacherAlertDialog.setCanceledOnTouchOutside(true);
        teacherAlertDialog.getWindow().setLayout(DeviceUtils.dip2px(this,317), DeviceUtils.dip2px(this,303));
    }

    private void submit() {
        // The keys name the form fields the endpoint reads; remark is sent even when it is an
        // empty string.
        HashMap<String, String> map = new HashMap<>();
        map.put("accounts", et_account.getText().toString().trim());
        map.put("username", et_name.getText().toString().trim());
        map.put("money", et_money.getText().toString().trim());
        map.put("remark", et_annotate.getText().toString().trim());

        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch views and call finish().
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .post_apply_withdrawal(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1, 0) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        hideLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Code 0 shows the server's "message" as a toast and keeps the form
                            // open for correction. Code 1 posts the refresh event and closes the
                            // screen. Any other code does nothing visible.
                            if (0 == serverCode) {
                                T.s(jsonObject.optString("message"));
                            } else if (1 == serverCode) {
                                EventBus.getDefault().post(new TTEvent("update_my_wallet"));
                                finish();
                            }
                        } catch (JSONException e) {
                            AppLog.i("信息解析错误 " + e.getMessage().toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // On a failed request the loading dialog is hidden, the error is logged
                        // and the same text is shown as a toast.
                        hideLoadingDialog();
                        AppLog.i("申请提现--" + errorMsg);
                        T.s(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void getMyWalletSuccess(WalletBean myWallet) {
        // The total is shown as the string it arrives as, with no formatting.
        userAmountBean = myWallet.getUserAmount();
        tv_money.setText(userAmountBean.getTotal());
    }

    /**
     * On failure tv_money keeps whatever text the layout gives it.
     */
    @Override
    public void getMyWalletFail() {

    }

    /**
     * The account-list callbacks come with IWalletView; this screen only shows the balance, so
     * their bodies are empty.
     */
    @Override
    public void getEntryAccountSuccess(ArrayList<WalletBean.EntryAccountBean> list) {

    }

    @Override
    public void getEntryAccountFail() {

    }

    @Override
    public void getOutAccountSuccess(ArrayList<WalletBean.OutAccountBean> list) {

    }

    @Override
    public void getOutAccountFail() {

    }
}
