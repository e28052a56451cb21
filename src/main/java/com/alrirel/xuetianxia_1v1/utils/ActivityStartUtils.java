/*
 * Starts screens inside the app and activities of other installed packages from intents. Most
 * in-app launches go through checkNetStartActivity, which sets the target class, adds
 * FLAG_ACTIVITY_NEW_TASK and starts the intent only when NetWorkUtils.checkNetConnected returns
 * true; otherwise it passes a message to T.s. The ad and pop-up helpers map a string type from
 * their bean to HtmlActivity or SelecetCourseInfoActivity, adding matching extras. Launches of
 * other packages check DeviceUtils.isInstall first in the methods that do so, and the phone helper
 * reads its number from SmsSession.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alrirel.xuetianxia_1v1.bean.ADBean;
import com.alrirel.xuetianxia_1v1.bean.PopBean;
import com.alrirel.xuetianxia_1v1.bean.SmallADBean;
import com.alrirel.xuetianxia_1v1.course.view.SelecetCourseInfoActivity;
import com.alrirel.xuetianxia_1v1.login.login.quick.view.QuickLogin;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;

public class ActivityStartUtils {


    /**
     * 跳转活动的公共方法，无网络时提示
     */
    public static void checkNetStartActivity(Activity activity, Intent intent, Class<?> cls) {
        // setClass replaces any component set earlier, so the target is always cls even when the
        // caller already called setClass.
        intent.setClass(activity, cls);
        if (NetWorkUtils.checkNetConnected(activity)) {
            // NEW_TASK lets the start succeed from a non-Activity context such as the application.
            // It is added only on the connected path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            T.s("请检查网络连接");
        }
    }

    /**
     * This Context overload is used by the ad, pop-up and login helpers below; its steps match the
     * Activity version.
     */
    public static void checkNetStartActivity(Context mContext, Intent intent, Class<?> cls) {
        intent.setClass(mContext, cls);
        if (NetWorkUtils.checkNetConnected(mContext)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            T.s("请检查网络连接");
        }
    }

    public static void launchWeChatScan(Context context) {
        // When the isInstall check fails, the method only calls T.s. Exceptions from startActivity
        // are not caught here.
        if (DeviceUtils.isInstall(1)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            // The boolean extra and the VIEW action go to the com.tencent.mm LauncherUI component.
            // CLEAR_TOP clears any activities above an existing LauncherUI instance in its task
            // instead of stacking another one.
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
        } else {
            T.s("请安装微信客户端");
        }
    }


    /**
     * 公共的微信启动类
     */
    public static void launchWeChat(Context mContext) {
        if (DeviceUtils.isInstall(1)) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            // ACTION_MAIN with CATEGORY_LAUNCHER opens the package the way a home-screen tap
            // would.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mContext.startActivity(intent);
        } else {
            T.s("请安装微信客户端");
        }
    }

    /**
     * 启动广告点击方法 ADBean
     */
    public static void startAdActivity(Context mContext, ADBean mADBean) {
        // A null getApp_params only calls T.s. A null bean or a null type throws, because
        // switching on a null String throws NullPointerException. A type other than the three
        // cases does nothing.
        if (mADBean.getApp_params() != null) {
            Intent intent = new Intent();
            switch (mADBean.getApp_params().getType()) {
                case "course":
                    // isNeedPay comes from the stored is_experienced value, which defaults to 0. A
                    // value of 1 sends true; anything else, including no stored value, sends
                    // false.
                    if (Session.getInt("is_experienced", 0) == 1) {
                        intent.putExtra("isNeedPay", true);
                    } else {
                        intent.putExtra("isNeedPay", false);
                    }
                    checkNetStartActivity(mContext, intent, SelecetCourseInfoActivity.class);
                    break;
                case "smallClass":
                    intent.setClass(mContext, HtmlActivity.class);
                    intent.putExtra("link", mADBean.getLink());
                    // smallClass and article both open HtmlActivity with the ad link. smallClass
                    // hides the top bar, while article passes the title instead.
                    intent.putExtra("isNeedTopBar", false);
                    checkNetStartActivity(mContext, intent, HtmlActivity.class);
                    break;
                case "article":
                    intent.setClass(mContext, HtmlActivity.class);
                    intent.putExtra("link", mADBean.getLink());
                    intent.putExtra("title", mADBean.getTitle());
                    checkNetStartActivity(mContext, intent, HtmlActivity.class);
                    break;
            }
        } else {
            T.s("AppParams null");
        }
    }


    /**
     * 小广告
     *
     * @param mContext {@code mContext}所在界面
     * @param mADBean  广告信息
     */
    public static void startSmallAdActivity(Context mContext, SmallADBean mADBean) {
        if (mADBean.getApp_params() != null) {
            Intent intent = new Intent();
            switch (mADBean.getApp_params().getType()) {
                case "course":     // 课程信息页面
                    // Unlike startAdActivity, the course case here always sends isNeedPay true,
                    // whatever the session value is.
                    intent.putExtra("isNeedPay", true);
                    checkNetStartActivity(mContext, intent, SelecetCourseInfoActivity.class);
                    break;
                case "smallClass":
                    intent.setClass(mContext, HtmlActivity.class);
                    intent.putExtra("link", mADBean.getLink());
                    intent.putExtra("isNeedTopBar", false);
                    checkNetStartActivity(mContext, intent, HtmlActivity.class);
                    break;
                case "article":
                    intent.setClass(mContext, HtmlActivity.class);
                    intent.putExtra("link", mADBean.getLink());
                    intent.putExtra("title", mADBean.getTitle());
                    checkNetStartActivity(mContext, intent, HtmlActivity.class);
                    break;

            }
        } else {
            T.s("AppParams null");
        }
    }


    public static void startPopADActivity(Context mContext, PopBean mADBean) {
        PopBean.AppParams apartams = mADBean.getParameter();
        // A missing parameter object, or missing params below, makes the method return silently
        // without calling T.s.
        if (apartams == null) return;
        AppLog.i("appParams=" + apartams.getParmars());
        AppLog.i("appParams=" + apartams.getType());

        if (apartams != null) {
            Intent intent = new Intent();
            PopBean.Params params = apartams.getParmars();
            if (params == null) return;
            switch (apartams.getType()) {
                // Type names are matched case-sensitively. The H5 page takes its title from the
                // pop-up's name, not from a title field.
                case "H5":
                    intent.setClass(mContext, HtmlActivity.class);
                    intent.putExtra("link", params.getUrl());
                    intent.putExtra("title", mADBean.getName());
                    checkNetStartActivity(mContext, intent, HtmlActivity.class);
                    break;
                case "native":
                    // Only BuyCourse and BuyTestCourse set isNeedPay. Any other target starts the
                    // course screen without that extra, leaving the receiver's default.
                    if ("BuyCourse".equals(params.getTarget())) {
                        intent.putExtra("isNeedPay", true);
                    } else if ("BuyTestCourse".equals(params.getTarget())) {
                        intent.putExtra("isNeedPay", false);
                    }
                    checkNetStartActivity(mContext, intent, SelecetCourseInfoActivity.class);
                    break;
            }
        } else {
            T.s("AppParams null");
        }
    }

    /**
     * 启动微信方法
     */
    public static void startWeichat(Context mContext) {
        // This builds the same intent as launchWeChat but skips the install check, so an absent
        // package makes startActivity throw ActivityNotFoundException.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        mContext.startActivity(intent);
    }

    /**
     * 拨打客服电话
     */
    public static void dialToCustomServer(Context context) {
        // Nothing happens, not even a T.s call, when no ContactTel is stored or the stored value
        // is empty.
        if (!TextUtils.isEmpty(SmsSession.getString("ContactTel"))) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // confirms the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + SmsSession.getString("ContactTel", "012-34567890")));
                context.startActivity(intent);
            } catch (ActivityNotFoundException activityException) {
                AppLog.i("Error starting phone dialer intent." + activityException);
                T.s("Sorry, we couldn't find any app to place a phone call!");
            }
        }
    }

    public static void toLoginWithoutCheckoutNet(Context mContext) {
        // There is no network check and no NEW_TASK flag, so this expects an Activity context.
        mContext.startActivity(new Intent(mContext, QuickLogin.class));
    }

    public static void toLogin(Context mContext) {
        checkNetStartActivity(mContext, new Intent(), QuickLogin.class);
    }

    public static void toLogin(Context mContext, int h5_id) {
        Intent intent = new Intent();
        // h5_id is passed to QuickLogin as an int extra; otherwise this works the same as toLogin.
        intent.putExtra("h5_id", h5_id);
        checkNetStartActivity(mContext, intent, QuickLogin.class);
    }


    /**
     * 启动三方app方法
     *
     * @param isLiveCourse true 启动直播  false 启动录播
     * @param id           课程id
     */
    public static void launchXTX(Context context, boolean isLiveCourse, int id) {
        // When the isInstall check fails, the method returns without any message.
        if (!DeviceUtils.isInstall(3)) {
            return;
        }

        ComponentName cmp = null;
        if (isLiveCourse) {
            // isLiveCourse picks either the live detail screen or the recorded-course screen of
            // com.winhu.xuetianxia. Both receive the course as the int extra id.
            cmp = new ComponentName("com.winhu.xuetianxia", "com.winhu.xuetianxia.ui.live.view.LiveNewDetailActivity");
        } else {
            cmp = new ComponentName("com.winhu.xuetianxia", "com.winhu.xuetianxia.restructure.recordedCourse.activity.v.RecordCourseActivity");

        }
        Intent intent = new Intent();
        intent.setComponent(cmp);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            T.s("学天下app版本太低，请升级后重试！");
            e.printStackTrace();
        }
    }
}
