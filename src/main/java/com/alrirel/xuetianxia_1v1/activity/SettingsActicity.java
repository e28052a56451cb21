/*
 * Runs the general settings screen: account security and privacy entries, a version check with an
 * update dialog, a notification switch, cache size and clearing, and logout. initView must run
 * before initData and initEvent, because both use the views it looks up. The version dot compares
 * the installed code from DeviceUtils with the stored "server_code", and the cache text comes from
 * CacheUtil. Logout goes through IExitPresenterImp, which answers through the IExitView callbacks
 * onExitSuccess and onExitFail. Confirmation prompts such as cache clearing are built by
 * showTipsDialog on one shared MaterialDialog builder.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.SwitchButton;
import com.alrirel.xuetianxia_1v1.customview.UpdateDialog;
import com.alrirel.xuetianxia_1v1.login.exit.presenter.IExitPresenterImp;
import com.alrirel.xuetianxia_1v1.login.exit.view.IExitView;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.AppUtils;
import com.alrirel.xuetianxia_1v1.utils.CacheUtil;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.utils.UpdateUtil;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;

import org.greenrobot.eventbus.EventBus;

public class SettingsActicity extends BaseActivity implements IExitView {

    private RelativeLayout rl_account_security;
    private RelativeLayout rl_privacy;
    private RelativeLayout rl_update;
    private TextView tv_update;
    private RelativeLayout rl_cache;
    private TextView tv_cache;
    private TextView tv_exit;
    private IExitPresenterImp iExitPresenterImp;
    /**
     * Installed version code, compared with sercerVersion in initData to decide whether the update
     * dot shows.
     */
    private int currentVersion;
    /**
     * Read from the Session key "server_code" with -1 as fallback, so with nothing stored it
     * cannot exceed a real version code and the dot stays hidden.
     */
    private int sercerVersion;
    /**
     * Holds the most recently shown tips dialog; each showTipsDialog case overwrites it, so the
     * dismiss calls in its click listeners close whichever dialog was shown last.
     */
    protected MaterialDialog materialDialog;
    protected MaterialDialog.Builder materialDialogBuilder;
    private View updata_dot;
    private TextView tv_phone_num;
    private SwitchButton switch_notify;
    private View line0;

    @Override
    public int initLayout() {
        return R.layout.layout_settings;
    }

    @Override
    public void initView() {
        initTitelBar("通用设置", getResources().getString(R.string.if_back));
        rl_account_security = findViewById(R.id.rl_account_security);
        rl_privacy = findViewById(R.id.rl_privacy);
        rl_update = findViewById(R.id.rl_update);
        tv_update = findViewById(R.id.tv_update);
        updata_dot = findViewById(R.id.updata_dot);
        switch_notify=findViewById(R.id.switch_notify);
        rl_cache = findViewById(R.id.rl_cache);
        tv_cache = findViewById(R.id.tv_cache);
        tv_exit = findViewById(R.id.tv_exit);
    }

    @Override
    public void initData() {

        // Must exist before the logout confirm handler in initEvent runs, since that handler calls
        // loginExit on it.
        iExitPresenterImp = new IExitPresenterImp(this);

        // Logged-out users get neither the account security row nor the logout button. The row
        // uses GONE and collapses, while the logout text uses INVISIBLE and keeps its space in the
        // layout.
        if (isLogin()) {
            rl_account_security.setVisibility(View.VISIBLE);
            tv_exit.setVisibility(View.VISIBLE);
        } else {
            rl_account_security.setVisibility(View.GONE);
            tv_exit.setVisibility(View.INVISIBLE);
        }

        tv_update.setText("检查更新" + "(" + UpdateUtil.getVersionName() + ")");
        currentVersion = DeviceUtils.getVersion(this);
        sercerVersion = Session.getInt("server_code", -1);
        // Example: installed code 11 with stored server code 12 shows the dot; equal codes, or the
        // -1 fallback, hide it.
        if (sercerVersion > currentVersion) {
            updata_dot.setVisibility(View.VISIBLE);
        } else {
            updata_dot.setVisibility(View.INVISIBLE);
        }
        initNotificationStatus();
        // If measuring the cache throws, only the stack trace is printed and tv_cache keeps the
        // text it already had.
        try {
            String totalCacheSize = CacheUtil.getTotalCacheSize(this);
            tv_cache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the system notification permission onto the switch. It is called from both initData
     * and onResume, so the switch follows changes the user makes in system settings.
     */
    private void initNotificationStatus() {
        boolean notificationEnabled =AppUtils.isNotificationEnabled(mContext);
        switch_notify.setChecked(notificationEnabled);
    }

    @Override
    public void initEvent() {
        rl_account_security.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                ActivityStartUtils.checkNetStartActivity(mContext, new Intent(), AccountSecurityActivity.class);

            }
        });
        rl_privacy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The page title and address reach HtmlActivity as the "title" and "link" extras.
                Intent intent = new Intent();
                intent.putExtra("title", "隐私政策");
                intent.putExtra("link", "http://h5.app.example/Agreement/1v1/privacy/privacy.html");
                ActivityStartUtils.checkNetStartActivity(mContext, intent, HtmlActivity.class);
            }
        });
        rl_update.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // UpdateUtil.update calls back either with the version numbers and download
                // details, or with checkVersionFail.
                UpdateUtil.update(SettingsActicity.this, new UpdateUtil.CheckVersionListener() {
                    @Override
                    public void checkVersionSuccess(int latestVersion, final int baseVersion, int currentVersion, final String versionName, final int apkSize, final String downLoadUrl, final String updateMsg) {
                        AppLog.i("latestVersion =  " + latestVersion + "  baseVersion = " + baseVersion + "  currentVersion = " + currentVersion);
                        // The currentVersion parameter shadows the field of the same name. The
                        // dialog appears only when the server build is newer and its base version
                        // does not exceed it. For example, latest 12, base 10 and current 11 shows
                        // the dialog, while current 12, or base 13, falls through to the "已是最新版本"
                        // toast.
                        if (latestVersion > currentVersion && baseVersion <= latestVersion) {
                            // 最新版本大于当前版本号
                            final UpdateDialog updateDialog = new UpdateDialog(SettingsActicity.this, versionName, apkSize, updateMsg);
                            AppLog.i(" ---------非强制升级 ");
                            updateDialog.setCanceledOnTouchOutsideAble(false);
                            updateDialog.setNegitiveButton("暂不升级");
                            updateDialog.setPositiveButton("立即升级");
                            updateDialog.setDownloadUrl(downLoadUrl);

                            updateDialog.setUpdateDialogInterface(new UpdateDialog.UpdateDialogInterface() {
                                @Override
                                public void OnUpdateClick() {
                                    // A null or empty download URL stops here with a toast, and
                                    // startDownLoad is not called.
                                    if (TextUtils.isEmpty(downLoadUrl)) {
                                        T.s("非法下载链接，请联系客服");
                                        return;
                                    }
                                    updateDialog.startDownLoad();
                                }

                                @Override
                                public void OnIgnoreClick() {

                                }
                            });
                            updateDialog.showUpdateDiaglog();
                        } else {
                            AppLog.i(" ---------已是最新版本 ");
                            T.s("已是最新版本");

                        }
                    }

                    @Override
                    public void checkVersionFail() {
                        T.s("服务器异常请联系客服！");
                    }
                });
            }
        });
        rl_cache.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Case 4 takes four values in order: title, message, confirm text and cancel text.
                showTipsDialog(4, "提示", "确认清除缓存码？", "确认", "取消");
            }
        });
        tv_exit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showCommonDialog(SettingsActicity.this, false, "", "确认退出登录？", "确定", "取消", new CommonDialog.CommonDialogInterface() {
                    @Override
                    public void OnPositiveClick() {
                        // The server is told first. On success IExitModleImp clears the session
                        // before onExitSuccess posts "unlogin", so subscribers see a logged-out
                        // state; on failure the user stays logged in.
                        hideCommonDialog();
                        // The loading dialog stays up until the presenter calls onExitSuccess or
                        // onExitFail, and both of those hide it.
                        showLoadingDialog();
                        iExitPresenterImp.loginExit("app");
                    }

                    @Override
                    public void OnNegitiveClick() {
                        hideCommonDialog();
                    }
                });

            }
        });
        // Either direction opens the system app settings page. The switch's shown state is then
        // re-read from the real permission in onResume when the user comes back.
        switch_notify.setmOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(boolean isChecked) {
                if(isChecked)
                {
                    AppUtils.toSystemAppSetting(mContext);
                }else{
                    AppUtils.toSystemAppSetting(mContext);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the permission after returning, for example from the settings page opened by
        // switch_notify.
        initNotificationStatus();
    }

    @Override
    public void onExitSuccess() {
        hideLoadingDialog();
        // The model has already cleared the session, so "unlogin" listeners see a logged-out state.
        EventBus.getDefault().post(new TTEvent("unlogin"));
        finish();
    }

    @Override
    public void onExitFail(String info) {
        // The info text from the presenter is not shown; the user gets a fixed retry toast and
        // stays logged in on this screen.
        hideLoadingDialog();
        T.s("退出失败，请稍候重试");

    }


    /**
     * 1，推荐 2,单按钮 ，3，进度条， 4，缓存 ,显示dialog
     *
     * @param what  dialog 类型
     * @param value 标题、内容及按钮文字
     */
    public void showTipsDialog(int what, final String... value) {
        // The builder is created once and reused across calls. Every case sets customView,
        // background and canceledOnTouchOutside itself, so options from an earlier call are
        // replaced rather than carried over.
        if (materialDialogBuilder == null)
            materialDialogBuilder = new MaterialDialog.Builder(this);
        // A what other than 1 to 4 shows nothing. value needs four entries for cases 1 and 4,
        // three for case 2 and two for case 3; fewer throws ArrayIndexOutOfBoundsException when
        // the texts are set.
        switch (what) {
            case 1://推荐
                materialDialogBuilder.customView(R.layout.layout_dialog_commend, false);
                materialDialogBuilder.backgroundColor(getResources().getColor(R.color.transparent));
                materialDialogBuilder.canceledOnTouchOutside(false);
                // The custom view lookups below come after show(), because they read getCustomView
                // from the returned dialog.
                materialDialog = materialDialogBuilder.show();
                TextView tv_title = materialDialog.getCustomView().findViewById(R.id.tv_title);
                TextView tv_cotent = materialDialog.getCustomView().findViewById(R.id.tv_cotent);
                TextView tv_positive = materialDialog.getCustomView().findViewById(R.id.tv_positive);
                TextView tv_negitive = materialDialog.getCustomView().findViewById(R.id.tv_negitive);
                tv_title.setText(value[0]);
                tv_cotent.setText(value[1]);
                tv_positive.setText(value[2]);
                tv_negitive.setText(value[3]);
                tv_positive.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        materialDialog.dismiss();
                    }
                });
                tv_negitive.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        materialDialog.dismiss();
                        // The negative button closes this prompt and at once opens the case 3
                        // notice, passing its title and message.
                        showTipsDialog(3, "提示", "下载安装包过程中请勿退出当前页面！");
                    }
                });
                break;
            case 2://单按钮
                materialDialogBuilder.customView(R.layout.layout_dialog_onebt, false);
                materialDialogBuilder.backgroundColor(getResources().getColor(R.color.transparent));
                // Unlike cases 1 and 4, this single-button dialog may also be closed by touching
                // outside it.
                materialDialogBuilder.canceledOnTouchOutside(true);
                materialDialog = materialDialogBuilder.show();
                TextView one_title = materialDialog.getCustomView().findViewById(R.id.tv_title);
                TextView one_cotent = materialDialog.getCustomView().findViewById(R.id.tv_cotent);
                TextView tv_modify = materialDialog.getCustomView().findViewById(R.id.tv_positive);
                one_title.setText(value[0]);
                one_cotent.setText(value[1]);
                tv_modify.setText(value[2]);
                tv_modify.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        materialDialog.dismiss();
                    }
                });
                break;
            case 3://下载提示
                materialDialogBuilder.customView(R.layout.layout_dialog_progressbar, false);
                materialDialogBuilder.backgroundColor(getResources().getColor(R.color.transparent));
                // Case 3 wires no button listeners and is set to close on an outside touch; the
                // progress bar is looked up but not updated here.
                materialDialogBuilder.canceledOnTouchOutside(true);
                materialDialog = materialDialogBuilder.show();
                TextView title = materialDialog.getCustomView().findViewById(R.id.tv_title);
                TextView cotent = materialDialog.getCustomView().findViewById(R.id.tv_cotent);
                ProgressBar pb_download = materialDialog.getCustomView().findViewById(R.id.pb_download);
                title.setText(value[0]);
                cotent.setText(value[1]);
                break;
            case 4://清除缓存
                // Reuses the case 1 layout, but its confirm button clears the cache instead of
                // only dismissing.
                materialDialogBuilder.customView(R.layout.layout_dialog_commend, false);
                materialDialogBuilder.backgroundColor(getResources().getColor(R.color.transparent));
                materialDialogBuilder.canceledOnTouchOutside(false);
                materialDialog = materialDialogBuilder.show();
                TextView tv_title_ = materialDialog.getCustomView().findViewById(R.id.tv_title);
                TextView tv_cotent_ = materialDialog.getCustomView().findViewById(R.id.tv_cotent);
                TextView tv_positive_ = materialDialog.getCustomView().findViewById(R.id.tv_positive);
                TextView tv_negitive_ = materialDialog.getCustomView().findViewById(R.id.tv_negitive);
                tv_title_.setText(value[0]);
                tv_cotent_.setText(value[1]);
                tv_positive_.setText(value[2]);
                tv_negitive_.setText(value[3]);
                tv_positive_.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        // 确定
                        CacheUtil.clearAllCache(SettingsActicity.this);
                        // The size is measured again after clearing so the row shows what remains;
                        // if that throws, the old text stays.
                        try {
                            String totalCacheSize = CacheUtil.getTotalCacheSize(SettingsActicity.this);
                            tv_cache.setText(totalCacheSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed only after the cache row has been refreshed.
                        materialDialog.dismiss();
                    }
                });
                tv_negitive_.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        materialDialog.dismiss();
                    }
                });
                break;
        }

    }

}
