// Stand-in for the Netless whiteboard SDK's WhiteDisplayerState (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public class WhiteDisplayerState {
    private static Class<? extends GlobalState> customGlobalStateClass = GlobalState.class;

    public static void setCustomGlobalStateClass(Class<? extends GlobalState> classOfT) {
        customGlobalStateClass = classOfT;
    }
}
