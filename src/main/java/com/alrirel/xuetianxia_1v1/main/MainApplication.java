package com.alrirel.xuetianxia_1v1.main;

import android.app.Application;

import com.alrirel.xuetianxia_1v1.sentry.SentryManager;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.UmInitConfig;
import com.tencent.tauth.Tencent;

public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Third parties start only once the privacy policy has been accepted. On the launch where
        // the user accepts it, SplashActivity starts Umeng and the QQ SDK itself; error reporting
        // follows from the next launch on.
        if (SmsSession.getBoolean("agreePolicy")) {
            new UmInitConfig().UMinit(this);
            Tencent.setIsPermissionGranted(true);
            SentryManager.init(this);
        }
    }
}
