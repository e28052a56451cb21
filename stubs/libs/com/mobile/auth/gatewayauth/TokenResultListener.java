// Stand-in for Aliyun number-auth's token callback (not served here): the SDK answers through it.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
