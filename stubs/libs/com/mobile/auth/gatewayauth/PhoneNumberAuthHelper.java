// Stand-in for Aliyun number-auth's PhoneNumberAuthHelper (not served here). Carrier one-tap
// login is a sign-in service and is not rebuilt: this helper answers as a phone without that
// service would, so the environment is never available and no carrier token is ever issued.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    /** Whether the SIM's carrier can vouch for the number over mobile data: never here. */
    public boolean checkEnvAvailable() {
        return false;
    }

    /** Asks the carrier for a login token; without the service the request fails at once. */
    public void getLoginToken(Context context, int timeoutMillis) {
        if (listener != null) {
            listener.onTokenFailed("carrier number authentication is not available");
        }
    }
}
