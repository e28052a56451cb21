// Stand-in for Umeng Share (not served here): platform sign-in. No platform app can be reached from
// here, so a sign-in ends in onError as it does when the app is not installed, unless a test has
// given the next sign-in's platform user with answerNextPlatformInfo (the app never calls it).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> nextPlatformInfo;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests: the next getPlatformInfo completes with this platform user, as the signed-in app would. */
    public static void answerNextPlatformInfo(Map<String, String> user) {
        nextPlatformInfo = user;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> user = nextPlatformInfo;
        nextPlatformInfo = null;
        if (user == null) {
            listener.onError(platform, 0, new IllegalStateException(platform + " app is not installed"));
            return;
        }
        listener.onStart(platform);
        listener.onComplete(platform, 2, user);
    }

    /** No sign-in is ever pending, so no result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Nothing is held for an activity. */
    public void release() {
    }
}
