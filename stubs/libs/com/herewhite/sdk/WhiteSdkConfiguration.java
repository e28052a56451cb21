// Stand-in for the Netless whiteboard SDK's WhiteSdkConfiguration (com.herewhite.sdk is not served here).
package com.herewhite.sdk;

public class WhiteSdkConfiguration {
    private final String appIdentifier;
    private final boolean log;
    private boolean userCursor;

    public WhiteSdkConfiguration(String appIdentifier, boolean log) {
        this.appIdentifier = appIdentifier;
        this.log = log;
    }

    public void setUserCursor(boolean userCursor) {
        this.userCursor = userCursor;
    }
}
