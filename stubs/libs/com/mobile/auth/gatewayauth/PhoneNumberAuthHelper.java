// Stand-in for Aliyun number-auth's PhoneNumberAuthHelper (not served here). Carrier one-tap
// login is a sign-in service and is not rebuilt: this helper answers as a phone without that
// service would, so the environment is not available and no carrier token is issued, unless a test
// or run has said with answerNextLoginToken that the carrier vouches for a number on the next
// one-tap. That token is the number and the time, signed (HMAC-SHA256) with the setting
// xtx.CARRIER_SECRET, which the server stand-in checks with the same setting.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PhoneNumberAuthHelper {
    private static String nextPhone;
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** For a test or run: the next getLoginToken answers with a carrier token for this number. */
    public static void answerNextLoginToken(String phone) {
        nextPhone = phone;
    }

    /** Whether the SIM's carrier can vouch for the number over mobile data: only once told to. */
    public boolean checkEnvAvailable() {
        return nextPhone != null;
    }

    /** Asks the carrier for a login token; the answer is the JSON {"token": …}, or a failure at once. */
    public void getLoginToken(Context context, int timeoutMillis) {
        String phone = nextPhone;
        nextPhone = null;
        if (phone == null) {
            listener.onTokenFailed("carrier number authentication is not available");
            return;
        }
        String claim = phone + "." + System.currentTimeMillis();
        listener.onTokenSuccess("{\"token\":\"" + claim + "." + sign(claim) + "\"}");
    }

    /** Hex HMAC-SHA256 of the claim under xtx.CARRIER_SECRET, which is set to a random key first when unset. */
    private static String sign(String claim) {
        String secret = System.getProperty("xtx.CARRIER_SECRET");
        if (secret == null) {
            System.setProperty("xtx.CARRIER_SECRET", secret = UUID.randomUUID().toString());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(claim.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
