// Stand-in for Umeng Share (not served here): a share to a platform app. No platform app can be
// reached from here, so share() ends in onError as it does when the app is not installed, unless a
// test has said that the next share to a platform is taken (answerNextShare; the app never calls it).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private static SHARE_MEDIA nextShared;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** For tests: the next share to this platform ends in onResult, as when its app took the share. */
    public static void answerNextShare(SHARE_MEDIA platform) {
        nextShared = platform;
    }

    public void share() {
        if (mListener != null && mPlatform == nextShared) {
            nextShared = null;
            mListener.onResult(mPlatform);
        } else if (mListener != null) mListener.onError(mPlatform, new IllegalStateException(mPlatform + " app is not installed"));
    }
}
