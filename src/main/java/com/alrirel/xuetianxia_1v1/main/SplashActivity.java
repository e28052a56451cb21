/*
 * Splash screen that gates entry to MainActivity on a privacy and permissions consent dialog. The
 * consent is stored under "agreePolicy" in SmsSession, so only a stored true skips the dialog.
 * Agreeing initialises the third-party SDKs and then calls start(). Refusing stores false and
 * closes the screen. For a logged-in user, postActive reports activity to the server independently
 * of the dialog. checkPermission and showPopupMenu cover reading READ_PHONE_STATE and storing a
 * device id under "imei" in Session. They share popupWindow, which the permission callbacks
 * dismiss.
 */
package com.alrirel.xuetianxia_1v1.main;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.ActiveBean;
import com.alrirel.xuetianxia_1v1.bean.AutoLinkParmarsBean;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.utils.UmInitConfig;
import com.tencent.tauth.Tencent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {
    private RelativeLayout rl_root;
    PopupWindow popupWindow;
    private String imei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These lines come before super.onCreate because requestWindowFeature must be called
        // before any content view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initLayout() {
        return R.layout.splash_layout;
    }

    @Override
    public void initView() {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
    }

    @Override
    public void initData() {
        // The dialog check and the activity report run side by side; postActive does not wait for
        // consent.
        isNeedShowPolicyDialog();
        if (isLogin()) postActive();
    }

    @Override
    public void initEvent() {

    }

    private void start() {
        // Waits 500 ms and then opens MainActivity. finish() removes the splash so that Back does
        // not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    private void isNeedShowPolicyDialog() {
        boolean agreePolicy = SmsSession.getBoolean("agreePolicy");
        if (!agreePolicy) {
            String smsContent = "欢迎您下载和使用学天下1对1！为了更好的保障您的个人权益，您可以通过阅读《用户服务协议》和《隐私政策》了解详细信息。" +
                    "<br />在使用我们的APP时，摄像头、麦克风、相册（存储）等敏感权限均不会默认开启，只有经过您同意授权才会使用：" +
                    "<br/>1.为了更好的保证您的账号安全，我们会识别您的设备，你的手机号码和运营商网络。" +
                    "<br/>2.我们会在你上课时请使用摄像头、麦克风权限，用于上课参与老师的互动教学，例如课堂发言、跟读、视频语音上麦。" +
                    "<br />3.我们会申请存储权限，用于上传头像，上传课程问题，回放、课件缓存，降低你的流量消耗。" +
                    "<br />如果您同意，请点击“同意并继续”开始接受我们的服务。";
            Spanned content = Html.fromHtml(smsContent);
            showCommonDialog(this, false, "隐私政策及权限说明", content, "同意并继续", "不同意", new CommonDialog.CommonDialogInterface() {
                @Override
                public void OnPositiveClick() {
                    // Agreement is saved before the SDKs are initialised, so the next launch goes
                    // straight to start().
                    hideCommonDialog();
                    SmsSession.setBoolean("agreePolicy", true);
                    //同意隐私政策后，初始化各个第三方
                    new UmInitConfig().UMinit(getApplicationContext());
                    //授权压权限
                    Tencent.setIsPermissionGranted(true);
                    start();
                }

                @Override
                public void OnNegitiveClick() {
                    // Stores false, so the dialog appears again on the next launch. The activity
                    // then finishes without opening MainActivity.
                    hideCommonDialog();
                    SmsSession.setBoolean("agreePolicy", false);
                    finish();
                }
            });
            // These calls configure the dialog opened just above: left-aligned text, and each
            // bracketed title in the message is turned into a blue link to its page.
            getCommonDialog().setMsgGravity(Gravity.LEFT);
            ArrayList<AutoLinkParmarsBean> list = new ArrayList<>();
            list.add(new AutoLinkParmarsBean("《用户服务协议》", "用户服务协议", "http://h5.app.example/Agreement/1v1/service/service.html"));
            list.add(new AutoLinkParmarsBean("《隐私政策》", "隐私政策", "http://h5.app.example/Agreement/1v1/privacy/privacy.html"));
            getCommonDialog().setPrivacyAutoLink(R.color.blue, list);
        } else {
            start();
        }
    }

    private void postActive() {
        RequestObsservableApi requestObsservableApi = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        // The request runs on an IO thread and its callbacks are delivered on the main thread.
        requestObsservableApi.post_active(1, "app")
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程展示数据
                .subscribe(new CommonObserver<ActiveBean>(1) {
                    @Override
                    public void onSuccess(ActiveBean activeBean, int code, int count, int pageCount, int pageNo, int total) {
                        // If activeBean is null or its toString fails, the exception is caught and
                        // printed, so logging cannot break the callback.
                        try {
                            AppLog.i("用户活跃=" + activeBean.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure the user sees a network error toast; nothing is retried.
                        hideLoadingDialog();
                        T.s("网络连接异常");
                    }
                });
    }

    /**
     * 检查权限
     */
    public void checkPermission() {
        // From API 23, READ_PHONE_STATE needs a runtime grant. Below that it is granted at
        // install, so the else branch reads the IMEI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission[] = {Manifest.permission.READ_PHONE_STATE};
            PermissionsUtils.showSystemSetting = false;//是否支持显示系统设置权限设置窗口跳转
            //这里的this不是上下文，是Activity对象！
            PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    SmsSession.setBoolean("agreePermission", true);
                    // From API 29 ordinary apps cannot read the IMEI, so the OAID is used there
                    // and is still stored under the "imei" key.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        imei = DeviceUtils.getIMEI(mContext);
                        AppLog.i("测试imei=" + imei);
                    } else {
                        imei = DeviceUtils.getOAID(mContext);
                        AppLog.i("测试imei=" + imei);
                    }
                    Session.setString("imei", imei);
                    AppLog.i("测试imei=" + Session.getString("imei"));
                    // Assumes showPopupMenu has already created popupWindow.
                    popupWindow.dismiss();
                    start();
                }

                @Override
                public void forbitPermissons() {
                    // A denial still leads to start(); it only records false under
                    // "agreePermission".
                    AppLog.i("权限不通过-----");
                    SmsSession.setBoolean("agreePermission", false);
                    popupWindow.dismiss();
                    start();
                }
            };
            PermissionsUtils.getInstance().chekPermissions(this, permission, permissionsResult);
        } else {
            imei = DeviceUtils.getIMEI(mContext);
            AppLog.i("测试imei=" + imei);
            Session.setString("imei", imei);
            start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLog.i("====Activity 接受到权限回掉=======");
        // Hands the result to PermissionsUtils, which decides between calling passPermissons and
        // forbitPermissons.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 展示解释权限的PopupWindow
     */
    public PopupWindow showPopupMenu() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_permistion, null, false);
        // The width is the screen width minus 10 dp on each side. For example, on a 1080 px screen
        // where dip2px gives 30 px, the width is 1080 − 60 = 1020 px. The final true makes the
        // popup focusable.
        popupWindow = new PopupWindow(contentView, DeviceUtils.getScreenWidth(this) - DeviceUtils.dip2px(this, 10) * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PermissionAnim);
        // Anchored to rl_root, so initView must have run first; the popup is placed at the top of
        // the window.
        popupWindow.showAtLocation(rl_root, Gravity.TOP, 0, 0);
        return popupWindow;
    }
}
