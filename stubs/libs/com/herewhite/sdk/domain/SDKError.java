// Stand-in for the Netless whiteboard SDK's SDKError (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public class SDKError extends Exception {
    public SDKError(String message) {
        super(message);
    }

    public String getJsStack() {
        return getMessage();
    }
}
