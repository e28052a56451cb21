/*
 * Starts the Umeng SDK with the app key, the channel from AppUtils and the phone device type, then
 * registers the FileProvider authority and the WeChat, QQ and Sina Weibo share credentials from
 * Config. It also turns off Umeng's capture of uncaught exceptions, enables process events and
 * sets page collection to automatic.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class UmInitConfig {

    public void UMinit(Context context){

        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", AppUtils.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        PlatformConfig.setFileProvider("com.alrirel.xuetianxia_1v1.fileProvider");

        PlatformConfig.setWeixin(Config.WEIXIN_APP_ID, Config.WX_APP_SECRET);
        PlatformConfig.setQQZone(Config.QQ_APP_ID, Config.QQ_APP_SECRET);
        //新浪微博(第三个参数为回调地址)
        PlatformConfig.setSinaWeibo(Config.SINA_APP_ID, Config.SIAN_APP_SECRET,Config.SIAN_URL_CALLBACK);

        //友盟崩溃日志
        MobclickAgent.setCatchUncaughtExceptions(false);

        UMConfigure.setProcessEvent(true);

        // AUTO mode has Umeng record Activity page views itself, without manual page start and end
        // calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

    }

}
